/*
 * Holds named int identifiers, one per drawable name, as public static final fields; the class has
 * no methods and no instance state, so other code only reads them by name. Most fields are
 * compile-time constants that callers copy into their own compiled code. Four are blank finals
 * that the static initializer at the end assigns once, when the class is first initialized. Values
 * rise strictly in declaration order from 2131165190 to 2131165495, so no two constants share a
 * value, but some integers in that span belong to no constant.
 */
package app.resources;

/**
 * Final, so it can't be subclassed; with only static fields there is nothing to gain from an
 * instance, and every read goes through the class name, as in DrawableIds.btn_search.
 */
public final class DrawableIds {
    /**
     * The abc_ names run without gaps from 2131165190 here to 2131165275 at abc_vector_test, one
     * step per constant. Within that run an ID equals this first value plus its position:
     * abc_btn_check_material, the fourth constant, is 2131165190 + 3 = 2131165193.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    public static final int abc_vector_test = 2131165275;
    public static final int avd_hide_password = 2131165276;
    public static final int avd_show_password = 2131165277;
    /**
     * From here the sequence starts to skip values. No constant in this class holds 2131165280, so
     * bg_button_permission at 2131165281 is two above bg_blue_buttons_on, and an ID can't be found
     * by counting positions in the file.
     */
    public static final int bg_blue_buttons_off = 2131165278;
    public static final int bg_blue_buttons_on = 2131165279;
    public static final int bg_button_permission = 2131165281;
    public static final int bg_player = 2131165282;
    public static final int bg_popup_permission = 2131165283;
    public static final int bg_round_tag = 2131165284;
    public static final int bg_round_tag_button = 2131165285;
    public static final int bg_round_tag_top = 2131165286;
    public static final int bg_search_box = 2131165287;
    public static final int bg_speech_bubble = 2131165288;
    /**
     * No constant here holds 2131165289, so bg_tab_nation at 2131165290 is two above
     * bg_speech_bubble at 2131165288.
     */
    public static final int bg_tab_nation = 2131165290;
    public static final int bg_tabbar_shadow = 2131165291;
    public static final int bt_after_selection = 2131165292;
    public static final int bt_before_selection = 2131165293;
    /**
     * From here to bt_update_on the bt_ names come in adjacent _off/_on pairs, and in each pair
     * the _on value is the _off value plus one, as with 2131165296 and 2131165297. That step
     * follows from the ascending order of the whole list and is not a separate rule kept by the
     * class; code that needs the other state of a button reads the named constant.
     */
    public static final int bt_del_history_off = 2131165296;
    public static final int bt_del_history_on = 2131165297;
    public static final int bt_download_off = 2131165298;
    public static final int bt_download_on = 2131165299;
    public static final int bt_li_del_history_off = 2131165300;
    public static final int bt_li_del_history_on = 2131165301;
    public static final int bt_move_line_off = 2131165302;
    public static final int bt_move_line_on = 2131165303;
    public static final int bt_play_ag_off = 2131165304;
    public static final int bt_play_ag_on = 2131165305;
    public static final int bt_play_ag_sub_off = 2131165306;
    public static final int bt_play_ag_sub_on = 2131165307;
    public static final int bt_play_audio_off = 2131165308;
    public static final int bt_play_audio_on = 2131165309;
    public static final int bt_player_close_off = 2131165310;
    public static final int bt_player_close_on = 2131165311;
    public static final int bt_player_pause_off = 2131165312;
    public static final int bt_player_pause_on = 2131165313;
    public static final int bt_player_play_off = 2131165314;
    public static final int bt_player_play_on = 2131165315;
    public static final int bt_remove_off = 2131165316;
    public static final int bt_remove_on = 2131165317;
    public static final int bt_search_off = 2131165318;
    public static final int bt_search_on = 2131165319;
    public static final int bt_update_off = 2131165320;
    public static final int bt_update_on = 2131165321;
    public static final int btn_back_gray = 2131165322;
    public static final int btn_back_white = 2131165323;
    /**
     * The four btn_checkbox_ constants form a consecutive run, 2131165324 to 2131165327, as do the
     * four btn_radio_ ones further down, 2131165343 to 2131165346.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165324;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165325;
    public static final int btn_checkbox_unchecked_mtrl = 2131165326;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165327;
    /**
     * A blank final with no initializer, given 2131165329 in the static block below. Unlike the
     * initialized fields around it, it is not a constant expression, so other classes read it at
     * run time after DrawableIds is initialized instead of having the number copied into their
     * compiled code. It can't serve as a switch case label or as an annotation value.
     */
    public static final int btn_close_player;
    public static final int btn_default_circle = 2131165330;
    public static final int btn_delete_circle = 2131165331;
    public static final int btn_delete_trans = 2131165332;
    /**
     * Another blank final, assigned 2131165333 in the static block. Its value still falls between
     * btn_delete_trans (2131165332) and btn_favorite (2131165334), so the ascending order holds
     * across both kinds of field.
     */
    public static final int btn_download;
    public static final int btn_favorite = 2131165334;
    public static final int btn_favorite_detail = 2131165335;
    public static final int btn_forward_gray = 2131165336;
    public static final int btn_magnify_detail = 2131165337;
    public static final int btn_pause_player = 2131165338;
    public static final int btn_play_audio = 2131165339;
    public static final int btn_play_favorite = 2131165340;
    public static final int btn_play_list = 2131165341;
    public static final int btn_play_player = 2131165342;
    public static final int btn_radio_off_mtrl = 2131165343;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165344;
    public static final int btn_radio_on_mtrl = 2131165345;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165346;
    public static final int btn_remove = 2131165347;
    public static final int btn_search = 2131165348;
    public static final int btn_share_detail = 2131165349;
    public static final int btn_share_top = 2131165350;
    /**
     * 2131165351 and 2131165352, between btn_share_top and btn_tab_favorite, are held by no
     * constant here.
     */
    public static final int btn_tab_favorite = 2131165353;
    public static final int btn_tab_museum = 2131165354;
    public static final int btn_tab_search = 2131165355;
    public static final int btn_tab_setting = 2131165356;
    /**
     * Blank final set to 2131165358 in the static block, one below btn_viewtype_grid. 2131165357,
     * just above btn_tab_setting, belongs to no constant.
     */
    public static final int btn_update;
    public static final int btn_viewtype_grid = 2131165359;
    public static final int btn_viewtype_list = 2131165360;
    public static final int checkbox_circle = 2131165361;
    public static final int common_full_open_on_phone = 2131165362;
    /**
     * The common_google_signin_btn_ group runs unbroken from 2131165363 to 2131165380. Its icon
     * half and its text half each go in dark, disabled, then light order.
     */
    public static final int common_google_signin_btn_icon_dark = 2131165363;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165364;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165365;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165366;
    public static final int common_google_signin_btn_icon_disabled = 2131165367;
    public static final int common_google_signin_btn_icon_light = 2131165368;
    public static final int common_google_signin_btn_icon_light_focused = 2131165369;
    public static final int common_google_signin_btn_icon_light_normal = 2131165370;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165371;
    public static final int common_google_signin_btn_text_dark = 2131165372;
    public static final int common_google_signin_btn_text_dark_focused = 2131165373;
    public static final int common_google_signin_btn_text_dark_normal = 2131165374;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165375;
    public static final int common_google_signin_btn_text_disabled = 2131165376;
    public static final int common_google_signin_btn_text_light = 2131165377;
    public static final int common_google_signin_btn_text_light_focused = 2131165378;
    public static final int common_google_signin_btn_text_light_normal = 2131165379;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165380;
    public static final int custom_progressbar_download = 2131165381;
    public static final int custom_progressbar_player = 2131165382;
    public static final int design_bottom_navigation_item_background = 2131165383;
    public static final int design_fab_background = 2131165384;
    public static final int design_ic_visibility = 2131165385;
    public static final int design_ic_visibility_off = 2131165386;
    public static final int design_password_eye = 2131165387;
    public static final int design_snackbar_background = 2131165388;
    public static final int googleg_disabled_color_18 = 2131165389;
    public static final int googleg_standard_color_18 = 2131165390;
    public static final int gradient_art_list_foreground = 2131165391;
    public static final int gradient_art_view_foreground = 2131165392;
    public static final int gradient_museum_foreground = 2131165393;
    public static final int handle_drag = 2131165394;
    public static final int ic_calendar_black_24dp = 2131165395;
    public static final int ic_clear_black_24dp = 2131165396;
    public static final int ic_edit_black_24dp = 2131165397;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131165398;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131165399;
    public static final int ic_menu_arrow_down_black_24dp = 2131165400;
    public static final int ic_menu_arrow_up_black_24dp = 2131165401;
    public static final int ic_mtrl_checked_circle = 2131165402;
    public static final int ic_mtrl_chip_checked_black = 2131165403;
    public static final int ic_mtrl_chip_checked_circle = 2131165404;
    public static final int ic_mtrl_chip_close_circle = 2131165405;
    /**
     * The ico_ names start here at 2131165406. As with the bt_ pairs, each ico_..._off value below
     * is paired with an _on value one higher, for example ico_back_wh_off 2131165406 and
     * ico_back_wh_on 2131165407.
     */
    public static final int ico_back_wh_off = 2131165406;
    public static final int ico_back_wh_on = 2131165407;
    /**
     * 2131165408 is skipped before ico_download_all.
     */
    public static final int ico_download_all = 2131165409;
    public static final int ico_external_visit = 2131165410;
    public static final int ico_fav_detail_off = 2131165411;
    public static final int ico_fav_detail_on = 2131165412;
    public static final int ico_fav_wh_off = 2131165413;
    public static final int ico_fav_wh_on = 2131165414;
    public static final int ico_header_back_off = 2131165415;
    public static final int ico_header_back_on = 2131165416;
    public static final int ico_header_back_r_off = 2131165417;
    public static final int ico_header_back_r_on = 2131165418;
    public static final int ico_header_fav_off = 2131165419;
    public static final int ico_header_fav_on = 2131165420;
    public static final int ico_header_share_off = 2131165421;
    public static final int ico_header_share_on = 2131165422;
    public static final int ico_location_mark = 2131165423;
    public static final int ico_mag_detail_off = 2131165424;
    public static final int ico_mag_detail_on = 2131165425;
    public static final int ico_map_visit = 2131165426;
    public static final int ico_museum_mini = 2131165427;
    public static final int ico_pop_check = 2131165428;
    public static final int ico_pop_location = 2131165429;
    public static final int ico_search_history = 2131165430;
    public static final int ico_share_detail_off = 2131165431;
    public static final int ico_share_detail_on = 2131165432;
    /**
     * The values jump from 2131165432 to 2131165437, and the four integers between belong to no
     * constant here. The tab icon IDs therefore can't be worked out from the detail icon IDs above
     * them.
     */
    public static final int ico_tab_favorite_off = 2131165437;
    public static final int ico_tab_favorite_on = 2131165438;
    public static final int ico_tab_museum_off = 2131165439;
    public static final int ico_tab_museum_on = 2131165440;
    public static final int ico_tab_search_off = 2131165441;
    public static final int ico_tab_search_on = 2131165442;
    public static final int ico_tab_setting_off = 2131165443;
    public static final int ico_tab_setting_on = 2131165444;
    public static final int ico_tool_tip = 2131165445;
    /**
     * 2131165446 and 2131165447 are skipped after ico_tool_tip at 2131165445.
     */
    public static final int ico_view_double2_off = 2131165448;
    public static final int ico_view_double2_on = 2131165449;
    public static final int ico_view_double_off = 2131165450;
    public static final int ico_view_double_on = 2131165451;
    public static final int ico_view_quarter2_off = 2131165452;
    public static final int ico_view_quarter2_on = 2131165453;
    public static final int ico_view_quarter_off = 2131165454;
    public static final int ico_view_quarter_on = 2131165455;
    /**
     * The values jump from 2131165455 to 2131165460, so 2131165456 to 2131165459 are held by no
     * constant in this class.
     */
    public static final int img_bg_favorites = 2131165460;
    public static final int img_bg_search = 2131165461;
    public static final int img_bt_gap_line = 2131165462;
    public static final int img_entire_museum = 2131165463;
    /**
     * After img_entire_museum at 2131165463 the next value is 2131165468. From here to
     * tooltip_frame_light the values are consecutive again; textcolor_default keeps its place in
     * that run even though it is set in the static block.
     */
    public static final int logo_intro_dradezo = 2131165468;
    public static final int mtrl_dialog_background = 2131165469;
    public static final int mtrl_dropdown_arrow = 2131165470;
    public static final int mtrl_ic_arrow_drop_down = 2131165471;
    public static final int mtrl_ic_arrow_drop_up = 2131165472;
    public static final int mtrl_ic_cancel = 2131165473;
    public static final int mtrl_ic_error = 2131165474;
    public static final int mtrl_popupmenu_background = 2131165475;
    public static final int mtrl_popupmenu_background_dark = 2131165476;
    public static final int mtrl_tabs_default_indicator = 2131165477;
    public static final int navigation_empty_icon = 2131165478;
    public static final int notification_action_background = 2131165479;
    public static final int notification_bg = 2131165480;
    public static final int notification_bg_low = 2131165481;
    public static final int notification_bg_low_normal = 2131165482;
    public static final int notification_bg_low_pressed = 2131165483;
    public static final int notification_bg_normal = 2131165484;
    public static final int notification_bg_normal_pressed = 2131165485;
    public static final int notification_icon_background = 2131165486;
    public static final int notification_template_icon_bg = 2131165487;
    public static final int notification_template_icon_low_bg = 2131165488;
    public static final int notification_tile_bg = 2131165489;
    public static final int notify_panel_notification_icon_bg = 2131165490;
    public static final int test_custom_background = 2131165491;
    /**
     * Blank final assigned 2131165492 in the static block, between test_custom_background
     * (2131165491) and textcolor_museum_favorite (2131165493).
     */
    public static final int textcolor_default;
    public static final int textcolor_museum_favorite = 2131165493;
    public static final int tooltip_frame_dark = 2131165494;
    /**
     * This is the last and highest value, 2131165495. It stays below the lowest identifier in
     * StringIds, 2131623936, so no value in this class also appears there.
     */
    public static final int tooltip_frame_light = 2131165495;

    static {
        // Runs once, when DrawableIds is first initialized, and gives each of the four blank
        // finals its only assignment. A second assignment, or leaving one out, fails to compile,
        // because static final fields must be assigned exactly once.
        btn_close_player = 2131165329;
        btn_download = 2131165333;
        // The order of these statements has no effect, since none of the assignments reads another
        // field.
        btn_update = 2131165358;
        textcolor_default = 2131165492;
    }
}
