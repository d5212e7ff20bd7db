/*
 * Holds one entry of the "my customers" list: three request ids, the client id, intention and
 * house types, avatar URL, name, time, state and phone, each with a getter and setter. The two
 * public fields at the end are read and written directly by list code, have no accessors and are
 * left out of toString.
 */
package com.garsano.xmfczc.section.customer.entity;

/**
 * 功能:我的客源实体类
 */
public class CustomerFragmentEntity {
	private int houReqId;
	private int finReqId;
	private int agentReqId;
	private int clientId;
	private int intentionType;
	private int houseType;
	private String avatarUrl;
	private String name;
	private long time;
	
	private int state;
	private String phone;
	/**
	 * A public UI flag with no accessor; its meaning is not set anywhere in this class.
	 */
	public int setData;//点击编辑的变量
	/**
	 * A public visibility flag, reset to false by default and not included in toString.
	 */
	public boolean showData;//lv是否显示
	
	
	public int getHouReqId() {
		return houReqId;
	}
	public void setHouReqId(int houReqId) {
		this.houReqId = houReqId;
	}
	public int getFinReqId() {
		return finReqId;
	}
	public void setFinReqId(int finReqId) {
		this.finReqId = finReqId;
	}
	public int getAgentReqId() {
		return agentReqId;
	}
	public void setAgentReqId(int agentReqId) {
		this.agentReqId = agentReqId;
	}
	public int getClientId() {
		return clientId;
	}
	public void setClientId(int clientId) {
		this.clientId = clientId;
	}
	public int getIntentionType() {
		return intentionType;
	}
	public void setIntentionType(int intentionType) {
		this.intentionType = intentionType;
	}
	public int getHouseType() {
		return houseType;
	}
	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Prints every private field but neither of the public flags.
	 */
	@Override
	public String toString() {
		return "CustomerFragmentEntity [clientId=" + clientId
				+ ", intentionType=" + intentionType + ", houseType="
				+ houseType + ", avatarUrl=" + avatarUrl + ", name=" + name
				+ ", time=" + time + ", state=" + state + ", phone=" + phone
				+ ", houReqId=" + houReqId + ", finReqId=" + finReqId
				+ ", agentReqId=" + agentReqId + "]";
	}
	
	

}
