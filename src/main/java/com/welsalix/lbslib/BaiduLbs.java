/*
 * Keeps one location-SDK LocationClient in static state, so callers such as Unity scripts can
 * drive it through static calls. init builds the client with high-accuracy, bd09ll, address and
 * altitude options, and registers a BaiduLocationListener that formats each fix as JSON and keeps
 * the latest one. start, relocation, stop and the indoor-mode methods act on that client. They
 * return false, after logging, when init has not run, when the SDK throws, or when the SDK reports
 * failure. getLastKnownLocation formats the client's cached fix with the listener's formatter,
 * while getLastLocationResult returns what the listener stored from its most recent callback.
 */
package com.welsalix.lbslib;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLbs {
	
	/**
	 * The single location client; it is null until init, and every control method returns false
	 * while it is null.
	 */
	private static LocationClient mLocCnt=null;
	private static Context mU3dCon=null;
	/**
	 * Stored by init; the checkGpsProvider overloads without a context use it.
	 */
	private static Activity mU3dAct=null;
	/**
	 * The listener registered on the client; getLastLocationResult reads the JSON of its latest
	 * callback.
	 */
	private static BaiduLocationListener mLocLis=null;
	//初始化百度位置服务
	public static boolean init(Context u3dcontext,String cbObjName,String cbFuncName,int scanSpanMS)
		{
		boolean rslt=false;
		
		Log.i("BaiduLbs", "init : begin");
        mU3dCon=u3dcontext.getApplicationContext();
        // The context must be an Activity, or the cast throws; a null context throws on the line
        // above, before anything is set.
        mU3dAct=(Activity)u3dcontext;
		if(mU3dCon!=null)
			{
			LocationClientOption locOptions = new LocationClientOption();
			//设置为高精度定位
			locOptions.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			//设置坐标系
			locOptions.setCoorType("bd09ll");                  
			//可选，设置是否使用gps
			locOptions.setOpenGps(true);                       
			//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
			locOptions.setLocationNotify(false);               
            //可选，设置是否需要地址信息
			locOptions.setIsNeedAddress(true);                 
            //可选，设置是否需要海拔高度信息
			locOptions.setIsNeedAltitude(true);                

			locOptions.setIgnoreKillProcess(false);
			locOptions.SetIgnoreCacheException(true);
			//扫描间隔（毫秒）：小于0按0处理（不定时定位），大于0且小于1000按1000处理
			if(scanSpanMS<0)scanSpanMS=0;
			else if((scanSpanMS>0) && (scanSpanMS<1000))scanSpanMS=1000;
			if(scanSpanMS>0)locOptions.setScanSpan(scanSpanMS);
			locOptions.setOpenAutoNotifyMode();

		    // Each init call builds a new client and listener and overwrites the static references
		    // to them.
		    mLocCnt = new LocationClient(mU3dCon,locOptions);  //声明LocationClient类
            mLocCnt.setLocOption(locOptions);
			// With null or empty callback names, as the shorter overloads pass, the listener only
			// stores each result and sends nothing to Unity.
			mLocLis=new BaiduLocationListener(cbObjName,cbFuncName);
			mLocCnt.registerLocationListener(mLocLis);    //注册监听函数
			Log.i("BaiduLbs", "registerLocationListener : "+cbObjName+", "+cbFuncName);

			rslt=true;
			Log.i("BaiduLbs", "init : succ");
			}
		else
			Log.i("BaiduLbs", "init : false");
		return rslt;
		}
	//初始化百度位置服务
	public static boolean init(Context u3dcontext,String cbObjName,String cbFuncName)
		{
		return init(u3dcontext,cbObjName,cbFuncName,0);
		}
	//初始化百度位置服务
	public static boolean init(Context u3dcontext,int scanSpanMS)
		{
		return init(u3dcontext,null,null,scanSpanMS);
		}
	//初始化百度位置服务
	public static boolean init(Context u3dcontext)
		{
		return init(u3dcontext,null,null,0);
		}
	//检验GPS功能
	public static boolean checkGpsProvider(Context context,boolean setTestEnable)
		{
		boolean rslt=false;
		LocationManager locManager=null;

        if(context!=null)
            {
            // Fast path: if GPS is already enabled, no test provider is touched.
            locManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                {
                rslt=true;
                Log.i("BaiduLbs","checkGpsProvider : succ1");
                }
			else
				{
                // With setTestEnable the GPS test provider is enabled, and the second check succeeds
                // only if that took effect. A device without that test provider refuses it.
                try{
                    if(setTestEnable)locManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                    }
                catch(Exception e)
                    {
                    e.printStackTrace();
                    }
                if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    {
                    rslt=true;
                    Log.i("BaiduLbs","checkGpsProvider : succ2");
                    }
				else
					Log.i("BaiduLbs","checkGpsProvider : fail2");
				}
            }
		else
			Log.i("BaiduLbs","checkGpsProvider : fail1");
		return rslt;
		}
	//检验GPS功能
	public static boolean checkGpsProvider(boolean setTestEnable)
		{
		// Uses the activity stored by init.
		return checkGpsProvider(mU3dAct,setTestEnable);
		}
	//检验GPS功能
	public static boolean checkGpsProvider()
		{
		return checkGpsProvider(mU3dAct,false);
		}
    //启动百度位置服务
    public static boolean start()
    	{
        boolean rslt=false;

        if(mLocCnt!=null)
            {
			// A started client is restarted rather than started again. Either way, true only means
			// the call returned without throwing, not that a location was obtained.
			if(mLocCnt.isStarted())
				{
				//已启动则重新启动定位
				try{
					mLocCnt.restart();
					rslt=true;
					Log.i("BaiduLbs", "restart : succ");
					}
				catch(Exception e)
					{
					e.printStackTrace();
					Log.i("BaiduLbs", "restart : has exception");
					}
				}
			else
				{
				//开始定位
				try{
					mLocCnt.start();
					rslt=true;
					Log.i("BaiduLbs", "start : succ");
					}
				catch(Exception e)
					{
					e.printStackTrace();
					Log.i("BaiduLbs", "start : has exception");
					}
				}
            }
		else
			Log.i("BaiduLbs", "start : null");
        return rslt;
    	}
	//打开室内定位
	public static boolean openIndoorMode()
		{
        boolean rslt=false;

        if(mLocCnt!=null)
            {
			// Passes on the client's own answer on whether indoor mode was switched on.
			if(mLocCnt.startIndoorMode())
				{
				rslt=true;
				Log.i("BaiduLbs", "openIndoorMode succ");
				}
			else
				Log.i("BaiduLbs", "openIndoorMode fail");
            }
		else
			Log.i("BaiduLbs", "openIndoorMode : null");
        return rslt;
		}
	//关闭室内定位
	public static boolean stopIndoorMode()
		{
        boolean rslt=false;

        if(mLocCnt!=null)
            {
			if(mLocCnt.stopIndoorMode())
				{
				rslt=true;
				Log.i("BaiduLbs", "stopIndoorMode : succ");
				}
			else
				Log.i("BaiduLbs", "stopIndoorMode : fail");
            }
		else
			Log.i("BaiduLbs", "stopIndoorMode : null");
        return rslt;
		}
    //重新定位百度位置服务
    public static boolean relocation(boolean tryStartOnStop)
    	{
        boolean rslt=false;

        if(mLocCnt!=null)
            {
            // requestLocation asks a running client for one more fix; the fix arrives later
            // through the listener, not in this return value.
            if(mLocCnt.isStarted())
            	{
				try{
					mLocCnt.requestLocation();
					rslt=true;
					Log.i("BaiduLbs", "relocation : succ");
					}
				catch(Exception e)
					{
					e.printStackTrace();
					Log.i("BaiduLbs", "relocation : has exception");
					}
            	}
			else if(tryStartOnStop)
				{
				try{
					mLocCnt.start();
					rslt=true;
					Log.i("BaiduLbs", "relocation : start");
					}
				catch(Exception e)
					{
					e.printStackTrace();
					Log.i("BaiduLbs", "relocation : start exception");
					}
				}
			else
				Log.i("BaiduLbs", "relocation : not isStarted");
            }
		else
			Log.i("BaiduLbs", "relocation : null");
        return rslt;
    	}
    //重新定位百度位置服务
    public static boolean relocation()
    	{
    	return relocation(false);
    	}
    //停止百度位置服务
    public static boolean stop()
    	{
        boolean rslt=false;

        if(mLocCnt!=null)
            {
            // Stopping an already stopped client returns false, so a second stop after a
            // successful one reports false.
            if(mLocCnt.isStarted())
                {
                try{
                    mLocCnt.stop();
					rslt=true;
					Log.i("BaiduLbs", "stop : succ");
                	}
				catch(Exception e)
					{
					e.printStackTrace();
					Log.i("BaiduLbs", "stop : has exception");
					}
                }
			else
				Log.i("BaiduLbs", "stop : not isStarted");
            }
		else
			Log.i("BaiduLbs", "stop : null");
        return rslt;
    	}
	//获取最后一次有效的位置信息
	public static String getLastKnownLocation()
		{
		String result=null;
		BDLocation location=null;

		Log.i("BaiduLbs", "getLastKnownLocation : begin");
		if(mLocCnt!=null)
			{
			location=null;
			// Any exception from the client leaves location null.
			try{
				location=mLocCnt.getLastKnownLocation();
				}
			catch(Exception e)
				{
				e.printStackTrace();
				}
			// formatBBLocation returns null for a null location and null2empty turns that into "".
			// So "" means there was no cached fix or an error, while null is returned only when
			// init has not run.
			result=BaiduLocationListener.null2empty(BaiduLocationListener.formatBBLocation(location));
			Log.i("BaiduLbs", "getLastKnownLocation : "+result);
			}
		else
			Log.i("BaiduLbs", "getLastKnownLocation : null");
		return result;
		}
	public static void resetLastLocationResult()
		{
		// Clears the stored JSON, so getLastLocationResult returns "" until the next callback
		// arrives.
		if(mLocLis!=null)
			mLocLis.ResetLastLocJson();
		Log.i("BaiduLbs", "resetLastLocationResult");
		}
	public static String getLastLocationResult()
		{
		String result=null;

		Log.i("BaiduLbs", "getLastLocationResult : begin");
		if(mLocLis!=null)
			{
			// GetLastLocJson maps null to "", so the result is "" before any callback or after a
			// reset, and null only if init has not run.
			result=mLocLis.GetLastLocJson();
			Log.i("BaiduLbs", "getLastLocationResult : "+result);
			}
		else
			Log.i("BaiduLbs", "getLastLocationResult : null");
		return result;
		}
}
