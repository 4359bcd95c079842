/*
 * Fills the bus field of a ViewerFragmentItem from a provider. injectMembers casts its argument
 * and delegates to injectBus. injectBus rejects a null target with a NullPointerException and asks
 * the provider for a bus on every call.
 */
package com.quarorex.beststitcher.ui.gridpic.view;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewerFragmentItem_MembersInjector implements MembersInjector {
  private final Provider<Bus> busProvider;

  @Override
  public void injectMembers(Object instance) {
    injectBus((ViewerFragmentItem) instance);
  }

  public ViewerFragmentItem_MembersInjector(Provider<Bus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<ViewerFragmentItem> create(Provider<Bus> busProvider) {
    return new ViewerFragmentItem_MembersInjector(busProvider);
  }

  public void injectBus(ViewerFragmentItem instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }
}
