/*
 * Shows one full-size image page with zoom, a selection toggle and a loading spinner. The
 * constructor injects the event bus, inflates the layout and caches the child views. bind then
 * fills those views for one image and wires the toggle to post a selection event on the bus
 * carrying the bound model and position.
 */
package com.quarorex.beststitcher.ui.gridpic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.otto.Bus;
import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.components.otto.PicSelectEvent;

import javax.inject.Inject;

import uk.co.senab.photoview.PhotoView;

public class ViewerFragmentItem extends FrameLayout {

    private PhotoView photoView;
    private ImageView selectIcon;
    private ProgressBar progressBar;
    private Bitmap bitmap = null;

    @Inject
    Bus bus;

    int position;
    ImageModel imageModel;

    public ViewerFragmentItem(Context context) {
        super(context);
        // Injection runs in the constructor, so bus is set before bind can attach a listener that
        // posts on it.
        App.getInstance().getAppComponent().inject(this);
        initViews(context);
    }

    public void initViews(Context context) {
        View root = inflate(context, R.layout.view_viewer_fragment_item, this);
        photoView = (PhotoView) root.findViewById(R.id.photoView);
        selectIcon = (ImageView) root.findViewById(R.id.selectIcon);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
    }

    /**
     * bind data
     *
     * @param bitmap
     */
    public void bind(ImageModel imageModel,Bitmap bitmap,int position) {
        this.imageModel=imageModel;
        this.position=position;
        this.bitmap=bitmap;
        // Zoom runs from 1 to 3, with the middle step at 1.75, and the three values are kept in
        // ascending order.
        photoView.setMaximumScale(3);
        photoView.setMediumScale(1.75f);
        photoView.setMinimumScale(1);
        // A select index above zero counts as selected: 0 shows the icon unselected, 2 shows it
        // selected.
        selectIcon.setSelected(this.imageModel.getSelectIndex() > 0);
        selectIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, not bind time, so after a rebind the event
                // carries the newest model and position.
                bus.post(new PicSelectEvent(ViewerFragmentItem.this.imageModel, ViewerFragmentItem.this.position));
            }
        });
        photoView.setImageBitmap(this.bitmap);
        // The spinner is hidden as soon as a bitmap is set, including a null one.
        progressBar.setVisibility(GONE);
    }


}
