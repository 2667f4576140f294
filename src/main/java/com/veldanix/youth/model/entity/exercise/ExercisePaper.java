/*
 * Pairs a test paper version with an exercise status code, and classifies papers by that code.
 */
package com.veldanix.youth.model.entity.exercise;

/**
 *  （整张试卷）测评B
 */
public class ExercisePaper {
    private TestPaperVersion testPaperVersion;
    private int exerciesStatus;

    /**
     * Returns false for status -1, 16 or 4 and true for any other. The paper must be non-null,
     * because it is not checked.
     */
    public static boolean isCanDo(ExercisePaper exercisePaper) {
        return !(exercisePaper.getExerciesStatus() == -1 ||
                exercisePaper.getExerciesStatus() == 16 ||
                exercisePaper.getExerciesStatus() == 4);
    }

    /**
     * A null paper is incomplete, and status -1, 0 or 16 is complete. A new paper has status 0, so
     * it is both complete and, by isCanDo, doable.
     */
    public static boolean isComplete(ExercisePaper exercisePaper){
        if (exercisePaper == null){
            return false;
        }else if (exercisePaper.getExerciesStatus() == -1 || exercisePaper.getExerciesStatus() == 0 || exercisePaper.getExerciesStatus() == 16){
            return true;
        }else {
            return false;
        }
    }

    public TestPaperVersion getTestPaperVersion() {
        return testPaperVersion;
    }

    public void setTestPaperVersion(TestPaperVersion testPaperVersion) {
        this.testPaperVersion = testPaperVersion;
    }

    public int getExerciesStatus() {
        return exerciesStatus;
    }

    public void setExerciesStatus(int exerciesStatus) {
        this.exerciesStatus = exerciesStatus;
    }
}
