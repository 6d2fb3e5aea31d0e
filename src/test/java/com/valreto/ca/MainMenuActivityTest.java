/*
 * Drives the main menu through its launch, upgrade, rating-prompt and navigation paths, using the
 * billing helper's test hooks and the "apprater" preferences to set up each case. Ownership comes
 * from IabHelper's static owned set: at start the inventory query reports whatever SKUs were
 * marked, and a purchase goes through only for a marked SKU, otherwise failing with a
 * billing-unavailable result. The rating tests seed launch_count and date_firstlaunch before each
 * start. ShadowAlertDialog.reset clears the latest dialog, so a later null proves that no new
 * prompt appeared.
 */
package com.valreto.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valreto.ca.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends AppTestSupport {

    @Test
    public void startsFromTheLauncherUnpaidWithItsFilesAndButtons() throws Exception {
        MainMenuActivity menu = startApp();

        assertTrue(new File(menu.getFilesDir(), "darelibrary.csv").exists());
        assertEquals("[\"Romantic\",\"On\", \"Playful\",\"On\", \"Clothing\",\"On\"]",
                lines(menu, "categories.csv").toString());
        // Nothing is marked owned, so the inventory query at start reports no purchase and the app
        // stays unpaid.
        assertFalse(MainMenuActivity.upgraded);
        TextView slogan = (TextView) menu.findViewById(R.id.slogan);
        assertFalse(slogan.getText().toString().contains("Full Version"));
        // The four buttons are checked only after idle(2500), and their visibility assertions
        // depend on that wait.
        idle(2500);
        for (int id : new int[] {R.id.startbutton, R.id.managebutton, R.id.settingsbutton, R.id.upgradebutton}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
    }

    @Test
    public void ownedUpgradeHidesTheButtonAndShowsTheFullVersion() {
        // The SKU is marked before startApp, so the inventory query made during launch already
        // reports it as owned.
        IabHelper.markOwnedForTest(MainMenuActivity.ITEM_SKU);
        MainMenuActivity menu = startApp();
        idle(2500);

        assertTrue(MainMenuActivity.upgraded);
        assertEquals(View.GONE, menu.findViewById(R.id.upgradebutton).getVisibility());
        assertTrue(((TextView) menu.findViewById(R.id.slogan)).getText().toString().endsWith("(Full Version)"));
    }

    @Test
    public void unpaidPurchaseChangesNothing() {
        MainMenuActivity menu = startApp();
        idle(2500);
        Button upgrade = (Button) menu.findViewById(R.id.upgradebutton);
        // The SKU is not marked, so launchPurchaseFlow answers with BILLING_UNAVAILABLE and a null
        // purchase.
        upgrade.performClick();

        assertFalse(MainMenuActivity.upgraded);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertFalse(((TextView) menu.findViewById(R.id.slogan)).getText().toString().contains("Full Version"));
        menu.findViewById(R.id.startbutton).performClick();
        // An unpaid player reaches game setup with the seekbar slider disabled.
        assertFalse(((SeekBar) follow(menu, GameSetup.class).findViewById(R.id.seekbar)).isEnabled());
    }

    @Test
    public void purchaseThatGoesThroughUpgradesAndUnlocksTheSliders() {
        MainMenuActivity menu = startApp();
        idle(2500);
        // The SKU is marked after launch, so the menu first comes up unpaid and only the purchase
        // flow finds it owned.
        IabHelper.markOwnedForTest(MainMenuActivity.ITEM_SKU);
        Button upgrade = (Button) menu.findViewById(R.id.upgradebutton);
        upgrade.performClick();

        assertEquals(View.GONE, upgrade.getVisibility());
        assertEquals("Upgraded", upgrade.getText().toString());
        assertTrue(((TextView) menu.findViewById(R.id.slogan)).getText().toString().endsWith("(Full Version)"));
        menu.findViewById(R.id.startbutton).performClick();
        GameSetup setup = follow(menu, GameSetup.class);
        assertTrue(setup.findViewById(R.id.seekbar).isEnabled());
        assertTrue(setup.findViewById(R.id.seekbar2).isEnabled());
    }

    private static MainMenuActivity launchPastTheThresholds() {
        // Both seeded values exceed the thresholds, so the very next start shows the prompt.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
        return startApp();
    }

    @Test
    public void ratingPromptWaitsForSevenStartsAndThreeDays() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Only the count is seeded here and date_firstlaunch is left unset, so this start shows no
        // prompt even though the count is high.
        prefs.edit().putLong("launch_count", 6).commit();
        startApp();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // With an early first-launch date, the count starts from 0: six starts show nothing and
        // the seventh shows the prompt.
        prefs.edit().putLong("launch_count", 0).putLong("date_firstlaunch", 1).commit();
        for (int i = 0; i < 6; i++) {
            startApp();
        }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        startApp();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rateOpensTheStorePage() {
        MainMenuActivity menu = launchPastTheThresholds();
        // The positive button is Rate, and it must start an ACTION_VIEW intent aimed at the app's
        // market page.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.valreto.ca", store.getDataString());
    }

    @Test
    public void laterAsksAgainAndNoThanksStopsForGood() {
        launchPastTheThresholds();
        // The neutral button is "later", so the following start prompts again. The negative button
        // is "no thanks", after which a start shows nothing.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        ShadowAlertDialog.reset();
        startApp();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());

        click(again, AlertDialog.BUTTON_NEGATIVE);
        ShadowAlertDialog.reset();
        startApp();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainMenuActivity menu = startApp();
        int[] buttons = {R.id.startbutton, R.id.managebutton, R.id.settingsbutton};
        Class<?>[] screens = {GameSetup.class, DareManager.class, Settings.class};
        for (int i = 0; i < 3; i++) {
            // Cleared on each pass, so the list holds only the sound of this one click.
            sounds.clear();
            menu.findViewById(buttons[i]).performClick();
            assertEquals(java.util.Arrays.asList(sound(R.raw.click)), sounds);
            // asSubclass narrows the Class<?> to an Activity type so it can be passed to follow.
            follow(menu, screens[i].asSubclass(android.app.Activity.class));
        }
    }
}
