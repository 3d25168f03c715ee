package cn.belrivel.ui.activities;

/**
 * The search field in the list header opens the same search as the top bar.
 */
class HeaderSearchClickListener extends SearchBarClickListener {

    HeaderSearchClickListener(HomeActivity activity) {
        super(activity);
    }
}
