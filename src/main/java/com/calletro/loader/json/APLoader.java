/*
 * Base for JSON loaders. A subclass sets queryUrl, usually through prepareQueryURL, and loadBean
 * then tells the listener the task has started, runs the request on an IO thread and parses the
 * response with fromJson. On success LoaderResultAction calls handleLoadResult and passes the
 * parsed object's getBean to the listener; errors go to LoaderErrorAction. The default fromJson
 * builds a new instance of the concrete class, so handleLoadResult is where a subclass copies the
 * result into itself.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.loader.json.interactors.APLoaderObservableImpl;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class APLoader {

	protected transient APModel bean;
	protected transient String queryUrl = null;
	protected transient Map<String, String> headers = new HashMap<String, String>();
    private transient boolean doPost = false;

	protected transient String TAG = null;
	protected transient AsyncTaskListener asyncTaskListener;

	public APLoader() {

	}

	public APLoader(AsyncTaskListener listener) {
		super();
		TAG = this.getClass().getSimpleName();
		this.asyncTaskListener = listener;
	}

    public APLoader(AsyncTaskListener listener, boolean doPost) {
        this(listener);
        this.doPost = doPost;
    }

    /**
     * Uses the alternativeBundleId property when it is set and drops a trailing "android", so
     * "com.app.android" becomes "com.app."; with the property empty it falls back to the package
     * name.
     */
    protected static String getAISBundleId() {
        String alternativeBundleId = AppData.getProperty("alternativeBundleId");
        if (StringUtil.isEmpty(alternativeBundleId)) {
            alternativeBundleId = OSUtil.getPackageName();
        } else {
            if (alternativeBundleId.endsWith("android")) {
                alternativeBundleId = alternativeBundleId.substring(0,alternativeBundleId.length()-7);
            }
        }
        return alternativeBundleId;
    }

    public static String prepareQueryURL(String tag, String queryUrl, Map<String, String> params, APLoader loader) {
        return prepareQueryURL(tag, queryUrl, params, false, loader);
    }

    /**
     * psBundleIds chooses signed parameters, which APLoaderRequestsHelper builds and joins without
     * encoding, over the helper's plain parameter string; either way "?" and the parameters are
     * appended to queryUrl.
     */
    public static String prepareQueryURL(String tag, String queryUrl, Map<String, String> params, boolean psBundleIds, APLoader loader) {

        String url = null;
        if(psBundleIds) {
            url = prepareUrlWithRequestSignatureParams(queryUrl, params, loader);
        }
        else {
            url = prepareUrlWithoutRqeustSigning(queryUrl,params);
        }

        APLogger.debug(tag, "prepareQueryURL " + url);
        return url;
    }

    private static String prepareUrlWithRequestSignatureParams(String queryUrl, Map<String, String> params, APLoader loader) {
        StringBuffer builder = new StringBuffer(queryUrl);
        Map<String, String> parameters = APLoaderRequestsHelper.signRequestParams(queryUrl, params, loader);
        String strParams = APLoaderRequestsHelper.prepareUrlParamsWithoutEncoding(parameters);
        builder.append("?").append(strParams);
        return builder.toString();
    }

    private static String prepareUrlWithoutRqeustSigning(String queryUrl, Map<String, String> params) {
        StringBuffer builder = new StringBuffer(queryUrl);
        String strParams = APLoaderRequestsHelper.prepareUrlParams(params);
        builder.append("?").append(strParams);
        return builder.toString();
    }

    /**
     * The default maps the whole response onto a fresh instance of the runtime class; subclasses
     * whose response has another shape override it.
     */
    protected APLoader fromJson(String result) {
		return SerializationUtils.fromJson(result, this.getClass());
	}

	protected String prepareQueryURL(String queryUrl, Map<String, String> params) {
            return prepareQueryURL(TAG, queryUrl, params, this);
	}

	public abstract APModel getBean();

	protected abstract void handleLoadResult(APLoader loader);

    /**
     * @return an Rx Observable which is used to subscribe for the loader's response result
     */
    public Observable<APLoader> getLoaderObservable() {
        // observeOn comes before map, so LoaderJsonParser and both subscriber actions run on the
        // main thread, and an exception thrown by fromJson reaches LoaderErrorAction.
        return new APLoaderObservableImpl(doPost, queryUrl, headers).execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new LoaderJsonParser(this));
    }


    /**
     * queryUrl must be ready before this call, because getLoaderObservable reads it, with headers
     * and doPost, when it builds the request.
     */
    public void loadBean() {

		asyncTaskListener.onTaskStart();

        Observable<APLoader> observable = getLoaderObservable();
        loadBean(observable);
	}

    void loadBean(Observable<APLoader> observable) {
        observable.subscribe(new LoaderResultAction(this), new LoaderErrorAction(this));
    }



}
