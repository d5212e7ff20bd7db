/*
 * Holds a user's account profile and storage quota, filled either from a JSON response string or
 * from explicit values. The JSON constructor reads each field only when returnCode is 0, then
 * hands the new object once to the static loadBack callback and clears it. getSizePercent turns
 * the allSize and usedSize texts into numbers on a shared scale and returns used space as a whole
 * percentage.
 */
package com.galsavan.cloud.entity;

import com.galsavan.cloud.BaseClass.BaseEntity;

import org.json.JSONObject;

/**
 * @ClassName: UserPersonalInfoEntity 
 * @Description: 用户个人信息实体类
 *
 */
public class UserPersonalInfoEntity extends BaseEntity {
	
	//加载完毕后的回调实例
	public static ILoadUserInfoBack loadBack;

	private String userAcount;
	private String recordTime;//注册时间
	private String allSize;
	private String usedSize;
	private String realName;
	private String IDcard;
	private String gender;
	private String address;
	private String detailAddr;
	/**
	 * Written only by getSizePercent; until that runs it stays 0.
	 */
	private int sizePercent;//空间的使用状况百分比
	
	private String orderTotal;
	private String evidTotal;
	private String relationTotal;
	
	/**
	 * Any parse failure or a non-zero returnCode is swallowed and leaves every string field null,
	 * which getSizePercent and getSex then cannot read.
	 */
	public UserPersonalInfoEntity(String response){
		try {
			JSONObject jResult = new JSONObject(response);
			int code = jResult.getInt("returnCode");
			if (code == 0) {
				this.userAcount = jResult.isNull("account") ? ""
						: jResult.getString("account");
				this.recordTime = jResult.isNull("recordTime") ? ""
						: jResult.getString("recordTime");
				this.allSize = jResult.isNull("allSize") ? "" : jResult
						.getString("allSize");
				// The used size is read from the key userSize, not usedSize.
				this.usedSize = jResult.isNull("userSize") ? "" : jResult
						.getString("userSize");
				this.realName = jResult.isNull("realName") ? "" : jResult
						.getString("realName");
				this.IDcard = jResult.isNull("IDcard") ? "" : jResult
						.getString("IDcard");
				this.gender = jResult.isNull("gender") ? "" : jResult
						.getString("gender");
				this.address = jResult.isNull("address") ? "" : jResult
						.getString("address");
				this.detailAddr = jResult.isNull("detailAddr") ? "" : jResult
						.getString("detailAddr");
				this.setOrderTotal(jResult.isNull("orderTotal") ? "" : jResult.getString("orderTotal"));
				this.setEvidTotal(jResult.isNull("evidTotal") ? "" : jResult.getString("evidTotal"));
				this.setRelationTotal(jResult.isNull("relationTotal") ? "" : jResult.getString("relationTotal"));
			}
		} catch (Exception e) {
			
		}
		
		// The callback fires even when parsing failed, and it is cleared after one call, so it
		// serves only the next object built from JSON; the value constructor never triggers it.
		if(loadBack != null){
			loadBack.back(this);
			loadBack = null;
		}
	}

	/**
	 * Leaves orderTotal, evidTotal and relationTotal null; only the JSON constructor fills them.
	 */
	public UserPersonalInfoEntity(String userAcount, String recordTime,
			String allSize, String usedSize, String realName, String idCard,
			String gender, String address,String detailAddress) {
		super();
		this.userAcount = userAcount;
		this.recordTime = recordTime;
		this.allSize = allSize;
		this.usedSize = usedSize;
		this.realName = realName;
		this.IDcard = idCard;
		this.gender = gender;
		this.address = address;
		this.setDetailAddress(detailAddress);
		
	}
	
	/**
	 * 
	 * @Title: getSizePercent 
	 * @Description: 计算（返回）空间使用的百分比
	 * @return int
	 */
	public int getSizePercent(){
		/*
		 * 1,获得空间的大小
		 */
		//解析总空间字符串的字节数（用大数英文字母代替）
		double allSizeNumber = 0;
		double allFraction = 0;
		// Reads only the leading number, with its decimal part: "1.5G" counts as 1.5, and text
		// starting with a letter counts as 0. allSize and usedSize must be non-null.
		for (int i = 0; i < allSize.length(); i++) {
			char c = allSize.charAt(i);
			// A dot counts only once; a second dot, as in "1.2.3", ends the number at 1.2.
			if (c == '.' && allFraction == 0) {
				allFraction = 1;
				continue;
			}
			if (c < '0' || c > '9') {
				break;
			}
			int num = c - '0';
			if (allFraction == 0) {
				allSizeNumber = allSizeNumber * 10 + num;
			} else {
				allFraction /= 10;
				allSizeNumber += num * allFraction;
			}
		}
		// The suffix groups are exclusive, so at most one of M, G or T scales the number; text
		// with none of them, or ending in B alone, keeps the bare number. Example: "2G" gives 2 ×
		// 1024 × 1024 = 2097152.
		if (allSize.endsWith("M") || allSize.endsWith("MB")
				|| allSize.endsWith("Mb") || allSize.endsWith("m")
				|| allSize.endsWith("mB") || allSize.endsWith("mb")) {
			allSizeNumber *= 1024;
		}
		if (allSize.endsWith("G") || allSize.endsWith("GB")
				|| allSize.endsWith("Gb") || allSize.endsWith("g")
				|| allSize.endsWith("gB") || allSize.endsWith("gb")) {
			allSizeNumber *= 1024 * 1024;
		}
		if (allSize.endsWith("T") || allSize.endsWith("TB")
				|| allSize.endsWith("Tb") || allSize.endsWith("t")
				|| allSize.endsWith("tB") || allSize.endsWith("tb")) {
			allSizeNumber *= 1024 * 1024 * 1024;
		}
			
		//解析使用空间字符串的字节数（用大写英文字母代替）
		double usedSizeNumber = 0;
		double usedFraction = 0;
		// The same digit scan as for allSize, applied to usedSize.
		for (int i = 0; i < usedSize.length(); i++) {
			char c = usedSize.charAt(i);
			if (c == '.' && usedFraction == 0) {
				usedFraction = 1;
				continue;
			}
			if (c < '0' || c > '9') {
				break;
			}
			int num = c - '0';
			if (usedFraction == 0) {
				usedSizeNumber = usedSizeNumber * 10 + num;
			} else {
				usedFraction /= 10;
				usedSizeNumber += num * usedFraction;
			}
		}
		if (usedSize.endsWith("M") || usedSize.endsWith("MB")
				|| usedSize.endsWith("Mb") || usedSize.endsWith("m")
				|| usedSize.endsWith("mB") || usedSize.endsWith("mb")) {
			usedSizeNumber *= 1024;
		}
		if (usedSize.endsWith("G") || usedSize.endsWith("GB")
				|| usedSize.endsWith("Gb") || usedSize.endsWith("g")
				|| usedSize.endsWith("gB") || usedSize.endsWith("gb")) {
			usedSizeNumber *= 1024 * 1024;
		}
		if (usedSize.endsWith("T") || usedSize.endsWith("TB")
				|| usedSize.endsWith("Tb") || usedSize.endsWith("t")
				|| usedSize.endsWith("tB") || usedSize.endsWith("tb")) {
			usedSizeNumber *= 1024 * 1024 * 1024;
		}
		// Both sizes share one scale, so only the ratio matters: "512M" of "2G" is 524288 /
		// 2097152 = 0.25, giving 25. The cast drops fractions, and an allSize of 0 gives NaN, cast
		// to 0, or Infinity, cast to Integer.MAX_VALUE.
		sizePercent = (int) ((usedSizeNumber / allSizeNumber) * 100);
		return sizePercent;
	}
	
	public String getUserAcount() {
		return userAcount;
	}
	public void setUserAcount(String userAcount) {
		this.userAcount = userAcount;
	}
	public String getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	public String getAllSize() {
		return allSize;
	}
	public void setAllSize(String allSize) {
		this.allSize = allSize;
	}
	public String getUsedSize() {
		return usedSize;
	}
	public void setUsedSize(String usedSize) {
		this.usedSize = usedSize;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getIDcard() {
		return IDcard;
	}
	public void setIDcard(String idCard) {
		this.IDcard = idCard;
	}
	public String getGender() {
		return gender;
	}
	public String getSex() {
		// Only the exact text "0" maps to 女; every other value, including an empty string, maps to
		// 男.
		if(gender.toString().equalsIgnoreCase("0")){
			return "女";
		}else{
			return "男";
		}
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailAddress() {
		return detailAddr;
	}

	public void setDetailAddress(String detailAddr) {
		this.detailAddr = detailAddr;
	}

	@Override
	public String toString() {
		// Labels address as area, and leaves out sizePercent and the three totals.
		return "UserPersonalInfoEntity [userAcount=" + userAcount
				+ ", recordTime=" + recordTime + ", allSize=" + allSize
				+ ", usedSize=" + usedSize + ", realName=" + realName
				+ ", IDcard=" + IDcard + ", gender=" + gender + ", area="
				+ address + ", detailAddress=" + detailAddr + "]";
	}

	public String getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}

	public String getEvidTotal() {
		return evidTotal;
	}

	public void setEvidTotal(String evidTotal) {
		this.evidTotal = evidTotal;
	}

	public String getRelationTotal() {
		return relationTotal;
	}

	public void setRelationTotal(String relationTotal) {
		this.relationTotal = relationTotal;
	}
	
	
	// 加载完成个人信息后的回调接口
		public interface ILoadUserInfoBack {
			/**
			 * Implemented by the caller that assigns loadBack; it receives the object that the
			 * JSON constructor has just built.
			 */
			void back(UserPersonalInfoEntity info);
		}
}
