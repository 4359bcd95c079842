/*
 * Fills AlbumFragment's two injected fields for Dagger. create builds an injector from a Bus
 * provider and an UmAgent provider. injectMembers then sets bus and umAgent on the given fragment,
 * asking each provider on every call.
 */
package com.quarorex.beststitcher.ui.gridpic.fragment;

import com.squareup.otto.Bus;
import com.quarorex.beststitcher.components.stat.UmAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumFragment_MembersInjector implements
        MembersInjector<AlbumFragment> {
  private final Provider<Bus> busProvider;
  private final Provider<UmAgent> umAgentProvider;

  public AlbumFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<UmAgent> umAgentProvider) {  
    // These asserts run only when Java assertions are enabled. Otherwise a null provider fails
    // later, inside injectFragment.
    assert busProvider != null;
    this.busProvider = busProvider;  
    assert umAgentProvider != null;
    this.umAgentProvider = umAgentProvider;
  }

  public static MembersInjector<AlbumFragment> create(Provider<Bus> busProvider,
      Provider<UmAgent> umAgentProvider) {  
    return new AlbumFragment_MembersInjector(busProvider, umAgentProvider);
  }

  @Override
  public void injectMembers(AlbumFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(AlbumFragment instance) {
    // A null target throws NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.umAgent = umAgentProvider.get();
  }


}
