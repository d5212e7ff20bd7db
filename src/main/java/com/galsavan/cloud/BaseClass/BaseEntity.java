/*
 * Base data object holding a month string and a long time value, with initData sending a POST
 * request through CommonHttpUtils.
 */
package com.galsavan.cloud.BaseClass;

import com.galsavan.cloud.constant.UrlConstant;
import com.galsavan.cloud.util.CommonHttpUtils;
import com.galsavan.cloud.util.CommonHttpUtils.DealRequestResult;

import java.util.Map;

public class BaseEntity {
	
	protected String timeOnlyYearAndMonth;
	
	String dataResult = null;
	/**
	 * The callback writes the response JSON into the shared dataResult field, and the method
	 * returns whatever that field holds once httpRequest has returned.
	 */
	public String  initData(final BaseActivity baseContext, String url, Map<String, String> map) {
		CommonHttpUtils.getInstance().httpRequest(baseContext, url, UrlConstant.POST_REQUEST, map, true,
				 new DealRequestResult() {
					@Override
					public void onDealResult(String jsonStr) {
						dataResult = jsonStr;
					}
				});
		return dataResult;
	}
	
	
	public Long getTimeLongFormat() {
		return timeLongFormat;
	}
	public void setTimeLongFormat(Long timeLongFormat) {
		this.timeLongFormat = timeLongFormat;
	}
	public String getTimeOnlyYearAndMonth() {
		return timeOnlyYearAndMonth;
	}
	public void setTimeOnlyYearAndMonth(String timeOnlyYearAndMonth) {
		this.timeOnlyYearAndMonth = timeOnlyYearAndMonth;
	}
	protected Long timeLongFormat;
}
