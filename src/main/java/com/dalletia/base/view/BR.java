package com.dalletia.base.view;

/**
 * The binding variable ids of this module's layouts, as data binding would generate them
 * (hand-written: the build has no data binding compiler).
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
