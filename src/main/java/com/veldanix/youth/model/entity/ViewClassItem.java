/*
 * Holds one page of the classes a student belongs to; each ClassItem carries only a name, read
 * through its getter.
 */
package com.veldanix.youth.model.entity;

import java.util.List;

/**
 * 学生所在班级的分页结果
 */
public class ViewClassItem {
    private List<ClassItem> items;

    public List<ClassItem> getItems() {
        return items;
    }

    public static class ClassItem {
        private String name;

        public String getName() {
            return name;
        }
    }
}
