/*
 * Builds NetworkHelper objects for Dagger. Each get() makes a new helper with the no-argument
 * constructor, then passes it to the members injector, which fills its fields before the helper is
 * returned.
 */
package com.quarorex.beststitcher.apptool;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NetworkHelper_Factory implements Factory<NetworkHelper> {
  private final MembersInjector<NetworkHelper> membersInjector;

  public NetworkHelper_Factory(MembersInjector<NetworkHelper> membersInjector) {
    // This check runs only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public NetworkHelper get() {
    return MembersInjectors.injectMembers(
        membersInjector, new NetworkHelper());
  }

  public static Factory<NetworkHelper> create(MembersInjector<NetworkHelper> membersInjector) {
    return new NetworkHelper_Factory(membersInjector);
  }
}
