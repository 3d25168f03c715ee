package cn.dalletia.recipe.touristmode.base.mvp;

/**
 * The view side of a tourist-mode screen's contract.
 */
public interface BaseView {
}
