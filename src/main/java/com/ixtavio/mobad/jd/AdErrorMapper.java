/*
 * Single static entry point for JD error codes, returning each argument as given.
 */
package com.ixtavio.mobad.jd;

/**
 * Maps the JD SDK's error codes to the codes the listeners get. No table is defined, so each code
 * passes through.
 */
final class AdErrorMapper {

    private AdErrorMapper() {
    }

    static int toAdErrorCode(int jdCode) {
        return jdCode;
    }
}
