/*
 * Holds one page of UserMessage items together with a total count, both read through getters.
 */
package com.veldanix.youth.model.entity;

import com.veldanix.youth.model.entity.user.UserMessage;

import java.util.List;

public class ViewUserMessage {
    private int total;
    private List<UserMessage> items;

    public int getTotal() {
        return total;
    }

    public List<UserMessage> getItems() {
        return items;
    }
}
