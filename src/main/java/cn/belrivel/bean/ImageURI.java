/*
 * Holds a pass flag kept as a String and a list of AdInfosPo. The accessors use the raw List type,
 * so element types are not checked.
 */
package cn.belrivel.bean;

import java.util.List;

public class ImageURI {
	private String isPassable;
	private List<AdInfosPo> adInfos;
	public String getIsPassable() {
		return isPassable;
	}
	public void setIsPassable(String isPassable) {
		this.isPassable = isPassable;
	}
	public List getAdInfos() {
		return adInfos;
	}
	public void setAdInfos(List adInfos) {
		this.adInfos = adInfos;
	}
	
    
}
