/*
 * Holds the construction logic for the networking objects: a response cache in the app's cache
 * directory, a logging interceptor, a request interceptor holding a RequestSigner, two
 * OkHttpClient variants, a Gson with registered adapters, its converter, Retrofit, and the API and
 * wrapper objects built on a client. The methods keep no state and build a new object on every
 * call. The factory classes beside it pass each method its arguments, so the chain runs from Gson
 * to converter, from converter and client to Retrofit, and from Retrofit to LocalizationAPI.
 */
package com.calletro.di.modules;

import android.app.Application;

import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.OKHttpRequestInterceptor;
import com.calletro.util.server.OkHttpWrapper;
import com.calletro.util.server.RequestSigner;
import com.calletro.util.server.RequestSignerImpl;
import com.calletro.util.server.ServerUtil;
import com.calletro.zapp.loader.LocalizationAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    OkHttpWrapper provideOkHttpWrapper(OkHttpClient client){
        return new OkHttpWrapper(client);
    }

    RequestSigner provideRequestSigner(){
        return new RequestSignerImpl();
    }

    LocalizationAPI provideLocalizationApi(Retrofit retrofit){
        return retrofit.create(LocalizationAPI.class);
    }

    Cache provideCache(Application application) {
        // 10 * 1024 * 1024 = 10,485,760 bytes is the most this cache may hold on disk; OkHttp
        // evicts older entries beyond that size.
        Cache cache = new Cache(application.getCacheDir(), 10 * 1024 * 1024); // 10 MB
        return cache;
    }

    Interceptor provideInterceptor(RequestSigner signer){
        OKHttpRequestInterceptor orginalInterceptor=new OKHttpRequestInterceptor();
        orginalInterceptor.setRequestSigner(signer);
        return orginalInterceptor;
    }


    OkHttpClient provideOkHttpClient(Cache cache, HttpLoggingInterceptor loggingInterceptor) {
        OkHttpClient.Builder client  =new OkHttpClient.Builder();
        // This client gets the cache and logging but no request interceptor;
        // provideInterceptedOkHttpClient below is the variant with one.
        client.cache(cache);
        client.addInterceptor(loggingInterceptor);
        return client.build();
    }

    OkHttpClient provideInterceptedOkHttpClient(Interceptor originalInterceptor,Cache cache, HttpLoggingInterceptor loggingInterceptor) {
        OkHttpClient.Builder client  =new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request only after this interceptor has handled it.
        client.addInterceptor(originalInterceptor);
        client.cache(cache);
        client.addInterceptor(loggingInterceptor);
        return client.build();
    }

    GsonConverterFactory provideGsonConverterFactory(Gson gson){
        return GsonConverterFactory.create(gson);
    }

    Retrofit provideRetrofit(OkHttpClient client, GsonConverterFactory converterFactory){
        Retrofit.Builder builder=new Retrofit.Builder();
        // build() throws IllegalStateException without a base URL, and relative endpoint paths of
        // the created APIs resolve against it.
        // The third-party server setting (ServerUtil) replaces the host.
        builder.baseUrl(ServerUtil.getThirdPartyServerUrl("http://client-api.example"));
        builder.addConverterFactory(converterFactory);
        // Lets API interface methods return RxJava Observable types as well as Retrofit Call.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.client(client);
        return builder.build();
    }

    GeneralOkHttpWrapper provideGeneralOkHttpWrapper(OkHttpClient client){
        return new GeneralOkHttpWrapper(client);
    }

    HttpLoggingInterceptor provideLoggingInterceptor(){

        HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }


    Gson provideGson(){
        // The adapters on the returned builder carry into every Gson it creates, and so into the
        // GsonConverterFactory that Retrofit uses for bodies.
        GsonBuilder builder = SerializationUtils.registerSerializationAdapters(new GsonBuilder());
        return builder.create();
    }

}
