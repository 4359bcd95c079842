/*
 * Binds a vertical list of bitmaps for the stitch editor, pairing each row with the
 * MatchHelper.Point at the same position in mDatasMatchLocs. The two lists are parallel, so
 * refreshData replaces both together, while refreshLoc updates only the points and rebinds.
 * convert sets the delete icon state, draws the image with its point, and picks edge icons and
 * padding by whether the row is first, last or in between.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.graphics.Bitmap;

import base.utils.MyComUtil;
import base.utils.MyLogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.stitch.view.MyStitchViewForList;
import com.quarorex.beststitcher.util.MatchHelper;

import java.util.ArrayList;
import java.util.List;

public class DragAndSwipeAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> implements DraggableModule {
    public interface onItemViewHolderCreatedListener {
        void onItemViewHolderCreated(BaseViewHolder viewHolder);
    }


    /**
     * -1 shows the delete icon, enabled or disabled; any other value hides it.
     */
    int mPosOther=-1;
    List<MatchHelper.Point> mDatasMatchLocs = new ArrayList<>();

    int mClickSwapPos=-1;
    onItemViewHolderCreatedListener mListener;
    private final int dp2;
    private final int dp1;

    public DragAndSwipeAdapter(int layoutResId) {
        super(layoutResId);
        dp2 = MyComUtil.dp2px(MyApplication.getInstance(), 2.0F);
        dp1 = MyComUtil.dp2px(MyApplication.getInstance(), 1.0F);
    }

    /**
     * The listener stored here is handed every holder that convert binds.
     */
    public void onClickSwapPos(int mClickSwapPos, onItemViewHolderCreatedListener listener) {
        this.mClickSwapPos = mClickSwapPos;
        this.mListener=listener;
    }

    private void resolveItemViewHolderCreated(BaseViewHolder holder) {
        if(null==mListener){
            return;
        }
        mListener.onItemViewHolderCreated(holder);
    }
    public void refreshLoc(List<MatchHelper.Point> datasMatchLocs) {
        if(null!=mDatasMatchLocs){
            mDatasMatchLocs.clear();
        }
        // Points are copied into the adapter's own list, so the caller's list can change later
        // without touching this one.
        mDatasMatchLocs.addAll(datasMatchLocs);
        notifyDataSetChanged();
    }
    public void refreshData(List<Bitmap> datasPics, List<MatchHelper.Point> datasMatchLocs) {
        if(null!=mDatasMatchLocs){
            mDatasMatchLocs.clear();
        }
        mDatasMatchLocs.addAll(datasMatchLocs);
        // Points go in before setList, so any binding that follows finds a point for each new
        // bitmap.
        setList(datasPics);
    }

    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        MyLogUtil.e("pic convert");
        resolveItemViewHolderCreated(helper);
        final int adapterPosition = helper.getLayoutPosition();

        if(-1==mPosOther){
            // Two or fewer points show the disabled delete icon; three or more show the enabled
            // one.
            if (mDatasMatchLocs.size()<=2) {
                helper.setImageResource(R.id.iv_del,R.mipmap.ic_del_disenable);
            } else {
                helper.setImageResource(R.id.iv_del,R.mipmap.ic_del_enable);
            }
        }else {
            helper.setVisible(R.id.iv_del, false);
        }

        // Indexed by layout position, so the point list must be at least as long as the bitmap
        // list or this throws.
        MatchHelper.Point point = mDatasMatchLocs.get(adapterPosition);
        MyStitchViewForList innerView = helper.getView(R.id.stitchView);
        innerView.setImageResource(item, point,false);

        if (adapterPosition == 0) {
            helper.setImageResource(R.id.iv_list_edit_top,R.mipmap.ic_pen_top);
            helper.setImageResource(R.id.iv_list_edit_bottom,R.mipmap.ic_list_edit_bottom);
            helper.getView(R.id.temp_layout_border).setPadding(dp2, dp2, dp2, dp1);
        } else if (adapterPosition == MyApplication.matchLocList.size() - 1) {
            helper.setImageResource(R.id.iv_list_edit_top,R.mipmap.ic_list_edit_top);
            helper.setImageResource(R.id.iv_list_edit_bottom,R.mipmap.ic_pen_bottom);
            helper.getView(R.id.temp_layout_border).setPadding(dp2, dp1, dp2, dp2);
        } else {
            helper.setImageResource(R.id.iv_list_edit_top,R.mipmap.ic_list_edit_top);
            helper.setImageResource(R.id.iv_list_edit_bottom,R.mipmap.ic_list_edit_bottom);

            // Inner rows use 1dp top and bottom, so two neighbouring rows add up to the 2dp used
            // on the outer edges.
            helper.getView(R.id.temp_layout_border).setPadding(dp2, dp1, dp2, dp1);
        }
    }

    public void refreshDragPos(int mPosOther) {
    }
}
