/*
 * Shows the images of one album in a grid and relays taps. initAdapter reads the image list and
 * orientation from the arguments. replaceEditedImages then puts the activity's selected models in
 * place of matching entries, and the list goes to an ImageAdapter. Taps post a PicSelectEvent with
 * the model and its position, and showing the page posts a PhotoGridEvent. updateSelectCount
 * writes a new selection number into matching models and redraws. During a fling, imageWork pauses
 * unless ImageLoadUtils allows loading while flinging.
 */
package com.quarorex.beststitcher.ui.gridpic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.squareup.otto.Bus;
import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseToolBarFragment;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.components.otto.PhotoGridEvent;
import com.quarorex.beststitcher.components.otto.PicSelectEvent;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.ui.gridpic.ImageWork;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity;
import com.quarorex.beststitcher.ui.gridpic.adapter.ImageAdapter;
import com.quarorex.beststitcher.util.ImageLoadUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class PhotoGridFragment extends BaseToolBarFragment {

    GridView gridView;

    @Inject
    Bus bus;

    public PictureActivity activity;

    @Inject
    UmAgent umAgent;

    /**
     * The adapter is given this same list, so replacements made here and select numbers set
     * through the adapter both act on one list.
     */
    private ArrayList<ImageModel> images = new ArrayList<ImageModel>();
    private ArrayList<ImageModel> activityImages = new ArrayList<ImageModel>();
    private ImageAdapter adapter;
    private ImageWork imageWork;
    private boolean landscape;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        App.getInstance().getAppComponent().inject(this);

        activity = (PictureActivity) getActivity();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_photo_grid, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onShow() {
        super.onShow();

        bus.post(new PhotoGridEvent());
    }

    public void updateTitle() {
        titleView.setText(R.string.toolbar_title_photo_grid);
    }

    public void initAdapter(){

        updateTitle();

        imageWork = new ImageWork(getContext());

        // Whoever creates the fragment must set data_key and orientation_key in its arguments. A
        // missing list leaves images null, and the grid stays empty.
        images = (ArrayList<ImageModel>) getArguments().getSerializable("data_key");
        landscape = getArguments().getBoolean("orientation_key");
        // The activity's list is held by reference, not copied.
        activityImages = activity.selectedImages;

        replaceEditedImages();

        adapter = new ImageAdapter(activity, imageWork);
        adapter.setLandscape(landscape);
        adapter.setModels(images);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bus.post(new PicSelectEvent(adapter.getModel(position), position));
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any other state, such as touch scrolling or idle, resumes loading, so loading
                // always comes back on once a fling ends.
                if (scrollState == SCROLL_STATE_FLING)
                {
                    if (!ImageLoadUtils.canLoadWhileFlinging()){
                        imageWork.setPauseWork(true);
                    }
                }else{
                    imageWork.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //upadte select num
    public void updateSelectCount(ImageModel image, int position) {
        // Matches by id rather than by grid index, so every entry with that id gets the number.
        // Here the position argument is the selection number, not a grid index.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (image.getId().equals(adapter.getModel(i).getId()))
                adapter.getModel(i).setSelectNum(position);
        }
        // Notifies once after the loop, even when no entry matched.
        adapter.notifyDataSetChanged();
    }

    /**
     * For each selected image, finds the grid entry with the same id and puts the selected object
     * at that index, so the cell shows the activity's model and its selection number. For example,
     * grid [a, b, c] with selected b' sharing b's id becomes [a, b', c]. The size never changes.
     * An empty or null grid returns at once.
     */
    public void replaceEditedImages() {
        if (activityImages != null) {
            for (int i = 0; i < activityImages.size(); i++) {
                ImageModel image = activityImages.get(i);
                if (images != null && images.size() > 0) {
                    for (int j = 0; j < images.size(); j++) {
                        ImageModel image2 = images.get(j);
                        if (image2.getId().equals(image.getId())) {
                            int oldIndex = images.indexOf(image2);
                            images.remove(image2);
                            images.add(oldIndex, image);
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        umAgent.onPageStart(activity, "PhotoGridFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        umAgent.onPageEnd(activity, "PhotoGridFragment");
    }
}
