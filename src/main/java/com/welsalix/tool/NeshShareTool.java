package com.welsalix.tool;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.welsalix.tool.share.ShareContent;
import com.welsalix.tool.share.SharePopUpWindow;
import com.welsalix.tool.share.ShareType;
import com.welsalix.tool.share.callback.WelsalixShareListener;
import com.welsalix.tool.share.wx.WeChatShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The share tool: shows the share popup and sends the chosen channel's share. WeChat's answer
 * reaches the listener through WXEntryActivity.
 */
public class NeshShareTool {

    /** The channels of share_config that have a button: WeChat chat and WeChat Moments. */
    public static final String CHANNEL_WECHAT = "WeChat";
    public static final String CHANNEL_WECHAT_MOMENTS = "WeChat Moments";

    private static NeshShareTool instance;

    private Context context;
    private WelsalixShareListener shareListener;

    /** The one tool; it shows its popup over the latest context given, an activity. */
    public static synchronized NeshShareTool getInstance(Context context) {
        if (instance == null) {
            instance = new NeshShareTool();
        }
        instance.context = context;
        return instance;
    }

    public WelsalixShareListener getShareListener() {
        return shareListener;
    }

    /**
     * Shows the popup with a button for each channel that it knows; onFinish comes when it
     * closes.
     */
    public void shareWithUI(List<String> channels, final ShareContent content, final ShareType type,
                            final WelsalixShareListener listener) {
        shareListener = listener;
        final Activity activity = (Activity) context;
        List<String> offered = new ArrayList<>();
        for (String channel : channels) {
            if (CHANNEL_WECHAT.equals(channel) || CHANNEL_WECHAT_MOMENTS.equals(channel)) {
                offered.add(channel);
            }
        }
        new SharePopUpWindow().showView(activity, offered, new SharePopUpWindow.OnChannelClickListener() {
            @Override
            public void onChannelClick(String channel) {
                int scene = CHANNEL_WECHAT.equals(channel)
                        ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                if (!WeChatShareUtil.share(activity, content, type, scene)) {
                    listener.onShareFail();
                    new SharePopUpWindow().dissMissView();
                }
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onFinish();
            }
        });
    }
}
