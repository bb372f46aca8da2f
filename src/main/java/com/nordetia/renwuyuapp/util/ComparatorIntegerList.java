/*
 * Orders Integers ascending by numeric value, for sorting lists of them.
 */
package com.nordetia.renwuyuapp.util;

import java.util.Comparator;

public class ComparatorIntegerList implements Comparator<Integer> {

	/**
	 * lhs < rhs 返回负值 lhs == rhs 返回0 lhs > rhs 返回正值
	 */
	@Override
	public int compare(Integer lhs, Integer rhs) {
		// The identity check also covers two nulls; any other null is unboxed and throws
		// NullPointerException.
		if (lhs == rhs || lhs.intValue() == rhs.intValue())
			return 0;
		return lhs.intValue() < rhs.intValue() ? -1 : 1;
	}
}
