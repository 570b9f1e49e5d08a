package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.ui.MokuActivity;

/**
 * Stand-in for the task-wall SDK's MokuHelper (com.fendasz.moku.planet.helper), whose task wall
 * can't be had here: startSdk opens a plain screen (MokuActivity) with the options it was given.
 */
public class MokuHelper {

    /** The stand-in's screen needs no permission, so there is nothing to ask for. */
    public static void requestPermissions(Activity activity) {
    }

    public static void startSdk(Context context, MokuOptions options) throws MokuException {
        if (options.extras.getString("userId") == null) {
            throw new MokuException("userId is required");
        }
        context.startActivity(new Intent(context, MokuActivity.class).putExtras(options.extras));
    }
}
