/*
 * Callback that reports success or failure of an operation as one boolean.
 */
package com.music.ampxnative.util;

public interface BooleanCallback {

    void onResult(boolean success);

}
