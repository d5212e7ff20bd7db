/*
 * Plain data holder for one news detail, with a getter and a setter for each private field and no
 * checks on the stored values. realName is public and is read and written directly, without
 * accessors.
 */
package com.garsano.xmfczc.section.news.entity;

public class NewsInfoEntity {
	private String logoImage;
	private String title;
	private String tel;
	private String address;
	private String companyProfile;
	private String askMessage;
	private String inviteInfo;
	/**
	 * Numeric fields default to 0 and text fields to null until their setters run.
	 */
	private int brokerId;
	private int joinStatus;
	private int leaveMessageId;
	/**
	 * msgId is a String here, while NewsEntity keeps its msgId as an int, so values passed between
	 * the two need converting.
	 */
	private String msgId;
	private int userId;
	/**
	 * This is the only public field; it has no getter or setter, and toString leaves it out.
	 */
	public String realName;
	
	
	/**
	 * The accessors appear in a different order from the fields, but each one maps to exactly one
	 * field.
	 */
	public String getAskMessage() {
		return askMessage;
	}

	public void setAskMessage(String askMessage) {
		this.askMessage = askMessage;
	}

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}

	public int getLeaveMessageId() {
		return leaveMessageId;
	}

	public void setLeaveMessageId(int leaveMessageId) {
		this.leaveMessageId = leaveMessageId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}


	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyProfile() {
		return companyProfile;
	}

	public void setCompanyProfile(String companyProfile) {
		this.companyProfile = companyProfile;
	}

	public String getInviteInfo() {
		return inviteInfo;
	}

	public void setInviteInfo(String inviteInfo) {
		this.inviteInfo = inviteInfo;
	}

	@Override
	public String toString() {
		// Lists every private field in declaration order, from logoImage through userId.
		return "NewsInfoEntity [logoImage=" + logoImage + ", title=" + title + ", tel=" + tel + ", address=" + address
				+ ", companyProfile=" + companyProfile + ", askMessage=" + askMessage + ", inviteInfo=" + inviteInfo
				+ ", brokerId=" + brokerId + ", joinStatus=" + joinStatus + ", leaveMessageId=" + leaveMessageId
				+ ", msgId=" + msgId + ", userId=" + userId + "]";
	}

}
