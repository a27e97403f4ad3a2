package com.evnetia.shortvideo.livevideo.post.usertag.Utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a confirm dialog and reports the button pressed, with the caller's dialog id, to the
 * context, which implements AlertDialogListener.
 */
public class AlertDialogHelper {

    private final Context context;
    private final AlertDialogListener callBack;

    public AlertDialogHelper(Context context) {
        this.context = context;
        this.callBack = (AlertDialogListener) context;
    }

    /** An empty title or button text leaves that part out. */
    public void showAlertDialog(String title, String message, String positive, String negative, final int from, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, (dialog, which) -> callBack.onPositiveClick(from));
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, (dialog, which) -> callBack.onNegativeClick(from));
        }
        builder.setCancelable(isCancelable);
        builder.show();
    }

    public interface AlertDialogListener {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);
    }
}
