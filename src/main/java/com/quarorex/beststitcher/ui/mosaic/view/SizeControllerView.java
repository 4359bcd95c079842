/*
 * Builds a horizontal picker of four selectable size dots separated by short gray lines, and
 * reports the chosen brush size to one listener. initview creates every child from the
 * constructor, so the layout exists before setDefault or changeStatus is called. Each image is
 * tagged with its index. A tap looks that index up in mListSizePaint, converts the result from dp
 * to pixels, marks the matching image selected through changeStatus, and then calls the callback.
 * The selection state lives only in the images' selected flags.
 */
package com.quarorex.beststitcher.ui.mosaic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.CommonUtils;

public class SizeControllerView extends FrameLayout{

    /**
     * Brush sizes in dp that are sent to the callback, one per dot. Index i here pairs with index
     * i in mListSizeImg, because the loop indexes both arrays with the same i, so both arrays must
     * keep the same length.
     */
    private int mListSizePaint[] = new int[]{
            11,17,23,29
    };

    /**
     * Drawn dot sizes in dp, growing in step with the brush sizes above.
     */
    private int mListSizeImg[] = new int[]{
            8,10,12,15
    };

    private LinearLayout layout;
    /**
     * Single listener slot. It is null until set, and in that case taps still update the selection
     * but report nothing.
     */
    private OnSizeChangeCallBack onSizeChangeCallBack;

    public SizeControllerView(@NonNull Context context) {
        this(context, null);
    }

    public SizeControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context);
    }

    public void initview(Context context){
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        for (int i =0;i<mListSizePaint.length;i++){
            LinearLayout childLL = new LinearLayout(context);
            childLL.setGravity(Gravity.CENTER_VERTICAL);
            ImageView sizeImg = new ImageView(context);
            sizeImg.setImageResource(R.drawable.pt_selector_mosaic_size);
            int sizeWH = CommonUtils.dp2px(context,mListSizeImg[i]);
            int padding = CommonUtils.dp2px(context,15f);
            // Worked example for i = 0: the dot is 8dp, so the view ends up about 23dp wide (8
            // plus the 15 left padding) and 38dp tall (8 + 15 + 15). Middle items stay as wide as
            // the dot itself.
            int W = sizeWH;
            int H = sizeWH + padding + padding;
            // only the outer items get horizontal padding
            if (i==0){
                sizeImg.setPadding(padding,padding,0,padding);
                W += padding;
            }else {
                if (i != (mListSizePaint.length-1)){
                    sizeImg.setPadding(0,padding,0,padding);
                }else {
                    sizeImg.setPadding(0,padding,padding,padding);
                    W += padding;
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(W,H);
            sizeImg.setLayoutParams(params);
            // The tag holds the index, which both the click handler and changeStatus read back to
            // find the size and the image to select.
            sizeImg.setTag(i);
            sizeImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Tapping position 2, for example, reports dp2px(23), so the listener receives
                    // pixels, not dp.
                    int value = CommonUtils.dp2px(context,mListSizePaint[position]);
                    changeStatus(layout,position);
                    if (onSizeChangeCallBack != null){
                        onSizeChangeCallBack.onSizeChanged(value);
                    }
                }
            });

            TextView line = new TextView(context);
            line.setBackgroundColor(getResources().getColor(R.color.pt_gray));
            LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(CommonUtils.dp2px(context,20f),CommonUtils.dp2px(context,1f));
            line.setLayoutParams(line_params);
            // A line goes before every image except the first, giving the order image, line,
            // image, line, and so on. changeStatus and setDefault depend on this order.
            if (i==0){
                layout.addView(sizeImg);
            }else {
                layout.addView(line);
                layout.addView(sizeImg);
            }
        }

        addView(layout);
    }

    // size images sit at even child indices, separator lines at odd ones
    public void changeStatus(LinearLayout l, int position) {
        // Stepping by two skips the lines, so the ImageView cast only meets images. Adding a child
        // that breaks the image/line pattern would make the cast fail.
        for (int i = 0; i < l.getChildCount(); i += 2) {
            ImageView childAt = (ImageView) l.getChildAt(i);
            Object tag = childAt.getTag();
            if (tag != null && (int) tag == position) {
                childAt.setSelected(true);
            } else {
                childAt.setSelected(false);
            }
        }
    }

    public void setDefault(){
        // Child 2 is the second image (position 1, a 17dp brush). This call only marks it
        // selected. It neither clears the other images nor calls the listener, so the matching
        // size is not reported.
        ImageView childAt = (ImageView) layout.getChildAt(2);
        childAt.setSelected(true);
    }

    public void setOnSizeChangeCallBack(OnSizeChangeCallBack mCallBack){
        this.onSizeChangeCallBack = mCallBack;
    }

    public  interface OnSizeChangeCallBack{
        void onSizeChanged(int size);
    }
}
