/*
 * Fills the bus, payHelper and umAgent fields of a HorzStitchActivity from three held providers.
 * create and the constructor only store the providers, and the constructor's null assertions run
 * only when the JVM has assertions enabled. Each injectMembers call asks every provider once, in
 * field order.
 */
package com.quarorex.beststitcher.ui.stitch;

import com.squareup.otto.Bus;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.pay.PayHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HorzStitchActivity_MembersInjector implements MembersInjector<HorzStitchActivity> {
  private final Provider<Bus> busProvider;
  private final Provider<PayHelper> payHelperProvider;
  private final Provider<UmAgent> umAgentProvider;
  
  public HorzStitchActivity_MembersInjector(Provider<Bus> busProvider, Provider<PayHelper> payHelperProvider, Provider<UmAgent> umAgentProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
    assert payHelperProvider != null;
    this.payHelperProvider = payHelperProvider;
    assert umAgentProvider != null;
    this.umAgentProvider = umAgentProvider;
  }
  
  public static MembersInjector<HorzStitchActivity> create(Provider<Bus> busProvider, Provider<PayHelper> payHelperProvider, Provider<UmAgent> umAgentProvider) {  
      return new HorzStitchActivity_MembersInjector(busProvider, payHelperProvider, umAgentProvider);
  }

  @Override
  public void injectMembers(HorzStitchActivity instance) {  
    // A null target throws before any provider is asked, so no field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.payHelper = payHelperProvider.get();
    instance.umAgent = umAgentProvider.get();
  }

}
