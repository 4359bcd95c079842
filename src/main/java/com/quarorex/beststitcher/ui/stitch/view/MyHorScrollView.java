/*
 * Horizontal scroll view that forwards each scroll change to an optional listener and reports
 * where a scroll comes to rest. When the finger lifts, onTouchEvent posts a message; the handler
 * re-posts it every 5 ms until getScrollX stops changing, then passes that position to the
 * scroll-over listener.
 */
package com.quarorex.beststitcher.ui.stitch.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorScrollView extends HorizontalScrollView{
	public MyHorScrollView(Context context){
		super(context); 
	}
	public MyHorScrollView(Context context, AttributeSet attrs){
		super(context, attrs); 
	} 
	public MyHorScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle); 
	} 

	private int lastX = 0;
	/**
	 * Message code used both to post and to recognise polling messages; setOnScrollOverListener
	 * sets it, and messages with any other code are ignored.
	 */
	private int touchEventId = 0;
	// Polls the scroll position until it stops changing, then reports the scroll end
	Handler handler = new Handler(){
		@Override 
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what == touchEventId){ 
				if(lastX == getScrollX()) { 
					if(onScrollOverListener != null) { 
						onScrollOverListener.onScrollOver(lastX); 
					} 
				} else { 
					// Checks again in 5 ms. lastX is updated after scheduling, so the next check
					// compares against this position.
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId), 5); 
					lastX = getScrollX(); 
				} 
			} 
		} 
	};

	@Override 
	public boolean onTouchEvent(MotionEvent ev){
		switch(ev.getAction()){ 
		case MotionEvent.ACTION_UP: 
			// On the first check lastX still holds the position from the previous poll, so a
			// scroll that has not moved since then is reported at once.
			handler.sendMessageDelayed(handler.obtainMessage(touchEventId), 5); 
			break; 
		default: 
			break; 
		} 
		// The event still goes to the superclass, so normal scrolling and flinging keep working.
		return super.onTouchEvent(ev); 
	} 

	@Override 
	protected void onScrollChanged(int x, int y, int oldX, int oldY){
		super.onScrollChanged(x, y, oldX, oldY); 
		if(onScrollChangedListener != null){ 
			onScrollChangedListener.onScrollChanged(this, x, y, oldX, oldY); 
		} 
	} 

	public interface OnScrollChangedListener{ 
		void onScrollChanged(MyHorScrollView who, int l, int t, int oldL, int oldT); 
	} 

	OnScrollChangedListener onScrollChangedListener; 

	public void setOnScrollChangedListener(OnScrollChangedListener listener){ 
		this.onScrollChangedListener = listener; 
	} 

	public interface OnScrollOverListener{ 
		void onScrollOver(int scrollX); 
	} 

	public void setOnScrollOverListener(int touchEventId, OnScrollOverListener listener){ 
		this.touchEventId = touchEventId; 
		this.onScrollOverListener = listener; 
	} 

	OnScrollOverListener onScrollOverListener; 
	
}
