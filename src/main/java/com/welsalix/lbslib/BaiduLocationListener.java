/*
 * Receives location callbacks from the location SDK and turns each BDLocation into a JSON string.
 * It stores that string, and when both callback names are non-empty it also sends it to a Unity
 * object through UnitySendMessage. Each callback overwrites the stored string and ResetLastLocJson
 * clears it, while GetLastLocJson hands it out with null mapped to "". formatBBLocation is public
 * and static, so BaiduLbs formats the client's cached fix in the same shape as the callbacks.
 */
package com.welsalix.lbslib;

import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * 实现位置监听
 */
public class BaiduLocationListener extends BDAbstractLocationListener
	{
	private String mCbObjName=null;
	private String mCbFuncName=null;
	/**
	 * JSON of the most recent callback; it is null before the first one, after ResetLastLocJson,
	 * or when a callback delivers a null location.
	 */
	private String mLastLocJson=null;

	public String GetLastLocJson()
		{
		return null2empty(mLastLocJson);
		}
	public void ResetLastLocJson()
		{
		mLastLocJson=null;
		}
	//构造函数: unity回调对象名、函数名，回调参数为位置JSON；任一为空则不回调
	public BaiduLocationListener(String cbObjName,String cbFuncName)
		{
		mCbObjName=cbObjName;
		mCbFuncName=cbFuncName;
		}
	//得到位置后回调
	@Override
	public void onReceiveLocation(BDLocation location)
		{
		String jsonlocation=null;
		
		// The result is stored before it is sent, so getLastLocationResult sees the new value even
		// if sending to Unity fails.
		mLastLocJson=BaiduLocationListener.formatBBLocation(location);
		jsonlocation=mLastLocJson;
		Log.i("BaiduLbs", jsonlocation);
		// Sending happens only when both names are non-null and non-empty; an exception from
		// UnitySendMessage is caught and printed, so it does not leave this callback.
		if((mCbObjName!=null) && (!"".equals(mCbObjName)) && (mCbFuncName!=null) && (!"".equals(mCbFuncName)))
			{
            try{
		        UnityPlayer.UnitySendMessage(mCbObjName,mCbFuncName, jsonlocation);
            	}
            catch(Exception e)
            	{
                e.printStackTrace();
    			}
			}
		}
    /**
     * Builds a flat JSON object by hand and returns null for a null location. Every key is always
     * present. Text fields are mapped from null to "", escaped and quoted, while numbers and
     * booleans are written raw. Shape: {"locType":n, "locTime":"...", "latitude":x, ...
     * "floor":"...", "locTypeName":"..."}.
     */
    public static String formatBBLocation(BDLocation location)
		{
		String jsonlocation=null;
	    StringBuffer sb=null;

		if (null != location)
			{
			sb = new StringBuffer();
            sb.append("{");
            sb.append("\"locType\":");
            // locType is written as a raw integer and is read again by the switch below to pick
            // the extra key.
            sb.append(location.getLocType());//获取定位类型/错误码
            sb.append(", \"locTime\":\"");
            sb.append(jsonText(location.getTime()));//获取定位时间
            sb.append("\"");
            sb.append(", \"latitude\":");
            // Doubles and booleans go through StringBuffer.append, which writes Double.toString
            // and true/false, for example 39.915 and true.
            sb.append(location.getLatitude());//获取纬度信息
            sb.append(", \"longitude\":");
            sb.append(location.getLongitude());//获取经度信息
            sb.append(", \"hasAltitude\":");
            sb.append(location.hasAltitude());//判断是否有高度信息
            sb.append(", \"altitude\":");
            sb.append(location.getAltitude());//获取高度信息
            sb.append(", \"hasRadius\":");
            sb.append(location.hasRadius());//判断是否有定位精度
            sb.append(", \"radius\":");
            sb.append(location.getRadius());//获取精度信息
            sb.append(", \"coorType\":\"");
            sb.append(jsonText(location.getCoorType()));//获取返回经纬度坐标系
            sb.append("\"");
            sb.append(", \"hasAddr\":");
            sb.append(location.hasAddr());//判断是否有地址信息
            sb.append(", \"addr\":\"");
            sb.append(jsonText(location.getAddrStr()));//获取地址信息
            sb.append("\"");
            sb.append(", \"country\":\"");
            sb.append(jsonText(location.getCountry()));//获取国家名称
            sb.append("\"");
            sb.append(", \"countryCode\":\"");
            sb.append(jsonText(location.getCountryCode()));//获取国家代码
            sb.append("\"");
            sb.append(", \"province\":\"");
            sb.append(jsonText(location.getProvince()));//获取省份名称
            sb.append("\"");
            sb.append(", \"city\":\"");
            sb.append(jsonText(location.getCity()));//获取城市名称
            sb.append("\"");
            sb.append(", \"cityCode\":\"");
            sb.append(jsonText(location.getCityCode()));//获取城市代码
            sb.append("\"");
            sb.append(", \"district\":\"");
            sb.append(jsonText(location.getDistrict()));//获取区县名称
            sb.append("\"");
            sb.append(", \"town\":\"");
            sb.append(jsonText(location.getTown()));//获取乡镇街道信息
            sb.append("\"");

			//详细街道地址信息
            sb.append(", \"street\":\"");
            sb.append(jsonText(location.getStreet()));//获取街道名称
            sb.append("\"");
            sb.append(", \"streetNumber\":\"");
            sb.append(jsonText(location.getStreetNumber()));//获取街道门牌号
            sb.append("\"");
            sb.append(", \"buildingID\":\"");
            sb.append(jsonText(location.getBuildingID()));//室内精准定位下，建筑物ID
            sb.append("\"");
            sb.append(", \"buildingName\":\"");
            sb.append(jsonText(location.getBuildingName()));//室内精准定位下，建筑物名称
            sb.append("\"");
            sb.append(", \"floor\":\"");
            sb.append(jsonText(location.getFloor()));//室内精准定位下，当前位于的楼层
            sb.append("\"");

			// Exactly one extra key is appended. It is locTypeName for the four success types,
			// hasError with the type's name for the listed failure codes, and hasError "Unknown"
			// for any other code, so a caller can test for hasError to tell failure from success.
			switch (location.getLocType()) 
				{
				case BDLocation.TypeNetWorkLocation://网络定位结果
					sb.append(", \"locTypeName\":\"TypeNetWorkLocation\"");
					break;
				case BDLocation.TypeOffLineLocation://离线定位结果
					sb.append(", \"locTypeName\":\"TypeOffLineLocation\"");
					break;
				case BDLocation.TypeCacheLocation://缓存定位结果
					sb.append(", \"locTypeName\":\"TypeCacheLocation\"");
					break;
				case BDLocation.TypeGpsLocation://GPS定位结果
					sb.append(", \"locTypeName\":\"TypeGpsLocation\"");
					break;
				case BDLocation.TypeNone://无效定位结果
					sb.append(", \"hasError\":\"TypeNone\"");
					break;
				case BDLocation.TypeServerError://服务端网络定位失败
					sb.append(", \"hasError\":\"TypeServerError\"");
					break;
				case BDLocation.TypeNetWorkException://网络错误
					sb.append(", \"hasError\":\"TypeNetWorkException\"");
					break;
				case BDLocation.TypeCriteriaException://手机模式错误，请检查是否飞行
					sb.append(", \"hasError\":\"TypeCriteriaException\"");
					break;
				case BDLocation.TypeServerCheckKeyError://key错误
					sb.append(", \"hasError\":\"TypeServerCheckKeyError\"");
					break;
				case BDLocation.TypeServerDecryptError://服务端解密数据错误
					sb.append(", \"hasError\":\"TypeServerDecryptError\"");
					break;
				case BDLocation.TypeOffLineLocationFail://离线定位失败
					sb.append(", \"hasError\":\"TypeOffLineLocationFail\"");
					break;
				case BDLocation.TypeOffLineLocationNetworkFail://网络不通导致定位失败，请检查网络是否通畅
					sb.append(", \"hasError\":\"TypeOffLineLocationNetworkFail\"");
					break;
				default:
					sb.append(", \"hasError\":\"Unknown\"");
					break;
				}
            sb.append("}");
			jsonlocation=sb.toString();
			}
		return jsonlocation;
		}
	/**
	 * A text field's content, with quotes, backslashes and control characters escaped for JSON.
	 */
	private static String jsonText(String str)
		{
		String quoted=JSONObject.quote(null2empty(str));
		// JSONObject.quote wraps the text in double quotes, and the substring drops them because
		// formatBBLocation writes its own. For example, a"b quotes to "a\"b" and comes back as
		// a\"b, while null becomes "" and comes back empty.
		return quoted.substring(1,quoted.length()-1);
		}
	/**
	 * Lets callers receive "" rather than null; it is used both for stored results and for
	 * formatted text fields.
	 */
	public static String null2empty(String str)
		{
		if(str==null)
			str="";
		return str;
		}
	}
