/*
 * Builds the view for one tab from a FoxTab: a vertical, centered, clickable container with a
 * themed touch background and a hand pointer. The container holds either the tab's custom view or
 * an icon above a title. In the icon-and-title case the constructor creates both children, and
 * then updateTextAndIcon sets their content, colors, visibility and the gap between them from the
 * FoxTab. FoxTabLayout sets the position and calls setSelected, which passes the state down to the
 * children so their state lists switch, and then to the FoxTab hook.
 */
package base.ui.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;

import com.jianzhi.common.R;

public class FoxTabView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;
    /**
     * Stays -1 until FoxTabLayout assigns the index after adding this view.
     */
    private int position = -1;

    public FoxTabView(Context context) {
        super(context);
    }

    private FoxTab mFoxTab;
    public FoxTabView(Context context, FoxTab item) {
        this(context);
        mFoxTab = item;
        // Adds 3 dp of top and bottom padding, converted to pixels with the FoxTab's density.
        ViewCompat.setPaddingRelative(this, 0, mFoxTab.dp2Px(3), 0, mFoxTab.dp2Px(3));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);

        // 设置当前条目状态
        TypedValue selectableItemBackground = new TypedValue();
        // Resolves the theme's selectableItemBackground to a resource id so the tab shows the
        // standard touch feedback.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, selectableItemBackground, true);
        setBackgroundResource(selectableItemBackground.resourceId);
        ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), PointerIconCompat.TYPE_HAND));

        if (mFoxTab.getCustomView() != null) {
            // With a custom view, iconView and textView stay null, and setSelected checks for
            // that.
            addView(mFoxTab.getCustomView());
        } else {
            //图片
            iconView = new ImageView(context);
            LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(mFoxTab.getIconWidth(), mFoxTab.getIconHeight());
            iconView.setLayoutParams(imageViewParam);
            iconView.setScaleType(mFoxTab.getScaleType());
            // Index 0 keeps the icon above the title in the vertical layout.
            addView(iconView, 0);

            // 标题
            textView = new TextView(context);
            LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(textViewParam);
            // Titles wrap to at most two lines and end with an ellipsis when longer.
            textView.setMaxLines(2);
            textView.setTextSize(mFoxTab.getTextSize());
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            addView(textView);
            // Must run after both children have their LayoutParams, since it reads the icon's
            // margin params.
            updateTextAndIcon(textView, iconView);
        }
    }

    /**
     * 设置 标题与图片
     *
     * @param textView
     * @param iconView
     */
    private void updateTextAndIcon(TextView textView, ImageView iconView) {
        if (mFoxTab.getIcon() != -1) {
            if (mFoxTab.getSelectIcon() != -1) {
                // When both resources are set, a StateListDrawable shows the selected icon while
                // this view is selected, checked or pressed.
                iconView.setImageDrawable(mFoxTab.setSelectIcon(AppCompatResources.getDrawable(getContext(), mFoxTab.getIcon()), AppCompatResources.getDrawable(getContext(), mFoxTab.getSelectIcon())));
            } else {
                iconView.setImageDrawable(AppCompatResources.getDrawable(getContext(), mFoxTab.getIcon()));
            }
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }

        boolean textIsEmpty = TextUtils.isEmpty(mFoxTab.getText());
        if (!textIsEmpty) {
            if (mFoxTab.getTextColor() != -1) {
                if (mFoxTab.getSelectTextColor() != -1) {
                    textView.setTextColor(mFoxTab.setSelectColor(ContextCompat.getColor(getContext(), mFoxTab.getTextColor()), ContextCompat.getColor(getContext(), mFoxTab.getSelectTextColor())));
                } else {
                    textView.setTextColor(ContextCompat.getColor(getContext(), mFoxTab.getTextColor()));
                }
            }
            textView.setText(mFoxTab.getText());
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
        // The cast holds because the constructor gave the icon LinearLayout.LayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) iconView.getLayoutParams();
        // The gap below the icon, in pixels, always applies when gapVisibility is true and
        // otherwise only when both the title and the icon are visible; e.g. 3 dp at density 2
        // gives 6 px.
        int margin = mFoxTab.isGapVisibility() || (!textIsEmpty && iconView.getVisibility() == VISIBLE) ? mFoxTab.dp2Px(mFoxTab.getGapTextIcon()) : 0;
        // Only a changed margin triggers a new layout pass.
        if (margin != layoutParams.bottomMargin) {
            layoutParams.bottomMargin = margin;
            iconView.requestLayout();
        }
    }

    /**
     * Item的选择状态
     * @param isSelect
     */
    public void setSelected(boolean isSelect) {
        super.setSelected(isSelect);
        // The children are set explicitly so the icon's StateListDrawable and the title's
        // ColorStateList pick their selected rows.
        if (iconView != null)
            iconView.setSelected(isSelect);
        if (textView != null)
            textView.setSelected(isSelect);
        // Lets a FoxTab subclass react to the change; the base hook does nothing.
        mFoxTab.setSelected(isSelect);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 获得构造数据
     * @return
     */
    public FoxTab getFoxTab(){
        return mFoxTab;
    }

    /**
     * 是否拦截点击事件
     * @return
     */
    public boolean getIntercept(){
        return mFoxTab.getIntercept();
    }

}
