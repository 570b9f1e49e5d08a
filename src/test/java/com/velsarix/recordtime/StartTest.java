/*
 * Checks what WelcomeActivity does on start and how MainActivity switches its tabs. Welcome copies
 * the task settings from the backend into SharedUtil, resets the daily spin counter when the
 * stored day is not today, and then starts MainActivity and finishes. The second test shows that a
 * second start on the same day keeps the counter.
 */
package com.velsarix.recordtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.main.activity.MainActivity;
import com.velsarix.recordtime.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void welcomeStoresTheSettingsAndOpensTheFourTabs() {
        Support.start();
        // Yesterday's spins are forgotten on a new day.
        SharedUtil.putString("luckdate", "2020-01-01");
        // A past day with a non-zero count; after the start the count must read 0.
        SharedUtil.putInt("lucknumber", 9);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Intent next = Support.nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        assertTrue(SharedUtil.getBoolean("showadnew"));
        assertEquals(0, SharedUtil.getInt("lucknumber"));
        // Each pair is the stored key and the backend task name; the withdrawal keys differ only
        // in the case of the first letter.
        String[][] stored = {{"lucknumber1", "lucknumber1"}, {"lucknumber2", "lucknumber2"}, {"lucknumber3", "lucknumber3"},
                {"Withdrawalamount1", "withdrawalamount1"}, {"Withdrawalamount2", "withdrawalamount2"},
                {"Withdrawalamount3", "withdrawalamount3"}, {"thirdday", "thirdday"}, {"sevenday", "sevenday"},
                {"fourteenday", "fourteenday"}};
        for (String[] key : stored) {
            assertEquals(Support.backend.task(key[1]), SharedUtil.getString(key[0]));
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        List<Fragment> tabs = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        // Glide adds a headless fragment of its own when the My tab loads the avatar.
        tabs.removeIf(f -> f.getId() != R.id.content);
        assertEquals(4, tabs.size());
        int[] buttons = {R.id.tab_addtime, R.id.tab_job, R.id.tab_task, R.id.tab_my};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            for (int j = 0; j < tabs.size(); j++) {
                // After the i-th button is tapped, only fragment i is visible; this depends on the
                // fragments being listed in the same order as the buttons.
                assertEquals(i != j, tabs.get(j).isHidden());
            }
        }
    }

    @Test
    public void theSpinCounterStaysOnTheSameDay() {
        Support.start();
        WelcomeActivity first = Robolectric.setupActivity(WelcomeActivity.class);
        Support.nextStarted(first);
        // This is set after the first start has stored today's date, so the second start on the
        // same day must leave it at 3.
        SharedUtil.putInt("lucknumber", 3);
        WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
        Support.nextStarted(again);
        assertEquals(3, SharedUtil.getInt("lucknumber"));
    }
}
