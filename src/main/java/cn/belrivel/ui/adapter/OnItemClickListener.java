package cn.belrivel.ui.adapter;

import android.view.View;

/**
 * Told which page or row was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
