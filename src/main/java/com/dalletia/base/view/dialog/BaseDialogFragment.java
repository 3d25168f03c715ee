/*
 * Gives dialog fragments a binding and a view model found by reflection on the subclass's type
 * arguments. onCreateView inflates getLayoutId(), calls the binding class's static bind, sets the
 * view lifecycle owner and binds getViewModel() under getViewModelId(); onViewCreated then calls
 * init, so init can use both. The view model is created lazily and cached, in the store of the
 * parent set by isFormExternal when there is one, so it is shared with that screen. isFormExternal
 * only takes effect if it is called before the first getViewModel, because a cached model is kept.
 */
package com.dalletia.base.view.dialog;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalletia.base.view.model.BaseViewModel;

import java.lang.reflect.ParameterizedType;

/**
 * A dialog fragment over a binding B of getLayoutId() and a view model VM bound to it as
 * getViewModelId(). The view model comes from the parent given to isFormExternal (so it can be
 * used before the dialog is shown), else from the dialog itself.
 */
public abstract class BaseDialogFragment<B, VM extends BaseViewModel> extends DialogFragment {
    private ViewModelStoreOwner parent;
    private B binding;
    private VM viewModel;

    public abstract int getViewModelId();

    public abstract int getLayoutId();

    public abstract void init();

    public BaseDialogFragment<B, VM> isFormExternal(ParentViewModelProvider parent) {
        this.parent = parent;
        return this;
    }

    public B getBinding() {
        return binding;
    }

    @SuppressWarnings("unchecked")
    public VM getViewModel() {
        // The first call creates the model and later calls return the cached one. With no parent
        // the fragment's own store is used, and requireActivity then throws if the fragment is not
        // attached yet.
        if (viewModel == null) {
            ViewModelStoreOwner owner = parent != null ? parent : this;
            // A parent that is not a Fragment is cast to FragmentActivity, so a
            // ParentViewModelProvider must be one or the other.
            FragmentActivity activity = owner instanceof Fragment ? ((Fragment) owner).requireActivity() : (FragmentActivity) owner;
            Application application = activity.getApplication();
            viewModel = new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                    .get((Class<VM>) typeArgument(1));
        }
        return viewModel;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        try {
            // bind, setLifecycleOwner and setVariable are looked up by name, so B must be a class
            // with those public methods, as DialogProgressBarCircleBinding has. A missing method
            // or a failing call becomes an IllegalStateException.
            Class<?> bindingClass = typeArgument(0);
            binding = (B) bindingClass.getMethod("bind", View.class).invoke(null, root);
            bindingClass.getMethod("setLifecycleOwner", LifecycleOwner.class).invoke(binding, getViewLifecycleOwner());
            bindingClass.getMethod("setVariable", int.class, Object.class).invoke(binding, getViewModelId(), getViewModel());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Walks up from the runtime class to the class whose generic superclass is
     * BaseDialogFragment<...> and returns that superclass's index-th argument: 0 gives B and 1
     * gives VM. For X extends BaseDialogFragment<XBinding, XVM>, index 0 yields XBinding. The
     * arguments must be concrete classes, because a type variable cannot be cast to Class.
     */
    private Class<?> typeArgument(int index) {
        Class<?> cls = getClass();
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)
                || ((ParameterizedType) cls.getGenericSuperclass()).getRawType() != BaseDialogFragment.class) {
            cls = cls.getSuperclass();
        }
        return (Class<?>) ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[index];
    }
}
