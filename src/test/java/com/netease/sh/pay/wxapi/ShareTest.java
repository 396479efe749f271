/*
 * Drives the game's share flow under Robolectric. MainActivity.share opens a popup whose first
 * button is WeChat; clicking it starts an activity whose extras carry the message. WeChat's reply
 * is then played back through the OpenSDK's MMessageActV2 channel into WXEntryActivity. The
 * outcome reaches the game as a Unity message read through TestHost: 1 on success, 0 on a cancel
 * or when no WeChat activity can be started.
 */
package com.netease.sh.pay.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.callabex.nesh.splash.MainActivity;
import com.callabex.nesh.splash.TestHost;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Each test gets its own MainActivity.
     */
    private final MainActivity activity = TestHost.startMain();

    /** Shares as the game does, clicks the popup's WeChat button and gives back what left for WeChat. */
    private Bundle shareToWeChat(String imgpath) {
        activity.share("Quiz", "I scored 10", "https://example.org", imgpath);
        // Runs main-looper tasks so the popup is showing before the application shadow is asked
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout buttons = (LinearLayout) popup().getContentView();
        // The popup must hold two buttons with WeChat first; only that one is clicked.
        assertEquals(2, buttons.getChildCount());
        assertEquals("WeChat", ((Button) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // Null when the click started no activity, which the case without WeChat relies on.
        return sent == null ? null : sent.getExtras();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Plays WeChat's part: it answers the app's WXEntryActivity through the OpenSDK's channel. */
    private void weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = activity.getPackageName();
        answer.targetClassName = WXEntryActivity.class.getName();
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        MMessageActV2.send(activity, answer);
        // Robolectric only records the intent that MMessageActV2 started. It is launched here as
        // WXEntryActivity, with the token extra put on it, so the entry activity handles the
        // answer.
        Intent intent = shadowOf(activity).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void sharesToWeChatAndHearsItsAnswer() {
        Bundle sent = shareToWeChat("");

        // The extras carry title, description and page URL under the OpenSDK's bundle keys, aimed
        // at the chat-session scene.
        assertEquals("Quiz", sent.getString("_wxobject_title"));
        assertEquals("I scored 10", sent.getString("_wxobject_description"));
        assertEquals("https://example.org", sent.getString("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getInt("_wxapi_sendmessagetowx_req_scene"));

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // Success sends shareResult 1 to the game, shows a toast and closes the popup.
        assertEquals("Share.shareResult: 1", TestHost.lastUnityMessage());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
    }

    @Test
    public void sharesImageOnlyWhenGiven() throws Exception {
        File png = File.createTempFile("score", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A readable PNG yields thumbnail bytes. A path to a missing file still shares, and an
        // empty path shares with no thumbnail.
        assertNotNull(shareToWeChat(png.getPath()).getByteArray("_wxobject_thumbdata"));
        assertNotNull(shareToWeChat(png.getPath() + ".missing"));
        assertNull(shareToWeChat("").getByteArray("_wxobject_thumbdata"));
    }

    @Test
    public void cancelledOrMissingWeChatAnswersZero() {
        shareToWeChat("");
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("Share.shareResult: 0", TestHost.lastUnityMessage());

        // With activity checks on, starting an activity that nothing resolves fails, as on a
        // device without WeChat. No intent is recorded, yet the game still hears 0 and the popup
        // closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowLog.clear();
        assertNull(shareToWeChat(""));
        assertEquals("Share.shareResult: 0", TestHost.lastUnityMessage());
        assertFalse(popup().isShowing());
    }
}
