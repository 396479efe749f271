/*
 * Starts SplashActivity unless the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, then
 * finishes itself in both cases.
 */
package com.callabex.nesh.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //调用该方法后，确认是游戏进程第一次启动会显示闪屏，否则直接拉起游戏进程
        if ((getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        this.finish();
    }
}
