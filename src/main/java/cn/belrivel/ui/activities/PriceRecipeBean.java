package cn.belrivel.ui.activities;

import cn.belrivel.bean.RecipeLevyTypeBean;

/**
 * One dish of the reward list: its title and the category it was listed under.
 */
class PriceRecipeBean {
    private final String title;
    private final RecipeLevyTypeBean.DataBean data;

    PriceRecipeBean(String title, RecipeLevyTypeBean.DataBean data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public RecipeLevyTypeBean.DataBean getData() {
        return data;
    }
}
