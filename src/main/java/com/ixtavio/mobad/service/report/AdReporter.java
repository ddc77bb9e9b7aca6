/*
 * Singleton that turns each event into one debug log line under the AdReporter tag; every public
 * method passes its fields to report as name-value pairs.
 */
package com.ixtavio.mobad.service.report;

import com.ixtavio.cmn.an.log.LogTool;

/**
 * Reports ad events. No report address is configured, so each report is one log line that names
 * the event and every field it was given.
 */
public final class AdReporter {

    private static final String TAG = "AdReporter";
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void reportExposure(String slotId, String channel, String placementId, boolean first, String traceId) {
        // Example: reportExposure("s1", "c", "p", true, "t") logs "exposure slotId=s1 channel=c
        // placementId=p first=true traceId=t".
        report("exposure", "slotId", slotId, "channel", channel, "placementId", placementId, "first", first, "traceId", traceId);
    }

    public void reportClick(String slotId, String channel, String placementId, String type, String extra, boolean first, String traceId) {
        report("click", "slotId", slotId, "channel", channel, "placementId", placementId, "type", type, "extra", extra,
                "first", first, "traceId", traceId);
    }

    public void reportClose(String slotId, String channel, String placementId, String traceId) {
        report("close", "slotId", slotId, "channel", channel, "placementId", placementId, "traceId", traceId);
    }

    public void reportLoadSuccess(String slotId, String channel, String placementId, long costMs, int price) {
        report("loadSuccess", "slotId", slotId, "channel", channel, "placementId", placementId, "costMs", costMs, "price", price);
    }

    public void reportLoadFail(String slotId, String channel, String placementId, int code, long costMs) {
        // Delegates with an empty message, so the line ends in message= with nothing after it.
        reportLoadFail(slotId, channel, placementId, code, costMs, "");
    }

    public void reportLoadFail(String slotId, String channel, String placementId, int code, long costMs, String message) {
        report("loadFail", "slotId", slotId, "channel", channel, "placementId", placementId, "code", code, "costMs", costMs,
                "message", message);
    }

    public void reportRenderFail(String slotId, String channel, String placementId, int code, long costMs) {
        report("renderFail", "slotId", slotId, "channel", channel, "placementId", placementId, "code", code, "costMs", costMs);
    }

    /**
     * @param fields names and values, in turn
     */
    private void report(String event, Object... fields) {
        StringBuilder line = new StringBuilder(event);
        // Steps by two, reading a name at i and its value at i + 1, so fields must come in pairs;
        // an odd count would index past the end.
        for (int i = 0; i < fields.length; i += 2) {
            // Null names or values append as the text null, and booleans and numbers use their
            // default string forms.
            line.append(' ').append(fields[i]).append('=').append(fields[i + 1]);
        }
        LogTool.debug(TAG, line.toString());
    }
}
