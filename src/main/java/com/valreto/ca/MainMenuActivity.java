/*
 * Main menu that prepares the data files, plays an intro animation, handles the in-app upgrade and
 * opens the other screens. Each onCreate copies darelibrary.csv from assets into internal storage,
 * reads it into list, and, if categories.csv is absent, builds it from the distinct category
 * column with every category set to "On". The static upgraded flag, also read by GameSetup, is set
 * from the billing inventory query once setup completes, or by a successful purchase; either way
 * the upgrade button is hidden and the slogan marks the full version. The start, manage and
 * settings buttons open GameSetup, DareManager and Settings, each with a click sound.
 */
package com.valreto.ca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.valreto.ca.util.IabHelper;
import com.valreto.ca.util.IabResult;
import com.valreto.ca.util.Inventory;
import com.valreto.ca.util.Purchase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainMenuActivity extends Activity {
	
	private Button upgradeButton;
	/**
	 * Starts false in each process and becomes true only when the asynchronous inventory query or
	 * the purchase callback reports the item, so GameSetup opened before that runs in free mode.
	 */
	public static boolean upgraded = false;
	
	//Create sku upgrade1
	static final String ITEM_SKU = "upgrade1";
	/**
	 * Created in onCreate, disposed and set to null in onDestroy.
	 */
	IabHelper mHelper;
	
    /**
     * Rows of the freshly copied darelibrary.csv, header row included at index 0.
     */
    List<String[]> list = new ArrayList<String[]>();
	List<String[]> categories = new ArrayList<String[]>();
	/**
	 * Category names already added to categories, used to skip duplicates.
	 */
	List<String> categoriesonly = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_menu);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		upgradeButton = (Button) findViewById(R.id.upgradebutton);
        FontHelper.applyFont(this, findViewById(R.id.activity_main_root),"fonts/Raleway-SemiBold.ttf");
        
        //Transfer contents from assets to storage
        try {
			// Runs on every onCreate and overwrites whatever darelibrary.csv is already in
			// storage.
			CopyFromAssetsToStorage(getApplicationContext(), "darelibrary.csv", "darelibrary.csv");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        
        //check if upgraded, if upgraded hide upgradebutton
        if(upgraded){
        	upgradeButton.setVisibility(android.view.View.GONE);
        }else
        	upgradeButton.setVisibility(android.view.View.INVISIBLE);
   
        //read dare library csv file
        readCsv();
        
      //App Rate
    	AppRater.app_launched(this);
    	
    	//Categories csv
        File categoriesfile = new File(getFilesDir() + File.separator +"categories.csv");
        // Built only when the file is absent, so an existing file keeps its on/off flags.
        if(!categoriesfile.exists()){
        for(int i=1; i<list.size(); i++){
    		// Starts after the header row and skips repeats and the "Prize" category: categories
    		// A, B, A, Prize yield [A,On] and [B,On].
    		if(!(categoriesonly.contains(list.get(i)[2])) && !((list.get(i)[2]).equals("Prize"))){
    			String newline[] = {list.get(i)[2],"On"};
    			categories.add(newline);
    			categoriesonly.add(list.get(i)[2]);
    		}
    	}
        try {
    		writeCsv();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
        }
        
        //intro animation
        introAnimation();
        
        // Create the helper, passing it our context and the public key to verify signatures with
        String base64EncodedPublicKey = 
    			    "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // The key is handed to IabHelper to verify purchase signatures.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
           public void onIabSetupFinished(IabResult result) {
              // Setup success or failure is only logged; the inventory query below runs in both
              // cases.
              if (!result.isSuccess()) {
                 Log.d(TAG, "In-app Billing setup failed: " + result);
              } else {
                 Log.d(TAG, "In-app Billing is set up OK");
              }
           	
              // Query the items the user owns.
              mHelper.queryInventoryAsync(mReceivedInventoryListener);
           }
        });
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // dispose releases the billing service connection held by the helper.
	    if (mHelper != null) mHelper.dispose();
	    mHelper = null;
	}	
	
	/**
	 * Request code 10001 comes back through onActivityResult, where mHelper.handleActivityResult
	 * picks up the purchase result.
	 */
	public void upgradeButtonPressed(View v){
		// launch the in-app purchase flow
		mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001, 
		   mPurchaseFinishedListener, "mypurchasetoken");
		
	}
	// Listener for the purchase flow
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	        // A failed or cancelled purchase leaves upgraded unchanged.
	        if (result.isFailure()) {
	           return;
	        }      
	        else if (purchase.getSku().equals(ITEM_SKU)) {
	        	// The new value takes effect for GameSetup screens opened after this point.
	        	upgraded = true;
	        	upgradeButtonOut();
	        	Button upgrade = (Button) findViewById(R.id.upgradebutton);
	        	upgrade.setText("Upgraded");
	        	TextView slogan = (TextView) findViewById(R.id.slogan);
	        	slogan.setText("The ultimate dare game for couples"+ "\n(Full Version)");
	        }
	    }
	};

	//check if user's google account has previously paid for upgrade (upgraded = true)
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	        // A failed query leaves upgraded as it was.
	        if (!result.isFailure()) {
	           // does the user have the premium upgrade?
	           upgraded = inventory.hasPurchase(ITEM_SKU);
	           if(upgraded){
	              upgradeButton.setVisibility(android.view.View.GONE);
	              TextView slogan = (TextView) findViewById(R.id.slogan);
	 	          slogan.setText("The ultimate dare game for couples"+ "\n(Full Version)");
	           }
	        }
	   }
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // handleActivityResult returns true when it consumed the result of its purchase flow;
	   // anything else falls through to the default handling.
	   if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	      super.onActivityResult(requestCode, resultCode, data);
	   	}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu Menu){
		super.onPrepareOptionsMenu(Menu);
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	public void upgradeButtonOut(){
		final Button upgradeButton = (Button) findViewById(R.id.upgradebutton);
        Animation transition;
        // Slides the button 1000 px to the right over 500 ms; fillAfter keeps it at the end
        // position.
        transition = new TranslateAnimation( 0, 1000, 0, 0);
        transition.setDuration(500);
        transition.setFillAfter(true);
        upgradeButton.startAnimation(transition);
        upgradeButton.setVisibility(android.view.View.GONE);
	}
	
	private void introAnimation(){
		ImageView logo = (ImageView) findViewById(R.id.imageView);
		TextView slogan = (TextView) findViewById(R.id.slogan);
		Button startButton = (Button) findViewById(R.id.startbutton);
		Button manageButton = (Button) findViewById(R.id.managebutton);
		Button settingsButton = (Button) findViewById(R.id.settingsbutton);
		final Button upgradeButton = (Button) findViewById(R.id.upgradebutton);
		// Every element is hidden first, then animated in and made visible again below.
		logo.setVisibility(android.view.View.INVISIBLE);
		slogan.setVisibility(android.view.View.INVISIBLE);
		startButton.setVisibility(android.view.View.INVISIBLE);
		settingsButton.setVisibility(android.view.View.INVISIBLE);
		manageButton.setVisibility(android.view.View.INVISIBLE);   
		upgradeButton.setVisibility(android.view.View.INVISIBLE);
		
		Animation transition1;
        // The three buttons slide in from 1000 px left for 500 ms each, staggered at 1500, 1800
        // and 2100 ms, so the last one settles at 2600 ms.
        transition1 = new TranslateAnimation( -1000, 0, 0 ,0);
        transition1.setDuration(500);
        transition1.setFillAfter(true);
        transition1.setStartOffset(1500);
        
        Animation transition2;
        transition2 = new TranslateAnimation( -1000, 0, 0, 0);
        transition2.setDuration(500);
        transition2.setFillAfter(true);
        transition2.setStartOffset(1800);
        
        Animation transition3;
        transition3 = new TranslateAnimation( -1000, 0, 0, 0);
        transition3.setDuration(500);
        transition3.setFillAfter(true);
        transition3.setStartOffset(2100);
        
        final Animation transition4;
        // No start offset, because the delayed runnable below starts it at 2400 ms.
        transition4 = new TranslateAnimation( -1000, 0, 0, 0);
        transition4.setDuration(500);
        transition4.setFillAfter(true);
        
		// Logo and slogan share this fade from transparent to opaque, lasting 1000 ms after a 500
		// ms delay.
		final Animation bearAnimation = new AlphaAnimation( 0.0f, 1.0f );
		bearAnimation.setInterpolator(new DecelerateInterpolator());
		bearAnimation.setDuration(1000);
		bearAnimation.setStartOffset(500);
		logo.startAnimation(bearAnimation);
		slogan.startAnimation(bearAnimation);
		startButton.startAnimation(transition1);
		manageButton.startAnimation(transition2);
		settingsButton.startAnimation(transition3);
		logo.setVisibility(android.view.View.VISIBLE);
		slogan.setVisibility(android.view.View.VISIBLE);
		startButton.setVisibility(android.view.View.VISIBLE); 
		settingsButton.setVisibility(android.view.View.VISIBLE); 
		manageButton.setVisibility(android.view.View.VISIBLE); 
		if(upgraded){
			TextView Slogan = (TextView) findViewById(R.id.slogan);
			Slogan.setText("The ultimate dare game for couples"+ "\n(Full Version)");
		}
		// Created on the main thread, so the runnable runs there after 2400 ms; it checks upgraded
		// again so an inventory or purchase result that arrives during the intro keeps the button
		// hidden.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(!upgraded){
					upgradeButton.startAnimation(transition4);
				}
				if(!upgraded)
					upgradeButton.setVisibility(android.view.View.VISIBLE);	
			}	 
		}, 2400);
        
	}

	//Write categories.csv file
    public void writeCsv() throws IOException{
		   // FileWriter truncates categories.csv, so the file holds exactly the current categories
		   // rows.
		   CSVWriter writer = new CSVWriter(new FileWriter(getFilesDir() + File.separator +"categories.csv"));
		   
		   List<String[]> data = categories;

		   writer.writeAll(data);

		   writer.close();
	}

	/**
	 * Exceptions propagate to the caller, where onCreate catches and prints them.
	 */
	private void CopyFromAssetsToStorage(Context context,String SourceFile, String DestinationFile) throws IOException{
		InputStream IS = context.getAssets().open(SourceFile);
		OutputStream OS = new FileOutputStream(getFilesDir() + File.separator +DestinationFile);
		CopyStream(IS, OS);
		OS.flush();
		OS.close();
		IS.close();
	}

	private void CopyStream(InputStream Input, OutputStream Output) throws IOException{
		// Copies in 5 KB chunks until read returns -1 at the end of the stream.
		byte[] buffer = new byte[5 * 1024];
		int length = Input.read(buffer);
		while (length > 0) {
			Output.write(buffer, 0, length);
			length = Input.read(buffer);
		}
	}
	
	public void onStartButtonPress(View v){
        Intent myIntent = new Intent(v.getContext(), GameSetup.class);
        startActivity(myIntent);
        // The new activity is started before the click sound plays.
        clickSound();
	}
	
	public void onManageButtonPress(View v){
		Intent myIntent = new Intent(v.getContext(), DareManager.class);
        startActivity(myIntent);
        clickSound();
	}
	
	public void onSettingsButtonPress(View v){
		Intent myIntent = new Intent(v.getContext(), Settings.class);
        startActivity(myIntent); 
        clickSound();
	}
	
	public void readCsv(){
        CSVReader reader;
        try {
        // Reads the copy made earlier in onCreate; on IOException the error is printed and list
        // stays empty or partly filled, so no categories are built.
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
	
	public void clickSound(){
    	MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
    	mp.start();
    	
    	mp.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
	}
	/**
	 * Log tag used by the billing setup messages.
	 */
	private static final String TAG = "com.valreto.ca";
}
