/*
 * Maps 267 view names to fixed int values between 2131558400 and 2131558667. The fields are
 * declared in ASCII name order, capitalised names first, so the values do not rise along the list.
 * Names that belong together, such as the player buttons, the colour picker fields or the drawer
 * entries, often sit on consecutive values even when their names sort far apart. The class holds
 * no state or methods; every field is a compile-time constant copied into its readers. Four names
 * also occur in LayoutResources or MenuResources with unrelated values.
 */
package com.music.ampxnative;

public final class ViewIdResources {
  /**
   * DrawerLayout and FrequencyResponse come first only because ASCII puts capital letters before
   * lowercase ones. Their values, 2131558534 and 2131558569, lie in the middle of the range.
   */
  public static final int DrawerLayout = 2131558534;

  public static final int FrequencyResponse = 2131558569;

  public static final int about_list = 2131558518;

  public static final int about_string = 2131558517;

  /**
   * action0 at 2131558607 opens twelve consecutive values that end at end_padder with 2131558618.
   * In between are cancel_action, status_bar_latest_event_content, media_actions, action_divider,
   * line1, time, chronometer, text2, line3 and info, in that order.
   */
  public static final int action0 = 2131558607;

  public static final int action_bar = 2131558499;

  /**
   * This is the lowest value in the class. From here to view_offset_helper, the seventeen values
   * 2131558400 to 2131558416 are the one stretch numbered in the same name order as the
   * declarations.
   */
  public static final int action_bar_activity_content = 2131558400;

  public static final int action_bar_container = 2131558498;

  /**
   * action_bar_root (2131558494), action_mode_bar_stub, action_mode_bar, decor_content_parent,
   * action_bar_container, action_bar, action_context_bar and edit_query (2131558501) take
   * consecutive values, regardless of how their names sort.
   */
  public static final int action_bar_root = 2131558494;

  public static final int action_bar_spinner = 2131558401;

  public static final int action_bar_subtitle = 2131558468;

  public static final int action_bar_title = 2131558467;

  public static final int action_context_bar = 2131558500;

  public static final int action_divider = 2131558611;

  public static final int action_menu_divider = 2131558402;

  public static final int action_menu_presenter = 2131558403;

  public static final int action_mode_bar = 2131558496;

  public static final int action_mode_bar_stub = 2131558495;

  public static final int action_mode_close_button = 2131558469;

  public static final int activity_chooser_view_content = 2131558470;

  public static final int add = 2131558459;

  /**
   * Three header, list and footer trios use nine consecutive values. The album trio is 2131558641
   * to 2131558643, the song trio 2131558644 to 2131558646 and the artist trio 2131558647 to
   * 2131558649, each ordered header, list, footer.
   */
  public static final int albumFooter = 2131558643;

  public static final int albumHeader = 2131558641;

  public static final int albumList = 2131558642;

  public static final int album_art_blurred = 2131558636;

  public static final int alertTitle = 2131558482;

  /**
   * always, collapseActionView, ifRoom, never and withText take 2131558460 through 2131558464.
   * After them, fixed and scrollable take 2131558465 and 2131558466.
   */
  public static final int always = 2131558460;

  public static final int appBarLayout = 2131558514;

  public static final int app_about = 2131558516;

  public static final int app_bar_layout = 2131558522;

  public static final int artistFooter = 2131558649;

  public static final int artistHeader = 2131558647;

  public static final int artistList = 2131558648;

  public static final int beginning = 2131558455;

  /**
   * bottom, center_horizontal, center_vertical, fill_vertical, left, right and top take
   * consecutive values from 2131558438 to 2131558444.
   */
  public static final int bottom = 2131558438;

  /**
   * The six transport buttons take 2131558630 to 2131558635 in the order repeat, previous, play,
   * pause, next, shuffle, which differs from their alphabetical declaration order.
   */
  public static final int btnNext = 2131558634;

  public static final int btnPause = 2131558633;

  public static final int btnPlay = 2131558632;

  public static final int btnPrevious = 2131558631;

  public static final int btnRepeat = 2131558630;

  public static final int btnShuffle = 2131558635;

  public static final int button = 2131558553;

  /**
   * The three default dialog buttons are numbered neutral 2131558586, negative 2131558587,
   * positive 2131558588.
   */
  public static final int buttonDefaultNegative = 2131558587;

  public static final int buttonDefaultNeutral = 2131558586;

  public static final int buttonDefaultPositive = 2131558588;

  /**
   * buttonPanel at 2131558477 is followed in value by spacer, parentPanel, topPanel,
   * title_template, alertTitle, contentPanel, scrollIndicatorUp, scrollView, textSpacerNoButtons,
   * scrollIndicatorDown, customPanel and custom, which reaches 2131558489.
   */
  public static final int buttonPanel = 2131558477;

  public static final int cancel_action = 2131558608;

  public static final int card_content = 2131558574;

  public static final int card_view = 2131558528;

  /**
   * center, end and start are 2131558417, 2131558418 and 2131558419, one apart even though other
   * names sort between them.
   */
  public static final int center = 2131558417;

  public static final int center_horizontal = 2131558439;

  public static final int center_vertical = 2131558440;

  public static final int checkbox = 2131558491;

  public static final int chronometer = 2131558614;

  public static final int circle = 2131558558;

  public static final int circular = 2131558457;

  public static final int clip_horizontal = 2131558450;

  public static final int clip_vertical = 2131558451;

  public static final int collapseActionView = 2131558461;

  public static final int collapsing_toolbar = 2131558523;

  /**
   * The colour chooser fields run colorChooserCustomFrame 2131558589, colorIndicator 2131558590
   * and hexInput 2131558591. Label, control and value triples follow in the order A (2131558592 to
   * 2131558594), R, G, then B (2131558601 to 2131558603).
   */
  public static final int colorA = 2131558593;

  public static final int colorALabel = 2131558592;

  public static final int colorAValue = 2131558594;

  public static final int colorB = 2131558602;

  public static final int colorBLabel = 2131558601;

  public static final int colorBValue = 2131558603;

  public static final int colorChooserCustomFrame = 2131558589;

  public static final int colorG = 2131558599;

  public static final int colorGLabel = 2131558598;

  public static final int colorGValue = 2131558600;

  public static final int colorIndicator = 2131558590;

  public static final int colorR = 2131558596;

  public static final int colorRLabel = 2131558595;

  public static final int colorRValue = 2131558597;

  public static final int completeList = 2131558529;

  public static final int container_view = 2131558638;

  public static final int content = 2131558579;

  public static final int contentListView = 2131558584;

  public static final int contentListViewFrame = 2131558583;

  public static final int contentPanel = 2131558483;

  public static final int contentScrollView = 2131558578;

  public static final int content_frame = 2131558656;

  public static final int control = 2131558585;

  public static final int controllers = 2131558625;

  public static final int coordinator_layout = 2131558521;

  public static final int credit_list = 2131558520;

  public static final int credits_string = 2131558519;

  public static final int custom = 2131558489;

  public static final int customPanel = 2131558488;

  public static final int customViewFrame = 2131558581;

  public static final int decor_content_parent = 2131558497;

  public static final int default_activity_button = 2131558473;

  public static final int design_bottom_sheet = 2131558561;

  /**
   * LayoutResources also declares design_menu_item_action_area, with 2130903086, so the holder
   * class decides which number is meant.
   */
  public static final int design_menu_item_action_area = 2131558568;

  public static final int design_menu_item_action_area_stub = 2131558567;

  public static final int design_menu_item_text = 2131558566;

  public static final int design_navigation_view = 2131558565;

  public static final int dialogButtonCancel = 2131558655;

  public static final int dialogButtonOK = 2131558654;

  /**
   * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo take the seven values
   * 2131558423 through 2131558429 in alphabetical order.
   */
  public static final int disableHome = 2131558423;

  /**
   * This is the highest value in the class. The drawer_ fields run first 2131558661, home, queue,
   * library, second, setting, about 2131558667, which is not their name order.
   */
  public static final int drawer_about = 2131558667;

  public static final int drawer_first = 2131558661;

  public static final int drawer_home = 2131558662;

  public static final int drawer_library = 2131558664;

  public static final int drawer_queue = 2131558663;

  public static final int drawer_second = 2131558665;

  public static final int drawer_setting = 2131558666;

  public static final int duration = 2131558533;

  public static final int edit_album = 2131558549;

  public static final int edit_artist = 2131558550;

  public static final int edit_disc = 2131558552;

  public static final int edit_genre = 2131558551;

  public static final int edit_query = 2131558501;

  public static final int edit_title = 2131558548;

  public static final int end = 2131558418;

  public static final int end_padder = 2131558618;

  public static final int enterAlways = 2131558430;

  public static final int enterAlwaysCollapsed = 2131558431;

  /**
   * This is 2131558658. It is distinct from LayoutResources.equalizer (2130903093) and
   * MenuResources.equalizer (2131623936).
   */
  public static final int equalizer = 2131558658;

  public static final int exitUntilCollapsed = 2131558432;

  public static final int expand_activities_button = 2131558471;

  public static final int expanded_menu = 2131558490;

  public static final int fab = 2131558530;

  public static final int fast_scroller = 2131558575;

  public static final int fill = 2131558452;

  public static final int fill_horizontal = 2131558453;

  public static final int fill_vertical = 2131558441;

  public static final int fixed = 2131558465;

  public static final int grid = 2131558604;

  public static final int grid_list_toggle = 2131558660;

  /**
   * LayoutResources.header is 2130903102. headerView here, 2131558620, is a separate field again.
   */
  public static final int header = 2131558576;

  public static final int headerView = 2131558620;

  public static final int hexInput = 2131558591;

  /**
   * home (2131558404), homeAsUp (2131558424) and home_desc (2131558535) share a prefix but sit far
   * apart in value.
   */
  public static final int home = 2131558404;

  public static final int homeAsUp = 2131558424;

  public static final int home_desc = 2131558535;

  public static final int horizontal = 2131558458;

  public static final int icon = 2131558475;

  public static final int ifRoom = 2131558462;

  public static final int image = 2131558472;

  public static final int info = 2131558617;

  public static final int item_touch_helper_previous_elevation = 2131558405;

  public static final int label = 2131558605;

  public static final int left = 2131558442;

  public static final int line1 = 2131558612;

  public static final int line3 = 2131558616;

  /**
   * listMode, normal and tabMode take 2131558420 to 2131558422.
   */
  public static final int listMode = 2131558420;

  public static final int list_item = 2131558474;

  public static final int logs = 2131558650;

  public static final int media_actions = 2131558610;

  public static final int meta_editor = 2131558547;

  public static final int middle = 2131558456;

  public static final int minMax = 2131558582;

  public static final int mini = 2131558454;

  public static final int more_button = 2131558536;

  /**
   * multiply, screen, src_atop, src_in and src_over take 2131558445 through 2131558449, and
   * clip_horizontal, clip_vertical, fill and fill_horizontal continue the run to 2131558453.
   */
  public static final int multiply = 2131558445;

  public static final int musicCard = 2131558538;

  public static final int navigation_header_container = 2131558564;

  public static final int navigation_view = 2131558544;

  public static final int nested_toolbar_1 = 2131558515;

  public static final int never = 2131558463;

  public static final int none = 2131558425;

  public static final int normal = 2131558421;

  public static final int num_tracks = 2131558556;

  public static final int overlay = 2131558622;

  public static final int pageView = 2131558619;

  public static final int pager = 2131558546;

  public static final int parallax = 2131558436;

  public static final int parentPanel = 2131558479;

  public static final int parent_container = 2131558554;

  public static final int percent_layout = 2131558531;

  public static final int picture = 2131558524;

  public static final int pin = 2131558437;

  /**
   * playpause at 2131558543 sits beside musicCard 2131558538, visualizer, primaryContent,
   * songTitle and songArtist 2131558542. It is not next to the transport buttons at 2131558630 and
   * above.
   */
  public static final int playpause = 2131558543;

  public static final int primaryContent = 2131558540;

  public static final int progress_circular = 2131558406;

  public static final int progress_horizontal = 2131558407;

  public static final int radio = 2131558493;

  public static final int recents = 2131558537;

  public static final int release_year = 2131558555;

  public static final int right = 2131558443;

  public static final int ripple = 2131558570;

  public static final int root = 2131558580;

  /**
   * The six rvfs_ fields take 2131558408 to 2131558413. They have nothing in common with the rvfs_
   * layout values in LayoutResources.
   */
  public static final int rvfs_scroll_bar = 2131558408;

  public static final int rvfs_scroll_bar_handle_container = 2131558409;

  public static final int rvfs_scroll_handle = 2131558410;

  public static final int rvfs_scroll_section_indicator = 2131558411;

  public static final int rvfs_section_indicator_text = 2131558412;

  public static final int rvfs_section_title_popup = 2131558413;

  public static final int screen = 2131558446;

  public static final int scroll = 2131558433;

  public static final int scrollIndicatorDown = 2131558487;

  public static final int scrollIndicatorUp = 2131558484;

  public static final int scrollView = 2131558485;

  public static final int scrollable = 2131558466;

  /**
   * LayoutResources.search is 2130903140. Here search is 2131558639 and search_res follows at
   * 2131558640.
   */
  public static final int search = 2131558639;

  /**
   * search_bar 2131558502, search_badge, search_button, search_edit_frame, search_mag_icon,
   * search_plate, search_src_text, search_close_btn, submit_area, search_go_btn and
   * search_voice_btn 2131558512 form eleven consecutive values.
   */
  public static final int search_badge = 2131558503;

  public static final int search_bar = 2131558502;

  public static final int search_button = 2131558504;

  public static final int search_close_btn = 2131558509;

  public static final int search_edit_frame = 2131558505;

  public static final int search_go_btn = 2131558511;

  public static final int search_mag_icon = 2131558506;

  public static final int search_plate = 2131558507;

  public static final int search_res = 2131558640;

  public static final int search_src_text = 2131558508;

  public static final int search_voice_btn = 2131558512;

  public static final int section = 2131558557;

  /**
   * logs 2131558650, settings_text, seek1, seek2, dialogButtonOK and dialogButtonCancel 2131558655
   * run in that value order.
   */
  public static final int seek1 = 2131558652;

  public static final int seek2 = 2131558653;

  public static final int seekView = 2131558624;

  public static final int select_dialog_listview = 2131558513;

  public static final int settings_text = 2131558651;

  public static final int shortcut = 2131558492;

  public static final int showCustom = 2131558426;

  public static final int showHome = 2131558427;

  public static final int showTitle = 2131558428;

  public static final int simple_list_container = 2131558573;

  public static final int sleep = 2131558659;

  public static final int snackbar_action = 2131558563;

  public static final int snackbar_text = 2131558562;

  public static final int snap = 2131558434;

  /**
   * songThumb 2131558621, overlay, tool_bar, seekView, controllers, songAlbum, songProgressBar,
   * songCurrentDurationLabel and songTotalDurationLabel 2131558629 lead straight into the
   * transport buttons. album_art_blurred 2131558636 and toolbarTitle 2131558637 follow those
   * buttons.
   */
  public static final int songAlbum = 2131558626;

  public static final int songArtist = 2131558542;

  public static final int songCurrentDurationLabel = 2131558628;

  public static final int songFooter = 2131558646;

  public static final int songHeader = 2131558644;

  public static final int songList = 2131558645;

  public static final int songProgressBar = 2131558627;

  public static final int songThumb = 2131558621;

  public static final int songTitle = 2131558541;

  public static final int songTotalDurationLabel = 2131558629;

  public static final int spacer = 2131558478;

  public static final int split_action_bar = 2131558414;

  public static final int src_atop = 2131558447;

  public static final int src_in = 2131558448;

  public static final int src_over = 2131558449;

  public static final int start = 2131558419;

  public static final int status_bar_latest_event_content = 2131558609;

  public static final int sub_text = 2131558527;

  public static final int sub_text_1 = 2131558571;

  public static final int sub_text_2 = 2131558572;

  public static final int submit_area = 2131558510;

  public static final int switchWidget = 2131558559;

  public static final int switch_view = 2131558657;

  public static final int tabMode = 2131558422;

  public static final int tabs = 2131558545;

  public static final int text = 2131558526;

  public static final int text2 = 2131558615;

  public static final int textSpacerNoButtons = 2131558486;

  public static final int time = 2131558613;

  public static final int title = 2131558476;

  public static final int titleFrame = 2131558606;

  public static final int title_template = 2131558481;

  public static final int tool_bar = 2131558623;

  public static final int toolbar = 2131558525;

  public static final int toolbarTitle = 2131558637;

  public static final int top = 2131558444;

  public static final int topPanel = 2131558480;

  public static final int touch_outside = 2131558560;

  public static final int track_no = 2131558532;

  public static final int up = 2131558415;

  public static final int useLogo = 2131558429;

  public static final int view_offset_helper = 2131558416;

  public static final int visualizer = 2131558539;

  public static final int webview = 2131558577;

  public static final int withText = 2131558464;

  /**
   * 2131558435 lies between snap (2131558434) and parallax (2131558436). enterAlways through snap
   * take 2131558430 to 2131558434.
   */
  public static final int wrap_content = 2131558435;
}
