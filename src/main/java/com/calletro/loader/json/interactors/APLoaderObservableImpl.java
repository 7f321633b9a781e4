package com.calletro.loader.json.interactors;

import com.calletro.app.CustomApplication;
import com.calletro.util.server.ConnectionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * One request of a JSON loader on the content server's signed client: a GET, or a POST with an
 * empty form body (its params ride in the URL). Nothing is sent until the Observable is subscribed
 * to; it then emits the response body, or an APConnectionException.
 */
public class APLoaderObservableImpl {

    private final boolean doPost;
    private final String url;
    private final Map<String, String> headers;

    public APLoaderObservableImpl(boolean doPost, String url, Map<String, String> headers) {
        this.doPost = doPost;
        this.url = url;
        this.headers = headers;
    }

    public Observable<String> execute() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ConnectionManager.HttpClientContract client =
                        ((CustomApplication) CustomApplication.getAppContext()).getComponent().getCalletro2Client();
                if (doPost) {
                    return client.doPost(url, new HashMap<String, String>(), headers);
                }
                return client.doGet(url, headers);
            }
        });
    }
}
