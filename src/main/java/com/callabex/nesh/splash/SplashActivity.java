/*
 * Fills the window with one center-cropped image, then posts a delayed task on the main looper
 * that starts MainActivity and finishes this activity, so the splash leaves the back stack.
 */
package com.callabex.nesh.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.welsalix.sv.quiz.sc.welsalix.R;

/**
 * Shown on the game's first start: the splash image for a moment, then the Unity host activity.
 */
public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds; TestHost.follow idles two seconds per activity, which covers it.
     */
    static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.splash);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splash);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
