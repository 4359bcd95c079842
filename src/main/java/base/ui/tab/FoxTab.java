/*
 * Holds the settings for one tab: title, size and colors, normal and selected icon resources, icon
 * size, gap, gravity, height, a custom view and an intercept flag, most of them set through
 * chained setters that return this. FoxTabLayout reads gravity and height when it adds the tab,
 * and FoxTabView reads the rest once in its constructor to build the icon and title. The density
 * captured at construction turns dp arguments into pixels in setIconWidth, setIconHeight,
 * setHeight and dp2Px. setSelectColor and setSelectIcon turn a normal and a selected value into
 * state lists, so the views change appearance when their selected state changes.
 */
package base.ui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * FoxTab View's Data
 */
public class FoxTab {
    /**
     * When non-null, FoxTabView adds this view in place of the icon and title, so the icon, text,
     * color, size and gap settings then have no effect.
     */
    private View mCustomView; //自定义View

    private String text;
    /**
     * Passed to TextView.setTextSize, which reads it in sp; it stays at 0 unless setTextSize is
     * called.
     */
    private float textSize;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE; // 设置图片形状

    /**
     * In dp; FoxTabView converts it with dp2Px and applies it as the icon's bottom margin, e.g. 3
     * at density 2 gives 6 px.
     */
    private float gapTextIcon = 3;//文本与图片之间的间隔
    private boolean gapVisibility = true;//使占位符始终存在

    /**
     * Drawable resource id where -1 means none, and FoxTabView then hides the icon; selectIcon is
     * only used when icon is set.
     */
    private int icon = -1; // 默认显示图片
    private int selectIcon = -1; // 选择图片

    /**
     * Color resource ids resolved with ContextCompat.getColor; -1 keeps the TextView's default
     * color, and selectTextColor is ignored unless textColor is set.
     */
    private int textColor = -1;
    private int selectTextColor = -1;

    /**
     * WRAP_CONTENT by default, so without a setter call the icon takes its drawable's
     * own size.
     */
    private int iconWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int iconHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int mStateChecked = android.R.attr.state_checked; // 选中状态
    private int mStateSelected = android.R.attr.state_selected; // 选择状态
    private int mStatePressed = android.R.attr.state_pressed; // 点击状态
    /**
     * A negative attribute in a state spec matches when that state is off, so this row matches a
     * view that is not enabled.
     */
    private int mStateDisabled = -android.R.attr.state_enabled; //无效状态

    /**
     * -1 leaves the LinearLayout default; any other value becomes the tab's layout gravity in
     * FoxTabLayout.
     */
    private int gravity = -1;
    /**
     * MATCH_PARENT by default; used as the tab's height in FoxTabLayout.
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT; // 根布局高度

    /**
     * Only read back through FoxTabView.getIntercept; FoxTabLayout decides interception through
     * its onTabInterceptLister.
     */
    private boolean intercept = false;//是否拦截点击事件

    /**
     * 屏幕密度
     */
    protected float density;

    public FoxTab(Context context) {
        // Density is read once here, so every dp conversion on this object uses the density at
        // construction time.
        density = context.getResources().getDisplayMetrics().density;
    }

    public View getCustomView() {
        return mCustomView;
    }

    /**
     * 自定义View
     *
     * @param mCustomView
     */
    public void setCustomView(View mCustomView) {
        this.mCustomView = mCustomView;
    }

    /**
     * ColorStateList
     *
     * @param textColor
     * @param selectTextColor
     * @return
     */
    protected ColorStateList setSelectColor(int textColor, int selectTextColor) {
        // Traced through getColorSelector, the checked, selected and pressed rows get
        // selectTextColor and the disabled and default rows get textColor; both arguments are
        // resolved color values, not resource ids.
        return getColorSelector(textColor, selectTextColor, textColor, selectTextColor, selectTextColor);
    }

    /**
     * StateListDrawable
     *
     * @param normal
     * @param selectDrawable
     * @return
     */
    public StateListDrawable setSelectIcon(Drawable normal, Drawable selectDrawable) {
        // Checked, selected and pressed states show selectDrawable; disabled and every other state
        // show normal.
        return getStateIcon(normal, selectDrawable);
    }

    private void setDrawableWidthHeight(Drawable drawable, int width, int height) {
        width = width < 0 ? drawable.getIntrinsicWidth() : width;
        height = height < 0 ? drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
    }


    /**
     * StateListDrawable uses the first row whose states all match, so the empty row must stay last
     * as the fallback.
     */
    private StateListDrawable getStateIcon(Drawable icon, Drawable iconPressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{mStateChecked}, iconPressed);
        stateListDrawable.addState(new int[]{mStateSelected}, iconPressed);
        stateListDrawable.addState(new int[]{mStatePressed}, iconPressed);
        stateListDrawable.addState(new int[]{mStateDisabled}, icon);
        stateListDrawable.addState(new int[]{}, icon);
        return stateListDrawable;
    }


    /**
     * Rows are tried first to last, each paired with the value at the same index in the second
     * array; the empty row matches every state and so must come last.
     */
    private ColorStateList getColorSelector(int normal, int pressed, int checked, int selected, int disabled) {
        return new ColorStateList(
                new int[][]{
                        {mStateChecked},
                        {mStateSelected},
                        {mStatePressed},
                        {mStateDisabled},
                        {}
                },
                new int[]{
                        pressed,
                        selected,
                        disabled,
                        checked,
                        normal,
                }
        );
    }

    /**
     * 间距  true：始终占用位置， false：仅在图片与标题都显示时占用位置
     *
     * @return
     */
    public boolean isGapVisibility() {
        return gapVisibility;
    }

    /**
     * 间距  true：始终占用位置， false：仅在图片与标题都显示时占用位置
     */
    public FoxTab setGapVisibility(boolean gapVisibility) {
        this.gapVisibility = gapVisibility;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * 默认显示的图片
     *
     * @param icon
     * @return
     */
    public FoxTab setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * 默认显示的标题
     *
     * @param Text
     * @return
     */
    public FoxTab setText(String Text) {
        this.text = Text;
        return this;
    }

    public FoxTab setTextSize(float TextSize) {
        this.textSize = TextSize;
        return this;
    }

    public float getTextSize() {
        return textSize;
    }


    /**
     * 选中状态变化时调用，默认不做处理
     *
     * @param isSelected
     */

    public void setSelected(boolean isSelected) {
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    /**
     * 选中显示的图片
     * {@link #setIcon(int)}
     *
     * @param selectIcon
     * @return
     */
    public FoxTab setSelectIcon(int selectIcon) {
        this.selectIcon = selectIcon;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * 默认显示的标题颜色
     * {@link #setSelectTextColor(int)}
     *
     * @param TextColor
     * @return
     */
    public FoxTab setTextColor(int TextColor) {
        this.textColor = TextColor;
        return this;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    /**
     * 选中显示的标题颜色
     * {@link #setTextColor(int)}
     *
     * @param selectedTextColor
     * @return
     */
    public FoxTab setSelectTextColor(int selectedTextColor) {
        this.selectTextColor = selectedTextColor;
        return this;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    /**
     * 图片的宽
     *
     * @param width
     * @return
     */
    public FoxTab setIconWidth(int width) {
        // The argument is in dp; adding 0.5 before the int cast rounds positive sizes to the
        // nearest pixel, e.g. 25 dp at density 1.5 is 37.5, which becomes 38 px.
        iconWidth = (int) (width * density + 0.5);
        return this;
    }

    public FoxTab setIconHeight(int height) {
        // Same dp-to-pixel rounding as setIconWidth.
        iconHeight = (int) (height * density + 0.5);
        return this;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public float getGapTextIcon() {
        return gapTextIcon;
    }

    /**
     * 设置标题与图标之间的间距
     * {@link #setGapVisibility(boolean)}
     *
     * @param gapTextIcon
     * @return
     */
    public FoxTab setGapTextIcon(float gapTextIcon) {
        this.gapTextIcon = gapTextIcon;
        return this;
    }

    protected int dp2Px(float dp) {
        // Math.round rounds half up, so 3 dp at density 1.5 gives 5 px.
        return Math.round(density * dp);
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * 设置图片的类型
     *
     * @param scaletype
     * @return
     */
    public FoxTab setScaleType(ImageView.ScaleType scaletype) {
        this.scaleType = scaletype;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * 设置Gravity
     * {@link FoxTabLayout#addView(FoxTab item)}
     *
     * @param gravity
     * @return
     */
    public FoxTab setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 设置根布局高度
     * {@link FoxTabLayout#addView(FoxTab item)}
     *
     * @param height
     * @return
     */
    public FoxTab setHeight(int height) {
        // The argument is in dp and is stored in pixels for the LayoutParams that FoxTabLayout
        // builds.
        this.height = (int) (height * density + 0.5);
        return this;
    }

    public boolean getIntercept() {
        return intercept;
    }

    /**
     * <p>拦截点击事件
     * <p/>
     * {@link FoxTabLayout#addTabInterceptLister(FoxTabLayout.onTabInterceptLister)}
     *
     * @param intercept 是否拦截
     * @return
     */
    public FoxTab setIntercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

}
