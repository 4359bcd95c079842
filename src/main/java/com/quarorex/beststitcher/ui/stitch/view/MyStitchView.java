/*
 * Stitches bitmaps vertically: each bitmap gives the band of rows from prePoint to postPoint of
 * its matching Point, and the bands are stacked from the top. setImageResource computes the full
 * size into the static MyApplication.width and MyApplication.height, which onMeasure and
 * getResultPic read, so every view using those fields shares one size. When modeWidthMatch is
 * false, each bitmap is resized to that width and its cut points are scaled by the same factor.
 * After each on-screen draw the listener is told of success; getResultPic sets booFromGetResult so
 * its offscreen draw skips that call.
 */
package com.quarorex.beststitcher.ui.stitch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import base.BaseResultListen;
import base.utils.MyLogUtil;

import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.MatchHelper;

import java.util.ArrayList;
import java.util.List;

public class MyStitchView extends View{

	private int padding = 0;
	private List<Bitmap> bitmaps;
	/**
	 * Indexed in step with bitmaps, so it needs a Point for every bitmap.
	 */
	private List<MatchHelper.Point> matchLocs = new ArrayList<MatchHelper.Point>();
	private boolean modeWidthMatch = true;
	/**
	 * mBitmapScale and wRatio are recomputed per bitmap inside drawSrc; the fields only carry
	 * values between its steps.
	 */
	private float mBitmapScale;
	private int wRatio;
	private boolean booFromGetResult;		//是否从getResultPic来
	private BaseResultListen mListen;

	public MyStitchView(Context context) {
		super(context);
	}

	public MyStitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyStitchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListen(BaseResultListen mListen){
		this.mListen = mListen;
	}

	public void setImageResource(List<Bitmap> bitmaps, List<MatchHelper.Point> matchLocs, 
			boolean modeWidthMatch){
		setImageResource(bitmaps, matchLocs, modeWidthMatch, 0);
	}
	
	public void setImageResource(List<Bitmap> imageList, List<MatchHelper.Point> matchLocs, 
			boolean modeWidthMatch, int imagePadding){
		this.bitmaps = imageList;
		this.matchLocs = matchLocs;
		this.modeWidthMatch = modeWidthMatch;
		this.padding = imagePadding;
		
		if(modeWidthMatch){
			//修改宽度 As the New long image
			MyApplication.width = CommonUtils.getScreenWidth(MyApplication.getInstance());
		}else{
			//修改宽度,As the singleton image
			MyApplication.width = CommonUtils.getScreenWidth(MyApplication.getInstance())
					- CommonUtils.dp2px(MyApplication.getInstance(), MyApplication.picForListWidth);
		}
		
		//根据图片大小，修改长度 
		int tempHeight = 0;
		for(int i=0;i<bitmaps.size();i++){
			Bitmap imageResource = bitmaps.get(i);
			int oldHeight = imageResource.getHeight();			
			MatchHelper.Point point = matchLocs.get(i);
			int left = point.prePoint;
			
			int right = point.postPoint;
			//目标后期缩放
			if(!modeWidthMatch){
				// Factors outside the open range 0 to 1 leave the height and cut points unscaled;
				// a left of 0 stays 0 either way.
				float scale = BitmapUtils.adjustBitmapToGetScale(imageResource, MyApplication.width);
				if(scale > 0 && scale < 1)
					oldHeight = (int) (oldHeight * scale);
				if(left > 0 && scale > 0 && scale < 1)
					left = (int) (left * scale);
				if(scale > 0 && scale < 1)
					right = (int) (right * scale);
			}
			// For prePoint 200 and postPoint 800 the band is 600 rows; for prePoint 200, postPoint
			// 0 and height 1000 it runs to the bottom, 800 rows.
			int resHeight = left < right? (right - left) :( oldHeight - left);
			//计算总高度
			tempHeight += resHeight;
		}
		MyApplication.height = tempHeight;
		// requestLayout makes onMeasure pick up the new static size.
		invalidate();
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSrc(canvas, padding);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MyApplication.width, MyApplication.height);
	}

	private void drawSrc(Canvas canvas, int padding) {
		if(bitmaps != null && bitmaps.size() > 0){
			int desTop = 0;

			for(int i = 0;i<bitmaps.size();i++){
				Bitmap bitmap = bitmaps.get(i);
				// The scale is read from the original bitmap before it is replaced by its resized
				// copy; wRatio is an int quotient, so a 2500-pixel bitmap and width 1080 give 2.
				if(!modeWidthMatch){
					//不匹配宽度时，进行缩放，先计算每个图片缩放包含多少个相邻像素点
					wRatio = (int) Math.ceil(bitmap.getWidth()/MyApplication.width);
					//压缩图片
					mBitmapScale = BitmapUtils.adjustBitmapToGetScale(bitmap, MyApplication.width);
					bitmap = BitmapUtils.adjustBitmap(bitmap, MyApplication.width);
				}
				
				MatchHelper.Point point = matchLocs.get(i);
				int left = point.prePoint;
				int right = point.postPoint;
				if(!modeWidthMatch){
					//目标后期缩放
					if(left > 0 && mBitmapScale > 0 && mBitmapScale < 1)
						left = (int) (left * mBitmapScale);
					if(mBitmapScale > 0 && mBitmapScale < 1)
						right = (int) (right * mBitmapScale);
				}

				//结束位置不大于开始位置时，取整个bitmap高
				if(left >= right)
					right = bitmap.getHeight();
				// With right moved to the bitmap bottom this matches the band height used in
				// setImageResource.
				int viewHeight = right - left;
				if(!modeWidthMatch){
					if(wRatio > 1)
						viewHeight /= wRatio;
				}

				//绘制原图中的内容
				Rect src = new Rect();
				src.left = 0;
				src.top = left;
				src.right = bitmap.getWidth();
				src.bottom = src.top + viewHeight;

				Rect des = new Rect();

				des.left = padding;
				des.top = desTop;
				// Each band spans the view width less the padding on both sides, with the src rows
				// scaled to fit.
				des.right = getWidth() - padding;
				des.bottom = des.top + viewHeight;
				// Only the heights shrink; the tops stay where they are.
				if(!modeWidthMatch && wRatio > 1){
					src.bottom = src.top + (src.bottom - src.top) / wRatio;
					des.bottom = des.top + (des.bottom - des.top) / wRatio;
				}
				canvas.drawBitmap(bitmap, src, des, null);
				// The next band starts right below the height actually drawn.
				desTop += des.bottom - des.top;
			}						
			//由getResultPic调用时不回调监听
			if(booFromGetResult){
				// Cleared here so the next on-screen draw reports to the listener again.
				booFromGetResult = false;
				return;
			}

			if(mListen != null){
				// Success is only reported once both static sizes are nonzero, and again after
				// every on-screen draw.
				if(MyApplication.width == 0 || MyApplication.height == 0){
					MyLogUtil.e("MyApplication.width == 0 || MyApplication.height == 0");
				}else
					mListen.success("");
			}
		}
	}

	public Bitmap getResultPic(boolean isWaterShow){
		booFromGetResult = true;

		Bitmap bitmap = Bitmap.createBitmap(MyApplication.width, 
				MyApplication.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawSrc(canvas,0);

		if(!isWaterShow){
			Bitmap waterbitmap= BitmapUtils.getWaterMask(getContext());
			int rightDistance = (int)getResources().getDimension(R.dimen.watermask_pading_right);
			int bottomDistance = (int)getResources().getDimension(R.dimen.watermask_pading_bottom);
			canvas.drawBitmap(waterbitmap, bitmap.getWidth() - waterbitmap.getWidth() - rightDistance ,
					bitmap.getHeight() - waterbitmap.getHeight() - bottomDistance, null);
		}
		return bitmap;
	}
}
