/*
 * Runs when an alarm set by LocalNotification fires. It reads the title, message and ID extras,
 * looks up a Unity player activity class to open on tap, chooses a small icon from the manifest
 * meta-data or the app icon, and posts a notification on the channel LocalNotification creates.
 * The notification ID is used as the PendingIntent request code and as the NotificationManager ID,
 * so a later alarm with the same ID replaces the notification already shown.
 */
package com.example.local_notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = LocalNotificationReceiver.class.getSimpleName();

    /**
     * Key of an optional application meta-data entry holding a drawable resource ID for the small
     * icon.
     */
    static final String SMALL_ICON_KEY = "smallIcon";
    static final boolean LARGE_ICON_ON = false; //アイコンを大きく表示するか / Whether to display the icon large

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        Log.d(TAG, context.getPackageName());

        // Missing extras give a null title and message and notification ID 0.
        String title = intent.getStringExtra("TITLE");
        String message = intent.getStringExtra("MESSAGE");
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        PackageManager pm = context.getPackageManager();

        // 通知タップ時に開くActivityを探す / Find the activity opened when the notification is tapped
        try {
            Activity activity = UnityPlayer.currentActivity;
            String className;
            Class<?> cls;
            className = "com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerActivity";
            try {
                cls = activity.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException e) {
                cls = null;
            }
            // If the first class is missing, the second is tried; if that also fails, the outer
            // catch prints the error and intent stays the received broadcast intent.
            if (cls == null) {
                className = "com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerProxyActivity";
                cls = activity.getClassLoader().loadClass(className);
            }
            if (cls != null){
                intent = new Intent(context, cls);
                // CLEAR_TOP reuses an existing instance of the activity and removes any activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // FLAG_CANCEL_CURRENT with request code notificationId replaces any earlier tap intent for
        // the same ID.
        PendingIntent pending = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ApplicationInfo app;
        try {
            // GET_META_DATA is needed for app.metaData to be filled; if the package cannot be
            // found, no notification is posted.
            app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        int iconResId = app.icon;
        // Bundle.getInt returns 0 for an absent key, so 0 keeps the application icon.
        int tempIconId = app.metaData.getInt(SMALL_ICON_KEY);
        if (tempIconId != 0) {
            iconResId = tempIconId;
        }
        // On Android 8.0 and later, this channel ID must match the channel created by
        // LocalNotification.Init.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LocalNotification.GetDefaultChannel());
        builder.setContentIntent(pending);
        builder.setTicker(title);
        builder.setSmallIcon(iconResId);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

}
