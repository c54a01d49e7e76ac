/*
 * Builds the HTTP stack used by the API interface: a disk cache in the app's cache directory, a
 * Gson instance, a header-adding interceptor, an OkHttpClient combining the cache and interceptor,
 * and a Retrofit instance combining Gson and that client. The component supplies each method's
 * arguments from the others, so the methods depend on one another in that order. Everything except
 * the interceptor is @Singleton and therefore shared per component.
 */
package dagger;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;

import javax.inject.Singleton;

import nl.elteren.loyalty4g.backend.Comm;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/* Dagger module for setting up provides statements. */
@Module
public class NetModule
{
        String baseUrl;

        // Constructor needs one parameter to instantiate.
        public NetModule(String baseUrl)
        {
                // For example, a base of "base" becomes "base/api/v2/"; the trailing slash lets
                // Retrofit resolve relative endpoint paths beneath it.
                this.baseUrl = baseUrl + "/api/v2/";
        }

        // Dagger will only look for methods annotated with @Provides
        @Provides
        @Singleton
        // Application reference must come from AppModule.class
        Cache createCache(Application application)
        {
                int cacheSize = 10*1024*1024; // 10 MiB
                // 10*1024*1024 is 10485760 bytes, the upper limit OkHttp keeps in the cache
                // directory.
                Cache cache = new Cache(application.getCacheDir(), cacheSize);
                return cache;
        }

        @Provides
        @Singleton
        Gson createGson()
        {
                GsonBuilder builder = new GsonBuilder();
                return builder.create();
        }


        @Provides
        Interceptor createInterceptor()
        {
                // Runs on every request through the client. The access token is read from Comm at
                // request time, so a token changed after the client was built is still sent, as
                // "Bearer " followed by the token.
                return new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException
                        {
                                Request originalRequest = chain.request();

                                Request.Builder builder = originalRequest
                                    .newBuilder().addHeader("x-mobile-locale", "nl")
                                    .addHeader("x-mobile-timezone", "")
                                    .addHeader("x-mobile-country", "")
                                    .addHeader("x-mobile-platform", "android")
                                    .addHeader("Authorization", "Bearer "+ Comm.getAccessToken());

                                Request newRequest = builder.build();
                                return chain.proceed(newRequest);
                        }
                };
        }


        @Provides
        @Singleton
        OkHttpClient createOkHttpClient(Cache cache, Interceptor interceptor)
        {
                // The interceptor is added as an application interceptor, so its headers are
                // attached before the cache and network layers handle the request.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                                   .cache(cache)
                                                   .addInterceptor(interceptor);


                return builder.build();
        }

        @Provides
        @Singleton
        Retrofit createRetrofit(Gson gson, OkHttpClient okHttpClient)
        {
                // Responses are converted by Gson, and calls return Observables that by default
                // subscribe on the io scheduler, so network work runs off the calling thread
                // unless a caller changes it.
                Retrofit retrofit = new Retrofit.Builder()
                                             .addConverterFactory(GsonConverterFactory.create(gson))
                                             .baseUrl(baseUrl)
                                             .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                                             .client(okHttpClient)
                                             .build();
                return retrofit;
        }
}
