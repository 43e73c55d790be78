/*
 * Holds named int identifiers, one per string name, as public static final fields with no methods.
 * Values rise strictly in declaration order from 2131623936 to 2131624143, so none repeats, but
 * many integers in that span belong to no constant. Eleven fields, all among the label_ and msg_
 * names, are blank finals that the static initializer at the end assigns when the class is first
 * initialized. The rest are compile-time constants that readers copy into their own compiled code.
 */
package app.resources;

/**
 * Final and without methods, like DrawableIds; its fields are read as StringIds.name.
 */
public final class StringIds {
    /**
     * The abc_ names run without gaps from here to abc_toolbar_collapse_description at 2131623962,
     * 27 consecutive values.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_menu_alt_shortcut_label = 2131623944;
    public static final int abc_menu_ctrl_shortcut_label = 2131623945;
    public static final int abc_menu_delete_shortcut_label = 2131623946;
    public static final int abc_menu_enter_shortcut_label = 2131623947;
    public static final int abc_menu_function_shortcut_label = 2131623948;
    public static final int abc_menu_meta_shortcut_label = 2131623949;
    public static final int abc_menu_shift_shortcut_label = 2131623950;
    public static final int abc_menu_space_shortcut_label = 2131623951;
    public static final int abc_menu_sym_shortcut_label = 2131623952;
    public static final int abc_prepend_shortcut_label = 2131623953;
    public static final int abc_search_hint = 2131623954;
    public static final int abc_searchview_description_clear = 2131623955;
    public static final int abc_searchview_description_query = 2131623956;
    public static final int abc_searchview_description_search = 2131623957;
    public static final int abc_searchview_description_submit = 2131623958;
    public static final int abc_searchview_description_voice = 2131623959;
    public static final int abc_shareactionprovider_share_with = 2131623960;
    public static final int abc_shareactionprovider_share_with_application = 2131623961;
    public static final int abc_toolbar_collapse_description = 2131623962;
    /**
     * 2131623963 is skipped before this constant, and the next one, bottom_sheet_behavior, jumps
     * to 2131623977.
     */
    public static final int appbar_scrolling_view_behavior = 2131623964;
    public static final int bottom_sheet_behavior = 2131623977;
    public static final int character_counter_content_description = 2131623978;
    public static final int character_counter_overflowed_content_description = 2131623979;
    public static final int character_counter_pattern = 2131623980;
    public static final int chip_text = 2131623981;
    public static final int clear_text_end_icon_content_description = 2131623982;
    /**
     * The common_google_play_services_ names run unbroken from 2131623983 to 2131623997.
     */
    public static final int common_google_play_services_enable_button = 2131623983;
    public static final int common_google_play_services_enable_text = 2131623984;
    public static final int common_google_play_services_enable_title = 2131623985;
    public static final int common_google_play_services_install_button = 2131623986;
    public static final int common_google_play_services_install_text = 2131623987;
    public static final int common_google_play_services_install_title = 2131623988;
    public static final int common_google_play_services_notification_channel_name = 2131623989;
    public static final int common_google_play_services_notification_ticker = 2131623990;
    public static final int common_google_play_services_unknown_issue = 2131623991;
    public static final int common_google_play_services_unsupported_text = 2131623992;
    public static final int common_google_play_services_update_button = 2131623993;
    public static final int common_google_play_services_update_text = 2131623994;
    public static final int common_google_play_services_update_title = 2131623995;
    public static final int common_google_play_services_updating_text = 2131623996;
    public static final int common_google_play_services_wear_update_text = 2131623997;
    public static final int common_open_on_phone = 2131623998;
    public static final int common_signin_button_text = 2131623999;
    public static final int common_signin_button_text_long = 2131624000;
    /**
     * No constant holds 2131624001, which lies between common_signin_button_text_long and this
     * one.
     */
    public static final int error_icon_content_description = 2131624002;
    public static final int exposed_dropdown_menu_content_description = 2131624003;
    public static final int fab_transformation_scrim_behavior = 2131624004;
    public static final int fab_transformation_sheet_behavior = 2131624005;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624013;
    public static final int icon_content_description = 2131624015;
    /**
     * First of the eleven blank finals; its value, 2131624023, is set in the static block. Other
     * classes read it at run time rather than inlining it, and it can't be a switch case label.
     * Changing its number needs only this class rebuilt, whereas changing an initialized constant
     * such as label_notice also needs every class that reads it recompiled.
     */
    public static final int label_cancel;
    public static final int label_download;
    public static final int label_download_completed;
    public static final int label_download_uncompleted;
    public static final int label_downloading;
    public static final int label_has_update;
    /**
     * Although it sits among the blank finals, label_notice is an ordinary constant expression,
     * 2131624048, and is inlined where it is read.
     */
    public static final int label_notice = 2131624048;
    public static final int label_ok;
    public static final int label_share;
    public static final int label_upgrade;
    public static final int label_wait_download;
    /**
     * msg_call_unsupport is inlined, while msg_press_back_close on the next line is assigned
     * 2131624087 in the static block, 16 above this value.
     */
    public static final int msg_call_unsupport = 2131624071;
    public static final int msg_press_back_close;
    /**
     * The values are consecutive from 2131624096 here to 2131624132 at
     * path_password_strike_through, 37 constants in a row.
     */
    public static final int mtrl_badge_numberless_content_description = 2131624096;
    public static final int mtrl_chip_close_icon_content_description = 2131624097;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131624098;
    public static final int mtrl_picker_a11y_next_month = 2131624099;
    public static final int mtrl_picker_a11y_prev_month = 2131624100;
    public static final int mtrl_picker_announce_current_selection = 2131624101;
    public static final int mtrl_picker_cancel = 2131624102;
    public static final int mtrl_picker_confirm = 2131624103;
    public static final int mtrl_picker_date_format = 2131624104;
    public static final int mtrl_picker_date_format_without_year = 2131624105;
    public static final int mtrl_picker_date_header_selected = 2131624106;
    public static final int mtrl_picker_date_header_title = 2131624107;
    public static final int mtrl_picker_date_header_unselected = 2131624108;
    public static final int mtrl_picker_day_of_week_column_header = 2131624109;
    public static final int mtrl_picker_invalid_format = 2131624110;
    public static final int mtrl_picker_invalid_range = 2131624111;
    public static final int mtrl_picker_navigate_to_year_description = 2131624112;
    public static final int mtrl_picker_out_of_range = 2131624113;
    public static final int mtrl_picker_range_header_only_end_selected = 2131624114;
    public static final int mtrl_picker_range_header_only_start_selected = 2131624115;
    public static final int mtrl_picker_range_header_selected = 2131624116;
    public static final int mtrl_picker_range_header_title = 2131624117;
    public static final int mtrl_picker_range_header_unselected = 2131624118;
    public static final int mtrl_picker_save = 2131624119;
    public static final int mtrl_picker_text_input_date_format = 2131624120;
    public static final int mtrl_picker_text_input_date_hint = 2131624121;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131624122;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131624123;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131624124;
    public static final int mtrl_picker_toggle_to_day_selection = 2131624125;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131624126;
    public static final int mtrl_picker_toggle_to_year_selection = 2131624127;
    public static final int password_toggle_content_description = 2131624128;
    public static final int path_password_eye = 2131624129;
    public static final int path_password_eye_mask_strike_through = 2131624130;
    public static final int path_password_eye_mask_visible = 2131624131;
    public static final int path_password_strike_through = 2131624132;
    /**
     * The values jump from 2131624132 to 2131624140 here.
     */
    public static final int search_menu_title = 2131624140;
    public static final int status_bar_notification_info_overflow = 2131624141;
    public static final int url_share_art = 2131624142;
    /**
     * This is the highest value in the class, 2131624143.
     */
    public static final int url_share_museum = 2131624143;

    static {
        // Runs once at class initialization, and each of the eleven blank finals above must be
        // assigned exactly once here or the class won't compile. The values keep the ascending
        // order of the field list: label_cancel's 2131624023 falls between
        // icon_content_description at 2131624015 and label_download at 2131624030.
        label_cancel = 2131624023;
        label_download = 2131624030;
        label_download_completed = 2131624032;
        label_download_uncompleted = 2131624033;
        label_downloading = 2131624034;
        label_has_update = 2131624039;
        label_ok = 2131624049;
        label_share = 2131624060;
        label_upgrade = 2131624062;
        label_wait_download = 2131624070;
        msg_press_back_close = 2131624087;
    }
}
