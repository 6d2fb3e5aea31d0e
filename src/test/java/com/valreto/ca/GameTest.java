/*
 * Robolectric tests that play whole games from the main menu: game setup and its free and full
 * limits, the alternation of dares and trivia between the two players, scoring, the shop, ending,
 * the end screen and the prize countdown. Each test builds the next screen from the intent the
 * previous one started, and it reads GameStart's static fields such as PlayerId, randomNum,
 * points, clothesremoved and min to learn which row is on screen and the scores. The full version
 * is unlocked per test with markOwnedForTest, and the shared teardown clears it again.
 */
package com.valreto.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valreto.ca.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppTestSupport {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The two names let tests check substitution: for player 1's turn the text speaks of Eve with
     * her and she, and for player 2's turn of Adam with his and he.
     */
    private static GameSetup openSetup(MainMenuActivity menu) {
        menu.findViewById(R.id.startbutton).performClick();
        GameSetup setup = follow(menu, GameSetup.class);
        ((EditText) setup.findViewById(R.id.player1text)).setText("Adam");
        ((EditText) setup.findViewById(R.id.player2text)).setText("Eve");
        return setup;
    }

    private static void modes(GameSetup setup, boolean dares, boolean trivia, boolean shop) {
        ((CheckBox) setup.findViewById(R.id.daresCheck)).setChecked(dares);
        ((CheckBox) setup.findViewById(R.id.triviaCheck)).setChecked(trivia);
        ((CheckBox) setup.findViewById(R.id.advantagesCheck)).setChecked(shop);
    }

    /**
     * follow asserts that GameStart was the screen started, so a refused setup fails here.
     */
    private static GameStart begin(GameSetup setup, boolean dares, boolean trivia, boolean shop) {
        modes(setup, dares, trivia, shop);
        clickText(setup, "Begin Game");
        return follow(setup, GameStart.class);
    }

    /** The row of darelibrary.csv on screen. */
    private static String[] dare(GameStart game) {
        // randomNum is the index into the loaded library rows of the dare now shown.
        return game.list.get(GameStart.randomNum);
    }

    /** A full-version dares game with the given slider positions. */
    private static GameStart beginFull(int roundsProgress, int daresProgress) {
        // Marking the item owned before the main menu starts makes setup offer the full-version
        // sliders.
        IabHelper.markOwnedForTest(MainMenuActivity.ITEM_SKU);
        GameSetup setup = openSetup(startApp());
        ((SeekBar) setup.findViewById(R.id.seekbar2)).setProgress(roundsProgress);
        ((SeekBar) setup.findViewById(R.id.seekbar)).setProgress(daresProgress);
        return begin(setup, true, false, false);
    }

    /**
     * Replaces the dare library before setup so a game draws only from the given rows; it needs an
     * activity for the files directory, so it runs after startApp and before begin.
     */
    private static void writeLibrary(android.app.Activity a, String rows) throws Exception {
        FileWriter w = new FileWriter(new File(a.getFilesDir(), "darelibrary.csv"));
        w.write("id,round,category,dare,gender,time,points,done\n" + rows);
        w.close();
    }

    @Test
    public void setupPagesClothesAndFreeVersionLimits() {
        GameSetup setup = openSetup(startApp());
        clickText(setup, "+");
        // One "+" sets player 1's clothes to 4, which reaches GameStart as player1clothes below.
        assertEquals("4", text(setup, R.id.p1clothes));
        clickText(setup, "Next");
        assertEquals(View.VISIBLE, setup.findViewById(R.id.scrollview2).getVisibility());
        // Back on the second page returns to the first page instead of leaving setup.
        setup.onBackPressed();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.scrollview1).getVisibility());
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.scrollview2).getVisibility());

        assertFalse(setup.findViewById(R.id.seekbar).isEnabled());
        assertFalse(setup.findViewById(R.id.seekbar2).isEnabled());
        assertEquals("Dares per Round (5/10)", text(setup, R.id.slidertext));
        assertTrue(text(setup, R.id.message).startsWith("Note: Upgrade"));
        GameStart game = begin(setup, true, false, false);
        // The free version fixes 5 dares per player in 1 round, so a round is 5 * 2 = 10 turns.
        assertEquals(10, game.getIntent().getIntExtra("RoundLength", 0));
        assertEquals(1, game.getIntent().getIntExtra("NumberRounds", 0));
        assertEquals(4, game.getIntent().getIntExtra("player1clothes", 0));
    }

    @Test
    public void refusedSetupsSaySorryAndStay() {
        GameSetup setup = openSetup(startApp());
        // Refused combinations: trivia and shop without dares, no mode at all, and shop alone;
        // each leaves the screen open with the sorry toast.
        boolean[][] refused = {{false, true, true}, {false, false, false}, {false, false, true}};
        for (boolean[] m : refused) {
            modes(setup, m[0], m[1], m[2]);
            clickText(setup, "Begin Game");
            assertEquals("Sorry, this game setup won't work.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(setup).getNextStartedActivity());
        }
        // Dares with the shop is accepted from the same screen after the refusals.
        begin(setup, true, false, true);
    }

    @Test
    public void fullVersionDaresSliderStopsAtTheDaresOfTheChosenRounds() {
        IabHelper.markOwnedForTest(MainMenuActivity.ITEM_SKU);
        GameSetup setup = openSetup(startApp());
        SeekBar dares = (SeekBar) setup.findViewById(R.id.seekbar);
        SeekBar rounds = (SeekBar) setup.findViewById(R.id.seekbar2);
        // rounds 1-4: the smallest, 9 rows, gives 4 dares a player
        assertEquals(3, dares.getMax());
        dares.setProgress(3);
        assertEquals("Dares Per Round (4/4):", text(setup, R.id.slidertext));
        rounds.setProgress(0);
        // With only round 1 chosen, its 21 rows allow 10 dares a player, so progress 0 to 9 covers
        // 1 to 10.
        assertEquals(9, dares.getMax());
        dares.setProgress(9);
        assertEquals("Dares Per Round (10/10):", text(setup, R.id.slidertext));
        GameStart game = begin(setup, true, false, false);
        // 10 dares for each of two players gives 20 turns.
        assertEquals(20, game.getIntent().getIntExtra("RoundLength", 0));
    }

    @Test
    public void daresAlternateWithNamesStarsAndPoints() {
        GameStart game = begin(openSetup(startApp()), true, false, false);
        // Player 1, Adam, takes the first turn, and the first dare comes from round 1.
        assertEquals(0, GameStart.PlayerId);
        String[] first = dare(game);
        assertEquals("1", first[1]);
        assertTrue(text(game, R.id.darecontent).startsWith(first[3].replace("%x", "Eve").replace("%y", "her").replace("%z", "she")));
        assertEquals(first[2].toUpperCase(), text(game, R.id.catlabel));
        int pts = Integer.parseInt(first[6]);
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5, R.id.star6, R.id.star7};
        for (int i = 0; i < 7; i++) {
            // One star shows per point of the dare, up to the seven star views; the rest are
            // hidden.
            assertEquals(i < pts ? View.VISIBLE : View.INVISIBLE, game.findViewById(stars[i]).getVisibility());
        }
        assertEquals("Accept\n+" + pts + " pt", text(game, R.id.startbutton));
        answer(game, R.id.startbutton);
        assertEquals(pts + " pt", text(game, R.id.player1pts));

        next(game);
        assertEquals(1, GameStart.PlayerId);
        String[] second = dare(game);
        assertNotEquals(first[0], second[0]);
        assertTrue(text(game, R.id.darecontent).startsWith(second[3].replace("%x", "Adam").replace("%y", "his").replace("%z", "he")));
        answer(game, R.id.rejectbutton);
        assertEquals("-" + second[6] + " pt", text(game, R.id.player2pts));
    }

    @Test
    public void timedDareBringsContinueBackWhenItsCountdownEnds() throws Exception {
        MainMenuActivity menu = startApp();
        // Two dares with a 30-second time and nothing else, so whichever is drawn starts a
        // countdown on accept.
        writeLibrary(menu, "1,1,Romantic,Hug %x.,Both,30,2,0\n2,1,Romantic,Hug %x again.,Both,30,2,0\n");
        GameStart game = begin(openSetup(menu), true, false, false);
        game.findViewById(R.id.startbutton).performClick();
        idle(1000);
        assertEquals("30", text(game, R.id.timeremaining));
        idle(20000);
        // 21 seconds in, the countdown still runs and Continue stays hidden.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.nextDareContainer).getVisibility());
        idle(12000);
        assertEquals("0", text(game, R.id.timeremaining));
        // After 33 seconds in total the timer reads 0 and Continue is back.
        assertEquals(View.VISIBLE, game.findViewById(R.id.nextDareContainer).getVisibility());
    }

    @Test
    public void everyRoundIsPlayedToItsEndThenTheGameEnds() {
        // Rounds progress 1 gives two rounds, and dares progress 0 one dare each, so 4 turns:
        // turns 1 and 2 in round 1, turns 3 and 4 in round 2.
        GameStart game = beginFull(1, 0);
        for (int turn = 1; turn <= 4; turn++) {
            assertEquals(turn <= 2 ? "1" : "2", dare(game)[1]);
            answer(game, R.id.startbutton);
            if (turn < 4) {
                assertNotEquals("End Game", text(game, R.id.nextDareButton));
                next(game);
            }
            if (turn == 2) {
                // round 2 starts at its own first row
                assertEquals("2", game.list.get(GameStart.min)[1]);
                assertEquals("1", game.list.get(GameStart.min - 1)[1]);
            }
        }
        assertEquals("End Game", text(game, R.id.nextDareButton));
        game.findViewById(R.id.nextDareButton).performClick();
        EndScreen end = follow(game, EndScreen.class);
        assertEquals("Adam", text(end, R.id.p1text));
        // The end screen's label shows points[1].
        assertEquals(GameStart.points[1] + " pt", text(end, R.id.label));
    }

    @Test
    public void genderAndClothingRowsGoOnlyToThePlayersAllowed() throws Exception {
        MainMenuActivity menu = startApp();
        StringBuilder rows = new StringBuilder();
        // Sixteen round 1 rows: 4 Male, 4 Female, 2 Clothing and 6 Both, each worth one point.
        String[] kinds = {"Male", "Male", "Male", "Male", "Female", "Female", "Female", "Female", "Clothing", "Clothing",
                "Both", "Both", "Both", "Both", "Both", "Both"};
        for (int i = 0; i < kinds.length; i++) {
            String category = kinds[i].equals("Clothing") ? "Clothing" : kinds[i].equals("Both") ? "Playful" : "Romantic";
            rows.append(i + 1).append(",1,").append(category).append(",Dare ").append(i).append(" for %x,").append(kinds[i]).append(",,1,0\n");
        }
        writeLibrary(menu, rows.toString());
        GameSetup setup = openSetup(menu);
        for (int i = 0; i < 3; i++) {
            // Three "-" presses leave player 1 with no clothes, which reaches the game as
            // player1clothes 0.
            clickText(setup, "-");
        }
        GameStart game = begin(setup, true, false, false);
        assertEquals(0, game.getIntent().getIntExtra("player1clothes", 0));
        Set<Integer> drawn = new HashSet<Integer>();
        for (int turn = 1; turn <= 10; turn++) {
            String gender = dare(game)[4];
            // Over 10 turns player 1 never gets a Female row and player 2 never a Male row,
            // Clothing rows go only to player 2, and no row is drawn twice.
            assertFalse(gender.equals(GameStart.PlayerId == 0 ? "Female" : "Male"));
            if (gender.equals("Clothing")) {
                assertEquals(1, GameStart.PlayerId);
            }
            assertTrue(drawn.add(GameStart.randomNum));
            answer(game, R.id.startbutton);
            if (turn < 10) {
                next(game);
            }
        }
        assertEquals("End Game", text(game, R.id.nextDareButton));
    }

    @Test
    public void triviaOnlyAlternatesScoresAndEnds() throws Exception {
        GameStart game = begin(openSetup(startApp()), false, true, false);
        java.io.BufferedReader csv = new java.io.BufferedReader(new java.io.InputStreamReader(game.getAssets().open("trivia.csv")));
        // Every line of trivia.csv is loaded as one question.
        assertEquals(csv.lines().count(), game.trivia.size());
        Set<String> asked = new HashSet<String>();
        for (int turn = 1; turn <= 10; turn++) {
            assertEquals((turn + 1) % 2, GameStart.PlayerId);
            String[] row = game.trivia.get(game.randomNum2);
            assertTrue(asked.add(row[0]));
            assertEquals(row[0], text(game, R.id.darecontent));
            int before = GameStart.points[GameStart.PlayerId];
            boolean rightIsTrue = row[1].equals("1");
            // Player 2, on even turns, always gives the right answer and player 1 always the wrong
            // one.
            answer(game, turn % 2 == 0 ? (rightIsTrue ? R.id.truebutton : R.id.falsebutton)
                    : (rightIsTrue ? R.id.falsebutton : R.id.truebutton));
            // Right gains 4, wrong loses 2, so five turns each end at 5 * -2 = -10 and 5 * 4 = 20.
            assertEquals(before + (turn % 2 == 0 ? 4 : -2), GameStart.points[GameStart.PlayerId]);
            // The text in column 2 appears in the shown answer exactly when the correct answer is
            // false.
            assertEquals(!rightIsTrue, text(game, R.id.triviaanswer).contains(row[2]));
            if (turn < 10) {
                next(game);
            }
        }
        assertEquals(-10, GameStart.points[0]);
        assertEquals(20, GameStart.points[1]);
        assertEquals("End Game", text(game, R.id.nextDareButton));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void shopOffersTakeTheirPointsAndChangeTheClothesCounts() {
        MainMenuActivity menu = startApp();
        GameStart game = begin(openSetup(menu), true, false, true);
        int pts = Integer.parseInt(dare(game)[6]);
        answer(game, R.id.startbutton);
        next(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.shop1button).getVisibility());
        // After player 1's dare and one Continue, the shop opens and Continue names Eve's turn
        // next.
        assertEquals("Continue (Eve's turn)", text(game, R.id.nextDareButton));

        game.findViewById(R.id.shop1button).performClick();
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Adam, do you want to pay 10 points"));
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        game.findViewById(R.id.shop2button).performClick();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        game.findViewById(R.id.shop3button).performClick();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Offer 1 costs 10 and offer 3 costs 5, so 15 leave player 1's points, and the declined
        // offer 2 costs nothing.
        assertEquals((pts - 15) + " pt", text(game, R.id.player1pts));
        assertEquals(-1, GameStart.clothesremoved[0]);
        assertEquals(0, GameStart.clothesremoved[1]);
        game.findViewById(R.id.shop2button).performClick();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Offer 2, now accepted, changes player 2's clothes count by one.
        assertEquals(-1, GameStart.clothesremoved[1]);

        next(game);
        assertEquals(1, GameStart.PlayerId);
        // Continue from the shop hands the turn to player 2 at the start of a dare.
        assertEquals(View.VISIBLE, game.findViewById(R.id.startContainer).getVisibility());
        // a new game starts with no clothes taken off
        begin(openSetup(menu), true, false, false);
        // clothesremoved is static, so this shows that beginning a new game sets it back to zero.
        assertEquals(0, GameStart.clothesremoved[0]);
        assertEquals(0, GameStart.clothesremoved[1]);
    }

    @Test
    public void backAsksBeforeQuitting() {
        GameStart game = begin(openSetup(startApp()), true, false, false);
        game.onBackPressed();
        assertEquals("Do you want to quit the game?", shadowOf(latestDialog()).getMessage().toString());
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Answering no keeps the game open; answering yes finishes it.
        assertFalse(game.isFinishing());
        game.onBackPressed();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void endScreenNamesTheWinnerAndOpensAPrizeCountingDown() {
        // One round of one dare each: Adam rejects and Eve accepts, so Eve ends ahead.
        GameStart game = beginFull(0, 0);
        answer(game, R.id.rejectbutton);
        next(game);
        answer(game, R.id.startbutton);
        game.findViewById(R.id.nextDareButton).performClick();
        EndScreen end = follow(game, EndScreen.class);

        assertEquals("Eve wins!", text(end, R.id.winnertext));
        assertEquals(GameStart.points[0] + " pt", text(end, R.id.player1pts));
        assertEquals("Eve", text(end, R.id.player2lbl));
        // Closes the dialog shown on arrival at the end screen with its negative button.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        ListView prizes = (ListView) end.findViewById(R.id.listview);
        assertEquals(6, prizes.getAdapter().getCount());
        // Six prizes are listed, each naming Adam, who lost.
        assertTrue(prizes.getAdapter().getItem(0).toString().startsWith("Adam "));

        shadowOf(prizes).performItemClick(0);
        PrizeScreen prize = follow(end, PrizeScreen.class);
        assertEquals(prizes.getAdapter().getItem(0), text(prize, R.id.dare));
        // The prize countdown starts at 9:59, and 61 seconds later it reads 8:58.
        assertEquals("9:", text(prize, R.id.timer));
        assertEquals("59", text(prize, R.id.timersec));
        idle(61000);
        assertEquals("8:", text(prize, R.id.timer));
        assertEquals("58", text(prize, R.id.timersec));
        // Clearing first limits the list to sounds played in the last minutes: one tick-tock once
        // the timer reaches 0:, then the time-up sound a minute later.
        sounds.clear();
        idle(8 * 60 * 1000);
        assertEquals("0:", text(prize, R.id.timer));
        assertEquals(java.util.Arrays.asList(sound(R.raw.ticktock)), sounds);
        idle(60000);
        assertEquals(java.util.Arrays.asList(sound(R.raw.ticktock), sound(R.raw.timeup)), sounds);
        clickText(prize, "Main Menu");
        // Main Menu drops the timer and finishes the prize screen before starting the menu.
        assertNull(prize.waitTimer);
        assertTrue(prize.isFinishing());
        follow(prize, MainMenuActivity.class);

        // leaving by the back button stops the countdown too
        shadowOf(prizes).performItemClick(0);
        org.robolectric.android.controller.ActivityController<PrizeScreen> left =
                org.robolectric.Robolectric.buildActivity(PrizeScreen.class, shadowOf(end).getNextStartedActivity()).setup();
        left.get().onBackPressed();
        // The screen left by back is destroyed, and ten more minutes play no sound, so its
        // countdown has stopped.
        left.pause().stop().destroy();
        sounds.clear();
        idle(10 * 60 * 1000);
        assertTrue(sounds.isEmpty());
    }

    @Test
    public void tieGivesThePrizesToPlayerTwo() {
        startApp();
        // Equal points of 3 each, sent straight to the end screen without playing a game.
        android.content.Intent scores = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), EndScreen.class)
                .putExtra("player1name", "Adam").putExtra("player2name", "Eve")
                .putExtra("player1pts", 3).putExtra("player2pts", 3);
        EndScreen end = org.robolectric.Robolectric.buildActivity(EndScreen.class, scores).setup().get();
        assertEquals("Tie!", text(end, R.id.winnertext));
        assertTrue(((ListView) end.findViewById(R.id.listview)).getAdapter().getItem(0).toString().startsWith("Eve "));
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The dialog's positive button opens the store page for the app's own package, as
        // AppRater's Rate button does.
        assertEquals("market://details?id=com.valreto.ca", shadowOf(end).getNextStartedActivity().getDataString());
    }
}
