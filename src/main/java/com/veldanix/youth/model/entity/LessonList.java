/*
 * Wraps the returned lessons in an items list that only has a getter.
 */
package com.veldanix.youth.model.entity;

import com.veldanix.youth.model.entity.lesson.Lesson;

import java.util.List;

public class LessonList {
    private List<Lesson> items;

    public List<Lesson> getItems() {
        return items;
    }
}
