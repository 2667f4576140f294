/*
 * Displays one lesson moment: the sender's photo and name, the class name, the time, the message,
 * a grid of pictures, a like toggle and an optional voice clip. onAttach reads the ids from the
 * arguments and creates a MomentPresenter, which registers itself back through setPresenter.
 * onViewCreated then either asks the presenter to fetch the moment or observes the activity's
 * shared DetailsViewModel, and both paths end in getSucceed, which fills the views. Like taps go
 * to the presenter and its callbacks set the checkbox, tapping a picture opens
 * BrowsePicturesFragment over the activity content, and the voice clip plays through one
 * MediaPlayer that is kept until onDestroy.
 */
package com.veldanix.youth.ui.lesson.details.f;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.UserInfo;
import com.veldanix.youth.model.entity.lesson.LessonMoment;
import com.veldanix.youth.ui.lesson.details.DetailsViewModel;
import com.veldanix.youth.utils.UmengUtils;

import java.io.IOException;
import java.util.List;

/**
 * 课程精彩瞬间
 */
public class DetailsMomentFragment extends BaseFragment implements DetailsMomentContract.View{


    /**
     * Set by getSucceed; the like tap handler reads it for the moment id and sender id it passes
     * to UmengUtils.
     */
    private LessonMoment mLessonMoment;//课程动态
    /**
     * Assigned through setPresenter while the MomentPresenter constructor runs in onAttach, so it
     * is already set when onViewCreated uses it.
     */
    private DetailsMomentContract.Presenter mPresenter;
    /**
     * When non-empty, this name is shown in place of the class name carried by the loaded moment.
     */
    private String mCourseName;//课程名称

    private MultiStateHelper multiStateHelper;
    private ImageView ivTeacher;
    private TextView tvTeacherName;
    private TextView tvClassName;
    private TextView tvTime;
    private TextView tvContent;
    private GridView gridView;
    private Adapter mAdapter;
    /**
     * Holds the last confirmed like state: only getSucceed and the like and unlike success
     * callbacks change it, and the tap handler reads it to choose between like and unlike.
     */
    private CheckBox cbPirse;//点赞于取消点赞
    private View mLayoutVoice;//语音播放界面
    private TextView tvVoiceLenght;//语音时间长度
    private ImageView ivVoice;//语音



    //------------语音播放------------------//
    private AnimationDrawable mVoiceAnimation;//语音动画
    /**
     * Created on the first play and reused for replays; onDestroy releases it and sets it back to
     * null.
     */
    private MediaPlayer mMediaPlayer;//播放器


    /**
     * True means fetch through the presenter; false means take the moment from the activity's
     * shared DetailsViewModel.
     */
    private boolean needLoadData=false;




    /**
     * 创建实例
     *
     * @param lessonId   课程ID
     * @param momentId   动态ID
     * @param courseName   课程名称
     */
    public static DetailsMomentFragment newInstance(int momentId, int lessonId,String courseName,boolean isNeedLoad) {

        // The ids and the flag go into the arguments so onAttach can read them back, even after
        // the fragment is recreated.
        Bundle args = new Bundle();
        args.putInt("momentId", momentId);
        args.putInt("lessonId", lessonId);
        args.putString("courseName",courseName);
        args.putBoolean("isNeedLoad",isNeedLoad);

        DetailsMomentFragment fragment = new DetailsMomentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // -1 is the fallback when an id was not supplied.
        int lessonId = getArguments().getInt("lessonId", -1);
        int id = getArguments().getInt("momentId", -1);
        mCourseName=getArguments().getString("courseName");
        needLoadData=getArguments().getBoolean("isNeedLoad");

        // The constructor links itself to this fragment through setPresenter, so no reference is
        // kept here.
        new MomentPresenter(this, id, lessonId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_details_moment, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MultiStateView multiStateView= view.findViewById(R.id.multiStateView);
        multiStateHelper=new MultiStateHelper(multiStateView);
        ivTeacher=view.findViewById(android.R.id.mask);
        tvTeacherName=view.findViewById(R.id.tv_teacher_name);
        tvClassName=view.findViewById(R.id.tv_class_room);
        tvTime=view.findViewById(R.id.tv_class_time);
        tvContent=view.findViewById(R.id.tv_content);
        gridView=view.findViewById(R.id.gv_pictures);
        mAdapter=new Adapter();
        gridView.setAdapter(mAdapter);
        cbPirse=view.findViewById(R.id.cb_prise);
        ivVoice=view.findViewById(R.id.iv_voice);
        tvVoiceLenght=view.findViewById(R.id.tv_voice_length);
        tvVoiceLenght.setVisibility(View.INVISIBLE);
        mLayoutVoice=view.findViewById(R.id.layout_voice);

        // The progress dialog shown here is hidden by whichever like or unlike callback arrives. A
        // checked box means the user already likes the moment, so the tap sends unlike; otherwise
        // it sends like. The box itself changes only when the request succeeds. When the moment
        // has no sender, -1 is sent as the sender id.
        view.findViewById(R.id.layout_prise).setOnClickListener(v -> {
            showProgressDialog("");
            if (cbPirse.isChecked()){
                mPresenter.unlike();
                UmengUtils.btnFeedbackCancelLike(getActivity(),mLessonMoment.getId(), mLessonMoment.getSender() != null ? mLessonMoment.getSender().getId() : -1);
            }else {
                mPresenter.like();
                UmengUtils.btnFeedbackLike(getActivity(),mLessonMoment.getId(),mLessonMoment.getSender()!=null? mLessonMoment.getSender().getId():-1);
            }
        });

        gridView.setOnItemClickListener((parent, itemView, position, id) -> {

            // Opens the tapped picture's address in BrowsePicturesFragment in the activity's
            // content container; because the transaction is added to the back stack, closing the
            // picture or pressing Back returns to this screen.
            String picture=mAdapter.getItem(position);
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content,BrowsePicturesFragment.newInstance(picture))
                    .addToBackStack(null)
                    .commit();
        });


        if (needLoadData){
            //通过API拉取数据
            multiStateHelper.showProgress();
            mPresenter.get();
        }else {
            //从ViewModel中获去数据
            ViewModelProviders.of(getActivity())
                    .get(DetailsViewModel.class)
                    .momentMutableLiveData
                    .observe(getViewLifecycleOwner(), new Observer<LessonMoment>() {
                        // A null value in the ViewModel starts a fetch through the presenter
                        // behind a progress state; a non-null value is shown directly, as if a
                        // fetch had succeeded. Observing with the view's lifecycle owner stops the
                        // updates once this view is destroyed.
                        @Override
                        public void onChanged(LessonMoment lessonMoment) {
                            if (lessonMoment==null){
                                if (mPresenter!=null){
                                    multiStateHelper.showProgress();
                                    mPresenter.get();
                                }
                            }else {
                                getSucceed(lessonMoment);
                            }

                        }
                    });
        }

    }


    /**
     * 播放语音
     *
     * @param uri 语音地址
     */
    private void playVoice(String uri) {
        // The first call creates the player and prepares it asynchronously; playback and the voice
        // animation start in the prepared listener. Later calls ignore uri and restart the
        // existing player.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(uri);
                mMediaPlayer.prepareAsync();//异步，避免阻塞线程
            } catch (IOException e) {
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                //第一次加载完成之后开始播放
                ivVoice.setImageResource(R.drawable.animation_voice_sign);
                // The resource set just before is a frame animation, so the cast gives the
                // AnimationDrawable that start runs.
                mVoiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
                mVoiceAnimation.start();
                mp.start();


            });
            // On completion only the animation stops; the player is kept so a later tap can start
            // it again.
            mMediaPlayer.setOnCompletionListener(mp -> {
                if (mVoiceAnimation != null) {
                    mVoiceAnimation.stop();
                }
            });
        } else {
            //重复播放该资源
            mMediaPlayer.start();
            // After playback has completed, start plays the clip again from the beginning; the
            // drawable is set again and restarted to match.
            ivVoice.setImageResource(R.drawable.animation_voice_sign);
            mVoiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
            mVoiceAnimation.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's onDestroy drops its view reference and cancels the fetch, so late
        // results don't reach this fragment.
        if (mPresenter!=null){
            mPresenter.onDestroy();
        }

        // Release frees the player's native resources; setting the field to null makes a later
        // playVoice build a new player.
        if (mMediaPlayer!=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
    }

    //--------------------------Presenter--------------------------//

    @Override
    public void getSucceed(LessonMoment lessonMoment) {
        // A null moment from the fetch shows the empty state, and its retry shows progress and
        // fetches again.
        mLessonMoment=lessonMoment;
        if (lessonMoment==null){
            multiStateHelper.showEmpty( "没有动态", view -> {
                multiStateHelper.showProgress();
                mPresenter.get();
            });
        }else {
            multiStateHelper.showContent();
            if (lessonMoment.getSender()!=null){
                UserInfo sender=lessonMoment.getSender();
                // The import icon covers loading, errors and a null photo address.
                Glide.with(ivTeacher)
                        .load(sender.getProfilePhoto())
                        .placeholder(R.mipmap.ic_lesson_import)
                        .error(R.mipmap.ic_lesson_import)
                        .fallback(R.mipmap.ic_lesson_import)
                        .into(ivTeacher);
                tvTeacherName.setText(getString(R.string.userName,sender.getEnName(),sender.getCnName()));
            }

            // A course name passed to newInstance takes precedence over the moment's own class
            // name.
            if (TextUtils.isEmpty(mCourseName)){
                tvClassName.setText(getString(R.string.class_name,lessonMoment.getMetenClassName()));
            }else {
                tvClassName.setText(getString(R.string.class_name,mCourseName));
            }

            tvTime.setText(getString(R.string.class_time,lessonMoment.getCreateTime()));
            tvContent.setText(lessonMoment.getMessage());

            // A null or empty picture list hides the grid; the adapter keeps its earlier list in
            // that case.
            if (lessonMoment.getPictures()!=null&&!lessonMoment.getPictures().isEmpty()){
                gridView.setVisibility(View.VISIBLE);
                mAdapter.setData(lessonMoment.getPictures());
            }else {
                gridView.setVisibility(View.GONE);
            }
            if (lessonMoment.isUserLike()){
                cbPirse.setChecked(true);
            }else {
                cbPirse.setChecked(false);
            }
            // The click listener captures this moment, so the analytics ids and the audio address
            // come from the moment shown at the time the listener was set.
            if (!TextUtils.isEmpty(lessonMoment.getAudioUrl())){
                mLayoutVoice.setVisibility(View.VISIBLE);
                mLayoutVoice.setOnClickListener(v -> {
                    playVoice(lessonMoment.getAudioUrl());
                    //友盟提交-反馈语音
                    UmengUtils.btnFeedbackPlayVoice(getActivity(),lessonMoment.getId(),lessonMoment.getSender()!=null? lessonMoment.getSender().getId():-1);
                });
            }else {
                mLayoutVoice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getFailure(String error) {
        // The error state offers a retry that shows progress and calls get again.
        multiStateHelper.showErrorState(error, view -> {
            multiStateHelper.showProgress();
            mPresenter.get();
        });
    }

    @Override
    public void likeSucceed() {
        hideProgressDialog();
        cbPirse.setChecked(true);
    }

    /**
     * On failure the checkbox is left as it was, so it still shows the last confirmed state.
     */
    @Override
    public void likeFailure(String error) {
        hideProgressDialog();
        showTaostCenter(error);
    }

    @Override
    public void unlikeSucceed() {
        hideProgressDialog();
        cbPirse.setChecked(false);
    }

    @Override
    public void unlikeFailure(String error) {
        hideProgressDialog();
        showTaostCenter(error);
    }

    @Override
    public void setPresenter(DetailsMomentContract.Presenter presenter) {
        mPresenter=presenter;
    }

    //----------------------课程动态配图适配器 Adapter ---------------------//
     class Adapter extends BaseAdapter{
        /**
         * Holds the list passed to setData as given; getCount treats null as an empty list.
         */
        private List<String> mPictures;

         private RoundedCorners corners;
         private MultiTransformation transformation;


         public Adapter() {
             // CenterCrop runs before RoundedCorners, so the radius from R.dimen.picture_radius
             // rounds the corners of the already cropped image.
             corners=new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.picture_radius));
             transformation=new MultiTransformation(new CenterCrop(),corners);
         }

        public void setData(List<String> pictures){
             mPictures=pictures;
             notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mPictures==null?0:mPictures.size();
        }

        @Override
        public String getItem(int i) {
            return mPictures.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
             ImageView imageView;
             // Reuses the recycled view when there is one; the layout's root is cast to ImageView.
             if (view==null){
                 imageView= (ImageView) getLayoutInflater().inflate(R.layout.imageview,viewGroup,false);
             }else {
                 imageView=(ImageView) view;
             }

            // Loading into the view through Glide replaces any earlier request on that view, so a
            // recycled cell does not show a stale picture.
            Glide.with(imageView)
                    .load(getItem(i))
                    .placeholder(R.drawable.image_picture)
                    .error(R.drawable.image_picture)
                    .fallback(R.drawable.image_picture)
                    .transform(transformation)
                    .into(imageView);

            return imageView;
        }
    }

}
