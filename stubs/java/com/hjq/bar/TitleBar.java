// Stand-in for TitleBar (com.hjq.bar), not served on Maven Central: only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.initializer.LightBarInitializer;

/**
 * Title bar with a left (back) view, a centred title, a right view and a bottom line, built by
 * the default ITitleBarInitializer. The right view's text may be given in XML (rightTitle).
 * Taps go to the OnTitleBarListener.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
    private static ITitleBarInitializer sDefaultInitializer;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public static void setDefaultInitializer(ITitleBarInitializer initializer) {
        sDefaultInitializer = initializer;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarInitializer initializer = sDefaultInitializer != null ? sDefaultInitializer : new LightBarInitializer();
        if (getBackground() == null) {
            setBackground(initializer.getBackgroundDrawable(context));
        }
        int horizontal = initializer.getHorizontalPadding(context);
        int vertical = initializer.getVerticalPadding(context);

        mLeftView = initializer.getLeftView(context);
        mTitleView = initializer.getTitleView(context);
        mRightView = initializer.getRightView(context);
        mLeftView.setPadding(horizontal, vertical, horizontal, vertical);
        mTitleView.setPadding(horizontal, vertical, horizontal, vertical);
        mRightView.setPadding(horizontal, vertical, horizontal, vertical);
        addView(mLeftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mRightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        View line = initializer.getLineView(context);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        // Only rightTitle is read from the XML attributes here; the real TitleBar also takes other
        // attributes from XML, such as the title and left text, and this stub ignores them.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setRightTitle(array.getText(R.styleable.TitleBar_rightTitle));
        array.recycle();
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        updateRightVisibility();
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        updateRightVisibility();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.max(mLeftView.getMeasuredWidth(), mRightView.getMeasuredWidth());
        LayoutParams params = (LayoutParams) mTitleView.getLayoutParams();
        if (params.leftMargin != side || params.rightMargin != side) {
            params.leftMargin = side;
            params.rightMargin = side;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void updateRightVisibility() {
        boolean hasIcon = mRightView.getCompoundDrawables()[2] != null;
        mRightView.setVisibility(hasIcon || !TextUtils.isEmpty(mRightView.getText()) ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }
}
