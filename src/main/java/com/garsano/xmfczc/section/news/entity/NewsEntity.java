/*
 * Data holder for one news row, plus a list of HouseDemres entries. Several accessors differ in
 * name from their fields: isRead, title, time and msgType are reached through getIsReaded,
 * getMessageTitle, getMessageTime and getMessageType. NewsAdapter reads those four.
 */
package com.garsano.xmfczc.section.news.entity;

import java.util.List;

public class NewsEntity {
	private int advicesId;
	private int isRead;
	private String title;
	private long time;
	/**
	 * Kept as a String, so NewsAdapter compares it with "2" using equals, and a null value fails
	 * that test.
	 */
	private String msgType;
	private String messageUrl;
	private int msgId;
	/**
	 * Stays null until setHouseDemres is called, and the list is stored by reference.
	 */
	private List<HouseDemres> houseDemres;
	
	public List<HouseDemres> getHouseDemres() {
		return houseDemres;
	}

	public void setHouseDemres(List<HouseDemres> houseDemres) {
		this.houseDemres = houseDemres;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public int getAdvicesId() {
		return advicesId;
	}

	/**
	 * The parameter named messageId is stored as advicesId, which toString prints under the label
	 * messageId.
	 */
	public void setAdvicesId(int messageId) {
		this.advicesId = messageId;
	}

	public int getIsReaded() {
		return isRead;
	}

	public void setIsReaded(int isReaded) {
		this.isRead = isReaded;
	}

	public String getMessageTitle() {
		return title;
	}

	public void setMessageTitle(String messageTitle) {
		this.title = messageTitle;
	}

	public long getMessageTime() {
		return time;
	}

	public void setMessageTime(long messageTime) {
		this.time = messageTime;
	}

	public String getMessageType() {
		return msgType;
	}

	public void setMessageType(String messageType) {
		this.msgType = messageType;
	}
	@Override
	public String toString() {
		return "NewsEntity [messageId=" + advicesId + ", isReaded=" + isRead + ", messageTitle=" + title
				+ ", messageTime=" + time + ", messageType=" + msgType + ", messageUrl=" + messageUrl + ", msgId="
				+ msgId + ", houseDemres=" + houseDemres + "]";
	}

	/**
	 * As a non-static inner class, each HouseDemres needs an enclosing NewsEntity instance before
	 * it can be created with new.
	 */
	public class HouseDemres{
		private int clientId;
		private int houseresdemtypeId;
		private String typeName;
		public int getClientId() {
			return clientId;
		}
		public void setClientId(int clientId) {
			this.clientId = clientId;
		}
		public int getHouseresdemtypeId() {
			return houseresdemtypeId;
		}
		public void setHouseresdemtypeId(int houseresdemtypeId) {
			this.houseresdemtypeId = houseresdemtypeId;
		}
		public String getTypeName() {
			return typeName;
		}
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
		@Override
		public String toString() {
			// clientId is left out of this text.
			return "HouseDemres [houseresdemtypeId=" + houseresdemtypeId + ", typeName=" + typeName + "]";
		}
		
	}
}
