package com.garsano.xmfczc.section.customer.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 提醒: noticeType 0 未结束, 1 已结束; time is the reminder time in ms.
 */
public class RemindEntity {
	private int noticeId;
	private int noticeType;
	private String noticeContent;
	@SerializedName(value = "time", alternate = {"noticeTime"})
	private long time;

	public int getNoticeId() {
		return noticeId;
	}
	public int getNoticeType() {
		return noticeType;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public long getTime() {
		return time;
	}
}
