/*
 * Carries one follow-up record: content, id, date, creator and intention type. It is Serializable
 * because AddRecordActivity receives it through getSerializableExtra. Two pairs of accessors are
 * aliases, so getContent and getProContent return the same field, and getTime and getProDate do
 * too.
 */
package com.garsano.xmfczc.section.customer.entity;

import java.io.Serializable;

/**
 * 功能:跟进记录实体类
 */
public class RecordEntity implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable between builds of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String proContent;
	private int id;
	private long proDate;
	private String createUser;
	private int intentionType;

	public int getIntentionType() {
		return intentionType;
	}

	public void setIntentionType(int intentionType) {
		this.intentionType = intentionType;
	}

	public String getProContent() {
		return proContent;
	}

	public void setProContent(String proContent) {
		this.proContent = proContent;
	}

	public long getProDate() {
		return proDate;
	}

	public void setProDate(long proDate) {
		this.proDate = proDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	/**
	 * An alias for proContent; setContent and setProContent overwrite the same value.
	 */
	public String getContent() {
		return proContent;
	}

	public void setContent(String content) {
		this.proContent = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * An alias for proDate; AddRecordActivity reads the record's date and time through this
	 * getter.
	 */
	public long getTime() {
		return proDate;
	}

	public void setTime(long time) {
		this.proDate = time;
	}

	@Override
	public String toString() {
		return "RecordEntity [proContent=" + proContent + ", id=" + id + ", proDate=" + proDate + ", createUser="
				+ createUser + ", intentionType=" + intentionType + "]";
	}

}
