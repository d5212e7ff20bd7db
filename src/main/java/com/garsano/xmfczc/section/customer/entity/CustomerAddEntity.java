/*
 * Gson fills these private fields by matching JSON keys, and the class offers only getters, so the
 * values are read-only after parsing. Keys missing from the reply leave 0 for numbers and null for
 * strings.
 */
package com.garsano.xmfczc.section.customer.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 客户需求详情 (get-detail), read by the detail screen and the edit form. Names are display names resolved by the server; the ids go back with a save.
 */
public class CustomerAddEntity {
	private String name;
	private String mobilePhone;
	private String demandNumber;
	private int intentionType;
	private String intentionTypeName;
	private String houseType;
	/**
	 * This is the id sent back as fwtyId by submitCustomer; houseType holds its display name.
	 */
	private int fwtyId;
	private String region;
	private int areaId;
	private String businessArea;
	private int businessId;
	private String area;
	private String price;
	private String projectName;
	private int newhouseId;
	private String developers;
	/**
	 * These three arrive as ints here, while submitCustomer sends roomNum, hallNum and toiletNum
	 * as Strings.
	 */
	private int roomNum;
	private int hallNum;
	private int toiletNum;
	private String loanAmount;
	private String loanMonth;
	private String organizationName;
	/**
	 * This is the same userId key that submitCustomer sends and OrganizationEntity carries;
	 * organizationName and organizationTel describe it.
	 */
	private int userId;
	private String organizationTel;
	private String paymentMethod;
	/**
	 * This id goes back as payTypeId, and paymentMethod is its display text.
	 */
	private int payTypeId;
	private String fixedTelephone;
	private String qqNumber;
	private String address;
	/**
	 * Either key spelling fills this field; the getter for it is named getIDNumber.
	 */
	@SerializedName(value = "idNumber", alternate = {"IDNumber"})
	private String idNumber;
	/**
	 * Both birthday and time arrive as JSON numbers read into longs, while submitCustomer sends
	 * birthday as a String.
	 */
	private long birthday;
	private String hobby;
	private String work;
	private long time;
	private int state;
	private int houseId;
	private int orignal;
	private int reqId;

	public String getName() {
		return name;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getDemandNumber() {
		return demandNumber;
	}
	public int getIntentionType() {
		return intentionType;
	}
	public String getIntentionTypeName() {
		return intentionTypeName;
	}
	public String getHouseType() {
		return houseType;
	}
	public int getFwtyId() {
		return fwtyId;
	}
	public String getRegion() {
		return region;
	}
	public int getAreaId() {
		return areaId;
	}
	public String getBusinessArea() {
		return businessArea;
	}
	public int getBusinessId() {
		return businessId;
	}
	public String getArea() {
		return area;
	}
	public String getPrice() {
		return price;
	}
	public String getProjectName() {
		return projectName;
	}
	public int getNewhouseId() {
		return newhouseId;
	}
	public String getDevelopers() {
		return developers;
	}
	public int getRoomNum() {
		return roomNum;
	}
	public int getHallNum() {
		return hallNum;
	}
	public int getToiletNum() {
		return toiletNum;
	}
	public String getLoanAmount() {
		return loanAmount;
	}
	public String getLoanMonth() {
		return loanMonth;
	}
	public String getOrganizationName() {
		return organizationName;
	}
	public int getUserId() {
		return userId;
	}
	public String getOrganizationTel() {
		return organizationTel;
	}
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public int getPayTypeId() {
		return payTypeId;
	}
	public String getFixedTelephone() {
		return fixedTelephone;
	}
	public String getQqNumber() {
		return qqNumber;
	}
	public String getAddress() {
		return address;
	}
	public String getIDNumber() {
		return idNumber;
	}
	public long getBirthday() {
		return birthday;
	}
	public String getHobby() {
		return hobby;
	}
	public String getWork() {
		return work;
	}
	public long getTime() {
		return time;
	}
	public int getState() {
		return state;
	}
	public int getHouseId() {
		return houseId;
	}
	public int getOrignal() {
		return orignal;
	}
	public int getReqId() {
		return reqId;
	}
}
