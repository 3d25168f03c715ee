/*
 * Orders ads by their ord value, largest first. Any exception makes the pair compare as equal.
 */
package cn.belrivel.util;

import cn.belrivel.bean.AdPo;

import java.util.Comparator;

/**
 * 广告排序
 */
public class AdComparator implements Comparator<AdPo>{

	@Override
	public int compare(AdPo o1, AdPo o2) {
		int compareTo = 0;
		try
		{
			// Comparing o2 to o1 reverses natural order, so ord 5 sorts before ord 2.
			compareTo = new Integer(o2.getOrd()).compareTo(new Integer(o1.getOrd()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return compareTo;
	}
}
