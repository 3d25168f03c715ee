/*
 * Binds TalkDetailActivity's views and click handlers to a root view and releases them in unbind.
 * The constructor fills the activity's view fields and wraps onShare, onPraise, onFinish and
 * onComment in debounced listeners. It also keeps each clickable view in a private field. unbind
 * may run only once: it nulls the activity's fields and removes those four listeners.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.DefaultEmptyView;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.MySmartRefreshLayout;

public class TalkDetailActivity_ViewBinding implements Unbinder {
  private TalkDetailActivity target;

  private View view7f0a04fa;

  private View view7f0a0703;

  private View view7f0a041d;

  private View view7f0a04f4;

  /**
   * Looks views up under the window's decor view, so the activity's layout must already be set or
   * the required lookups throw.
   */
  public TalkDetailActivity_ViewBinding(TalkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TalkDetailActivity_ViewBinding(final TalkDetailActivity target, View source) {
    this.target = target;

    View view;
    // Views without a handler are found and type-checked in one call. A missing or mistyped view
    // throws and stops the binding at that point.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onShare'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    view7f0a04fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    // The view under id mTvPraise fills the field mItvPraise. It must be an ImageTextView, or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.mTvPraise, "field 'mItvPraise' and method 'onPraise'");
    target.mItvPraise = Utils.castView(view, R.id.mTvPraise, "field 'mItvPraise'", ImageTextView.class);
    view7f0a0703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPraise();
      }
    });
    // mTitleBar is stored as a plain View with no type check.
    target.mTitleBar = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBar'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", DefaultEmptyView.class);
    // ivBack and mTvComment get listeners but no activity field, so only this binding's private
    // fields reach them during unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    view7f0a041d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvComment, "method 'onComment'");
    view7f0a04f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call nulled target.
   */
  @Override
  public void unbind() {
    TalkDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mIvShare = null;
    target.mItvPraise = null;
    target.mTitleBar = null;
    target.emptyView = null;

    // Each listener captures the activity, so it is removed before the private reference is
    // cleared.
    view7f0a04fa.setOnClickListener(null);
    view7f0a04fa = null;
    view7f0a0703.setOnClickListener(null);
    view7f0a0703 = null;
    view7f0a041d.setOnClickListener(null);
    view7f0a041d = null;
    view7f0a04f4.setOnClickListener(null);
    view7f0a04f4 = null;
  }
}
