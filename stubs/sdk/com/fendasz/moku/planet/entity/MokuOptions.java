package com.fendasz.moku.planet.entity;

import android.os.Bundle;

/**
 * Stand-in for the task-wall SDK's MokuOptions (com.fendasz.moku.planet.entity): the settings the
 * task wall opens with, kept as the extras of its screen.
 */
public class MokuOptions {
    public final Bundle extras = new Bundle();

    public void putString(String key, String value) {
        extras.putString(key, value);
    }

    public void putInteger(String key, Integer value) {
        extras.putInt(key, value);
    }
}
