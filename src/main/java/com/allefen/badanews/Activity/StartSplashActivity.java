/*
 * Reads the banner ad unit id into a static field, starts BottomMainActivity and finishes at once,
 * so the name text shows only briefly.
 */
package com.allefen.badanews.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.allefen.badanews.R;

/**
 * The launcher: shows the app's name, sets the banner ad unit id and opens BottomMainActivity.
 */
public class StartSplashActivity extends Activity {

    public static String banner_ad_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(R.string.app_name);
        setContentView(splash);

        banner_ad_id = getString(R.string.banner_ad_id);
        startActivity(new Intent(this, BottomMainActivity.class));
        // Finishing takes this activity off the back stack, so Back from the main screen leaves
        // the app.
        finish();
    }
}
