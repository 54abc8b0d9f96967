package com.soldelio.web.api;

import com.soldelio.web.UrlProvider;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the SDK requests: each run builds a Retrofit on the provider's URL and the given
 * interceptor, and hands it to createCall (or request(Retrofit), the name some subclasses
 * override). The reply is the bare type T.
 */
public abstract class BaseRetrofitClient<T> {
    private final UrlProvider urlProvider;
    private final Interceptor interceptor;

    public BaseRetrofitClient(UrlProvider urlProvider, Interceptor interceptor) {
        this.urlProvider = urlProvider;
        this.interceptor = interceptor;
    }

    public Observable<T> createCall(Retrofit retrofit) {
        return request(retrofit);
    }

    public Observable<T> request(Retrofit retrofit) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither createCall nor request");
    }

    protected Retrofit newRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(urlProvider.getUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The request as a cold Observable: nothing is sent until it is subscribed.
     */
    public Observable<T> request() {
        return Observable.defer(() -> createCall(newRetrofit()));
    }

    public Observable<T> toObservable() {
        return request();
    }

    public Observable<T> call() {
        return request();
    }

    public Observable<T> execute() {
        return request();
    }

    public Observable<T> observe() {
        return request();
    }

    public Observable<T> asObservable() {
        return request();
    }

    public Observable<T> fetch() {
        return request();
    }
}
