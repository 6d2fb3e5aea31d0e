/*
 * Collects the settings for a two-player dare game and hands them to GameStart. onCreate loads the
 * dare library and category CSVs from internal storage into list and categories, and
 * getMaxDaresPerRound uses both to cap the dares-per-round slider; the rounds slider's listener
 * recomputes that cap each time it moves. The static RoundLength and NumberRounds hold the chosen
 * values, and when MainMenuActivity.upgraded is false both sliders are fixed at one round of five
 * dares. The screen has two scroll views: nextButtonPressed switches to the second, onBackPressed
 * switches back, and beginGame checks the mode checkboxes before packing everything into an Intent
 * and finishing.
 */
package com.valreto.ca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GameSetup extends Activity {
	
	/**
	 * Static, so it is shared by every instance and outlives this activity; beginGame overwrites
	 * it from the dares slider just before launching the game.
	 */
	public static int RoundLength;
	/**
	 * Set by the rounds slider listener or by the defaults in onCreate, and sent to GameStart
	 * unchanged.
	 */
	public static int NumberRounds;
	/**
	 * Raw rows of darelibrary.csv; getMaxDaresPerRound skips index 0 as a header, matches round
	 * numbers in column 1 and reads the category from column 2.
	 */
	List<String[]> list = new ArrayList<String[]>();
	/**
	 * Raw rows of categories.csv: column 0 is a category name and column 1 contains "On" when that
	 * category is enabled.
	 */
	List<String[]> categories = new ArrayList<String[]>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_game_setup);
		FontHelper.applyFont(this, findViewById(R.id.game_setup_root),"fonts/Raleway-SemiBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.winnertext),"fonts/Pacifico.ttf");
		
		final SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
		final SeekBar seekBar2 = (SeekBar) findViewById(R.id.seekbar2);
		// The listeners are attached only in the upgraded version; otherwise the disabled sliders
		// keep the fixed label text set further down.
		if(MainMenuActivity.upgraded){
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue+1;
                TextView Text = (TextView) findViewById(R.id.slidertext);
    			// The label shows 1-based values, so progress 0 with max 9 reads "(1/10)".
    			Text.setText("Dares Per Round (" + Integer.toString(seekBar.getProgress()+1) + "/"+Integer.toString(seekBar.getMax()+1) +"):");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		}
		if(MainMenuActivity.upgraded){
		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                TextView Text = (TextView) findViewById(R.id.slidertext2);
    			Text.setText("Number of Rounds (" + Integer.toString(seekBar.getProgress()+1) + "/"+Integer.toString(seekBar.getMax()+1) +"):");
    			// Progress is 0-based, so progress 2 means 3 rounds.
    			NumberRounds = seekBar.getProgress()+1;
    			SeekBar sb = (SeekBar) findViewById(R.id.seekbar);
    			// The dare slider's limit depends on this slider's progress, because
    			// getMaxDaresPerRound counts dares for every selected round; more rounds can only
    			// keep or lower the limit.
    			sb.setMax(getMaxDaresPerRound()-1);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
		}
		if(MainMenuActivity.upgraded){
			RoundLength = 4;
			NumberRounds = 4;
			seekBar.setEnabled(true);
			seekBar2.setEnabled(true);
		}else{
			RoundLength =5;
			// Progress 4 means 5 dares and progress 0 means 1 round, matching the labels set
			// below.
			seekBar.setProgress(4);
			seekBar2.setProgress(0);
			NumberRounds = 1;
			TextView Text = (TextView) findViewById(R.id.slidertext);
			TextView Text2 = (TextView) findViewById(R.id.slidertext2);
			Text.setText("Dares per Round (5/10)");
			Text2.setText("Number of Rounds (1/5)");
			seekBar.setEnabled(false);
			seekBar2.setEnabled(false);
			TextView Message = (TextView) findViewById(R.id.message);
			Message.setText("Note: Upgrade to the full version to specify the number of rounds and dares of each game.");
		}
		// Both lists must be filled before getMaxDaresPerRound runs on the next line; if either
		// file is missing the counts come out as 0.
		getDares();
		getCategories();
		// The max is one less than the count because progress is 0-based. If the new max is below
		// the progress set above, SeekBar lowers the progress to it.
		seekBar.setMax(getMaxDaresPerRound()-1);
		
	}
	
	@Override
	public void onBackPressed() {
		View game = findViewById(R.id.scrollview2);
		// Back from the second page returns to the first instead of leaving the activity.
		if(game.getVisibility()==android.view.View.VISIBLE){
			findViewById(R.id.scrollview1).setVisibility(android.view.View.VISIBLE);
			findViewById(R.id.scrollview2).setVisibility(android.view.View.INVISIBLE);
		}else{
			finish();
		}
	}
	
	public void nextButtonPressed(View v){
		clickSound();
		findViewById(R.id.scrollview1).setVisibility(android.view.View.INVISIBLE);
		findViewById(R.id.scrollview2).setVisibility(android.view.View.VISIBLE);
	}
	
	public void clickSound(){
    	// Each click gets its own MediaPlayer, released in its completion callback so overlapping
    	// clicks each free their own player.
    	MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
    	mp.start();
    	mp.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
	}

    public void beginGame (View v){
    	// Rejected combinations all have dares off: trivia and advantages both on, both off, or
    	// advantages alone. So any setup with dares on is accepted, as is trivia alone.
    	if(!((CheckBox) findViewById(R.id.daresCheck)).isChecked() && ((CheckBox) findViewById(R.id.triviaCheck)).isChecked() && ((CheckBox) findViewById(R.id.advantagesCheck)).isChecked()||
    			!((CheckBox) findViewById(R.id.daresCheck)).isChecked() && !((CheckBox) findViewById(R.id.triviaCheck)).isChecked() && !((CheckBox) findViewById(R.id.advantagesCheck)).isChecked() ||
    			!((CheckBox) findViewById(R.id.daresCheck)).isChecked() && !((CheckBox) findViewById(R.id.triviaCheck)).isChecked() && ((CheckBox) findViewById(R.id.advantagesCheck)).isChecked() 
    			){
    		Context context = getApplicationContext();
    		CharSequence text = "Sorry, this game setup won't work.";
    		int duration = Toast.LENGTH_LONG;

    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}else{
    	EditText player1Edit = (EditText) findViewById(R.id.player1text);
        EditText player2Edit = (EditText) findViewById(R.id.player2text);
        String player1Name = player1Edit.getText().toString();
        String player2Name = player2Edit.getText().toString();
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
        TextView p1clothes = (TextView) findViewById(R.id.p1clothes);
    	// The counter's text must parse as an integer; the plus and minus handlers only ever write
    	// integers back to it.
    	int p1clothesamount = Integer.parseInt(p1clothes.getText().toString());
    	TextView p2clothes = (TextView) findViewById(R.id.p2clothes);
    	int p2clothesamount = Integer.parseInt(p2clothes.getText().toString());
        boolean daresEnabled = false;
        boolean triviaEnabled = false;
        boolean advantagesEnabled = false;
    	if(((CheckBox) findViewById(R.id.daresCheck)).isChecked()){
    		daresEnabled = true;
    	}
    	if(((CheckBox) findViewById(R.id.triviaCheck)).isChecked()){
    		triviaEnabled = true;
    	}
    	if(((CheckBox) findViewById(R.id.advantagesCheck)).isChecked()){
    		advantagesEnabled = true;
    	}
        // Converts 0-based progress to a count: progress 4 gives 5 dares.
        int progress = seekBar.getProgress()+1;
        RoundLength = progress;
        Intent myIntent = new Intent(v.getContext(), GameStart.class);
        myIntent.putExtra("player1name", player1Name);
        myIntent.putExtra("player2name", player2Name);
        myIntent.putExtra("player1clothes", p1clothesamount);
        myIntent.putExtra("player2clothes", p2clothesamount);
        myIntent.putExtra("daresEnabled",daresEnabled);
        myIntent.putExtra("advantagesEnabled",advantagesEnabled);
        myIntent.putExtra("triviaEnabled",triviaEnabled);
        // Sent doubled, reversing the halving in getMaxDaresPerRound: a RoundLength of 5 is sent
        // as 10.
        myIntent.putExtra("RoundLength",RoundLength*2);
        myIntent.putExtra("NumberRounds",NumberRounds);
        startActivity(myIntent);  
        // Finishing removes setup from the back stack, so leaving the game does not return here.
        finish();
    	}
    }
    
    public void getDares() {
		 CSVReader reader;
		 try {
		 // Reads the copy that MainMenuActivity places in internal storage; on IOException the
		 // error is only printed and the list keeps whatever rows were read.
		 reader = new CSVReader(new InputStreamReader(new FileInputStream(getFilesDir() + File.separator +"darelibrary.csv")));
		 String[] nextLine;
		 while ((nextLine = reader.readNext()) != null) {
		        list.add(nextLine);
		      }
		 reader.close();
		 } catch (IOException e) {
		e.printStackTrace();
		 }
		}
    
    public void getCategories() {
		 CSVReader reader;
		 try {
		 // Same pattern as getDares; categories.csv is written by MainMenuActivity only when it
		 // does not exist yet.
		 reader = new CSVReader(new InputStreamReader(new FileInputStream(getFilesDir() + File.separator +"categories.csv")));
		 String[] nextLine;
		 while ((nextLine = reader.readNext()) != null) {
		        categories.add(nextLine);
		      }
		 reader.close();
		 } catch (IOException e) {
		e.printStackTrace();
		 }
		}
    
    // Smallest number of enabled-category dares over the selected rounds, halved (one per player)
    public int getMaxDaresPerRound(){
    	SeekBar sb = (SeekBar) findViewById(R.id.seekbar2);
    	// Indexed by round number; index 0 is never used.
    	int darelist[] = {0,0,0,0,0,0};
    	int ref = 1000;
    	for(int i=1;i<=sb.getProgress()+1;i++){
    		// Starts at 1 to skip the header row; a row counts for round i when its column 1 text
    		// contains the digits of i.
    		for(int d=1; d<list.size(); d++){
    			if(list.get(d)[1].contains(Integer.toString(i))){
    	    		boolean categoryFilter = false;
    	    		for(int c=0; c<categories.size(); c++){
    	    			// A dare passes when its category text contains the name of at least one
    	    			// category flagged "On".
    	    			if(list.get(d)[2].contains(categories.get(c)[0]) && categories.get(c)[1].contains("On"))
    	    	    			categoryFilter = true;
    	    		}
    	    		if(categoryFilter == true)
    					darelist[i] = darelist[i] + 1;
    			}
    		}
    		// The first round sets ref, and later rounds only lower it, so ref ends as the
    		// smallest per-round count. Example with two rounds: 12 eligible dares in round 1 and
    		// 9 in round 2 give ref 9.
    		if(i!=1 && darelist[i] < ref){
    			ref = darelist[i];
    		}else if(i==1)
    			ref = darelist[1];
    	}
    	// Integer division: ref 9 returns 4.
    	return ref/2;
    }
    
    public void p1MinisPressed(View v){
    	clickSound();
    	TextView p1clothes = (TextView) findViewById(R.id.p1clothes);
    	int p1clothesamount = Integer.parseInt(p1clothes.getText().toString());
    	// The label itself stores the count; beginGame reads it back from the text.
    	p1clothes.setText(Integer.toString(p1clothesamount-1));
    }
    
	public void p1PlusPressed(View v){
		clickSound();
		TextView p1clothes = (TextView) findViewById(R.id.p1clothes);
    	int p1clothesamount = Integer.parseInt(p1clothes.getText().toString());
    	p1clothes.setText(Integer.toString(p1clothesamount+1));
	}
	
	public void p2MinisPressed(View v){
		clickSound();
		TextView p2clothes = (TextView) findViewById(R.id.p2clothes);
    	int p2clothesamount = Integer.parseInt(p2clothes.getText().toString());
    	p2clothes.setText(Integer.toString(p2clothesamount-1));
	}
	
	public void p2PlusPressed(View v){
		clickSound();
		TextView p2clothes = (TextView) findViewById(R.id.p2clothes);
    	int p2clothesamount = Integer.parseInt(p2clothes.getText().toString());
    	p2clothes.setText(Integer.toString(p2clothesamount+1));
	}
}
