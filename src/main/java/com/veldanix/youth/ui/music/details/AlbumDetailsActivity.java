/*
 * Reads an album id from the launching intent, asks the presenter for that album and switches a
 * multi-state container between progress, empty, error and content as the answer arrives. On
 * success it hands the album to the audition list adapter and loads the album banner twice: once
 * sharp as the cover and once blurred as the header backdrop. A listener on the collapsing app bar
 * swaps the back icon and the header title colour depending on whether the bar is fully expanded.
 * Every retry path shows progress again and re-requests whatever mAlbumId currently holds.
 */
package com.veldanix.youth.ui.music.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.utils.UmengUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Shows one album: a collapsing header with cover, title and blurred backdrop, and below it the
 * audition list. The presenter is created in onCreate, reports back through getSucceed or
 * getFailure, and is destroyed with the activity.
 */
public class AlbumDetailsActivity extends BaseActivity implements AlbumDetailsContract.View {

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private MultiStateHelper multiStateHelper;
    private DetailsAdapter mAdapter;
    private AlbumDetailsContract.Presenter mPresenter;
    /**
     * Id of the album on screen, or -1 when the intent carried none. The retry handlers and
     * onNewIntent all read this field, so it must hold the last requested id.
     */
    private int mAlbumId;
    /**
     * Convenience overload that launches with the album's id only; the rest of the Album object is
     * not passed to the new screen.
     */
    public static void quickStart(Context context, Album album) {
        quickStart(context, album.getId());
    }

    /**
     * Puts the id under the "albumId" extra, the same key that onCreate and onNewIntent read back,
     * and then records a page event through UmengUtils.
     */
    public static void quickStart(Context context, int albumId) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumDetailsActivity.class);
        intent.putExtra("albumId", albumId);
        context.startActivity(intent);

        //友盟统计
        UmengUtils.pageAlbum(context, 2033);
    }

    private TextView tvName;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private ImageView ivCover;
    private ImageView ivBg;
    private TextView tvHeadTitle;

    private int mHeadSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);

        mHeadSize = getResources().getDimensionPixelOffset(R.dimen.album_details_appbar_height);
        mAlbumId = getIntent().getIntExtra("albumId", -1);
        // The presenter's constructor calls setPresenter on this activity, and that call is what
        // fills mPresenter. This line must therefore run before mPresenter.get at the end of
        // onCreate.
        new AlbumDetailsPresenter(this);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        getSupportActionBar().setTitle("");
        //toolbar

        //appbar
        appBarLayout = findViewById(R.id.appbar);
        ivCover = findViewById(R.id.iv_cover);
        tvName = findViewById(R.id.tv_title);
        ivBg = findViewById(R.id.iv_bg);
        //appbar

        tvHeadTitle = findViewById(R.id.tv_head_title);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        // verticalOffset is 0 only while the app bar is fully expanded over the blurred backdrop,
        // so the white icon and white title are used there. Any amount of collapse switches to the
        // dark icon and a black title.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar, verticalOffset) -> {
            if (verticalOffset == 0) {
                toolbar.setNavigationIcon(R.drawable.ic_white_back);
                tvHeadTitle.setTextColor(Color.WHITE);
            } else {
                tvHeadTitle.setTextColor(Color.BLACK);
                toolbar.setNavigationIcon(R.drawable.ic_back);
            }
        });

        //contentview
        MultiStateView multiStateView = findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DetailsAdapter(this);
        recyclerView.setAdapter(mAdapter);
        //contentview
        multiStateHelper.showProgress();
        mPresenter.get(mAlbumId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity receives a new intent, the same id is ignored so the loaded page is
        // kept. A different id replaces mAlbumId and reloads; for example, showing album 7 and
        // then receiving 9 requests album 9.
        int albumId = intent.getIntExtra("albumId", -1);
        if (mAlbumId == albumId) {
            return;
        } else {
            mAlbumId = albumId;
        }
        multiStateHelper.showProgress();
        mPresenter.get(mAlbumId);
    }

    @Override
    public void getSucceed(Album album) {
        // A successful call can still deliver no album. That case gets the empty state, with a
        // tap-to-retry handler that reloads mAlbumId.
        if (album == null) {
            //没有专辑
            multiStateHelper.showEmpty("找不到你想要的专辑资源", view -> {
                multiStateHelper.showProgress();
                mPresenter.get(mAlbumId);
            });
        } else {
            //有专辑 // 1. 试听列表 2. 专辑基本信息
            multiStateHelper.showContent();
            // The adapter receives the whole album, because each row's click needs it to open the
            // player.
            mAdapter.setData(album);

            tvName.setText(album.getTitle());

            Glide.with(ivCover)
                    .load(album.getBanner())
                    .placeholder(R.drawable.image_picture)
                    .fallback(R.drawable.image_picture)
                    .error(R.drawable.image_picture)
                    .centerCrop()
                    .into(ivCover);

            // The same banner is loaded a second time with a blur transformation (radius 25,
            // sampling 3) to serve as the header backdrop. Unlike the cover, this request sets no
            // placeholder, error or fallback image.
            Glide.with(ivBg)
                    .load(album.getBanner())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .into(ivBg);
        }
    }

    @Override
    public void getFailure(String msg) {
        // Shows the error state with the presenter's message and a retry that repeats the request
        // for the current id.
        multiStateHelper.showErrorState(msg, view -> {
            multiStateHelper.showProgress();
            mPresenter.get(mAlbumId);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference and cancels its task, so results that arrive later
        // are dropped.
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(AlbumDetailsContract.Presenter presenter) {
        // Called from the presenter's constructor; this field is the activity's only reference to
        // the presenter.
        mPresenter = presenter;
    }
}
