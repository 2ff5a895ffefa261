/*
 * Callback that hands back one string, such as a deleted track id.
 */
package com.music.ampxnative.util;

public interface StringCallback {

    void onResult(String item);

}
