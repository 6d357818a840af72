/*
 * Reorders the list in place so the given user's orders come first, highest order id first. Orders
 * from other users keep their relative order.
 */
package com.zennetra.youwo.school.view.utils;

import com.zennetra.youwo.school.bean.TradeBasicInfoBean;

import java.util.List;

/**
 * @Description: 将自己发布的订单排在前面，并按订单id降序排列
* @FileName: SortUtil.java 
*/
public class SortUtil {
	//冒泡排序
	public static void listSort(List<TradeBasicInfoBean> list,long uid) {
		TradeBasicInfoBean bean = new TradeBasicInfoBean();
		int passes = list.size() - 1;
		int lastExchange = list.size() - 1;
		for (int i = 0; i < passes; i++) {
			// Only positions before the previous pass's last swap can still be out of order, and a
			// pass with no swap sets the bound to 0. Example with user U: [other, U#5, U#9]
			// becomes [U#5, U#9, other] after pass one and [U#9, U#5, other] after pass two.
			int bound = lastExchange;
			lastExchange = 0;
			for (int j = 0; j < bound; j++) {
				//j不是我发布的，而j+1是我发布的，那么交换j和j+1的位置
				if (list.get(j).createrUid != uid
						&& list.get(j + 1).createrUid == uid) {
					bean = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, bean);
					lastExchange = j;

				} else if (list.get(j).createrUid == uid
						&& list.get(j + 1).createrUid == uid) {
					if (list.get(j).orderid < list.get(j + 1).orderid) {
						bean = list.get(j);
						list.set(j, list.get(j + 1));
						list.set(j + 1, bean);
						lastExchange = j;
					}
				}
			}
		}
	}
}
