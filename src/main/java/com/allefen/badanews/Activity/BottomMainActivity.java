/*
 * Hosts the screen's VideosFragment: on first creation it puts the category id and name from the
 * app's resources into the fragment's arguments and adds it to the container, and retryPageLoad
 * has that fragment request its current page again.
 */
package com.allefen.badanews.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.allefen.badanews.Fragment.VideosFragment;
import com.allefen.badanews.R;

/**
 * The main screen: the videos of one category above the bottom bar.
 */
public class BottomMainActivity extends FragmentActivity {

    /**
     * Reset in every onCreate, so it points at the view of the most recently created activity.
     */
    public static LinearLayout linearlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_main);
        linearlay = findViewById(R.id.linearlay);

        // After recreation the fragment manager restores the fragment with its arguments, so
        // adding another here would stack a second list.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("id", getResources().getInteger(R.integer.category_id));
            args.putString("name", getString(R.string.category_name));
            VideosFragment fragment = new VideosFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    public void retryPageLoad() {
        ((VideosFragment) getSupportFragmentManager().findFragmentById(R.id.container)).loadPage();
    }
}
