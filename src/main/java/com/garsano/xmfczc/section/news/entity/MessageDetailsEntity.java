package com.garsano.xmfczc.section.news.entity;

import java.io.Serializable;

/**
 * One message of a visitor conversation (MessageDetails.messageedList). messageType 0 is the
 * public user's message (left bubble, avatarUrl); any other value is the broker's reply (right
 * bubble, headUrl).
 */
public class MessageDetailsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int publicUserId;
	private int messageType;
	private String avatarUrl;
	private String headUrl;
	private long messageTime;
	private String messageContent;

	public int getMessageType() {
		return messageType;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public String getMessageContent() {
		return messageContent;
	}
}
