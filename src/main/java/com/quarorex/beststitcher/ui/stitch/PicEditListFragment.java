/*
 * Loads the pictures in MyApplication.extraImageList on a worker thread, scales each to the screen
 * width, computes their match locations, and then rebuilds a draggable list on the main thread
 * through a Handler message. Three shared lists are kept index-aligned: extraImageList (paths),
 * bitmapList and matchLocList. Deletes remove the same index from all three, and drags move the
 * same from/to in all three. The edit buttons open EditShearPointActivity for a pair of
 * neighbouring pictures. New match locations come back as an EditImageEvent on the Otto bus, which
 * replaces matchLocList and rebuilds the list.
 */
package com.quarorex.beststitcher.ui.stitch;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.loadsir.LoadingView;
import base.utils.MyLogUtil;
import base.utils.MyToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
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

public class PicEditListFragment extends MyBaseFragment {

    /**
     * Screen width in pixels, set in initView; loadImage decodes every picture against it, so
     * initView must run first.
     */
    private int imageWidth;

    /**
     * Loading overlay, shown from initView until the handler finishes the first rebuild.
     */
    private LoadingView loadView;

    public static PicEditListFragment newInstance() {

        return new PicEditListFragment();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    protected int onCreateFragmentView() {
        return R.layout.fragment_pic_edit_list;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        MyLogUtil.e("zz PicEditListFragment onLazyInitView");

        // initView must precede loadImage: the worker reads imageWidth, and the handler later uses
        // loadView and mRecyclerView.
        initView(mRootView);
        loadImage();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MyLogUtil.e("zz PicEditListFragment onSupportVisible");
    }

    @Override
    protected void onNetReload(View v) {

    }

    @Override
    protected void loadNet() {

    }

    private int mScrollY = -1;
    private View mChildSelect;
    /**
     * Position to scroll to after the next rebuild, -1 for none; initPicData consumes it and
     * resets it to -1.
     */
    private int mJumpTOPos = -1;

    private void initView(View view) {
        loadView = view.findViewById(R.id.loadView);
        loadView.setVisibility(View.VISIBLE);

        mRecyclerView = view.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));

        imageWidth = CommonUtils.getScreenWidth(_mActivity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy rather than with the view, so edit results still
        // arrive while EditShearPointActivity is on top.
        OttoBus.getInstance().register(eventHandle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(eventHandle);
    }

    private class EventHandle {

        @Subscribe
        public void onEditImageEvent(EditImageEvent event) {
            MyLogUtil.e("onEditImageEvent:" + event);
            MyApplication.matchLocList.clear();
            MyApplication.matchLocList = event.getMatchLocs();
            refreshData(true);
        }

    }

    /**
     * A true argument shows the overlay. Either way the rebuild is posted as a WHAT message rather
     * than run here, so it runs on the handler's thread after the current click or drag callback
     * returns.
     */
    private void refreshData(boolean isHideLoading) {
        if (isHideLoading) {
            loadView.startLoading();
            loadView.setVisibility(View.VISIBLE);
        }
        Message message = handler.obtainMessage();
        message.what = WHAT;
        handler.sendMessage(message);
    }

    public void loadImage() {
        // Bitmaps are appended in the same order as extraImageList, so bitmapList.get(i) belongs
        // to path i; the old bitmaps are released first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.recycleBitmap(MyApplication.bitmapList);
                for (int i = 0; i < MyApplication.extraImageList.size(); i++) {
                    String path = MyUtil.getValidPath(MyApplication.extraImageList.get(i));
                    Bitmap bitmap = BitmapUtils.compareBitmapBasisWidth(path, imageWidth);
                    MyApplication.bitmapList.add(bitmap);
                }

                MatchHelper matchHelper = new MatchHelper(_mActivity);

                // The smart-puzzle preference chooses which getMatchPoint overload runs (one also
                // gets the paths); only matchLocs of the result is kept.
                MyApplication.matchLocList = (MyUtil.getSmartPuzzle()
                        ? matchHelper.getMatchPoint(MyApplication.bitmapList, MyApplication.extraImageList, false)
                        : matchHelper.getMatchPoint(MyApplication.bitmapList, false)).matchLocs;

                Message message = handler.obtainMessage();
                message.what = WHAT;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * handleMessage touches views, so that must be the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                initPicData();
                loadView.stopLoading();
                loadView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Message code shared by loadImage and refreshData; the handler ignores any other code.
     */
    public static final int WHAT = 272;

    /**
     * Created by the field initializer, before onCreate registers it on the bus.
     */
    public EventHandle eventHandle = new EventHandle();

    YoYo.YoYoString mYoYoEnd = null;
    /**
     * Adapter position where the current drag began; onItemDragEnd compares it with the drop
     * position.
     */
    int mFromPos = -1; // 拖动前的位置-1 不拖动

    private DragAndSwipeAdapter mAdapter;
    private RecyclerView mRecyclerView;


    /**
     * The adapter is rebuilt from scratch on every refresh. The old one has drag turned off and
     * its listener cleared before being dropped.
     */
    private void initPicData() {
        if (mAdapter != null) {
            // 释放资源
            mAdapter.getDraggableModule().setDragEnabled(false);
            mAdapter.getDraggableModule().setOnItemDragListener(null);
            mAdapter = null;
        }

        mAdapter = new DragAndSwipeAdapter(R.layout.item_draggable_view);

        mAdapter.refreshData(MyApplication.bitmapList, MyApplication.matchLocList);

        //开启拖拽
        mAdapter.getDraggableModule().setDragEnabled(true);
        //设置触发拖拽的控件
        mAdapter.getDraggableModule().setToggleViewId(R.id.iv_change);
        //设置支持长按拖拽
        mAdapter.getDraggableModule().setDragOnLongPressEnabled(true);
        //设置拖拽监听
        mAdapter.getDraggableModule().setOnItemDragListener(new MyOnItemDragListener());
        //设置滑动方向为可左右滑动
        mAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        // Keeps up to 20 off-screen item views bound instead of recycling them.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setAdapter(mAdapter);

        // 在 adapter 初始化并且 绑定 RecyclerView 后进行设置
        mAdapter.addChildClickViewIds(R.id.iv_del, R.id.iv_list_edit_top, R.id.iv_list_edit_bottom);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the three shared lists directly.
                switch (view.getId()) {
                    case R.id.iv_del:
                        // Ignores a position past the end of bitmapList and keeps at least two
                        // pictures: with three, one can be deleted; with two, a toast is shown.
                        if (position >= MyApplication.bitmapList.size()) return;
                        if (MyApplication.bitmapList.size() <= 2) {
                            MyToastUtils.show(getString(R.string.pic_at_least_two_pics));
                            return;
                        }

                        // The same index is removed from all three lists to keep them aligned; the
                        // rebuild then scrolls back to it without the overlay.
                        MyApplication.bitmapList.remove(position);
                        MyApplication.matchLocList.remove(position);
                        MyApplication.extraImageList.remove(position);
                        mJumpTOPos = position;
                        refreshData(false);
                        break;
                    case R.id.iv_list_edit_top:
                        MyLogUtil.e("on click  top");
                        if (MyApplication.extraImageList.size() < 2) {
                            return;
                        }
                        // The top button edits the seam with the picture above. Item 0 has none,
                        // so only sPath and index 0 are sent. Otherwise fPath is the previous
                        // picture and the index is position-1; for example, item 3 sends items 2
                        // and 3 with index 2.
                        if (position == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("sPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position)));
                            intent.putExtra("index", position);
                            MyUtil.startNewActivity(intent, EditShearPointActivity.class);
                        } else {
                            mJumpTOPos = position;
                            Intent intent = new Intent();
                            intent.putExtra("fPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position - 1)));
                            intent.putExtra("sPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position)));
                            intent.putExtra("index", position - 1);
                            MyUtil.startNewActivity(intent, EditShearPointActivity.class);
                        }

                        break;
                    case R.id.iv_list_edit_bottom:
                        MyLogUtil.e("on click  bottom");
                        if (MyApplication.extraImageList.size() < 2) {
                            return;
                        }
                        mJumpTOPos = position;
                        // The bottom button edits the seam with the next picture. The last item
                        // sends only fPath with its own index. Otherwise item 3 sends items 3 and
                        // 4 with index 3, the same seam as the top button of item 4.
                        if (position == MyApplication.extraImageList.size() - 1) {
                            Intent intent = new Intent();
                            intent.putExtra("fPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position)));
                            intent.putExtra("index", position);
                            MyUtil.startNewActivity(intent, EditShearPointActivity.class);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("fPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position)));
                            intent.putExtra("sPath", MyUtil.getValidPath(MyApplication.extraImageList.get(position + 1)));
                            intent.putExtra("index", position);
                            MyUtil.startNewActivity(intent, EditShearPointActivity.class);
                        }
                        break;
                }
            }
        });

        // Scrolls only after setAdapter, then clears the target so later rebuilds do not jump.
        if (mJumpTOPos != -1) {
            mRecyclerView.scrollToPosition(mJumpTOPos);
            mJumpTOPos = -1;
        }
    }

    class MyOnItemDragListener implements OnItemDragListener {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            // Records the start position, hides this row's buttons, shrinks it to 0.9 over 180 ms,
            // and dims the other visible rows to 0.3 alpha.
            mFromPos = pos;
            Log.d(TAG, "drag start");
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            // 拖动开始时隐藏操作按钮并缩小条目
            holder.getView(R.id.iv_del).setVisibility(View.INVISIBLE);
            holder.getView(R.id.layoutOfTop).setVisibility(View.INVISIBLE);
            holder.getView(R.id.layoutOfBottom).setVisibility(View.INVISIBLE);
            // The running scale animation is stopped before a new one starts on the row, so the
            // two cannot fight.
            if (mYoYoEnd != null) {
                mYoYoEnd.stop(true);
            }

            mYoYoEnd = YoYo.with(new BaseViewAnimator() {
                @Override
                public void prepare(View target) {
                    getAnimatorAgent().playTogether(
                            ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.95f, 0.9f),
                            ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.95f, 0.9f)
                    );
                }
            }).duration(180).playOn(holder.itemView);

            for (int i = 0; i < MyApplication.extraImageList.size(); i++) {
                if (i != pos) {
                    // getViewByPosition gives null for rows not currently laid out; those are
                    // skipped.
                    View view = mAdapter.getViewByPosition(i, R.id.layout_item);
                    if (view != null) {
                        view.findViewById(R.id.iv_del).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.layoutOfTop).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.layoutOfBottom).setVisibility(View.INVISIBLE);
                        view.setBackgroundColor(MyUtil.getColor(R.color.transparent));
                        view.setAlpha(0.3f);
                    }
                }
            }

        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            Log.d(TAG, "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());

            // The row being passed over is dimmed like the others, since it may not have been laid
            // out when the drag started.
            target.itemView.findViewById(R.id.iv_del).setVisibility(View.INVISIBLE);
            target.itemView.findViewById(R.id.layoutOfTop).setVisibility(View.INVISIBLE);
            target.itemView.findViewById(R.id.layoutOfBottom).setVisibility(View.INVISIBLE);
            target.itemView.setBackgroundColor(MyUtil.getColor(R.color.transparent));
            target.itemView.setAlpha(0.3f);

            // Each step moves one element from `from` to `to` in all three lists: a move from 1 to
            // 2 turns [A,B,C] into [A,C,B].
            MyApplication.extraImageList.add(to, MyApplication.extraImageList.remove(from));
            MyApplication.bitmapList.add(to, MyApplication.bitmapList.remove(from));
            MyApplication.matchLocList.add(to, MyApplication.matchLocList.remove(from));
        }


        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d(TAG, "drag end");
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            // 拖动结束时恢复操作按钮并还原条目大小
            holder.getView(R.id.iv_del).setVisibility(View.VISIBLE);
            holder.getView(R.id.layoutOfTop).setVisibility(View.VISIBLE);
            holder.getView(R.id.layoutOfBottom).setVisibility(View.VISIBLE);

            mAdapter.onClickSwapPos(-1, null);

            // Same stop-then-start as at drag start, here growing the row back from 0.9 to 1.0.
            if (mYoYoEnd != null) {
                mYoYoEnd.stop(true);
            }

            mYoYoEnd = YoYo.with(new BaseViewAnimator() {
                @Override
                public void prepare(View target) {
                    getAnimatorAgent().playTogether(
                            ObjectAnimator.ofFloat(target, "scaleX", 0.9f, 0.95f, 1.0f),
                            ObjectAnimator.ofFloat(target, "scaleY", 0.9f, 0.95f, 1.0f)
                    );
                }
            }).duration(180).playOn(holder.itemView);

            // Restores buttons, white background and full alpha on every visible row except the
            // dropped one.
            for (int i = 0; i < MyApplication.extraImageList.size(); i++) {
                if (i != pos) {
                    View view = mAdapter.getViewByPosition(i, R.id.layout_item);
                    if (view != null) {
                        view.findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.layoutOfTop).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.layoutOfBottom).setVisibility(View.VISIBLE);
                        view.setBackground(new ColorDrawable(MyUtil.getColor(R.color.white)));
                        view.setAlpha(1.0f);
                    }
                }
            }

            // A drop at a new position scrolls there and rebuilds with the overlay, so the
            // reordered lists are drawn afresh.
            if (mFromPos == pos) return; // 相同位置不刷新
            mJumpTOPos = pos;
            refreshData(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 必须调用反注册
        EventBusActivityScope.getDefault(_mActivity).unregister(this);

    }


}
