/*
 * Feeds the photo grid. Each cell loads the image at its model's path, and a cell whose model has
 * a selection number above zero shows an overlay and a badge with that number. The badge is put in
 * its selected state when isOversized finds the image too long for maxPixels on the current
 * orientation's screen side. Tapping a cell's check button opens the activity's viewer at that
 * position over the same model list.
 */
package com.quarorex.beststitcher.ui.gridpic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.ui.gridpic.ImageWork;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity;
import com.quarorex.beststitcher.ui.gridpic.view.SquareAlphaView;
import com.quarorex.beststitcher.util.CommonUtils;
import com.quarorex.beststitcher.util.LogUtils;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    private PictureActivity activity;
    private ImageWork imageWork ;
    private ArrayList<ImageModel> models = new ArrayList<ImageModel>();
    private LayoutInflater inflater;
    private boolean landscape;
    /**
     * Pixel limit that isOversized divides by the screen side to get the largest allowed side
     * ratio.
     */
    private int maxPixels = 4096;

    public ImageAdapter(Activity activity, ImageWork imageWork) {
        // Throws ClassCastException if the activity passed in is not a PictureActivity.
        this.activity = (PictureActivity) activity ;
        this.imageWork = imageWork;
        this.inflater = LayoutInflater.from(this.activity);
    }

    public void setModels(ArrayList<ImageModel> models) {
        // Stored as given, so select numbers set on these same models elsewhere show after
        // notifyDataSetChanged. A null list gives a count of 0.
        this.models = models;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int i) {
        return getModel(i);
    }

    public ImageModel getModel(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageModel model = getModel(position);
        String imagePath = model.getPath();
        LogUtils.d(imagePath);
        ViewHolder holder ;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.list_item_photo_grid_image, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        imageWork.loadImage(imagePath, holder.image);
        holder.checkButton.setTag(holder.image);
        // A select number of zero or less counts as unselected.
        if (model.getSelectNum() > 0){
            holder.badge.setVisibility(View.VISIBLE);
            holder.overlay.setVisibility(View.VISIBLE);
            holder.badge.setText(String.valueOf(model.getSelectNum()));
            holder.badge.setSelected(isOversized(model));
        }else{
            // Both views are hidden explicitly, because a recycled cell may still show the badge
            // and overlay of its previous model.
            holder.overlay.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a reused cell opens the viewer at its current
        // position and not at the one it was first created for.
        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showViewer(position, models);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        ImageView image;
        TextView badge;
        ImageView checkButton;
        SquareAlphaView overlay;
        public ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.image);
            this.checkButton = (ImageView) view.findViewById(R.id.checkbox);
            this.overlay = (SquareAlphaView) view.findViewById(R.id.overlay);
            this.badge = (TextView) view.findViewById(R.id.badge);
        }
    }

    /**
     * Compares the side ratio with maxPixels over the screen side: width/height against screen
     * height in landscape, height/width against screen width otherwise. Portrait 1080x8000 on a
     * 1080-wide screen gives 7.4 against 4096/1080 = 3.8, so oversized. 1080x4000 gives 3.7, which
     * is not. A zero side returns false.
     */
    private boolean isOversized(ImageModel image) {
        boolean isOversized = false;
        int width = image.getWidth();
        int height = image.getHeight();

        if (landscape) {
            if (height > 0) {
                float ratio = (float) width / height;

                float maxRatio = (float) maxPixels / CommonUtils.getScreenHeight(activity);
                if (ratio > maxRatio) {
                    isOversized = true;
                }
            }
        } else {
            if (width > 0) {
                float ratio = (float) height / width;

                float maxRatio = (float) maxPixels / CommonUtils.getScreenWidth(activity);
                if (ratio > maxRatio) {
                    isOversized = true;
                }
            }
        }
        return isOversized;
    }
}
