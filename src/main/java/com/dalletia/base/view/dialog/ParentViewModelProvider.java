package com.dalletia.base.view.dialog;

import androidx.lifecycle.ViewModelStoreOwner;

/**
 * A screen whose view-model store a dialog shares (see BaseDialogFragment.isFormExternal).
 */
public interface ParentViewModelProvider extends ViewModelStoreOwner {
}
