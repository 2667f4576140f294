/*
 * Fetches pages of user messages, tracks which page comes next, and sends read marks. A refresh
 * always requests page 1 and on success sets the next page to 2. Each loadMore requests the
 * current page and advances it only on success, so a failure leaves the counter in place for a
 * retry. onDestroy clears the view so that pending fetch callbacks skip it, and it cancels only
 * the message-fetch task.
 */
package com.veldanix.youth.ui.mine.message;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ViewUserMessage;
import com.veldanix.youth.network.task.user.GetMessagesTask;
import com.veldanix.youth.network.task.user.ReadMessageTask;
import com.veldanix.youth.network.taskimp.user.GetMessageTaskImp;
import com.veldanix.youth.network.taskimp.user.ReadMessageTaskImp;

public class MessagePresenter implements MessageContract.Presenter {
    /**
     * Next page number for loadMore, counted from 1.
     */
    private int index = 1;//页码默认1

    private GetMessagesTask mGetMessagesTask;
    private ReadMessageTask mReadMessageTask;
    private MessageContract.View mView;

    public MessagePresenter(MessageContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mGetMessagesTask = new GetMessageTaskImp();
    }

    @Override
    public void refresh() {
        mGetMessagesTask.get(1, MessageContract.PAGE_SIZE, new OnResultListener<ViewUserMessage>() {
            @Override
            public void onSuccess(ViewUserMessage viewUserMessage) {
                // Resets paging after a fresh first page. For example, if pages 1 to 3 were
                // loaded, index was 4, and it becomes 2 again.
                index = 2;
                if (mView != null) {
                    mView.refreshSucceed(viewUserMessage.getItems());
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.refreshFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void loadMore() {
        mGetMessagesTask.get(index, MessageContract.PAGE_SIZE, new OnResultListener<ViewUserMessage>() {
            @Override
            public void onSuccess(ViewUserMessage viewUserMessage) {
                index += 1;
                if (mView != null) {
                    mView.loadMoreSucceed(viewUserMessage.getItems());
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.loadMoreFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void readMessage(int messageId) {
        // Created lazily on the first read; its result is not reported to the view.
        if (mReadMessageTask == null) {
            mReadMessageTask = new ReadMessageTaskImp();
        }
        mReadMessageTask.read(messageId, new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onFailure(NetworkError error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        mGetMessagesTask.cancel();
    }
}
