package cn.dalletia.recipe.touristmode.base.mvp;

/**
 * Holds the screen it presents to while the screen lives; mView is null before attach and after
 * detach.
 */
public abstract class AbstractBasePresenter<V extends BaseView> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
