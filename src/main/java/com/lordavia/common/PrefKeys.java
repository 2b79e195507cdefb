/*
 * Holds the string keys used for stored preferences. They cover ad display switches, the no-ad
 * expiry, purchase flags for ad and logo removal, the coupon code, comment prompts, the rotation
 * of recommended apps, editing and undo tips, the audio directory and the last inventory query.
 */
package com.lordavia.common;

public class PrefKeys {
    public final static String PREF_DEFAULT = "PRE_DEFAULT";
    public final static String IS_COMMENTED = "KEY_IS_COMMENTED";
    public final static String REMAIN_NO_COMMENT_COUNT = "KEY_REMAIN_NO_COMMENT_COUNT";
    public final static String SHOW_PAGE_SWITCH_AD = "KEY_SHOW_PAGE_SWITCH_AD"; // 是否显示翻页广告
    public final static String NO_AD_EXPIRE = "KEY_NO_AD_EXPIRE"; // 无广告到期时间
    public static final String COUPON_CODE = "KEY_COUPON_CODE";
    public final static String IS_BUY_REMOVE_AD = "KEY_IS_BUY_REMOVE_AD"; // 是否已经购买去广告	
    public final static String IS_BUY_REMOVE_LOGO = "KEY_IS_BUY_REMOVE_LOGO";// 是否已经购买去logo
    public final static String IS_SHOW_ADMOB_AD = "KEY_IS_SHOW_ADMOB_AD";
    public final static String RECOMMEND_INDEX = "KEY_RECOMMEND_INDEX";  // 推荐APP索引
    public final static String RECOMMEND_INDEX_LAST_CHANGE_TIME = "KEY_RECOMMEND_INDEX_LAST_CHANG_TIME"; // 推荐APP索引上次修改时间
    public final static String IS_TIP_EDIT = "KEY_IS_TIP_EDIT"; // 是否提示编辑
    public final static String IS_TIP_REPEAL = "KEY_IS_TIP_REPEAL"; // 是否提示撤销

    /**
     * Unlike the keys above, these two are not final, so they can be reassigned at runtime.
     */
    public static String DEFAULT_AUDIOFILE_DIRECTORY = "KEY_DEFAULT_AUDIOFILE_DIRECTORY";
    public static String LAST_QUERY_INVENTORY = "KEY_LAST_QUERY_INVENTORY";


}
