/*
 * Event pairing an ImageModel with an int position. Both are set once in the constructor and only
 * read afterwards.
 */
package com.quarorex.beststitcher.components.otto;

import com.quarorex.beststitcher.bean.local.ImageModel;

public class PicSelectEvent {
    private ImageModel imageModel;
    private int position;

    public PicSelectEvent(ImageModel imageModel, int position) {
        this.imageModel = imageModel;
        this.position = position;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public int getPosition() {
        return position;
    }
}
