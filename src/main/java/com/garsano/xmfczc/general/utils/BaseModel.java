package com.garsano.xmfczc.general.utils;

/**
 * The server's reply envelope {"code", "msg", "content"} with a single content value. Code 1 is
 * success.
 */
public class BaseModel<T> {
	private int code;
	private String msg;
	private T content;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getContent() {
		return content;
	}

	public boolean isSuccess() {
		return code == 1;
	}
}
