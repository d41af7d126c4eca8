/*
 * Shows a one-button alert dialog from a fixed title, body and button label, and reports its
 * closing through a callback at most once. Both ways of closing (pressing the button or
 * cancelling) go through sendCallback, which clears the stored callback before calling it, so
 * whichever path comes second finds null and does nothing.
 */
package com.galratix.games.android.util.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galratix.games.android.util.R;

public class SimpleAlertDialog {
    public interface OnCloseCallback {
        void onClose();
    }

    private final String title;
    private final String body;
    private final String buttonLabel;

    private OnCloseCallback onCloseCallback;

    public SimpleAlertDialog(final String title, final String body,
                             final String buttonLabel, final OnCloseCallback onCloseCallback) {
        this.title = title;
        this.body = body;
        this.buttonLabel = buttonLabel;
        this.onCloseCallback = onCloseCallback;
    }

    /**
     * Copies the callback to a local and nulls the field before calling it, so a repeat or
     * re-entrant call returns early. The method is synchronized, so two close paths cannot both
     * deliver it.
     */
    private synchronized void sendCallback() {
        if (onCloseCallback == null) {
            return;
        }
        final OnCloseCallback closeCallback = onCloseCallback;
        onCloseCallback = null;
        closeCallback.onClose();
    }


    public void show(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_SimpleAlertDialog);

        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton(buttonLabel, (dialogInterface, which) -> {
            sendCallback();
            dialogInterface.dismiss();
        });
        // Cancelling, for example with the back key, also counts as closing, so the caller hears
        // about every way the dialog can go away.
        builder.setOnCancelListener(dialogInterface -> {
            sendCallback();
            dialogInterface.dismiss();
        });
        builder.show();
    }
}
