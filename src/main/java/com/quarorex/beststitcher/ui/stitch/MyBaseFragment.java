/*
 * Base fragment that wraps a subclass's layout in a shared frame and registers it with LoadSir, so
 * subclasses can switch between loading, success and error views. The root view is built and
 * loadNet is called only on the first onCreateView. Later calls reuse the saved view. Resume and
 * pause report page start and end to MobclickAgent under the class's simple name.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import base.loadsir.ErrorCallback;
import base.loadsir.LoadingCallback;
import base.utils.MyLogUtil;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.quarorex.beststitcher.R;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class MyBaseFragment extends SupportFragment {
    protected LoadService mBaseLoadService;
    public View mRootView;       //主视图
    private long mLastExitTime = 0;
    private static final long WAIT_TIME = 2000;
    protected final String TAG = this.getClass().getSimpleName();


    public void finishMe(Activity activity) {
        ActivityCompat.finishAfterTransition(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogUtil.i("baseOnCreateView");
        // Builds the view only once. Later calls return the same load layout.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.base_layout_fragment, container, false);
            FrameLayout fl_content = mRootView.findViewById(R.id.fl_content);
            // The subclass supplies the layout resource id for the content.
            View view = View.inflate(getActivity(), onCreateFragmentView(), null);
            if (view != null) {
                fl_content.removeAllViews();
                fl_content.addView(view);
            }
            // A reload from the error view is routed to onNetReload.
            mBaseLoadService = LoadSir.getDefault().register(mRootView, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    onNetReload(v);
                }
            });
            loadNet();
        }

        // Returns LoadSir's wrapping layout rather than mRootView itself.
        return mBaseLoadService.getLoadLayout();
    }

    protected abstract int onCreateFragmentView();

    protected abstract void loadNet();

    protected abstract void onNetReload(View v);

    public void showLoading() {
        // The service is null until onCreateView runs, so status calls made earlier do nothing.
        if (mBaseLoadService == null) {
            return;
        }
        mBaseLoadService.showCallback(LoadingCallback.class);
    }

    public void showSuccess() {
        if (mBaseLoadService == null) {
            return;
        }
        mBaseLoadService.showSuccess();
    }

    public void showError() {
        if (mBaseLoadService == null) {
            return;
        }
        mBaseLoadService.showCallback(ErrorCallback.class);
    }

    /**
     * 返回事件的回调
     */
    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, under the same page name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }



}
