/*
 * Wraps AppModule.providePayHelper as a Factory. Because that module method is unscoped, each
 * get() yields a new PayHelper built on the module's Context.
 */
package com.quarorex.beststitcher.components.inject.model;

import com.quarorex.beststitcher.pay.PayHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderPayHelperFactory implements Factory<PayHelper> {
    private final AppModule module;

    @Override
    public PayHelper get() {
        return providePayHelper();
    }

    public AppModule_ProviderPayHelperFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public PayHelper providePayHelper() {
        // Rejects a null result with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.providePayHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PayHelper> create(AppModule module) {
        return new AppModule_ProviderPayHelperFactory(module);
    }
}
