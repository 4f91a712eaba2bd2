/*
 * Boots MainActivity through Robolectric and prints what it shows: its title, then the content
 * view as a tree, then the appid and device type in the SDK's user data. print recurses through
 * each ViewGroup's children and adds two spaces of indent per level. Each line holds the view's
 * class name, the resource entry name of its id if it has one, and the text of any TextView.
 */
package com.calvonia.up2sky;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the demo screen, MainActivity, under Robolectric and prints what it shows.
 * Kept out of the plain test run (its name matches no test pattern); README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {

    @Test
    public void start() {
        // setup() runs the whole create, start and resume sequence, so the views are laid out and
        // whatever the activity set on the SDK user data is in place before anything is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity: " + activity.getTitle());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        System.out.println("appid " + Up2SkySDK.getUserData().getAppid() + ", device " + Up2SkySDK.getUserData().getDevice_type());
    }

    private static void print(View view, String indent) {
        // Views without an id print no id part, since getResourceEntryName throws for NO_ID.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
