/*
 * Defines int codes 20 to 23 for four exercise kinds as plain constants, not an enum.
 */
package com.veldanix.youth.model;

public class ExerciseConstants {

    /**
     * 字词卡
     */
    public final static int WORD_CARD = 20;
    /**
     * 单句朗读
     */
    public final static int SENTENCE_READ = 21;
    /**
     * 趣味配音
     */
    public final static int AUDIO = 22;
    /**
     * video
     */
    public final static int VIDEO = 23;
}
