/*
 * Backs a RecyclerView for a sentence-reading exercise. Its rows are an optional picture, one row
 * per Option and a closing footer. Sentence rows start standard playback, playback of the
 * learner's recording, and recording itself through OnBehaviorListener, and they show pass or fail
 * from the attached TAIOralEvaluationRet. One shared state (progressIndex, progressType,
 * progressTime) marks the busy row. The update* methods set it from outside and rebind, and while
 * it is not idle, play taps are disabled on every row and record taps on every row but the busy
 * one. Results can be preloaded from an AnswerSheet and read back through getEvaluateResult,
 * isAllComplete and isNotDoOne.
 */
package com.veldanix.youth.ui.exercise.exercise.type.sentence;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.exercise.Option;
import com.veldanix.youth.model.entity.exercise.QuestionFile;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.pager.PagerAnswerHelper;
import com.veldanix.youth.model.utils.AudioUtils;
import com.veldanix.youth.model.utils.ScoreUtils;
import com.veldanix.youth.utils.TipVoicePlay;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.MyViewHolder> {

    /**
     * View types, also stored in Item.type; getItemViewType returns them directly, so the order of
     * mItems decides the layout of each position.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_NEXT = 3;

    /**
     * PROGRESS_TYPE_NONE means idle: only then does bindSentence attach the click handlers that
     * start playback or recording.
     */
    public static final int PROGRESS_TYPE_NONE = 0;
    public static final int PROGRESS_TYPE_MY_VOICE = 1;
    public static final int PROGRESS_TYPE_RECORD = 2;
    public static final int PROGRESS_TYPE_STANDARD = 3;
    public static final int PROGRESS_TYPE_STOP_RECORD = 4;

    /**
     * Used as the row's duration when AudioUtils.getAudioSeconds returns 0 or less.
     */
    public static final int ERROR_SENCONDS = 5;

    private QuestionVersionPage mPage;
    private OnBehaviorListener mOnBehaviorListener;
    /**
     * Order is picture (zero or one), then one content row per option in option order, then the
     * footer; these positions are the parentId values passed to and from the listener.
     */
    private List<Item> mItems = new ArrayList<>();
    int progressType;
    /**
     * Adapter position of the busy row, or -1 before any row has been busy.
     */
    int progressIndex = -1;
    /**
     * Same scale as the progress bar, whose maximum is item.seconds * 1000.
     */
    int progressTime;
    //是否可做练习
    private boolean isCanDo = true;
    /**
     * Center-crops and then rounds only the top corners by 8 dp.
     */
    private MultiTransformation transformation;
    private int passTextColor;
    private int notPassTextColor;
    private PagerAnswerHelper mHelper;

    public SentenceAdapter(Context context, boolean isCanDo) {
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(DensityUtils.dip2px(context, 8), 0, RoundedCornersTransformation.CornerType.TOP);
        transformation = new MultiTransformation<>(new CenterCrop(), roundedCornersTransformation);
        this.isCanDo = isCanDo;
        passTextColor = context.getResources().getColor(R.color.theme_color);
        notPassTextColor = Color.parseColor("#F880B4");
    }

    //是否未做过一道题
    public boolean isNotDoOne() {
        // Also returns true when there are no content rows at all.
        for (Item item : mItems) {
            if (item.type == TYPE_CONTENT) {
                if (item.evaluationRet != null) {
                    return false;
                }
            }
        }
        return true;
    }

    //是否已做完所有题
    public boolean isAllComplete() {
        // Returns true when there are no content rows.
        for (Item item : mItems) {
            if (item.type == TYPE_CONTENT) {
                if (item.evaluationRet == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns one entry per option in option order, including null for options not yet evaluated,
     * so index i matches option i.
     */
    public List<TAIOralEvaluationRet> getEvaluateResult() {
        List<TAIOralEvaluationRet> results = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            Item item = mItems.get(i);
            if (item.type == TYPE_CONTENT) {
                results.add(item.evaluationRet);
            }
        }
        return results;
    }

    public void setData(QuestionVersionPage page) {
        setData(page, null);
    }

    /**
     * Example: one question file and three options give the picture at 0, options at 1 to 3 and
     * the footer at 4. getAnswer(i) is keyed by option index, not by position. The options list is
     * iterated without a null check.
     */
    public void setData(QuestionVersionPage page, AnswerSheet answerSheet) {
        if (answerSheet != null) {
            mHelper = new PagerAnswerHelper();
            mHelper.setAnswerSheet(answerSheet);
        }
        mItems.clear();
        this.mPage = page;
        List<QuestionFile> files = page.getQuestionVersion().getQuestionFiles();
        if (files != null && !files.isEmpty()) {
            Item picItem = new Item(TYPE_PIC, files.get(0).getUrl());
            mItems.add(picItem);
        }

        List<Option> options = page.getQuestionVersion().getOptions();
        for (int i = 0; i < options.size(); i++) {
            Option value = options.get(i);
            Item item = new Item(TYPE_CONTENT, value);
            int audioSeconds = AudioUtils.getAudioSeconds(value.getQuestionVoiceUrl());
            // Example: an unreadable length of 0 gives 5 seconds, so the progress bar maximum
            // becomes 5000.
            item.seconds = audioSeconds > 0 ? audioSeconds : ERROR_SENCONDS;
            if (mHelper != null) {
                item.evaluationRet = mHelper.getAnswer(i);
            }
            mItems.add(item);
        }
        mItems.add(new Item(TYPE_NEXT, null));
        notifyDataSetChanged();
    }

    public void setOnBehaviorListener(OnBehaviorListener listener) {
        this.mOnBehaviorListener = listener;
    }

    /**
     * While playing, only the busy row is rebound to show progressTime; on stop, every row is
     * rebound so that all of them get their idle click handlers back. The same pattern holds in
     * updateMyVoice and updateEvaluate.
     */
    public void updateStanderVoice(int parentId, int audioprogress, boolean stop) {
        progressIndex = parentId;
        progressTime = audioprogress;
        if (stop) {
            progressType = PROGRESS_TYPE_NONE;
            notifyDataSetChanged();
        } else {
            progressType = PROGRESS_TYPE_STANDARD;
            notifyItemChanged(parentId);
        }
    }

    public void updateMyVoice(int parentId, int audioprogress, boolean stop) {
        progressIndex = parentId;
        progressTime = audioprogress;
        if (stop) {
            progressType = PROGRESS_TYPE_NONE;
            notifyDataSetChanged();
        } else {
            progressType = PROGRESS_TYPE_MY_VOICE;
            notifyItemChanged(parentId);
        }
    }

    public void updateEvaluate(int parentId, int audioprogress, boolean stop) {
        progressIndex = parentId;
        progressTime = audioprogress;
        if (stop) {
            progressType = PROGRESS_TYPE_NONE;
            notifyDataSetChanged();
        } else {
            progressType = PROGRESS_TYPE_RECORD;
            notifyItemChanged(parentId);
        }
    }

    /**
     * Rebinds every row with play taps disabled; the bind switch has no case for this type, so the
     * busy row's progress isn't updated.
     */
    public void stopEvaluate(int parentId) {
        progressIndex = parentId;
        progressType = PROGRESS_TYPE_STOP_RECORD;
        notifyDataSetChanged();
    }

    /**
     * parentId must be the position of a content row, or the result lands on the wrong Item.
     * Returning to idle makes the rebind show the pass/fail color and image.
     */
    public void evaluateSucceed(int parentId, TAIOralEvaluationRet result) {
        progressIndex = parentId;
        progressType = PROGRESS_TYPE_NONE;
        mItems.get(progressIndex).evaluationRet = result;
        notifyDataSetChanged();

    }

    /**
     * Returns to idle without storing a result, unlike evaluateSucceed.
     */
    public void slienceStop(int parentId) {
        progressIndex = parentId;
        progressType = PROGRESS_TYPE_NONE;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        if (viewType == TYPE_PIC) {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sentence_pic, parent, false));
        } else if (viewType == TYPE_CONTENT) {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sentence, parent, false));
        } else {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sentence_footer, parent, false));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The footer row has nothing to bind.
        if (getItemViewType(position) == TYPE_PIC) {
            Item<String> item = mItems.get(position);
            // The same default picture covers loading, load errors and a null URL.
            Glide.with(holder.ivPic)
                    .load(item.value)
                    .placeholder(R.drawable.pic_sentence)
                    .error(R.drawable.pic_sentence)
                    .fallback(R.drawable.pic_sentence)
                    .transform(transformation)
                    .into(holder.ivPic);
        } else if (getItemViewType(position) == TYPE_CONTENT) {
            bindSentence(holder, position, mItems.get(position));
        }
    }

    private void bindSentence(MyViewHolder holder, int position, Item<Option> item) {
        holder.ivVoiceRecord.setImageLevel(1);
        Option value = item.value;
        holder.tvECentence.setText(value.getQuestionText());
        // INVISIBLE, unlike GONE, keeps the translation's space, so rows without a translation
        // keep the same height.
        if (TextUtils.isEmpty(value.getTranslation())) {
            holder.tvCCentence.setVisibility(View.INVISIBLE);
            holder.tvCCentence.setText(value.getTranslation());
        } else {
            holder.tvCCentence.setVisibility(View.VISIBLE);
            holder.tvCCentence.setText(value.getTranslation());
        }
        // Example: a 4-second sentence gives a maximum of 4000.
        holder.progressBar.setMax(item.seconds * 1000);
        if (item.evaluationRet != null) {
            holder.ivResult.setVisibility(View.VISIBLE);
            // Image level 1 means pass and 0 means fail.
            holder.ivResult.setImageLevel(ScoreUtils.isPass(item.evaluationRet.suggestedScore) ? 1 : 0);
            if (ScoreUtils.isPass(item.evaluationRet.suggestedScore)) {
                holder.tvECentence.setTextColor(passTextColor);
            } else {
                holder.tvECentence.setTextColor(notPassTextColor);
            }
            holder.tvECentence.setEnabled(true);
            // Evaluated rows show an empty bar and unevaluated rows a full one, until a busy state
            // sets progressTime.
            holder.progressBar.setProgress(0);
        } else {
            holder.ivResult.setVisibility(View.GONE);
            holder.tvECentence.setTextColor(Color.BLACK);
            holder.progressBar.setProgress(holder.progressBar.getMax());
        }
        holder.tvTime.setText(getNormalTime(item.seconds));

        // Idle branch: every sentence row gets handlers for standard playback, own playback (only
        // when a result exists) and recording (only when isCanDo).
        if (progressType == PROGRESS_TYPE_NONE) {
            holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
            holder.ivVoiceRecord.setImageLevel(0);
            // getAdapterPosition is read at tap time because the bound position can be stale. The
            // state is set locally and every row is rebound at once, so the other rows lose their
            // handlers before any progress update arrives.
            holder.progressBar.setOnClickListener(v -> {
                if (mOnBehaviorListener != null) {
                    mOnBehaviorListener.playStander(holder.getAdapterPosition(), value);
                }
                progressIndex = holder.getAdapterPosition();
                progressType = PROGRESS_TYPE_STANDARD;
                // Clearing the handler stops a second tap from starting playback again before the
                // rebind.
                holder.progressBar.setOnClickListener(null);
                notifyDataSetChanged();
            });
            if (item.evaluationRet != null) {
                holder.ivVoicePlay.setImageLevel(1);
                holder.ivVoicePlay.setOnClickListener(v -> {
                    if (mOnBehaviorListener != null) {
                        // Plays the URL held in the stored evaluation result.
                        mOnBehaviorListener.playMyVoice(holder.getAdapterPosition(), item.evaluationRet.audioUrl);
                    }
                    holder.ivVoicePlay.setImageLevel(0);
                    holder.ivVoicePlay.setOnClickListener(null);
                    progressIndex = holder.getAdapterPosition();
                    progressType = PROGRESS_TYPE_MY_VOICE;
                    notifyDataSetChanged();
                });
            } else {
                holder.ivVoicePlay.setImageLevel(0);
                holder.ivVoicePlay.setOnClickListener(null);
            }
            if(isCanDo){
                holder.ivVoiceRecord.setOnClickListener(v -> {
                    // The tip sound plays before the listener starts the evaluation.
                    TipVoicePlay.getInstance(v.getContext()).playTipAudio();
                    if (mOnBehaviorListener != null) {
                        mOnBehaviorListener.evaluate(holder.getAdapterPosition(), value, item.seconds);
                    }
                    holder.ivVoiceRecord.setImageLevel(1);
                    progressIndex = holder.getAdapterPosition();
                    progressType = PROGRESS_TYPE_RECORD;
                    notifyDataSetChanged();
                });
            }else {
                // Level 2 is the disabled look, also used for rows that aren't busy.
                holder.ivVoiceRecord.setImageLevel(2);
                holder.ivVoiceRecord.setOnClickListener(null);
            }
        } else {
            holder.progressBar.setOnClickListener(null);
            holder.ivVoicePlay.setOnClickListener(null);
            holder.ivVoicePlay.setImageLevel(0);
            if (progressIndex == position) {
                holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                holder.ivVoicePlay.setImageLevel(0);
                switch (progressType) {
                    case PROGRESS_TYPE_RECORD:
                        holder.ivVoiceRecord.setImageLevel(1);
                        // A tap on the busy recording row stops it, both through the listener and
                        // by calling stopEvaluate locally.
                        holder.ivVoiceRecord.setOnClickListener(v -> {
                            if (mOnBehaviorListener != null) {
                                mOnBehaviorListener.stopEvaluate(holder.getAdapterPosition());
                            }
                            holder.ivVoiceRecord.setOnClickListener(null);
                            stopEvaluate(holder.getAdapterPosition());
                        });
                        holder.progressBar.setProgress(progressTime);
                        break;
                    case PROGRESS_TYPE_STANDARD:
                    case PROGRESS_TYPE_MY_VOICE:
                        // Recording is blocked while either kind of playback runs.
                        holder.ivVoiceRecord.setImageLevel(2);
                        holder.ivVoiceRecord.setOnClickListener(null);
                        holder.progressBar.setProgress(progressTime);
                        break;
                }
            } else {
                holder.ivVoiceRecord.setOnClickListener(null);
                holder.ivVoiceRecord.setImageLevel(2);
            }
        }

    }

    /**
     * Example: 12 becomes "12s", with a 0.8 size span over the "s" only, from index 2 to 3.
     */
    private SpannableStringBuilder getNormalTime(int audioSeconds) {
        String prefix = String.valueOf(audioSeconds);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        builder.append("s");
        builder.setSpan(new RelativeSizeSpan(0.8f), prefix.length(), prefix.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    /**
     * value holds the picture URL for TYPE_PIC, an Option for TYPE_CONTENT, and null for
     * TYPE_NEXT; evaluationRet and seconds are only used by content rows.
     */
    static class Item<T> {
        final int type;
        final T value;
        TAIOralEvaluationRet evaluationRet;
        int seconds;

        public Item(int type, T value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * One holder class serves all three layouts; findViewById returns null for views that a layout
     * doesn't contain, so only the fields of the row's own type are used.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        TextView tvECentence;
        TextView tvCCentence;
        ProgressBar progressBar;
        TextView tvTime;
        ImageView ivVoicePlay;
        ImageView ivVoiceRecord;
        ImageView ivResult;
        ImageView ivSentencePlay;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvECentence = itemView.findViewById(R.id.tv_e_sentence);
            tvCCentence = itemView.findViewById(R.id.tv_c_sentence);
            progressBar = itemView.findViewById(R.id.progress);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivVoicePlay = itemView.findViewById(R.id.iv_voice_play);
            ivVoiceRecord = itemView.findViewById(R.id.iv_voice_record);
            ivResult = itemView.findViewById(R.id.iv_result);
            ivSentencePlay = itemView.findViewById(R.id.iv_sentence_play);
        }

        public Resources getResources() {
            return itemView.getResources();
        }

    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ProgressType {
    }
}
