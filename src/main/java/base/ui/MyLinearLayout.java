/*
 * Rounded-shape linear layout that gives touch feedback by shrinking to 92% on press over 180ms
 * and growing back to full size on release or cancel over 120ms. Each new animation stops any
 * running one first, and the event is still passed to the superclass, so click handling is
 * unchanged.
 */
package base.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import base.utils.MyLogUtil;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.ruffian.library.widget.RLinearLayout;

public class MyLinearLayout extends RLinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Handles to the press and release animations, kept so the next touch can stop them partway.
     */
    private YoYo.YoYoString mYoYoStart;
    private YoYo.YoYoString mYoYoEnd;
    /**
     * Set on ACTION_DOWN so that ACTION_UP or ACTION_CANCEL plays the release animation only after
     * a press animation has started.
     */
    boolean mHasStart=false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MyLogUtil.e("ACTION_DOWN");
                // Stopping both before starting a new one keeps two animators from driving scaleX
                // and scaleY at the same time.
                if (mYoYoStart != null) mYoYoStart.stop(true);
                if (mYoYoEnd != null) mYoYoEnd.stop(true);
                mYoYoStart = YoYo.with(new BaseViewAnimator() {
                   @Override
                    public void prepare(View target) {
                        getAnimatorAgent().playTogether(
                                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.96f ,0.92f),
                                ObjectAnimator.ofFloat(target, "scaleY",  1f, 0.96f ,0.92f));
                    }
                }).duration(180).playOn(this);
                mHasStart=true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MyLogUtil.e("ACTION_UP");
               // Android delivers the later events of a gesture only if ACTION_DOWN was consumed,
               // so this branch runs only when the superclass returned true for the press, as a
               // clickable view does.
               if(mHasStart){
                   if (mYoYoStart != null) mYoYoStart.stop(true);
                   if (mYoYoEnd != null) mYoYoEnd.stop(true);
                   mYoYoEnd = YoYo.with(new BaseViewAnimator() {
                       @Override
                       public void prepare(View target) {
                           getAnimatorAgent().playTogether(
                                   ObjectAnimator.ofFloat(target, "scaleX", 0.92f, 0.96f ,1f),
                                   ObjectAnimator.ofFloat(target, "scaleY", 0.92f, 0.96f ,1f));
                       }
                   }).duration(120).playOn(this);
                   mHasStart=false;
               }

                break;
        }

        // Returning the superclass result keeps clicks and long presses working; the animation
        // itself never consumes the event.
        return super.onTouchEvent(event);
    }


}
