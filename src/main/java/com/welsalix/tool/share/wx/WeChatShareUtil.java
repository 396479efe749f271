package com.welsalix.tool.share.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welsalix.tool.share.ShareContent;
import com.welsalix.tool.share.ShareType;

/**
 * Sends a share to WeChat through the WeChat OpenSDK.
 */
public class WeChatShareUtil {

    /** The app's id on the WeChat open platform: set the real one here before a release. */
    public static final String APP_ID = "wx0000000000000000";

    private static final int THUMB_SIZE = 150;

    /**
     * Text goes as text, or as a webpage with title and description when there is a url; an image
     * goes as an image; text and image as the webpage with the image as its thumbnail, or as the
     * image alone when there is no url. A missing image shares the text. Returns false when
     * WeChat can't take it.
     */
    public static boolean share(Context context, ShareContent content, ShareType type, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);

        Bitmap img = type == ShareType.SHARE_TYPE_TEXT ? null : content.getImg();
        boolean hasUrl = !TextUtils.isEmpty(content.getUrl());
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = content.getTitle();
        msg.description = content.getDescription();
        if (img != null && (type == ShareType.SHARE_TYPE_BMP || !hasUrl)) {
            msg.mediaObject = new WXImageObject(img);
        } else if (hasUrl) {
            msg.mediaObject = new WXWebpageObject(content.getUrl());
            if (img != null) {
                msg.setThumbImage(Bitmap.createScaledBitmap(img, THUMB_SIZE, THUMB_SIZE, true));
            }
        } else {
            msg.description = TextUtils.isEmpty(msg.description) ? msg.title : msg.description;
            msg.mediaObject = new WXTextObject(msg.description);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }
}
