/*
 * Maps each layout name to a fixed int, and here the values rise by exactly one in declaration
 * order, from 2130903040 for the first constant to 2130903152 for the last, 113 in all. The class
 * keeps no state and declares no methods. Every field is a public static final int set from a
 * literal, so it is a compile-time constant that Java copies into each class reading it; a changed
 * value reaches those classes only when they are recompiled.
 */
package com.music.ampxnative;

public final class LayoutResources {
  /**
   * Start of the run. Each later constant adds one, so abc_select_dialog_material, the
   * twenty-fifth entry, is 2130903040 + 24 = 2130903064.
   */
  public static final int abc_action_bar_title_item = 2130903040;

  public static final int abc_action_bar_up_container = 2130903041;

  public static final int abc_action_bar_view_list_nav_layout = 2130903042;

  public static final int abc_action_menu_item_layout = 2130903043;

  public static final int abc_action_menu_layout = 2130903044;

  public static final int abc_action_mode_bar = 2130903045;

  public static final int abc_action_mode_close_item_material = 2130903046;

  public static final int abc_activity_chooser_view = 2130903047;

  public static final int abc_activity_chooser_view_list_item = 2130903048;

  public static final int abc_alert_dialog_button_bar_material = 2130903049;

  public static final int abc_alert_dialog_material = 2130903050;

  public static final int abc_dialog_title_material = 2130903051;

  public static final int abc_expanded_menu_layout = 2130903052;

  public static final int abc_list_menu_item_checkbox = 2130903053;

  public static final int abc_list_menu_item_icon = 2130903054;

  public static final int abc_list_menu_item_layout = 2130903055;

  public static final int abc_list_menu_item_radio = 2130903056;

  public static final int abc_popup_menu_item_layout = 2130903057;

  public static final int abc_screen_content_include = 2130903058;

  public static final int abc_screen_simple = 2130903059;

  public static final int abc_screen_simple_overlay_action_mode = 2130903060;

  public static final int abc_screen_toolbar = 2130903061;

  public static final int abc_search_dropdown_item_icons_2line = 2130903062;

  public static final int abc_search_view = 2130903063;

  public static final int abc_select_dialog_material = 2130903064;

  /**
   * The first name without the abc_ prefix takes 2130903065, one past the last abc_ entry, because
   * ordering follows the names alone.
   */
  public static final int activity_about = 2130903065;

  public static final int activity_album = 2130903066;

  public static final int activity_album_header = 2130903067;

  public static final int activity_album_list_item = 2130903068;

  public static final int activity_home = 2130903069;

  public static final int activity_main = 2130903070;

  public static final int activity_meta = 2130903071;

  public static final int activity_queue = 2130903072;

  public static final int activity_splash = 2130903073;

  public static final int album_list_item = 2130903074;

  public static final int album_list_item_with_section = 2130903075;

  public static final int artist_list_item = 2130903076;

  public static final int ate_preference_checkbox = 2130903077;

  public static final int ate_preference_color = 2130903078;

  public static final int ate_preference_custom = 2130903079;

  public static final int ate_preference_switch = 2130903080;

  /**
   * The twelve design_ entries run from 2130903081 here to 2130903092 at
   * design_navigation_menu_item, that is 2130903081 + 11.
   */
  public static final int design_bottom_sheet_dialog = 2130903081;

  public static final int design_layout_snackbar = 2130903082;

  public static final int design_layout_snackbar_include = 2130903083;

  public static final int design_layout_tab_icon = 2130903084;

  public static final int design_layout_tab_text = 2130903085;

  /**
   * ViewIdResources also declares design_menu_item_action_area, with the value 2131558568. The two
   * fields are unrelated, so a reader has to name the right holder class.
   */
  public static final int design_menu_item_action_area = 2130903086;

  public static final int design_navigation_item = 2130903087;

  public static final int design_navigation_item_header = 2130903088;

  public static final int design_navigation_item_separator = 2130903089;

  public static final int design_navigation_item_subheader = 2130903090;

  public static final int design_navigation_menu = 2130903091;

  public static final int design_navigation_menu_item = 2130903092;

  /**
   * The same name also exists as MenuResources.equalizer (2131623936) and
   * ViewIdResources.equalizer (2131558658). Each holder numbers it separately, so taking it from
   * the wrong class yields a number from another range.
   */
  public static final int equalizer = 2130903093;

  public static final int equalizer_popup = 2130903094;

  public static final int extended_list_item = 2130903095;

  public static final int file_list_item = 2130903096;

  public static final int folder_list = 2130903097;

  public static final int fragment_artist = 2130903098;

  public static final int fragment_song = 2130903099;

  public static final int fragment_song_fast_scroller = 2130903100;

  public static final int grid_item = 2130903101;

  /**
   * ViewIdResources.header is 2131558576. This 2130903102 cannot be swapped for it.
   */
  public static final int header = 2130903102;

  public static final int license = 2130903103;

  public static final int list_fragment = 2130903104;

  /**
   * The twenty-two md_ entries take 2130903105 through 2130903126, that is 2130903105 + 21 at
   * md_stub_titleframe_lesspadding.
   */
  public static final int md_dialog_basic = 2130903105;

  public static final int md_dialog_colorchooser = 2130903106;

  public static final int md_dialog_custom = 2130903107;

  public static final int md_dialog_input = 2130903108;

  public static final int md_dialog_list = 2130903109;

  public static final int md_dialog_progress = 2130903110;

  public static final int md_dialog_progress_indeterminate = 2130903111;

  public static final int md_dialog_progress_indeterminate_horizontal = 2130903112;

  public static final int md_listitem = 2130903113;

  public static final int md_listitem_multichoice = 2130903114;

  public static final int md_listitem_singlechoice = 2130903115;

  public static final int md_preference_custom = 2130903116;

  public static final int md_simplelist_item = 2130903117;

  public static final int md_stub_actionbuttons = 2130903118;

  public static final int md_stub_colorchooser_custom = 2130903119;

  public static final int md_stub_colorchooser_grid = 2130903120;

  public static final int md_stub_inputpref = 2130903121;

  public static final int md_stub_progress = 2130903122;

  public static final int md_stub_progress_indeterminate = 2130903123;

  public static final int md_stub_progress_indeterminate_horizontal = 2130903124;

  public static final int md_stub_titleframe = 2130903125;

  public static final int md_stub_titleframe_lesspadding = 2130903126;

  /**
   * The eight notification_ entries take 2130903127 through 2130903134.
   */
  public static final int notification_media_action = 2130903127;

  public static final int notification_media_cancel_action = 2130903128;

  public static final int notification_template_big_media = 2130903129;

  public static final int notification_template_big_media_narrow = 2130903130;

  public static final int notification_template_lines = 2130903131;

  public static final int notification_template_media = 2130903132;

  public static final int notification_template_part_chronometer = 2130903133;

  public static final int notification_template_part_time = 2130903134;

  public static final int playing1 = 2130903135;

  public static final int playing2 = 2130903136;

  /**
   * These three rvfs_ values (2130903137 to 2130903139) belong to a different numbering from the
   * six rvfs_ fields in ViewIdResources, which run from 2131558408 to 2131558413.
   */
  public static final int rvfs_default_vertical_bar_handle_container = 2130903137;

  public static final int rvfs_default_vertical_layout = 2130903138;

  public static final int rvfs_section_indicator_with_title = 2130903139;

  /**
   * ViewIdResources.search is 2131558639, a different value from this 2130903140.
   */
  public static final int search = 2130903140;

  public static final int select_dialog_item_material = 2130903141;

  public static final int select_dialog_multichoice_material = 2130903142;

  public static final int select_dialog_singlechoice_material = 2130903143;

  public static final int settings = 2130903144;

  public static final int settings_about_list = 2130903145;

  public static final int settings_item = 2130903146;

  public static final int simple_list = 2130903147;

  public static final int sleep_timer = 2130903148;

  public static final int song_list_item = 2130903149;

  public static final int song_list_item_header = 2130903150;

  public static final int soundeffects = 2130903151;

  /**
   * This last value closes the run: 2130903152 = 2130903040 + 112. The smallest value in the other
   * three holders is 2131361792, so none of their constants falls inside this class's range.
   */
  public static final int support_simple_spinner_dropdown_item = 2130903152;
}
