package com.belrivel.recipesearch.widget.Tag;

import android.view.View;

import java.util.List;

/**
 * Makes one view a tag for a TagFlowLayout; a null list shows no tags.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
