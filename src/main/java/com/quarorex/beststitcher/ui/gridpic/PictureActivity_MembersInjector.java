/*
 * Fills the bus and umAgent fields of a PictureActivity from Dagger providers.
 */
package com.quarorex.beststitcher.ui.gridpic;

import com.squareup.otto.Bus;
import com.quarorex.beststitcher.components.stat.UmAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PictureActivity_MembersInjector implements MembersInjector<PictureActivity> {

  private final Provider<Bus> busProvider;

  private final Provider<UmAgent> umAgentProvider;

  public PictureActivity_MembersInjector(Provider<Bus> busProvider, Provider<UmAgent> umAgentProvider) {  
    // The asserts check the providers only when assertions are enabled.
    assert busProvider != null;
    this.busProvider = busProvider;
    assert umAgentProvider != null;
    this.umAgentProvider = umAgentProvider;
  }

  public static MembersInjector<PictureActivity> create(Provider<Bus> busProvider, Provider<UmAgent> umAgentProvider) {  
      return new PictureActivity_MembersInjector(busProvider, umAgentProvider);
  }

  @Override
  public void injectMembers(PictureActivity instance) {  
    // A null instance fails before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injectMembers call asks the providers again, so whether the same object comes back
    // depends on their scope.
    instance.bus = busProvider.get();
    instance.umAgent = umAgentProvider.get();
  }

}
