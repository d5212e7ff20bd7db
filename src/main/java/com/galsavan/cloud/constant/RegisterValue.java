/*
 * Holds one set of registration details in static fields shared process-wide. getRegisterInfo
 * parses a query-string style text of key=value pairs joined by & and copies recognised keys into
 * those fields through the setters; clear resets every field to an empty string.
 */
package com.galsavan.cloud.constant;

import java.util.HashMap;
import java.util.Map;

public class RegisterValue 
{
	/**
	 * Each field starts empty and is only replaced by a setter, clear or getRegisterInfo.
	 */
	private static String appId = "";
	private static String personPhone = "";
	private static String personName = "";
	private static String personID = "";
	private static String personAddress = "";
	private static String registerName = "";
	
	public static void clear()
	{
		setAppId("");
		setPersonName("");
		setPersonPhone("");
		setPersonID("");
		setPersonAddress("");
		setRegisterName("");
	}
	
	/**
	 * Fields whose key is absent from the input keep their previous value, so call clear first if
	 * stale data must not survive.
	 */
	public static void getRegisterInfo(String registerInfo)
	{
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.clear();
        if (registerInfo != null && registerInfo != "") {
            String[] urlStringGroup = registerInfo.split("&");
            for (int j = 0; j < urlStringGroup.length; j++) {
                String itemParam = urlStringGroup[j];
                // Pairs not splitting into exactly two parts are dropped: "x" and "a=b=c" are
                // skipped, and "a=" is too because split discards the trailing empty part. Values
                // are stored as-is, with no URL decoding.
                String[] itemParamGroup = itemParam.split("=");
                if (itemParamGroup.length == 2) {
                    // A repeated key keeps its last value. Example: "appId=1&personName=A&appId=2"
                    // sets appId to 2 and personName to A.
                    paramsMap.put(itemParamGroup[0], itemParamGroup[1]);
                }
            }
        }
        
        if(paramsMap.containsKey("appId"))
        {
        	String appId = paramsMap.get("appId");
        	setAppId(appId);
        }
        
        if(paramsMap.containsKey("personAddress"))
        {
        	String personAddress = paramsMap.get("personAddress");
        	setPersonAddress(personAddress);
        }
       
        if(paramsMap.containsKey("personID"))
        {
        	String personID = paramsMap.get("personID");
        	setPersonID(personID);
        }
        
        if(paramsMap.containsKey("personName"))
        {
        	String personName = paramsMap.get("personName");
        	setPersonName(personName);
        }
        
        if(paramsMap.containsKey("personPhone"))
        {
        	String personPhone = paramsMap.get("personPhone");
        	setPersonPhone(personPhone);
        }
        
        if(paramsMap.containsKey("registerName"))
        {
        	String registerName = paramsMap.get("registerName");
        	setRegisterName(registerName);
        }
        
	}

	public static String getPersonPhone() {
		return personPhone;
	}

	public static void setPersonPhone(String personPhone) {
		RegisterValue.personPhone = personPhone;
	}

	public static String getPersonName() {
		return personName;
	}

	public static void setPersonName(String personName) {
		RegisterValue.personName = personName;
	}

	public static String getPersonID() {
		return personID;
	}

	public static void setPersonID(String personID) {
		RegisterValue.personID = personID;
	}

	public static String getPersonAddress() {
		return personAddress;
	}

	public static void setPersonAddress(String personAddress) {
		RegisterValue.personAddress = personAddress;
	}

	public static String getRegisterName() {
		return registerName;
	}

	public static void setRegisterName(String registerName) {
		RegisterValue.registerName = registerName;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		RegisterValue.appId = appId;
	}
	
}
