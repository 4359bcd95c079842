/*
 * Declares the app's singleton Dagger component, which takes bindings from AppModule and
 * SysServiceModule and has one inject method for each activity, fragment or view that receives
 * fields. Each inject call fills the @Inject members of an object that already exists; callers
 * create the object themselves and pass it in. DaggerAppComponent implements every method by
 * handing the object to a members injector for its type. The @Singleton scope lets the component
 * keep scoped bindings as single instances for its whole lifetime.
 */
package com.quarorex.beststitcher.components.inject.component;

import com.quarorex.beststitcher.components.inject.model.AppModule;
import com.quarorex.beststitcher.components.inject.model.SysServiceModule;
import com.quarorex.beststitcher.ui.dialog.PopupDialogActivity;
import com.quarorex.beststitcher.ui.dialog.RewardAdDialogActivity;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity;
import com.quarorex.beststitcher.ui.gridpic.fragment.AlbumFragment;
import com.quarorex.beststitcher.ui.gridpic.fragment.PhotoGridFragment;
import com.quarorex.beststitcher.ui.gridpic.fragment.ViewerFragment;
import com.quarorex.beststitcher.ui.gridpic.view.ViewerFragmentItem;
import com.quarorex.beststitcher.ui.home.HomeActivity;
import com.quarorex.beststitcher.ui.mosaic.MosaicActivity;
import com.quarorex.beststitcher.ui.setting.SettingActivity;
import com.quarorex.beststitcher.ui.share.ShareActivity;
import com.quarorex.beststitcher.ui.share.view.ShareView;
import com.quarorex.beststitcher.ui.stitch.EditShearPointActivity;
import com.quarorex.beststitcher.ui.stitch.HorzStitchActivity;
import com.quarorex.beststitcher.ui.stitch.PreviewActivity;
import com.quarorex.beststitcher.ui.stitch.SaveActivity;
import com.quarorex.beststitcher.ui.stitch.StitchActivity;
import com.quarorex.beststitcher.ui.update.AppDownloadActivity;
import com.quarorex.beststitcher.ui.update.AppUpdateActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Dagger requires every scoped binding in these modules to use this same scope.
 */
@Singleton
@Component(modules = {AppModule.class, SysServiceModule.class
})
public interface AppComponent {


    // Java picks the overload by the argument's static type, so a subclass passed as its parent
    // type gets only the parent's fields injected.
    void inject(PopupDialogActivity inject);

    void inject(RewardAdDialogActivity inject);

    void inject(PictureActivity inject);

    void inject(AlbumFragment inject);

    void inject(PhotoGridFragment inject);

    void inject(ViewerFragment inject);

    void inject(ViewerFragmentItem inject);

    void inject(HomeActivity inject);

    void inject(MosaicActivity inject);

    void inject(SettingActivity inject);

    void inject(ShareActivity inject);

    void inject(ShareView inject);

    void inject(EditShearPointActivity inject);

    void inject(HorzStitchActivity inject);

    void inject(PreviewActivity inject);

    void inject(SaveActivity inject);

    void inject(StitchActivity inject);

    void inject(AppDownloadActivity inject);

    void inject(AppUpdateActivity inject);
}
