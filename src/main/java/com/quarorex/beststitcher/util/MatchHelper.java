/*
 * Finds where consecutive screenshots overlap so they can be stitched into one long image, giving
 * each image a Point whose prePoint and postPoint are the rows (or columns, for the horizontal
 * variant) to keep. The pixel-matching path runs getMatchPoint, then getTabBar to measure an
 * identical bottom strip, then optionally checkDesc to detect reversed order, then getPoint for
 * each adjacent pair. getPoint scans rows with dealPixel and confirms a candidate with checkPixel.
 * Pixels are compared per RGB channel against a tolerance that is smaller on screens with density
 * below 2.0. The other two entry points skip matching and keep whole images, and one of them can
 * crop to a subtitle strip.
 */
package com.quarorex.beststitcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;
import com.quarorex.beststitcher.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 匹配工具类
 */
public class MatchHelper {
    /**
     * Used only to read the screen density that picks the colour tolerances.
     */
    private Context context;
    /**
     * Number of rows at the bottom of the earlier image, just above the cut-off bar, that getPoint
     * searches for the start of the overlap.
     */
    private int mMatchAreaHeight = 130;// 与上一张开始匹配，选取的帧头高度区域

    /**
     * A pixel matches only when every RGB channel difference is strictly below the active offset;
     * the two low-density values replace these when density is under 2.0.
     */
    private static final int OFFSET = 35;//通过间隔像素判断相似偏差
    private static final int TABBAR_OFFSET = 15;//用于判断tablebar偏差
    private static final int LOLW_DENSITY_OFFSET = 24;//小于2.0的密度下判断相似偏差
    private static final int LOLW_DENSITY_TABBAR_OFFSET = 13;//小于2.0的密度下判断tablebar偏差大小
    private static final int RBG_AVERAGE = 22;//颜色平均值

    /**
     * getPoint divides matched rows by this; at 1 the returned values equal pixel rows.
     */
    private float scale = 1.0f;

    public MatchHelper(Context context) {
        this.context = context;
        this.scale = 1f;
        this.mMatchAreaHeight = (int) (130 * scale);
    }

    /**
     * Needs at least two bitmaps, indexed in step with selectList. Each adjacent pair yields a
     * bottom cut for the upper image and a top cut for the lower one, and these are merged so
     * result holds one Point per image. Example with three images: pair 0-1 adds points for images
     * 0 and 1, then pair 1-2 sets image 1's postPoint and adds image 2's point.
     */
    public MatchResult getMatchPoint(List<Bitmap> list, List<LocalMedia> selectList, boolean isDESC) {
        ArrayList<Point> result = new ArrayList<>();
        // The bottom band where the first two images are identical is treated as a fixed bar and
        // left out of every comparison.
        int tabBar = getTabBar(list.get(0), list.get(1));
        if (isDESC) {
            // If the first pair does not show reversed order and a third image exists, the second
            // pair is tried. When reversed, both lists are reversed in place, so the caller sees
            // the new order, and the bar is measured again.
            boolean isReverseDescOrder = checkDesc(list.get(0), list.get(1), tabBar);
            if (!isReverseDescOrder && list.size() > 2) {
                isReverseDescOrder = checkDesc(list.get(1), list.get(2), tabBar);
            }

            if (isReverseDescOrder) {
                Collections.reverse(list);
                Collections.reverse(selectList);
                tabBar = getTabBar(list.get(1), list.get(0));
            }
        }
        for (int i = 0; i < list.size() - 1; i++) {
            Bitmap b1 = list.get(i);
            Bitmap b2 = list.get(i + 1);
            List<Point> points = getPoint(b1, b2, tabBar, mMatchAreaHeight, null);
            if (result.size() == 0) {
                // postPoint 0 means no overlap was found, so the first image is kept to its full
                // height.
                if (points.get(0).postPoint == 0) {
                    points.get(0).postPoint = list.get(i).getHeight();
                }
                result.add(points.get(0));
            } else {
                Point lastPoint = result.get(result.size() - 1);
                // A bottom cut at or above this image's top cut would leave nothing, so the full
                // height is used instead.
                if (points.get(0).postPoint <= lastPoint.prePoint) {
                    lastPoint.postPoint = list.get(i).getHeight();
                } else {
                    lastPoint.postPoint = points.get(0).postPoint;
                }
            }
            // Holds the lower image's top cut; its postPoint is filled in on the next pass.
            result.add(points.get(1));
        }

        return new MatchResult(result);
    }

    /**
     * 长截屏
     */
    public MatchResult getMatchPoint(List<Bitmap> screenshotList, boolean isDESC) {
        // Builds points without pixel matching: every image is kept whole, except in DESC mode.
        // There, each image after the first keeps only its bottom MyApplication.mSubtitleHeight
        // rows when that leaves at least mSubtitleMinHeight rows above. An empty list gives an
        // empty result.
        ArrayList<Point> result = new ArrayList<>();
        if (screenshotList.size() == 1) {
            Point point = new Point();
            point.prePoint = 0;
            point.postPoint = screenshotList.get(0).getHeight();
            result.add(point);
            return new MatchResult(result);
        }
        for (int i = 0; i < screenshotList.size(); i++) {
            Bitmap b1 = screenshotList.get(i);
            Point point = new Point();
            if (isDESC) {
                if (i == 0) {
                    point.prePoint = 0;
                    point.postPoint = b1.getHeight();
                } else {
                    point.postPoint = screenshotList.get(i).getHeight();
                    // Example: height 2000, subtitle height 200 and minimum 100 give 1800, which
                    // is at least 100, so rows 1800 to 2000 are kept; otherwise the whole image
                    // stays.
                    if (point.postPoint - MyApplication.mSubtitleHeight >= MyApplication.mSubtitleMinHeight) {
                        point.prePoint = point.postPoint - MyApplication.mSubtitleHeight;
                    } else {
                        point.prePoint = 0;
                    }
                }
            } else {
                point.prePoint = 0;
                point.postPoint = b1.getHeight();
            }
            result.add(point);
        }

        return new MatchResult(result);
    }

    /**
     * 横向长截屏
     */
    public MatchResult getMatchPointForHor(List<Bitmap> screenshotList, boolean isDESC) {
        // Keeps every image at its full width; prePoint and postPoint here are columns.
        ArrayList<Point> result = new ArrayList<>();
        if (screenshotList.size() == 1) {
            Point point = new Point();
            point.prePoint = 0;
            point.postPoint = screenshotList.get(0).getWidth();
            result.add(point);
            return new MatchResult(result);
        }
        for (int i = 0; i < screenshotList.size(); i++) {
            Bitmap b1 = screenshotList.get(i);
            Point point = new Point();
            point.prePoint = 0;
            point.postPoint = b1.getWidth();
            result.add(point);

        }

        return new MatchResult(result);
    }

    /**
     * @param b1        被比较图片
     * @param b2        比较图片
     * @param bottomCut 底部截断的高度
     * @return 是否需要反序
     */
    private boolean checkDesc(Bitmap b1, Bitmap b2, int bottomCut) {
        // Runs the match both ways. Each difference list ends up non-empty only when checkPixel
        // accepted a region in that direction, and then holds three channel differences per
        // sample. Returning true means the pair is in reverse order.
        ArrayList<Integer> listDiff1 = new ArrayList<>();
        ArrayList<Integer> listDiff2 = new ArrayList<>();
        int compareArea = mMatchAreaHeight;
        List<Point> points1 = getPoint(b1, b2, bottomCut, compareArea, listDiff1);
        List<Point> points2 = getPoint(b2, b1, bottomCut, compareArea, listDiff2);

        boolean isDesc = true;
        // A match in only one direction decides directly; no match either way keeps the current
        // order.
        if (listDiff1.size() > 0 && listDiff2.size() <= 0) {
            isDesc = false;
        } else if (listDiff1.size() <= 0 && listDiff2.size() > 0) {
            isDesc = true;
        } else if (listDiff1.size() <= 0 || listDiff2.size() <= 0) {
            isDesc = false;
        } else {
            int difference1 = 0;
            for (Integer i : listDiff1) {
                difference1 += i;
            }
            int difference2 = 0;
            for (Integer i : listDiff2) {
                difference2 += i;
            }

            // Exact matches (sum 0) win; equal sums prefer the direction with more samples;
            // otherwise the lower average difference wins.
            if (difference1 == 0 && difference2 != 0) {
                // 1 的差值总和是0，2的差值总和不是0
                isDesc = false;
            } else if (difference1 != 0 && difference2 == 0) {// 1 的差值总和不是0，2的差值总和是0
                isDesc = true;
            } else if (difference1 == difference2) {// 1 和2的差值总和相同，比较采样数
                if (listDiff2.size() >= listDiff1.size()) {
                    isDesc = false;
                } else {// 反序
                    isDesc = true;
                }
            } else {
                // 1和2的差值总和不同,比较平均差值
                float averageDiff1 = difference1 * 1.0f / listDiff1.size();
                // Example: a sum of 30 over 15 samples (2.0) against 24 over 6 (4.0) keeps the
                // order.
                float averageDiff2 = difference2 * 1.0f / listDiff2.size();
                if (averageDiff2 < averageDiff1) {
                    isDesc = true;
                } else {
                    isDesc = false;
                }
            }
        }

        // These checks override the verdict above: if b1-over-b2 gives a bottom cut or top cut of
        // 0 while b2-over-b1 gives a non-zero value, the pair is treated as reversed.
        if (points1.get(0).postPoint == 0 && points2.get(0).postPoint != 0) {
            isDesc = true;
        }
        if (points1.get(1).prePoint == 0 && points2.get(1).prePoint != 0) {
            isDesc = true;
        }
        return isDesc;
    }

    /**
     * 从下往上找系统tab bar的距离
     *
     * @param b1 图片1
     * @param b2 图片2
     * @return tab bar距离底部的距离, 0为无tab bar
     */
    public int getTabBar(Bitmap b1, Bitmap b2) {
        // Compares the two images row by row from the bottom, sampling every 30 px from the right
        // edge. It returns how many rows lie below the first row with a channel difference at or
        // above the tolerance. Example: height 2000 with the first difference at row 1849 gives
        // 150. Differing widths, or no difference at all, give 0.
        try {
            int w = b1.getWidth();
            int h = b1.getHeight();
            int w2 = b2.getWidth();
            if (w != w2) {
                return 0;
            }
            int offset = TABBAR_OFFSET;
            //小于2.0的密度下判断tablebar偏差大小
            double density = CommonUtils.getPixelDensity(context);
            if (density < 2.0) {
                offset = LOLW_DENSITY_TABBAR_OFFSET;
            }
            //从下往上找系统tab bar的距离
            for (int y = h - 1; y > 0; y--) {
                for (int x = w - 1; x > 0; x -= 30) {
                    int pixel1 = b1.getPixel(x, y);
                    int pixel2 = b2.getPixel(x, y);
                    int red1 = (pixel1 & 0xff0000) >> 16;
                    int red2 = (pixel2 & 0xff0000) >> 16;
                    int red = Math.abs(red1 - red2);
                    int green1 = (pixel1 & 0xff00) >> 8;
                    int green2 = (pixel2 & 0xff00) >> 8;
                    int green = Math.abs(green1 - green2);
                    int blue1 = pixel1 & 0xff;
                    int blue2 = pixel2 & 0xff;
                    int blue = Math.abs(blue1 - blue2);
                    if (red >= offset || green >= offset || blue >= offset) {
                        return h - 1 - y >= 0 ? h - 1 - y : 0;
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // getPixel throws IllegalArgumentException when a coordinate falls outside b2, so a
            // shorter b2 also yields 0.
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * 通过像素比较切割长图点
     *
     * @param b1             前
     * @param b2             后
     * @param bottomCut      切掉底部高度
     * @param compareArea    比较的区域范围
     * @param differenceList 记录像素差值，可为null
     * @return 两张图的切割点
     */
    public List<Point> getPoint(Bitmap b1, Bitmap b2, int bottomCut, int compareArea, ArrayList<Integer> differenceList) {
        // Always returns two points: index 0 carries b1's bottom cut in postPoint and index 1
        // carries b2's top cut in prePoint. Both stay 0 when widths differ or no match is found.
        List<Point> result = new ArrayList<>();
        Point point1 = new Point();
        Point point2 = new Point();
        int w1 = b1.getWidth();
        int h1 = b1.getHeight();
        int w2 = b2.getWidth();
        int h2 = b2.getHeight();
        if (w1 != w2) {
            result.add(point1);
            result.add(point2);
            return result;
        }
        int offset = OFFSET;
        //小于2.0的密度下判断相似偏差
        double density = CommonUtils.getPixelDensity(context);
        if (density < 2.0) {
            offset = LOLW_DENSITY_OFFSET;
        }
        // Only rows above the bar are compared. Example: h1 2000, bottomCut 150 and compareArea
        // 130 give y1 from 1720 to 1849.
        int h1_end = h1 - bottomCut;
        int h2_end = h2 - bottomCut;
        int y1_start = h1_end - compareArea;
        if (y1_start <= 0) {
            y1_start = 0;
        }

        // y1 ascends, so the first accepted row is the highest one in the search band, which gives
        // the largest overlap; each y1 is tried against every row of b2 above its bar.
        for (int y1 = y1_start; y1 < h1_end; y1++) {
            for (int y2 = 0; y2 < h2_end; y2++) {
                int x = 0;
                // A row passes the quick test only when each sample, taken every 50 px, matches.
                // Only then is the whole region below y1, of height h1_end - y1, checked.
                while (x < w1 && dealPixel(b1, b2, x, y1, y2, offset)) {
                    x += 50;
                    //          比较一行
                    if (x >= w1 && checkPixel(b1, b2, y1, y2, offset, w1, h1_end - y1, differenceList)) {
                        point1.postPoint = (int) (y1 / scale);
                        point2.prePoint = (int) (y2 / scale);
                        result.add(point1);
                        result.add(point2);
                        return result;
                    }
                }
            }

        }

        result.add(point1);
        result.add(point2);
        return result;
    }

    /***
     * 处理像素，判断两个像素是否相似
     * @return 相似返回true
     */
    private boolean dealPixel(Bitmap b1, Bitmap b2, int x, int y1, int y2, int offset) {
        // Alpha is masked out; only the RGB channels are compared.
        boolean callBack = false;
        //px指的是必备的像素素材
        int pixel1 = b1.getPixel(x, y1);
        //px2指的是比较像素素材，用于比较相似点
        int pixel2 = b2.getPixel(x, y2);

        //获取像素点颜色
        int red1 = (pixel1 & 0xff0000) >> 16;
        int red2 = (pixel2 & 0xff0000) >> 16;
        //根据像素点颜色值取绝对值
        int red = Math.abs(red1 - red2);
        int green1 = (pixel1 & 0xff00) >> 8;
        int green2 = (pixel2 & 0xff00) >> 8;

        int green = Math.abs(green1 - green2);
        int blue1 = pixel1 & 0xff;
        int blue2 = pixel2 & 0xff;
        int blue = Math.abs(blue1 - blue2);

        //开始比较像素，获取两个像素的误差率，判重合点
        if (red < offset && green < offset && blue < offset) {
            callBack = true;
        } else {
            callBack = false;
        }
        return callBack;
    }

    /**
     * 比较两张图从y1、y2开始的区域是否相似
     */
    private boolean checkPixel(Bitmap b1, Bitmap b2, int y1, int y2, int offset, int w1, int h, ArrayList<Integer> differenceList) {
        // Samples a region of height h starting one row below y1 and y2, every 10 rows and every
        // 50 px, and fails on the first channel difference at or above offset. On success
        // differenceList keeps every sampled difference; on failure it is cleared, so callers read
        // a non-empty list as an accepted match.
        boolean callBack = true;
        //如果高度是0，则认为不是重合点
        if (h == 0) {
            callBack = false;
        }
        try {
            //用于调整像素行跳跃数，现在为10
            int nY = 10;
            for (int i = 1; i < h; i += nY) {
                for (int x = 0; x < w1; x += 50) {
                    // Forces a last sample near the bottom edge of the region. Example: h 130
                    // samples rows 1 to 121, then jumps to 128 because 131 passes 130 with 9 rows
                    // left.
                    if (i + nY > h && h - i > 5) {
                        i = h - 2;
                    }

                    //px指的是必备的像素素材
                    int pixel1 = b1.getPixel(x, i + y1);
                    int pixel2 = b2.getPixel(x, i + y2);

                    //获取像素点颜色
                    int red1 = (pixel1 & 0xff0000) >> 16;
                    int red2 = (pixel2 & 0xff0000) >> 16;
                    //根据像素点颜色值取绝对值
                    int red = Math.abs(red1 - red2);
                    int green1 = (pixel1 & 0xff00) >> 8;
                    int green2 = (pixel2 & 0xff00) >> 8;

                    int green = Math.abs(green1 - green2);
                    int blue1 = pixel1 & 0xff;
                    int blue2 = pixel2 & 0xff;
                    int blue = Math.abs(blue1 - blue2);
                    //开始比较像素，获取两个像素的误差率，判重合点
                    if (differenceList != null) {
                        differenceList.add(red);
                        differenceList.add(green);
                        differenceList.add(blue);

                    }
                    // 如果差别达到offset则直接返回
                    if (red >= offset || green >= offset || blue >= offset) {
                        callBack = false;
                        if (differenceList != null) {
                            differenceList.clear();
                        }
                        return callBack;
                    }
                }
            }
            // 不是重合点时清空差值记录
            if (!callBack && differenceList != null) {
                differenceList.clear();
            }
        } catch (IllegalArgumentException e) {
            // A region that runs past either image is no match.
            callBack = false;
            if (differenceList != null) {
                differenceList.clear();
            }
        }

        return callBack;
    }


    /**
     * Bounds kept from one image: prePoint is the first row (or column) and postPoint the end.
     * They are written to a Parcel in the same order the Parcel constructor reads them back.
     */
    public static class Point implements Parcelable {
        public int prePoint;
        public int postPoint;

        public Point() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.prePoint);
            dest.writeInt(this.postPoint);
        }

        protected Point(Parcel in) {
            this.prePoint = in.readInt();
            this.postPoint = in.readInt();
        }

        public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
            @Override
            public Point createFromParcel(Parcel source) {
                return new Point(source);
            }

            @Override
            public Point[] newArray(int size) {
                return new Point[size];
            }
        };

        @Override
        public String toString() {
            return "Point{" +
                    "prePoint=" + prePoint +
                    ", postPoint=" + postPoint +
                    '}';
        }
    }

    /**
     * Inner, non-static class, so it can only be constructed through a MatchHelper instance.
     */
    public class MatchResult {
        public ArrayList<Point> matchLocs = new ArrayList<>();

        public MatchResult(ArrayList<Point> matchLocs) {
            this.matchLocs = matchLocs;
        }

    }

}
