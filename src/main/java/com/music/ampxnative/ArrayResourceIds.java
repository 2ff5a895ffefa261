/*
 * Holds int constants, one per array resource name, with no methods, so the final class serves
 * only as a namespace. The values start at 0x7f0b0000 and rise by one for each constant in
 * ascending ASCII order of the names, up to 0x7f0b001b, so each of the 28 names maps to a distinct
 * value.
 */
package com.music.ampxnative;

public final class ArrayResourceIds {
	/**
	 * These are static final int fields set from literals, so Java inlines them into callers at
	 * compile time, and changing a value here only reaches callers after they are recompiled.
	 */
	public static final int eq_engine = 0x7f0b0000;
	public static final int eq_engine_types = 0x7f0b0001;
	public static final int equalizer_preset_modes = 0x7f0b0002;
	public static final int equalizer_preset_values = 0x7f0b0003;
	public static final int gain_basic = 0x7f0b0004;
	public static final int gain_basic_values = 0x7f0b0005;
	public static final int loudness_basic = 0x7f0b0006;
	public static final int loudness_basic_values = 0x7f0b0007;
	public static final int loudness_values = 0x7f0b0008;
	public static final int playing_names = 0x7f0b0009;
	public static final int playing_style = 0x7f0b000a;
	public static final int playing_style_values = 0x7f0b000b;
	public static final int playing_values = 0x7f0b000c;
	public static final int pref_bass_types = 0x7f0b000d;
	public static final int pref_bass_values = 0x7f0b000e;
	public static final int scrobble_source = 0x7f0b000f;
	public static final int scrobble_values = 0x7f0b0010;
	public static final int tempo_basic = 0x7f0b0011;
	public static final int theme_base = 0x7f0b0012;
	public static final int theme_base_values = 0x7f0b0013;
	public static final int theme_names = 0x7f0b0014;
	public static final int theme_values = 0x7f0b0015;
	public static final int transition_names = 0x7f0b0016;
	public static final int transition_values = 0x7f0b0017;
	public static final int vocal_engine = 0x7f0b0018;
	public static final int vocal_engine_types = 0x7f0b0019;
	public static final int vocals_basic = 0x7f0b001a;
	public static final int vocals_basic_values = 0x7f0b001b;

}
