/*
 * Every message goes through show, which inflates one layout, fills in the message and buttons,
 * and shows an AlertDialog kept in a field. The default confirm action only closes the dialog.
 * showcancelsignup replaces both button listeners so that each dismisses and then calls back; the
 * other two keep the defaults. The field holds only the last dialog shown.
 */
package com.velsarix.recordtime.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velsarix.recordtime.R;

/**
 * The app's small message dialogs: cancel a sign-up, sign-up done, gold won.
 */
public class Showdiog {
    private AlertDialog alertDialog;

    public interface OnClickListeners {
        void onCancel();//取消报名

        void determine();//保留报名
    }

    /**
     * The listeners set here replace show's default on confirm. Both dismiss first and then call
     * back, so each callback runs with the dialog already closed.
     */
    public void showcancelsignup(Activity activity, final OnClickListeners onClickListeners) {
        View view = show(activity, "确定要取消报名吗？", "取消报名", "再想想");
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onClickListeners.onCancel();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onClickListeners.determine();
            }
        });
    }

    public void showsuccesssignup(Activity activity) {
        show(activity, "报名成功，请保持电话畅通", null, "知道了");
    }

    public void showreward(Context context, String jinbi) {
        // jinbi is joined as text, so "50" gives "恭喜获得50金币".
        show(context, "恭喜获得" + jinbi + "金币", null, "开心收下");
    }

    /**
     * Shows the message with its buttons; a null cancel text hides that button. The confirm
     * button closes the dialog unless the caller sets its own listener.
     */
    private View show(Context context, String message, String cancel, String confirm) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        TextView canceltext = view.findViewById(R.id.cancel);
        // Only the cancel button is optional; GONE removes it from the layout, so the confirm
        // button stands alone.
        if (cancel == null) {
            canceltext.setVisibility(View.GONE);
        } else {
            canceltext.setText(cancel);
        }
        TextView confirmtext = view.findViewById(R.id.confirm);
        confirmtext.setText(confirm);
        confirmtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Built after the listeners are attached; they read the field only when clicked, by which
        // time it is assigned.
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(view).create();
        alertDialog.show();
        // Returned so a caller can attach its own listeners to the buttons of this view.
        return view;
    }
}
