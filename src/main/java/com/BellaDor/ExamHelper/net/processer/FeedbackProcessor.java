/*
 * Sends a user's feedback text as a POST to the feedback URL, along with details about the device.
 * The constructor stores the text. assemblyRequestParams adds it next to the client name, app
 * version, SDK level and network type, and startRequest posts only when isCanRequest() returns
 * true. getNetWorkType works out the network type and calls isFastMobileNetwork to split plain
 * mobile links into fast and slow ones. The user id is added only when a user is logged in.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.User;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.system.SystemUtils;

public class FeedbackProcessor extends ProcesserWrapper<Void>{
	
	/**
	 * Feedback text, fixed at construction and added under the content key.
	 */
	private final String content;
	public FeedbackProcessor(Activity activity, Context context, ProcesserCallBack<Void> cb,String content) {
		super(activity, context, cb);
		this.content = content;
	}

	/**
	 * Each processor in this package returns a different code here, e.g. 13 here and 19 for the
	 * forget-password request.
	 */
	@Override
	public int getCommand() {
		return 13;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams params) {
		// Base parameters go in first, then the device fields and the text.
		super.assemblyRequestParams(params);
		params.addBodyParameter(Value.Json_key.from.name(), "android");
		// Version name of this app's own package, looked up through SystemUtils.
		params.addBodyParameter(Value.Json_key.ver.name(), SystemUtils.getVersionName(mContext.getPackageName(), mContext));
		// Build.VERSION.SDK is the SDK level as a string, e.g. "19".
		params.addBodyParameter(Value.Json_key.os.name(), Build.VERSION.SDK);
		params.addBodyParameter(Value.Json_key.network.name(), getNetWorkType(mContext));
		params.addBodyParameter(Value.Json_key.content.name(), content);
		// Feedback works without a login: with no user, the user_id field is left out rather than
		// sent empty.
		User user = application.getLoginUser();
		if( user != null ){
			params.addBodyParameter(Value.Json_key.user_id.name(), user.getUserId());
		}
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.FEEDBACK_URL);
		}
	}
	
    /**
     * Maps the active connection to a label. It returns "" when nothing is connected and "wifi"
     * for Wi-Fi. For mobile it returns "WAP" when a default proxy host is set, else "3G" or "2G"
     * by radio type. Any other type name, such as ethernet, also gives "".
     */
    private String getNetWorkType(Context context) {  
        String netType = "";  
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();  
        if (networkInfo == null || !networkInfo.isConnected()) {  
            return netType;  
        }  

        String netName = networkInfo.getTypeName();
        if (netName.equalsIgnoreCase("WIFI")) {  
            netType = "wifi";  
        }  
        else if(netName.equalsIgnoreCase("MOBILE")) {  
            // A non-empty default proxy host counts as WAP and takes priority over the radio speed
            // check.
            String proxyHost = Proxy.getDefaultHost();  
            netType = TextUtils.isEmpty(proxyHost)  
                    ? (isFastMobileNetwork(context) ? "3G" : "2G")  
                    : "WAP";  
        }  

        return netType;  
    }
    
    /**
     * True for the EVDO, HSDPA/HSPA/HSUPA/HSPAP, UMTS, EHRPD and LTE radio types. False for 1xRTT,
     * CDMA, EDGE, GPRS, IDEN, unknown and any type not listed here, so such types end up labelled
     * "2G".
     */
    private boolean isFastMobileNetwork(Context context) {  
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
        switch (telephonyManager.getNetworkType()) {  
            case TelephonyManager.NETWORK_TYPE_1xRTT:  
                return false;  
            case TelephonyManager.NETWORK_TYPE_CDMA:  
                return false;  
            case TelephonyManager.NETWORK_TYPE_EDGE:  
                return false;  
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_EVDO_A:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_GPRS:  
                return false;  
            case TelephonyManager.NETWORK_TYPE_HSDPA:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_HSPA:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_HSUPA:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_UMTS:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_EHRPD:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_EVDO_B:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_HSPAP:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_IDEN:  
                return false;  
            case TelephonyManager.NETWORK_TYPE_LTE:  
                return true;  
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:  
            default:  
                return false;  
        }  
    }
}
