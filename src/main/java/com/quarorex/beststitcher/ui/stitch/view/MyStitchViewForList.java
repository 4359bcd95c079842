/*
 * Draws one stitched band of a single bitmap for one list row, using the same band and scaling
 * rules as MyStitchView but with the size kept in this instance. setImageResource stores the
 * bitmap and its Point, sets the width to the screen width or to that width less the list picture
 * column, and sets the height to the band height. drawSrc draws the band at the top of the view;
 * in scaled mode it replaces bitmapOld with a copy resized to the width. getResultPic replays
 * drawSrc without padding onto a new ARGB_8888 bitmap and may add a watermark.
 */
package com.quarorex.beststitcher.ui.stitch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.MatchHelper;

public class MyStitchViewForList extends View{
 
	/**
	 * Set by setImageResource and read by onMeasure and getResultPic.
	 */
	public int width = 0;
	public int height = 0;
	private int padding = 0;
	
	/**
	 * Image to draw; in scaled mode drawSrc overwrites it with its resized copy.
	 */
	Bitmap bitmapOld;
	MatchHelper.Point point;
	private boolean modeWidthMatch = true;
	/**
	 * -1 means the scale has not been computed yet. It is computed once per image and then reused.
	 */
	private float mBitmapScale = -1;
	private int wRatio;

	public MyStitchViewForList(Context context) {
		super(context);
	}

	public MyStitchViewForList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyStitchViewForList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyStitchViewForList(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}


	public void setImageResource(Bitmap bitmap, MatchHelper.Point point, boolean modeWidthMatch){
		// Same as the four-argument form with no padding.
		setImageResource(bitmap, point, modeWidthMatch,0);
	}
	
	/**
	 * A new image gets its own scale and a new measure, as a recycled list row may differ in size.
	 */
	public void setImageResource(Bitmap bitmap, MatchHelper.Point point, boolean modeWidthMatch, int imagePadding){
		this.bitmapOld = bitmap;
		this.mBitmapScale = -1;
		this.point = point;
		this.modeWidthMatch = modeWidthMatch;
		this.padding = imagePadding;
		if(modeWidthMatch){ 
			//修改宽度As the New long image
			width = CommonUtils.getScreenWidth(MyApplication.getInstance());
		}else{
			//修改宽度,As the singleton image
			width = CommonUtils.getScreenWidth(MyApplication.getInstance()) 
					- CommonUtils.dp2px(MyApplication.getInstance(), MyApplication.picForListWidth);
		}
		
		//根据图片大小，修改长度 
		int tempHeight = 0;
			int oldHeight = bitmap.getHeight();	
			int left = point.prePoint;
			int right = point.postPoint;
			
			//目标后期缩放
			if(!modeWidthMatch){
				// The factor is taken from the unscaled bitmap, matching the one drawSrc caches on
				// its first draw.
				float scale = BitmapUtils.adjustBitmapToGetScale(bitmap, width);
				if(scale > 0 && scale < 1)
					oldHeight = (int) (oldHeight * scale);
				if(left > 0 && scale > 0 && scale < 1)
					left = (int) (left * scale);
				if(scale > 0 && scale < 1)
					right = (int) (right * scale);
			}
			// Same rule as MyStitchView. For example, left 100 and right 0 with oldHeight 1000
			// give 900.
			int resHeight = left < right? (right - left) :( oldHeight - left);
			//计算总高度
			tempHeight += resHeight;
		// A single band, so the height is just that band's rows.
		this.height = tempHeight;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSrc(canvas, padding);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	private void drawSrc(Canvas canvas, int padding ) {
		// Nothing is drawn until setImageResource has given an image.
		if(bitmapOld == null)
			return;
		
		// wRatio is an int quotient of the current bitmapOld width by the view width, so after the
		// first draw it is taken from the resized copy.
		if(!modeWidthMatch){
			//不匹配宽度时，进行缩放，先计算每个图片缩放包含多少个相邻像素点
			wRatio = (int) Math.ceil(bitmapOld.getWidth()/width);
			//压缩图片
			if(mBitmapScale == -1)
				mBitmapScale = BitmapUtils.adjustBitmapToGetScale(bitmapOld, width);
			// bitmapOld is replaced by its scaled copy. The scale is therefore taken only once per
			// image, from the unscaled bitmap, and later draws reuse it.
			bitmapOld = BitmapUtils.adjustBitmap(bitmapOld, width);
		}
		
		int left = point.prePoint;
		int right = point.postPoint;
		
		if(!modeWidthMatch){
			//目标后期缩放
			if(left > 0 && mBitmapScale > 0 && mBitmapScale < 1)
				left = (int) (left * mBitmapScale);
			if(mBitmapScale > 0 && mBitmapScale < 1)
				right = (int) (right * mBitmapScale);
		}

		//绘制原图中的内容
		int viewHeight = right > left?(right - left):(bitmapOld.getHeight() - left);
		// viewHeight above follows the setImageResource band rule; here it is then divided by
		// wRatio, so 600 rows with wRatio 2 become 300.
		if(!modeWidthMatch){
			if(wRatio > 1)
				viewHeight /= wRatio;
		}
		
		Rect src = new Rect();
		src.left = 0;
		src.top = left;
		src.right = bitmapOld.getWidth();
		src.bottom = src.top + viewHeight;

		//获取距离左右边缘距离的宽度
		int desWidthLeft = padding;
		// Taken from the view's laid-out width, also when drawing into the canvas of getResultPic.
		int desWidthRight = getWidth() - padding;
		
		Rect des = new Rect();
		des.left = desWidthLeft;
		// The band always starts at the top of the row.
		des.top = 0;
		des.right = desWidthRight;
		des.bottom = des.top + viewHeight;
		// Only the heights shrink; the tops stay where they are.
		if(!modeWidthMatch && wRatio > 1){
			src.bottom = src.top + (src.bottom - src.top) / wRatio;
			des.bottom = des.top + (des.bottom - des.top) / wRatio;
		}
				
		canvas.drawBitmap(bitmapOld, src, des, null);
	}

	/**
	 * Copies a width by height block from srcX, srcY to destX, destY at one to one scale; its
	 * width and height parameters hide the fields of the same name.
	 */
	public void drawImage(Canvas canvas, Bitmap bitmap, int destX, int destY, int width, int height,
			int srcX, int srcY){
		Rect des = new Rect();
		Rect scr = new Rect();
		scr.left = srcX;
		scr.top = srcY;
		scr.right = srcX + width;
		scr.bottom = srcY + height;
		
		des.left = destX;
		des.top = destY;
		des.right = destX + width;
		des.bottom = destY + height;
		
		canvas.drawBitmap(bitmap, scr, des, null);
	}
	
	public Bitmap getResultPic(boolean isWaterShow){

		// Sized from the fields, so setImageResource must have set a nonzero width and height
		// before this call.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// In scaled mode this draw can also replace bitmapOld, as an on-screen draw does.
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
