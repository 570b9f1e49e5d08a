/*
 * Static wrappers over one private SharedPreferences file named "recordtime", reached through the
 * context AppContext stores. Every call opens the file by name, and every write is applied. A
 * missing boolean reads false and a missing int reads 0.
 */
package com.velsarix.recordtime.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsarix.recordtime.AppContext;

/**
 * The app's stored keys. A missing string reads as null, and storing null removes the key.
 */
public class SharedUtil {
    /**
     * Needs AppContext.onCreate to have run; before that getContext() returns null and this call
     * throws.
     */
    private static SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences("recordtime", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            // apply writes to disk in the background, but a read right after still sees the new
            // value from memory.
            sp().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
