/*
 * Builds and sends Umeng analytics events for screens and button taps in the courses, homework,
 * answer sheet, feedback, listening, reading and video sections. Every specific reporter starts
 * from getParams, which yields a new map holding the current account's User_ID. It then adds its
 * own attributes and hands the map to the three-argument addEvent, which forwards it to
 * MobclickAgent.onEventObject. Numeric ids are mostly added only when positive, so a 0 or negative
 * value leaves the key out instead of sending it. Grade context comes either from a passed level
 * or from AccountManger.getLevelDescription, read at call time, so the class itself holds no
 * state.
 */
package com.veldanix.youth.utils;

import android.content.Context;
import android.text.TextUtils;

import com.veldanix.youth.model.account.AccountManger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * A holder of static reporters with no fields, so calls need no setup or ordering, and each one
 * reads account values afresh when it runs.
 */
public class UmengUtils {
    /**
     * 友盟参数
     */
    public static Map<String, Object> getParams() {
        // A new map is created on every call, so a reporter can add keys to it without those keys
        // leaking into later events.
        Map<String, Object> map = new HashMap<>();
        // User_ID is the base attribute that every reporter in this class sends. It is read from
        // AccountManger on each call, so it reflects whichever account is current at that moment.
        map.put("User_ID", AccountManger.getUserId());
        return map;
    }

    /**
     * Shortcut for events that carry only the user id: it supplies getParams() as the attribute
     * map.
     */
    public static void addEvent(Context context, String event) {
        MobclickAgent.onEventObject(context, event, getParams());
    }

    /**
     * Sends the given map unchanged. Unlike the two-argument form it adds no User_ID itself, so
     * callers that want the user id must start from getParams().
     */
    public static void addEvent(Context context, String event, Map<String, Object> value) {
        MobclickAgent.onEventObject(context, event, value);
    }

    /*
     * 1.1page_enterCourseMap 进入课程地图
     *
     */
    public static void pageEntryCourseMap(Context context) {
        addEvent(context, "page_enterCourseMap");
    }

    /*
     * 1.2page_enterHomeworkList 进入作业列表
     */
    public static void pageEnterHomeworkList(Context context, int fromPageId) {
        Map<String, Object> map = getParams();
        // The page source is optional. A fromPageId of 0 or below means none is known and the key
        // is omitted; for example, 0 gives just User_ID and possibly CGrade_ID.
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        // TextUtils.isEmpty treats null and an empty string alike, so CGrade_ID is left out when
        // the account has no level description. The getter is read twice, once to test the value
        // and once to store it.
        if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_enterHomeworkList", map);
    }

    /*
     * 1.3btn_Homework_undone 点击未完成作业按钮
     * Lesson_ID，int
     */
    public static void btnHomeworkUndone(Context context, int lesson) {
        Map<String, Object> map = getParams();
        // Lesson_ID is put even when lesson is 0 or negative, unlike the guarded ids in several
        // reporters below.
        map.put("Lesson_ID", lesson);
        addEvent(context, "btn_Homework_undone", map);
    }

    /*
     * 1.4 btn_Homework_done 点击已完成作业按钮
     * Lesson_ID，int
     */
    public static void btnHomeworkDone(Context context, int lesson) {
        Map<String, Object> map = getParams();
        map.put("Lesson_ID", lesson);
        addEvent(context, "btn_Homework_done", map);
    }

    /*
     * 1.5btn_Homework_listen 点击听听按钮
     * Topic_ID，int
     * Lesson_ID，int
     */
    public static void btnHomeworkListen(Context context, int topic, int lesson) {
        Map<String, Object> map = getParams();
        // Topic_ID is always sent, while Lesson_ID is added only for a positive lesson. For
        // example, (topic 7, lesson 0) sends only User_ID and Topic_ID=7.
        map.put("Topic_ID", topic);
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        addEvent(context, "btn_Homework_listen", map);
    }

    /*
     * 1.6btn_Homework_record 点击录录按钮
     * Topic_ID, int
     * Lesson_ID，int
     */
    public static void btnHomeworkRecord(Context context, int topic, int lesson) {
        // Uses the same attribute rules as the listen reporter; only the event name differs.
        Map<String, Object> map = getParams();
        map.put("Topic_ID", topic);
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        addEvent(context, "btn_Homework_record", map);
    }

    /*
     * 1.7btn_Homework_playback 点击放放按钮
     * Topic_ID, int
     * Lesson_ID，int
     */
    public static void btnHomeworkPlayback(Context context, int topic, int lesson) {
        // Uses the same topic-always, lesson-if-positive rule as the listen and record reporters.
        Map<String, Object> map = getParams();
        map.put("Topic_ID", topic);
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        addEvent(context, "btn_Homework_playback", map);
    }

    /*
     * 1.8page_enterHomework 进入作业
     * Lesson_ID，int
     */
    public static void pageEnterHomework(Context context, int lesson, int fromPageId) {
        Map<String, Object> map = getParams();
        // Lesson_ID is unconditional here, while FromPage_ID stays optional.
        map.put("Lesson_ID", lesson);
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        addEvent(context, "page_enterHomework", map);
    }

    /*
     * 1.9btn_Answer_submit 点击提交答案按钮
     * Lesson_ID，int
     * Class_ID，int
     */
    public static void btnAnswerSubmit(Context context, int lesson, int classId) {
        Map<String, Object> map = getParams();
        // Both ids are optional; with lesson 0 and classId 0 the event carries only User_ID.
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        if (classId > 0) {
            map.put("Class_ID", classId);
        }
        addEvent(context, "btn_Answer_submit", map);
    }

    /*
     * 1.10 page_enterAnswerSheet 进入答题卡
     * Lesson_ID，int
     * FromPage_ID，int
     */
    public static void pageEnterAnswerSheet(Context context, int lesson, int fromPageId) {
        Map<String, Object> map = getParams();
        map.put("Lesson_ID", lesson);
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        addEvent(context, "page_enterAnswerSheet", map);
    }

    /*
     * 1.11 btn_AnswerSheet_topic 点击答题卡上的题目
     * Lesson_ID，int
     * Topic_ID，int
     */
    public static void btnAnswerSheetTopic(Context context, int lesson, int topic) {
        Map<String, Object> map = getParams();
        // The arguments arrive as (lesson, topic), but the map gets Topic_ID unconditionally and
        // Lesson_ID only when it is positive.
        map.put("Topic_ID", topic);
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        addEvent(context, "btn_AnswerSheet_topic", map);
    }

    /*
    1.12btn_AnswerSheet_submit 点击答题卡提交按钮
    Lesson_ID，int
    Class_ID，int
     */
    public static void btnAnswerSheetSubmit(Context context, int lesson, int classId) {
        Map<String, Object> map = getParams();
        // Follows the same optional-id rules as btnAnswerSubmit, under a separate event name.
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        if (classId > 0) {
            map.put("Class_ID", classId);
        }
        addEvent(context, "btn_AnswerSheet_submit", map);
    }

    /*
    1.13 btn_CourseFocus_all 点击“查看所有课”的按钮
     */
    public static void btnCourseFocusall(Context context) {
        // Passing getParams() explicitly here is equivalent to calling the two-argument addEvent.
        addEvent(context, "btn_CourseFocus_all", getParams());
    }

    /*
    1.14 btn_Homework_continue 点击作业中的继续按钮
    */
    public static void btnHomeworkContinue(Context context, int lesson, int classId, int topic) {
        Map<String, Object> map = getParams();
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        if (classId > 0) {
            map.put("Class_ID", classId);
        }
        // Topic_ID is added after the guarded ids and without a check, so it is present even when
        // topic is 0.
        map.put("Topic_ID", topic);
        addEvent(context, "btn_Homework_continue", map);
    }

    /*
    1.15 btn_Homework_quit 点击作业中的退出按钮
    */
    public static void btnHomeworkQuit(Context context, int lesson, int classId, int topic) {
        Map<String, Object> map = getParams();
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        if (classId > 0) {
            map.put("Class_ID", classId);
        }
        // Mirrors btnHomeworkContinue; only the event name differs.
        map.put("Topic_ID", topic);
        addEvent(context, "btn_Homework_quit", map);
    }

    /*
     * 3.2 page_enterWrgTBank 进入错题库
     */
    public static void pageEnterWrgTBank(Context context, int fromPageId) {
        Map<String, Object> map = getParams();
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_enterWrgTBank", map);
    }

    /*
     * 3.3 page_enterErCorn 进入错题
     */
    public static void pageEnterErCorn(Context context, int lesson, int fromPageId) {
        Map<String, Object> map = getParams();
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        // In this reporter Lesson_ID is optional as well as FromPage_ID, so both keys can be
        // absent.
        if (lesson > 0) {
            map.put("Lesson_ID", lesson);
        }
        addEvent(context, "page_enterErCorn", map);
    }

    /**
     * page_enterWrgHistory 进入答题记录
     */
    public static void pageEnterWrgHistory(Context context, int fromPageId) {
        Map<String, Object> map = getParams();
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_enterWrgHistory", map);
    }

    /**
     * 5.1 btn_Feedback_playVoice 反馈页点击回放老回听师教师语音的按钮
     */
    public static void btnFeedbackPlayVoice(Context context, int feedbackId, int teacherId) {
        Map<String, Object> map = getParams();
        // The feedbackId argument is reported under the Feedback_ID key, and it is sent even when
        // it is 0 or below.
        map.put("Feedback_ID", feedbackId);
        // Teacher_ID is optional. A teacherId of 0 or below omits it, while the feedback key is
        // still present.
        if (teacherId > 0) {
            map.put("Teacher_ID", teacherId);
        }
        addEvent(context, "btn_Feedback_playVoice", map);
    }

    /**
     * 5.2 btn_Feedback_like 反馈页点点赞啦按钮
     */
    public static void btnFeedbackLike(Context context, int feedbackId, int teacherId) {
        Map<String, Object> map = getParams();
        map.put("Feedback_ID", feedbackId);
        if (teacherId > 0) {
            map.put("Teacher_ID", teacherId);
        }
        addEvent(context, "btn_Feedback_like", map);
    }

    /**
     * 5.3 btn_Feedback_CancelLike 反馈页点点赞啦按钮后再点一次取消（5.2 & 5.3）
     */
    public static void btnFeedbackCancelLike(Context context, int feedbackId, int teacherId) {
        Map<String, Object> map = getParams();
        // Like and cancel-like send identical attributes, so only the event name tells the two
        // taps apart.
        map.put("Feedback_ID", feedbackId);
        if (teacherId > 0) {
            map.put("Teacher_ID", teacherId);
        }
        addEvent(context, "btn_Feedback_CancelLike", map);
    }

    /**
     * 6.1 btn_Listening_Prev 点击听力上一首按钮
     *
     */
    public static void btnListeningPrev(Context context, int listeningId) {
        Map<String, Object> map = getParams();
        // Listening_ID is optional in the previous, next and play/pause reporters alike.
        if (listeningId > 0) {
            map.put("Listening_ID", listeningId);
        }
        addEvent(context, "btn_Listening_Prev", map);
    }

    /**
     * 6.2 btn_Listening_Next 点击听力下一首按钮
     *
     */
    public static void btnListeningNext(Context context, int listeningId) {
        Map<String, Object> map = getParams();
        if (listeningId > 0) {
            map.put("Listening_ID", listeningId);
        }
        addEvent(context, "btn_Listening_Next", map);
    }

    /**
     * 6.3 btn_Listening_Play/Pause 点击听力暂停/播放按钮(两个事件合为一个)
     *
     */
    public static void btnListeningPauseOrPlay(Context context, int listeningId) {
        Map<String, Object> map = getParams();
        if (listeningId > 0) {
            map.put("Listening_ID", listeningId);
        }
        // Play and pause are recorded under one event name, so the attributes do not show which of
        // the two the tap did.
        addEvent(context, "btn_Listening_Play/Pause", map);
    }

    /**
     * 6.4 btn_Listening_SwitchMenu 切换菜单
     *
     * @param m 一级菜单
     * @param n 二级菜单
     */
    public static void btnListeningSwitchMenu(Context context, int m, int n) {
        // Both menu indexes must be 0 or above, otherwise nothing is sent at all. Zero counts as
        // valid here, unlike the positive-only guards elsewhere.
        if (m >= 0 && n >= 0) {
            Map<String, Object> map = getParams();
            // The two indexes are joined into a String, such as "2-0" for m=2 and n=0.
            // Listening_ID therefore carries a String here and an Integer in the other listening
            // reporters.
            map.put("Listening_ID", m+"-"+n);
            if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
                map.put("CGrade_ID", AccountManger.getLevelDescription());
            }
            addEvent(context, "btn_Listening_SwitchMenu", map);
        }
    }

    /**
     * 2.1 page_enterCourseDetails 课程专题页
     */
    public static void pageEnterCourseDetails(Context context, int lesson, int fromPageId) {
        Map<String, Object> map = getParams();
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        // The lesson goes under lessonId, a different key from the Lesson_ID used by the other
        // reporters, and it is sent without a positivity check.
        map.put("lessonId", lesson);
        addEvent(context, "page_enterCourseDetails", map);
    }

    public static void pageEnterHistoryCoursesList(Context context) {
        Map<String, Object> map = getParams();
        if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_enterHistoryCoursesList", map);
    }

    /**
     * 8.1  page_banner  进入轮播专题页面
     *
     */
    public static void pageBanner(Context context, int albumid) {
        Map<String, Object> map = getParams();
        // Banner_ID takes albumid unconditionally, whereas btnAlbumOther adds Album_ID only for a
        // positive id.
        map.put("Banner_ID", albumid);
        addEvent(context, "page_banner", map);
    }

    /**
     * 8.2 page_Listening 进入听力专题
     */
    public static void pageListening(Context context, int fromPageId) {
        Map<String, Object> map = getParams();
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_Listening", map);
    }

    /**
     * page_Album 进入其他专题页面
     */
    public static void pageAlbum(Context context, int fromPageId) {
        Map<String, Object> map = getParams();
        if (fromPageId > 0) {
            map.put("FromPage_ID", fromPageId);
        }
        if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_Album", map);
    }

    /**
     * btn_Album_other 请他人进入专题页
     *
     * @param albumid 专题id
     */
    public static void btnAlbumOther(Context context, int albumid) {
        Map<String, Object> map = getParams();
        if (albumid > 0) {
            map.put("Album_ID", albumid);
        }
        addEvent(context, "btn_Album_other", map);
    }

    /**
     * page_ReadingList 进入泛读湾列表页
     * CGrade_ID 当前标签选中名称
     */
    public static void pageReadingList(Context context) {
        Map<String, Object> map = getParams();
        // This overload reports the account's level description. The overload below reports a
        // passed grade under the same key and the same event name.
        if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_ReadingList", map);
    }

    /**
     * page_ReadingList 进入泛读湾列表页
     * CGrade_ID 当前选中的年级
     */
    public static void pageReadingList(Context context, int grade) {
        Map<String, Object> map = getParams();

        if (grade > 0) {
            // The grade is stored as a String, e.g. 3 becomes "3", so CGrade_ID keeps the String
            // type it has in the description-based overload.
            map.put("CGrade_ID", String.valueOf(grade));
        }
        addEvent(context, "page_ReadingList", map);
    }

    /**
     * btn_Reading_download 点击泛读湾列表与详情页下载按钮
     *
     * @param readingId (reading)
     */
    public static void btnReadingDownload(Context context, int readingId) {
        Map<String, Object> map = getParams();
        // Reading_ID is the readingId argument, sent without a positivity check.
        map.put("Reading_ID", readingId);
        addEvent(context, "btn_Reading_download", map);
    }

    /**
     * page_Reading 进入泛读湾详情页面
     */
    public static void pageReading(Context context, int readingId) {
        Map<String, Object> map = getParams();
        map.put("Reading_ID", readingId);
        addEvent(context, "page_Reading", map);
    }

    /**
     * btn_Reading_Speed 点击语速
     *
     * @param readingId 文章id
     */
    public static void btnReadingSpeed(Context context, int readingId) {
        Map<String, Object> map = getParams();
        // Reading_ID is unconditional, and the speed tap also records the grade description when
        // one is set.
        map.put("Reading_ID", readingId);
        if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "btn_Reading_Speed", map);
    }

    /**
     * btn_Reading_Prev 点击上一篇
     *
     * @param readingId 文章id
     */
    public static void btnReadingPrev(Context context, int readingId) {
        Map<String, Object> map = getParams();
        map.put("Reading_ID", readingId);
        addEvent(context, "btn_Reading_Prev", map);
    }

    /**
     * btn_Reading_Next 点击下一篇
     */
    public static void btnReadingNext(Context context, int readingId) {
        Map<String, Object> map = getParams();
        map.put("Reading_ID", readingId);
        addEvent(context, "btn_Reading_Next", map);
    }


    /**
     * 9.1 page_VideoList 进入视频列表
     */
    public static void pageVideoList(Context context, int levelId) {
        Map<String, Object> map = getParams();
        // A positive levelId is put into CGrade_ID as an Integer; otherwise the account's level
        // description, which is a String, is used. The same key can therefore carry either type.
        if (levelId > 0) {
            map.put("CGrade_ID", levelId);
        } else if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_VideoList", map);
    }

    /**
     * 9.2 page_LVideoList 进入视频列表一级分栏目(albumId为栏目id)
     */
    public static void pageLVideoList(Context context, int albumId, int levelId) {
        Map<String, Object> map = getParams();
        // LVideo_ID is sent for any albumId value, including 0.
        map.put("LVideo_ID", albumId);
        if (levelId > 0) {
            // Makes the same Integer-or-description choice as pageVideoList. A positive levelId
            // wins even when a level description exists.
            map.put("CGrade_ID", levelId);
        } else if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_LVideoList", map);
    }

    /**
     * 9.3 page_Video 进入视频播放页面(videoId为视频id)
     */
    public static void pageVideo(Context context, int videoId, int levelId) {
        Map<String, Object> map = getParams();
        // Video_ID is unconditional; only CGrade_ID follows the level fallback.
        map.put("Video_ID", videoId);
        if (levelId > 0) {
            map.put("CGrade_ID", levelId);
        } else if (!TextUtils.isEmpty(AccountManger.getLevelDescription())) {
            map.put("CGrade_ID", AccountManger.getLevelDescription());
        }
        addEvent(context, "page_Video", map);
    }
}
