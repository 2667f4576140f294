/*
 * Data for one group of the wrong-question book: a name, an image and per-lesson entries, each
 * with a lessonId, a name and a quantity.
 */
package com.veldanix.youth.model.entity.exercise;

import java.util.List;

/**
 * 错题本中的一组(级别), 下面按课分组
 */
public class WrongQuestion {
    private String name;
    private String image;
    private List<ViewWrongQuestionLessonsBean> viewWrongQuestionLessons;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<ViewWrongQuestionLessonsBean> getViewWrongQuestionLessons() {
        return viewWrongQuestionLessons;
    }

    public static class ViewWrongQuestionLessonsBean {
        private int lessonId;
        private String name;
        /**
         * A count for this lesson entry; nothing in this class sets it, so it is 0 unless filled
         * from outside.
         */
        private int quantity;

        public int getLessonId() {
            return lessonId;
        }

        public String getName() {
            return name;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
