/*
 * Lists the user's messages with pull-to-refresh and paging, and opens each message according to
 * its type. Attaching creates a MessagePresenter that registers itself through setPresenter.
 * onViewCreated builds the list, shows a progress state and requests the first page. Refresh
 * results replace the list and choose between content, empty and error states, while load-more
 * results append items or mark the footer failed. Detaching makes the presenter drop this view and
 * cancel its message requests.
 */
package com.veldanix.youth.ui.mine.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.ThemeUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.MessageType;
import com.veldanix.youth.model.entity.user.UserMessage;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.lesson.details.LessonDetailsActivity;

import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment implements MessageContract.View {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MultiStateHelper multiStateHelper;
    private MessageAdapter mAdapter;

    private MessageContract.Presenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        new MessagePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ThemeUtils.configSwipeRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The inflated root is cast to MultiStateView, so fragment_message must have one as its
        // root view.
        multiStateHelper = new MultiStateHelper((MultiStateView)view);
        mAdapter = new MessageAdapter(MessageContract.PAGE_SIZE);
        recyclerView.setAdapter(mAdapter);
        // Reaching the end of the list asks the presenter for the next page; the results come back
        // through loadMoreSucceed or loadMoreFailure.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadMore(), recyclerView);
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            UserMessage userMessage = mAdapter.getItem(position);
            // An unread item is marked read on the server and locally at once, without waiting for
            // the reply, so its dot hides immediately.
            if (!userMessage.isRead()) {
                mPresenter.readMessage(userMessage.getMessageId());
                mAdapter.updateReadState(position);
            }
            MessageType messageType = MessageType.getStatusValue(userMessage.getMessageTypeCode());
            // Exercise and teacher reminders both open an exercise by business id, and moment
            // reminders open lesson details. Anything else, including unknown codes, shows the raw
            // content in a dialog.
            switch (messageType == null ? MessageType.SystemNotify : messageType){
                case ExerciesRemind:
                    ExerciseActivity.quickStartFromMsg(getActivity(), userMessage.getBusinessId());
                    break;
                case TeacherRemind:
                    ExerciseActivity.quickStartFromMsg(getActivity(), userMessage.getBusinessId());
                    break;
                case MomentRemind:
                    LessonDetailsActivity.quickStartFromMsg(getActivity(),userMessage.getBusinessId());
                    break;
                default:
                    MessDetailsDialog.newInsatnce(userMessage.getContent())
                            .show(getFragmentManager(), "details");
                    break;
            }
        });
        refreshLayout.setOnRefreshListener(() -> mPresenter.refresh());

        multiStateHelper.showProgress();
        // The progress state stays until refreshSucceed or refreshFailure replaces it.
        mPresenter.refresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.onDestroy();
    }

    @Override
    public void refreshSucceed(List<UserMessage> userMessageList) {
        // Emptiness is checked on the adapter's data after it has been replaced. Retrying from the
        // empty state shows progress and refreshes again.
        mAdapter.refresh(userMessageList);
        refreshLayout.setRefreshing(false);
        if (mAdapter.getData().isEmpty()) {
            multiStateHelper.showEmpty("没有消息",(View view) -> {
                multiStateHelper.showProgress();
                mPresenter.refresh();
            });
        } else {
            multiStateHelper.showContent();
        }
    }

    @Override
    public void refreshFailure(String message) {
        refreshLayout.setRefreshing(false);
        // If items are already shown, a failed refresh only stops the spinner and keeps the old
        // list. If there are none, an error state offers a retry.
        if (mAdapter.getData().isEmpty()) {
            multiStateHelper.showErrorState(message, (View view) -> {
                multiStateHelper.showProgress();
                mPresenter.refresh();
            });
        }
    }

    @Override
    public void loadMoreSucceed(List<UserMessage> userMessageList) {
        mAdapter.loadMore(userMessageList);
    }

    @Override
    public void loadMoreFailure(String message) {
        // Marks the footer failed. The presenter advances its page number only on success, so a
        // retry asks for the same page again.
        mAdapter.loadMoreFail();
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
