/*
 * Lists the dares of one round from darelibrary.csv in the app files directory, lets the user step
 * the round between 1 and 5, and opens EditDare to add or change a dare. The whole file is read
 * into list once in onCreate. listDares filters that list by the current round for display. A
 * tapped or long-pressed list position is mapped back to a row of list by adding the index of the
 * round's first row. Deleting removes that row and rewrites the file, and after EditDare returns
 * the activity is recreated so the file is read again.
 */
package com.valreto.ca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DareManager extends Activity {

    public static int item = 1;
    /**
     * Round being shown; it is static, so it survives recreate() and the same round is still on
     * screen after returning from the editor.
     */
    public static int roundRef = 1;

    List<String[]> list = new ArrayList<String[]>();
    /**
     * Visible position of the last long-pressed item, set by the long-click listener and read by
     * updateCsv once the user confirms.
     */
    public static int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_dare_manager);
        FontHelper.applyFont(this, findViewById(R.id.dare_manager_root), "fonts/Raleway-SemiBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.winnertext), "fonts/Pacifico.ttf");
        // readCsv must run before listDares, which filters list.
        readCsv();
        listDares();
        ListView dareList = (ListView) findViewById(R.id.listview);
        dareList.setLongClickable(true);
        dareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent editIntent = new Intent(v.getContext(), EditDare.class);
                // Index of the first row whose column 1 contains the current round. Adding the
                // tapped position to it assumes a round's rows sit together, which EditDare keeps
                // by sorting on column 1. Example: rows 4 to 6 hold round 2 and roundRef is 2, so
                // adder is 4 and tapping the second item (position 1) opens row 5. If no row
                // matches, adder stays 0.
                int adder = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i)[1].contains(Integer.toString(roundRef))) {
                        adder = i;
                        break;
                    }
                }
                editIntent.putExtra("dareref", position + adder);
                // Request code 1; onActivityResult recreates the activity whatever result comes
                // back.
                startActivityForResult(editIntent, 1);

            }
        });
        dareList.setOnItemLongClickListener (new AdapterView.OnItemLongClickListener () {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int pos, long id) {
                // Stored in the static field because the dialog's Yes handler runs later and gets
                // no position.
                position = pos;
                deleteRequest();
                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }
        });
    }

    public void deleteRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to delete this dare?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only Yes deletes; No just closes the dialog, and since the dialog is not
                        // cancelable it cannot be dismissed any other way.
                        updateCsv();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void updateCsv() {

        // Same first-row-of-round offset as the click handler, so the long-pressed position maps
        // to the same row of list.
        int adder = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)[1].contains(Integer.toString(roundRef))) {
                adder = i;
                break;
            }
        }
        list.remove(position+adder);
        try {
            // The file is rewritten with every remaining row, header included; a write failure is
            // only logged and the toast below still shows.
            writeCsv();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Context context = getApplicationContext();
        CharSequence text = "Dare was successfully deleted.";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        // Refreshes the screen from the in-memory rows; the file is not read again.
        listDares();
    }

    public void writeCsv() throws IOException {
        // FileWriter truncates the file, so list must hold the whole library and not just the
        // shown round.
        CSVWriter writer = new CSVWriter(new FileWriter(getFilesDir() + File.separator + "darelibrary.csv"));
        writer.writeAll(list);
        writer.close();
    }

    public void recreate() {
        // Platform recreate exists from Honeycomb on; older versions restart the activity with its
        // own intent and close this instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.recreate();
        }
        else {
            startActivity(getIntent());
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Recreating reruns onCreate, which rereads the file that EditDare may have changed.
       recreate();
    }

    public void listDares() {
        ArrayList<String> listnew = new ArrayList<String>();
        // ref counts every row, so each label shows the row's index in list rather than its place
        // among the shown items; for example, rows 4 and 5 of round 2 appear as "4. ..." and "5.
        // ...".
        int ref = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)[1].contains(Integer.toString(roundRef))) {
                // Column 3 holds the dare text.
                listnew.add(Integer.toString(ref) + ". " + list.get(i)[3]);

            }
            ref++;

        }

        ListView dareList = (ListView) findViewById(R.id.listview);
        CustomListAdapter listAdapter = new CustomListAdapter(this, R.layout.custom_list,
                listnew);
        dareList.setAdapter(listAdapter);
        TextView roundId = (TextView) findViewById(R.id.roundid);
        roundId.setText(Integer.toString(roundRef));
    }

    public void readCsv() {
        CSVReader reader;
        try {
            reader = new CSVReader(new InputStreamReader(new FileInputStream(getFilesDir() + File.separator + "darelibrary.csv")));
            String[] line;
            // Rows are appended in file order, header first. On an IOException, list keeps
            // whatever was read so far and the screen lists that.
            while ((line = reader.readNext()) != null) {
                list.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void minisPressed(View v) {
        if (roundRef > 1) {
            roundRef--;
            TextView roundId = (TextView) findViewById(R.id.roundid);
            roundId.setText(Integer.toString(roundRef));
            listDares();
        }
    }

    public void plusPressed(View v) {
        // Rounds are limited to 1 to 5 here, and EditDare uses the same limits.
        if (roundRef < 5) {
            roundRef++;
            TextView roundId = (TextView) findViewById(R.id.roundid);
            roundId.setText(Integer.toString(roundRef));
            listDares();
        }
    }

    public void addDare(View v) {
        Intent editIntent = new Intent(v.getContext(), EditDare.class);
        // 9999 tells EditDare to leave the fields at their defaults and append a new row instead
        // of replacing one.
        editIntent.putExtra("dareref", 9999);
        startActivityForResult(editIntent, 1);
    }

}
