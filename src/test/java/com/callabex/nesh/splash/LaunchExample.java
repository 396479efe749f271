/*
 * Runs the launcher intent twice under Robolectric, plain and then flagged as brought to front,
 * printing for each the activities started in order and the log lines tagged by NEOnlineHelper or
 * UnityPlayer.
 */
package com.callabex.nesh.splash;

import android.app.Activity;
import android.content.Intent;

import com.netease.nusdk.helper.NEOnlineHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** README's start: launches the app as the launcher would and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LunchActivity.class);
        print("First start", launcher);
        // Copying the intent keeps action, category and target and only adds the flag.
        print("Brought to front", new Intent(launcher).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
    }

    private static void print(String title, Intent intent) throws Exception {
        // Clearing first keeps each run's printed log lines to its own run.
        ShadowLog.clear();
        System.out.println(title + ":");
        for (Activity activity : TestHost.follow(intent)) {
            System.out.println("  started " + activity.getClass().getSimpleName());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Lines under any other tag are skipped.
            if (item.tag.equals(NEOnlineHelper.TAG) || item.tag.equals(UnityPlayer.TAG)) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
    }
}
