/*
 * Recipe list adapter with ad rows that records one masked row position for subclasses to draw.
 */
package cn.belrivel.adapter;

import cn.belrivel.bean.RecipeClassifyListBean;

public abstract class BaseRecipeListWithKindAdapter extends BaseMultiAdItemQuickAdapter<RecipeClassifyListBean.ListBean> {

    /**
     * -1 means no row is masked.
     */
    protected int maskIndex = -1;

    public void setMaskIndex(int position) {
        maskIndex = position;
        notifyDataSetChanged();
    }
}
