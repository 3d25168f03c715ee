/*
 * Wraps one ListRecommentItemContent list, returned as the stored reference and null until set.
 */
package cn.belrivel.bean;

import java.util.List;

public class FirstPageListRecommentItem {
	private List<ListRecommentItemContent> list;

	public List<ListRecommentItemContent> getList() {
		return list;
	}

	public void setList(List<ListRecommentItemContent> list) {
		this.list = list;
	}
}
