package com.garsano.xmfczc.section.home.entity;

import java.io.Serializable;

/**
 * One loan rate from /jjr/after/common/get-ratechange: the loan kind (name, e.g. 商业贷款 or
 * 公积金贷款), the term it applies to (e.g. 1年以内, 1至5年, 5年以上, 5年以下) and the yearly rate in percent.
 */
public class RateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String term;
	public double rate;

	/** 该利率是否适用于 years 年的贷款 */
	public boolean fits(int years) {
		if (term == null) return true;
		if (term.contains("以上")) return years > 5;
		if (term.contains("以内")) return years <= 1;
		return years <= 5;
	}
}
