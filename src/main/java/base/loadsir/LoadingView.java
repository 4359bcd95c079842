/*
 * Self-contained loading widget that inflates pt_loading into itself and drives its FlashpointView
 * animation. The isLoading flag records whether the caller wants the animation running.
 * Construction starts the animation, and startLoading and stopLoading toggle it. Window attach
 * restarts it only when the flag is set, while window detach always stops it without clearing the
 * flag.
 */
package base.loadsir;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import base.ui.FlashpointView;

import com.jianzhi.common.R;

public class LoadingView extends FrameLayout {


    /**
     * Kept apart from the animation's own state, so a detach and reattach cycle can restore what
     * the caller last asked for.
     */
    private boolean isLoading = false;
    FlashpointView mFlashpoint;
    TextView mTvLoading;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }


    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pt_loading, this, true);
        mFlashpoint = (FlashpointView) findViewById(R.id.mFlashpoint);
        mTvLoading = (TextView) findViewById(R.id.mTvLoading);
        // Every constructor path ends here, so a new view is loading until stopLoading is called.
        mFlashpoint.start();
        isLoading = true;
    }

    public void stopLoading() {
        mFlashpoint.stop();
        isLoading = false;
    }

    public void startLoading() {
        mFlashpoint.start();
        isLoading = true;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Leaving the window ends the animation thread; coming back starts it again if it was loading.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFlashpoint.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isLoading) {
            mFlashpoint.start();
        }
    }

    public void setLoadText(String loadText) {
        mTvLoading.setText(loadText);
    }

    public void setLoadText(int loadText) {
        mTvLoading.setText(loadText);
    }


}
