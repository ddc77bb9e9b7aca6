/*
 * Downloads a list of images one after another on TaskExecutor's background thread into a
 * subdirectory of the cache. Each saved path is recorded on its Request, and the outcome is
 * reported once through Callback.
 */
package com.ixtavio.mobad.cache.image;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.mobad.service.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Fetches images, from http and file URLs, into the app's cache directory off the main thread.
 */
public class ImageLoader {

    private final File cacheDir;

    public ImageLoader(Context context) {
        // Only the path is built here; the directory is created during a fetch.
        this.cacheDir = new File(context.getCacheDir(), "images");
    }

    /**
     * Fetches each request in turn, then calls back on the loader's thread: onSuccess() once all
     * are fetched, or onError / onFailed for the first that fails.
     */
    public void load(final List<Request> requests, final Callback callback) {
        TaskExecutor.execute(() -> {
            for (Request request : requests) {
                // A failing request ends the task: later requests are never fetched, while earlier
                // ones keep their paths.
                if (!fetch(request, callback)) {
                    return;
                }
            }
            // With an empty list this is reached at once, so onSuccess still runs, on the
            // background thread.
            callback.onSuccess();
        });
    }

    private boolean fetch(Request request, Callback callback) {
        String name = TextUtils.isEmpty(request.fileName) ? Integer.toHexString(request.url.hashCode()) : request.fileName;
        File file = new File(cacheDir, name);
        try {
            URLConnection connection = new URL(request.url).openConnection();
            // Only HTTP connections get a status check, so a file URL goes straight to reading.
            // Any status other than 200, even another 2xx, ends with onError.
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onError(request.url, code);
                    return false;
                }
            }
            // Runs on every fetch; when the directory already exists it has no effect.
            cacheDir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream;
                // try-with-resources closes both streams even on failure.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            request.filePath = file.getPath();
            return true;
        } catch (IOException e) {
            callback.onFailed(request.url + ": " + e);
            return false;
        }
    }

    /**
     * The fetched file's path, empty when there is none.
     */
    public String getFilePath(Request request) {
        return request.filePath;
    }

    public static class Request {

        private final String url;
        /**
         * The cached file's name; an empty one names it after the URL.
         */
        private final String fileName;
        /**
         * Volatile because the background thread writes it and the caller reads it from another
         * thread; it stays empty unless the fetch succeeds.
         */
        private volatile String filePath = "";

        public Request(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }
    }

    public interface Callback {

        void onSuccess();

        void onError(String url, int code);

        void onFailed(String message);
    }
}
