/*
 * Holds the two lists a home screen is built from: advertisement entries and tag entries, each set
 * and read whole through plain accessors.
 */
package cn.belrivel.bean;

import java.util.List;

/**
 * 首页内容po 层
 */
public class RecipeHomeContents {

	private List<FirstADPo> adList;
	private List<TagsPo> typeList;

	public List<FirstADPo> getAdList() {
		return adList;
	}

	public void setAdList(List<FirstADPo> adList) {
		this.adList = adList;
	}

	public List<TagsPo> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<TagsPo> typeList) {
		this.typeList = typeList;
	}

}
