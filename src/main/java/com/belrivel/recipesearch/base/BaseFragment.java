/*
 * Template for the SDK's fragments. Subclasses supply a layout id and three set-up hooks, and the
 * hooks run from onViewCreated after the root view exists, so findViewById works in any of them.
 */
package com.belrivel.recipesearch.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Inflates contentView, then runs initView, initListener and initData; uiPrepare is true from then
 * until the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    protected boolean uiPrepare;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached; the stored activity then serves
        // subclasses as their Context.
        activity = requireActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(contentView(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initListener();
        initData();
        // Set only after initData, so code that checks uiPrepare never runs against views that
        // initView has not yet set up.
        uiPrepare = true;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views go away, so a late check of the flag skips view work on a
        // fragment whose view is being destroyed.
        uiPrepare = false;
        super.onDestroyView();
    }

    protected <T extends View> T findViewById(int id) {
        // rootView is null before onCreateView, so calling this earlier throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    protected abstract int contentView();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData();
}
