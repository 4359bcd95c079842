/*
 * Feeds a ListView of albums, one row per AlbumModel. Each row shows the album's cover, loaded
 * through an ImageWork built from the same context, and below it the album's name with its image
 * count. setAlbums only swaps the list in, so the caller must call notifyDataSetChanged
 * afterwards. Until a list is set, the count is zero.
 */
package com.quarorex.beststitcher.ui.gridpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.bean.local.AlbumModel;
import com.quarorex.beststitcher.ui.gridpic.ImageWork;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held as given, not copied, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    List<AlbumModel> albums;
    ImageWork imageWork ;

    public AlbumAdapter(Context context) {
        this.context = context;
        imageWork = new ImageWork(context);
    }

    public void setAlbums(List<AlbumModel> albums) {
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects setAlbums to have given a list. With none set, getCount reports 0, so the list
        // view asks for no items.
        return albums.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Rows are inflated once and then reused. The ViewHolder stored as the tag saves the
            // findViewById lookups on reused rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_album_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        imageWork.loadImage(albums.get(position).getCoverPath(), holder.thumbnail);
        // An album named Camera with 12 images reads "Camera(12)".
        holder.title.setText(albums.get(position).getName()+"("+albums.get(position).getImageCount()+")");

        return convertView;

    }

    public class ViewHolder{

        public ImageView thumbnail;
        public TextView title;
        public ViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView)view.findViewById(R.id.custom_text);
        }
    }
}
