/*
 * Takes a PictureBook from the intent, maps every page's picture and audio to downloaded local
 * files and shows the pictures in a ViewPager. Each page selection updates the counter and posts
 * the local BookPage to PageChangeViewModel for PlayMusicFragment; the fragment's PageNext request
 * and readComplete both go through nextPage, which stops at the last page.
 */
package com.veldanix.youth.ui.picturebook.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.veldanix.meten_base.BaseActivity;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.reading.BookPage;
import com.veldanix.youth.model.entity.reading.PictureBook;
import com.veldanix.youth.ui.picturebook.download.PictureBookCheck;
import com.veldanix.youth.ui.picturebook.reading.playmusci.PlayMusicFragment;
import com.veldanix.youth.utils.UmengUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘本阅读：一页一页地显示已下载的图片，PlayMusicFragment播放该页的音频；
 * 读完一页(或没有音频的页显示3秒后)自动翻到下一页。
 */
public class PictureBookReadingActivity extends BaseActivity implements OnReadCompleteListener {

    private ViewPager mViewPager;
    private TextView tvPage;
    private PageChangeViewModel mPageChangeViewModel;
    /**
     * 各页的本地文件
     */
    private List<BookPage> mPages = new ArrayList<>();

    public static void quickStart(Context context, PictureBook pictureBook) {
        Intent intent = new Intent();
        intent.setClass(context, PictureBookReadingActivity.class);
        intent.putExtra("book", pictureBook);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_reading);
        PictureBook pictureBook = getIntent().getParcelableExtra("book");
        // A book with no pages closes right away; the return keeps the rest of onCreate from
        // running on an empty list.
        if (pictureBook == null || pictureBook.getItems() == null || pictureBook.getItems().isEmpty()) {
            showToast("这本绘本没有内容");
            finish();
            return;
        }
        // 页的图片和音频都换成下载好的本地文件
        PictureBookCheck check = PictureBookCheck.getInstance();
        // A path is null when the file is not available locally, and the picture then shows the
        // fallback image.
        for (BookPage page : pictureBook.getItems()) {
            BookPage local = new BookPage();
            local.setPictureUrl(localPath(check, pictureBook.getId(), page.getPictureUrl()));
            local.setAudioUrl(localPath(check, pictureBook.getId(), page.getAudioUrl()));
            mPages.add(local);
        }

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        tvPage = findViewById(R.id.tv_page);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(new PageAdapter());

        mPageChangeViewModel = ViewModelProviders.of(this).get(PageChangeViewModel.class);
        // Only a true value turns the page; false or null is ignored.
        mPageChangeViewModel.PageNext.observe(this, next -> {
            if (next != null && next) {
                nextPage();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_control, PlayMusicFragment.newInstance(pictureBook.getId()))
                    .commit();
        }
        // onPageSelected does not fire for the starting page, so the first page is shown by hand.
        showPage(mViewPager.getCurrentItem());
        UmengUtils.pageReading(this, pictureBook.getId());
    }

    private static String localPath(PictureBookCheck check, int bookId, String url) {
        File file = check.getLocalResourceUrl(bookId, url);
        return file == null ? null : file.getAbsolutePath();
    }

    private void showPage(int position) {
        // Example: position 0 of a 12-page book shows 1/12.
        tvPage.setText((position + 1) + "/" + mPages.size());
        mPageChangeViewModel.BookPage.setValue(mPages.get(position));
    }

    private void nextPage() {
        int next = mViewPager.getCurrentItem() + 1;
        // On the last page no wrap-around happens; only a toast is shown.
        if (next < mPages.size()) {
            mViewPager.setCurrentItem(next, true);
        } else {
            showToast("读完啦!");
        }
    }

    @Override
    public void readComplete() {
        nextPage();
    }

    class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's ImageView is its own key, so the view and the object are compared
            // directly.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String picture = mPages.get(position).getPictureUrl();
            Glide.with(imageView)
                    .load(picture == null ? null : new File(picture))
                    .placeholder(R.drawable.image_picture)
                    .error(R.drawable.image_picture)
                    .fallback(R.drawable.image_picture)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
