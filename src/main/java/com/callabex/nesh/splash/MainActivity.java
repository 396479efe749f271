/*
 * Unity host activity that passes each lifecycle callback and activity result on to
 * NEOnlineHelper, and offers methods Unity calls for product price lookups and sharing. onCreate
 * initializes NEOnlineHelper and binds the Play Store billing service through IabSetup; the
 * ServiceConnection sets mService when it connects and clears it on disconnect, and
 * QuerySkuCurrency only queries while mService is set. QueryHuaWeiSkuCurrency asks the HMS IAP
 * client asynchronously instead. Both lookups answer Unity with UnitySendMessage on the given
 * object and method, passing a JSON string of product details or an empty string. share fills the
 * reused ShareContent, picks a ShareType and opens the NeshShareTool share UI.
 */
package com.callabex.nesh.splash;

import static android.content.ContentValues.TAG;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.welsalix.sv.quiz.sc.welsalix.R;
import com.welsalix.tool.NeshShareTool;
import com.welsalix.tool.share.PlatformType;
import com.welsalix.tool.share.ShareContent;
import com.welsalix.tool.share.ShareType;
import com.welsalix.tool.share.callback.WelsalixShareListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.netease.nusdk.helper.NEOnlineHelper;
import com.netease.nusdk.helper.NEOnlineInitListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Billing service stub, null until onServiceConnected runs and again after a disconnect;
     * QuerySkuCurrency checks it before each query.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Channel list handed to shareWithUI, refilled by share on every call.
     */
    private List<String> mShareChannel = new ArrayList<>();
    ShareContent content = new ShareContent();
    /**
     * Share type chosen by the latest share call; the posted Runnable reads this field when it
     * runs.
     */
    ShareType type = ShareType.SHARE_TYPE_TEXT;
    PlatformType platformType = PlatformType.PLATFORM_TYPE_WECHAT;
    /**
     * These four fields hold the last non-empty title, description, URL and image path given to
     * share.
     */
    String Title = "";
    String Des = "";
    String Url = "";
    String ImgPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NEOnlineHelper.onCreate(this, new NEOnlineInitListener() {
                    @Override
                    public void onResponse(String status, String data) {
                        if (status.equalsIgnoreCase("success")) {
                            //TODO 网游初始化成功
                        } else if (status.equalsIgnoreCase("fail")) {
                            //TODO 网游运行失败
                        }
                    }
                }
        );

        // Binding only starts here and the connection arrives asynchronously, so a price query
        // made right after startup can find mService still null.
        IabSetup();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NEOnlineHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NEOnlineHelper.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NEOnlineHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        NEOnlineHelper.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        NEOnlineHelper.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NEOnlineHelper.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return this newer intent instead
        // of the launch intent.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches NEOnlineHelper after the superclass has seen it.
        NEOnlineHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
    }

    public void IabSetup(){
        // Skips binding once connected; while a bind is still pending mService is null, so a
        // second call binds again with a new connection object.
        if(mService != null) return;

        mServiceConn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d("IabSetup:", "Billing service disconnected");
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                Log.d("IabSetup:", "Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(service);
            }

        };

        // setPackage limits the bind to the com.android.vending package, and BIND_AUTO_CREATE
        // creates the service for as long as the binding exists.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);
    }


    public void QuerySkuCurrency(String ProductId, String ObjectName, String CallbackName){

        // Without a connected service Unity still gets its callback, with an empty string.
        if(mService == null){
            Log.d("QuerySkuCurrency", "mService is null" );
            UnityPlayer.UnitySendMessage(ObjectName, CallbackName, "");
            return;
        }


        String response = "";

        ArrayList<String> skuList = new ArrayList<String> () ;
        // ProductId is a comma-separated list: spaces are removed before splitting, so "a, b"
        // becomes "a,b" and then the ids a and b. An empty ProductId yields one empty id.
        ProductId = ProductId.replace(" ","");
        List<String> stringList =Arrays.asList(ProductId.split(",")) ;

        for (String product : stringList){
            Log.d("QuerySkuCurrency Add", product );
            skuList.add(product);
        }

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        try {
            // Billing API version 3 query for in-app products of this package; the bundle carries
            // RESPONSE_CODE and, when that is 0, DETAILS_LIST of JSON strings.
            Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
            int response_code = skuDetails.getInt("RESPONSE_CODE");
            // Any non-zero code leaves response empty.
            if (response_code == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");
                int i = 0;
                JSONObject jsonObject = new JSONObject();
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    // Details are keyed by position, e.g. two products give {"0":{...},"1":{...}}.
                    jsonObject.put(Integer.toString(i++), object);
                    Log.d("QuerySkuCurrency", thisResponse);
                }

                response = jsonObject.toString();
                Log.d("QuerySkuCurrency", response);

            }
        }
        catch (Exception ex) {
            // A remote or JSON error is only logged; response is still empty because it is
            // assigned only after the loop completes.
            Log.d("QuerySkuCurrency","exceptions");
        }

        // On this path Unity gets one reply: the JSON text, or an empty string after an error or a
        // non-zero code.
        UnityPlayer.UnitySendMessage(ObjectName, CallbackName, response);

    }

    public void QueryHuaWeiSkuCurrency(String ProductId, String ObjectName, String CallbackName){

        ArrayList<String> skuList = new ArrayList<String> () ;
        ProductId = ProductId.replace(" ","");
        List<String> stringList =Arrays.asList(ProductId.split(",")) ;

        for (String product : stringList){
            Log.d("QueryHuaWeiSkuCurrency Add", product );
            skuList.add(product);
        }

        // Unlike QuerySkuCurrency this does not depend on mService; the reply comes later from the
        // task listeners.
        IapClient client = Iap.getIapClient(this);
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType( IapClient.PriceType.IN_APP_CONSUMABLE );
        req.setProductIds( skuList );
        Task<ProductInfoResult> task = client.obtainProductInfo( req );
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                try{
                    List<ProductInfo> productList = result.getProductInfoList();
                    int i = 0;
                    JSONObject jsonObject = new JSONObject();

                    for (ProductInfo thisResponse : productList) {
                        JSONObject object = new JSONObject();
                        // Keys follow the names in the Play detail JSON and entries are keyed "0",
                        // "1", ... by order, so both lookups give Unity the same shape.
                        object.put("price_currency_code",thisResponse.getCurrency());
                        object.put("title",thisResponse.getProductName());
                        object.put("price",thisResponse.getPrice());
                        object.put("productId",thisResponse.getProductId());
                        object.put("price_amount_micros",thisResponse.getMicrosPrice());
                        jsonObject.put(Integer.toString(i++), object);
                    }

                    String response = jsonObject.toString();
                    Log.d("QueryHuaWeiSkuCurrency", response);

                    UnityPlayer.UnitySendMessage(ObjectName, CallbackName, response);

                }catch (JSONException e) {
                    // A JSON error yields an empty reply, as does a task failure below.
                    Log.d("QueryHuaWeiSkuCurrency", "onSuccess:" + "JSONException"+" : "+e.toString());
                    UnityPlayer.UnitySendMessage(ObjectName, CallbackName, "");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("QueryHuaWeiSkuCurrency", "onFailure: "+e.toString());
                UnityPlayer.UnitySendMessage(ObjectName, CallbackName, "");
            }
        });
    }


    /**
     * imgpath must not be null, since isEmpty is called on it directly; title, des and url may be
     * null or empty.
     */
    public  void share(final String title,final String des,String  url,String  imgpath){

        // share_config must hold at least five entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] lcl_share_config = getResources().getStringArray(R.array.share_config);
        // Clearing first means the list always ends up holding exactly the first five config
        // entries.
        mShareChannel.clear();
        if (mShareChannel.size() <= 0)
            for (int i = 0; i < 5; i++) {
                mShareChannel.add(lcl_share_config[i]);
            }

        // An empty argument leaves the value from an earlier call on content, because content and
        // these fields persist across calls.
        if (!TextUtils.isEmpty(title)) {
            this.Title = title;
            content.setTitle(Title.trim());
        }

        if (!TextUtils.isEmpty(des)) {
            this.Des = des;
            content.setDescription(Des.trim());
        }

        if (!TextUtils.isEmpty(url)) {
            this.Url = url;
            content.setUrl(Url.trim());
        }
        // Each call picks its own type: text, unless an image is given below.
        type = ShareType.SHARE_TYPE_TEXT;
        if (!imgpath.isEmpty()) {
                this.ImgPath = imgpath;
                type = ShareType.SHARE_TYPE_BMP;
                Log.e(TAG, "mPath++++++++++" + ImgPath);
                content.setThumbmail(ImgPath);
                // decodeFile returns null for an unreadable path. The null bitmap is still stored
                // on content.
                Bitmap bitmap = BitmapFactory.decodeFile(ImgPath);
                Log.e(TAG, "bitmap++++++++++" + (bitmap == null));
                content.setImg(bitmap);
        }
        // Text plus image needs the combined type.
        if (!TextUtils.isEmpty(des)&&!imgpath.isEmpty()){
            type = ShareType.SHARE_TYPE_TEXT_AND_BMP;
        }
        // shareWithUI runs on the UI thread; the listener reports "1" or "0" to method shareResult
        // on the Unity object Share and shows a short toast, and onFinish does nothing.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                NeshShareTool.getInstance(MainActivity.this).shareWithUI(mShareChannel,
                        content, type, new WelsalixShareListener() {
                            @Override
                            public void onShareSuccess() {
                                UnityPlayer.UnitySendMessage("Share", "shareResult", "1");
                                Toast.makeText(MainActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "onShareSuccess++++++++++");
                            }

                            @Override
                            public void onShareFail() {
                                UnityPlayer.UnitySendMessage("Share", "shareResult", "0");
                                Toast.makeText(MainActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "onShareFail++++++++++");
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        });
    }
    private class Product
    {
        public Product(){};
        public String currency;
        public String price;
    }


}
