/*
 * Lays out FoxTab entries as equal-width FoxTabView children in a row and tracks a single selected
 * tab. Each added tab gets zero width, weight 1 and its index as position, and the weight sum is
 * reset to the child count. Clicks, selection at add time and setCurrentItem all go through
 * updateSelect. updateSelect first asks the intercept listener, then moves the selected flag from
 * the old tab to the new one and notifies the select listener.
 */
package base.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FoxTabLayout extends LinearLayout {

    /**
     * Only one listener is held; each addTabSelectLister call replaces the previous one.
     */
    onTabSelectLister tabSelectLister;

    public void addTabInterceptLister(onTabInterceptLister tabIntercept) {
        this.tabIntercept = tabIntercept;
    }

    onTabInterceptLister tabIntercept;

    public void addTabSelectLister(onTabSelectLister tabSelectLister) {
        this.tabSelectLister = tabSelectLister;
    }

    public FoxTabLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL); //默认垂直居中
        // Lets tab children draw outside their own bounds instead of being clipped by this layout.
        setClipChildren(false);
    }


    public FoxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoxTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FoxTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 添加一个tab
     * @param item
     */
    public void addView(FoxTab item) {
        addView(item, false);
    }

    public void addView(FoxTab item, boolean isSelect) {
        // Width 0 with weight 1 makes all tabs share the row equally, e.g. four tabs each get a
        // quarter; the height comes from FoxTab and is MATCH_PARENT unless setHeight was called.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, item.getHeight());
        layoutParams.weight = 1f;
        if (item.getGravity() != -1) layoutParams.gravity = item.getGravity();
        addView(item, isSelect, layoutParams);
    }

    private FoxTabView selectedTabView;
    private void addView(final FoxTab item, final boolean isSelect, final LinearLayout.LayoutParams layoutParams) {
        final FoxTabView foxTabView = new FoxTabView(getContext(), item);
        foxTabView.setLayoutParams(layoutParams);
        foxTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelect(foxTabView);
            }
        });

        addView(foxTabView);
        // After addView the child count is at least one, so the tab gets its zero-based index.
        foxTabView.setPosition(getChildCount() != 0 ? getChildCount() - 1 : -1);
        setWeightSum(getChildCount());
        if (isSelect) {
            // Selecting at add time goes through the same interception and listener path as a
            // click.
            updateSelect(foxTabView);
        }
    }

    /**
     * 选中相应的tab
     * @param foxTabView
     */
    private void updateSelect(FoxTabView foxTabView) {
        //判断是否拦截
        if (!(tabIntercept != null && tabIntercept.onIntercept(foxTabView.getPosition(), foxTabView))) {
            // Reselecting the current tab changes nothing and fires no callback.
            if (selectedTabView != null && selectedTabView == foxTabView) return;
            // The new tab is marked before the old one is cleared.
            foxTabView.setSelected(true);
            if (selectedTabView != null) {
                selectedTabView.setSelected(false);
            }
            selectedTabView = foxTabView;
            // A tab whose position is -1 is selected without notifying the listener.
            if (tabSelectLister != null && foxTabView.getPosition() != -1) {
                tabSelectLister.onSelect(foxTabView.getPosition(), foxTabView);
            }
        }
    }

    /**
     * 默认选中第index的tab
     * @param index
     */
    public void setCurrentItem(int index) {
        // getChildAt returns null for an out-of-range index, which is ignored here.
        View foxTabView = getChildAt(index);
        if (foxTabView != null && foxTabView instanceof FoxTabView) {
            updateSelect((FoxTabView) foxTabView);
        }
    }

    @Deprecated
    private void unSelect(FoxTabView foxTabView) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof FoxTabView) {
                boolean selected = childAt == foxTabView;
                if (!selected) {
                    childAt.setSelected(false);
                }
            }
        }
    }

    /**
     * 点击拦截回调
     */
    public interface onTabInterceptLister {
        boolean onIntercept(int position, FoxTabView view);
    }

    /**
     * 点击事件回调
     */
    public interface onTabSelectLister {
        void onSelect(int position, FoxTabView view);
    }
}
