/*
 * Plain holder for one home page payload: banner and ad lists, one recipe block, a section list,
 * and state and message strings. Every field stays null until its setter runs.
 */
package cn.belrivel.bean;

import java.util.List;

public class FirstPageHomeBean {
	/**
	 * 首页推荐
	 */
	private List<FirstPageTopRecommends> bannerList;
	/**
	 * 首页广告数据
	 */
	private List<FirstADPo> adList;

	/**
	 * 首页菜谱
	 */
	private FirstRecipePo recipe;

	/**
	 * 状态
	 */
	private String state;

	/**
	 * Independent of the banner and ad lists, and returned as the stored reference.
	 */
	private List<SectionPo> sectionList;

	private String message;

	public List<FirstPageTopRecommends> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<FirstPageTopRecommends> bannerList) {
		this.bannerList = bannerList;
	}

	public List<FirstADPo> getAdList() {
		return adList;
	}

	public void setAdList(List<FirstADPo> adList) {
		this.adList = adList;
	}

	public FirstRecipePo getRecipe() {
		return recipe;
	}

	public void setRecipe(FirstRecipePo recipe) {
		this.recipe = recipe;
	}

	/**
	 * Returned as a raw string, and nothing in this class parses or checks it.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<SectionPo> getSectionList() {
		return sectionList;
	}

	public void setSectionList(List<SectionPo> sectionList) {
		this.sectionList = sectionList;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
