package com.garsano.xmfczc.general.utils;

import java.util.List;

/**
 * The server's reply envelope {"code", "msg", "content"} whose content is a JSON array. Code 1 is
 * success.
 */
public class BaseListModel<T> {
	private int code;
	private String msg;
	private List<T> content;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<T> getContent() {
		return content;
	}

	public boolean isSuccess() {
		return code == 1;
	}
}
