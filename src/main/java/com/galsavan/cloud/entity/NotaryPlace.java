/*
 * Models a notary office by id, name and city code, with a shared default instance and a parser
 * that turns a JSON object into one. Equality and hashing use orgId alone, and the short name
 * starts as a copy of the full name.
 */
package com.galsavan.cloud.entity;

import com.galsavan.cloud.BaseClass.BaseEntity;
import com.galsavan.cloud.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NotaryPlace 
 * @Description: 公证处（机构）实体类
 *
 */
public class NotaryPlace extends BaseEntity{
	
	/**
	 * A single static instance with public setters, so a change made to it through any reference
	 * is seen by every user of the constant.
	 */
	public static final NotaryPlace DEFAULT_NOTARY_PLACE = new NotaryPlace("40","示例市 示例机构","194");
	
	private String orgId;
	private String orgName;
	private String orgCityCode;
	private String orgNameForShort;
	
	public NotaryPlace(String orgId, String orgName, String orgCityCode) {
		super();
		this.setOrgId(orgId);
		this.setOrgName(orgName);
		this.setOrgCityCode(orgCityCode);
		this.setOrgNameForShort(orgName);
	}
	
	public String getOrgNameForShort() {
		return orgNameForShort;
	}

	public void setOrgNameForShort(String orgNameForShort) {
		this.orgNameForShort = orgNameForShort;
	}

	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((orgId == null) ? 0 : orgId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NotaryPlace other = (NotaryPlace) obj;
		if (orgId == null) {
			if (other.orgId != null)
				return false;
		} else if (!orgId.equals(other.orgId))
			return false;
		return true;
	}

	/**
	 * @Title: resolveToEntity 
	 * @Description: 解析成实体类
	 * @param jobj
	 * @return NotaryPlace
	 */
	public static final NotaryPlace resolveToEntity(JSONObject jobj){
		NotaryPlace notaryPlace = null;
		if (jobj != null) {
			try {
				// Accepts either a wrapper holding an orgInfo object or the org object itself.
				if(!jobj.isNull("orgInfo")){
					jobj = jobj.getJSONObject("orgInfo");
				}
				
				// A missing orgName or orgId throws JSONException, which is caught below, so the
				// method returns null.
				String orgName = jobj.getString("orgName");
				String orgId = jobj.getString("orgId");
				String cityCode = "";
				try {
					// The city code is optional: when the key is absent it stays an empty string.
					cityCode = jobj.getString("citycode");
				} catch (Exception e) {
					
				}
				
				// A blank orgId also yields null, so callers must handle a null result.
				if(!StringUtils.isBlank(orgId)){
					notaryPlace = new NotaryPlace(orgId, orgName, cityCode);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return notaryPlace;
	}

	public String getOrgCityCode() {
		return orgCityCode;
	}

	public void setOrgCityCode(String orgCityCode) {
		this.orgCityCode = orgCityCode;
	}
	
}
