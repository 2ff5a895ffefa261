/*
 * Declares a final class with no members, which cannot be subclassed.
 */
package com.music.ampxnative;

public final class EmptyMarker {
}
