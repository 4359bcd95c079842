/*
 * Stitches its bitmaps side by side into one row. initSize sets the view size to the sum of all
 * bitmap widths by the tallest bitmap height, and onMeasure reports that size whatever the parent
 * allows. drawSrc places each bitmap at its natural width from left to right, stretched vertically
 * between the top and bottom padding. getResultPic replays drawSrc with no padding onto a new
 * ARGB_8888 bitmap of the same size and may add a watermark. initSize must run after every list
 * change so that size and drawing stay in step.
 */
package com.quarorex.beststitcher.ui.stitch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HorzStitchView extends View{

	private int width = 0;
	private int height = 0;
	private int padding = 0;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public HorzStitchView(Context context) {
		super(context);
	}

	public HorzStitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorzStitchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorzStitchView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public HorzStitchView(Context context, List<Bitmap> bitmaps, int imagePadding) {
		super(context);
		// The caller's list is kept by reference, so setImageResource clears that same list.
		this.bitmaps = bitmaps;
		this.padding = imagePadding;
		initSize();
	}

	public void setImageResource(Bitmap bitmap){
		bitmaps.clear();
		bitmaps.add(bitmap);
		initSize();
		invalidate();
	}
	
	public void initSize(){
		int tempWidth = 0;
		int tempHeight = 0;
		// For widths 300 and 200 with heights 400 and 500 this gives a 500 by 500 view; an empty
		// list gives 0 by 0, a size that createBitmap in getResultPic rejects.
		for(Bitmap imageResource : bitmaps){
			tempWidth += imageResource.getWidth();
			if(imageResource.getHeight() > tempHeight){
				tempHeight = imageResource.getHeight();
			}
		}
		this.width = tempWidth;
		this.height = tempHeight;		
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

	private void drawSrc(Canvas canvas, int padding) {
		int desLeft = 0;

		for(int i = 0;i<bitmaps.size();i++){
			Bitmap bitmap = bitmaps.get(i);
			int bitMapWidth = bitmap.getWidth();
			Rect scr = new Rect();
			scr.left = 0;
			scr.top = 0;
			scr.right = bitmap.getWidth();
			scr.bottom = bitmap.getHeight();

			Rect des = new Rect();

			des.left = desLeft;
			des.top = padding;
			des.right = des.left + bitMapWidth;
			// The bottom comes from the view's laid-out height, even when drawing into the
			// offscreen canvas of getResultPic.
			des.bottom = getHeight() - padding;
			canvas.drawBitmap(bitmap, scr, des, null);
			desLeft += des.right - des.left;
		}
	}

	public Bitmap getResultPic(boolean isWaterShow){

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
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
