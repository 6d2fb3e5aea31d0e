/*
 * Runs one two-player game session of dares, true/false trivia and a points shop, reading player
 * names and settings from the launching intent and dare, category and trivia rows from CSV files.
 * Game state lives in static fields that onCreate resets, and the phase value dareTriviaToggle
 * decides what fetchNewDare shows next: trivia, a dare, the shop or the end screen. Button
 * handlers change points and phase, then call paired animate*In and animate*Out methods, with
 * Handler delays so each panel enters after the previous one has left. getRandomDare draws only
 * from the current round's slice of dare rows, and togglePlayer advances the turn, the round and
 * that slice.
 */
package com.valreto.ca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Static fields keep their values across instances of this activity within one process, which is
 * why onCreate reassigns every per-game counter before the first turn is shown.
 */
public class GameStart extends Activity {

    /**
     * PlayerId and OpPlayerId index the two-element arrays player, points, clothesremoved and
     * clotheson; togglePlayer sets them as a pair, so one is 0 and the other 1 once it has run.
     */
    public static int PlayerId = 1;
    public static int OpPlayerId = 0;
    /**
     * RoundId starts at 1 and is compared with column 1 of the dare rows by getRandomDare, so it
     * selects which slice of the dare list is drawn from.
     */
    public static int RoundId = 1;
    /**
     * DareId counts calls to togglePlayer within the current round; it runs 1 to RoundLength and
     * wraps to 1 when the round advances.
     */
    public static int DareId = 0;
    public static int RoundLength = 10;
    /**
     * min is the first row index of the current round's slice; starting at 1 means getRandomDare
     * never draws row 0.
     */
    public static int min = 1;
    public static int flash = 0;
    /**
     * clothesremoved counts Clothing dares per player; once a player's count reaches clotheson,
     * updateDare stops offering Clothing rows to that player, and the shop can lower it again.
     */
    public static int[] clothesremoved = {0, 0};
    public static int randomNum = 1;
    /**
     * dareTriviaToggle holds the phase that the next-button handler acts on; 3 means the next
     * press ends the game, and the meaning of 0, 1 and 2 depends on which modes are enabled (see
     * fetchNewDare).
     */
    public static int dareTriviaToggle = 0;
    /**
     * hisher and himher are indexed by player index, so index 0 gives "his" and "he" and index 1
     * gives "her" and "she"; updateDare reads them with OpPlayerId.
     */
    public static String[] hisher = {"his", "her"};
    public static String[] himher = {"he", "she"};
    /**
     * Scores are plain ints with no lower bound: rejected dares, wrong trivia answers and shop
     * purchases subtract, so a score can go below zero.
     */
    public static int[] points = {0, 0};
    public static String[] player = {"", ""};
    public static int p1clothes = 0;
    public static int p2clothes = 0;
    public static int[] clotheson = {0, 0};
    public CountDownTimer waitTimer;
    /**
     * max is the exclusive end of the current round's slice; getRandomDare recomputes it on each
     * call and togglePlayer copies it into min when a round ends.
     */
    public static int NumberRounds;
    public static int max;
    public boolean daresEnabled;
    public boolean triviaEnabled;
    public boolean advantagesEnabled;

    /**
     * Dare rows as used below: column 1 round number, 2 category, 3 text with %x, %y and %z
     * placeholders, 4 a player filter, 5 timer seconds or empty, 6 points, and 7 set to "1" once
     * performed.
     */
    List<String[]> list = new ArrayList<String[]>();
    /**
     * Category rows: column 0 is the category name matched against dare column 2, and column 1 is
     * checked for "Off" by updateDare.
     */
    List<String[]> categories = new ArrayList<String[]>();
    /**
     * Trivia rows: column 0 is the statement, 1 is "1" or "0" for the answer, 2 is explanation
     * text shown with the result, and 3 is set to "1" by updateTrivia.
     */
    List<String[]> trivia = new ArrayList<String[]>();
    /**
     * randomNum2 is the trivia row on screen; trueButtonPressed and falseButtonPressed read it, so
     * updateTrivia must run before the true and false buttons are enabled.
     */
    public int randomNum2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Fullscreen, portrait
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setContentView comes after requestWindowFeature because Android requires window features
        // to be requested before any content is added.
        setContentView(R.layout.activity_game_start);

        //Set font to app
        FontHelper.applyFont(this, findViewById(R.id.activity_game_start_root), "fonts/Raleway-SemiBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.timerContainer), "fonts/Clock.ttf");
        FontHelper.applyFont(this, findViewById(R.id.catlabel), "fonts/Raleway-ExtraBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.triviatext), "fonts/Raleway-ExtraBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.startbutton), "fonts/Raleway-Bold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.rejectbutton), "fonts/Raleway-Bold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.headershoptext), "fonts/Raleway-ExtraBold.ttf");

        //Get names of players and game settings
        Bundle gamebundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null otherwise; missing
        // int keys read as 0 and missing booleans as false, so with no mode flag set neither
        // opening branch below shows anything.
        player[0] = gamebundle.getString("player1name");
        player[1] = gamebundle.getString("player2name");
        RoundLength = gamebundle.getInt("RoundLength");
        NumberRounds = gamebundle.getInt("NumberRounds");
        p1clothes = gamebundle.getInt("player1clothes");
        p2clothes = gamebundle.getInt("player2clothes");
        daresEnabled = gamebundle.getBoolean("daresEnabled");
        triviaEnabled = gamebundle.getBoolean("triviaEnabled");
        advantagesEnabled = gamebundle.getBoolean("advantagesEnabled");

        //Initialise Activity
        TextView Player1 = (TextView)findViewById(R.id.player1);
        Player1.setText(player[0]);
        TextView Player2 = (TextView)findViewById(R.id.player2);
        Player2.setText(player[1]);

        RelativeLayout rejectContainer = (RelativeLayout)findViewById(R.id.rejectContainer);
        RelativeLayout startContainer = (RelativeLayout)findViewById(R.id.startContainer);
        RelativeLayout dareContainer = (RelativeLayout)findViewById(R.id.darecontainer);
        TextView dareContent = (TextView)findViewById(R.id.darecontent);
        FrameLayout header = (FrameLayout)findViewById(R.id.header);
        FrameLayout headertrivia = (FrameLayout)findViewById(R.id.headertrivia);
        RelativeLayout header3d = (RelativeLayout)findViewById(R.id.header3d);
        RelativeLayout header3dtrivia = (RelativeLayout)findViewById(R.id.header3dtrivia);
        RelativeLayout timerContainer = (RelativeLayout)findViewById(R.id.timerContainer);
        Button shop1button = (Button)findViewById(R.id.shop1button);
        Button shop2button = (Button)findViewById(R.id.shop2button);
        Button shop3button = (Button)findViewById(R.id.shop3button);
        TextView shop1price = (TextView)findViewById(R.id.shop1price);
        TextView shop2price = (TextView)findViewById(R.id.shop2price);
        TextView shop3price = (TextView)findViewById(R.id.shop3price);

        // Every game panel starts hidden; each one later appears only through its matching
        // animate*In method.
        timerContainer.setVisibility(View.INVISIBLE);
        rejectContainer.setVisibility(View.INVISIBLE);
        startContainer.setVisibility(View.INVISIBLE);
        dareContainer.setVisibility(View.INVISIBLE);
        dareContent.setVisibility(View.INVISIBLE);
        header.setVisibility(View.INVISIBLE);
        header3d.setVisibility(View.INVISIBLE);
        headertrivia.setVisibility(View.INVISIBLE);
        header3dtrivia.setVisibility(View.INVISIBLE);
        shop1button.setVisibility(View.INVISIBLE);
        shop2button.setVisibility(View.INVISIBLE);
        shop3button.setVisibility(View.INVISIBLE);
        shop1price.setVisibility(View.INVISIBLE);
        shop2price.setVisibility(View.INVISIBLE);
        shop3price.setVisibility(View.INVISIBLE);

        //Collapse shop items to 10dp
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels with rounding, for example density 2.75 gives 27.5 + 0.5 = 28
        // px; the collapsed shop items take little room until animateShopIn expands them to 50 dp.
        int pixels = (int) (10 * scale + 0.5f);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)shop1button.getLayoutParams();
        params1.height = pixels;
        shop1button.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)shop2button.getLayoutParams();
        params2.height = pixels;
        shop2button.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)shop3button.getLayoutParams();
        params3.height = pixels;
        shop3button.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)shop1price.getLayoutParams();
        params4.height = pixels;
        shop1price.setLayoutParams(params4);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)shop2price.getLayoutParams();
        params5.height = pixels;
        shop2price.setLayoutParams(params5);
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)shop3price.getLayoutParams();
        params6.height = pixels;
        shop3price.setLayoutParams(params6);

        //Initialise reset variables
        PlayerId = 1;
        RoundId = 1;
        DareId = 0;
        min = 1;
        flash = 0;
        randomNum = 1;
        dareTriviaToggle = 0;
        points[0] = 0;
        points[1] = 0;
        clothesremoved[0] = 0;
        clothesremoved[1] = 0;
        // clotheson holds each player's limit from the intent, which updateDare compares with
        // clothesremoved to decide whether Clothing dares are still offered.
        clotheson[0] = p1clothes;
        clotheson[1] = p2clothes;

        //Populate dare
        readCsv();
        // All three lists must be loaded before the first updateDare or updateTrivia below, since
        // those index into them directly.
        getCategories();
        getTrivia();

        //First shake, then dare
        shakeAnimation();

        //First Dare or Trivia
        Button startButton = (Button) findViewById(R.id.startbutton);
        // The condition reduces to triviaEnabled, so trivia opens the game whenever it is on.
        // togglePlayer moves PlayerId from 1 to 0, making player[0] take the first turn with
        // DareId 1; the name shows at 500 ms, the panel at 2300 ms and the buttons at 3500 ms.
        if ((triviaEnabled && daresEnabled) || (triviaEnabled && !daresEnabled)) {
            updateTrivia(startButton);
            animateTriviaIn(2300);
            togglePlayer();
            animateNewPlayer(500, PlayerId);
            animateTriviaButtonsIn(3500);
        } else if (!triviaEnabled && daresEnabled) {
            // togglePlayer runs before updateDare here because updateDare filters rows by PlayerId
            // and fills in OpPlayerId's name and pronouns.
            togglePlayer();
            updateDare(startButton);
            animateDareIn(0);
            animateNewPlayer(500, PlayerId);
            animateButtonsIn(1500);
        }

        // In trivia-only play without advantages, each turn's next button names the opponent;
        // OpPlayerId is 1 at this point because togglePlayer has already run once.
        if (triviaEnabled && !daresEnabled && !advantagesEnabled) {
            TextView nextDareButton = (Button)findViewById(R.id.nextDareButton);
            nextDareButton.setText("Continue (" + player[OpPlayerId] + "'s turn)");
        }

    }

    /**
     * Attaches the shake animation to the shake container and plays the matching sound; each new
     * dare or trivia entry calls this.
     */
    public void shakeAnimation() {
        // load the animation
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        View container = findViewById(R.id.shake_container);

        container.setAnimation(animShake);
        shakeSound();
    }

    /**
     * Reads categories.csv from the app's internal files directory, appending every row unchanged.
     * An IOException, including a missing file, is printed and leaves the list with whatever rows
     * were read before it.
     */
    public void getCategories() {
        CSVReader reader;
        String line[];
        try {
            reader = new CSVReader(new InputStreamReader(new FileInputStream(this.getFilesDir() + File.separator + "categories.csv")));
            while ((line = reader.readNext()) != null) {
                categories.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Trivia rows come from the packaged assets rather than the files directory, so they are the
     * same for every game and are reloaded fresh in each onCreate.
     */
    public void getTrivia() {
        CSVReader reader;
        String line[];
        try {
            AssetManager am = this.getAssets();
            reader = new CSVReader(new InputStreamReader(am.open("trivia.csv")));
            while ((line = reader.readNext()) != null) {
                trivia.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before leaving; setCancelable(false) means only the two buttons close the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setMessage("Do you want to quit the game?");

        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                // Cancelling the countdown stops its onFinish from later animating views and
                // playing a sound for an activity that has finished.
                if (waitTimer != null) {
                    waitTimer.cancel();
                    waitTimer = null;
                }
            }
        });

        builder1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Loads the dare library from the files directory into list. Column 7 is later set to "1" in
     * these row arrays, and no method here writes them back to the file, so the marks last only
     * for this activity.
     */
    public void readCsv() {
        CSVReader reader;
        String line[];
        try {
            // Read in dare library to list object and whether dare has been performed
            reader = new CSVReader(new InputStreamReader(new FileInputStream(this.getFilesDir() + File.separator + "darelibrary.csv")));
            while ((line = reader.readNext()) != null) {
                list.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts the points of the dare at the static randomNum, the row updateDare last drew, so
     * this must follow updateDare for the same turn.
     */
    public void rejectDare(View v) {
        points[PlayerId] = points[PlayerId] - Integer.parseInt(list.get(randomNum)[6]); //Subtract number of points of dare
        TextView player1score = (TextView) findViewById(R.id.player1pts);
        player1score.setText(points[0] + " pt");
        TextView player2score = (TextView) findViewById(R.id.player2pts);
        player2score.setText(points[1] + " pt");
        // On the last turn of the last round, the next button is relabelled and phase 3 makes
        // fetchNewDare call endGame.
        if ((RoundId == NumberRounds) && (DareId == RoundLength)) {
            TextView nextDareButton = (Button)findViewById(R.id.nextDareButton);
            nextDareButton.setText("End Game");
            animateButtonsOut();
            animateNextDareIn();
            dareTriviaToggle = 3;
        } else {
            // Sets the phase fetchNewDare acts on next: with all three modes, 2 leads to the shop;
            // with dares and trivia, 1 leads to the other player's trivia; with dares alone the
            // phase is left as it was.
            if (daresEnabled && triviaEnabled && advantagesEnabled) { // If daretrivia is enabled next will be trivia, otherwise next is regular dare
                animateButtonsOut();
                animateNextDareIn();
                dareTriviaToggle = 2;
            } else if (daresEnabled && triviaEnabled) {
                animateButtonsOut();
                animateNextDareIn();
                dareTriviaToggle = 1;
            } else if (daresEnabled) {
                animateButtonsOut();
                animateNextDareIn();
            } else if (triviaEnabled) {
                animateTriviaButtonsOut();
                animateNextDareIn();
            }
        }

        failSound();
    }

    /**
     * Handles the next button. Phase 3 ends the game; otherwise the enabled modes and the phase
     * pick what enters next. Outgoing panels take 2250 ms (fade 0 to 750, collapse 750 to 1500,
     * headers 1500 to 2250), so incoming panels are posted at 2500 or 3000 ms to start after that.
     */
    public void fetchNewDare(final View v) {
        if (dareTriviaToggle == 3) {
            endGame(v);
        } else {
            if (triviaEnabled && daresEnabled && advantagesEnabled) {
                // With all three modes on, the cycle for each player is trivia (phase 0), then
                // dare (phase 2), then shop (phase 1), then trivia for the other player.
                if (dareTriviaToggle == 0) {
                    dareTriviaToggle = 2;

                    clickSound();
                    animateNextDareOut();
                    animateTriviaOut(0);

                    //After 2.5s the dare enters
                    Handler handler2 = new Handler();
                    // Runs 2500 ms after the press; animateDareIn(2000) then starts the header at
                    // about 4500 ms and animateButtonsIn(4000) slides the accept and reject
                    // buttons in at about 6500 ms. No togglePlayer here, so the player who
                    // answered the trivia also takes this dare.
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            shakeAnimation();
                            animateDareIn(2000);
                            animateButtonsIn(4000);
                            updateDare(v);
                            TextView nextDareButton = (Button) findViewById(R.id.nextDareButton);
                            nextDareButton.setText("Continue");
                        }

                    }, 2500);
                } else if (dareTriviaToggle == 1) {
                    // Leaving the shop announces OpPlayerId because PlayerId is not toggled until
                    // the delayed block below runs togglePlayer.
                    animateNextDareOut();
                    clickSound();
                    animateShopOut(0);
                    dareTriviaToggle = 0;
                    animateNewPlayer(1500, OpPlayerId);

                    //After 3s the trivia enters
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            shakeAnimation();
                            animateTriviaIn(2000);
                            animateTriviaButtonsIn(4000);
                            updateTrivia(v);
                            togglePlayer();
                            TextView nextDareButton = (Button) findViewById(R.id.nextDareButton);
                            nextDareButton.setText("Continue");
                        }
                    }, 3000);
                } else if (dareTriviaToggle == 2) {
                    // Leaving the dare leads to the shop; the shop enters at 2500 ms and the next
                    // button at 4000 ms, after the shop header has slid in.
                    animateDareOut(0);
                    animateNextDareOut();
                    clickSound();
                    dareTriviaToggle = 1;

                    //After 2.5s the shop enters
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            animateShopIn(0);
                            TextView nextDareButton = (Button)findViewById(R.id.nextDareButton);
                            // The label names the opponent because the press after the shop passes
                            // the turn to them.
                            nextDareButton.setText("Continue (" + player[OpPlayerId] + "'s turn)");
                        }
                    }, 2500);

                    //After 4s the nextDare button enters
                    Handler handler3 = new Handler();
                    handler3.postDelayed(new Runnable() {
                        public void run() {
                            animateNextDareIn();
                        }
                    }, 4000);
                }
            } else if (triviaEnabled && daresEnabled) {
                // With dares and trivia but no advantages, each player alternates trivia (phase 0)
                // and dare (phase 1), and the turn passes when leaving the dare.
                if (dareTriviaToggle == 0) {
                    dareTriviaToggle = 1;

                    clickSound();
                    animateNextDareOut();
                    animateTriviaOut(0);

                    //After 2.5s the dare enters
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            shakeAnimation();
                            animateDareIn(2000);
                            animateButtonsIn(4000);
                            updateDare(v);
                            TextView nextDareButton = (Button) findViewById(R.id.nextDareButton);
                            nextDareButton.setText("Continue (" + player[OpPlayerId] + "'s turn)");
                        }

                    }, 2500);
                } else if (dareTriviaToggle == 1) {
                    // togglePlayer runs inside the delayed block, after the name of OpPlayerId is
                    // announced, so the announcement and the new turn refer to the same player.
                    animateNextDareOut();
                    animateDareOut(0);
                    clickSound();
                    dareTriviaToggle = 0;
                    animateNewPlayer(1500, OpPlayerId);

                    //After 3s the trivia enters
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            shakeAnimation();
                            animateTriviaIn(2000);
                            animateTriviaButtonsIn(4000);
                            updateTrivia(v);
                            togglePlayer();
                            TextView nextDareButton = (Button) findViewById(R.id.nextDareButton);
                            nextDareButton.setText("Continue");
                        }
                    }, 3000);
                }
            } else if (daresEnabled && advantagesEnabled) {
                // With dares and advantages, phase 1 means the shop is showing; togglePlayer runs
                // at once here, so the announcement uses PlayerId, which is already the new
                // player.
                if (dareTriviaToggle == 1) {
                    dareTriviaToggle = 0;
                    togglePlayer();
                    clickSound();
                    animateNextDareOut();
                    animateShopOut(0);
                    animateNewPlayer(1500, PlayerId);

                    //After 3s the dare enters
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            shakeAnimation();
                            animateDareIn(2000);
                            animateButtonsIn(4000);
                            updateDare(v);
                            TextView nextDareButton = (Button) findViewById(R.id.nextDareButton);
                            nextDareButton.setText("Continue");
                        }
                    }, 3000);
                } else if (dareTriviaToggle == 0) {
                    // Phase 0 here means a dare was just done; the shop follows without changing
                    // player.
                    animateDareOut(0);
                    animateNextDareOut();
                    clickSound();
                    dareTriviaToggle = 1;

                    //After 2.5s the shop enters
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            animateShopIn(0);
                            TextView nextDareButton = (Button)findViewById(R.id.nextDareButton);
                            nextDareButton.setText("Continue (" + player[OpPlayerId] + "'s turn)");
                        }
                    }, 2500);

                    //After 4s the nextDare button enters
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            animateNextDareIn();
                        }
                    }, 4000);
                }
            } else if (daresEnabled) {
                // Dares alone: each press passes the turn. togglePlayer waits inside the 3000 ms
                // block so updateDare, which runs after it, filters for the new player.
                clickSound();
                animateNextDareOut();
                animateDareOut(0);
                animateNewPlayer(1500, OpPlayerId);

                //After 3s the dare enters
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    public void run() {
                        togglePlayer();
                        shakeAnimation();
                        animateDareIn(2000);
                        animateButtonsIn(4000);
                        updateDare(v);
                        TextView nextDareButton = (Button) findViewById(R.id.nextDareButton);
                        nextDareButton.setText("Continue (" + player[OpPlayerId] + "'s turn)");
                    }

                }, 3000);
            } else if (triviaEnabled) {

                // Trivia alone mirrors the dares-only branch, with trivia panels and true and
                // false buttons in place of the dare panels.
                clickSound();
                animateNextDareOut();
                animateTriviaOut(0);
                animateNewPlayer(1500, OpPlayerId);

                //After 3s the trivia enters
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    public void run() {
                        togglePlayer();
                        shakeAnimation();
                        animateTriviaIn(2000);
                        animateTriviaButtonsIn(4000);
                        updateTrivia(v);
                        TextView nextDareButton = (Button) findViewById(R.id.nextDareButton);
                        nextDareButton.setText("Continue (" + player[OpPlayerId] + "'s turn)");
                    }
                }, 3000);
            }
        }
    }

    /**
     * Sends both names and scores to EndScreen. finish runs first but the activity is still valid
     * for the startActivity call that follows.
     */
    public void endGame(View v) {
        Intent endGamePage = new Intent(v.getContext(), EndScreen.class);
        endGamePage.putExtra("player1name", player[0]);
        endGamePage.putExtra("player2name", player[1]);
        endGamePage.putExtra("player1pts", points[0]);
        endGamePage.putExtra("player2pts", points[1]);
        finish();
        startActivity(endGamePage);
    }

    /**
     * The end check here applies only when dares are off, because in mixed modes the game ends on
     * a dare's accept or reject instead.
     */
    public void trueButtonPressed(View v){

        animateTriviaButtonsOut();

        if ((DareId == RoundLength) && (RoundId == NumberRounds) && (!daresEnabled)) {
            dareTriviaToggle = 3;
            TextView nextDareButton = (Button)findViewById(R.id.nextDareButton);
            nextDareButton.setText("End Game");
        }

        // Column 1 holds "1" when the statement is true; a correct press earns 4 points and a
        // wrong one costs 2 and shows the explanation from column 2.
        if (trivia.get(randomNum2)[1].equals("1")) {
            TextView triviaAnswer = (TextView) findViewById(R.id.triviaanswer);
            triviaAnswer.setText("You are correct! (+4pt)");
            points[PlayerId] += 4;
            timeUpSound();
        } else {
            TextView triviaAnswer = (TextView) findViewById(R.id.triviaanswer);
            triviaAnswer.setText("You are wrong! " + trivia.get(randomNum2)[2] + "(-2pt)");
            points[PlayerId] -= 2;
            failSound();
        }

        // The fade-out is built here so the delayed block can reuse it; the answer shows for 3000
        // ms before it fades and the next button enters.
        Animation animationFadeIn = new AlphaAnimation(0, 1);
        animationFadeIn.setInterpolator(new AccelerateInterpolator());
        animationFadeIn.setDuration(750);

        final Animation animationFadeOut = new AlphaAnimation(1, 0);
        animationFadeOut.setInterpolator(new DecelerateInterpolator());
        animationFadeOut.setDuration(750);

        TextView triviaAnswer = (TextView) findViewById(R.id.triviaanswer);
        triviaAnswer.startAnimation(animationFadeIn);
        triviaAnswer.setVisibility(View.VISIBLE);

        //After 3s the answer fades out and the nextDare button enters
        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            public void run() {
                TextView triviaAnswer = (TextView) findViewById(R.id.triviaanswer);
                triviaAnswer.startAnimation(animationFadeOut);
                triviaAnswer.setVisibility(View.INVISIBLE);
                animateNextDareIn();
            }
        }, 3000);

        // Both score labels are redrawn because either player's points may have changed.
        TextView player1score = (TextView) findViewById(R.id.player1pts);
        player1score.setText(points[0] + " pt");
        TextView player2score = (TextView) findViewById(R.id.player2pts);
        player2score.setText(points[1] + " pt");
    }

    /**
     * Mirrors trueButtonPressed, with "0" in column 1 counting as correct; here the explanation is
     * shown on a correct answer rather than a wrong one.
     */
    public void falseButtonPressed(View v){

        animateTriviaButtonsOut();

        if ((DareId == RoundLength) && (RoundId == NumberRounds) && (!daresEnabled)) {
            dareTriviaToggle = 3;
            TextView nextDareButton = (Button)findViewById(R.id.nextDareButton);
            nextDareButton.setText("End Game");
        }

        if (trivia.get(randomNum2)[1].equals("0")) {
            TextView triviaAnswer = (TextView) findViewById(R.id.triviaanswer);
            triviaAnswer.setText("You are correct! " + trivia.get(randomNum2)[2] + " (+4pt)");
            points[PlayerId] += 4;
            timeUpSound();
        } else {
            TextView triviaAnswer = (TextView) findViewById(R.id.triviaanswer);
            triviaAnswer.setText("You are wrong! (-2pt)");
            points[PlayerId] -= 2;
            failSound();
        }

        Animation animationFadeIn = new AlphaAnimation(0, 1);
        animationFadeIn.setInterpolator(new AccelerateInterpolator());
        animationFadeIn.setDuration(750);

        final Animation animationFadeOut = new AlphaAnimation(1, 0);
        animationFadeOut.setInterpolator(new DecelerateInterpolator());
        animationFadeOut.setDuration(750);


        TextView triviaAnswer = (TextView) findViewById(R.id.triviaanswer);
        triviaAnswer.startAnimation(animationFadeIn);
        triviaAnswer.setVisibility(View.VISIBLE);

        //After 3s the answer fades out and the nextDare button enters
        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            public void run() {
                TextView triviaAnswer = (TextView) findViewById(R.id.triviaanswer);
                triviaAnswer.startAnimation(animationFadeOut);
                triviaAnswer.setVisibility(View.INVISIBLE);
                animateNextDareIn();
            }
        }, 3000);

        TextView player1score = (TextView) findViewById(R.id.player1pts);
        player1score.setText(points[0] + " pt");
        TextView player2score = (TextView) findViewById(R.id.player2pts);
        player2score.setText(points[1] + " pt");
    }

    /**
     * Shows "<name>'s turn" for player index pid. The text fades in over 750 ms after delay and
     * fades out at delay + 2500, so with delay 1500 it appears from 1500 to 2250 ms and leaves
     * from 4000 ms. pid is passed because some callers announce before togglePlayer.
     */
    public void animateNewPlayer(final int delay, final int pid) {
        Animation animationFadeIn = new AlphaAnimation(0, 1);
        animationFadeIn.setInterpolator(new AccelerateInterpolator());
        animationFadeIn.setDuration(750);
        animationFadeIn.setStartOffset(delay);

        final Animation animationFadeOut = new AlphaAnimation(1, 0);
        animationFadeOut.setInterpolator(new DecelerateInterpolator());
        animationFadeOut.setDuration(750);

        final TextView newplayertext = (TextView) findViewById(R.id.newplayertext);
        newplayertext.startAnimation(animationFadeIn);
        newplayertext.setVisibility(View.VISIBLE);
        newplayertext.setText(player[pid] + "'s turn");

        //The text fades out 2.5s after the delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                newplayertext.startAnimation(animationFadeOut);
                newplayertext.setVisibility(View.INVISIBLE);
            }
        }, delay+2500);
    }

    /**
     * doDare awards the points and starts any timer; the end check then relabels the next button,
     * which enters when the timer ends or at once for untimed dares.
     */
    public void acceptButtonPressed(View v){
        animateButtonsOut();
        doDare(v);
        if ((DareId == RoundLength) && (RoundId == NumberRounds)) {
            dareTriviaToggle = 3;
            TextView nextDareButton = (Button)findViewById(R.id.nextDareButton);
            nextDareButton.setText("End Game");
        }
    }

    /**
     * Each call counts one turn and switches player, so with RoundLength 10 a round holds ten
     * turns alternating between the players. When DareId reaches 11 the round advances, DareId
     * returns to 1 and min moves to the next slice.
     */
    public void togglePlayer() {
        DareId++;
        if (DareId > RoundLength) {
            Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
            View container = findViewById(R.id.roundref);
            container.setAnimation(animShake);

            RoundId++;
            DareId = 1;
            // max is the exclusive end of the finished round's slice, so it is the first row of
            // the next round. For example, max 11 gives min 11.
            min = max;
        }
        // The progress bar max is set on every call, so a change to RoundLength is reflected from
        // the next turn.
        ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setMax(RoundLength);
        progressbar.setProgress(DareId);
        // The active player's container gets the red border and filled background and their score
        // turns white, while the other player's panel is cleared.
        if (PlayerId == 0) {
            PlayerId = 1;
            OpPlayerId = 0;
            findViewById(R.id.player2Container).setBackgroundResource(R.drawable.redborder);
            findViewById(R.id.player2Container2).setBackgroundColor(Color.parseColor("#d43461"));
            findViewById(R.id.player1Container).setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.player1Container2).setBackgroundColor(Color.TRANSPARENT);
            TextView label = (TextView) findViewById(R.id.player2pts);
            label.setTextColor(Color.WHITE);
            TextView label1 = (TextView) findViewById(R.id.player1pts);
            label1.setTextColor(Color.parseColor("#d43461"));
        } else if (PlayerId == 1) {
            PlayerId = 0;
            OpPlayerId = 1;
            findViewById(R.id.player1Container).setBackgroundResource(R.drawable.redborder);
            findViewById(R.id.player1Container2).setBackgroundColor(Color.parseColor("#d43461"));
            findViewById(R.id.player2Container).setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.player2Container2).setBackgroundColor(Color.TRANSPARENT);
            TextView label1 = (TextView) findViewById(R.id.player1pts);
            label1.setTextColor(Color.WHITE);
            TextView label = (TextView) findViewById(R.id.player2pts);
            label.setTextColor(Color.parseColor("#d43461"));
        }
        // The round and dare labels are rewritten on every call, so they stay in step with the
        // counters changed above.
        TextView roundRef = (TextView) findViewById(R.id.roundref);
        roundRef.setText("Round " + Integer.toString(RoundId) + " of " + Integer.toString(NumberRounds));
        TextView dareRef = (TextView) findViewById(R.id.dareref);
        dareRef.setText("Dare " + Integer.toString(DareId) + " of " + Integer.toString(RoundLength));
    }

    /**
     * The list must be non-empty, since nextInt needs a positive bound. The chosen row's column 3
     * is set to "1" and its statement is shown in the same text view that dares use.
     */
    public void updateTrivia(View v) {
        TextView dareContent = (TextView) findViewById(R.id.darecontent);
        Random rand = new Random();
        randomNum2 = rand.nextInt(trivia.size());

        // Keep getting trivia question until the question wasn't asked before
        while (trivia.get(randomNum2)[3] == "1") {
            randomNum2 = rand.nextInt(trivia.size());
        }
        trivia.get(randomNum2)[3] = "1";
        dareContent.setText(trivia.get(randomNum2)[0]);
    }

    public void updateDare(View v) {

        // getRandomDare also stores its result in the static randomNum, so this local and the
        // field hold the same row once the loops below finish; doDare, rejectDare and skipTimer
        // read the field.
        int randomNum = getRandomDare();

        // Get categories in 1D array
        List<String> categoriesonly = new ArrayList<String>();
        // Builds a list of category names so indexOf can find the settings row for a dare's
        // category in column 2.
        for (int i = 0; i < categories.size(); i++) {
            categoriesonly.add(categories.get(i)[0]);
        }

        // Filter based on categories, gender and previously asked
        while (((list.get(randomNum)[4].contains("Male")) && (PlayerId == 1))
                || (list.get(randomNum)[7].contains("1"))
                || ((!categoriesonly.contains(list.get(randomNum)[2]) || categories.get(categoriesonly.indexOf(list.get(randomNum)[2]))[1].contains("Off")) && (MainMenuActivity.upgraded))
                || ((clothesremoved[PlayerId] == clotheson[PlayerId]) && (list.get(randomNum)[2].equals("Clothing")))
                ) {
            // Redraws while the row is one player 1 must skip (column 4 contains "Male"), already
            // performed (column 7 has "1"), in a category missing from categories or set Off
            // (checked only when MainMenuActivity.upgraded is true), or Clothing after this
            // player's limit is reached. The slice must hold a passing row or drawing continues.
            randomNum = getRandomDare();
        }

        while (((list.get(randomNum)[4].contains("Female")) && (PlayerId == 0))
                || (list.get(randomNum)[7].contains("1"))
                || ((!categoriesonly.contains(list.get(randomNum)[2]) || categories.get(categoriesonly.indexOf(list.get(randomNum)[2]))[1].contains("Off")) && (MainMenuActivity.upgraded))
                || ((clothesremoved[PlayerId] == clotheson[PlayerId]) && (list.get(randomNum)[2].equals("Clothing")))
                ) {
            // Same checks with "Female" for player 0. contains is case-sensitive, so a "Female"
            // row does not match "Male" in the first loop; a row drawn here is checked only
            // against this loop's conditions.
            randomNum = getRandomDare();
        }

        // The clothing count rises only when column 4 equals "Clothing" exactly.
        if (list.get(randomNum)[4].equals("Clothing")) {
            clothesremoved[PlayerId]++;
        }

        // Placeholders refer to the opponent: %x becomes their name, %y "his" or "her" and %z "he"
        // or "she", so with OpPlayerId 1 they become player[1], "her" and "she".
        String dare = list.get(randomNum)[3];
        dare = dare.replace("%x", player[OpPlayerId]);
        dare = dare.replace("%y", hisher[OpPlayerId]);
        dare = dare.replace("%z", himher[OpPlayerId]);
        TextView dareContent = (TextView) findViewById(R.id.darecontent);
        // A timed dare gets its seconds appended, so column 5 "30" gives " (30 sec)"; an empty
        // column 5 leaves the text as is.
        if (!list.get(randomNum)[5].isEmpty()) {
            dareContent.setText(dare + " (" + list.get(randomNum)[5] + " sec)");
        } else {
            dareContent.setText(dare);
        }
        // Column 6 serves as both the star count and the points shown on the buttons, so a 3 shows
        // three stars, "+3 pt" on accept and "-3 pt" on reject.
        displayStars(Integer.parseInt(list.get(randomNum)[6]));
        TextView catLabel = (TextView) findViewById(R.id.catlabel);
        catLabel.setText(list.get(randomNum)[2].toUpperCase());

        TextView buttonOk = (TextView)findViewById(R.id.startbutton);
        buttonOk.setText("Accept" + "\n+" + list.get(randomNum)[6] + " pt");
        Button buttonNo = (Button)findViewById(R.id.rejectbutton);
        buttonNo.setText("Reject" + "\n-" + list.get(randomNum)[6] + " pt");
    }

    public int getRandomDare() {

        // Find out the min and max index for the random output based on round id.
        int i = min;
        // Counts forward from min over rows whose column 1 equals RoundId; rows must be grouped by
        // round in file order, because counting stops at the first row of another round.
        while ((i < list.size()) && (Integer.parseInt(list.get(i)[1]) == RoundId)) {
            i = i + 1;
        }
        max = i;
        Random rand = new Random();
        // The draw covers min to max - 1: with min 1 and rows 1 to 10 in round 1, max is 11 and
        // nextInt(10) + 1 gives 1 to 10. If the row at min is not in this round, max equals min
        // and nextInt throws IllegalArgumentException.
        randomNum = rand.nextInt(max - min) + min; // Get random dare
        return randomNum;
    }

    public void doDare(View v) {

        if (!list.get(randomNum)[5].isEmpty()) {
            animateTimerIn();
            clickSound();

            final TextView timer = (TextView) findViewById(R.id.timeremaining);

            // The timer runs two seconds longer than the dare's own time, so a 30-second dare gets
            // a 32000 ms countdown with one tick per second.
            waitTimer = new CountDownTimer((Integer.parseInt(list.get(randomNum)[5]) + 2) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // On the tick where the whole seconds left equal the dare time plus one, the
                    // dare's own number is shown instead, so a 30-second dare starts at 30 rather
                    // than 31.
                    if (millisUntilFinished / 1000 == Integer.parseInt(list.get(randomNum)[5]) + 1) {
                        timer.setText(list.get(randomNum)[5]);
                    } else {
                        timer.setText("" + millisUntilFinished / 1000);
                    }
                    // The tick-tock sound starts on the tick where five whole seconds remain.
                    if (millisUntilFinished / 1000 == 5) {
                        tickTockSound();
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the timer is hidden and the next button enters.
                    timer.setText("0");
                    animateTimerOut();
                    animateNextDareIn();
                    timeUpSound();
                }
            }.start();
        } else {
            // Untimed dares make the next button available at once.
            timeUpSound();
            animateNextDareIn();
        }

        //Mark dare as performed and award its points
        String[] newLine = list.get(randomNum);
        // Setting column 7 to "1" makes updateDare's filter skip this row for the rest of the
        // game; points are awarded on accept, before any timer has run.
        newLine[7] = "1";
        list.set(randomNum, newLine);
        points[PlayerId] = points[PlayerId] + Integer.parseInt(list.get(randomNum)[6]);
        TextView player1score = (TextView) findViewById(R.id.player1pts);
        player1score.setText(points[0] + " pt");
        TextView player2score = (TextView) findViewById(R.id.player2pts);
        player2score.setText(points[1] + " pt");
    }

    /**
     * Each sound call creates its own MediaPlayer and releases it on completion, so sounds may
     * overlap without sharing a player.
     */
    public void timeUpSound() {
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.timeup);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    public void tickTockSound() {
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.ticktock);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    public void shakeSound() {
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.shake);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    public void failSound() {
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.fail);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * Timeline from delay: the headers slide in from 1100 px to the left, at delay + 750 the
     * container grows from zero height with its pivot at the top, and at delay + 1500 the text
     * fades in. setFillAfter keeps each view at its end position.
     */
    private void animateDareIn(final int delay) {
        Animation slideInLeftHeader = new TranslateAnimation(-1100, 0, 0, 0);
        slideInLeftHeader.setDuration(750);
        slideInLeftHeader.setFillAfter(true);

        Animation slideInLeftHeader3D = new TranslateAnimation(-1100, 0, 0, 0);
        slideInLeftHeader3D.setDuration(750);
        slideInLeftHeader3D.setFillAfter(true);

        Animation slideInTopContainer = new TranslateAnimation(0, 0, 0, 500);
        slideInTopContainer.setDuration(750);
        slideInTopContainer.setFillAfter(true);

        Animation slideOutButtons = new TranslateAnimation(0, 0, 500, 0);
        slideOutButtons.setDuration(750);
        slideOutButtons.setFillAfter(true);

        Animation expandContainerFromTop = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                0f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0f); // Pivot point of Y scaling
        expandContainerFromTop.setDuration(750);
        expandContainerFromTop.setFillAfter(true);

        Animation animationFadeIn = new AlphaAnimation(0, 1);
        animationFadeIn.setInterpolator(new AccelerateInterpolator());
        animationFadeIn.setDuration(750);

        RelativeLayout dareContainer = (RelativeLayout) findViewById(R.id.darecontainer);
        TextView dareContent = (TextView) findViewById(R.id.darecontent);
        final FrameLayout header = (FrameLayout)findViewById(R.id.header);
        RelativeLayout header3d = (RelativeLayout)findViewById(R.id.header3d);
        RelativeLayout rejectContainer = (RelativeLayout)findViewById(R.id.rejectContainer);
        RelativeLayout startContainer = (RelativeLayout)findViewById(R.id.startContainer);

        // Bringing the accept and reject containers to the front keeps them drawn above the dare
        // container that expands under them.
        rejectContainer.bringToFront();
        startContainer.bringToFront();

        slideInLeftHeader.setStartOffset(delay);
        header.startAnimation(slideInLeftHeader);
        slideInLeftHeader3D.setStartOffset(delay);
        header3d.startAnimation(slideInLeftHeader3D);
        expandContainerFromTop.setStartOffset(delay + 750);
        dareContainer.startAnimation(expandContainerFromTop);
        animationFadeIn.setStartOffset(delay + 1500);
        dareContent.startAnimation(animationFadeIn);

        // Views are marked visible straight after their animations start; the start offsets decide
        // when each one appears to enter.
        dareContent.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        header3d.setVisibility(View.VISIBLE);
        dareContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses animateDareIn: text fades from delay, the container collapses upward at delay + 750
     * and the headers slide left at delay + 1500, so with delay 0 the exit ends at 2250 ms.
     */
    private void animateDareOut(int delay) {
        RelativeLayout dareContainer = (RelativeLayout) findViewById(R.id.darecontainer);
        TextView dareContent = (TextView) findViewById(R.id.darecontent);
        FrameLayout header = (FrameLayout)findViewById(R.id.header);
        RelativeLayout header3d = (RelativeLayout)findViewById(R.id.header3d);

        Animation animationFadeOut = new AlphaAnimation(1, 0);
        animationFadeOut.setInterpolator(new DecelerateInterpolator());
        animationFadeOut.setDuration(750);

        Animation slideOutLeftHeader = new TranslateAnimation(0, -1100, 0, 0);
        slideOutLeftHeader.setDuration(750);
        slideOutLeftHeader.setFillAfter(true);

        Animation slideOutLeftHeader3D = new TranslateAnimation(0, -1100, 0, 0);
        slideOutLeftHeader3D.setDuration(750);
        slideOutLeftHeader3D.setFillAfter(true);

        ScaleAnimation animationCollapseContainer = new ScaleAnimation(
                1f, 1f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animationCollapseContainer.setDuration(750);
        animationCollapseContainer.setFillAfter(true);

        animationFadeOut.setStartOffset(delay);
        dareContent.startAnimation(animationFadeOut);
        animationCollapseContainer.setStartOffset(delay + 750);
        dareContainer.startAnimation(animationCollapseContainer);
        slideOutLeftHeader.setStartOffset(delay + 1500);
        slideOutLeftHeader3D.setStartOffset(delay + 1500);
        header.startAnimation(slideOutLeftHeader);
        header3d.startAnimation(slideOutLeftHeader3D);

        // Setting INVISIBLE just after starting the animations still lets them play, because a
        // parent draws a child that has an animation attached; the views stay hidden once it ends.
        header.setVisibility(View.INVISIBLE);
        header3d.setVisibility(View.INVISIBLE);
        dareContent.setVisibility(View.INVISIBLE);
        dareContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Reuses the dare container and 3D header but slides in the shop header, and expands the six
     * shop views from 10 dp to 50 dp so they take their full room.
     */
    private void animateShopIn(final int delay) {
        Animation slideInLeftHeader = new TranslateAnimation(-1100, 0, 0, 0);
        slideInLeftHeader.setDuration(750);
        slideInLeftHeader.setFillAfter(true);

        Animation slideInLeftHeader3D = new TranslateAnimation(-1100, 0, 0, 0);
        slideInLeftHeader3D.setDuration(750);
        slideInLeftHeader3D.setFillAfter(true);

        Animation slideInTopContainer = new TranslateAnimation(0, 0, 0, 500);
        slideInTopContainer.setDuration(750);
        slideInTopContainer.setFillAfter(true);

        Animation slideOutButtons = new TranslateAnimation(0, 0, 500, 0);
        slideOutButtons.setDuration(750);
        slideOutButtons.setFillAfter(true);

        Animation expandContainerFromTop = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                0f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0f); // Pivot point of Y scaling
        expandContainerFromTop.setDuration(750);
        expandContainerFromTop.setFillAfter(true);

        Animation animationFadeIn = new AlphaAnimation(0, 1);
        animationFadeIn.setInterpolator(new AccelerateInterpolator());
        animationFadeIn.setDuration(750);
        animationFadeIn.setStartOffset(2000);

        RelativeLayout dareContainer = (RelativeLayout) findViewById(R.id.darecontainer);
        TextView dareContent = (TextView) findViewById(R.id.darecontent);
        FrameLayout header = (FrameLayout)findViewById(R.id.headershop);
        RelativeLayout header3d = (RelativeLayout)findViewById(R.id.header3d);
        RelativeLayout rejectContainer = (RelativeLayout)findViewById(R.id.rejectContainer);
        RelativeLayout startContainer = (RelativeLayout)findViewById(R.id.startContainer);

        Button shop1button = (Button)findViewById(R.id.shop1button);
        Button shop2button = (Button)findViewById(R.id.shop2button);
        Button shop3button = (Button)findViewById(R.id.shop3button);

        TextView shop1price = (TextView)findViewById(R.id.shop1price);
        TextView shop2price = (TextView)findViewById(R.id.shop2price);
        TextView shop3price = (TextView)findViewById(R.id.shop3price);

        // The shared text view is cleared so the previous dare's text does not show behind the
        // shop items.
        dareContent.setText("");

        // One fade-in object drives all six shop views, so they fade in together.
        shop1button.startAnimation(animationFadeIn);
        shop2button.startAnimation(animationFadeIn);
        shop3button.startAnimation(animationFadeIn);
        shop1price.startAnimation(animationFadeIn);
        shop2price.startAnimation(animationFadeIn);
        shop3price.startAnimation(animationFadeIn);

        //Expand shop items to 50dp
        final float scale = getResources().getDisplayMetrics().density;
        // 50 dp in pixels with rounding, for example density 2 gives 100 px.
        int pixels = (int) (50 * scale + 0.5f);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)shop1button.getLayoutParams();
        params1.height = pixels;
        shop1button.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)shop2button.getLayoutParams();
        params2.height = pixels;
        shop2button.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)shop3button.getLayoutParams();
        params3.height = pixels;
        shop3button.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)shop1price.getLayoutParams();
        params4.height = pixels;
        shop1price.setLayoutParams(params4);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)shop2price.getLayoutParams();
        params5.height = pixels;
        shop2price.setLayoutParams(params5);
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)shop3price.getLayoutParams();
        params6.height = pixels;
        shop3price.setLayoutParams(params6);

        rejectContainer.bringToFront();
        startContainer.bringToFront();

        slideInLeftHeader.setStartOffset(delay);
        header.startAnimation(slideInLeftHeader);
        slideInLeftHeader3D.setStartOffset(delay);
        header3d.startAnimation(slideInLeftHeader3D);
        expandContainerFromTop.setStartOffset(delay + 750);

        dareContainer.startAnimation(expandContainerFromTop);

        animationFadeIn.setStartOffset(delay + 1500);

        // Like animateDareIn, visibility is set at once and the animation offsets control when
        // each part appears.
        dareContent.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        header3d.setVisibility(View.VISIBLE);
        dareContainer.setVisibility(View.VISIBLE);
        shop1button.setVisibility(View.VISIBLE);
        shop2button.setVisibility(View.VISIBLE);
        shop3button.setVisibility(View.VISIBLE);
        shop1price.setVisibility(View.VISIBLE);
        shop2price.setVisibility(View.VISIBLE);
        shop3price.setVisibility(View.VISIBLE);

    }

    /**
     * Reverses animateShopIn with the same timeline as animateDareOut, and returns the shop items
     * to 10 dp once they have left.
     */
    private void animateShopOut(int delay) {
        RelativeLayout dareContainer = (RelativeLayout) findViewById(R.id.darecontainer);
        TextView dareContent = (TextView) findViewById(R.id.darecontent);
        FrameLayout header = (FrameLayout)findViewById(R.id.headershop);
        RelativeLayout header3d = (RelativeLayout)findViewById(R.id.header3d);

        final Button shop1button = (Button)findViewById(R.id.shop1button);
        final Button shop2button = (Button)findViewById(R.id.shop2button);
        final Button shop3button = (Button)findViewById(R.id.shop3button);

        final TextView shop1price = (TextView)findViewById(R.id.shop1price);
        final TextView shop2price = (TextView)findViewById(R.id.shop2price);
        final TextView shop3price = (TextView)findViewById(R.id.shop3price);

        Animation animationFadeOut = new AlphaAnimation(1, 0);
        animationFadeOut.setInterpolator(new DecelerateInterpolator());
        animationFadeOut.setDuration(750);

        Animation slideOutLeftHeader = new TranslateAnimation(0, -1100, 0, 0);
        slideOutLeftHeader.setDuration(750);
        slideOutLeftHeader.setFillAfter(true);

        Animation slideOutLeftHeader3D = new TranslateAnimation(0, -1100, 0, 0);
        slideOutLeftHeader3D.setDuration(750);
        slideOutLeftHeader3D.setFillAfter(true);

        ScaleAnimation animationCollapseContainer = new ScaleAnimation(
                1f, 1f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animationCollapseContainer.setDuration(750);
        animationCollapseContainer.setFillAfter(true);

        animationFadeOut.setStartOffset(delay);
        dareContent.startAnimation(animationFadeOut);
        animationCollapseContainer.setStartOffset(delay + 750);
        dareContainer.startAnimation(animationCollapseContainer);
        slideOutLeftHeader.setStartOffset(delay + 1500);
        slideOutLeftHeader3D.setStartOffset(delay + 1500);
        header.startAnimation(slideOutLeftHeader);
        header3d.startAnimation(slideOutLeftHeader3D);

        // With delay 0 the container finishes collapsing at 1500 ms, so shrinking the items at
        // 2000 ms happens after they are out of view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                //Collapse shop items back to 10dp
                final float scale = getResources().getDisplayMetrics().density;
                int pixels = (int) (10 * scale + 0.5f);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) shop1button.getLayoutParams();
                params1.height = pixels;
                shop1button.setLayoutParams(params1);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) shop2button.getLayoutParams();
                params2.height = pixels;
                shop2button.setLayoutParams(params2);
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) shop3button.getLayoutParams();
                params3.height = pixels;
                shop3button.setLayoutParams(params3);
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) shop1price.getLayoutParams();
                params4.height = pixels;
                shop1price.setLayoutParams(params4);
                RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) shop2price.getLayoutParams();
                params5.height = pixels;
                shop2price.setLayoutParams(params5);
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) shop3price.getLayoutParams();
                params6.height = pixels;
                shop3price.setLayoutParams(params6);
            }
        }, 2000);

        // The six shop views share the fade-out object, so they fade together from the start,
        // before the container collapses.
        shop1button.startAnimation(animationFadeOut);
        shop2button.startAnimation(animationFadeOut);
        shop3button.startAnimation(animationFadeOut);
        shop1price.startAnimation(animationFadeOut);
        shop2price.startAnimation(animationFadeOut);
        shop3price.startAnimation(animationFadeOut);

        header.setVisibility(View.INVISIBLE);
        header3d.setVisibility(View.INVISIBLE);
        dareContent.setVisibility(View.INVISIBLE);
        dareContainer.setVisibility(View.INVISIBLE);
        shop1button.setVisibility(View.INVISIBLE);
        shop2button.setVisibility(View.INVISIBLE);
        shop3button.setVisibility(View.INVISIBLE);
        shop1price.setVisibility(View.INVISIBLE);
        shop2price.setVisibility(View.INVISIBLE);
        shop3price.setVisibility(View.INVISIBLE);
    }

    /**
     * Trivia mirrors animateDareIn but enters from 1100 px to the right, with its own headers and
     * the true and false containers brought to the front.
     */
    private void animateTriviaIn(final int delay) {
        // Define animation
        Animation slideInRightHeader = new TranslateAnimation(1100, 0, 0, 0);
        slideInRightHeader.setDuration(750);
        slideInRightHeader.setFillAfter(true);

        Animation slideInRightHeader3D = new TranslateAnimation(1100, 0, 0, 0);
        slideInRightHeader3D.setDuration(750);
        slideInRightHeader3D.setFillAfter(true);

        Animation slideInTopContainer = new TranslateAnimation(0, 0, 0, 500);
        slideInTopContainer.setDuration(750);
        slideInTopContainer.setFillAfter(true);

        Animation slideOutButtons = new TranslateAnimation(0, 0, 500, 0);
        slideOutButtons.setDuration(750);
        slideOutButtons.setFillAfter(true);

        Animation expandContainerFromTop = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                0f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0f); // Pivot point of Y scaling
        expandContainerFromTop.setDuration(750);
        expandContainerFromTop.setFillAfter(true);

        Animation animationFadeIn = new AlphaAnimation(0, 1);
        animationFadeIn.setInterpolator(new AccelerateInterpolator());
        animationFadeIn.setDuration(750);

        RelativeLayout dareContainer = (RelativeLayout) findViewById(R.id.darecontainer);
        TextView dareContent = (TextView) findViewById(R.id.darecontent);
        FrameLayout headertrivia = (FrameLayout)findViewById(R.id.headertrivia);
        RelativeLayout header3dtrivia = (RelativeLayout)findViewById(R.id.header3dtrivia);
        RelativeLayout falseContainer = (RelativeLayout)findViewById(R.id.falseContainer);
        RelativeLayout trueContainer = (RelativeLayout)findViewById(R.id.trueContainer);

        falseContainer.bringToFront();
        trueContainer.bringToFront();

        slideInRightHeader.setStartOffset(delay);
        headertrivia.startAnimation(slideInRightHeader);
        slideInRightHeader3D.setStartOffset(delay);
        header3dtrivia.startAnimation(slideInRightHeader3D);
        expandContainerFromTop.setStartOffset(delay + 750);
        dareContainer.startAnimation(expandContainerFromTop);
        animationFadeIn.setStartOffset(delay + 1500);
        dareContent.startAnimation(animationFadeIn);

        dareContent.setVisibility(View.VISIBLE);
        headertrivia.setVisibility(View.VISIBLE);
        header3dtrivia.setVisibility(View.VISIBLE);
        dareContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors animateDareOut, sliding the trivia headers out to the right so they leave the way
     * they came in.
     */
    private void animateTriviaOut(int delay) {
        RelativeLayout dareContainer = (RelativeLayout) findViewById(R.id.darecontainer);
        TextView dareContent = (TextView) findViewById(R.id.darecontent);
        FrameLayout headertrivia = (FrameLayout)findViewById(R.id.headertrivia);
        RelativeLayout header3dtrivia = (RelativeLayout)findViewById(R.id.header3dtrivia);

        Animation animationFadeOut = new AlphaAnimation(1, 0);
        animationFadeOut.setInterpolator(new DecelerateInterpolator());
        animationFadeOut.setDuration(750);

        Animation slideOutRightHeader = new TranslateAnimation(0, 1100, 0, 0);
        slideOutRightHeader.setDuration(750);
        slideOutRightHeader.setFillAfter(true);

        Animation slideOutRightHeader3D = new TranslateAnimation(0, 1100, 0, 0);
        slideOutRightHeader3D.setDuration(750);
        slideOutRightHeader3D.setFillAfter(true);

        ScaleAnimation animationCollapseContainer = new ScaleAnimation(
                1f, 1f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animationCollapseContainer.setDuration(750);
        animationCollapseContainer.setFillAfter(true);

        // Fade, collapse and slide offsets match animateDareOut, so the exit takes 2250 ms from
        // delay.
        animationFadeOut.setStartOffset(delay);
        dareContent.startAnimation(animationFadeOut);
        animationCollapseContainer.setStartOffset(delay + 750);
        dareContainer.startAnimation(animationCollapseContainer);
        slideOutRightHeader.setStartOffset(delay + 1500);
        slideOutRightHeader3D.setStartOffset(delay + 1500);
        headertrivia.startAnimation(slideOutRightHeader);
        header3dtrivia.startAnimation(slideOutRightHeader3D);

        headertrivia.setVisibility(View.INVISIBLE);
        header3dtrivia.setVisibility(View.INVISIBLE);
        dareContent.setVisibility(View.INVISIBLE);
        dareContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides reject to the left and accept to the right.
     */
    public void animateButtonsOut() {
        RelativeLayout rejectContainer = (RelativeLayout)findViewById(R.id.rejectContainer);
        RelativeLayout startContainer = (RelativeLayout)findViewById(R.id.startContainer);
        Button Ok = (Button)findViewById(R.id.startbutton);
        Button No = (Button)findViewById(R.id.rejectbutton);

        Animation slideOutRejectButton = new TranslateAnimation(0,-500,0,0);
        slideOutRejectButton.setDuration(750);
        slideOutRejectButton.setFillAfter(true);
        Animation slideOutStartButton = new TranslateAnimation(0,500,0,0);
        slideOutStartButton.setDuration(750);
        slideOutStartButton.setFillAfter(true);

        rejectContainer.startAnimation(slideOutRejectButton);
        startContainer.startAnimation(slideOutStartButton);

        rejectContainer.setVisibility(View.INVISIBLE);
        startContainer.setVisibility(View.INVISIBLE);
        // Disabling the buttons stops a second accept or reject for the same dare while the
        // buttons slide away.
        Ok.setEnabled(false);
        No.setEnabled(false);
    }

    /**
     * Both buttons slide in from 500 px after delay.
     */
    public void animateButtonsIn(int delay) {
        RelativeLayout rejectContainer = (RelativeLayout)findViewById(R.id.rejectContainer);
        RelativeLayout startContainer = (RelativeLayout)findViewById(R.id.startContainer);
        Button Ok = (Button)findViewById(R.id.startbutton);
        Button No = (Button)findViewById(R.id.rejectbutton);
        Button NextDareBtn = (Button)findViewById(R.id.nextDareButton);

        Animation slideInRejectButton = new TranslateAnimation(-500, 0, 0, 0);
        slideInRejectButton.setDuration(750);
        slideInRejectButton.setFillAfter(true);
        slideInRejectButton.setStartOffset(delay);
        Animation slideInStartButton = new TranslateAnimation(500,0,0,0);
        slideInStartButton.setDuration(750);
        slideInStartButton.setFillAfter(true);
        slideInStartButton.setStartOffset(delay);

        rejectContainer.startAnimation(slideInRejectButton);
        startContainer.startAnimation(slideInStartButton);

        rejectContainer.setVisibility(View.VISIBLE);
        startContainer.setVisibility(View.VISIBLE);
        // The next button is disabled while a dare is pending, so the player must accept or reject
        // before moving on.
        NextDareBtn.setEnabled(false);
        Ok.setEnabled(true);
        Ok.bringToFront();
        No.setEnabled(true);
        No.bringToFront();
    }

    /**
     * Same pattern as animateButtonsOut for the trivia answer buttons; disabling them stops a
     * second answer being scored.
     */
    public void animateTriviaButtonsOut() {
        RelativeLayout falseContainer = (RelativeLayout)findViewById(R.id.falseContainer);
        RelativeLayout trueContainer = (RelativeLayout)findViewById(R.id.trueContainer);
        Button trueButton = (Button)findViewById(R.id.truebutton);
        Button falseButton = (Button)findViewById(R.id.falsebutton);

        Animation slideOutFalseContainer = new TranslateAnimation(0,-500,0,0);
        slideOutFalseContainer.setDuration(750);
        slideOutFalseContainer.setFillAfter(true);
        Animation slideOutTrueContainer = new TranslateAnimation(0,500,0,0);
        slideOutTrueContainer.setDuration(750);
        slideOutTrueContainer.setFillAfter(true);

        falseContainer.startAnimation(slideOutFalseContainer);
        trueContainer.startAnimation(slideOutTrueContainer);

        falseContainer.setVisibility(View.INVISIBLE);
        trueContainer.setVisibility(View.INVISIBLE);
        trueButton.setEnabled(false);
        falseButton.setEnabled(false);
    }

    /**
     * Same pattern as animateButtonsIn; the next button is disabled until an answer has been
     * given.
     */
    public void animateTriviaButtonsIn(int delay) {
        RelativeLayout falseContainer = (RelativeLayout)findViewById(R.id.falseContainer);
        RelativeLayout trueContainer = (RelativeLayout)findViewById(R.id.trueContainer);
        Button trueButton = (Button)findViewById(R.id.truebutton);
        Button falseButton = (Button)findViewById(R.id.falsebutton);
        Button nextDareButton = (Button)findViewById(R.id.nextDareButton);

        Animation slideInFalseContainer = new TranslateAnimation(-500, 0, 0, 0);
        slideInFalseContainer.setDuration(750);
        slideInFalseContainer.setFillAfter(true);
        slideInFalseContainer.setStartOffset(delay);
        Animation slideInTrueContainer = new TranslateAnimation(500, 0, 0, 0);
        slideInTrueContainer.setDuration(750);
        slideInTrueContainer.setFillAfter(true);
        slideInTrueContainer.setStartOffset(delay);

        falseContainer.startAnimation(slideInFalseContainer);
        trueContainer.startAnimation(slideInTrueContainer);

        falseContainer.setVisibility(View.VISIBLE);
        trueContainer.setVisibility(View.VISIBLE);
        nextDareButton.setEnabled(false);
        trueButton.setEnabled(true);
        trueButton.bringToFront();
        falseButton.setEnabled(true);
        falseButton.bringToFront();
    }


    /**
     * Slides the next button in from the left with no offset and enables it; callers decide when
     * it is due.
     */
    public void animateNextDareIn() {
        RelativeLayout nextDareContainer = (RelativeLayout)findViewById(R.id.nextDareContainer);
        Button nextDareButton = (Button)findViewById(R.id.nextDareButton);

        Animation slideInNextDareContainer = new TranslateAnimation(-1000,0,0,0);
        slideInNextDareContainer.setDuration(750);
        slideInNextDareContainer.setFillAfter(true);

        nextDareContainer.startAnimation(slideInNextDareContainer);

        nextDareContainer.setVisibility(View.VISIBLE);
        nextDareButton.setEnabled(true);
        // Bringing the container to the front keeps the button above panels that may still be on
        // screen.
        nextDareContainer.bringToFront();
    }

    /**
     * Slides the next button off to the right and disables it at once, so a press during the slide
     * does nothing.
     */
    public void animateNextDareOut() {
        RelativeLayout nextDareContainer = (RelativeLayout)findViewById(R.id.nextDareContainer);
        Button nextDareButton = (Button)findViewById(R.id.nextDareButton);

        Animation slideOutNextDareContainer = new TranslateAnimation(0,1000,0,0);
        slideOutNextDareContainer.setDuration(750);
        slideOutNextDareContainer.setFillAfter(true);

        nextDareContainer.startAnimation(slideOutNextDareContainer);
        nextDareContainer.setVisibility(View.INVISIBLE);
        nextDareButton.setEnabled(false);
    }

    /**
     * The 750 ms offset lets the accept and reject buttons finish sliding out before the timer
     * fades in over 1000 ms.
     */
    private void animateTimerIn() {
        RelativeLayout timerContainer = (RelativeLayout) findViewById(R.id.timerContainer);

        Animation animationFadeIn = new AlphaAnimation(0, 1);
        animationFadeIn.setInterpolator(new AccelerateInterpolator());
        animationFadeIn.setDuration(1000);
        animationFadeIn.setStartOffset(750);

        timerContainer.startAnimation(animationFadeIn);
        timerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the timer out over 1000 ms with no offset.
     */
    private void animateTimerOut() {
        RelativeLayout timerContainer = (RelativeLayout) findViewById(R.id.timerContainer);

        Animation animationFadeOut = new AlphaAnimation(1, 0);
        animationFadeOut.setInterpolator(new DecelerateInterpolator());
        animationFadeOut.setDuration(1000);

        timerContainer.startAnimation(animationFadeOut);
        timerContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Counts the current dare as done without its timer: it marks the row, awards the points and
     * resets the phase to 0.
     */
    public void skipTimer(View v) {
        TextView startButton = (TextView) findViewById(R.id.startbutton);
        startButton.setText("Next Dare");

        clickSound();

        startButton.setEnabled(true);

        // The same column 7 mark doDare sets, so updateDare will not offer this row again.
        String[] newLine = list.get(randomNum);
        newLine[7] = "1";
        list.set(randomNum, newLine);

        Button rejectbutton = (Button) findViewById(R.id.rejectbutton);
        // Uses the platform's slide_out_right animation to hide the reject button.
        Animation slideOut = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        rejectbutton.startAnimation(slideOut);
        rejectbutton.setVisibility(View.INVISIBLE);

        points[PlayerId] = points[PlayerId] + Integer.parseInt(list.get(randomNum)[6]);
        TextView player1score = (TextView) findViewById(R.id.player1pts);
        player1score.setText(points[0] + " pt");
        TextView player2score = (TextView) findViewById(R.id.player2pts);
        player2score.setText(points[1] + " pt");

        dareTriviaToggle = 0;
    }

    /**
     * Same per-call MediaPlayer pattern as the other sound methods.
     */
    public void clickSound() {
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * All seven stars are hidden first so a lower count replaces a higher one. numberStars must be
     * 7 or less, since the loop indexes the seven-element array directly; zero or a negative value
     * leaves every star hidden.
     */
    public void displayStars(int numberStars) {

        ImageView star1 = (ImageView)findViewById(R.id.star1);
        ImageView star2 = (ImageView)findViewById(R.id.star2);
        ImageView star3 = (ImageView)findViewById(R.id.star3);
        ImageView star4 = (ImageView)findViewById(R.id.star4);
        ImageView star5 = (ImageView)findViewById(R.id.star5);
        ImageView star6 = (ImageView)findViewById(R.id.star6);
        ImageView star7 = (ImageView)findViewById(R.id.star7);

        ImageView stararray[] = {star1, star2, star3, star4, star5, star6, star7};

        for (int i = 0; i < 7; i++) {
            stararray[i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < numberStars; i++) {
            stararray[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * The purchase costs 10 points and lowers the current player's clothesremoved by one, which
     * lets updateDare offer Clothing dares to that player again.
     */
    public void onShop1Pressed(View v) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setMessage(player[PlayerId] + ", do you want to pay 10 points to purchase back an item of clothing?");
        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                points[PlayerId] -= 10;
                updatePoints();
                // Nothing checks the balance or the count first, so points and clothesremoved can
                // both go below zero.
                clothesremoved[PlayerId]--;
            }
        });

        builder1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Costs the current player 10 points and lowers the opponent's clothesremoved, so Clothing
     * dares become available to the opponent again.
     */
    public void onShop2Pressed(View v) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setMessage(player[PlayerId] + ", do you want to pay 10 points to purchase an item of clothing of the other player? They must willingly remove this item of clothing from their body and give it to you.");
        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                points[PlayerId] -= 10;
                updatePoints();
                clothesremoved[OpPlayerId]--;
            }
        });

        builder1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Costs 5 points and changes no other game state; only the score labels are refreshed.
     */
    public void onShop3Pressed(View v) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setMessage(player[PlayerId] + ", do you want to pay 5 points to gain control of the lights? This includes house lights, torches or the use of a blindfold.");
        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                points[PlayerId] -= 5;
                updatePoints();
            }
        });

        builder1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Redraws both score labels from points; the shop handlers call it after changing a score.
     */
    public void updatePoints() {
        TextView player1score = (TextView) findViewById(R.id.player1pts);
        player1score.setText(points[0] + " pt");
        TextView player2score = (TextView) findViewById(R.id.player2pts);
        player2score.setText(points[1] + " pt");
    }
}
