/*
 * Plain data holder for one message row, with getters and setters that store values as given.
 * MessageAdapter reads the read value, content, time, nickname and avatar address from it.
 */
package com.garsano.xmfczc.section.news.entity;

public class MessageEntity {
	private int messageId;
	/**
	 * This field is exposed as the avatar address through getAvatarUrl and setAvatarUrl, and
	 * toString prints it under avatarUrl.
	 */
	private String address;
	private String nickName;
	/**
	 * MessageAdapter shows the marker only when this equals 1, and the field defaults to 0.
	 */
	private int isJjrRead;
	private String messageedTitle;
	/**
	 * Stored as a long and handed to DateFormatUtils.formatWithYMD without any conversion.
	 */
	private long messageTime;
	private String messageContent;
	private int publicUserId;
	public int getPublicUserId() {
		return publicUserId;
	}

	public void setPublicUserId(int publicUserId) {
		this.publicUserId = publicUserId;
	}

	
	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getAvatarUrl() {
		return address;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.address = avatarUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getIsJjrRead() {
		return isJjrRead;
	}

	public void setIsJjrRead(int isJjrRead) {
		this.isJjrRead = isJjrRead;
	}

	public String getMessageedTitle() {
		return messageedTitle;
	}

	public void setMessageedTitle(String messageedTitle) {
		this.messageedTitle = messageedTitle;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	@Override
	public String toString() {
		// Fields appear under their accessor names, so address is printed as avatarUrl.
		return "MessageEntity [messageId=" + messageId + ", avatarUrl=" + address + ", nickName=" + nickName
				+ ", isJjrRead=" + isJjrRead + ", messageedTitle=" + messageedTitle + ", messageTime=" + messageTime
				+ ", messageContent=" + messageContent + ", publicUserId=" + publicUserId + "]";
	}
}
