/*
 * Compound view that inflates pt_thru_textview into itself and keeps its three TextViews. Text
 * goes only to mTvThru, while color and size go to all three so the side views stay matched to it.
 * Every constructor ends in init, so the three references are set however the view is created.
 */
package com.quarorex.beststitcher.ui.stitch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.R;

public class ThruTextView extends FrameLayout {

    TextView mTvThru;
    TextView mTvLeftDeshed;
    TextView mTvRightDeshed;

    public ThruTextView(Context context) {
        super(context);
        init(context);
    }

    public ThruTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThruTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ThruTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pt_thru_textview, this, true);
        mTvThru = findViewById(R.id.mTvThru);
        mTvLeftDeshed = findViewById(R.id.mTvLeftDeshed);
        mTvRightDeshed = findViewById(R.id.mTvRightDeshed);
    }


    /**
     * Takes a string resource id, not a literal string.
     */
    public void setText(int id) {
        mTvThru.setText(id);
    }


    public void setTextColor(int color) {
        this.mTvThru.setTextColor(color);
        this.mTvLeftDeshed.setTextColor(color);
        this.mTvRightDeshed.setTextColor(color);
    }

    /**
     * The float is passed straight to TextView.setTextSize, which reads it as scaled pixels.
     */
    public void setTextSize(float size) {
        this.mTvThru.setTextSize(size);
        this.mTvLeftDeshed.setTextSize(size);
        this.mTvRightDeshed.setTextSize(size);
    }


}
