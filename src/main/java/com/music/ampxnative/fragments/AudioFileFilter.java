/*
 * Accepts only regular files whose full path appears in the owning fragment's songPaths list, the
 * media-store paths gathered when its view is first created.
 */
package com.music.ampxnative.fragments;

import java.io.File;
import java.io.FileFilter;

class AudioFileFilter implements FileFilter {
    final FoldersFragment owner;

    AudioFileFilter(FoldersFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isFile() && owner.songPaths.contains(pathname.getPath());
    }
}
