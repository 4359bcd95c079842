/*
 * Implements AppComponent by building all providers and members injectors once, in initialize, and
 * then answering each inject call with the injector for that type. Builder collects AppModule and
 * SysServiceModule, and build refuses to go on unless both are set. Providers wrapped in
 * DoubleCheck.provider hand out one lazily created instance per component, while the unwrapped
 * PayHelper provider goes back to its factory on every get(). initialize creates each provider
 * before the injectors that use it, so its order follows the dependency graph: Bus needs
 * BusProvider, and NetworkHelper needs the two system-service providers.
 */
package com.quarorex.beststitcher.components.inject.component;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.squareup.otto.Bus;
import com.quarorex.beststitcher.apptool.DesCrypto;
import com.quarorex.beststitcher.apptool.NetworkHelper;
import com.quarorex.beststitcher.apptool.NetworkHelper_Factory;
import com.quarorex.beststitcher.apptool.NetworkHelper_MembersInjector;
import com.quarorex.beststitcher.components.ad.AdHelper;
import com.quarorex.beststitcher.components.inject.model.AppModule;
import com.quarorex.beststitcher.components.inject.model.AppModule_ProviderAdHelperFactory;
import com.quarorex.beststitcher.components.inject.model.AppModule_ProviderApiClientServiceFactory;
import com.quarorex.beststitcher.components.inject.model.AppModule_ProviderBusFactory;
import com.quarorex.beststitcher.components.inject.model.AppModule_ProviderBusProviderFactory;
import com.quarorex.beststitcher.components.inject.model.AppModule_ProviderDesCryptoFactory;
import com.quarorex.beststitcher.components.inject.model.AppModule_ProviderPayHelperFactory;
import com.quarorex.beststitcher.components.inject.model.AppModule_ProviderUmAgentFactory;
import com.quarorex.beststitcher.components.inject.model.SysServiceModule;
import com.quarorex.beststitcher.components.inject.model.SysServiceModule_ProvideConnectivityManagerFactory;
import com.quarorex.beststitcher.components.inject.model.SysServiceModule_ProvideWifiManagerFactory;
import com.quarorex.beststitcher.components.otto.BusProvider;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.pay.PayHelper;
import com.quarorex.beststitcher.requests.api.ApiClientService;
import com.quarorex.beststitcher.ui.dialog.PopupDialogActivity;
import com.quarorex.beststitcher.ui.dialog.PopupDialogActivity_MembersInjector;
import com.quarorex.beststitcher.ui.dialog.RewardAdDialogActivity;
import com.quarorex.beststitcher.ui.dialog.RewardAdDialogActivity_MembersInjector;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity_MembersInjector;
import com.quarorex.beststitcher.ui.gridpic.fragment.AlbumFragment;
import com.quarorex.beststitcher.ui.gridpic.fragment.AlbumFragment_MembersInjector;
import com.quarorex.beststitcher.ui.gridpic.fragment.PhotoGridFragment;
import com.quarorex.beststitcher.ui.gridpic.fragment.PhotoGridFragment_MembersInjector;
import com.quarorex.beststitcher.ui.gridpic.fragment.ViewerFragment;
import com.quarorex.beststitcher.ui.gridpic.view.ViewerFragmentItem;
import com.quarorex.beststitcher.ui.gridpic.view.ViewerFragmentItem_MembersInjector;
import com.quarorex.beststitcher.ui.home.HomeActivity;
import com.quarorex.beststitcher.ui.home.HomeActivity_MembersInjector;
import com.quarorex.beststitcher.ui.mosaic.MosaicActivity;
import com.quarorex.beststitcher.ui.mosaic.MosaicActivity_MembersInjector;
import com.quarorex.beststitcher.ui.setting.SettingActivity;
import com.quarorex.beststitcher.ui.setting.SettingActivity_MembersInjector;
import com.quarorex.beststitcher.ui.share.ShareActivity;
import com.quarorex.beststitcher.ui.share.ShareActivity_MembersInjector;
import com.quarorex.beststitcher.ui.share.view.ShareView;
import com.quarorex.beststitcher.ui.share.view.ShareView_MembersInjector;
import com.quarorex.beststitcher.ui.stitch.EditShearPointActivity;
import com.quarorex.beststitcher.ui.stitch.EditShearPointActivity_MembersInjector;
import com.quarorex.beststitcher.ui.stitch.HorzStitchActivity;
import com.quarorex.beststitcher.ui.stitch.HorzStitchActivity_MembersInjector;
import com.quarorex.beststitcher.ui.stitch.PreviewActivity;
import com.quarorex.beststitcher.ui.stitch.PreviewActivity_MembersInjector;
import com.quarorex.beststitcher.ui.stitch.SaveActivity;
import com.quarorex.beststitcher.ui.stitch.SaveActivity_MembersInjector;
import com.quarorex.beststitcher.ui.stitch.StitchActivity;
import com.quarorex.beststitcher.ui.stitch.StitchActivity_MembersInjector;
import com.quarorex.beststitcher.ui.update.AppDownloadActivity;
import com.quarorex.beststitcher.ui.update.AppDownloadActivity_MembersInjector;
import com.quarorex.beststitcher.ui.update.AppUpdateActivity;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Scoped with DoubleCheck, so PopupDialogActivity and RewardAdDialogActivity share one AdHelper,
   * created on the first request.
   */
  private Provider<AdHelper> adHelperProvider;

  /**
   * A scoped ApiClientService shared by HomeActivity and ShareActivity.
   */
  private Provider<ApiClientService> apiClientServiceProvider;

  private Provider<DesCrypto> desCryptoProvider;

  private Provider<PayHelper> payHelperProvider;

  /**
   * A scoped UmAgent, injected into ten of the component's targets, more than any other binding.
   */
  private Provider<UmAgent> umAgentProvider;

  /**
   * Members injectors hold providers rather than values, so each injection reads the instance from
   * its provider at that moment.
   */
  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  /**
   * Feeds busProvider; the Bus factory receives this provider, not a BusProvider instance.
   */
  private Provider<BusProvider> busProviderProvider;

  /**
   * One Bus shared by the picture, grid, album, viewer item, stitch, preview, shear-point and save
   * screens.
   */
  private Provider<Bus> busProvider;

  private MembersInjector<PictureActivity> pictureActivityMembersInjector;

  private MembersInjector<PhotoGridFragment> photoGridFragmentMembersInjector;

  private MembersInjector<AlbumFragment> albumFragmentMembersInjector;

  private MembersInjector<ViewerFragmentItem> viewerFragmentItemMembersInjector;

  private MembersInjector<StitchActivity> stitchActivityMembersInjector;

  private MembersInjector<HorzStitchActivity> horzStitchActivityMembersInjector;

  private MembersInjector<PreviewActivity> previewActivityMembersInjector;

  private MembersInjector<EditShearPointActivity> editShearPointActivityMembersInjector;

  private MembersInjector<SaveActivity> saveActivityMembersInjector;

  private MembersInjector<MosaicActivity> mosaicActivityMembersInjector;

  private MembersInjector<SettingActivity> settingActivityMembersInjector;

  private MembersInjector<PopupDialogActivity> popupDialogActivityMembersInjector;

  private MembersInjector<RewardAdDialogActivity> rewardAdDialogActivityMembersInjector;

  private MembersInjector<ShareActivity> shareActivityMembersInjector;

  /**
   * ConnectivityManager and WifiManager are scoped, and they reach NetworkHelper only through its
   * members injector.
   */
  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<WifiManager> wifiManagerProvider;

  /**
   * Used only to build networkHelperProvider, because the component has no inject method for
   * NetworkHelper itself.
   */
  private MembersInjector<NetworkHelper> networkHelperMembersInjector;

  /**
   * One NetworkHelper per component, shared by ShareView and AppDownloadActivity.
   */
  private Provider<NetworkHelper> networkHelperProvider;

  private MembersInjector<ShareView> shareViewMembersInjector;

  private MembersInjector<AppDownloadActivity> appDownloadActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked both modules.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Set both modules on the returned Builder, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }


  /**
   * Runs once, from the constructor. Each field is assigned before any injector that takes it,
   * because the injectors store the provider reference they are given, and a field still null at
   * that point would be stored as null.
   */
  private void initialize(final Builder builder) {

    // The PayHelper factory is not scoped, so HomeActivity, the stitch screens and
    // PopupDialogActivity may each get a separate instance.
    this.payHelperProvider =
        AppModule_ProviderPayHelperFactory.create(builder.appModule);
    // DoubleCheck.provider caches the first get() with double-checked locking, so concurrent first
    // requests still produce a single DesCrypto.
    this.desCryptoProvider =
        DoubleCheck.provider(AppModule_ProviderDesCryptoFactory.create(builder.appModule));
    this.apiClientServiceProvider =
        DoubleCheck.provider(AppModule_ProviderApiClientServiceFactory.create(builder.appModule));
    this.umAgentProvider =
        DoubleCheck.provider(AppModule_ProviderUmAgentFactory.create(builder.appModule));
    // The arguments follow the order HomeActivity_MembersInjector.create takes: PayHelper,
    // DesCrypto, ApiClientService, UmAgent.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(
            payHelperProvider, desCryptoProvider, apiClientServiceProvider, umAgentProvider);
    this.busProviderProvider =
        DoubleCheck.provider(
            AppModule_ProviderBusProviderFactory.create(builder.appModule));
    // The Bus factory takes busProviderProvider, so that provider must be assigned first; because
    // both are scoped, the Bus is built once from one BusProvider.
    this.busProvider =
        DoubleCheck.provider(
            AppModule_ProviderBusFactory.create(builder.appModule, busProviderProvider));
    this.pictureActivityMembersInjector =
        PictureActivity_MembersInjector.create(busProvider, umAgentProvider);
    this.photoGridFragmentMembersInjector =
        PhotoGridFragment_MembersInjector.create(busProvider, umAgentProvider);
    this.albumFragmentMembersInjector =
        AlbumFragment_MembersInjector.create(busProvider, umAgentProvider);
    this.viewerFragmentItemMembersInjector =
        ViewerFragmentItem_MembersInjector.create(busProvider);
    // StitchActivity, HorzStitchActivity and PreviewActivity take the same three dependencies in
    // the same order: Bus, PayHelper, UmAgent.
    this.stitchActivityMembersInjector =
        StitchActivity_MembersInjector.create(busProvider, payHelperProvider, umAgentProvider);
    this.horzStitchActivityMembersInjector =
        HorzStitchActivity_MembersInjector.create(busProvider, payHelperProvider, umAgentProvider);
    this.previewActivityMembersInjector =
        PreviewActivity_MembersInjector.create(busProvider, payHelperProvider, umAgentProvider);
    // EditShearPointActivity, like ViewerFragmentItem, takes only the Bus.
    this.editShearPointActivityMembersInjector =
        EditShearPointActivity_MembersInjector.create(busProvider);
    this.saveActivityMembersInjector = SaveActivity_MembersInjector.create(busProvider, umAgentProvider);
    // The mosaic and setting screens take only UmAgent.
    this.mosaicActivityMembersInjector = MosaicActivity_MembersInjector.create(umAgentProvider);
    this.settingActivityMembersInjector = SettingActivity_MembersInjector.create(umAgentProvider);
    // The scoped provider reaches AppModule only on its first get(), so no AdHelper exists before
    // that call.
    this.adHelperProvider = DoubleCheck.provider(AppModule_ProviderAdHelperFactory.create(builder.appModule));
    // PopupDialogActivity gets an unscoped PayHelper together with the scoped AdHelper.
    this.popupDialogActivityMembersInjector =
        PopupDialogActivity_MembersInjector.create(payHelperProvider, adHelperProvider);
    this.rewardAdDialogActivityMembersInjector =
        RewardAdDialogActivity_MembersInjector.create(adHelperProvider);
    this.shareActivityMembersInjector = ShareActivity_MembersInjector.create(apiClientServiceProvider);
    // The system services come from SysServiceModule, the second builder input, and each one is
    // cached after its first lookup.
    this.connectivityManagerProvider =
        DoubleCheck.provider(SysServiceModule_ProvideConnectivityManagerFactory.create(builder.sysServiceModule));
    this.wifiManagerProvider =
        DoubleCheck.provider(SysServiceModule_ProvideWifiManagerFactory.create(builder.sysServiceModule));
    this.networkHelperMembersInjector =
        NetworkHelper_MembersInjector.create(connectivityManagerProvider, wifiManagerProvider);
    // NetworkHelper_Factory applies the members injector, so every NetworkHelper it creates has
    // both managers set before it is handed out, and DoubleCheck keeps that one instance.
    this.networkHelperProvider =
        DoubleCheck.provider(NetworkHelper_Factory.create(networkHelperMembersInjector));
    // ShareView and AppDownloadActivity receive this same scoped provider, so they see the same
    // NetworkHelper.
    this.shareViewMembersInjector = ShareView_MembersInjector.create(networkHelperProvider);

    this.appDownloadActivityMembersInjector =
        AppDownloadActivity_MembersInjector.create(networkHelperProvider);
  }

  /**
   * Each inject method passes the object to the injector built in initialize; the object is filled
   * in place and nothing is returned.
   */
  @Override
  public void inject(HomeActivity inject) {
    homeActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(PictureActivity inject) {
    pictureActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(PhotoGridFragment inject) {
    photoGridFragmentMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(AlbumFragment inject) {
    albumFragmentMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(ViewerFragment inject) {
    // ViewerFragment has no bound fields here, so the no-op injector leaves the object unchanged.
    MembersInjectors.noOp().injectMembers(inject);
  }

  @Override
  public void inject(ViewerFragmentItem inject) {
    viewerFragmentItemMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(StitchActivity inject) {
    stitchActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(HorzStitchActivity inject) {
    horzStitchActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(PreviewActivity inject) {
    previewActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(EditShearPointActivity inject) {
    editShearPointActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(SaveActivity inject) {
    saveActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(MosaicActivity inject) {
    mosaicActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(SettingActivity inject) {
    settingActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(PopupDialogActivity inject) {
    popupDialogActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(RewardAdDialogActivity inject) {
    rewardAdDialogActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(ShareActivity inject) {
    shareActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(ShareView inject) {
    shareViewMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(AppDownloadActivity inject) {
    appDownloadActivityMembersInjector.injectMembers(inject);
  }

  @Override
  public void inject(AppUpdateActivity inject) {
    // Takes the same no-op path as ViewerFragment, so AppUpdateActivity gets nothing injected.
    MembersInjectors.noOp().injectMembers(inject);
  }

  /**
   * Collects the two modules. The setters reject null at once through Preconditions.checkNotNull,
   * and build rejects any module that was never set, naming it in the IllegalStateException.
   */
  public static final class Builder {
    private AppModule appModule;

    private SysServiceModule sysServiceModule;

    private Builder() {}

    public AppComponent build() {
      // For example, builder().appModule(m).build() with no sysServiceModule call throws, and the
      // message is SysServiceModule's canonical name followed by " must be set".
      if(appModule == null){
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if(sysServiceModule == null){
        throw new IllegalStateException(SysServiceModule.class.getCanonicalName() + " must be set");
      }
      // The builder itself is passed in, so initialize reads both modules from it.
      return new DaggerAppComponent(this);
    }
    public Builder appModule(AppModule appModule) {
      // Calling a setter twice keeps the last module, and null throws NullPointerException here
      // rather than at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder sysServiceModule(SysServiceModule sysServiceModule) {
      this.sysServiceModule = Preconditions.checkNotNull(sysServiceModule);
      return this;
    }
  }
}
