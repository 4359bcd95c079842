/*
 * Builds the objects the rest of the app receives by injection, all from the one Context passed to
 * the constructor. Each provide method returns one object: two Retrofit services aimed at
 * different base URLs, the event bus and its provider, analytics and stats agents, a crypto
 * helper, Gson, and Context-bound payment and ad helpers.
 */
package com.quarorex.beststitcher.components.inject.model;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.quarorex.beststitcher.apptool.DesCrypto;
import com.quarorex.beststitcher.components.ad.AdHelper;
import com.quarorex.beststitcher.components.ad.AdsHelper;
import com.quarorex.beststitcher.components.otto.BusProvider;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.pay.PayHelper;
import com.quarorex.beststitcher.requests.Api;
import com.quarorex.beststitcher.requests.api.ApiClientService;
import com.quarorex.beststitcher.requests.api.ApiService;
import com.quarorex.beststitcher.requests.interceptor.CommonInterceptor;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class AppModule {
    /**
     * Every provide method that needs a Context uses this one, and it is held for as long as this
     * module lives.
     */
    Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    ApiService provideApiService() {
        // Only the base URL is set, with no converter factory or custom OkHttp client, unlike
        // provideApiClientService below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .build();
        return retrofit.create(ApiService.class);
    }

    @Provides
    @Singleton
    ApiClientService provideApiClientService() {
        // Client with the common interceptor attached, using Gson for responses
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CommonInterceptor()).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.CLIENT_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(ApiClientService.class);
    }

    @Provides
    @Singleton
    BusProvider provideBusProvider() {
        // Returns the shared INSTANCE, so this binding and direct uses of BusProvider.INSTANCE see
        // one object.
        return BusProvider.INSTANCE;
    }

    @Provides
    @Singleton
    Bus provideBus(BusProvider busProvider) {
        // Takes the BusProvider binding as its input, so the Bus comes from the same provider that
        // provideBusProvider supplies.
        return busProvider.getBus();
    }

    @Provides
    @Singleton
    FirebaseAnalytics provideFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(context);
    }

    @Provides
    @Singleton
    UmAgent provideUmAgent() {
        return new UmAgent(context);
    }

    @Provides
    @Singleton
    DesCrypto provideDesCrypto() {
        return new DesCrypto();
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    PayHelper providePayHelper() {
        return new PayHelper(context);
    }

    @Provides
    @Singleton
    AdHelper provideAdHelper() {
        return new AdHelper(context);
    }

    @Provides
    @Singleton
    AdsHelper provideAdsHelper() {
        return new AdsHelper(context);
    }
}
