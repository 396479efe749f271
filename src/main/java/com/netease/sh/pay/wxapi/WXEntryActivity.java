/*
 * Receives WeChat open SDK callbacks: onCreate builds an IWXAPI with WeChatShareUtil.APP_ID, hands
 * it the launch intent with this activity as handler, then finishes. onResp maps the response code
 * to onShareFail or onShareSuccess on the listener held by NeshShareTool, and has a new
 * SharePopUpWindow dismiss its view.
 */
package com.netease.sh.pay.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.welsalix.tool.NeshShareTool;
import com.welsalix.tool.share.SharePopUpWindow;
import com.welsalix.tool.share.wx.WeChatShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IWXAPI api = WXAPIFactory.createWXAPI(this, WeChatShareUtil.APP_ID, false);

        api.handleIntent(getIntent(), this);
        // The activity finishes right after dispatching the intent and shows no UI of its own.
        finish();

    }


    @Override

    public void onResp(BaseResp resp) {
        // Only ERR_OK counts as success; denied auth, user cancel and every other code report
        // failure. With no listener registered nothing is reported and the popup is left as it is.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (NeshShareTool.getInstance(this).getShareListener() != null) {
                    NeshShareTool.getInstance(this).getShareListener().onShareFail();
                    new SharePopUpWindow().dissMissView();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (NeshShareTool.getInstance(this).getShareListener() != null) {
                    NeshShareTool.getInstance(this).getShareListener().onShareSuccess();
                    new SharePopUpWindow().dissMissView();
                }
                break;
            default:
                if (NeshShareTool.getInstance(this).getShareListener() != null) {
                    NeshShareTool.getInstance(this).getShareListener().onShareFail();
                    new SharePopUpWindow().dissMissView();
                }
                break;
        }
    }



    /**
     * Incoming requests are ignored.
     */
    @Override

    public void onReq(BaseReq req) {
    }

}
