/*
 * Binds the recycler view and refresh layout of a QuestionAnswersListFragment from its root view
 * into the fragment's fields, failing if either view is missing or of another type. unbind nulls
 * both fields and the target, so a second call throws IllegalStateException.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class QuestionAnswersListFragment_ViewBinding implements Unbinder {
    private QuestionAnswersListFragment target;

    public QuestionAnswersListFragment_ViewBinding(QuestionAnswersListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        QuestionAnswersListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
    }
}
