/*
 * Event that carries an ArrayList of ImageModel to subscribers; the constructor stores the list
 * reference as given, so both sides see any later changes to it.
 */
package com.quarorex.beststitcher.components.otto;

import com.quarorex.beststitcher.bean.local.ImageModel;

import java.util.ArrayList;

public class AlbumSelectEvent {
    private ArrayList<ImageModel> models;

    public AlbumSelectEvent(ArrayList<ImageModel> models) {
        this.models = models;
    }

    public ArrayList<ImageModel> getModels() {
        return models;
    }
}
