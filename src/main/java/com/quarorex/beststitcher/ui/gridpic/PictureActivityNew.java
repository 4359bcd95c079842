/*
 * Launches a multi-select image picker as soon as the activity starts, and sends the chosen images
 * on to an editing screen. The "meFrom" intent extra picks both the selection limit and the
 * follow-up screen. getWeChatStyle, called from initUI, builds the theme and style objects that
 * initData hands to the picker builder, so those fields stay null unless initUI has already run.
 * Picked media are copied into the shared MyApplication.extraImageList before the editor starts.
 * The activity also observes BaseManager and closes itself on an "actionFinishMe" notification.
 */
package com.quarorex.beststitcher.ui.gridpic;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import base.BaseManager;
import base.ui.MyBaseActivity;
import base.utils.MyComUtil;
import base.utils.MyToastUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.stitch.PicEditListIndexForHorActivity;
import com.quarorex.beststitcher.ui.stitch.PicEditListIndexForLongActivity;
import com.quarorex.beststitcher.ui.stitch.PicEditListIndexForSubtitleActivity;
import com.quarorex.beststitcher.util.GlideEngine;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PictureActivityNew extends MyBaseActivity implements Observer {
    private static final String TAG = PictureActivityNew.class.getSimpleName();
    /**
     * Mode string read from the "meFrom" extra; if it is null or empty, the activity finishes
     * without opening the picker.
     */
    private String meFrom;
    /**
     * Stays 1 when meFrom matches none of the switch cases, so the picker then allows a single
     * image.
     */
    private int maxSelectNum = 1;
    /**
     * Editor screen to open after selection; null when meFrom is unrecognised, in which case the
     * result handler shows a toast instead of navigating.
     */
    private Class mJumpActivity = null;

    @Override
    protected void initUI() {
        themeId = R.style.picture_WeChat_style;

        isWeChatStyle = true;
        // Built with the no-argument constructor and passed to the picker unchanged, so launch and
        // exit animations come from that constructor.
        mWindowAnimationStyle = new PictureWindowAnimationStyle();

        // Fills mPictureParameterStyle and mCropParameterStyle, which initData passes to the
        // picker builder.
        getWeChatStyle();
    }


    @Override
    protected void onDestroy() {
        // Unregisters before destruction so BaseManager no longer calls update on this activity
        // after it is gone.
        BaseManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Registration happens before the empty-extra check, so even an early finish goes through
        // onDestroy, which removes the observer.
        BaseManager.getInstance().addObserver(this);
        meFrom = getIntent().getStringExtra("meFrom");
        if (TextUtils.isEmpty(meFrom)) {
            // The return stops the picker from launching for a missing mode.
            finishMe();
            return;
        }
        // There is no default branch: for example, an unknown value opens the picker with
        // maxSelectNum 1 and a null mJumpActivity, so confirming a selection only shows the toast.
        switch (meFrom) {
            case "长图拼接":
                maxSelectNum = 9;
                mJumpActivity = PicEditListIndexForLongActivity.class;
                break;
            case "横图拼接":
                maxSelectNum = 9;
                mJumpActivity = PicEditListIndexForHorActivity.class;
                break;
            case "字幕拼接":
                maxSelectNum = 15;
                mJumpActivity = PicEditListIndexForSubtitleActivity.class;
                break;
        }
        // The picker runs on top of this activity and reports its outcome asynchronously through
        // MyResultCallback, either onResult or onCancel.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .isWeChatStyle(isWeChatStyle)
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 自定义相册启动退出动画
                .setRecyclerAnimationMode(animationMode)// 列表动画效果
                .isWithVideoImage(false)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(MyComUtil.minSelectPicNum)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)// Android Q上是否关闭宽高对换
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// Android Q上是否关闭视频宽高对换
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 选择(裁剪页视频)界面的方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .synOrAsy(true)//同步true或异步false 压缩
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(new MyResultCallback());
    }

    /**
     * The style fields below are filled by getWeChatStyle and only read by the builder chain in
     * initData.
     */
    private PictureParameterStyle mPictureParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;
    private PictureCropParameterStyle mCropParameterStyle;
    private boolean isWeChatStyle;
    private int themeId;

    private void getWeChatStyle() {
        // 相册主题
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(getContext(), R.color.black_333333);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.mipmap.pull_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.mipmap.pull_down;
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.ic_back_black;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(getContext(), R.color.black_333333);
        // 相册右侧按钮字体颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(getContext(), R.color.white);
        // Set to the same white as the default text colour, so the right button text does not
        // change colour when images are selected.
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(getContext(), R.color.white);
        // 完成按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册文件夹列表项样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 微信样式 选择按钮样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 微信样式 相册标题背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 微信样式 预览右下角样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_num_selector_bottom_right;
        // 微信 母包裹 左边返回样式
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.mipmap.ic_back_black;

        // 底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(getContext(), R.color.grey_F7F7F7);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getContext(), R.color.black_333333);
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getContext(), R.color.grey_B4B5B8);
        // 相册列表已完成色值(已完成 可点击色值)
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getContext(), R.color.white);
        // 相册列表未完成色值(请选择 不可点击色值)
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getContext(), R.color.white);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getContext(), R.color.grey_F7F7F7);
        // 外部预览删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮字体颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getContext(), R.color.black_333333);
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        // The same colour value is reused as the third argument of the crop style below.
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // The first text labels the finish button while nothing is selected; the second is used
        // once there is a selection, with isCompleteReplaceNum enabled below.
        mPictureParameterStyle.pictureUnCompleteText = getString(R.string.my_picture_send);
        mPictureParameterStyle.pictureCompleteText = getString(R.string.my_picture_send_num);

        // 是否替换完成按钮文字
        mPictureParameterStyle.isCompleteReplaceNum = true;

        // 标题栏文字大小
        mPictureParameterStyle.pictureTitleTextSize = 18;
        // 右侧按钮文字大小
        mPictureParameterStyle.pictureRightTextSize = 12;
        // 预览界面底部文字大小
        mPictureParameterStyle.picturePreviewTextSize = 15;
        // 预览界面选中按钮文字大小
        mPictureParameterStyle.pictureWeChatPreviewSelectedTextSize = 15;

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(getContext(), R.color.black_333333),
                ContextCompat.getColor(getContext(), R.color.black_333333),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(getContext(), R.color.white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }
    int position = 0;

    @Override
    public void update(Observable o, Object arg) {
        // Only String arguments are checked; any other notification from BaseManager is ignored.
        if (arg instanceof String) {
            if (arg.equals("actionFinishMe")) {
                finishMe();
            }
        }
    }

    /**
     * Inner class, so it reads mJumpActivity and calls finishMe on the enclosing activity.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        @Override
        public void onResult(List<LocalMedia> result) {
            // The loop only logs each item's compression, crop, original and size details; it does
            // not change the result.
            for (LocalMedia media : result) {
                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "原图:" + media.getPath());
                Log.i(TAG, "是否裁剪:" + media.isCut());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                Log.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(TAG, "Size: " + media.getSize());
            }
            // Clearing before adding makes the shared list hold only this selection, with no
            // images left over from an earlier run.
            MyApplication.extraImageList.clear();
            MyApplication.extraImageList.addAll(result);

            // Reached when meFrom was not one of the three known modes.
            if (mJumpActivity == null) {
                MyToastUtils.show("mJumpActivity is null !");
            } else {
                // This activity is not finished here; it closes later on cancel or on an
                // "actionFinishMe" notification.
                MyUtil.startNewActivity(mJumpActivity);
            }
        }

        @Override
        public void onCancel() {
            // Backing out of the picker also closes this host activity, so the user does not land
            // on its empty layout.
            finishMe();
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    /**
     * Returns the activity itself; getWeChatStyle uses it for ContextCompat colour lookups.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Set in the field initialiser, so it already holds the default animation type when initData
     * passes it to setRecyclerAnimationMode.
     */
    private int animationMode = AnimationType.DEFAULT_ANIMATION;


    @Override
    protected int initContentView() {
        // Layout id returned to the base activity, which uses it as the content view.
        return R.layout.activity_picture_new;
    }
}
