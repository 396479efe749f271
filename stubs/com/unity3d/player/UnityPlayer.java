// Stand-in for the Unity engine's player view: the engine itself is not rebuilt here. It only
// shows an empty view and logs each message sent to the game, so that a run can read them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static final String TAG = "UnityPlayer";

    /** The activity that hosts the game, as game scripts and plug-ins read it. */
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /** Delivers a message to a method of a game object; here it is logged as "object.method: message". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
