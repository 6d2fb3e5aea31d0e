package com.valreto.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends AppTestSupport {

    @Test
    public void startsFromTheLauncherUnpaidWithItsFilesAndButtons() throws Exception {
        MainMenuActivity menu = startApp();

        assertTrue(new File(menu.getFilesDir(), "darelibrary.csv").exists());
        assertEquals("[\"Romantic\",\"On\", \"Playful\",\"On\", \"Clothing\",\"On\"]",
                lines(menu, "categories.csv").toString());
        assertFalse(MainMenuActivity.upgraded);
        TextView slogan = (TextView) menu.findViewById(R.id.slogan);
        assertFalse(slogan.getText().toString().contains("Full Version"));
        idle(2500);
        for (int id : new int[] {R.id.startbutton, R.id.managebutton, R.id.settingsbutton, R.id.upgradebutton}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
    }
}
