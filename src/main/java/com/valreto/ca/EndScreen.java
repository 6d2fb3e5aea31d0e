/*
 * Shows the final scores passed in by intent, names the winner, and lists the round-6 dares from
 * darelibrary.csv with the %x placeholder filled in. The player names and points are kept in
 * static fields so the list and the click listener can use them after onCreate. Tapping a dare
 * maps the visible position back to a row of the library and opens PrizeScreen with the filled-in
 * text and its time.
 */
package com.valreto.ca;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EndScreen extends Activity {
    /**
     * Set from the intent extras in onCreate and read by listDares and the click handler.
     */
    public static String player1name;
    public static String player2name;
    public static int player1pts;
    public static int player2pts;
    List<String[]> list = new ArrayList<String[]>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_end_screen);
        FontHelper.applyFont(this, findViewById(R.id.end_screen_root), "fonts/Raleway-SemiBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.winnertext), "fonts/Pacifico.ttf");

        final TextView player1 = (TextView) findViewById(R.id.p1text);
        final TextView player2 = (TextView) findViewById(R.id.player2lbl);
        final TextView player1score = (TextView) findViewById(R.id.player1pts);
        final TextView player2score = (TextView) findViewById(R.id.label);
        TextView winnertext = (TextView) findViewById(R.id.winnertext);

        // A missing name extra comes back as null, and a missing score extra as 0.
        Bundle extras = getIntent().getExtras();
        player1name = extras.getString("player1name");
        player2name = extras.getString("player2name");
        player1pts = extras.getInt("player1pts");
        player2pts = extras.getInt("player2pts");
        player1.setText(player1name);
        player2.setText(player2name);
        player1score.setText(Integer.toString(player1pts) + " pt");
        player2score.setText(Integer.toString(player2pts) + " pt");
        // The three branches cover every comparison, so winnertext is always set; equal scores
        // show "Tie!".
        if (player1pts < player2pts) {
            winnertext.setText(player2name + " wins!");
        }
        else if (player1pts > player2pts) {
            winnertext.setText(player1name + " wins!");
        }
        else if (player1pts == player2pts) {
            winnertext.setText("Tie!");
        }
        AppRater.showRateDialog(this, null);
        // list must be filled before listDares filters it.
        readCsv();
        listDares();
        ListView dareList = (ListView) findViewById(R.id.listview);
        dareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent finalIntent = new Intent(v.getContext(), PrizeScreen.class);
                    // Index of the first row whose column 1 contains "6". Adding the tapped
                    // position assumes the round-6 rows sit together, as EditDare's sort arranges.
                    // Example: with round-6 rows at 20 and 21, tapping the second item reads row
                    // 21.
                    int adder = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i)[1].contains(Integer.toString(6))) {
                            adder = i;
                            break;
                        }
                    }
                int i;
                // Picks the player with fewer points: player 1 (index 0) only when strictly
                // behind, otherwise player 2, including on a tie.
                if (player1pts < player2pts) {
                    i = 0;
                } else {   i = 1;
                }
                String[] player = {player1name,player2name};
                String dare = list.get(adder+position)[3];
                // Each "%x" in the dare text becomes that player's name.
                dare = dare.replace("%x", player[i]);
                finalIntent.putExtra("dare", dare);
                // Column 5 holds the time, which is parsed as an int for PrizeScreen.
                finalIntent.putExtra("time", Integer.parseInt(list.get(adder+position)[5]));
                startActivity(finalIntent);

            }

        });

    }

    public void listDares() {
        ArrayList<String> listnew = new ArrayList<String>();




            for (int i = 0; i < list.size(); i++) {
                // Uses the same round-6 filter and the same player choice as the click handler, so
                // the shown text matches what PrizeScreen receives.
                if (list.get(i)[1].contains(Integer.toString(6))) {

                    int i2;
                    if (player1pts < player2pts) {
                        i2 = 0;
                    } else {i2 = 1;
                    }
                    String[] player = {player1name,player2name};
                    String dare = list.get(i)[3];
                    dare = dare.replace("%x", player[i2]);
                    listnew.add(dare);


                }


        }

        ListView dareList = (ListView) findViewById(R.id.listview);
        CustomListAdapter listAdapter = new CustomListAdapter(this, R.layout.custom_list,
                listnew);
        dareList.setAdapter(listAdapter);

    }

    /**
     * Appends every row in file order, header first; an IOException is only logged.
     */
    public void readCsv() {
        CSVReader reader;
        try {
            reader = new CSVReader(new InputStreamReader(new FileInputStream(getFilesDir() + File.separator + "darelibrary.csv")));
            String[] line;
            while ((line = reader.readNext()) != null) {
                list.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
