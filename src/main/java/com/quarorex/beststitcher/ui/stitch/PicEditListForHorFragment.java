/*
 * Shows the loaded images as a horizontal strip that the user can reorder by dragging, and lets
 * them delete images or open a seam editor for a pair of neighbouring images. On lazy init the
 * fragment sets up the RecyclerView and works out the image height. A background thread then
 * scales each path in MyApplication.extraImageList to that height into bitmapList and computes
 * matchLocList, and a Handler message builds the adapter on the main thread. The three static
 * lists in MyApplication are kept index-aligned: deletes and drag moves change all three at the
 * same index. Edited match points come back through the Otto bus and trigger a rebuild.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.loadsir.LoadingView;
import base.utils.MyComUtil;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.gyf.immersionbar.ImmersionBar;
import com.squareup.otto.Subscribe;
import com.quarorex.beststitcher.MyApplication;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.components.otto.EditImageEvent;
import com.quarorex.beststitcher.util.BitmapUtils;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.MatchHelper;
import com.quarorex.beststitcher.util.pref.MyUtil;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PicEditListForHorFragment extends MyBaseFragment {

    /**
     * Code of the message the loader thread sends once bitmaps and match points are ready; handler
     * ignores any other code.
     */
    public static final int WHAT = 272;
    private DragAndSwipeAdapterForHor mAdapter;
    private RecyclerView mRecyclerView;
    private int mScrollY = -1;
    /**
     * Adapter position to scroll to the next time initPicData runs; -1 means no scroll, and
     * initPicData resets it to -1 after scrolling.
     */
    private int mJumpTOPos = -1;
    private LoadingView loadView;
    /**
     * Pixel height every bitmap is scaled to; set in initView before loadImage starts the thread
     * that reads it.
     */
    private int imageHeight;

    public static PicEditListForHorFragment newInstance() {
        return new PicEditListForHorFragment();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * initView must run before loadImage, because the thread reads imageHeight and the handler
     * later uses loadView and mRecyclerView.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        MyLogUtil.e("zz PicEditListForHorFragment onLazyInitView");
        initView(mRootView);
        loadImage();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MyLogUtil.e("zz PicEditListForHorFragment onSupportVisible");
    }

    private void initView(View view) {
        loadView = view.findViewById(R.id.loadView);
        loadView.setVisibility(View.VISIBLE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
        // Horizontal and not reversed, so images sit left to right in list order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        imageHeight = getHorStitchViewHeight();

    }

    /**
     * Subtracts the status bar, the action bar, the navigation bar (only when the device has one)
     * and a fixed 65dp allowance from the screen height.
     */
    public int getHorStitchViewHeight() {
        int screenHeight = CommonUtils.getScreenHeight(_mActivity);
        int status = CommonUtils.getStatusBarHeight(_mActivity);
        int actionbar = (int) getResources().getDimension(R.dimen.actionbar_size);
        int navigationBarHeight = 0;
        if (ImmersionBar.hasNavigationBar(_mActivity)) {
            navigationBarHeight = ImmersionBar.getNavigationBarHeight(_mActivity);
        }
        MyLogUtil.i("pic navigationBarHeight: " + navigationBarHeight);

        // Space left for the horizontal strip. With a screen of 2340, status 80, action bar 168,
        // no navigation bar and 65dp = 195px, that is 2340 - 80 - 168 - 195 = 1897.
        return screenHeight - status - actionbar - (navigationBarHeight + MyComUtil.dp2px(_mActivity, 65));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so edit events still arrive while
        // another activity covers this fragment.
        OttoBus.getInstance().register(eventHandle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(eventHandle);
    }

    /**
     * The flag is not read here; scrolling depends only on mJumpTOPos, which callers set before
     * calling.
     */
    private void refreshData(boolean scroll) {
        initPicData();
    }

    /**
     * Decoding and matching run on a new thread, and the results are published through the static
     * lists and handed back to the main thread by a handler message.
     */
    public void loadImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.recycleBitmap(MyApplication.bitmapList);
                // Bitmaps are appended in extraImageList order, so index i in both lists refers to
                // the same image.
                for (int i = 0; i < MyApplication.extraImageList.size(); i++) {
                    Bitmap bitmap = BitmapUtils.compareBitmapBasisHeight(MyUtil.getValidPath(MyApplication.extraImageList.get(i)), imageHeight);
                    MyApplication.bitmapList.add(bitmap);
                }
                //耗时操作,计算对齐点
                MyApplication.matchLocList = new MatchHelper(_mActivity)
                        .getMatchPointForHor(MyApplication.bitmapList, false).matchLocs;
                // Sent only after matchLocList is assigned, so when handler runs both lists are
                // complete.
                Message m = handler.obtainMessage();
                m.what = WHAT;
                handler.sendMessage(m);
            }
        }).start();
    }

    /**
     * A new adapter is built on every refresh; the old one first gets drag turned off and its
     * listener removed, so it can no longer move entries in the shared lists.
     */
    private void initPicData() {
        if (mAdapter != null) {
            mAdapter.getDraggableModule().setDragEnabled(false);
            mAdapter.getDraggableModule().setOnItemDragListener(null);
            mAdapter = null;
        }

        mAdapter = new DragAndSwipeAdapterForHor(R.layout.item_draggable_view_for_hor);
        // The adapter is handed the shared static lists, which the click and drag handlers below
        // change in place.
        mAdapter.refreshData(MyApplication.bitmapList, MyApplication.matchLocList);
        mAdapter.getDraggableModule().setDragEnabled(true);
        // A drag can start from the iv_change handle or from a long press on the item.
        mAdapter.getDraggableModule().setToggleViewId(R.id.iv_change);
        mAdapter.getDraggableModule().setDragOnLongPressEnabled(true);

        mAdapter.getDraggableModule().setOnItemDragListener(new MyOnItemDragListener());
        mAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);

        // Keeps up to 20 off-screen item views in the cache instead of sending them to the
        // recycled pool.
        mRecyclerView.setItemViewCacheSize(20);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.iv_del, R.id.iv_list_edit_top, R.id.iv_list_edit_bottom);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del:
                        // Ignores a position that is past the end of the list.
                        if (position >= MyApplication.bitmapList.size()) {
                            return;
                        }
                        // At least two images must remain. With 3 images the delete goes ahead and
                        // leaves 2; with 2 a toast is shown and nothing is removed.
                        if (MyApplication.bitmapList.size() <= 2) {
                            MyToastUtils.show(getString(R.string.pic_at_least_two_pics));
                            return;
                        }
                        // The same index is removed from all three lists to keep them aligned.
                        MyApplication.bitmapList.remove(position);
                        MyApplication.matchLocList.remove(position);
                        MyApplication.extraImageList.remove(position);

                        // After removing item 4 of 6, the list scrolls to position 4, which now
                        // holds the former item 5.
                        mJumpTOPos = position;
                        refreshData(false);
                        break;

                    // The bottom button edits the seam between this image and the next one. For
                    // the last image only fPath is sent, since no next image exists.
                    case R.id.iv_list_edit_bottom:
                        MyLogUtil.e("on click  bottom");
                        if (MyApplication.extraImageList.size() < 2){
                            return;
                        }
                        mJumpTOPos = position;
                        if (position == MyApplication.extraImageList.size() - 1) {
                            Intent intent = new Intent();
                            intent.putExtra("fPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position)));
                            intent.putExtra("index", position);
                            MyUtil.startNewActivity(intent, EditShearPointActivityForHor.class);
                        } else {

                            Intent intent = new Intent();
                            intent.putExtra("fPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position)));
                            intent.putExtra("sPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position + 1)));
                            intent.putExtra("index", position);
                            MyUtil.startNewActivity(intent, EditShearPointActivityForHor.class);
                        }


                        break;
                    // The top button edits the seam with the previous image, and index names the
                    // left image of the pair: position 3 sends images 2 and 3 with index 2. For
                    // the first image only sPath is sent, with index 0.
                    case R.id.iv_list_edit_top:
                        MyLogUtil.e("on click  top");
                        if (MyApplication.extraImageList.size() < 2){
                            return;
                        }
                        if (position == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("sPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position)));
                            intent.putExtra("index", position);
                            MyUtil.startNewActivity(intent, EditShearPointActivityForHor.class);
                        } else {
                            mJumpTOPos = position;
                            Intent intent = new Intent();
                            intent.putExtra("fPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position-1)));
                            intent.putExtra("sPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position )));
                            intent.putExtra("index", position-1);
                            MyUtil.startNewActivity(intent, EditShearPointActivityForHor.class);
                        }


                        break;

                }
            }
        });

        // Runs after setAdapter so the position is resolved against the new adapter's items.
        if (mJumpTOPos != -1) {
            mRecyclerView.scrollToPosition(mJumpTOPos);
            mJumpTOPos = -1;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusActivityScope.getDefault(_mActivity).unregister(this);

    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment, and handleMessage touches views there rather than on the loader thread.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == WHAT) {
                initPicData();
                loadView.stopLoading();
                loadView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void loadNet() {

    }

    @Override
    protected int onCreateFragmentView() {
        return R.layout.fragment_pic_edit_list;
    }

    @Override
    protected void onNetReload(View v) {

    }

    /**
     * Scale animation currently playing. It is stopped before a new one starts, so a quick drag
     * start and end never leave two animators on one view.
     */
    YoYo.YoYoString mYoYoEnd = null;
    /**
     * Position where the current drag began, compared at drag end to skip the rebuild when the
     * item is dropped where it started.
     */
    int mFromPos = -1;

    class MyOnItemDragListener implements OnItemDragListener {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            mFromPos = pos;
            Log.d(TAG, "drag start");
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            holder.getView(R.id.iv_del).setVisibility(View.INVISIBLE);
            holder.getView(R.id.layoutOfTop).setVisibility(View.INVISIBLE);
            holder.getView(R.id.layoutOfBottom).setVisibility(View.INVISIBLE);
            if (mYoYoEnd != null) {
                mYoYoEnd.stop(true);
            }
            mYoYoEnd = YoYo.with(new BaseViewAnimator() {
                @Override
                protected void prepare(View target) {
                    // Shrinks the dragged item from 1.0 to 0.9 over 180 ms; drag end plays the
                    // reverse.
                    getAnimatorAgent().playTogether(
                            ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.95f, 0.9f),
                            ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.95f, 0.9f)
                    );
                }
            }).duration(180).playOn(holder.itemView);

            // Dims every other item to 30% alpha and hides its controls. Items that are not
            // currently laid out return null and are skipped.
            for (int i = 0; i < MyApplication.extraImageList.size(); i++) {
                if (i != pos) {
                    View tempView = mAdapter.getViewByPosition(i, R.id.layout_item);
                    if (tempView != null) {
                        tempView.findViewById(R.id.iv_del).setVisibility(View.INVISIBLE);
                        tempView.findViewById(R.id.layoutOfTop).setVisibility(View.INVISIBLE);
                        tempView.findViewById(R.id.layoutOfBottom).setVisibility(View.INVISIBLE);
                        tempView.setBackgroundColor(MyUtil.getColor(R.color.transparent));
                        tempView.setAlpha(0.3f);
                    }

                }

            }
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            Log.d(TAG, "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
            target.itemView.findViewById(R.id.iv_del).setVisibility(View.INVISIBLE);
            target.itemView.findViewById(R.id.layoutOfTop).setVisibility(View.INVISIBLE);
            target.itemView.findViewById(R.id.layoutOfBottom).setVisibility(View.INVISIBLE);
            target.itemView.setBackgroundColor(MyUtil.getColor(R.color.transparent));
            target.itemView.setAlpha(0.3f);

            // Each move is a remove followed by an insert at to, applied to all three lists. From
            // 1 to 3 on [A,B,C,D]: removing B gives [A,C,D], and inserting at 3 gives [A,C,D,B].
            MyApplication.extraImageList.add(to, MyApplication.extraImageList.remove(from));
            MyApplication.bitmapList.add(to, MyApplication.bitmapList.remove(from));
            MyApplication.matchLocList.add(to, MyApplication.matchLocList.remove(from));
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d(TAG, "drag end");
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            holder.getView(R.id.iv_del).setVisibility(View.VISIBLE);
            holder.getView(R.id.layoutOfTop).setVisibility(View.VISIBLE);
            holder.getView(R.id.layoutOfBottom).setVisibility(View.VISIBLE);
            mAdapter.onClickSwapPos(-1, null);
            if (mYoYoEnd != null) {
                mYoYoEnd.stop(true);
            }
            mYoYoEnd = YoYo.with(new BaseViewAnimator() {
                @Override
                protected void prepare(View target) {
                    getAnimatorAgent().playTogether(
                            ObjectAnimator.ofFloat(target, "scaleX", 0.9f, 0.95f, 1.0f),
                            ObjectAnimator.ofFloat(target, "scaleY", 0.9f, 0.95f, 1.0f)
                    );
                }
            }).duration(180).playOn(holder.itemView);
            // Undoes the dimming from drag start on every item still laid out, giving each a white
            // background and full alpha.
            for (int i = 0; i < MyApplication.extraImageList.size(); i++) {
                if (i != pos) {
                    View tempView = mAdapter.getViewByPosition(i, R.id.layout_item);
                    if (tempView != null) {
                        tempView.findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
                        tempView.findViewById(R.id.layoutOfTop).setVisibility(View.VISIBLE);
                        tempView.findViewById(R.id.layoutOfBottom).setVisibility(View.VISIBLE);
                        tempView.setBackground(new ColorDrawable(MyUtil.getColor(R.color.white)));
                        tempView.setAlpha(1f);
                    }

                }

            }

            if (mFromPos == pos) {
                //原始位置,没有发生移动
                return;
            }

            // Rebuilds the adapter from the reordered lists and scrolls to the drop position.
            mJumpTOPos = pos;
            refreshData(true);
        }
    }


    /**
     * Separate subscriber object held in a field, so the same instance is registered and
     * unregistered with the bus.
     */
    public EventHandle eventHandle = new EventHandle();

    private class EventHandle {
        @Subscribe
        public void onEditImageEvent(EditImageEvent editImageEvent) {
            MyLogUtil.e("onEditImageEvent:" + editImageEvent);
            // Replaces the match points with those from the seam editor. bitmapList is unchanged,
            // so the rebuild shows the same images with new alignment.
            MyApplication.matchLocList.clear();
            MyApplication.matchLocList = editImageEvent.getMatchLocs();
            refreshData(true);
        }

    }


}
