/*
 * Base screen that wraps each subclass layout in a shared shell with an optional title bar and
 * LoadSir status views. onCreate fixes the order: portrait lock, the initBefore hook, inflating
 * the shell, title bar setup, inflating the subclass layout from initContentView into fl_content
 * and registering it with LoadSir, setting the content view, then initUI and initData.
 * showLoading, showSuccess and showError switch the registered content between states, and the
 * title getters decide whether the bar appears at all.
 */
package base.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import base.loadsir.ErrorCallback;
import base.loadsir.LoadingCallback;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;
import base.utils.StatusBarUtil;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jianzhi.common.R;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class MyBaseActivity extends SupportActivity {

    /**
     * 用于标志当前log来源activity
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Inflated shell from activity_my_base; it holds titleBar and the fl_content container.
     */
    protected View mRootView;
    protected TitleBar mTitleBar;
    /**
     * Wraps the subclass content view; stays null if no content view was inflated, which the show
     * helpers check before use.
     */
    protected LoadService mBaseLoadService;

    public void setOrientationPortrait() {
        try {
            // Failures are logged rather than thrown, so onCreate carries on.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.e("setOrientationPortrait() " + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientationPortrait();
        // Runs before any view exists, so overrides must not touch mRootView or mTitleBar.
        initBefore();

        mRootView = View.inflate(this, R.layout.activity_my_base, null);
        addContent();
        setContentView(mRootView);
        initUI();

        initData();

    }

    private void addContent() {
        FrameLayout rootView = mRootView.findViewById(R.id.fl_content);

        // Runs before the subclass content is inflated and before initUI, so getTitleBackText and
        // getTitleCenter overrides must not depend on views set up there.
        initTitleBar();

        View contentView = View.inflate(this, initContentView(), null);
        if (contentView != null) {
            rootView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The returned service switches this content between status pages; clicks on a status
            // page are routed to onNetReload.
            mBaseLoadService = LoadSir.getDefault().register(contentView, this::onNetReload);
        }

    }

    public void showLoading() {
        if (mBaseLoadService == null) return;
        mBaseLoadService.showCallback(LoadingCallback.class);
    }

    public void showSuccess() {
        if (mBaseLoadService == null) return;
        mBaseLoadService.showSuccess();
    }

    public void showError() {
        if (mBaseLoadService == null) return;
        mBaseLoadService.showCallback(ErrorCallback.class);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 等待实现
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 添加所需界面
     */
    protected abstract int initContentView();

    protected void initBefore() {

    }

    /**
     * 初始化ui
     */
    protected abstract void initUI();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 功能：重新加载逻辑<br/>
     * 使用方法：可在此方法开启耗时或网络请求，界面显示在loadCallback中<br/>
     * ；在继承本类的界面重写此方法即可<br/>
     *
     * @param v 状态界面. View of status page.
     */
    protected void onNetReload(View v) {
    }

    ///////////////////////////////////////////////////////////////////////////
    // 标题
    ///////////////////////////////////////////////////////////////////////////
    public boolean hasTitle() {
        // True when the back text or the centre title is non-empty as judged by MyComUtil.isEmpty;
        // both getters return null by default, so the bar stays hidden unless a subclass overrides
        // one.
        return !MyComUtil.isEmpty(getTitleBackText()) ||
                !MyComUtil.isEmpty(getTitleCenter());
    }

    protected String getTitleBackText() {
        return null;
    }

    protected String getTitleCenter() {
        return null;
    }


    protected TitleBar getTitleBar() {
        return mTitleBar;
    }

    protected void onTitleRightClick() {

    }

    private void initTitleBar() {
        mTitleBar = mRootView.findViewById(R.id.titleBar);

        if (hasTitle()) {

            mTitleBar.setVisibility(View.VISIBLE);
            // Null titles become empty strings, so the bar is never handed null.
            mTitleBar.setTitle(getTitleCenter() == null ? "" : getTitleCenter());
            mTitleBar.setLeftTitle(getTitleBackText() != null ? getTitleBackText() : "");
            // 设置点击事件监听
            mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    // The soft keyboard is hidden first, then the screen closes through finishMe.
                    MyComUtil.hideSoftKeyboard(MyBaseActivity.this);
                    finishMe();
                }

                @Override
                public void onTitleClick(View v) {
                }

                @Override
                public void onRightClick(View v) {
                    onTitleRightClick();

                }
            });
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }


    public void finishMe() {
        // finishAfterTransition lets a return transition run where one is set; otherwise the
        // activity simply finishes.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent; paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    public void whiteStatusBar() {
        // Passes alpha 0 and white through to StatusBarUtil together with the title bar.
        onChangeStatusBarColor(0f, "#FFFFFF");
    }

    /**
     * Needs mTitleBar, which initTitleBar sets during onCreate, so call it from initUI or later;
     * an earlier call only shows a toast and changes nothing.
     */
    public void onChangeStatusBarColor(Float alpha, String normalColor) {
        if (mTitleBar == null) {
            MyToastUtils.show("mTitleBar should not null !");
            return;
        }
        StatusBarUtil.onChangeStatusBarColor(this, alpha, normalColor, mTitleBar);
    }


}
