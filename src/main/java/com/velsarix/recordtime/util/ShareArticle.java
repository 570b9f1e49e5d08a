/*
 * Builds and shows a bottom sheet that displays the link as text. "Share" closes the sheet and
 * opens the system chooser with the link as plain text; "cancel" only closes it. The dialog lives
 * in a field so the click handlers, created before the dialog exists, can dismiss it.
 */
package com.velsarix.recordtime.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velsarix.recordtime.R;

/**
 * Bottom dialog that shares a link: "分享" hands it to the apps that take text (ACTION_SEND).
 */
public class ShareArticle {
    /**
     * Assigned in showdiogshare only after the listeners that read it are set; they run only on a
     * click, after show, by which time it is set.
     */
    private Dialog dialog;

    public void showdiogshare(final Activity activity, final String link) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        ((TextView) view.findViewById(R.id.sharelink)).setText(link);
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the chooser starts so the sheet is not left open behind it.
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                // createChooser makes the user pick the target app each time, with the given text
                // as its header.
                activity.startActivity(Intent.createChooser(intent, "分享给好友"));
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(activity, R.style.BottomDialogDim);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity plus full width and wrap height makes the dialog a sheet along the
        // screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }
}
