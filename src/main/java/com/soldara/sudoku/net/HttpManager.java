/*
 * Builds one OkHttp client and one Retrofit instance in the constructor and hands out service
 * proxies from them. The client retries on connection failure and waits 15 s to connect, 45 s to
 * read and 55 s to write. Retrofit parses bodies with the Gson or string converter and returns
 * RxJava 2 types. Only ApiService is registered, so getService returns null for any other
 * interface.
 */
package com.soldara.sudoku.net;

import com.soldara.sudoku.net.convert.StringConverterFactory;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Maps a service interface to the Retrofit instance that creates it; it is filled once, in the
     * constructor.
     */
    private HashMap<Class, Retrofit> mServiceHashMap;

    public HttpManager() {
        mServiceHashMap = new HashMap<>();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(55, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor);
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // -Dsudoku.server=http://127.0.0.1:PORT/ points the app at another server, such as the stand-in.
        retrofitBuilder.baseUrl(System.getProperty("sudoku.server", "http://203.0.113.1/"));
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(StringConverterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        mServiceHashMap.put(ApiService.class, retrofit);

    }

    public <T> T getService(Class<T> service) {

        Retrofit retrofit = mServiceHashMap.get(service);
        if (retrofit != null) {
            return retrofit.create(service);
        }
        return null;
    }

}
