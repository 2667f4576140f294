/*
 * Exercise list result holding the total count given by the server and the returned items.
 */
package com.veldanix.youth.model.entity;

import java.util.List;

public class ExerciseList {
    private int total;
    private List<Exercise> items;

    public int getTotal() {
        return total;
    }

    public List<Exercise> getItems() {
        return items;
    }
}
