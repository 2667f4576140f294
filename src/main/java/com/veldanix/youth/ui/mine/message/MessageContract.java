/*
 * Pairs a paged message-list presenter with its view: refresh and loadMore each answer with a
 * succeed or failure callback, and PAGE_SIZE sets how many messages one page request asks for.
 */
package com.veldanix.youth.ui.mine.message;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.user.UserMessage;

import java.util.List;

public interface MessageContract {
    int PAGE_SIZE = 30;

    interface Presenter extends BasePresenter{
        void refresh();

        void loadMore();

        void readMessage(int messageId);
    }

    interface View extends BaseView<Presenter>{
        void refreshSucceed(List<UserMessage> userMessageList);

        void refreshFailure(String message);

        void loadMoreSucceed(List<UserMessage> userMessageList);

        void loadMoreFailure(String message);
    }
}
