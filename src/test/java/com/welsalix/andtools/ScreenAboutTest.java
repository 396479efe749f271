/*
 * Checks ScreenAbout, which reads the activity window's visible frame and the status and
 * navigation bar sizes, and sets system UI flags. Before init its getters give -1. After init they
 * match the decor view's visible display frame, or the system dimension resources when mode 1 is
 * asked for.
 */
package com.welsalix.andtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.callabex.nesh.splash.MainActivity;
import com.callabex.nesh.splash.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenAboutTest {

    @Test
    public void readsAndSetsTheActivityWindow() {
        assertEquals(-1, ScreenAbout.getViewTop());
        assertEquals(-1, ScreenAbout.getStatusBarHeight(1));

        MainActivity activity = TestHost.startMain();
        assertTrue(ScreenAbout.init(activity));

        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        assertEquals(frame, ScreenAbout.getViewRect());
        assertEquals(frame.top, ScreenAbout.getViewTop());
        assertEquals(frame.bottom, ScreenAbout.getViewBottom());
        assertEquals(frame.left, ScreenAbout.getViewLeft());
        assertEquals(frame.right, ScreenAbout.getViewRight());
        // Mode 0 measures from the frame: the status bar is the frame's top, and the navigation
        // bar is the screen height left below the frame's bottom. Mode 1 reads
        // navigation_bar_height and the status bar size from system resources.
        assertEquals(frame.top, ScreenAbout.getStatusBarHeight(0));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels - frame.bottom,
                ScreenAbout.getNavigationBarHeight(0));
        int navigationBar = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(navigationBar), ScreenAbout.getNavigationBarHeight(1));
        assertTrue(ScreenAbout.getStatusBarHeight(1) > 0);

        // Hiding both bars sets FULLSCREEN | HIDE_NAVIGATION. The second call sets LAYOUT_STABLE |
        // LAYOUT_FULLSCREEN and a status bar color of 0, which is fully transparent.
        ScreenAbout.SetStatusBarShow(false, false, true, true);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        ScreenAbout.SetStatusBarShow(true, true, false, true);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
        assertEquals(0, activity.getWindow().getStatusBarColor());
    }
}
