/*
 * Fills the umAgent field of a SettingActivity from the stored provider each time injectMembers is
 * called.
 */
package com.quarorex.beststitcher.ui.setting;

import com.quarorex.beststitcher.components.stat.UmAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<UmAgent> umAgentProvider;

  public SettingActivity_MembersInjector(Provider<UmAgent> umAgentProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert umAgentProvider != null;
    this.umAgentProvider = umAgentProvider;
  }

  public static MembersInjector<SettingActivity> create(Provider<UmAgent> umAgentProvider) {
    return new SettingActivity_MembersInjector(umAgentProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether instances are shared depends on the
    // provider's scope.
    instance.umAgent = umAgentProvider.get();
  }
}
