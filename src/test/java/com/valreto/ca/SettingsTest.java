/*
 * Exercises the category settings screen and checks that category edits reach categories.csv, the
 * checkbox columns and the dares a game draws. The menu and settings fields are filled by
 * openSettings, and every other helper reads them, so each test calls it first. The dialog helper
 * types a name into the Add or Delete prompt and confirms it. beginOneRoundGame starts a game from
 * the stored menu. Full-version tests mark the upgrade SKU as owned before the menu starts.
 */
package com.valreto.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valreto.ca.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    private MainMenuActivity menu;
    private ActivityController<Settings> settings;

    private Settings openSettings() {
        menu = startApp();
        menu.findViewById(R.id.settingsbutton).performClick();
        // The Settings activity is built from the intent that the menu click started, so it
        // receives whatever extras the menu sent.
        settings = Robolectric.buildActivity(Settings.class, shadowOf(menu).getNextStartedActivity()).setup();
        return settings.get();
    }

    /** The checkbox labels, left column then right. */
    private List<String> boxes() {
        // Checkboxes alternate between the columns in file order. Romantic, Playful, Clothing
        // becomes left Romantic and Clothing, right Playful, so this list reads [Romantic,
        // Clothing, Playful].
        List<String> names = new ArrayList<String>();
        for (int column : new int[] {R.id.linearLayoutLeft, R.id.linearLayoutRight}) {
            LinearLayout layout = (LinearLayout) settings.get().findViewById(column);
            for (int i = 0; i < layout.getChildCount(); i++) {
                // Each child of both columns is cast to CheckBox.
                names.add(((CheckBox) layout.getChildAt(i)).getText().toString());
            }
        }
        return names;
    }

    private void answerDialog(String button, String name) {
        clickText(settings.get(), button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** A dares game of one round, set up from the main menu. */
    private GameStart beginOneRoundGame() {
        menu.findViewById(R.id.startbutton).performClick();
        GameSetup setup = follow(menu, GameSetup.class);
        ((android.widget.SeekBar) setup.findViewById(R.id.seekbar2)).setProgress(0);
        clickText(setup, "Begin Game");
        return follow(setup, GameStart.class);
    }

    @Test
    public void switchedOffCategoryGivesNoDaresInTheFullVersion() throws Exception {
        IabHelper.markOwnedForTest(MainMenuActivity.ITEM_SKU);
        Settings screen = openSettings();
        assertEquals("[Romantic, Clothing, Playful]", boxes().toString());
        assertTrue(screen.checkBoxes[0].isChecked());
        // checkBoxes is indexed in file order, so index 1 is Playful, and the saved line changes
        // to Off.
        screen.checkBoxes[1].setChecked(false);
        clickText(screen, "Save");
        assertEquals("Category list was successfully updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"Romantic\",\"On\", \"Playful\",\"Off\", \"Clothing\",\"On\"]", lines(screen, "categories.csv").toString());

        GameStart game = beginOneRoundGame();
        for (int turn = 1; turn <= 8; turn++) {
            // Element 2 of the current dare row is its category, read at the static randomNum
            // index.
            assertNotEquals("Playful", game.list.get(GameStart.randomNum)[2]);
            answer(game, R.id.startbutton);
            next(game);
        }
    }

    @Test
    public void addedCategoryIsWrittenOnAndShownOnce() throws Exception {
        Settings screen = openSettings();
        answerDialog("Add", "Silly");
        assertEquals("Category was successfully added.", ShadowToast.getTextOfLatestToast());
        // Index 3 is the fourth line, appended after the three default categories.
        assertEquals("\"Silly\",\"On\"", lines(screen, "categories.csv").get(3));
        // The boxes are read only after idle(0).
        idle(0);
        assertTrue(boxes().contains("Silly"));

        answerDialog("Add", "Romantic");
        assertEquals("Category already exists.", ShadowToast.getTextOfLatestToast());
        // The name matches an existing entry, so the file keeps four lines.
        assertEquals(4, lines(screen, "categories.csv").size());
    }

    @Test
    public void deletedCategoryLeavesTheFileAndTheList() throws Exception {
        Settings screen = openSettings();
        answerDialog("Delete", "Nothing");
        assertEquals("Category doesn't exist.", ShadowToast.getTextOfLatestToast());
        // An unknown name leaves all three lines in place.
        assertEquals(3, lines(screen, "categories.csv").size());

        answerDialog("Delete", "Playful");
        assertEquals("Category was successfully deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"Romantic\",\"On\", \"Clothing\",\"On\"]", lines(screen, "categories.csv").toString());
        idle(0);
        assertFalse(boxes().contains("Playful"));
        assertEquals(2, boxes().size());
    }

    @Test
    public void deletedCategoryWithDaresLeavesBothVersionsPlayableToTheEnd() {
        IabHelper.markOwnedForTest(MainMenuActivity.ITEM_SKU);
        openSettings();
        answerDialog("Delete", "Playful");
        // The same game is played twice, first in the full version and then unpaid. Only the full
        // pass checks that no Playful dare is drawn.
        for (boolean full : new boolean[] {true, false}) {
            if (!full) {
                IabHelper.clearOwnedForTest();
                // Ownership is cleared and the app restarted, so the new menu's inventory query
                // reports nothing. menu is reassigned because beginOneRoundGame reads that field.
                menu = startApp();
            }
            GameStart game = beginOneRoundGame();
            android.widget.Button next = (android.widget.Button) game.findViewById(R.id.nextDareButton);
            for (int turn = 1; turn <= 10; turn++) {
                if (full) {
                    assertNotEquals("Playful", game.list.get(GameStart.randomNum)[2]);
                }
                answer(game, R.id.startbutton);
                // The loop stops once the next-dare button reads End Game, and it runs for at most
                // ten turns.
                if (next.getText().toString().equals("End Game")) {
                    break;
                }
                next(game);
            }
            // This click must lead to EndScreen, whether the loop ended by break or after its
            // tenth turn.
            next.performClick();
            follow(game, EndScreen.class);
        }
    }
}
