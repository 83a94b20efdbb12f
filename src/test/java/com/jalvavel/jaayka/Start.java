package com.jalvavel.jaayka;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command, not a test (surefire's default includes leave it out): starts the
 * stand-in backend, launches LaunchActivity the way the launcher does, follows it into
 * MainActivity and prints the first screen's title and visible texts.
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity())
                .setup().get();
        settle();
        System.out.println("Screen: " + screen().getClass().getSimpleName() + ", title: " + title());
        print(screen().requireView());
    }

    private void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
