/*
 * Supplies MosaicActivity's umAgent field from a provider: create or the constructor stores the
 * provider, and each injectMembers call assigns the result of get(). A null activity is rejected
 * with NullPointerException.
 */
package com.quarorex.beststitcher.ui.mosaic;

import com.quarorex.beststitcher.components.stat.UmAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MosaicActivity_MembersInjector implements MembersInjector<MosaicActivity> {
  private final Provider<UmAgent> umAgentProvider;

  public MosaicActivity_MembersInjector(Provider<UmAgent> umAgentProvider) {  
    // The assert is checked only when JVM assertions are enabled.
    assert umAgentProvider != null;
    this.umAgentProvider = umAgentProvider;
  }

  public static MembersInjector<MosaicActivity> create(Provider<UmAgent> umAgentProvider) {  
    return new MosaicActivity_MembersInjector(umAgentProvider);
  }

  @Override
  public void injectMembers(MosaicActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.umAgent = umAgentProvider.get();
  }
}
