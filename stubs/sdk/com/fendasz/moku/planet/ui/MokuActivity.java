package com.fendasz.moku.planet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the task-wall SDK's own screens (com.fendasz.moku.planet): a plain page with the
 * title and the user id it was opened with.
 */
public class MokuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("titleText") + "\n用户 " + getIntent().getStringExtra("userId"));
        setContentView(text);
    }
}
