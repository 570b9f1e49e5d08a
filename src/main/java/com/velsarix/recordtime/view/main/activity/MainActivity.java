/*
 * Keeps the four tab fragments for the activity's whole life. onCreate adds all of them to one
 * container in a single transaction. showTab then shows the chosen fragment, hides the others and
 * marks its tab selected. The tabs and fragments arrays pair by index, so tab i always shows
 * fragments[i]; reordering one array means reordering the other.
 */
package com.velsarix.recordtime.view.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.view.main.fragment.AddtimeFragment;
import com.velsarix.recordtime.view.main.fragment.JobFragment;
import com.velsarix.recordtime.view.main.fragment.MyFragment;
import com.velsarix.recordtime.view.main.fragment.TaskFragment;

/**
 * The four tabs: overtime calendar, jobs, tasks and "my". Every tab's fragment is added once and
 * the tab bar shows one of them.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private final int[] tabs = {R.id.tab_addtime, R.id.tab_job, R.id.tab_task, R.id.tab_my};
    private final Fragment[] fragments = {new AddtimeFragment(), new JobFragment(), new TaskFragment(), new MyFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            transaction.add(R.id.content, fragments[i]);
            findViewById(tabs[i]).setOnClickListener(this);
        }
        // commitNow runs the adds at once, so the fragments are already added when showTab hides
        // and shows them.
        transaction.commitNow();
        // Opens on index 0, the first tab.
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked view's index by its id; an id that is not in tabs changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab is selected at a time, always the one whose fragment is shown.
            findViewById(tabs[i]).setSelected(i == index);
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                // Hiding keeps each fragment and its views alive, so switching back does not
                // rebuild them.
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
    }
}
