/*
 * Schedules and cancels local notifications from Unity code through AlarmManager.
 * SetLocalNotification packs the title, body and ID into a broadcast intent for
 * LocalNotificationReceiver and sets an alarm that many seconds ahead. CancelLocalNotification
 * builds a matching PendingIntent to remove that alarm. On Android 8.0 and later, Init should run
 * before any alarm fires, because it creates the channel whose ID GetDefaultChannel passes to the
 * receiver's notification builder. Every system service is reached through the application context
 * of Unity's current activity.
 */
package com.example.local_notification;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

/**
 * Holds no instance state, since each call looks up its context and services again, so any
 * instance can serve every call.
 */
public class LocalNotification {

    private static final String TAG = LocalNotification.class.getSimpleName();

    /**
     * The same ID names the channel created here and the channel the receiver posts to, so
     * changing it moves both together.
     */
    private static final String channelId = "com.example.local_notification.intent.action.LOCALPUSH";
    private static final String channelName = "Default";
    private static final String channelDes = "Default";


    /**
     * actionLocalPush is only logged and has no effect on the setup.
     */
    public void Init(String actionLocalPush)
    {
        Log.d(TAG, "Init:" + actionLocalPush);
        // Notification channels exist only from API 26, so older devices skip channel creation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)   //  android8.0以上 / Android 8.0 or later
        SettingDefaultChannels();
    }
    @TargetApi(Build.VERSION_CODES.O)
    public void SettingDefaultChannels() {

        NotificationChannel channel = new NotificationChannel(channelId , channelName , NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(channelDes);                             //チャンネルの説明 / Explanation of the channel
        channel.enableLights(true);                                     // 通知時にLEDを使用する / Use the LED for notifications
        channel.enableVibration(true);                                  // 通知時にバイブする / vibrate on notification
        channel.setLightColor(Color.GREEN);                             // LEDの色 / LED Color
        // Private visibility shows the notification on a secure lock screen with its content
        // hidden.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);//ロック画面で表示させる / Show on lock screen

        NotificationManager notificationManager = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        Log.d(TAG, "SettingDefaultChannels:");
    }



    /**
     * second is relative to now, and the extras set here are the ones the receiver reads back
     * under the same keys.
     */
    public void SetLocalNotification(int notificationId, String body, String title, int second) {
        Log.i(TAG, "sendNotification notificationId:" + String.valueOf(notificationId) + " secAfter:" + String.valueOf(second));
        Context context = getContext();
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", body);
        intent.putExtra("NOTIFICATION_ID", notificationId);
        // The request code notificationId identifies the alarm. FLAG_CANCEL_CURRENT drops any
        // earlier PendingIntent with the same ID, so a new call replaces that ID's previous alarm.
        PendingIntent pending =
                PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The trigger time is now plus second seconds: with second = 30 the alarm targets 30
        // seconds from the call, and a negative value gives a time already past, which
        // AlarmManager fires at once.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis());
        time.add(Calendar.SECOND, second);
        Log.i(TAG, "alarm:" + time.toString());

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; from API 19, set() may batch the
        // alarm, so it can fire later than requested.
        am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis() ,pending);
    }

    public void CancelLocalNotification(int notificationId) {
        Log.i(TAG, "CancelLocalNotification:" + String.valueOf(notificationId));
        Context context = getContext();
        // PendingIntent matching ignores extras, so an intent without them still finds the alarm
        // set under the same notificationId.
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending);
    }

    /**
     * Requires UnityPlayer.currentActivity to be set, because every call dereferences it.
     */
    private static Context getContext() {
        return UnityPlayer.currentActivity.getApplicationContext();
    }

    /**
     * Static so the receiver can fetch the channel ID without an instance.
     */
    public static String GetDefaultChannel()
    {
        return channelId;
    }
}
