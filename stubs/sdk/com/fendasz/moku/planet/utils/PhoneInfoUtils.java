package com.fendasz.moku.planet.utils;

import android.content.Context;

/**
 * Stand-in for the task-wall SDK's PhoneInfoUtils (com.fendasz.moku.planet.utils): an app can't
 * read the IMEI on current Android, so it answers an empty one.
 */
public class PhoneInfoUtils {
    private static final PhoneInfoUtils instance = new PhoneInfoUtils();

    public static PhoneInfoUtils getInstance() {
        return instance;
    }

    public String getPhoneImeiNum(Context context) {
        return "";
    }
}
