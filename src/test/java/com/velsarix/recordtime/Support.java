package com.velsarix.recordtime;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.velsarix.recordtime.util.SharedUtil;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Shared by the tests: the backend stand-in on a free loopback port, the app pointed at it, and
 * waiting for the answers that arrive on the main thread.
 */
public class Support {
    public static Backend backend;

    /** Starts the backend with fresh state from its data file and points the app at it. */
    public static Backend start() {
        try {
            backend = new Backend().start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        SharedUtil.putString("BASE_SERVER_URL", backend.url());
        return backend;
    }

    /** Logs in as the given phone the way LoginActivity does: the user's token becomes "userID". */
    public static Backend.User login(String phone) {
        Backend.User user = backend.byPhone(phone);
        if (user == null) {
            user = backend.newUser(phone);
        }
        user.token = "token" + phone;
        SharedUtil.putString("userID", user.token);
        return user;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the activity to start another one and returns that Intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
