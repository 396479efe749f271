/*
 * Tests BaiduLbs, which turns locations from LocationClient (here one that reads Android's
 * LocationManager) into JSON for the game's Unity messages and its log. NAME_ASCENDING makes a_
 * run before b_. b_ sets a GPS fix and checks the JSON fields, the stored results, relocation and
 * repeated scans. Each test gets a new MainActivity, a shadow of its LocationManager and
 * fine-location permission.
 */
package com.welsalix.lbslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.callabex.nesh.splash.MainActivity;
import com.callabex.nesh.splash.TestHost;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Runs in name order: the first test sees BaiduLbs before any init. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaiduLbsTest.DeviceLocationManager.class)
public class BaiduLbsTest {

    /** Like a device, refuses to enable a test provider that was never added. */
    @Implements(LocationManager.class)
    public static class DeviceLocationManager extends ShadowLocationManager {
        /**
         * Throws for every provider, whether or not it was added, so any call to this from the
         * code under test fails.
         */
        @Implementation
        protected void setTestProviderEnabled(String provider, boolean enabled) {
            throw new IllegalArgumentException("Provider \"" + provider + "\" unknown");
        }
    }

    private final MainActivity activity = TestHost.startMain();
    private final ShadowLocationManager device = shadowOf(
            (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));

    {
        // The instance initializer runs after the two fields above, so the permission is granted
        // before each test body.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static JSONObject lastFix() throws Exception {
        // LocationClient delivers on the main looper, so queued work is run first. The JSON is
        // what follows the fixed prefix of the latest Unity message.
        shadowOf(Looper.getMainLooper()).idle();
        String message = TestHost.lastUnityMessage();
        assertTrue(message.startsWith("LbsReceiver.OnLocation: "));
        return new JSONObject(message.substring("LbsReceiver.OnLocation: ".length()));
    }

    @Test
    public void a_failsBeforeInitAndWithoutFix() throws Exception {
        assertFalse(BaiduLbs.start());
        assertFalse(BaiduLbs.stop());
        assertFalse(BaiduLbs.relocation());
        assertNull(BaiduLbs.getLastLocationResult());

        assertTrue(BaiduLbs.init(activity, "LbsReceiver", "OnLocation", 0));
        assertTrue(BaiduLbs.start());
        // With no fix on any provider, LocationClient reports TypeCriteriaException. BaiduLbs
        // passes its name on as hasError, and getLastKnownLocation gives an empty string.
        assertEquals("TypeCriteriaException", lastFix().getString("hasError"));
        assertEquals("", BaiduLbs.getLastKnownLocation());

        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(BaiduLbs.checkGpsProvider());
        assertFalse(BaiduLbs.checkGpsProvider(true));
    }

    @Test
    public void b_locatesThroughGps() throws Exception {
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        // LocationClient asks GPS first when its option allows, so this fix yields type 61,
        // TypeGpsLocation.
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        BaiduLbs.init(activity, "LbsReceiver", "OnLocation", 0);
        assertTrue(BaiduLbs.checkGpsProvider());
        BaiduLbs.start();
        JSONObject location = lastFix();
        assertEquals(61, location.getInt("locType"));
        assertEquals(39.9042, location.getDouble("latitude"), 0);
        assertEquals(116.4074, location.getDouble("longitude"), 0);
        // bd09ll is the coordinate type taken from the client's option. Latitude and longitude
        // pass through unchanged.
        assertEquals("bd09ll", location.getString("coorType"));
        assertEquals("TypeGpsLocation", location.getString("locTypeName"));
        assertEquals(location.toString(), new JSONObject(BaiduLbs.getLastLocationResult()).toString());
        assertEquals(location.toString(), new JSONObject(BaiduLbs.getLastKnownLocation()).toString());

        // After the reset the stored result is empty. relocation on a started client asks for one
        // more location, and the next idle delivers it and refills the result.
        BaiduLbs.resetLastLocationResult();
        assertEquals("", BaiduLbs.getLastLocationResult());
        assertTrue(BaiduLbs.relocation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(location.toString(), new JSONObject(BaiduLbs.getLastLocationResult()).toString());
        assertTrue(BaiduLbs.stop());
        // Once stopped, relocation fails while relocation(true) still succeeds.
        assertFalse(BaiduLbs.relocation());
        assertTrue(BaiduLbs.relocation(true));
        BaiduLbs.stop();

        // Cleared so that only this run's log lines are counted.
        ShadowLog.clear();
        BaiduLbs.init(activity, 2000);
        BaiduLbs.start();
        // LocationClient locates at once and repeats every scan span of at least 1000 ms. Three
        // JSON lines in 4500 ms fit a span of 2000: at 0, 2000 and 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(3, ShadowLog.getLogsForTag("BaiduLbs").stream().filter(item -> item.msg.startsWith("{")).count());
        // This init was given no Unity receiver, and no Unity message is sent.
        assertTrue(TestHost.unityMessages().isEmpty());
    }
}
