/*
 * Walks LocalNotification through one scenario under Robolectric: Init creates the default
 * channel, each id keeps at most one alarm, a fired alarm posts a notification under its id with
 * the given title and text, and cancelling one id leaves the other's alarm to fire.
 */
package com.example.local_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.callabex.nesh.splash.TestHost;
import com.welsalix.sv.quiz.sc.welsalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @Test
    public void schedulesPostsAndCancels() {
        TestHost.startMain();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        LocalNotification local = new LocalNotification();

        local.Init("com.example.local_notification.intent.action.LOCALPUSH");
        assertNotNull(notifications.getNotificationChannel(LocalNotification.GetDefaultChannel()));

        long now = System.currentTimeMillis();
        local.SetLocalNotification(7, "Your lives are full", "Quiz", 3600);
        local.SetLocalNotification(8, "A new quiz is out", "Quiz", 60);
        // Setting id 7 again replaces its alarm, so three calls leave two alarms.
        local.SetLocalNotification(7, "Your lives are full", "Quiz", 3600);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm hourOn = scheduled.get(1);
        // 3600 seconds is 3,600,000 ms after now, with 5,000 ms of slack for the time spent
        // scheduling.
        assertEquals(now + 3600_000, hourOn.getTriggerAtMs(), 5_000);

        alarms.fireAlarm(hourOn);
        // Firing only sends the alarm's PendingIntent; idling the main looper runs what it
        // delivers, which posts the notification.
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(7);
        // The third argument is the title and the second the body text.
        assertEquals("Quiz", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your lives are full", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LocalNotification.GetDefaultChannel(), posted.getChannelId());
        assertEquals(R.drawable.ic_notification, posted.getSmallIcon().getResId());

        local.CancelLocalNotification(7);
        scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Only id 8's one-minute alarm is left: 60 seconds is 60,000 ms after now.
        assertEquals(now + 60_000, scheduled.get(0).getTriggerAtMs(), 5_000);
        assertNull(shadowOf(notifications).getNotification(8));

        alarms.fireAlarm(scheduled.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications).getNotification(8));
        // Neither cancelling 7 nor posting 8 cancels notification 7's content intent.
        assertFalse(shadowOf(posted.contentIntent).isCanceled());
    }
}
