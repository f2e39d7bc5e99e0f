/*
 * Builds the Retrofit client through which the app calls its server and exposes the generated
 * ServiceApi. Every request passes a network interceptor that adds an API_VERN header. When the
 * online user's isNot() returns false, the interceptor also adds that user's token as API_TOKEN.
 * The base URL comes from the mys.service system property, with a fixed default. Bodies are
 * converted by Gson and returned as RxJava observables.
 */
package com.syrimex.mys.retrofit;

import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ResultService {

    public static final String rspCode = "code";

    public static final String rspDesc = "info";

    private static ResultService service;

    public static ResultService getInstance() {
        if (service == null) {
            synchronized (ResultService.class) {
                if (service == null) {
                    service = new ResultService();
                }
            }
        }
        return service;
    }

    public ResultService() {

        Interceptor mTokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The user is read on every request, so a login or logout applies to the next call
                // without rebuilding the client. getOnLineUser must not return null here.
                User user = UserHelper.getInstance().getOnLineUser();
                Request originalRequest = chain.request();
                Response response;

                if (user.isNot()) {
                    response = chain.proceed(originalRequest.newBuilder().header("API_VERN", "1.1").build());
                } else {
                    response = chain.proceed(originalRequest.newBuilder().header("API_VERN", "1.1").header("API_TOKEN", user.getToken()).build());
                }
                return response;
            }
        };

        // Only connection setup is bounded, at 15 seconds, while read and write timeouts keep
        // OkHttp's defaults. Failed connections are retried.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(15, TimeUnit.SECONDS).addNetworkInterceptor(mTokenInterceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mys.service", "https://www.service.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        api = retrofit.create(ServiceApi.class);
    }

    private ServiceApi api;

    private Retrofit retrofit;

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ServiceApi getApi() {
        return api;
    }
}
