/*
 * LoadSir loading state built from the pt_loading layout. Once the view is created, it looks up
 * the animated FlashpointView and the label, sets the label text, starts the animation on attach
 * and stops it on detach. onViewCreate must therefore run before onAttach or onDetach, or
 * mFlashpoint is still null.
 */
package base.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import base.ui.FlashpointView;

import com.jianzhi.common.R;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {
    private FlashpointView mFlashpoint;
    private TextView mTvLoading;

    @Override
    protected int onCreateView() {
        return R.layout.pt_loading;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    /**
     * Returning true keeps LoadSir's reload listener from firing when the loading view is tapped.
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        mFlashpoint = (FlashpointView) view.findViewById(R.id.mFlashpoint);
        mTvLoading = (TextView) view.findViewById(R.id.mTvLoading);
        mTvLoading.setText(context.getString(R.string.pt_mosaic_loading));
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        mFlashpoint.start();
    }

    @Override
    public void onDetach() {
        mFlashpoint.stop();
        super.onDetach();
    }
}
