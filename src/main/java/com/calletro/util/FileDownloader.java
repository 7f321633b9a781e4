/*
 * Downloads one URL on a background thread into the app's external cache folder, under the id plus
 * ".jpg", and reports the outcome to the listener on the main thread. onPreExecute signals the
 * start. doInBackground streams the response body to the file and keeps any IOException in a
 * field. onPostExecute reads that field to choose between handleException and onTaskComplete with
 * the file path.
 */
package com.calletro.util;

import android.content.Context;
import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the external cache folder as <id>.jpg; the listener gets the file's
 * path, or the failure.
 */
public class FileDownloader extends AsyncTask<String, Void, String> {

    private final Context context;
    private final String url;
    private final String id;
    private final AsyncTaskListener listener;
    private Exception exception;

    public FileDownloader(Context context, String url, String id, AsyncTaskListener listener) {
        this.context = context;
        this.url = url;
        this.id = id;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected String doInBackground(String... urls) {
        File file = new File(context.getExternalCacheDir(), id + ".jpg");
        try {
            // A URL passed to execute takes precedence over the one given to the constructor.
            // Calling execute() with no arguments uses the constructor's URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls.length > 0 ? urls[0] : url).openConnection();
            try {
                // Statuses of 300 and up count as failures, including a redirect the connection
                // did not follow. So a 404 ends in handleException instead of an error page being
                // saved as the file.
                if (connection.getResponseCode() >= 300) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            return file.getPath();
        } catch (IOException e) {
            // Removes a partial or empty file, so a failed download leaves nothing cached under
            // the id.
            file.delete();
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (exception != null) {
            listener.handleException(exception);
        } else {
            listener.onTaskComplete(path);
        }
    }
}
