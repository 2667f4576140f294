/*
 * Wraps one page of results as a list of Question items.
 */
package com.veldanix.youth.model.entity;

import java.util.List;

public class ViewQuestion {
    private List<Question> items;

    public List<Question> getItems() {
        return items;
    }
}
