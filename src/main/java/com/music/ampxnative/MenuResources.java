/*
 * Holds three constants numbered 2131623936 to 2131623938 in declaration order.
 */
package com.music.ampxnative;

public final class MenuResources {
  public static final int equalizer = 2131623936;

  public static final int main = 2131623937;

  public static final int navigation = 2131623938;
}
