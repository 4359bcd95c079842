/*
 * Lets the user pick images to stitch by swapping an album list, a photo grid and a full-screen
 * viewer inside one fragment container, while a strip of thumbnails at the bottom mirrors the
 * current selection. Selections arrive as Otto bus events handled by the inner EventHandle, which
 * updates selectedImages, selectedCount, the badges in the grid and viewer, and the thumbnail
 * strip together; the close button on a thumbnail repeats the same bookkeeping. The atRoot and
 * viewingImage flags record which screen is showing, so the back key steps from viewer to grid,
 * from grid to album, and from album to the home screen. stitch() checks each picked image's
 * aspect ratio against a 4096-pixel limit, then opens the horizontal or vertical stitch screen
 * with the images in pick order.
 */
package com.quarorex.beststitcher.ui.gridpic;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseActivity;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.components.otto.AlbumSelectEvent;
import com.quarorex.beststitcher.components.otto.PhotoGridEvent;
import com.quarorex.beststitcher.components.otto.PicSelectEvent;
import com.quarorex.beststitcher.components.otto.SaveEvent;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.components.stat.UmHelper;
import com.quarorex.beststitcher.prefs.OtherPref_;
import com.quarorex.beststitcher.ui.dialog.PopupDialogActivity_;
import com.quarorex.beststitcher.ui.dialog.RewardAdDialogActivity_;
import com.quarorex.beststitcher.ui.gridpic.fragment.AlbumFragment;
import com.quarorex.beststitcher.ui.gridpic.fragment.AlbumFragment_;
import com.quarorex.beststitcher.ui.gridpic.fragment.PhotoGridFragment;
import com.quarorex.beststitcher.ui.gridpic.fragment.PhotoGridFragment_;
import com.quarorex.beststitcher.ui.gridpic.fragment.ViewerFragment;
import com.quarorex.beststitcher.ui.gridpic.fragment.ViewerFragment_;
import com.quarorex.beststitcher.ui.home.HomeActivity_;
import com.quarorex.beststitcher.ui.stitch.HorzStitchActivity_;
import com.quarorex.beststitcher.ui.stitch.StitchActivity_;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.ImageLoadUtils;
import com.quarorex.beststitcher.util.ToastUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class PictureActivity extends BaseActivity {

    LinearLayout bottomLayout, thumbnailContainer, stitchLayout;
    FrameLayout fragmentContainer;
    HorizontalScrollView thumbnailScroll;
    RelativeLayout adContainer;
    /**
     * Assigned by the PictureActivity_ subclass before super.onCreate runs, so loadPrefs in
     * onCreate can already read it.
     */
    OtherPref_ prefs;
    /**
     * Set from the mIsHorizontal intent extra; it chooses the stitch screen and the ratio check in
     * stitch(), and is passed to the photo grid as orientation_key.
     */
    boolean horizontal;

    private ImageWork imageWork;
    @Inject
    Bus bus;
    PhotoGridFragment photoGridFragment;
    AlbumFragment albumFragment;
    ViewerFragment viewerFragment;
    @Inject
    UmAgent umAgent;

    /**
     * Picked images in pick order, handed unchanged to the stitch screen; kept in step with
     * selectedCount and the thumbnail strip.
     */
    public ArrayList<ImageModel> selectedImages = new ArrayList<ImageModel>();

    /**
     * True while the album list is shown; the back key then goes to the home screen.
     */
    private boolean atRoot = false;
    /**
     * True from showViewer until the next showPhotoGrid; it picks the back-key target and the
     * grid's entry animation.
     */
    private boolean viewingImage = false;
    /**
     * Remembers that the red reward icon was set, so the normal icon is restored only after a
     * switch.
     */
    private boolean iconChanged = false;
    private int selectedCount = 0;
    /**
     * Selection cap: 3 by default, 12 once the reward video flag is set, 16 when upgraded.
     */
    private int maxCount = 3;
    ArrayList<ImageModel> imageModels = new ArrayList<ImageModel>();
    public EventHandle eventHandler = new EventHandle();

    /**
     * Called when the activity is about to be destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from calling into this destroyed activity's handler, which was registered
        // in onCreate.
        bus.unregister(eventHandler);

        photoGridFragment = null;
        albumFragment = null;
        viewerFragment = null;
        imageModels = null;
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because bus is null until it runs.
        App.getInstance().getComponent().inject(this);
        bus.register(eventHandler);
        loadPrefs();
    }

    private void loadPrefs() {
        // The upgrade flag wins: with both flags set the second line gives 16, with only the
        // reward flag 12, with neither 3. onResume reruns this so a limit earned in the reward
        // dialog applies on return.
        maxCount = prefs.getReadRewardVideo().get() ? 12 : 3;
        maxCount = prefs.getHasUpgrade().get() ? 16 : maxCount;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picture, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean hasUpgrade = prefs.getHasUpgrade().get();
        // The reward item is hidden once upgraded; after five days it turns red.
        menu.findItem(R.id.action_reward).setVisible(!hasUpgrade);
        if (isRewardExpired()) {
            iconChanged = true;
            menu.findItem(R.id.action_reward).setIcon(R.mipmap.menu_reward_red);
        } else if (iconChanged) {
            menu.findItem(R.id.action_reward).setIcon(R.mipmap.menu_reward);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            HomeActivity_.intentBuilder(this).start();
        } else if (id == R.id.action_reward) {
            RewardAdDialogActivity_.intent(this).a();
            prefs.getLastClickRewardIconTime().b(System.currentTimeMillis());
            // Makes onPrepareOptionsMenu run again so the icon is re-evaluated right after the
            // click.
            invalidateOptionsMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps one screen up: viewer to grid, grid to album, album to the home screen. True
        // is returned for every key, so no key event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (atRoot) {
                HomeActivity_.intentBuilder(this).start();
            } else {
                if (viewingImage) {
                    showPhotoGrid(false);
                } else {
                    showAlbum(false);
                }
            }
        }
        return true;
    }

    public boolean isRewardExpired() {
        long current = System.currentTimeMillis();
        long lastClickTime = prefs.getLastClickRewardIconTime().get();
        // Integer division truncates to whole days: 4 days 23 hours gives 4, so the reward is not
        // expired; it expires from the fifth full day.
        long days = (current - lastClickTime) / 1000 / 60 / 60 / 24;
        if (days >= 5) {
            return true;
        }
        return false;
    }

    public void stitch() {
        // Fewer than two picks only shows a toast.
        if (selectedCount < 2) {
            ToastUtils.show(PictureActivity.this, getResources().getString(R.string.choose_two_pics));
        } else {
            String positions = "";
            //判断最终生成的图片尺寸是否符合拼接条件
            for (int i = 0; i < selectedImages.size(); i++) {
                ImageModel model = selectedImages.get(i);
                if (horizontal) {
                    if (model.getHeight() > 0) {
                        // Flags images whose width-to-height ratio exceeds 4096 over the screen
                        // width; with a 1080-pixel-wide screen the limit is about 3.79, so a
                        // 4000x1000 image (ratio 4) is flagged. Images with zero height are
                        // skipped.
                        if (((float) model.getWidth() / model.getHeight()) > (4096f / CommonUtils.getScreenWidth(this))) {
                            if (positions.equals("")) {
                                positions += (i + 1);
                            } else {
                                // Positions are 1-based and joined by a backslash, so flagging the
                                // first and third images gives 1\3.
                                positions = positions + "\\" + (i + 1);
                            }
                        }
                    }
                } else {
                    if (model.getWidth() > 0) {
                        // Vertical mode compares height over width with 4096 over the screen
                        // height: a 1920-pixel-high screen gives about 2.13, so a 1080x2400 image
                        // (about 2.22) is flagged.
                        if (((float) model.getHeight() / model.getWidth()) > (4096f / CommonUtils.getScreenHeight(this))) {
                            if (positions.equals("")) {
                                positions += (i + 1);
                            } else {
                                positions = positions + "\\" + (i + 1);
                            }
                        }
                    }
                }
            }
            // Any flagged image stops the stitch with a message that lists the positions.
            if (!TextUtils.isEmpty(positions)) {
                String massage = String.format(getString(R.string.pic_over_long), positions);
                CommonUtils.showMessage(this, massage);
                return;
            }

            // The first-stitch record is made only once, because the flag is cleared at once.
            if (prefs.getFirstStitch().get()) {
                prefs.getFirstStitch().put(false);
                UmHelper.recordFirstStitch(this);
            }
            UmHelper.recordStitchCount(this, selectedCount);
            UmHelper.recordStitch(this);
            if (horizontal) {
                HorzStitchActivity_.intentBuilder(this).images(selectedImages).start();
            } else {
                StitchActivity_.intentBuilder(PictureActivity.this).images(selectedImages).start();
            }
        }
    }


    /**
     * Called by the subclass once the views are bound. A banner is loaded only when the remove-ad
     * flag is off and the server-ad flag is on. A non-empty cached image list opens the photo grid
     * first; otherwise the album list opens.
     */
    void initContent() {
        createFragments();
        if (!prefs.getHasRemoveAd().get()) {
            if (prefs.getHasAdByServer().get()) {
                loadAd();
            }
        }
        imageWork = new ImageWork(this);
        imageModels = (ArrayList<ImageModel>) ImageLoadUtils.getCache(this).get(ImageLoadUtils.CACHE_KEY);
        if (imageModels != null && imageModels.size() > 0) {
            showPhotoGrid(true);
        } else {
            showAlbum(true);
        }

    }

    /**
     * Adds a banner to adContainer and requests it. The listener shows the view in one override
     * and hides it in onAdFailedToLoad and in another override.
     */
    private void loadAd() {
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void c() {
                super.c();
                adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run before any show method, since all of them use these references.
     */
    public void createFragments() {
        photoGridFragment = PhotoGridFragment_.builder().build();
        albumFragment = AlbumFragment_.builder().build();
        viewerFragment = ViewerFragment_.builder().build();
    }

    /**
     * With init true, the grid is added to the empty container, with the cached list and the
     * orientation as arguments. Otherwise it replaces the current fragment, using the close
     * animation when leaving the viewer and the other animation pair when coming from the album.
     * It also removes the album and the viewer and drops the viewer reference, so a new viewer is
     * built next time. Both paths clear viewingImage and atRoot.
     */
    public void showPhotoGrid(boolean init) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (init) {
            Bundle args = new Bundle();
            args.putSerializable("data_key", imageModels);
            args.putBoolean("orientation_key", horizontal);
            photoGridFragment.setArguments(args);
            transaction.add(R.id.fragment_container, photoGridFragment).commit();
        } else {
            if (viewingImage) {
                transaction.setCustomAnimations(R.anim.activity_close_enter,
                        R.anim.activity_close_exit);
                transaction.replace(R.id.fragment_container, photoGridFragment);
            } else {
                transaction.setCustomAnimations(2131034127,
                        2131034124);
                transaction.replace(R.id.fragment_container, photoGridFragment);

            }
            transaction.remove(albumFragment);
            if (viewerFragment != null)
                transaction.remove(viewerFragment);
            viewerFragment = null;
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        viewingImage = false;
        atRoot = false;
    }

    /**
     * With init true, the album is added to the empty container; otherwise it replaces the current
     * fragment, and the grid and any viewer are removed. Both paths set atRoot.
     */
    public void showAlbum(boolean init) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (init) {
            transaction.add(R.id.fragment_container, albumFragment).commit();
        } else {
            transaction.setCustomAnimations(R.anim.activity_close_enter,
                    R.anim.activity_close_exit);
            transaction.replace(R.id.fragment_container, albumFragment);
            transaction.remove(photoGridFragment);
            if (viewerFragment != null)
                transaction.remove(viewerFragment);
            viewerFragment = null;
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        atRoot = true;
    }

    /**
     * Builds a new viewer each time with the given list and start position, replacing any earlier
     * viewer; the grid and album are removed from the container.
     */
    public void showViewer(int position, ArrayList<ImageModel> imageModels) {
        viewingImage = true;
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (viewerFragment != null)
            transaction.remove(viewerFragment);
        viewerFragment = null;
        viewerFragment = ViewerFragment_.builder().build();
        Bundle args = new Bundle();
        args.putSerializable("image_models", imageModels);
        args.putInt("enter_position", position);
        viewerFragment.setArguments(args);

        transaction.setCustomAnimations(2131034127,
                2131034124);
        transaction.replace(R.id.fragment_container, viewerFragment);
        transaction.remove(photoGridFragment);
        transaction.remove(albumFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Finds the strip view whose tag equals the model's id, as set in addThumbnail, and removes
     * only the first match.
     */
    public void removeThumbnail(ImageModel imageModel) {
        int i;
        for (i = 0; i < thumbnailContainer.getChildCount(); i++) {
            View thumbView = thumbnailContainer.getChildAt(i);
            String tag = (String) thumbView.getTag();
            if (tag.equals(imageModel.getId())) {
                thumbnailContainer.removeView(thumbView);
                break;
            }
        }
    }

    /**
     * Inflates one square thumbnail sized by thumbnail_wh, tags it with the image id for
     * removeThumbnail, appends it at the right end and loads the picture through imageWork.
     */
    public void addThumbnail(final ImageModel imageModel, int position) {
        final View v = LayoutInflater.from(this).inflate(
                R.layout.view_album_thumbnail, null, false);

        final ImageView closeImageView = (ImageView) v
                .findViewById(R.id.thumbnail_close);
        final ImageView image = (ImageView) v
                .findViewById(R.id.thumbnail_image);

        final int size = (int) getResources().getDimension(
                R.dimen.thumbnail_wh);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = 6;
        v.setLayoutParams(lp);
        v.setTag(imageModel.getId());

        thumbnailContainer.addView(v);
        imageWork.loadImage(imageModel.getPath(), image);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes a pick the same way a deselect event does; shiftPositionsAfter must run
                // before remove because it finds the model by indexOf.
                selectedCount--;
                photoGridFragment.updateSelectCount(imageModel, 0);
                shiftPositionsAfter(imageModel);
                selectedImages.remove(imageModel);
                thumbnailContainer.removeView(v);
                if (viewerFragment != null)
                    viewerFragment.updateSelectCount(imageModel, 0);
            }
        });
    }

    /**
     * Looks for a selected entry with the same id and puts the given instance at that index. True
     * tells onPicSelectEvent the image was already picked, and the swap ensures the event's own
     * instance is the one that the later indexOf and remove find.
     */
    public boolean replaceSelected(ImageModel model) {
        if (selectedImages != null && selectedImages.size() > 0) {
            for (ImageModel im : selectedImages) {
                if (im.getId().equals(model.getId())) {
                    int index = selectedImages.indexOf(im);
                    selectedImages.remove(im);

                    selectedImages.add(index, model);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lowers the stored index of each entry after the given one, never below 0: with A, B and C at
     * 1, 2 and 3, removing A leaves B at 1 and C at 2. If the model is absent, indexOf gives -1
     * and every entry is shifted.
     */
    public void shiftPositionsAfter(ImageModel model) {
        if (selectedImages != null && selectedImages.size() > 0) {
            int index = selectedImages.indexOf(model);
            for (int i = index + 1; i < selectedImages.size(); i++) {
                int newIndex = selectedImages.get(i).getIndex() - 1;
                newIndex = newIndex <= 0 ? 0 : newIndex;
                selectedImages.get(i).setIndex(newIndex);
            }
        }
    }

    public class EventHandle {
        @Subscribe
        public void onPicSelectEvent(PicSelectEvent event) {
            // An image that is already selected toggles off; a new image is added only while below
            // maxCount.
            if (!replaceSelected(event.getImageModel())) {
                if (selectedCount >= maxCount) {
                    // Below the 16 tier the popup opens, told whether the reward video was
                    // watched; at 16 only a message with the cap is shown.
                    if (maxCount != 16) {
                        PopupDialogActivity_.intent(PictureActivity.this)
                                .readRewardVideo(prefs.getReadRewardVideo().get()).a();
                    } else {
                        String str = getString(R.string.max_select_pics);
                        CommonUtils.showMessage(PictureActivity.this, String.format(str, maxCount));
                    }
                } else {
                    selectedCount++;
                    selectedImages.add(event.getImageModel());
                    // After the increment, selectedCount is the image's pick number, which is
                    // shown in the grid and the viewer.
                    photoGridFragment.updateSelectCount(event.getImageModel(), selectedCount);
                    if (viewerFragment != null)
                        viewerFragment.updateSelectCount(event.getImageModel(), selectedCount);
                    addThumbnail(event.getImageModel(), event.getPosition());
                    // Posted 100 ms later so the new thumbnail is laid out before fullScroll moves
                    // the strip to its right end.
                    thumbnailScroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            thumbnailScroll.fullScroll(View.FOCUS_RIGHT);
                        }
                    }, 100);
                }
            } else {
                if (selectedCount > 0) {
                    selectedCount--;
                    photoGridFragment.updateSelectCount(event.getImageModel(), 0);
                    if (viewerFragment != null)
                        viewerFragment.updateSelectCount(event.getImageModel(), 0);
                    shiftPositionsAfter(event.getImageModel());
                    selectedImages.remove(event.getImageModel());
                    removeThumbnail(event.getImageModel());
                }
            }
        }

        @Subscribe
        public void onAlbumSelectEvent(AlbumSelectEvent event) {
            // Changes the grid's existing argument bundle in place with the chosen album's images
            // before showing the grid again.
            Bundle args = photoGridFragment.getArguments();
            args.putSerializable("data_key", event.getImages());
            args.putBoolean("orientation_key", horizontal);
            showPhotoGrid(false);
        }

        @Subscribe
        public void onPhotoGridEvent(PhotoGridEvent event) {
            showAlbum(false);
        }

        @Subscribe
        public void onSaveEvent(SaveEvent event) {
            // Closes with no transition animation once a save event arrives.
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported under one name.
        umAgent.onPageStart(this, "PictureActivity");
        loadPrefs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        umAgent.onPageEnd(this, "PictureActivity");
    }

}
