/*
 * Edits one row of darelibrary.csv or builds a new one, then writes the whole file back. onCreate
 * reads the dare library and the category names from categories.csv and fills two spinners. Unless
 * the passed dareref is 9999, it also copies the row's fields into the views and the static
 * counters. The plus and minus handlers change those counters within their bounds and mirror them
 * into the text views. saveDare assembles a row from the views, puts it in place or appends it,
 * re-sorts by round under the header row and rewrites the file before returning to the caller.
 */
package com.valreto.ca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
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
import java.util.Collections;
import java.util.List;

public class EditDare extends Activity {
    /**
     * Index of the row being edited in list, or 9999 for a new dare; read from the intent extra in
     * onCreate.
     */
    public static int dareref;
    /**
     * Counters behind the round, time and points views; the buttons keep round between 1 and 5,
     * time at 0 or more, and points between 1 and 7.
     */
    public static int roundRef = 1;
    public static int timeRef = 1;
    public static int pointsRef = 1;

    /**
     * list holds every row of the library with the header at index 0. categories holds the rows of
     * categories.csv, and categoriesonly holds their first column for the category spinner.
     */
    List<String[]> list = new ArrayList<String[]>();
    List<String[]> categories = new ArrayList<String[]>();
    List<String> categoriesonly = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_edit_dare);
        FontHelper.applyFont(this, findViewById(R.id.edit_dare_root), "fonts/Raleway-SemiBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.winnertext), "fonts/Pacifico.ttf");
        // getExtras() must be non-null here, so callers have to pass "dareref".
        dareref = getIntent().getExtras().getInt("dareref");
        // Both files are read before the adapters are built, because the category spinner and the
        // row lookup below use them.
        readCsv();
        getCategories();
        final TextView dareText = (TextView) findViewById(R.id.dare);
        final TextView roundText = (TextView) findViewById(R.id.round);
        final Spinner categoryText = (Spinner) findViewById(R.id.spinnercategory);
        final Spinner genderText = (Spinner) findViewById(R.id.spinnergender);
        final TextView timeText = (TextView) findViewById(R.id.time);
        final TextView pointsText = (TextView) findViewById(R.id.points);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The adapter is given categoriesonly itself, so the spinner shows the names getCategories
        // loaded.
        ArrayAdapter<String> adapterCategories = new ArrayAdapter<String>(this,
                R.layout.spinaca, categoriesonly ) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // The cast works only if the spinaca layout's root view is a TextView; the font is
                // loaded from assets again on every call.
                Typeface externalFont=Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf");
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
                return v;
            }

            // Drop-down rows get 20px padding on each side, in addition to the font and size used
            // by the closed spinner.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface externalFont=Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf");
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setPadding(20, 20, 20, 20);
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
                return v;
            }
        };

        // These strings must match the values stored in column 4, because setSelection below finds
        // the row's value with indexOf.
        final List<String> genderList = new ArrayList<String>();
        genderList.add("Both");
        genderList.add("Male");
        genderList.add("Female");

        ArrayAdapter<String> adapterGender = new ArrayAdapter<String>(this,
                R.layout.spinaca, genderList ) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Typeface externalFont=Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf");
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
                return v;
            }
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface externalFont=Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf");
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setPadding(20,20,20,20);
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
                return v;
            }
        };






        final Spinner spinnerGender = (Spinner) findViewById(R.id.spinnergender);
        final Spinner spinnerCategory = (Spinner) findViewById(R.id.spinnercategory);
        spinnerGender.setAdapter(adapterGender);
        spinnerCategory.setAdapter(adapterCategories);


        // An existing row fills the form; for 9999 the views keep their layout defaults.
        if (dareref != 9999) {
            // Row columns are 1 round, 2 category, 3 dare text, 4 gender, 5 time and 6 points, the
            // same order updateList writes.
            dareText.setText(list.get(dareref)[3]);
            roundText.setText(list.get(dareref)[1]);
            categoryText.setSelection(categoriesonly.indexOf(list.get(dareref)[2]));
            genderText.setSelection(genderList.indexOf(list.get(dareref)[4]));
            timeText.setText(list.get(dareref)[5]);
            pointsText.setText(list.get(dareref)[6]);
            // The counters start from the row's values so the plus and minus buttons step from
            // what is shown.
            roundRef = Integer.parseInt(list.get(dareref)[1]);
            pointsRef = Integer.parseInt(list.get(dareref)[6]);
            // An empty time column means no time and is counted as 0. updateList turns a 0 back
            // into an empty string, so a dare with no time keeps an empty column after saving.
            if ("".equals(list.get(dareref)[5])) {
                timeRef = 0;
            }
            else {
                timeRef = Integer.parseInt(list.get(dareref)[5]);
            }



        }
    }

    /**
     * Appends every categories.csv row; a read error is only logged and leaves the spinner with
     * whatever was read.
     */
    public void getCategories() {
        CSVReader reader;
        try {
            reader = new CSVReader(new InputStreamReader(new FileInputStream(getFilesDir() + File.separator + "categories.csv")));
            String[] line;
            while ((line = reader.readNext()) != null) {
                categories.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only column 0 of each category row is kept as its display name.
        for (int i = 0; i < categories.size(); i++) {
            categoriesonly.add(categories.get(i)[0]);
        }
    }

    /**
     * Loads the rows the same way DareManager does: all rows in file order, header first.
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

    public void updateList() {
        final TextView dareText = (TextView) findViewById(R.id.dare);
        final TextView roundText = (TextView) findViewById(R.id.round);
        final Spinner categoryText = (Spinner) findViewById(R.id.spinnercategory);
        final Spinner genderText = (Spinner) findViewById(R.id.spinnergender);
        final TextView timeText = (TextView) findViewById(R.id.time);
        final TextView pointsText = (TextView) findViewById(R.id.points);
        String timetext;
        // A time of 0 is stored as an empty string, which is the same empty value that onCreate
        // reads back as 0.
        if ("0".equals(timeText.getText().toString())) {
            timetext = "";
        }
        else {
            timetext = timeText.getText().toString();
        }
        // Column 0 gets dareref as it is, so a new row carries 9999 there, and column 7 is always
        // "0". Category and gender come from the spinners' selected strings.
        String[] lineUpdate = { Integer.toString(dareref), roundText.getText().toString(), categoryText.getSelectedItem().toString(), dareText.getText().toString(), genderText.getSelectedItem().toString(), timetext, pointsText.getText().toString(), "0"};
        // 9999 appends the row at the end; any other value replaces the row at that index, so
        // dareref must still point at the row loaded in onCreate.
        if (dareref==9999) {
            list.add(lineUpdate);
        }
        else {
            list.set(dareref, lineUpdate);
        }
        // keep the header row first, sort the rest by round
        String[] header = list.get(0);
        // The header is taken out so it is not sorted with the dares, because ColumnComparator
        // compares column 1 as strings. For single-digit rounds, string order equals number order,
        // and Collections.sort is stable, so dares of one round keep their relative order.
        // DareManager relies on this grouping when it maps a list position back to a row.
        list.remove(0);
        Collections.sort(list, new ColumnComparator());
        list.add(0, header);
    }

    public void writeCsv() throws IOException {
        CSVWriter writer = new CSVWriter(new FileWriter(getFilesDir() + File.separator + "darelibrary.csv"));
        writer.writeAll(list);
        writer.close();
    }

    public void saveDare(View v) {

        final TextView dareText = (TextView) findViewById(R.id.dare);
        // An empty dare text saves nothing and leaves the screen open, showing only a toast.
        if (dareText.getText().length() == 0) {
            Context context = getApplicationContext();
            CharSequence text = "Dare couldn't be edited due to an error.";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        else {
            updateList();
            try {
                // As in DareManager, a write failure is only logged and the success toast still
                // shows.
                writeCsv();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Context context = getApplicationContext();
            CharSequence text = "Dare was successfully edited.";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
            Intent i = getIntent();
            // The caller recreates itself on any result, so result code 100 and the original
            // intent are simply handed back.
            setResult(100, i);
            finish();
        }
    }

    public void roundMinisPressed(View v) {
        if (roundRef > 1) {
            roundRef--;
            TextView round = (TextView) findViewById(R.id.round);
            round.setText(Integer.toString(roundRef));
        }
    }

    public void roundPlusPressed(View v) {
        // Round is capped at 5, the same limit DareManager uses.
        if (roundRef < 5) {
            roundRef++;
            TextView round = (TextView) findViewById(R.id.round);
            round.setText(Integer.toString(roundRef));
        }
    }

    public void timeMinisPressed(View v) {
        // Time can go down to 0, which means no time; timePlusPressed has no upper bound.
        if (timeRef > 0) {
            timeRef--;
            TextView time = (TextView) findViewById(R.id.time);
            time.setText(Integer.toString(timeRef));
        }
    }

    public void timePlusPressed(View v) {
        timeRef++;
        TextView time = (TextView) findViewById(R.id.time);
        time.setText(Integer.toString(timeRef));
    }

    public void pointsMinisPressed(View v) {
        if (pointsRef > 1) {
            pointsRef--;
            TextView points = (TextView) findViewById(R.id.points);
            points.setText(Integer.toString(pointsRef));
        }
    }

    public void pointsPlusPressed(View v) {
        // Points stay between 1 and 7.
        if (pointsRef < 7) {
            pointsRef++;
            TextView points = (TextView) findViewById(R.id.points);
            points.setText(Integer.toString(pointsRef));
        }
    }
}
