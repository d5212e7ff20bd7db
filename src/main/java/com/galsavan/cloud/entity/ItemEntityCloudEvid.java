/*
 * Describes one cloud evidence record: its id and name, URLs for detail, download and deletion, a
 * numeric type, and call or web details. Both constructors parse the type string into an int, and
 * getShowName picks a display title by that type, falling back on whichever optional fields are
 * set. Equality and hashing use evidId only.
 */
package com.galsavan.cloud.entity;

import com.galsavan.cloud.util.TextChecker;

/**
 * @ClassName: ItemEntityCloudEvid 
 * @Description: 云证据实体类
 *
 */
public class ItemEntityCloudEvid extends ItemBaseEntity {

	private String evidName;
	private String time;// 时间
	private String evidId;
	private String detailUrl;
    private String downloadUrl;
    private String deleteUrl;
    private String webUrl; //证据的web端展示地址，可能为空
    
    /**
     * Both constructors replace this default with their parsed type argument.
     */
    private int type = 10000; //云证据类别，默认是10000
	private String duration; //时长
	/**
	 * Neither constructor sets this; it stays null until setCalledNumber is called, and that
	 * decides the fallback branch in getShowName.
	 */
	private String calledNumber; //拨打的电话号码
	private String calledName; //拨打的电话姓名
	private NotaryPlace notaryPlace; //存证的公证处

	private String orgID;
	protected String remark;
	
	
    /**
     * 
     * @param time      时间
     * @param type      云证据类别
     */
    public ItemEntityCloudEvid(String time, String evidName, String evidId,
            String detailUrl, String downloadUrl, String deleteUrl,String orgID,String duration,String calledName ,String type) {
        super();
    	this.duration = duration;
    	this.calledName = calledName;
        this.time = time;
        this.evidName = evidName;
        this.evidId = evidId;
        this.detailUrl = detailUrl;
        this.downloadUrl = downloadUrl;
        this.deleteUrl = deleteUrl;
        this.orgID=orgID;
        // Integer.valueOf throws NumberFormatException for a null or non-numeric type string, so
        // callers must pass digits such as "5".
        this.type = Integer.valueOf(type);
    }
    
    public ItemEntityCloudEvid(String time, String evidName, String evidId, String detailUrl, String downloadUrl, String deleteUrl,
			String webUrl, String orgID, String duration, String calledName, String type) {
		super();
		this.duration = duration;
    	this.calledName = calledName;
        this.time = time;
        this.evidName = evidName;
        this.evidId = evidId;
        this.detailUrl = detailUrl;
        this.downloadUrl = downloadUrl;
        this.deleteUrl = deleteUrl;
        this.orgID=orgID;
        // Only this constructor sets webUrl; objects built by the other one keep it null.
        this.webUrl = webUrl;
        Integer stype = Integer.valueOf(type);
        if (stype != null)
        	this.type = stype;
        else
        	this.type = -1;
	}

	public int getWebStatus() {
		return webStatus;
	}

	public void setWebStatus(int webStatus) {
		this.webStatus = webStatus;
	}

	/**
	 * Declared after its accessors, but its initialiser still sets -1 before either constructor
	 * body assigns the other fields.
	 */
	private int webStatus = -1; //web端的状态

    public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCalledName() {
		return calledName;
	}

	public void setCalledName(String calledName) {
		this.calledName = calledName;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getOrgID(){
        return orgID;
    }

	public NotaryPlace getNotaryPlace() {
		return notaryPlace;
	}

	public void setNotaryPlace(NotaryPlace notaryPlace) {
		this.notaryPlace = notaryPlace;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public void setCalledNumber(String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEvidId() {
		return evidId;
	}

	public String getEvidName() {
		return evidName;
	}

	/**
	 * Picks the title by type: 4 formats a dial line, 5 drops a trailing ".jpg", 1 shows the web
	 * URL and 8 the plain name; any other type falls back on whichever fields are set.
	 */
	public String getShowName() {
		if (type == 4){ // 拨号
			if (!TextChecker.isEmpty(getCalledName())) {
				// With number 10086 and name Service the result is 拨号：10086（Service）; an empty
				// name drops the bracketed part.
				return "拨号：" + getCalledNumber() + "（" + getCalledName()  + "）";
			}else {
				return "拨号：" + getCalledNumber();
			}
		}else if (type == 5){ // 图片，去掉 .jpg 后缀
			// The match is case-sensitive: "scan.jpg" shows as "scan", but "scan.JPG" is kept
			// whole.
			return getEvidName().endsWith(".jpg") ? getEvidName().substring(0, getEvidName().length() - 4) : getEvidName();
		}else if (type == 1){ // 网页地址
			return getWebUrl();
		}else if (type == 8){
			return getEvidName();
		}else {
			// Any other type with a called number set is shown as a dial line, in the same format
			// as type 4.
			if (getCalledNumber() != null) {
				if (!TextChecker.isEmpty(getCalledName())) {
					return "拨号：" + getCalledNumber() + "（" + getCalledName()  + "）";
				}else {
					return "拨号：" + getCalledNumber();
				}
			}else if (TextChecker.isEmpty(duration)) {
				return  TextChecker.isEmpty(getWebUrl()) ? 
						getEvidName().endsWith(".jpg") ? getEvidName().substring(0, getEvidName().length() - 4) : getEvidName() : 
							getWebUrl();
			}else {
				return getEvidName();
			}
		}
	}

	public String getTime() {
		return time;
	}

	public void setEvidName(String evidName) {
		this.evidName = evidName;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDeleteUrl() {
		return deleteUrl;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((evidId == null) ? 0 : evidId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemEntityCloudEvid other = (ItemEntityCloudEvid) obj;
		if (evidId == null) {
			if (other.evidId != null)
				return false;
		} else if (!evidId.equals(other.evidId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ItemEntityCloudEvid [evidName=" + evidName + "]";
	}
}
