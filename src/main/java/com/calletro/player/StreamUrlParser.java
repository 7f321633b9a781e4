package com.calletro.player;

import android.net.Uri;
import android.os.AsyncTask;

import com.calletro.model.APChannel;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Prepares a live channel whose preroll tag carries the ap_parse marker: the stream URL is
 * followed through its redirects, and the preroll tag loses the ap_parse parameters and gets the
 * media id as "media_id". The listener gets true when the stream answered, false otherwise (the
 * channel then keeps its stream URL).
 */
public class StreamUrlParser extends AsyncTask<String, Void, Boolean> {

    private final APChannel channel;
    private final AsyncTaskListener listener;
    private String streamUrl;
    private String prerollUrl;

    public StreamUrlParser(APChannel channel, AsyncTaskListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    /**
     * @param params the preroll tag, then the media id (may be null)
     */
    @Override
    protected Boolean doInBackground(String... params) {
        Uri tag = Uri.parse(params[0]);
        Uri.Builder builder = tag.buildUpon().clearQuery();
        for (String name : tag.getQueryParameterNames()) {
            if (!"ap_parse".equals(name) && !"ap_parse_param".equals(name)) {
                for (String value : tag.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        if (!StringUtil.isEmpty(params[1])) {
            builder.appendQueryParameter("media_id", params[1]);
        }
        prerollUrl = builder.build().toString();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(channel.getStream_url()).openConnection();
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() >= 400) {
                return false;
            }
            streamUrl = connection.getURL().toString();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Boolean resolved) {
        channel.setPreroll_url(prerollUrl);
        if (resolved) {
            channel.setStream_url(streamUrl);
        }
        listener.onTaskComplete(resolved);
    }
}
