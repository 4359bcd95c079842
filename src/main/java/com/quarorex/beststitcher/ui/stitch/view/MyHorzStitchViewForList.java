/*
 * Shows a vertical strip of a bitmap, the columns from point.prePoint to point.postPoint, at full
 * bitmap height. initSize sizes the view to that strip width by the tallest bitmap, and onMeasure
 * reports it whatever the parent allows. setImageResource swaps in one bitmap and its cut,
 * recomputes the size and redraws. getResultPic replays drawSrc without padding onto a new
 * ARGB_8888 bitmap and may add a watermark.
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
import com.quarorex.beststitcher.util.MatchHelper;

import java.util.ArrayList;
import java.util.List;

public class MyHorzStitchViewForList extends View{

	private int width = 0;
	private int height = 0;
	private int padding = 0;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	// Empty until setImageResource gives the cut, so the bitmap-list constructor can size the view.
	MatchHelper.Point point = new MatchHelper.Point();

	public MyHorzStitchViewForList(Context context) {
		super(context);
	}

	public MyHorzStitchViewForList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorzStitchViewForList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHorzStitchViewForList(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public MyHorzStitchViewForList(Context context, List<Bitmap> bitmaps, int imagePadding) {
		super(context);
		// Kept by reference; setImageResource clears this same list.
		this.bitmaps = bitmaps;
		this.padding = imagePadding;
		initSize();
	}

	public void setImageResource(Bitmap bitmap, MatchHelper.Point point){
		this.point = point;
		
		bitmaps.clear();
		bitmaps.add(bitmap);
		initSize();
		invalidate();
	}
	
	public void initSize(){
		int tempHeight = 0;
		
		// Without a cut from setImageResource the point is empty and the width 0.
		int left = point.prePoint;
		int right = point.postPoint;
		
		for(Bitmap imageResource : bitmaps){
			if(imageResource.getHeight() > tempHeight){
				tempHeight = imageResource.getHeight();
			}
		}
		// For prePoint 100 and postPoint 400 the view is 300 pixels wide.
		this.width = right - left;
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
		for(int i = 0;i<bitmaps.size();i++){
			Bitmap bitmap = bitmaps.get(i);
			
			int left = point.prePoint;
			int right = point.postPoint;
			
			//draw picture
			Rect scr = new Rect();
			// Only the columns between the two cut points are taken, at their full height.
			scr.left = left;
			scr.top = 0;
			scr.right = right;
			scr.bottom = bitmap.getHeight();

			Rect des = new Rect();

			// Every bitmap starts at x 0, so with more than one in the list each later strip
			// covers the earlier ones.
			des.left = 0;
			des.top = padding;
			// The target width equals the strip width, so columns are copied one to one while rows
			// are stretched between the paddings.
			des.right = des.left + right - left;
			// Uses the view's laid-out height, also when drawing into the offscreen canvas of
			// getResultPic.
			des.bottom = getHeight() - padding;
			
			canvas.drawBitmap(bitmap, scr, des, null);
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
