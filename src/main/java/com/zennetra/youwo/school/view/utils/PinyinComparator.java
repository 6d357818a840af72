/*
 * Sorts CityBean entries by their cityLetters. The "@" group comes before every other letter, the
 * "#" group comes after them, and all other values compare as plain strings.
 */
package com.zennetra.youwo.school.view.utils;

import com.zennetra.youwo.school.bean.CityBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityBean> {

	@Override
	public int compare(CityBean o1, CityBean o2) {
		if (o1.cityLetters.equals(o2.cityLetters)) {
			return 0;
		} else if (o1.cityLetters.equals("@")
				|| o2.cityLetters.equals("#")) {
			return -1;
		} else if (o1.cityLetters.equals("#")
				|| o2.cityLetters.equals("@")) {
			return 1;
		} else {
			return o1.cityLetters.compareTo(o2.cityLetters);
		}
	}

}
