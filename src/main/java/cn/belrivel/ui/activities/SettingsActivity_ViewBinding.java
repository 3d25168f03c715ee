/*
 * Binds SettingsActivity's views and click handlers to a root view, and undoes all of it in
 * unbind. The constructor looks up each view by id. Where the activity has a field for the view,
 * it stores the view there, and it wraps the matching activity method in a debounced click
 * listener. Each view that gets a listener is also kept in a private field here. unbind may run
 * only once: it nulls the activity's view fields and removes every listener through those private
 * fields, so after that this binding no longer reaches the activity.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Each private view field holds a view that was given a click listener, including views the
   * activity keeps no field for. They are read only in unbind, which uses them to remove those
   * listeners.
   */
  private View view7f0a07c7;

  private View view7f0a048a;

  private View view7f0a07b5;

  private View view7f0a0711;

  private View view7f0a0707;

  private View view7f0a06c6;

  private View view7f0a0887;

  private View view7f0a0760;

  private View view7f0a041d;

  private View view7f0a0748;

  private View view7f0a0765;

  private View view7f0a0705;

  private View view7f0a0732;

  private View view7f0a07c0;

  private View view7f0a07cb;

  /**
   * Uses the window's decor view as the lookup root, so every id below must be inside the
   * activity's content. Call this only after the layout is set, or the required lookups throw.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are bound in the order written. The first missing view or wrong type throws and stops
   * the constructor, so the views after it stay unbound.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only to build the error message when the view is absent. It
    // names both the field and the handler that needed the view.
    view = Utils.findRequiredView(source, R.id.mTvModifyData, "field 'mTvModifyData' and method 'onModifyPersonalInfo'");
    target.mTvModifyData = Utils.castView(view, R.id.mTvModifyData, "field 'mTvModifyData'", TextView.class);
    view7f0a07c7 = view;
    // The debouncing listener ignores clicks that come in quick succession. Because it captures
    // target, unbind has to remove it so the view stops holding the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyPersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlAccountSettings, "field 'mRlAccountSettings' and method 'onAccountSetting'");
    target.mRlAccountSettings = Utils.castView(view, R.id.mRlAccountSettings, "field 'mRlAccountSettings'", RelativeLayout.class);
    view7f0a048a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountSetting();
      }
    });
    // Display-only views are found and type-checked in one call and get no listener. They have no
    // private field here, and unbind only nulls them on the activity.
    target.mTvBindPhoneInfo = Utils.findRequiredViewAsType(source, R.id.mTvBindPhoneInfo, "field 'mTvBindPhoneInfo'", TextView.class);
    target.mTvShieldStranger = Utils.findRequiredViewAsType(source, R.id.mTvShieldStranger, "field 'mTvShieldStranger'", TextView.class);
    // The view under mCbShieldState is cast to TextView, so the layout must give a TextView or
    // subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.mCbShieldState, "field 'mCbShieldState' and method 'onChangeShieldState'");
    target.mCbShieldState = Utils.castView(view, R.id.mCbShieldState, "field 'mCbShieldState'", TextView.class);
    view7f0a07b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeShieldState();
      }
    });
    target.mTvShieldStateTip = Utils.findRequiredViewAsType(source, R.id.mTvShieldStateTip, "field 'mTvShieldStateTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mTvShare, "field 'mTvShare' and method 'onShare'");
    target.mTvShare = Utils.castView(view, R.id.mTvShare, "field 'mTvShare'", TextView.class);
    view7f0a0711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    target.mTvClearCacheSize = Utils.findRequiredViewAsType(source, R.id.mTvClearCacheSize, "field 'mTvClearCacheSize'", TextView.class);
    // The id bt_logout backs the field mTvLogout. The error text names the field and the handler,
    // not the id.
    view = Utils.findRequiredView(source, R.id.bt_logout, "field 'mTvLogout' and method 'onLogout'");
    target.mTvLogout = Utils.castView(view, R.id.bt_logout, "field 'mTvLogout'", TextView.class);
    view7f0a0707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.mTvVersion, "field 'mTvVersion'", TextView.class);
    target.mTvNotificationInfo = Utils.findRequiredViewAsType(source, R.id.mTvNotificationInfo, "field 'mTvNotificationInfo'", TextView.class);
    // The found view is assigned without castView, so no type check happens and the field receives
    // a plain View.
    view = Utils.findRequiredView(source, R.id.rlLanguageSwitch, "field 'mRlLanguageSwitch' and method 'onChangeLanguage'");
    target.mRlLanguageSwitch = view;
    view7f0a06c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvDeleteAccount, "field 'mTvDeleteAccount' and method 'onDeleteAccount'");
    target.mTvDeleteAccount = Utils.castView(view, R.id.mTvDeleteAccount, "field 'mTvDeleteAccount'", TextView.class);
    view7f0a0887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.mProvSetting, "field 'mProvSetting' and method 'goToProvSetting'");
    target.mProvSetting = Utils.castView(view, R.id.mProvSetting, "field 'mProvSetting'", TextView.class);
    view7f0a0760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToProvSetting();
      }
    });
    // The remaining views are bound for clicks only. The activity keeps no field for them, so this
    // binding's private fields are the only references used to remove their listeners.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    view7f0a041d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.permissionSetting, "method 'goToPermissionSetting'");
    view7f0a0748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPermissionSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlNotificationSettings, "method 'onNotificationSetting'");
    view7f0a07cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvModifyPassword, "method 'onModifyPassword'");
    view7f0a07c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvClearCache, "method 'onClearCacheMemory'");
    view7f0a0705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheMemory();
      }
    });
    view = Utils.findRequiredView(source, R.id.mProvRecall, "method 'onRecallPrivacy'");
    view7f0a0732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecallPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvMark, "method 'onMark'");
    view7f0a0765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMark();
      }
    });
  }

  /**
   * This may be called once. A second call finds target null and throws IllegalStateException
   * instead of touching views that were already cleared.
   */
  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any view is touched.
    this.target = null;

    // After this, code in the activity that reads these fields gets null, so it must not use them
    // once unbind has run.
    target.mTvModifyData = null;
    target.mRlAccountSettings = null;
    target.mTvBindPhoneInfo = null;
    target.mTvShieldStranger = null;
    target.mCbShieldState = null;
    target.mTvShieldStateTip = null;
    target.mTvShare = null;
    target.mTvClearCacheSize = null;
    target.mTvLogout = null;
    target.mTvVersion = null;
    target.mTvNotificationInfo = null;
    target.mRlLanguageSwitch = null;
    target.mTvDeleteAccount = null;
    target.mProvSetting = null;

    // Each clickable view drops the listener that held the activity, and then the private
    // reference is cleared. This covers all fifteen listeners set in the constructor.
    view7f0a07c7.setOnClickListener(null);
    view7f0a07c7 = null;
    view7f0a048a.setOnClickListener(null);
    view7f0a048a = null;
    view7f0a07b5.setOnClickListener(null);
    view7f0a07b5 = null;
    view7f0a0711.setOnClickListener(null);
    view7f0a0711 = null;
    view7f0a0707.setOnClickListener(null);
    view7f0a0707 = null;
    view7f0a06c6.setOnClickListener(null);
    view7f0a06c6 = null;
    view7f0a0887.setOnClickListener(null);
    view7f0a0887 = null;
    view7f0a0760.setOnClickListener(null);
    view7f0a0760 = null;
    view7f0a041d.setOnClickListener(null);
    view7f0a041d = null;
    view7f0a0748.setOnClickListener(null);
    view7f0a0748 = null;
    view7f0a07cb.setOnClickListener(null);
    view7f0a07cb = null;
    view7f0a07c0.setOnClickListener(null);
    view7f0a07c0 = null;
    view7f0a0705.setOnClickListener(null);
    view7f0a0705 = null;
    view7f0a0732.setOnClickListener(null);
    view7f0a0732 = null;
    view7f0a0765.setOnClickListener(null);
    view7f0a0765 = null;
  }
}
