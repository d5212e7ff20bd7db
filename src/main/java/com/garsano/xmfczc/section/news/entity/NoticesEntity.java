/*
 * Data holder for one announcement row, from which NoticeAdapter reads the read value, the title
 * and the time to draw the row.
 */
package com.garsano.xmfczc.section.news.entity;

public class NoticesEntity {
	private int announcementId;
	/**
	 * NoticeAdapter treats 0 as unread and any other value as read. The default is 0, so an entry
	 * that was never set shows as unread.
	 */
	private int isReaded;
	private String announcementTitle;
	/**
	 * A long passed unchanged to DateFormatUtils.formatWithYMD.
	 */
	private long announcementTime;
	private String messageUrl;

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public int getAnnouncementId() {
		return announcementId;
	}

	public void setAnnouncementId(int announcementId) {
		this.announcementId = announcementId;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public String getAnnouncementTitle() {
		return announcementTitle;
	}

	public void setAnnouncementTitle(String announcementTitle) {
		this.announcementTitle = announcementTitle;
	}

	public long getAnnouncementTime() {
		return announcementTime;
	}

	public void setAnnouncementTime(long announcementTime) {
		this.announcementTime = announcementTime;
	}

	@Override
	public String toString() {
		// Prints every field, with messageUrl last.
		return "NoticesEntity [announcementId=" + announcementId + ", isReaded=" + isReaded + ", announcementTitle="
				+ announcementTitle + ", announcementTime=" + announcementTime + ", messageUrl=" + messageUrl + "]";
	}
}
