package com.valreto.ca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import com.valreto.ca.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Starts the app as the launcher does and follows the screens it opens. */
public abstract class AppTestSupport {
    /** The media the app asked to play, in order. */
    static final List<DataSource> sounds = new java.util.ArrayList<DataSource>();

    @Before
    public void hostSetUp() {
        // The host's part: Robolectric plays no media unless told what it is.
        sounds.clear();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        IabHelper.clearOwnedForTest();
    }

    /** Back to unpaid through the stand-in and the main menu's own check, for the next test. */
    @After
    public void hostTearDown() {
        IabHelper.clearOwnedForTest();
        startApp();
    }

    /** MainMenuActivity built from the manifest's launcher intent. */
    static MainMenuActivity startApp() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
    }

    /** Builds the activity that the given one started last, from its own intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Clicks the button that shows the given text, as a player's tap would. */
    static void clickText(Activity activity, String text) {
        findText(activity.getWindow().getDecorView(), text).performClick();
    }

    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.Button && text.equals(((android.widget.Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(android.app.Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Accepts, rejects or answers, then waits out any countdown. */
    static void answer(GameStart game, int buttonId) {
        game.findViewById(buttonId).performClick();
        idle(120000);
    }

    /** Presses Continue and waits until the next card is in. */
    static void next(GameStart game) {
        game.findViewById(R.id.nextDareButton).performClick();
        idle(10000);
    }

    static DataSource sound(int rawId) {
        return DataSource.toDataSource("android.resource://com.valreto.ca/" + rawId);
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static List<String> lines(Activity activity, String file) throws Exception {
        return Files.readAllLines(new File(activity.getFilesDir(), file).toPath(), StandardCharsets.UTF_8);
    }
}
