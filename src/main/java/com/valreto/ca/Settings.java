/*
 * Lets the user switch categories on and off, add new ones and delete them, all kept in
 * categories.csv in the app's files directory as rows of a name and "On" or "Off". onCreate reads
 * the file into categories, builds one checkbox per row split across two columns, then copies the
 * names into categoriesonly in the same order. Saving writes the checkbox states back to the file.
 * Adding and deleting change the in-memory list, rewrite the whole file and recreate the activity
 * so the screen is rebuilt from the file.
 */
package com.valreto.ca;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class Settings extends Activity {

    public CheckBox[] checkBoxes; //array to view the list of categories
    /**
     * Each entry is one CSV row: index 0 is the category name and index 1 its "On" or "Off" state.
     */
    List<String[]> categories = new ArrayList<String[]>(); //list to edit the categories
    /**
     * Holds the names in the same order as categories, so an index found here also points at the
     * matching row there.
     */
    List<String> categoriesonly = new ArrayList<String>(); //list containing only the categories for convenience

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //force the portrait orientation
        setContentView(R.layout.activity_settings);

        FontHelper.applyFont(this, findViewById(R.id.settings_root), "fonts/Raleway-SemiBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.settingstext), "fonts/Pacifico.ttf");

        // The file must be read before showList, which sizes the checkbox array from categories;
        // the name list is filled only afterwards.
        readCsv();
        showList();
        for (int i = 0; i < categories.size(); i++) {
            categoriesonly.add(categories.get(i)[0]);
        }

    }

    public void showList() {
        LinearLayout linearLayoutLeft = (LinearLayout) findViewById(R.id.linearLayoutLeft);
        LinearLayout linearLayoutRight = (LinearLayout) findViewById(R.id.linearLayoutRight);
        // Checkbox i always belongs to row i of categories, which saveButtonPress relies on when
        // writing states back.
        checkBoxes = new CheckBox[categories.size()]; //list for the checkboxes

        for (int i = 0; i < categories.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            // The row index doubles as the view id, so findViewById(i) below finds this box once
            // it is added, for example row 0 gets id 0.
            checkBox.setId(i);
            checkBox.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            checkBox.setText(categories.get(i)[0]);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 10 dp to pixels with rounding, for example a density of 2.0 gives 20.5,
            // truncated to 20.
            int dpAsPixels = (int) (10 * scale + 0.5f);
            checkBox.setPadding(checkBox.getPaddingLeft(), dpAsPixels, 0, dpAsPixels);

            // A state other than "On" or "Off" leaves the box at its default unchecked state.
            if (categories.get(i)[1].equals("On")) {
                checkBox.setChecked(true);
            } else if (categories.get(i)[1].equals("Off")) {
                checkBox.setChecked(false);
            }

            // Rows alternate between columns: indexes 0, 2 and 4 go left, 1 and 3 go right.
            if (isEven(i)) {
                linearLayoutLeft.addView(checkBox);
            } else {
                linearLayoutRight.addView(checkBox);
            }

            FontHelper.applyFont(this, findViewById(checkBox.getId()), "fonts/Raleway-SemiBold.ttf");
            checkBoxes[i] = (CheckBox) findViewById(checkBox.getId());
        }

        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsLeft.addRule(RelativeLayout.BELOW, R.id.p1text);
        paramsLeft.addRule(RelativeLayout.ALIGN_LEFT, R.id.p1text);
        paramsLeft.setMargins(0, 0, 0, 0);
        findViewById(R.id.linearLayoutLeft).setLayoutParams(paramsLeft);

        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsRight.addRule(RelativeLayout.BELOW, R.id.p1text);
        // The right column sits below p1text and right of settingstext, and the negative left
        // margin of 80 dp pulls it back toward the left; density 3.0 gives 240.5, truncated to 240
        // px.
        paramsRight.addRule(RelativeLayout.RIGHT_OF, R.id.settingstext);
        final float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (80 * scale + 0.5f);
        paramsRight.setMargins(-dpAsPixels, 0, 0, dpAsPixels);
        findViewById(R.id.linearLayoutRight).setLayoutParams(paramsRight);
    }

    boolean isEven(double x) {
        return (x % 2 == 0);
    }

    public void readCsv() {

        CSVReader reader = null; //read CSV file and store it to a list
        try {
            // If the file is missing or unreadable, the IOException is caught, categories stays
            // empty and no checkboxes are shown.
            reader = new CSVReader(new InputStreamReader(new FileInputStream(this.getFilesDir() + File.separator + "categories.csv")));
            String[] readLine;
            // readNext returns null at the end of the file, and every row is kept as read;
            // showList reads index 1, so each row needs at least two fields.
            while ((readLine = reader.readNext()) != null) {
                categories.add(readLine);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveButtonPress(View v) {
        for (int i = 0; i < categories.size(); i++) {
            // Each row is rebuilt with exactly two fields, the unchanged name and the state taken
            // from the checkbox at the same index.
            String[] newline = new String[2];
            newline[0] = categories.get(i)[0]; //category stays the same
            if (checkBoxes[i].isChecked()) {
                newline[1] = "On"; //toggle the on,off value
            } else if (!checkBoxes[i].isChecked()) {
                newline[1] = "Off";
            }
            categories.set(i, newline); //set the new line on the array
        }
        try {
            // The success toast is shown only when writing does not throw.
            writeCsv();
            Context context = getApplicationContext();
            CharSequence text = "Category list was successfully updated.";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeCsv() throws IOException {
        // FileWriter without an append flag replaces the file, so the whole list is written each
        // time.
        CSVWriter writer = new CSVWriter(new FileWriter(this.getFilesDir() + File.separator + "categories.csv"));
        writer.writeAll(categories);
        writer.close();
    }

    public void addButtonPress(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Add Category");
        alert.setMessage("Type a category name:");

// Set an EditText view to get user input
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                // The name must match an existing one exactly, including case, to count as a
                // duplicate.
                if (categoriesonly.contains(value)) {
                    Context context = getApplicationContext();
                    CharSequence text = "Category already exists.";
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                } else {
                    Context context = getApplicationContext();
                    CharSequence text = "Category was successfully added.";
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    String[] newLine = new String[2];
                    newLine[0] = value;
                    // New categories start switched on.
                    newLine[1] = "On";
                    categories.add(newLine); //store the new category on the list in memory
                    try {
                        writeCsv(); //write the new category to the file as well
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Recreating runs onCreate again, which rereads the file that now includes the
                    // new row.
                    recreate(); //restart settings activity
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    public void deleteButtonPress(View v) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Delete Category");
        alert.setMessage("Type a category name to delete:");

// Set an EditText view to get user input
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                if (categoriesonly.contains(value)) {
                    Context context = getApplicationContext();
                    CharSequence text = "Category was successfully deleted.";
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    // The index found among the names also locates the matching row in categories,
                    // because both lists share the same order.
                    categories.remove(categoriesonly.indexOf(value)); //remove the category from the list in memory
                    try {
                        writeCsv(); //write the updated list to the file as well
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    recreate(); //restart settings activity
                    readCsv();
                    showList();
                } else {
                    Context context = getApplicationContext();
                    CharSequence text = "Category doesn't exist.";
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void recreate() {
        // From Honeycomb on, the platform recreate is used; older versions restart by launching
        // the same intent and finishing this instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.recreate();

        } else {
            startActivity(getIntent());
            finish();
        }
    }
}
