package cn.belrivel.ui.activities;

/**
 * The search field in the list header opens the same search as the top bar. Written for this
 * build from its caller, HomeActivity.addSearchHeader.
 */
class HeaderSearchClickListener extends SearchBarClickListener {

    HeaderSearchClickListener(HomeActivity activity) {
        super(activity);
    }
}
