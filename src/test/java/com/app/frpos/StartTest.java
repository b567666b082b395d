/*
 * Finds the launch intent for the app's own package the way a launcher does, then opens the
 * activity class it names. It checks that this is LoginActivity, and prints the title, the server
 * address and, in view-tree order, each text view's text, or its hint in brackets when it is
 * empty.
 */
package com.app.frpos;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.frpos.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher, opened as Android opens it; prints what its screen shows. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the packaged manifest, so a change of launcher activity fails this
        // test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name from the intent and narrowed to Activity, so open can build
        // it.
        Activity screen = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(screen instanceof LoginActivity);
        System.out.println("== " + screen.getTitle() + " (server stand-in at " + server.url() + ")");
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            // Fields with no text yet print their hint instead, so empty inputs still show which
            // field they are.
            System.out.println(field.getText().length() > 0 ? "  " + field.getText() : "  [" + field.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            // Recurses depth first; views that are neither text views nor groups print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
