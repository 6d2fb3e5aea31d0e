/*
 * Robolectric tests of the dare manager and its editor, opened from the main menu as a player
 * would, checking both the list on screen and the rows written to darelibrary.csv in the app's
 * files directory. Each test starts from round 1, opens EditDare from the intent the manager
 * started, and passes the editor's result back to the same manager controller to see the refreshed
 * list. Row numbers in the list follow file order across all rounds.
 */
package com.valreto.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DareManagerTest extends AppTestSupport {

    /**
     * Kept as a field so returnFrom can deliver the editor's result to the manager that
     * openManager built.
     */
    private ActivityController<DareManager> manager;

    /** The dare manager opened from the main menu, on round 1. */
    private DareManager openManager() {
        MainMenuActivity menu = startApp();
        menu.findViewById(R.id.managebutton).performClick();
        manager = Robolectric.buildActivity(DareManager.class, shadowOf(menu).getNextStartedActivity()).setup();
        // Four "-" presses bring the round shown down to 1, which the list assertions in every
        // test rely on.
        for (int i = 0; i < 4; i++) {
            clickText(manager.get(), "-");
        }
        return manager.get();
    }

    private static ListView list(DareManager m) {
        return (ListView) m.findViewById(R.id.listview);
    }

    private static String item(DareManager m, int position) {
        return list(m).getAdapter().getItem(position).toString();
    }

    private EditDare openEditor(Intent intent) {
        return Robolectric.buildActivity(EditDare.class, intent).setup().get();
    }

    /** The editor's result goes back to the manager, which recreates itself. */
    private DareManager returnFrom(EditDare editor) {
        // The result is sent with the editor's own intent and result code; idle(0) then runs any
        // work the manager posted to the main looper before the list is read again.
        shadowOf(manager.get()).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle(0);
        return manager.get();
    }

    @Test
    public void listShowsRowIndexAndTextOfTheChosenRound() throws Exception {
        DareManager m = openManager();
        List<String> file = lines(m, "darelibrary.csv");
        assertEquals(21, list(m).getAdapter().getCount());
        assertEquals("1. " + file.get(1).split(",")[3], item(m, 0));
        clickText(m, "+");
        assertEquals("2", ((TextView) m.findViewById(R.id.roundid)).getText().toString());
        // Numbering goes on across rounds: round 2 begins at row 22.
        assertTrue(item(m, 0).startsWith("22. "));
        for (int i = 0; i < 5; i++) {
            // From round 2 five presses would reach 7, but the label reads 5, so the round
            // selector stops at 5, which has 9 rows.
            clickText(m, "+");
        }
        assertEquals("5", ((TextView) m.findViewById(R.id.roundid)).getText().toString());
        assertEquals(9, list(m).getAdapter().getCount());
    }

    @Test
    public void newDareIsSavedSortedIntoItsRound() throws Exception {
        DareManager m = openManager();
        clickText(m, "Add Dare");
        Intent add = shadowOf(m).getNextStartedActivity();
        // 9999 is the dare reference the manager sends when adding rather than editing.
        assertEquals(9999, add.getIntExtra("dareref", 0));
        EditDare editor = openEditor(add);
        Spinner category = (Spinner) editor.findViewById(R.id.spinnercategory);
        assertEquals("Romantic", category.getAdapter().getItem(0));
        assertEquals(3, ((Spinner) editor.findViewById(R.id.spinnergender)).getAdapter().getCount());
        // Ten presses of each minus take round, time and points to their lowest values before the
        // single presses below.
        for (int i = 0; i < 10; i++) {
            editor.roundMinisPressed(null);
            editor.timeMinisPressed(null);
            editor.pointsMinisPressed(null);
        }
        clickText(editor, "+");
        editor.pointsPlusPressed(null);
        editor.timePlusPressed(null);
        assertEquals("2", ((TextView) editor.findViewById(R.id.round)).getText().toString());
        category.setSelection(1);
        ((EditText) editor.findViewById(R.id.dare)).setText("Wink at %x.");
        clickText(editor, "Save");

        assertEquals("Dare was successfully edited.", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        List<String> file = lines(editor, "darelibrary.csv");
        assertEquals("\"9999\",\"2\",\"Playful\",\"Wink at %x.\",\"Both\",\"1\",\"2\",\"0\"", file.get(33));
        assertTrue(file.get(34).startsWith("\"33\",\"3\""));
        m = returnFrom(editor);
        clickText(m, "+");
        // Round 2 list items 0 to 10 are rows 22 to 32, so the new dare is item 11, numbered 33 by
        // its place in the file.
        assertEquals("33. Wink at %x.", item(m, 11));
    }

    @Test
    public void tappedDareIsEditedInPlace() throws Exception {
        DareManager m = openManager();
        shadowOf(list(m)).performItemClick(2);
        Intent edit = shadowOf(m).getNextStartedActivity();
        // Tapping position 2 sends reference 3, the 1-based row number.
        assertEquals(3, edit.getIntExtra("dareref", 0));
        EditDare editor = openEditor(edit);
        String[] row = lines(m, "darelibrary.csv").get(3).split(",");
        assertEquals(row[3], ((TextView) editor.findViewById(R.id.dare)).getText().toString());
        assertEquals(row[2], ((Spinner) editor.findViewById(R.id.spinnercategory)).getSelectedItem());
        assertEquals(row[6], ((TextView) editor.findViewById(R.id.points)).getText().toString());
        ((EditText) editor.findViewById(R.id.dare)).setText("Smile at %x.");
        clickText(editor, "Save");

        // Only the dare text changes; the empty time column and the other fields are written back
        // as read, now in quotes.
        assertEquals("\"3\",\"1\",\"Romantic\",\"Smile at %x.\",\"Both\",\"\",\"1\",\"0\"", lines(editor, "darelibrary.csv").get(3));
        assertEquals("3. Smile at %x.", item(returnFrom(editor), 2));
    }

    @Test
    public void emptyDareIsNotSaved() throws Exception {
        DareManager m = openManager();
        List<String> before = lines(m, "darelibrary.csv");
        clickText(m, "Add Dare");
        EditDare editor = openEditor(shadowOf(m).getNextStartedActivity());
        clickText(editor, "Save");
        assertEquals("Dare couldn't be edited due to an error.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // An empty dare shows the error toast, keeps the editor open and leaves the file the same
        // line for line.
        assertEquals(before, lines(m, "darelibrary.csv"));
    }

    @Test
    public void longPressDeletesTheDareOnlyOnYes() throws Exception {
        DareManager m = openManager();
        ListView list = list(m);
        String second = item(m, 1);
        // The long-click listener is called directly for position 1, the second list row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this dare?", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        // 66 lines, the header plus 65 rows, so answering no deletes nothing.
        assertEquals(66, lines(m, "darelibrary.csv").size());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Dare was successfully deleted.", ShadowToast.getTextOfLatestToast());
        List<String> file = lines(m, "darelibrary.csv");
        assertEquals(65, file.size());
        assertFalse(file.get(2).contains(second.substring(3)));
        assertFalse(item(m, 1).equals(second));
    }
}
