/*
 * showdialog makes a new ProgressDialog each time and returns this, so a caller can keep the
 * instance. closedialog later dismisses only a dialog that exists and is showing.
 */
package com.velsarix.recordtime.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog shown while the app waits for an answer.
 */
public class Showbuffer {
    private ProgressDialog progressDialog;

    public Showbuffer showdialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.show();
        return this;
    }

    public void closedialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
