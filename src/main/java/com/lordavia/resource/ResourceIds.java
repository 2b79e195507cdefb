/*
 * Holds fixed integer identifiers, grouped into nested classes by the kind each class name gives,
 * so other code can refer to them by name instead of by number. Each int field is a compile-time
 * constant that the Java compiler copies into every class using it, so a changed value reaches
 * callers only after they are recompiled. StyleableRes pairs int arrays with index constants. Each
 * array lists identifiers, several of them the same numbers found in AttrRes, and each index
 * constant gives one identifier's position in its array, for reading a TypedArray obtained with
 * that array.
 */
package com.lordavia.resource;

/**
 * Final, and holds only static nested classes, so it serves purely as a namespace and is never
 * instantiated for its data.
 */
public final class ResourceIds {

    public static final class BoolRes {

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    /**
     * Values ascend in the listed order but skip numbers, for example 2131034223 is followed by
     * 2131034229. Code must look each identifier up by name and never derive one from a neighbour
     * by adding an offset.
     */
    public static final class ColorRes {

        public static final int notification_action_color_filter = 2131034221;

        public static final int notification_icon_bg_color = 2131034222;

        public static final int notification_material_background_media_default_color = 2131034223;

        public static final int primary_text_default_material_dark = 2131034229;

        public static final int ripple_material_light = 2131034237;

        public static final int secondary_text_default_material_dark = 2131034238;

        public static final int secondary_text_default_material_light = 2131034239;
    }

    /**
     * Two runs of values, each step one apart: 2131099731 to 2131099735, then 2131099795 to
     * 2131099809. The gap between the runs means the group is not one contiguous range.
     */
    public static final class DimenRes {

        public static final int compat_button_inset_horizontal_material = 2131099731;

        public static final int compat_button_inset_vertical_material = 2131099732;

        public static final int compat_button_padding_horizontal_material = 2131099733;

        public static final int compat_button_padding_vertical_material = 2131099734;

        public static final int compat_control_corner_material = 2131099735;

        public static final int notification_action_icon_size = 2131099795;

        public static final int notification_action_text_size = 2131099796;

        public static final int notification_big_circle_margin = 2131099797;

        public static final int notification_content_margin_start = 2131099798;

        public static final int notification_large_icon_height = 2131099799;

        public static final int notification_large_icon_width = 2131099800;

        public static final int notification_main_column_padding_top = 2131099801;

        public static final int notification_media_narrow_margin = 2131099802;

        public static final int notification_right_icon_size = 2131099803;

        public static final int notification_right_side_padding_top = 2131099804;

        public static final int notification_small_icon_background_padding = 2131099805;

        public static final int notification_small_icon_size_as_large = 2131099806;

        public static final int notification_subtext_size = 2131099807;

        public static final int notification_top_pad = 2131099808;

        public static final int notification_top_pad_large_text = 2131099809;
    }

    /**
     * All twelve values run consecutively from 2131165401 to 2131165412 in the listed order, which
     * is also the alphabetical order of the names.
     */
    public static final class DrawableRes {

        public static final int notification_action_background = 2131165401;

        public static final int notification_bg = 2131165402;

        public static final int notification_bg_low = 2131165403;

        public static final int notification_bg_low_normal = 2131165404;

        public static final int notification_bg_low_pressed = 2131165405;

        public static final int notification_bg_normal = 2131165406;

        public static final int notification_bg_normal_pressed = 2131165407;

        public static final int notification_icon_background = 2131165408;

        public static final int notification_template_icon_bg = 2131165409;

        public static final int notification_template_icon_low_bg = 2131165410;

        public static final int notification_tile_bg = 2131165411;

        public static final int notify_panel_notification_icon_bg = 2131165412;
    }

    /**
     * Values ascend together with the alphabetical order of the names, from action0 at 2131230735
     * to top at 2131231055, with gaps between many neighbours. The longest unbroken run is
     * ad_action_btn through ad_title: eighteen names at 2131230770 to 2131230787.
     */
    public static final class IdRes {

        public static final int action0 = 2131230735;

        public static final int action_container = 2131230744;

        public static final int action_divider = 2131230746;

        public static final int action_image = 2131230747;

        public static final int action_text = 2131230755;

        public static final int actions = 2131230756;

        public static final int ad_action_btn = 2131230770;

        public static final int ad_adhub_price = 2131230771;

        public static final int ad_adhub_stars = 2131230772;

        public static final int ad_adhub_store_advertiser = 2131230773;

        public static final int ad_baidu_logo = 2131230774;

        public static final int ad_body = 2131230775;

        public static final int ad_choices_container = 2131230776;

        public static final int ad_container = 2131230777;

        public static final int ad_group_image1 = 2131230778;

        public static final int ad_group_image2 = 2131230779;

        public static final int ad_group_image3 = 2131230780;

        public static final int ad_icon = 2131230781;

        public static final int ad_image_group = 2131230782;

        public static final int ad_media = 2131230783;

        public static final int ad_popularize = 2131230784;

        public static final int ad_social_context = 2131230785;

        public static final int ad_sponsored_label = 2131230786;

        public static final int ad_title = 2131230787;

        public static final int async = 2131230797;

        public static final int blocking = 2131230801;

        public static final int bottom = 2131230802;

        public static final int cancel_action = 2131230818;

        public static final int chronometer = 2131230824;

        public static final int end = 2131230850;

        public static final int end_padder = 2131230851;

        public static final int forever = 2131230862;

        public static final int icon = 2131230869;

        public static final int icon_group = 2131230870;

        public static final int info = 2131230886;

        public static final int italic = 2131230888;

        public static final int left = 2131230891;

        public static final int line1 = 2131230894;

        public static final int line3 = 2131230895;

        public static final int media_actions = 2131230945;

        public static final int none = 2131230953;

        public static final int normal = 2131230954;

        public static final int notification_background = 2131230955;

        public static final int notification_main_column = 2131230956;

        public static final int notification_main_column_container = 2131230957;

        public static final int right = 2131230978;

        public static final int right_icon = 2131230979;

        public static final int right_side = 2131230980;

        public static final int start = 2131231029;

        public static final int status_bar_latest_event_content = 2131231030;

        public static final int tag_transition_group = 2131231037;

        public static final int text = 2131231039;

        public static final int text2 = 2131231040;

        public static final int time = 2131231046;

        public static final int title = 2131231049;

        public static final int top = 2131231055;
    }

    public static final class IntegerRes {

        public static final int cancel_button_image_alpha = 2131296260;

        public static final int status_bar_notification_info_maxnum = 2131296267;
    }

    /**
     * Fifteen consecutive values, 2131361877 to 2131361891, again in alphabetical order of name.
     */
    public static final class LayoutRes {

        public static final int notification_action = 2131361877;

        public static final int notification_action_tombstone = 2131361878;

        public static final int notification_media_action = 2131361879;

        public static final int notification_media_cancel_action = 2131361880;

        public static final int notification_template_big_media = 2131361881;

        public static final int notification_template_big_media_custom = 2131361882;

        public static final int notification_template_big_media_narrow = 2131361883;

        public static final int notification_template_big_media_narrow_custom = 2131361884;

        public static final int notification_template_custom_big = 2131361885;

        public static final int notification_template_icon_group = 2131361886;

        public static final int notification_template_lines_media = 2131361887;

        public static final int notification_template_media = 2131361888;

        public static final int notification_template_media_custom = 2131361889;

        public static final int notification_template_part_chronometer = 2131361890;

        public static final int notification_template_part_time = 2131361891;
    }

    /**
     * The two values, 2131623966 and 2131624144, are far apart, so numbers within one group carry
     * no relation to each other and are used only through the names.
     */
    public static final class StringRes {

        public static final int ad_cn = 2131623966;

        public static final int status_bar_notification_info_overflow = 2131624144;
    }

    /**
     * The ten TextAppearance entries are consecutive, 2131689719 to 2131689728. The three Widget
     * entries that follow are scattered.
     */
    public static final class StyleRes {

        public static final int TextAppearance_Compat_Notification = 2131689719;

        public static final int TextAppearance_Compat_Notification_Info = 2131689720;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689721;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131689722;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689723;

        public static final int TextAppearance_Compat_Notification_Media = 2131689724;

        public static final int TextAppearance_Compat_Notification_Time = 2131689725;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689726;

        public static final int TextAppearance_Compat_Notification_Title = 2131689727;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689728;

        public static final int Widget_Compat_NotificationActionContainer = 2131689846;

        public static final int Widget_Compat_NotificationActionText = 2131689847;

        public static final int Widget_Support_CoordinatorLayout = 2131689859;
    }

    /**
     * Each array here is read by position: an index constant named Array_attribute is that
     * attribute's slot in Array. The elements ascend, so inserting an attribute mid-array would
     * shift the slot of every element after it and require renumbering those index constants.
     */
    public static final class StyleableRes {

        /**
         * Its two elements equal AttrRes.keylines and AttrRes.statusBarBackground, which
         * CoordinatorLayout_keylines = 0 and CoordinatorLayout_statusBarBackground = 1 address.
         */
        public static final int[] CoordinatorLayout = { 2130903253, 2130903352 };

        /**
         * Elements 1 to 6 equal AttrRes.layout_anchor through AttrRes.layout_keyline. For example,
         * CoordinatorLayout_Layout_layout_behavior = 3 selects 2130903264, the value of
         * AttrRes.layout_behavior.
         */
        public static final int[] CoordinatorLayout_Layout = { 16842931, 2130903262, 2130903263, 2130903264,
                2130903267, 2130903268, 2130903269 };

        /**
         * Index 0 picks 16842931, the only element of this array with no counterpart in AttrRes.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        /**
         * The six elements are the AttrRes fontProvider values in name order, Authority through
         * Query. The FontFamily_fontProvider index constants 0 to 5 address them in that same
         * order.
         */
        public static final int[] FontFamily = { 2130903215, 2130903216, 2130903217, 2130903218, 2130903219,
                2130903220 };

        /**
         * The first three elements have no AttrRes counterpart. The last three equal AttrRes.font,
         * fontStyle and fontWeight and are reached through indices 3, 4 and 5.
         */
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130903213, 2130903221, 2130903222 };

        public static final int FontFamilyFont_android_font = 0;

        /**
         * Index constants are listed by name, not by slot: android_fontStyle is 2 and
         * android_fontWeight is 1. So fontStyle reads 16844095 and fontWeight reads 16844083,
         * whatever order these lines appear in.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class XmlRes {

        public static final int file_paths = 2131820544;
    }

    /**
     * Many of these values reappear as literal elements of the StyleableRes arrays rather than as
     * references to these fields. A change here must be repeated there by hand, or the index
     * constants will point at stale numbers.
     */
    public static final class AttrRes {

        public static final int coordinatorLayoutStyle = 2130903172;

        public static final int font = 2130903213;

        public static final int fontProviderAuthority = 2130903215;

        public static final int fontProviderCerts = 2130903216;

        public static final int fontProviderFetchStrategy = 2130903217;

        public static final int fontProviderFetchTimeout = 2130903218;

        public static final int fontProviderPackage = 2130903219;

        public static final int fontProviderQuery = 2130903220;

        public static final int fontStyle = 2130903221;

        public static final int fontWeight = 2130903222;

        public static final int keylines = 2130903253;

        public static final int layout_anchor = 2130903262;

        public static final int layout_anchorGravity = 2130903263;

        public static final int layout_behavior = 2130903264;

        public static final int layout_dodgeInsetEdges = 2130903267;

        public static final int layout_insetEdge = 2130903268;

        public static final int layout_keyline = 2130903269;

        public static final int statusBarBackground = 2130903352;
    }
}
