/*
 * Connects the activity's annotated fields to views found by id under a root view and routes
 * clicks on the search button and clear icon to the activity's handlers. The one-argument
 * constructor uses the window's decor view as that root. unbind clears those fields and click
 * listeners and may run only once.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class CollectionSearchActivity_ViewBinding implements Unbinder {
    private CollectionSearchActivity target;

    private View mTvSearchView;
    private View ivClearView;

    public CollectionSearchActivity_ViewBinding(CollectionSearchActivity target) {
        // The decor view holds the whole window, so every id in the content layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    public CollectionSearchActivity_ViewBinding(final CollectionSearchActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent, with a message naming the field and handler that needed it.
        view = Utils.findRequiredView(source, R.id.mTvSearch, "field 'mTvSearch' and method 'onSearchOrCancel'");
        target.mTvSearch = Utils.castView(view, R.id.mTvSearch, "field 'mTvSearch'", TextView.class);
        mTvSearchView = view;
        // A debounced listener, so a quick double tap runs onSearchOrCancel only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSearchOrCancel();
            }
        });
        target.mEtSearchInput = Utils.findRequiredViewAsType(source, R.id.mEtSearchInput, "field 'mEtSearchInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClearEditText'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        ivClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClearEditText();
            }
        });
        target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CollectionSearchActivity target = this.target;
        // A second call throws; the activity sets its Unbinder to null after unbinding, so
        // onDestroy calls this once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSearch = null;
        target.mEtSearchInput = null;
        target.ivClear = null;
        target.mRv = null;
        target.mSmartRefreshLayout = null;

        // Removing the listeners stops the views from keeping the activity reachable through these
        // click handlers.
        mTvSearchView.setOnClickListener(null);
        mTvSearchView = null;
        ivClearView.setOnClickListener(null);
        ivClearView = null;
    }
}
