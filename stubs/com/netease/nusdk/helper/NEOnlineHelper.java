// Stand-in for the NetEase online SDK (sign-in and payment channel), which is not rebuilt here:
// it takes the host activity's lifecycle calls, answers initialisation with "success" and logs
// what it is handed.
package com.netease.nusdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public final class NEOnlineHelper {

    public static final String TAG = "NEOnlineHelper";

    public static void onCreate(Activity activity, NEOnlineInitListener listener) {
        Log.i(TAG, "init answered: success");
        listener.onResponse("success", "");
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: requestCode " + requestCode + ", resultCode " + resultCode);
    }
}
