/*
 * Static, process-wide SDK session state. getSDKInfo parses a key=value&key=value string the same
 * way RegisterValue does, but only takes appId and evidId (stored as sdkEvidId); bindUserInfo
 * copies the user and organisation ids from a user entity. clear resets the flag to false and
 * every string to empty, including orgId, which starts as "1".
 */
package com.galsavan.cloud.constant;

import com.galsavan.cloud.entity.UserInfoEntity;

import java.util.HashMap;
import java.util.Map;

public class SDKValue
{
	public static String userId = ""; 
	public static String orgId = "1";
	public static String appId = "";
	public static String notaryEvidId = "";
	public static String sdkEvidId = "";
	
	public static boolean AppRegister = false;
	
	public static void clear()
	{
		AppRegister = false;
		userId = ""; 
		orgId = "";
		appId = "";
		notaryEvidId = "";
		sdkEvidId = "";
	}
	
	public static boolean IsRegister()
	{ 
		return AppRegister;
	}
	
	/**
	 * A null userInfo throws NullPointerException here.
	 */
	public static void bindUserInfo(UserInfoEntity userInfo)
	{
		userId = userInfo.getUserId();
		orgId = userInfo.getOrgId();
	}
	
	public static void getSDKInfo(String sdkInfo)
	{
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.clear();
        if (sdkInfo != null && sdkInfo != "") {
            String[] urlStringGroup = sdkInfo.split("&");
            for (int j = 0; j < urlStringGroup.length; j++) {
                String itemParam = urlStringGroup[j];
                String[] itemParamGroup = itemParam.split("=");
                if (itemParamGroup.length == 2) {
                    paramsMap.put(itemParamGroup[0], itemParamGroup[1]);
                }
            }
        }
        
        // Missing keys leave the earlier values untouched; notaryEvidId and AppRegister are not
        // set by this method.
        if(paramsMap.containsKey("appId"))
        {
        	String appId = paramsMap.get("appId");
        	SDKValue.appId = appId;
        }
       
        if(paramsMap.containsKey("evidId"))
        {
        	String evidId = paramsMap.get("evidId");
        	SDKValue.sdkEvidId = evidId;
        }
	}
	
}
