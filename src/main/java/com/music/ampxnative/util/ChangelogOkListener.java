/*
 * Closes the changelog dialog when OK is pressed. Dismissing it then runs
 * ChangelogDismissListener, which records the version.
 */
package com.music.ampxnative.util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ChangelogOkListener implements MaterialDialog.SingleButtonCallback {

    ChangelogOkListener(){}

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }
}
