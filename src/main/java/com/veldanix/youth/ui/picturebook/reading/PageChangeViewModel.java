package com.veldanix.youth.ui.picturebook.reading;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Between PictureBookReadingActivity and its PlayMusicFragment: the activity posts the page now
 * shown (its audio is a local file), the fragment asks for the next page after a page without
 * audio.
 */
public class PageChangeViewModel extends ViewModel {
    /**
     * 当前显示的页(图片和音频为本地文件路径)
     */
    public MutableLiveData<com.veldanix.youth.model.entity.reading.BookPage> BookPage = new MutableLiveData<>();
    /**
     * 请求翻到下一页
     */
    public MutableLiveData<Boolean> PageNext = new MutableLiveData<>();
}
