/*
 * Lists the audition videos of an album passed in through quickStart, numbering each row from 1
 * with its title, and opens a full-screen landscape player when a row is tapped. The inner adapter
 * reads the activity's mAlbum directly, so onCreate must set mAlbum before the adapter is
 * attached. Both the page view and each video tap are reported with the album's level id, or -1
 * when the album has no level.
 */
package com.veldanix.youth.ui.video.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.ui.video.video.FullLandscapeVideoActivity;
import com.veldanix.youth.utils.UmengUtils;

public class VideoListActivity extends BaseActivity {

    private  Album mAlbum;
    private ListView listView;
    private ListAdapter mAdapter;

    /**
     * The extra key "album" must match the one read in onCreate, and the Album travels as a
     * Parcelable.
     */
    public static void quickStart(Context context, Album album){
        Intent intent = new Intent();
        intent.putExtra("album", album);
        intent.setClass(context,VideoListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Everything below, including the adapter, reads mAlbum, so it is set first.
        mAlbum = getIntent().getParcelableExtra("album");

        UmengUtils.pageLVideoList(this,
                mAlbum.getId(),
                mAlbum.getLevel() !=null ?mAlbum.getLevel().getId():-1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is cleared because tv_title shows the heading instead.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(view -> finish());

        TextView tv_title = findViewById(R.id.tv_title);
        // The title shows the audition count; a null list counts 0, as the adapter shows it.
        tv_title.setText(getString(R.string.video_list_title,
                mAlbum.getTitle(), mAlbum.getAuditions() == null ? 0 : mAlbum.getAuditions().size()));

        listView = findViewById(R.id.listView);
        mAdapter = new ListAdapter();
        listView.setAdapter(mAdapter);
        // The position indexes the audition list directly; an audio without its own album gets
        // this one before the player starts, so the player always receives album context.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Audio item = mAdapter.getItem(position);
            if(item.getAlbum() == null) {
                item.setAlbum(mAlbum);
            }
            FullLandscapeVideoActivity.quickStart(this,item );
            UmengUtils.pageVideo(this,item.getId(),
                    mAlbum.getLevel() != null ? mAlbum.getLevel().getId() : -1);
        });
    }


    /**
     * Works on the album's live audition list rather than a copy, so rows reflect that list as it
     * stands.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows, so the list shows empty.
            return mAlbum.getAuditions() == null ? 0 :mAlbum.getAuditions().size();
        }

        @Override
        public Audio getItem(int i) {
            // ListView only asks for positions below getCount, so the list is non-null here.
            return mAlbum.getAuditions().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled row is reused, and a new row is inflated only when none is offered.
            if(convertView == null ){
                convertView = getLayoutInflater().inflate(R.layout.item_video, viewGroup, false);
            }
            TextView tv_num = convertView.findViewById(R.id.tv_num);
            // Position 0 shows "1".
            tv_num.setText(String.valueOf(i + 1));

            TextView tv_name = convertView.findViewById(R.id.tv_name);
            tv_name.setText(getItem(i).getTitle());
            return convertView;
        }
    }
}
