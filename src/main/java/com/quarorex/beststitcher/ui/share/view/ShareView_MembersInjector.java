/*
 * Fills the networkHelper field of a ShareView from a held provider, so that a
 * dependency-injection component can call injectMembers on an instance that already exists.
 */
package com.quarorex.beststitcher.ui.share.view;

import com.quarorex.beststitcher.apptool.NetworkHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareView_MembersInjector implements MembersInjector<ShareView> {
  private final Provider<NetworkHelper> networkHelperProvider;
  
  public ShareView_MembersInjector(Provider<NetworkHelper> networkHelperProvider) {  
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
  }
  
  public static MembersInjector<ShareView> create(Provider<NetworkHelper> networkHelperProvider) {  
      return new ShareView_MembersInjector(networkHelperProvider);
  }

  @Override
  public void injectMembers(ShareView instance) {  
    // A null target fails at once with a NullPointerException, before the provider is touched.
    // Otherwise each injection makes one get call to fill the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkHelper = networkHelperProvider.get();
  }

}
