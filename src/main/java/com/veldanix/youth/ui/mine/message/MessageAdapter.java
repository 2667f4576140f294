/*
 * Binds UserMessage items to item_message rows and drives the adapter's load-more footer from page
 * sizes. refresh replaces the data and loadMore appends to it. Both treat a null list, or one
 * shorter than pageSize, as the last page, so only a full page keeps loading enabled. convert
 * picks a per-type icon and shows or hides the unread dot.
 */
package com.veldanix.youth.ui.mine.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldanix.youth.R;
import com.veldanix.youth.model.MessageType;
import com.veldanix.youth.model.entity.user.UserMessage;

import java.util.List;

/**
 * 消息适配器
 */
public class MessageAdapter extends BaseQuickAdapter<UserMessage, BaseViewHolder> {

    final int pageSize;

    public MessageAdapter(int pageSize) {
        super(R.layout.item_message);
        this.pageSize = pageSize;
    }

    /**
     * Marks the item read in place and rebinds that row, so its unread dot hides.
     */
    public void updateReadState(int position){
        UserMessage message = getItem(position);
        message.setRead(true);
        setData(position, message);
    }

    public void refresh(List<UserMessage> messageList){
        setNewData(messageList);
        // For example, with pageSize 30 a refresh returning 12 items ends paging, while exactly 30
        // items leaves it open for loadMore.
        if (messageList == null || messageList.size() < pageSize) {
            loadMoreEnd();
        }
    }

    public void loadMore(List<UserMessage> messageList){
        if (messageList != null) addData(messageList);
        if (messageList == null  || messageList.size() < pageSize) {
            loadMoreEnd();
        } else {
            loadMoreComplete();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserMessage item) {
        int imgRes = 0;
        MessageType messageType = MessageType.getStatusValue(item.getMessageTypeCode());
        // Unknown type codes fall back to SystemNotify, so they and any unmapped types get the
        // default icon.
        switch (messageType == null ? MessageType.SystemNotify : messageType){
            case ExerciesRemind:
                imgRes = R.mipmap.ic_absent;
                break;
            case MomentRemind:
                imgRes = R.drawable.ic_notify;
                break;
            case TeacherRemind:
                imgRes = R.drawable.ic_tacher;
                break;
            default:
                imgRes = R.mipmap.ic_notification1;
                break;
        }
        if (imgRes > 0) {
            helper.setImageResource(R.id.iv_cover, imgRes);
        }
        helper.setText(R.id.tv_msg_type, item.getMessageTypeName());
        helper.setText(R.id.tv_data, item.getCreateTime());
        helper.setText(R.id.tv_message_content, item.getContent());
        if (item.isRead()) {
            helper.setVisible(R.id.point, false);
        } else {
            helper.setVisible(R.id.point, true);
        }
    }
}
