/*
 * Hands out AdsHelper objects for the injection graph: get forwards to provideAdsHelper, which
 * calls the held AppModule each time and fails on null.
 */
package com.quarorex.beststitcher.components.inject.model;

import com.quarorex.beststitcher.components.ad.AdsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderAdsHelperFactory implements Factory<AdsHelper> {
	private final AppModule module;
	
	public AppModule_ProviderAdsHelperFactory(AppModule module) {
		assert module != null;
		this.module = module;
	}
	
	public static Factory<AdsHelper> create(AppModule module) {
		return new AppModule_ProviderAdsHelperFactory(module);
	}
	
	@Override
	public AdsHelper get() {
		return provideAdsHelper();
	}
	
	public AdsHelper provideAdsHelper() {
		// A null from the module throws a NullPointerException here instead of reaching the
		// injected field.
		return Preconditions.checkNotNull(module.provideAdsHelper(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
