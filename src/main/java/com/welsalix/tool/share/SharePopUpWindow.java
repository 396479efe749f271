/*
 * Builds a full-width popup at the bottom of the activity holding one centered row of buttons;
 * each button hands its own channel string to the click listener, and the dismiss listener runs
 * whenever the popup closes.
 */
package com.welsalix.tool.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

/**
 * The share popup: a button for each channel, with the channel's word on it. One popup shows at
 * a time, so any instance closes it.
 */
public class SharePopUpWindow {

    public interface OnChannelClickListener {
        void onChannelClick(String channel);
    }

    private static PopupWindow showing;

    public void showView(Activity activity, List<String> channels, final OnChannelClickListener clickListener,
                         PopupWindow.OnDismissListener dismissListener) {
        // Dismissing the earlier popup first also runs its dismiss listener, so an earlier
        // caller's onFinish comes before this popup shows.
        dissMissView();
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.CENTER);
        for (final String channel : channels) {
            Button button = new Button(activity);
            button.setText(channel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onChannelClick(channel);
                }
            });
            buttons.addView(button);
        }
        // The last argument makes the popup focusable, so it takes touches and key presses ahead
        // of the activity.
        showing = new PopupWindow(buttons, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        showing.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        showing.setOnDismissListener(dismissListener);
        showing.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dissMissView() {
        if (showing != null) {
            PopupWindow popup = showing;
            // Cleared before dismiss so that a dismiss listener calling dissMissView again finds
            // nothing to close.
            showing = null;
            popup.dismiss();
        }
    }
}
