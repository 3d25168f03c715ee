/*
 * Connects NotificationSettingsActivity to its layout. The constructor looks up each required view
 * under the source view and stores the text views and root layout in the activity's fields. It
 * also attaches debouncing click listeners that pass taps on to the activity's handlers. Six
 * switch text views share one handler, onNotificationStateChange, which receives the tapped view
 * so it can tell them apart; the back arrow and the notification row each call their own
 * no-argument handler. Every clickable view is also kept in a private field so unbind can detach
 * its listener, and unbind may run only once.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private NotificationSettingsActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners; the activity itself
   * gets no field for the back arrow or the notification row.
   */
  private View viewBack;

  private View viewCommentSwitch;

  private View viewLikeSwitch;

  private View viewPrivateLetterSwitch;

  private View viewInterestSwitch;

  private View viewCookFriendDynamicSwitch;

  private View viewShieldSwitch;

  private View viewNotificationSwitch;

  /**
   * Searches the window's decor view, so every id must be in the activity's content by now; if an
   * id is missing, the required-view lookup fails instead of leaving a null field.
   */
  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationSettingsActivity_ViewBinding(final NotificationSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.mTvNotificationSwitch, "field 'mTvNotificationSwitch'", TextView.class);
    // The description names both the field and the method, so a lookup failure reports everything
    // that depended on this id. The one view found here is then cast to TextView and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.mTvCommentSwitch, "field 'mTvCommentSwitch' and method 'onNotificationStateChange'");
    target.mTvCommentSwitch = Utils.castView(view, R.id.mTvCommentSwitch, "field 'mTvCommentSwitch'", TextView.class);
    viewCommentSwitch = view;
    // The debouncing listener ignores further taps until the main thread has handled the first
    // one, so a quick double tap reaches onNotificationStateChange once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationStateChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvLikeSwitch, "field 'mTvLikeSwitch' and method 'onNotificationStateChange'");
    target.mTvLikeSwitch = Utils.castView(view, R.id.mTvLikeSwitch, "field 'mTvLikeSwitch'", TextView.class);
    viewLikeSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationStateChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvPrivateLetterSwitch, "field 'mTvPrivateLetterSwitch' and method 'onNotificationStateChange'");
    target.mTvPrivateLetterSwitch = Utils.castView(view, R.id.mTvPrivateLetterSwitch, "field 'mTvPrivateLetterSwitch'", TextView.class);
    viewPrivateLetterSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationStateChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvInterestSwitch, "field 'mTvInterestSwitch' and method 'onNotificationStateChange'");
    target.mTvInterestSwitch = Utils.castView(view, R.id.mTvInterestSwitch, "field 'mTvInterestSwitch'", TextView.class);
    viewInterestSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationStateChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvCookFriendDynamicSwitch, "field 'mTvCookFriendDynamicSwitch' and method 'onNotificationStateChange'");
    target.mTvCookFriendDynamicSwitch = Utils.castView(view, R.id.mTvCookFriendDynamicSwitch, "field 'mTvCookFriendDynamicSwitch'", TextView.class);
    viewCookFriendDynamicSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationStateChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvShieldSwitch, "field 'mTvShieldSwitch' and method 'onNotificationStateChange'");
    target.mTvShieldSwitch = Utils.castView(view, R.id.mTvShieldSwitch, "field 'mTvShieldSwitch'", TextView.class);
    viewShieldSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationStateChange(v);
      }
    });
    // These two views are only read by the activity, so they get neither a listener nor a private
    // field.
    target.mTvShieldStateTip = Utils.findRequiredViewAsType(source, R.id.mTvShieldStateTip, "field 'mTvShieldStateTip'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.mRootLayout, "field 'mRootLayout'", LinearLayout.class);
    // Looked up only to attach onFinished; nothing on the activity stores this view.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinished'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinished();
      }
    });
    // The whole notification row is clickable, and its handler takes no view argument, unlike the
    // six switches above.
    view = Utils.findRequiredView(source, R.id.ll_NotificationSwitch, "method 'onNotificationSettingChange'");
    viewNotificationSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationSettingChange();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationSettingsActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the layout is gone.
    target.mTvNotificationSwitch = null;
    target.mTvCommentSwitch = null;
    target.mTvLikeSwitch = null;
    target.mTvPrivateLetterSwitch = null;
    target.mTvInterestSwitch = null;
    target.mTvCookFriendDynamicSwitch = null;
    target.mTvShieldSwitch = null;
    target.mTvShieldStateTip = null;
    target.mRootLayout = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture the activity and would otherwise keep it reachable from the views.
    viewCommentSwitch.setOnClickListener(null);
    viewCommentSwitch = null;
    viewLikeSwitch.setOnClickListener(null);
    viewLikeSwitch = null;
    viewPrivateLetterSwitch.setOnClickListener(null);
    viewPrivateLetterSwitch = null;
    viewInterestSwitch.setOnClickListener(null);
    viewInterestSwitch = null;
    viewCookFriendDynamicSwitch.setOnClickListener(null);
    viewCookFriendDynamicSwitch = null;
    viewShieldSwitch.setOnClickListener(null);
    viewShieldSwitch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNotificationSwitch.setOnClickListener(null);
    viewNotificationSwitch = null;
  }
}
