/*
 * Builds the final stitched bitmap from the shared MyApplication.bitmapList and matchLocList and
 * saves it. The label given to the constructor picks how the picture is put together and which
 * subfolder receives it. getMosaicSave checks the free-save limit before calling goSave, whose
 * worker thread writes the file, updates the counter and opens PicSaveResultActivity.
 * PicEditMosaicFragment also uses getBitmapHor to render a horizontal stitch at a chosen height.
 * close drops the activity reference.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import base.utils.CommonPrefs;
import base.utils.MyLogUtil;

import com.lxj.xpopup.XPopup;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.ui.dialog.PeriodFinishDialog;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.FileHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveUtil {
    private String mMeFrom;
    private Activity mActivity;

    public SaveUtil(Activity activity, String meFrom) {
        mMeFrom = meFrom;
        mActivity = activity;
    }

    /**
     * Same check as in the mosaic screen: saves when the user status flag is set or fewer than
     * TOTAL_FREE_SAVE_TIMES saves are used; otherwise it logs the VIP popup event and shows
     * PeriodFinishDialog.
     */
    public void getMosaicSave() {
        if (TextUtils.isEmpty(mMeFrom)) {
            return;
        }
        if (MyUtil.getUserStatus() || MyUtil.getPicSaveTimes() < CommonPrefs.TOTAL_FREE_SAVE_TIMES) {
            goSave();
        } else {
            MyUtil.onEvent(CommonPrefs.EVENT_ID.POP_VIP_SHOW, mMeFrom);
            new XPopup.Builder(mActivity).hasStatusBarShadow(true)
                    .asCustom(new PeriodFinishDialog(mActivity, mMeFrom))
                    .show();
        }
    }

    public void goSave() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap resultPic = null;
                File fileDirectories = null;
                // Vertical sources cut each bitmap at its match location; cutBitmap returns the
                // summed height, and the pieces are combined at screen width.
                if (mMeFrom.equals("\u957f\u56fe\u62fc\u63a5")) {
                    fileDirectories = FileHelper.getStitchFile("LongPic");
                    ArrayList<Bitmap> pieceBitmaps = new ArrayList<>();
                    int totalHeight = BitmapUtils.cutBitmap(MyApplication.matchLocList, MyApplication.bitmapList, pieceBitmaps);
                    resultPic = BitmapUtils.combineImage(CommonUtils.getScreenWidth(MyApplication.getInstance()), totalHeight, pieceBitmaps, MyUtil.getRemoveWaterMark());
                } else if (mMeFrom.equals("\u6a2a\u56fe\u62fc\u63a5")) {
                    fileDirectories = FileHelper.getStitchFile("Horizontal");
                    resultPic = getBitmapHor(MyUtil.getRemoveWaterMark());
                } else if (mMeFrom.equals("\u5b57\u5e55\u62fc\u63a5")) {
                    fileDirectories = FileHelper.getStitchFile("Subtitle");
                    ArrayList<Bitmap> pieceBitmaps = new ArrayList<>();
                    int totalHeight = BitmapUtils.cutBitmap(MyApplication.matchLocList, MyApplication.bitmapList, pieceBitmaps);
                    resultPic = BitmapUtils.combineImage(CommonUtils.getScreenWidth(MyApplication.getInstance()), totalHeight, pieceBitmaps, MyUtil.getRemoveWaterMark());
                } else if (mMeFrom.equals("\u7f51\u9875\u957f\u622a\u56fe")) {
                    fileDirectories = FileHelper.getStitchFile("Web");
                    Bitmap ba = MyApplication.bitmapList.get(0);
                    List<Bitmap> list = new ArrayList<>();
                    list.add(ba);
                    resultPic = BitmapUtils.combineImage(ba.getWidth(), ba.getHeight(), list, MyUtil.getRemoveWaterMark());
                } else {
                    fileDirectories = FileHelper.getStitchFile();
                    MyLogUtil.e("mMeFrom no default!");
                }


                File file = FileHelper.savePicFile(mActivity, resultPic, fileDirectories);
                if (file == null) {
                    return;
                }
                // Recycled only after a file exists, since a failed save returns above.
                BitmapUtils.recycleBitmap(resultPic);
                if (!MyUtil.getUserStatus()) {
                    MyUtil.setPicSaveTimes(MyUtil.getPicSaveTimes() + 1);
                }
                MyUtil.onEvent(CommonPrefs.EVENT_ID.SAVE, mMeFrom);
                Intent intent = new Intent();
                intent.putExtra("meFrom", mMeFrom);
                intent.putExtra("picPath", file.getAbsolutePath());
                MyUtil.startNewActivity(intent, PicSaveResultActivity.class);
            }
        }).start();
    }

    /**
     * Renders at the height of the pictures in bitmapList (all decoded at one height), so each piece
     * keeps its proportions.
     */
    public Bitmap getBitmapHor(boolean removeMark) {
        ArrayList<Bitmap> pieceBitmaps = new ArrayList<>();
        int bitmapH = MyApplication.bitmapList.get(0).getHeight();
        int totalWidth = BitmapUtils.cutBitmapForHor(MyApplication.matchLocList, MyApplication.bitmapList, pieceBitmaps);
        return BitmapUtils.getResultPicForHor(totalWidth, bitmapH, pieceBitmaps, removeMark);
    }

    /**
     * Uses target_h instead of the first bitmap's height; the mosaic screen passes the on-screen
     * height from getHorStitchViewHeight.
     */
    public Bitmap getBitmapHor(boolean removeMark, int target_h) {
        ArrayList<Bitmap> pieceBitmaps = new ArrayList<>();
        int totalWidth = BitmapUtils.cutBitmapForHorNew(target_h, MyApplication.matchLocList, MyApplication.bitmapList, pieceBitmaps);
        return BitmapUtils.getResultPicForHor(totalWidth, target_h, pieceBitmaps, removeMark);
    }

    public void close() {
        mActivity = null;
    }
}
