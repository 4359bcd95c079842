/*
 * Supplies the event bus field of an EditShearPointActivity from a held provider. create and the
 * constructor only store the provider; the bus is fetched when injectMembers runs.
 */
package com.quarorex.beststitcher.ui.stitch;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditShearPointActivity_MembersInjector implements MembersInjector<EditShearPointActivity> {
  private final Provider<Bus> busProvider;
  
  public EditShearPointActivity_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }
  
  public static MembersInjector<EditShearPointActivity> create(Provider<Bus> busProvider) {  
      return new EditShearPointActivity_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(EditShearPointActivity instance) {  
    // A null target is rejected before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

}
