/*
 * Handles taps in the folder view. A directory row opens that folder's song list, or for the "../"
 * row goes back to the folder list, and each time attaches the new adapter that the load builds;
 * an unreadable directory gets an alert instead. A song row plays the open folder's songs starting
 * from the tapped one.
 */
package com.music.ampxnative.fragments;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MusicUtils;

import java.io.File;

class FolderClickListener implements ItemClickListener {
    final FoldersFragment owner;

    FolderClickListener(FoldersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // paths and rows are kept in step, so the same position indexes both lists.
        File file = new File(owner.paths.get(position));
        if (file.isDirectory()) {
            if (file.canRead()) {
                // The "../" row always returns to the list of song folders; it does not open the
                // parent path stored for it.
                if (owner.rows.get(position).get("title").equals("../")) {
                    owner.loadSongFolders();
                    owner.recyclerView.setAdapter(owner.adapter);
                } else {
                    owner.loadFolder(owner.paths.get(position));
                    owner.recyclerView.setAdapter(owner.adapter);
                }
            } else {
                new AlertDialog.Builder(owner.getActivity()).setTitle("[" + file.getName() + "] folder can't be read!").setPositiveButton("OK", new ErrorDialogListener(this)).show();
            }
        } else {
            // songIds is null while the folder list is shown, so a file tap there does nothing.
            if (owner.songIds != null) {
                // Example: a subfolder with rows "../", A, B and C has 3 song ids, so tapping C at
                // position 3 plays from index 3 - (4 - 3) = 2.
                String[] tracks = new String[owner.songIds.size()];
                tracks = owner.songIds.toArray(tracks);
                // Outside the storage root the "../" row comes first, one row more than songIds.
                MusicUtils.playAll(owner.getActivity(), tracks, position - (owner.rows.size() - tracks.length));
            }
        }
    }
}
