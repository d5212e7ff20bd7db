/*
 * Parses a login JSON response into a user id and an organisation id; malformed JSON throws
 * JSONException from the constructor.
 */
package com.galsavan.cloud.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息, 取自 /mobile/loginForHome.action 的返回内容
 */
public class UserInfoEntity {

	private String userId;
	private String orgId;

	/**
	 * userId 与 orgId 先取顶层字段, 没有时取 orgInfo 对象中的 orgId; 都没有时为空串.
	 */
	public UserInfoEntity(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		userId = object.optString("userId", "");
		orgId = object.optString("orgId", "");
		// Example: {"userId":"u1","orgInfo":{"orgId":"o9"}} has no top-level orgId, so orgId
		// becomes "o9"; with neither present it stays "".
		if (orgId.length() == 0) {
			JSONObject orgInfo = object.optJSONObject("orgInfo");
			if (orgInfo != null) {
				orgId = orgInfo.optString("orgId", "");
			}
		}
	}

	public String getUserId() {
		return userId;
	}

	public String getOrgId() {
		return orgId;
	}
}
