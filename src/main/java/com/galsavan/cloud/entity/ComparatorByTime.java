/*
 * Orders BaseEntity objects newest first by their getTimeLongFormat values, so a larger time sorts
 * earlier and equal times return 0.
 */
package com.galsavan.cloud.entity;

import com.galsavan.cloud.BaseClass.BaseEntity;

import java.util.Comparator;

public class ComparatorByTime implements Comparator<BaseEntity> {

	/*
	 * 按照时间的降序排列（从新到旧）
	 */
	@Override
	public int compare(BaseEntity lhs, BaseEntity rhs) {
		Long l1 = lhs.getTimeLongFormat();
		Long l2 = rhs.getTimeLongFormat();

		return l2 > l1 ? 1 : (l2.longValue() == l1.longValue() ? 0 : -1);
	}

}
