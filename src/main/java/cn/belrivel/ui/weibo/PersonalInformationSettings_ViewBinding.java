/*
 * Binds the settings activity's views and click handlers. Each field is found by id under the
 * source view. Each clickable view is also kept here and given a debouncing listener that calls
 * the target's handler: the two save views share onSavePersonalInformation, and the avatar and
 * select-image views share onSelectAvatarImage. The back and modify-data views are bound for
 * clicks only, with no field. unbind nulls every target field and detaches every listener, and a
 * second call throws IllegalStateException.
 */
package cn.belrivel.ui.weibo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.view.CircleImageView;

public class PersonalInformationSettings_ViewBinding implements Unbinder {
  private PersonalInformationSettings target;

  /**
   * Uses the window's decor view as the search root, so this must run after the content view is
   * set, as it does from initView.
   */
  public PersonalInformationSettings_ViewBinding(PersonalInformationSettings target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInformationSettings_ViewBinding(final PersonalInformationSettings target,
      View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    View view;
    // The view is found once and used both as a typed field and as a click target. The error text
    // names both, so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'mTvModifyInfoSave' and method 'onSavePersonalInformation'");
    target.mTvModifyInfoSave = Utils.castView(view, R.id.tvSave, "field 'mTvModifyInfoSave'", TextView.class);
    // Kept so unbind can detach this view's listener.
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePersonalInformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSkip, "field 'mTvSkip' and method 'onSkip'");
    target.mTvSkip = Utils.castView(view, R.id.tvSkip, "field 'mTvSkip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip();
      }
    });
    // The avatar image is both a field and a click target, as is mTvSelectImage below, and both
    // open the picture picker.
    view = Utils.findRequiredView(source, R.id.mCivAvatar, "field 'mCivAvatar' and method 'onSelectAvatarImage'");
    target.mCivAvatar = Utils.castView(view, R.id.mCivAvatar, "field 'mCivAvatar'", CircleImageView.class);
    civAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAvatarImage();
      }
    });
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.mEtNickName, "field 'mEtNickName'", EditText.class);
    target.mRgGender = Utils.findRequiredViewAsType(source, R.id.mRgGender, "field 'mRgGender'", RadioGroup.class);
    target.mEtCity = Utils.findRequiredViewAsType(source, R.id.mEtCity, "field 'mEtCity'", EditText.class);
    target.mEtIntro = Utils.findRequiredViewAsType(source, R.id.mEtIntro, "field 'mEtIntro'", EditText.class);
    // The second save view calls the same handler as tvSave, so which one is visible only decides
    // which button the user taps.
    view = Utils.findRequiredView(source, R.id.mTvNewUserSaveInfo, "field 'mTvNewUserSaveInfo' and method 'onSavePersonalInformation'");
    target.mTvNewUserSaveInfo = Utils.castView(view, R.id.mTvNewUserSaveInfo, "field 'mTvNewUserSaveInfo'", TextView.class);
    mTvNewUserSaveInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePersonalInformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvSelectImage, "field 'mTvSelectImage' and method 'onSelectAvatarImage'");
    target.mTvSelectImage = Utils.castView(view, R.id.mTvSelectImage, "field 'mTvSelectImage'", TextView.class);
    mTvSelectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAvatarImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLocate, "field 'mTvLocate' and method 'onAutoLocation'");
    target.mTvLocate = Utils.castView(view, R.id.tvLocate, "field 'mTvLocate'", TextView.class);
    tvLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoLocation();
      }
    });
    // Bound for clicks only; the activity has no field for the back view.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    // Also bound for clicks only, and it leads to onCulinarySpecialty.
    view = Utils.findRequiredView(source, R.id.mTvModifyData, "method 'onCulinarySpecialty'");
    mTvModifyDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCulinarySpecialty();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInformationSettings target = this.target;
    // Clearing target first makes a repeated unbind fail loudly instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, so the activity must not touch them afterwards.
    target.mRootLayout = null;
    target.mTvTitle = null;
    target.mTvModifyInfoSave = null;
    target.mTvSkip = null;
    target.mCivAvatar = null;
    target.mEtNickName = null;
    target.mRgGender = null;
    target.mEtCity = null;
    target.mEtIntro = null;
    target.mTvNewUserSaveInfo = null;
    target.mTvSelectImage = null;
    target.mTvLocate = null;

    // Detaching each listener drops the anonymous listener's reference to the activity.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    civAvatarView.setOnClickListener(null);
    civAvatarView = null;
    mTvNewUserSaveInfoView.setOnClickListener(null);
    mTvNewUserSaveInfoView = null;
    mTvSelectImageView.setOnClickListener(null);
    mTvSelectImageView = null;
    tvLocateView.setOnClickListener(null);
    tvLocateView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    mTvModifyDataView.setOnClickListener(null);
    mTvModifyDataView = null;
  }

  /**
   * These views are held only so unbind can remove their click listeners.
   */
  private View tvSaveView;

  private View tvSkipView;

  private View civAvatarView;

  private View mTvNewUserSaveInfoView;

  private View mTvSelectImageView;

  private View tvLocateView;

  private View ivBackView;

  private View mTvModifyDataView;
}
