/*
 * Holds fixed int identifiers, one per named XML resource, as compile-time constants with
 * consecutive values.
 */
package com.music.ampxnative;

public final class XmlResources {

  public static final int appearance = 2131034112;


  public static final int audio = 2131034113;

  public static final int preferences = 2131034114;

  public static final int preferences_advanced = 2131034115;

  public static final int themes = 2131034116;
}
