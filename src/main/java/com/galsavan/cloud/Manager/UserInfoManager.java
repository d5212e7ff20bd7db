/*
 * Builds the login URL from the shared dao instance's public userName and password fields, so
 * callers set both fields before calling getLoginUrl.
 */
package com.galsavan.cloud.Manager;

import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.util.StringUtils;

import java.io.UnsupportedEncodingException;

public class UserInfoManager {
	/** 用户名字 */
	public String userName;
	/** 用户密码 */
	public String password;
	public static UserInfoManager dao = new UserInfoManager();

	public String getLoginUrl() {
		String username = userName;
		String pwd = password;
		try {
			// The password converts first: if it throws, both stay raw; if the user name throws,
			// the password stays converted.
			pwd = StringUtils.transUTF_8(password);
			username = StringUtils.transUTF_8(userName);

		} catch (UnsupportedEncodingException e) {
			// 转码失败时使用原始用户名
		}
		String url = UrlConsist.dao.getFullUrl("/mobile/login.action");
		return url + "?userName=" + username + "&password=" + pwd;
	}
}
