/*
 * Hosts the wrong-question screens: a base list fragment added on first creation, and a history
 * fragment pushed on the back stack when the history button is tapped, which also hides the button
 * and swaps the title. backToNotebook undoes that header change. The caller's page id arrives as
 * an intent extra, is kept in a static field and goes to the analytics calls on entry and on
 * opening history.
 */
package com.veldanix.youth.ui.exercise.wc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.exercise.wc.f.WrongQuestionFragment;
import com.veldanix.youth.utils.UmengUtils;

public class WrongQuestionsActivity extends BaseActivity implements OnNavigationListener{

    private Toolbar mToolbar;
    private TextView tvTitle;
    private TextView btnNavigationHistroy;

    /**
     * Static, so it is shared by every instance; -1 means no extra was given, and onDestroy sets
     * it back to -1.
     */
    public static int fromPageId = -1;

    /**
     * Both starters differ only in the page id they put in the extra.
     */
    public static void quickStartPricatic(Context context){
        Intent intent = new Intent();
        intent.setClass(context,WrongQuestionsActivity.class);
        intent.putExtra("fromPageId", 2060);
        context.startActivity(intent);
    }

    public static void quickStartMin(Context context){
        Intent intent = new Intent();
        intent.setClass(context,WrongQuestionsActivity.class);
        intent.putExtra("fromPageId", 3020);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_complete);
        fromPageId = getIntent().getIntExtra("fromPageId", -1);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("错题库");
        btnNavigationHistroy = findViewById(R.id.btn_navigation_history);
        btnNavigationHistroy.setOnClickListener(v -> {
            // The history fragment is added over the base one rather than replacing it, so popping
            // the back stack shows the base list again.
            btnNavigationHistroy.setVisibility(View.INVISIBLE);
            tvTitle.setText("错题历史");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, WrongQuestionFragment.newInstance(true))
                    .addToBackStack(null)
                    .commit();
            UmengUtils.pageEnterWrgHistory(this, fromPageId);
        });

        // Added without the back stack, so Back here finishes the activity instead of leaving an
        // empty container. A recreated activity gets its fragments back from the fragment manager,
        // with the history on top when it was open.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, WrongQuestionFragment.newInstance(false))
                    .commit();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The header views start in library mode after recreation, so history mode is
            // reapplied to match the restored back stack.
            btnNavigationHistroy.setVisibility(View.INVISIBLE);
            tvTitle.setText("错题历史");
        }

        UmengUtils.pageEnterWrgTBank(this, fromPageId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity reads the same intent extra again in onCreate, so this reset does
        // not lose the id.
        fromPageId = -1;
    }

    @Override
    public void backToNotebook() {
        tvTitle.setText("错题库");
        btnNavigationHistroy.setVisibility(View.VISIBLE);
    }


}
