/*
 * Wires the mall detail activity's views to its fields and click handlers, and later undoes that
 * wiring. The constructor searches a root view for each required id, casts the match to the
 * field's type and assigns it on the target. Eight clickable views also get a debouncing click
 * listener that forwards to a target method, and are kept in fields of this object. unbind nulls
 * the target's fields, removes those listeners and drops the kept views; it works once, and a
 * second call throws.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.NumberPickerView;
import cn.belrivel.widget.page.PageContainer;

import com.flyco.tablayout.SlidingTabLayout;

public class BelrivelMallDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected and rejected.
   */
  private BelrivelMallDetailActivity target;

  /**
   * Each View field below is kept only so unbind can remove its listener. Of these views, just the
   * two pay layouts are also assigned to fields of the target.
   */
  private View rlCoinPayLayoutView;

  private View rlCashPayLayoutView;

  private View rlGoodsExchangeView;

  private View rlPostageView;

  private View flFinishView;

  private View ivBottomBackView;

  private View flServiceView;

  private View ivBottomServiceView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found. The content view must already be set, or the first required lookup throws.
   */
  public BelrivelMallDetailActivity_ViewBinding(BelrivelMallDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws, and the description
   * string names the field or method in the message. Fields bound before the failing lookup stay
   * set.
   */
  public BelrivelMallDetailActivity_ViewBinding(final BelrivelMallDetailActivity target, View source) {
    this.target = target;

    View view;
    target.specificationRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_specification, "field 'specificationRecycler'", RecyclerView.class);
    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.pageContainer, "field 'pageContainer'", PageContainer.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mDetailViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mDetailViewPager'", ViewPager.class);
    target.mCoverPagerView = Utils.findRequiredViewAsType(source, R.id.cover_pagerview, "field 'mCoverPagerView'", ViewPager.class);
    target.rlCoverPager = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rlCoverPager'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvReferencePrice = Utils.findRequiredViewAsType(source, R.id.tv_reference_price, "field 'mTvReferencePrice'", TextView.class);
    target.mTvSellNumber = Utils.findRequiredViewAsType(source, R.id.tv_sell_number, "field 'mTvSellNumber'", TextView.class);
    target.mTvExpressType = Utils.findRequiredViewAsType(source, R.id.tv_express_type, "field 'mTvExpressType'", TextView.class);
    target.mllSpecification = Utils.findRequiredViewAsType(source, R.id.ll_specification, "field 'mllSpecification'", LinearLayout.class);
    target.mNumberPickerView = Utils.findRequiredViewAsType(source, R.id.number_picker, "field 'mNumberPickerView'", NumberPickerView.class);
    // Both pay layouts call the same onJumpCreateOrderActivity and pass the clicked view, which is
    // the only argument the handler gets to tell them apart. The other listeners drop the view.
    view = Utils.findRequiredView(source, R.id.rl_coin_pay_layout, "field 'rlCoinPayLayout' and method 'onJumpCreateOrderActivity'");
    target.rlCoinPayLayout = Utils.castView(view, R.id.rl_coin_pay_layout, "field 'rlCoinPayLayout'", RelativeLayout.class);
    rlCoinPayLayoutView = view;
    // DebouncingOnClickListener ignores clicks until it re-enables itself on the next main-thread
    // pass, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpCreateOrderActivity(p0);
      }
    });
    target.tvCoinLayoutTips = Utils.findRequiredViewAsType(source, R.id.tv_coin_layout_tips, "field 'tvCoinLayoutTips'", TextView.class);
    target.mTvCoinPay = Utils.findRequiredViewAsType(source, R.id.tv_coin_pay, "field 'mTvCoinPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cash_pay_layout, "field 'rlCashPayLayout' and method 'onJumpCreateOrderActivity'");
    target.rlCashPayLayout = Utils.castView(view, R.id.rl_cash_pay_layout, "field 'rlCashPayLayout'", RelativeLayout.class);
    rlCashPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpCreateOrderActivity(p0);
      }
    });
    target.tvCashLayoutTips = Utils.findRequiredViewAsType(source, R.id.tv_cash_layout_tips, "field 'tvCashLayoutTips'", TextView.class);
    target.mTvCashPay = Utils.findRequiredViewAsType(source, R.id.tv_cash_pay, "field 'mTvCashPay'", TextView.class);
    target.mTvCoverNum = Utils.findRequiredViewAsType(source, R.id.tv_cover_num, "field 'mTvCoverNum'", TextView.class);
    // A view bound only for a click has no target field, so the description names just the method
    // and no cast is needed.
    view = Utils.findRequiredView(source, R.id.rl_goods_exchange, "method 'onShowGoodsExchangeDialog'");
    rlGoodsExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowGoodsExchangeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_postage, "method 'onShowPostageDialog'");
    rlPostageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPostageDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_finish, "method 'onFinish'");
    flFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_back, "method 'onBottomBackToTop'");
    ivBottomBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBackToTop();
      }
    });
    // This view and iv_bottom_service both call onService. Each has its own listener and kept
    // field, and each is cleared separately in unbind.
    view = Utils.findRequiredView(source, R.id.fl_service, "method 'onService'");
    flServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onService();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_service, "method 'onService'");
    ivBottomServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onService();
      }
    });
  }

  @Override
  public void unbind() {
    BelrivelMallDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same nineteen fields the constructor assigned, releasing the target's references
    // to its views.
    target.specificationRecycler = null;
    target.pageContainer = null;
    target.mSlidingTabLayout = null;
    target.mDetailViewPager = null;
    target.mCoverPagerView = null;
    target.rlCoverPager = null;
    target.mTvTitle = null;
    target.mTvReferencePrice = null;
    target.mTvSellNumber = null;
    target.mTvExpressType = null;
    target.mllSpecification = null;
    target.mNumberPickerView = null;
    target.rlCoinPayLayout = null;
    target.tvCoinLayoutTips = null;
    target.mTvCoinPay = null;
    target.rlCashPayLayout = null;
    target.tvCashLayoutTips = null;
    target.mTvCashPay = null;
    target.mTvCoverNum = null;

    // Each anonymous listener captures the target, so removing it stops the views from keeping the
    // activity reachable. The kept fields are nulled right after.
    rlCoinPayLayoutView.setOnClickListener(null);
    rlCoinPayLayoutView = null;
    rlCashPayLayoutView.setOnClickListener(null);
    rlCashPayLayoutView = null;
    rlGoodsExchangeView.setOnClickListener(null);
    rlGoodsExchangeView = null;
    rlPostageView.setOnClickListener(null);
    rlPostageView = null;
    flFinishView.setOnClickListener(null);
    flFinishView = null;
    ivBottomBackView.setOnClickListener(null);
    ivBottomBackView = null;
    flServiceView.setOnClickListener(null);
    flServiceView = null;
    ivBottomServiceView.setOnClickListener(null);
    ivBottomServiceView = null;
  }
}
