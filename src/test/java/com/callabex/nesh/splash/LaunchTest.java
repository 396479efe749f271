/*
 * Checks the launch flow and activity results under Robolectric: a plain launch runs
 * LunchActivity, SplashActivity, MainActivity; a brought-to-front launch starts only
 * LunchActivity, which finishes; and MainActivity logs each activity result under NEOnlineHelper's
 * tag.
 */
package com.callabex.nesh.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.netease.nusdk.helper.NEOnlineHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Intent launcher = new Intent(Intent.ACTION_MAIN)
            .setClass(RuntimeEnvironment.getApplication(), LunchActivity.class);

    @Test
    public void firstStartShowsSplashThenMain() throws Exception {
        // follow idles two seconds per activity, past the 1500 ms splash delay, so MainActivity
        // gets started.
        List<Activity> started = TestHost.follow(launcher);

        assertEquals(3, started.size());
        assertTrue(started.get(1) instanceof SplashActivity);
        assertTrue(started.get(1).isFinishing());
        assertTrue(started.get(2) instanceof MainActivity);
        // get(0) is the first line under that tag, so the init answer must be the SDK's first log.
        assertEquals("init answered: success", ShadowLog.getLogsForTag(NEOnlineHelper.TAG).get(0).msg);
    }

    @Test
    public void broughtToFrontSkipsSplash() throws Exception {
        List<Activity> started = TestHost.follow(new Intent(launcher).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));

        assertEquals(1, started.size());
        assertTrue(started.get(0).isFinishing());
    }

    @Test
    public void activityResultReachesOnlineSdk() {
        TestHost.startMain().onActivityResult(7, Activity.RESULT_OK, null);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(NEOnlineHelper.TAG);
        // Only the newest line is checked, since starting MainActivity may log under the same tag
        // first.
        assertEquals("onActivityResult: requestCode 7, resultCode " + Activity.RESULT_OK, logs.get(logs.size() - 1).msg);
    }
}
