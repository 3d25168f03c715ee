/*
 * Holds three independent lists for a home list payload: top recommendations, list recommendations
 * and ads. Each getter returns the stored list itself, and all three are null until set.
 */
package cn.belrivel.bean;

import java.util.List;

public class FirstPageListContent {
	private List<FirstPageTopRecommends> topRecommends;
	private List<FirstPageListRecommends> listRecommends;
	private List<FirstADPo> adList;
	public List<FirstADPo> getAdList() {
		return adList;
	}
	public void setAdList(List<FirstADPo> adList) {
		this.adList = adList;
	}
	public List<FirstPageListRecommends> getListRecommends() {
		return listRecommends;
	}
	public void setListRecommends(List<FirstPageListRecommends> listRecommends) {
		this.listRecommends = listRecommends;
	}
	public List<FirstPageTopRecommends> getTopRecommends() {
		return topRecommends;
	}
	public void setTopRecommends(List<FirstPageTopRecommends> topRecommends) {
		this.topRecommends = topRecommends;
	}
	
	
}
