/*
 * Plays the video whose address comes in the "audio" extra in a full-screen VideoView, with the
 * "name" extra as the title.
 */
package com.allefen.badanews.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * The video screen: the title ("name") in the action bar, the video ("audio") playing below it.
 */
public class UrlViewMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Uri.parse throws NullPointerException on null, so the intent must carry "audio".
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("audio")));
        videoView.start();
    }
}
