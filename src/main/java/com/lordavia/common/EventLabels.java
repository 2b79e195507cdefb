/*
 * Groups fixed label strings by the screen or feature they belong to, mostly in a location-action
 * form joined by a hyphen; for example 设置-铃声 pairs the settings screen with the ringtone action.
 * The values are non-ASCII text, so anything that stores or sends them must keep the encoding
 * intact.
 */
package com.lordavia.common;

public class EventLabels {
    // 评论弹窗
    public static final String EVENT_LABEL_COMMENT_UNLOCK = "去评论-解锁";
    /**
     * Shares the 去评论- prefix with the two comment labels at the bottom of the class, so one
     * comment group is split across two blocks.
     */
    public static final String EVENT_LABEL_COMMENT_EXIT = "去评论-退出";

    // 视频分享
    public static final String EVENT_LABEL_SHARE = "分享";
    /**
     * These put the share target in the value itself, unlike EVENT_LABEL_SHARE, which names no
     * target.
     */
    public static final String EVENT_LABEL_SHARE_TWITTER = "Twitter分享";
    public static final String EVENT_LABEL_SHARE_GOOGLE_PLUS = "Google+分享";
    public static final String EVENT_LABEL_SHARE_FACEBOOK = "Facebook分享";

    // 分享广告
    public static final String EVENT_LABEL_SHARE_VIDEO = "分享视频";
    public static final String EVENT_LABEL_SPIN_LOTTERY_WHEEL = "转动抽奖盘";

    // 去广告
    public static final String EVENT_LABEL_CONVERTING_REMOVE_LOGO = "转换时-移除logo";
    /**
     * The remove-logo and remove-ad labels put the place where the offer appeared first: during
     * conversion, on closing an ad, in settings or on the main screen.
     */
    public static final String EVENT_LABEL_CLOSE_AD_REMOVE_AD = "关闭广告-移除ad";
    public static final String EVENT_LABEL_SETTINGS_REMOVE_LOGO = "设置-移除logo";
    public static final String EVENT_LABEL_SETTINGS_REMOVE_AD = "设置-移除ad";
    public static final String EVENT_LABEL_MAIN_REMOVE_AD = "主界面-移除ad";

    // 编辑音频操作
    public static final String EVENT_LABEL_EDIT = "编辑";
    /**
     * Each editing operation gets its own 操作- label; undo and redo are 撤销 and 反撤销.
     */
    public static final String EVENT_LABEL_OPERATION_CUT = "操作-剪切";
    public static final String EVENT_LABEL_OPERATION_MERGE = "操作-合成";
    public static final String EVENT_LABEL_OPERATION_INSERT = "操作-插入";
    public static final String EVENT_LABEL_OPERATION_TEMPO_PITCH = "操作-Temp&Pitch";
    public static final String EVENT_LABEL_OPERATION_UNDO = "操作-撤销";
    public static final String EVENT_LABEL_OPERATION_REDO = "操作-反撤销";

    // 主音频录音and选择音频
    public static final String EVENT_LABEL_MAIN_AUDIO_RECORD = "主音频录音";
    /**
     * 主 and 副 separate the main track from the secondary one, and each is split into recording and
     * picking existing audio.
     */
    public static final String EVENT_LABEL_MAIN_AUDIO_PICK = "主音频选择音频";
    public static final String EVENT_LABEL_SECONDARY_AUDIO_RECORD = "副音频录音";
    public static final String EVENT_LABEL_SECONDARY_AUDIO_PICK = "副音频选择音频";

    // 设置铃声and闹铃
    public static final String EVENT_LABEL_SET_RINGTONE = "设置-铃声";
    public static final String EVENT_LABEL_SET_ALARM = "设置-闹铃";
    public static final String EVENT_LABEL_SET_NOTIFICATION = "设置-通知";
    /**
     * Adds a third segment to the ringtone label, so its value begins with the text of
     * EVENT_LABEL_SET_RINGTONE; a prefix match on that label would also catch this one.
     */
    public static final String EVENT_LABEL_SET_RINGTONE_FOR_CONTACT = "设置-铃声-分配到联系人";

    // 铃声
    public static final String EVENT_LABEL_RINGTONE_DELETE = "铃声-删除";
    public static final String EVENT_LABEL_RINGTONE_SHARE = "铃声-分享";


    // 页面统计
    public static final String EVENT_LABEL_PAGE_MAIN = "主界面";
    /**
     * Page labels name a screen only, with no action part.
     */
    public static final String EVENT_LABEL_PAGE_LOTTERY = "抽奖界面";
    public static final String EVENT_LABEL_PAGE_AUDIO_PICKER = "音频选择";
    public static final String EVENT_LABEL_PAGE_EDIT = "编辑界面";
    public static final String EVENT_LABEL_PAGE_SETTINGS = "设置界面";
    public static final String EVENT_LABEL_PAGE_AUDIO_LIST = "音频列表界面";
    public static final String EVENT_LABEL_PAGE_AUDIO_DETAILS = "音频详细信息界面";
    public static final String EVENT_LABEL_PAGE_CONTACTS = "联系人界面";
    public static final String EVENT_LABEL_PAGE_HELP = "帮助界面";
    public static final String EVENT_LABEL_PAGE_FILE_PICKER = "文件选择界面";
    /**
     * Unlike every other field here, this one is not final, so it is not a compile-time constant:
     * callers read its current value at run time, and it can be reassigned.
     */
    public static String EVENT_LABEL_PAGE_VIDEO_PICKER = "视频选择界面";

    // 点击统计
    public static final String EVENT_LABEL_CLICK = "点击";

    // 音频详情
    public static final String EVENT_LABEL_AUDIO_DETAILS_SHARE = "音频详情-分享";
    public static final String EVENT_LABEL_AUDIO_DETAILS_DELETE = "音频详情-删除";
    public static final String EVENT_LABEL_AUDIO_DETAILS_SET_RINGTONE  = "音频详情-设置为铃声";

    // 视频转换详情
    public static final String EVENT_LABEL_VIDEO_DETAILS_DELETE = "详情视频删除";
    public static final String EVENT_LABEL_VIDEO_DETAILS_SHARE = "详情视频分享";
    public static final String EVENT_LABEL_VIDEO_LIST_DELETE = "列表视频删除";
    public static final String EVENT_LABEL_VIDEO_LIST_SHARE = "列表视频分享";

    // 关闭广告
    public static final String EVENT_LABEL_CLOSE_AD_DOWNLOAD_PRO = "关闭广告-Pro下载";
    public static final String EVENT_LABEL_SETTINGS_DOWNLOAD_PRO = "设置-Pro下载";
    public static final String EVENT_LABEL_REMOVE_LOGO_DOWNLOAD_PRO = "移除logo-Pro下载";
    // 设置
    public static final String EVENT_LABEL_SETTINGS_OTHER_APPS = "设置-其他APP";
    public static final String EVENT_LABEL_SETTINGS_GET_COUPON = "设置-获取优惠码";

    // 评论弹窗
    public static final String EVENT_LABEL_COMMENT_SETTINGS = "去评论-设置";
    /**
     * Completes the 去评论- group begun at the top of the class.
     */
    public static final String EVENT_LABEL_COMMENT_POPUP = "去评论-弹窗";
}
