/*
 * Serializable holder pairing one selected tag with a list of tags; the setters store the given
 * references as they are, with no copying or checks.
 */
package cn.belrivel.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectRecipeHomeBean implements Serializable{

	private TagsPo tagsPo;
	private ArrayList<TagsPo> tagslist;
	
	public TagsPo getTagsPo() {
		return tagsPo;
	}
	public void setTagsPo(TagsPo tagsPo) {
		this.tagsPo = tagsPo;
	}
	public ArrayList<TagsPo> getTagslist() {
		return tagslist;
	}
	public void setTagslist(ArrayList<TagsPo> tagslist) {
		this.tagslist = tagslist;
	}
}
