/*
 * Base for the Robolectric tests. Before each test it starts a ShopServer and publishes that
 * server's address in the system property "frpos.server", and after the test it stops the server.
 * The helpers open screens, follow the intents that screens start, fill fields, and read texts,
 * field errors, toasts and list rows. Every step that waits on a server reply goes through
 * waitFor, which alternates real sleeps with running the paused main looper so that replies posted
 * from background threads get handled.
 */
package com.app.frpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** Runs each test against a fresh shop server stand-in on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The test methods use this to seed, inspect or stop the server's tables.
     */
    protected ShopServer server;

    @Before
    public void startServer() throws IOException {
        // Passing 0 lets the server take any free port, so runs never collide on a fixed port.
        server = new ShopServer(0);
        // Set before any screen opens, so the app reads this address rather than a configured one.
        System.setProperty("frpos.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main thread run, as the server's replies come in, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms real sleep, which is about five seconds of wall time before
        // giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Moves the paused main looper's clock on 20 ms and runs whatever background work has
            // posted by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more so that a condition met in the last round still passes; otherwise the
        // test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through its launch lifecycle up to visible, so its views and
        // click listeners exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity started last, once the activity has started it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // peek leaves the intent queued; only the following get removes it, so the next call sees
        // the one after.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks that the screen asked for is the one actually started; Robolectric never starts
        // it, so open builds it from that intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String error(Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        // Null when the field shows no error, so tests can assert that nothing was flagged.
        return error == null ? null : error.toString();
    }

    /**
     * Null until some toast has been shown in the current test.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The rows that the screen's list shows, once the server's reply has filled it. */
    protected static List<View> rows(Activity screen) throws InterruptedException {
        // The screen must use the id recycler for its list.
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // The adapter is set only once the reply arrives, so its presence marks the data as
        // loaded.
        waitFor(() -> recycler.getAdapter() != null);
        // Without a fixed 1080 by 1920 measure and layout the RecyclerView binds no children, and
        // getChildCount would be 0.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }
}
