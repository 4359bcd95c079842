/*
 * Custom home-screen tile that starts a stitching flow when tapped. Its XML attributes choose the
 * title, two icons, whether it works in shot mode and whether picking allows multiple images. bind
 * must attach the host HomeActivity and the image cap before launch runs, since launch uses both.
 * launch either gathers a burst of recent images and opens StitchActivity_, or opens
 * PictureActivity_; on a SecurityException it asks for storage permission instead.
 * onPermissionResult repeats the matching launch once the permissions are granted.
 */
package com.quarorex.beststitcher.ui.home.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.components.stat.UmHelper;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity_;
import com.quarorex.beststitcher.ui.home.HomeActivity;
import com.quarorex.beststitcher.ui.stitch.StitchActivity_;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.ImageLoadUtils;

import java.util.ArrayList;

public class StitchButton extends FrameLayout {

    /**
     * The four view fields are not assigned in this class; StitchButton_ sets them after inflating
     * its layout.
     */
    ImageView iconView;

    ImageView secondIconView;

    TextView titleView;

    LinearLayout container;

    private String title;
    private int iconResId;
    private int secondIconResId;
    private HomeActivity activity;

    private int maxCount;
    /**
     * 0 for the picker flow and 1 for shot mode; onPermissionResult matches the request code
     * against these values.
     */
    private int permissionRequestCode = 0;
    private String[] permissions =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean isShotMode = false;
    private boolean isMultiple = false;

    private ArrayList<ImageModel> shotImages = new ArrayList<>();


    public StitchButton(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public StitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public StitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Without attrs, as with the one-argument constructor, the title stays null and both icon ids
     * stay 0.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices into R.styleable.StitchButton
            TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.StitchButton);
            title = tArray.getString(0);
            // -1 is the fallback when the icon attribute is missing.
            iconResId = tArray.getResourceId(1, -1);
            secondIconResId = tArray.getResourceId(2, -1);
            isShotMode = tArray.getBoolean(3, false);
            isMultiple = tArray.getBoolean(4, false);
            tArray.recycle();
        }

        // Computed after the attributes are read, so it follows the shot-mode attribute: true
        // gives 1, false gives 0.
        permissionRequestCode = isShotMode ? 1 : 0;
    }

    public void bind(HomeActivity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
        // Uses the view fields, so the layout must already be inflated and its views looked up.
        titleView.setText(title);
        iconView.setImageResource(iconResId);
        secondIconView.setImageResource(secondIconResId);
    }

    public void launch() {
        // A SecurityException thrown while checking access, loading images or starting an activity
        // leads to the permission dialog instead of a crash.
        try {
            ImageLoadUtils.checkStorageAccess(getContext());

            if (isShotMode) {
                UmHelper.onShotStitchClick(getContext());
                shotImages.clear();
                shotImages = getShotImage();
                StitchActivity_.intentBuilder(getContext()).shotMode(true).imageList(shotImages).start();
                // The transition uses the activity set by bind.
                activity.overridePendingTransition(R.anim.abc_slide_in_right, R.anim.abc_slide_out_left);

            } else {
                if (isMultiple) {
                    UmHelper.onMultipleStitchClick(getContext());

                } else {
                    UmHelper.onSingleStitchClick(getContext());
                }


                PictureActivity_.builder(getContext()).multiple(isMultiple).start();
                activity.overridePendingTransition(R.anim.abc_slide_in_right, R.anim.abc_slide_out_left);
            }
        } catch (SecurityException ex) {
            requestStoragePermission(activity);
        }
    }

    // Collects the leading images whose time gap to the previous one stays small, up to maxCount.
    public ArrayList<ImageModel> getShotImage() {
        ArrayList<ImageModel> allImageModels = ImageLoadUtils.loadImages(getContext());
        ArrayList<ImageModel> shotImageModels = new ArrayList<>();
        // i counts the images taken. Since the loop stops at the first rejection, i - 1 is also
        // the index of the previous image.
        int i = 0;
        for (ImageModel model : allImageModels) {
            if (i == 0) {
                shotImageModels.add(model);
                i += 1;
            } else if (((allImageModels.get(i - 1).getTime() - model.getTime()) / 60) <= 1 && shotImageModels.size() < maxCount) {
                shotImageModels.add(model);
                i += 1;
            } else {
                return shotImageModels;
            }
        }

        // Reached when every image passed or the gallery was empty, which gives an empty list.
        return shotImageModels;
    }


    public void requestStoragePermission(final Activity activity) {
        // The system permission request is made only from the dialog's listener. It reuses the
        // request code set from the shot-mode attribute.
        CommonUtils.showConfirmDialog(
                activity,
                activity.getString(R.string.common_request_storage_permission_title),
                activity.getString(R.string.common_request_storage_permission_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
                    }
                }
        );
    }

    /**
     * Acts only when every permission was granted and the request code matches the shotMode flag.
     * Code 0 with shotMode false reopens the picker, and code 1 with shotMode true rebuilds the
     * burst and opens the stitch screen. Any other combination does nothing, and isMultiple comes
     * from this button, not from the caller.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults, boolean shotMode) {
        if ((requestCode == 0) && CommonUtils.isAllGranted(grantResults) && !shotMode) {
            PictureActivity_.builder(getContext()).multiple(isMultiple).start();
            activity.overridePendingTransition(R.anim.abc_slide_in_right, R.anim.abc_slide_out_left);
        } else if ((requestCode == 1) && CommonUtils.isAllGranted(grantResults) && shotMode) {
            shotImages.clear();
            shotImages = getShotImage();
            StitchActivity_.intentBuilder(getContext()).shotMode(true).imageList(shotImages).start();
            activity.overridePendingTransition(R.anim.abc_slide_in_right, R.anim.abc_slide_out_left);
        }
    }

}
