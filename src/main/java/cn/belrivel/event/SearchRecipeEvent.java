package cn.belrivel.event;

/**
 * Two fixed states; receivers switch on the constant, not on a payload.
 */
public enum SearchRecipeEvent {
	//搜索成功
	SEARCH_SUCCESS,
	//点击了蒙版
	MASK_CLICK
}
