/*
 * Groups a titled list of recipe entries with a tags string and a flag saying whether more entries
 * exist; isMore and setMore are that flag's accessors.
 */
package cn.belrivel.bean;

import java.util.List;

public class SelectRecipePo {
	
	private String title;
	private List<ContentBean> recipeList;
	/**
	 * Defaults to false until setMore is called, so a fresh object reports that no further entries
	 * exist.
	 */
	private boolean isMore;
	private String tags;
	
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<ContentBean> getRecipeList() {
		return recipeList;
	}
	public void setRecipeList(List<ContentBean> recipeList) {
		this.recipeList = recipeList;
	}
	public boolean isMore() {
		return isMore;
	}
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	
}
