/*
 * Hands out Retrofit service proxies from one process-wide instance. createService and
 * createServiceWithInterceptor both go through getRetrofit. getRetrofit maps the base URL via
 * WebUrlProvider.onServer and builds a Retrofit with Gson conversion and RxJava2 call adaptation
 * over an OkHttp client that carries header and network-check interceptors. It then stores that
 * Retrofit per url string. buildRetrofitForEngine assembles the same stack but lets LiteHttpHelper
 * supply the client for a given Engine, and its result is never stored.
 */
package app.http;

import app.config.server.WebUrlProvider;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.android.helper.LiteHttpHelper;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.http.interceptor.HeaderInterceptor;
import com.xiaomi.wearable.http.interceptor.NetworkCheckInterceptor;

import java.util.HashMap;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private HttpLoggingInterceptor loggingInterceptor;

    private HashMap<String, Retrofit> retrofitCache = new HashMap<>();

    /**
     * The nested holder delays creating INSTANCE until getInstance first touches it, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class Holder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    private RetrofitManager() {

    }

    public static RetrofitManager getInstance() {
        return Holder.INSTANCE;
    }


    private static void logMessage(String s) {
        LogUtils2.logInfo("Wearable.api", s);
    }

    /**
     * HeaderInterceptor runs before NetworkCheckInterceptor because application interceptors run
     * in the order they are added. With a null cookieJar the builder keeps OkHttp's default jar,
     * which stores no cookies.
     */
    private OkHttpClient buildClient(CookieJar cookieJar) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor())
                .addInterceptor(new NetworkCheckInterceptor());

        if (cookieJar != null) { // 设置cookie管理
            builder.cookieJar(cookieJar);
        }
        return builder.build();
    }

    public <T> T createService(Class<T> clz, String url) {
        return createServiceWithInterceptor(clz, url, null);
    }

    /**
     * The cookieJar only takes effect when no Retrofit is stored yet for url; a later call for the
     * same url with a different jar gets the first client back.
     */
    public <T> T createServiceWithInterceptor(Class<T> clz, String url, CookieJar cookieJar) {
        return getRetrofit(url, cookieJar).create(clz);
    }

    // 不写入缓存，每次都新建
    Retrofit buildRetrofitForEngine(String url, Engine engine) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor())
                .addInterceptor(new NetworkCheckInterceptor());
        // LiteHttpHelper receives the builder already holding both interceptors, and its getClient
        // supplies the client for this Retrofit.
        LiteHttpHelper helper = new LiteHttpHelper(engine, builder);

        return new Retrofit.Builder()
                .baseUrl(WebUrlProvider.onServer(url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(helper.getClient())
                .build();
    }

    /**
     * The lookup key is the raw url before onServer maps it, so two urls that map to the same
     * server still get separate entries.
     */
    public Retrofit getRetrofit(String url, CookieJar cookieJar) {
        Retrofit retrofit = retrofitCache.get(url);
        if (retrofit != null) {
            return retrofit;
        }

        retrofit = new Retrofit.Builder()
                .baseUrl(WebUrlProvider.onServer(url))
                .client(buildClient(cookieJar))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // This line is reached only after build succeeds; if baseUrl rejects the mapped URL, build
        // throws and nothing is stored.
        retrofitCache.put(url, retrofit);

        return retrofit;
    }

}
