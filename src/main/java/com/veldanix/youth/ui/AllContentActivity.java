package com.veldanix.youth.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.homepage.preogress.LearningMapFragment;
import com.veldanix.youth.ui.mine.message.MessageFragment;
import com.veldanix.youth.ui.mine.question.QuestionFragment;
import com.veldanix.youth.utils.UmengUtils;

/**
 * 内容页: a toolbar with a title over one screen, chosen by how it was started: the learning map
 * of a level, the messages, or the FAQ (which goes on to feedback). Its fragments change the
 * title through OnTitleChangeListener.
 */
public class AllContentActivity extends BaseActivity implements OnTitleChangeListener {

    private static final int TYPE_LEARNING_MAP = 0;
    private static final int TYPE_MESSAGE = 1;
    private static final int TYPE_QUESTION = 2;

    private TextView tvTitle;

    /**
     * 学习地图 of the level with this id
     */
    public static void quickLearningMap(Context context, int levelId) {
        // Only the learning map entry records a page event.
        UmengUtils.pageEntryCourseMap(context);
        Intent intent = new Intent(context, AllContentActivity.class);
        intent.putExtra("type", TYPE_LEARNING_MAP);
        intent.putExtra("levelId", levelId);
        context.startActivity(intent);
    }

    /**
     * 消息
     */
    public static void quickMessage(Context context) {
        Intent intent = new Intent(context, AllContentActivity.class);
        intent.putExtra("type", TYPE_MESSAGE);
        context.startActivity(intent);
    }

    /**
     * 常见问题（可进入意见反馈）
     */
    public static void quickQuestion(Context context) {
        Intent intent = new Intent(context, AllContentActivity.class);
        intent.putExtra("type", TYPE_QUESTION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_content);
        setBackToolbar();
        tvTitle = findViewById(R.id.tv_title);

        // A missing type opens the learning map; any value other than 0 or 1 opens the FAQ.
        int type = getIntent().getIntExtra("type", TYPE_LEARNING_MAP);
        Fragment fragment;
        // The starting title is set here, and the fragment can replace it later through title().
        if (type == TYPE_LEARNING_MAP) {
            title("学习地图");
            fragment = new LearningMapFragment();
        } else if (type == TYPE_MESSAGE) {
            title("消息");
            fragment = new MessageFragment();
        } else {
            title("常见问题");
            fragment = new QuestionFragment();
        }
        // After a restore the fragment manager brings the fragments back itself.
        if (savedInstanceState == null) {
            // replace, not add, so the container never holds two of these screens.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content, fragment)
                    .commit();
        }
    }

    @Override
    public void title(String title) {
        // tvTitle is assigned in onCreate before the fragment commit, so it is already set when a
        // fragment calls this.
        tvTitle.setText(title);
    }
}
