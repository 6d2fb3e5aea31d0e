/*
 * Shows a dare and counts down the number of minutes passed in the launching intent, playing a
 * tick-tock sound once about one minute before the end and a time-up sound when the countdown
 * finishes. onCreate reads the "dare" and "time" extras into static fields, displays them, and
 * starts a CountDownTimer held in waitTimer. Both returnMainMenu and onDestroy cancel that timer
 * so no further ticks or sounds run once the screen is left. Each sound method creates its own
 * MediaPlayer and releases it when playback completes.
 */
package com.valreto.ca;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class PrizeScreen extends Activity {

    public static String dare;
    public static int time;
    public CountDownTimer waitTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar

        setContentView(R.layout.activity_prize_screen);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FontHelper.applyFont(this, findViewById(R.id.prize_screen_root), "fonts/Raleway-SemiBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.label), "fonts/Raleway-ExtraBold.ttf");
        FontHelper.applyFont(this, findViewById(R.id.clocktext), "fonts/Clock.ttf");

        Bundle extras = getIntent().getExtras(); //get the dare and the time in minutes from the extras
        // The launching intent must carry extras, since getExtras returns null when there are none
        // and the next line would then fail.
        dare = extras.getString("dare");
        time = extras.getInt("time");
        TextView dareContent = (TextView) findViewById(R.id.dare);
        TextView timer = (TextView) findViewById(R.id.timer);
        dareContent.setText(dare);
        timer.setText(Integer.toString(time));
        // The duration is converted from minutes to milliseconds, for example time 3 gives 3 *
        // 1000 * 60 = 180000 ms, with a tick every second.
        waitTimer = new CountDownTimer(time * 1000 * 60, 1000) {

            public void onTick(long millisUntilFinished) {
                TextView seconds = (TextView) findViewById(R.id.timersec);
                TextView minutes = (TextView) findViewById(R.id.timer);
                // Example: 125000 ms left gives 125 % 60 = 5 in the seconds view and 125000 /
                // 60000 = 2, shown as "2:", in the minutes view.
                seconds.setText("" + millisUntilFinished / 1000 % 60);
                minutes.setText((millisUntilFinished / 60000) + ":");
                // Integer division makes this true for anything from 60000 to 60999 ms left, so
                // with one-second ticks the sound plays within that one window.
                if (millisUntilFinished / 1000 == 60) {
                    tickTockSound();
                }
            }

            public void onFinish() {
                timeUpSound();
            }
        }.start();

    }

    /**
     * Each call creates a fresh player, and the completion listener releases it once the clip
     * ends, so overlapping calls do not share a player.
     */
    public void timeUpSound() {
        final MediaPlayer timeUpSoundPlayer = MediaPlayer.create(this, R.raw.timeup);
        timeUpSoundPlayer.start();
        timeUpSoundPlayer.setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    public void tickTockSound() {
        final MediaPlayer tickTockSoundPlayer = MediaPlayer.create(this, R.raw.ticktock);
        tickTockSoundPlayer.start();
        tickTockSoundPlayer.setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * The timer is cancelled and cleared before finishing, so no tick or time-up sound fires after
     * the menu opens.
     */
    public void returnMainMenu(View v) {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        finish();
        Intent menuIntent = new Intent(v.getContext(), MainMenuActivity.class);
        startActivity(menuIntent);
        clickSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving by the back button also stops the ticks and sounds, as returnMainMenu does.
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    public void clickSound() {
        final MediaPlayer clickSoundPlayer = MediaPlayer.create(this, R.raw.click);
        clickSoundPlayer.start();
        clickSoundPlayer.setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }
}
