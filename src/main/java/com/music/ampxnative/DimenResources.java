/*
 * Holds twelve named int constants whose values fill 2131361792 through 2131361803 with no gap,
 * though not in declaration order: album_grid_count takes the lowest and
 * status_bar_notification_info_maxnum the highest. Each is a compile-time constant copied into the
 * classes that read it.
 */
package com.music.ampxnative;

public final class DimenResources {
  public static final int abc_config_activityDefaultDur = 2131361796;

  public static final int abc_config_activityShortDur = 2131361797;

  public static final int abc_max_action_buttons = 2131361794;

  public static final int album_grid_count = 2131361792;

  public static final int bottom_sheet_slide_duration = 2131361798;

  public static final int cancel_button_image_alpha = 2131361799;

  public static final int design_snackbar_text_max_lines = 2131361795;

  public static final int equalizer_db_fuzz = 2131361800;

  public static final int equalizer_db_fuzz_factor = 2131361801;

  public static final int equalizer_divisions = 2131361802;

  public static final int song_grid_count = 2131361793;

  public static final int status_bar_notification_info_maxnum = 2131361803;
}
