/*
 * Static helpers that read the device's connection state through the system ConnectivityManager
 * and TelephonyManager, and that build URLs with query strings. Every method except
 * isWifiConnected gets the system service from the application context, so that context must be
 * set up before these methods are used. setNetworkErrorText builds on isNetworkAvailable to choose
 * which error message a TextView shows.
 */
package com.pelnetro.jihai.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.R;

import java.util.Map;

/**
 * 网络工具方法
 */
public final class NetworkUtils {
	
	/**
	 * 将参数按照query string的格式，拼接到指定的<code>uri</code>尾部，并且返回完整的URI
	 */
	public static String appendQueryParams(String uri, Map<String, String> params) {
		// When uri is null, or params is null or empty, the input is returned as it is, without
		// being parsed.
		String url = uri;
		if (uri != null && params != null && !params.isEmpty()) {
			Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
			for (String paramKey : params.keySet()) {
				// Uri.Builder percent-encodes each key and value, and the parameters follow the
				// map's key iteration order, so a HashMap gives no fixed order.
				uriBuilder.appendQueryParameter(paramKey, params.get(paramKey));
			}
			url = uriBuilder.build().toString();
		}
		return url;
	}

	
	/**
	 * 获取网络信息
	 * 
	 * @return
	 */
	public static String getActiveNetworkExtraInfo() {
		ConnectivityManager connMgr = (ConnectivityManager) JiHaiApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		// The literal text "null" is the result when no network is active; any exception from the
		// lookups is swallowed and the value reached so far is returned.
		String str = "null";
		try {
			if (activeInfo != null) {
				str = activeInfo.getExtraInfo();
			}
			if (str == null) {
				// Reached only with a non-null activeInfo whose extra info is null, so the type
				// name is used instead.
				str = activeInfo.getTypeName();
			}
		} catch (Exception e) {
			// ingore
		}
		return str;
	}
	
	/**
	 * 判断当前网络是否存在
	 * 
	 * @return true 连接
	 */
	public static boolean isNetworkConnected(){
		ConnectivityManager manager = (ConnectivityManager)JiHaiApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return (info != null ? info.isConnected() : false);
	}
	
	/**
	 * 判断当前网络类型是否为wifi 并且已经连接
	 * @return true 是 
	 */
	public static boolean isWifiConnectedNow() {
	    Context context = JiHaiApplication.getAppContext();
		return isWifiConnected(context);
	}
	
	/**
	 * 判断当前网络类型是否为wifi 并且已经连接
	 * 
	 * @param context
	 *            应用环境
	 * @return true 是 
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isConnected = false;
		if (context != null) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(null == info){
				return false;
			}
			// The state is compared by its name as text, so only the CONNECTED state counts;
			// CONNECTING or DISCONNECTED give false.
			isConnected = "CONNECTED".equalsIgnoreCase(info.getState().toString());
		}
		return isConnected;
	}
	
	/**
	 * 判断网络连接是否正常可用
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		boolean isNetWorkAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) JiHaiApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				isNetWorkAvailable = true;
			}
		}
		return isNetWorkAvailable;
	}
	
	/**
	 * 得到网络类型（wifi net）
	 * @return
	 */
	public static String getNetworkType() {
		String networkType = "NULL";
		ConnectivityManager manager = (ConnectivityManager) JiHaiApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (null != info) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				// equalsIgnoreCase returns false for a null extra info, so any mobile network
				// without the value cmnet, a null one included, is reported as CMWAP.
				if ("cmnet".equalsIgnoreCase(info.getExtraInfo())) {
					networkType = "CMNET";
				} else {
					networkType = "CMWAP";
				}
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = "WIFI";
			}
		}
		// Stays "NULL" when nothing is active or when the active type is neither mobile nor Wi-Fi.
		return networkType;
	}
	
	public static String getOperatorName() {
		TelephonyManager telephonyManager = (TelephonyManager) JiHaiApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = "";
		if (telephonyManager != null) {
			operatorName = telephonyManager.getNetworkOperatorName();
		}
		return operatorName;
	}
	
	/**
	 * 设置网络错误文本
	 * @param textView
	 */
	public static void setNetworkErrorText(TextView textView) {
		if (textView != null) {
			// A null view is ignored; with a connection present the empty_failed_reload text is
			// shown, otherwise the request_error text.
			if (NetworkUtils.isNetworkAvailable()) {
				textView.setText(R.string.empty_failed_reload);
			} else {
				textView.setText(R.string.request_error);
			}
		}
	}
}
