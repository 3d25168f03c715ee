/*
 * Plain data holder pairing a count, kept as a String, with a list of InterestsCommonPro entries,
 * each reached through a getter and setter.
 */
package cn.belrivel.bean;

import java.util.List;

public class InterestsPro {

	private String limitcount;
	private List<InterestsCommonPro> list;
	
	
	
	public String getLimitcount() {
		return limitcount;
	}
	public void setLimitcount(String limitcount) {
		this.limitcount = limitcount;
	}
	public List<InterestsCommonPro> getList() {
		return list;
	}
	public void setList(List<InterestsCommonPro> list) {
		this.list = list;
	}
	
	
	
	
}
