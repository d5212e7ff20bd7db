/*
 * Serializable data holder for one account's profile as plain public fields, including identity,
 * contact details, level and power values, image entries with a state, and lists of skill and area
 * items. It has no behaviour of its own, so every rule about these values lives in the code that
 * fills and reads them.
 */
package com.garsano.xmfczc.section.account.entity;

import java.io.Serializable;
import java.util.List;

public class AccountEntity implements Serializable {

	/**
	 * Kept fixed so instances serialized before a compatible field change can still be read back.
	 */
	private static final long serialVersionUID = 1L;

	public long accountId;

	public String name;

	public String companyName;

	public long id_card_no;

	public String mobilePhone;

	public String account;

	public String smallImageUrl;

	public String bigImageUrl;

	public int level;

	public String random;

	public long workTime;

	public int power;

	public int isTalent;

	public String qqNumber;

	public String businessArea;

	public ImageUrl idCardImgType;

	public ImageUrl certificateImg1Type;

	public ImageUrl certificateImg2Type;

	public ImageUrl certificateImg3Type;

	/**
	 * Each element carries its own isSelect flag and id.
	 */
	public List<SpeciaskillList> speciaskillList;

	public String avatarUrl;

	public List<HousesList> housesList;

	public String leaveState;

	public String resume;

	public String adImgUrl;

	public String adUrl;

	public String integral;

	public String certificateName;

	public String certificateNumber;

}
