/*
 * Lists the device's albums and reports the one the user picks. setupList attaches an AlbumAdapter
 * and starts loadAlbums on a new thread. That thread groups images by album name and builds the
 * album list, then the handler gives that list to the adapter. A tap posts an AlbumSelectEvent on
 * the Otto bus carrying the tapped album's images. Page start and end are reported to umAgent on
 * resume and pause.
 */
package com.quarorex.beststitcher.ui.gridpic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Bus;
import com.quarorex.beststitcher.App;
import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.base.BaseToolBarFragment;
import com.quarorex.beststitcher.bean.local.AlbumModel;
import com.quarorex.beststitcher.bean.local.ImageModel;
import com.quarorex.beststitcher.components.otto.AlbumSelectEvent;
import com.quarorex.beststitcher.components.stat.UmAgent;
import com.quarorex.beststitcher.ui.gridpic.PictureActivity;
import com.quarorex.beststitcher.ui.gridpic.adapter.AlbumAdapter;
import com.quarorex.beststitcher.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class AlbumFragment extends BaseToolBarFragment {

    ListView listView;

    @Inject
    Bus bus;

    /**
     * Keyed by album name; the click listener looks up the tapped album's images here. Written by
     * the loader thread.
     */
    HashMap<String, ArrayList<ImageModel>> imagesByAlbum;
    ArrayList<AlbumModel> albums;
    AlbumAdapter adapter;
    public PictureActivity activity;

    @Inject
    UmAgent umAgent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Injection runs first, so bus and umAgent are set before any later callback uses them.
        App.getInstance().getAppComponent().inject(this);

        activity = (PictureActivity) getActivity();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Bound to the looper of the thread that builds the fragment. loadAlbums' worker sends a
     * message here so the adapter takes the albums and is notified there. The message code 100 is
     * never read.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.setAlbums(albums);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_photo_album, null);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    public void setupList(){
        adapter = new AlbumAdapter(getContext());
        listView.setAdapter(adapter);
        loadAlbums();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes albums, the same list the adapter shows, so the tapped row
                // and the name looked up match.
                String albumname = albums.get(position).getName();
                ArrayList<ImageModel> models = imagesByAlbum.get(albumname);
                // Posts the album's own image list. If no album has that name, HashMap.get gives
                // null and the event carries null.
                bus.post(new AlbumSelectEvent(models));
            }
        });
    }

    public void loadAlbums(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                imagesByAlbum = ImageLoadUtils.loadAlbumImages(getContext());
                albums = ImageLoadUtils.buildAlbums(imagesByAlbum);
                // Both fields are written before the message is sent, so the handler reads the
                // finished lists.
                handler.sendEmptyMessage(100);
            }
        }).start();

    }

    @Override
    public void onResume() {
        super.onResume();
        umAgent.onPageStart(activity, "AlbumFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        umAgent.onPageEnd(activity, "AlbumFragment");
    }
}
