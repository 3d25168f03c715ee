/*
 * A dialog holding a countdown view for the current cooking step. Once the user has set the
 * countdown (onPrepared) the dialog closes. When the countdown finishes, it shows a dialog with
 * the recipe name and step text, plays the default notification sound and vibrates. initData reads
 * the name and step from the arguments written by newInstance, and onDestroyView releases the
 * countdown view before unbinding.
 */
package cn.belrivel.fragment;

import android.app.Service;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.base.BaseDialogFragment;
import cn.belrivel.support.cookcountdown.CookCountDownView;
import cn.belrivel.support.cookcountdown.SimpleCountDownStateAdapter;
import cn.belrivel.widget.dialog.ToastDialog;

/**
 * 厨房模式——定时器
 */

public class CookingTimingFragment extends BaseDialogFragment {

    /**
     * Argument keys; only the agreement between newInstance and initData matters, not the string
     * values.
     */
    public static final String EXTRA_STEP = "extra_step_content";
    public static final String EXTRA_RECIPE_NAME = "extra_step_title";

    private Unbinder unbinder;

    @BindView(R.id.mCookCountDownView)
    CookCountDownView mCookCountDownView;
    private String mStep;
    private String mRecipeName;

    @Override
    protected int contentView() {
        return R.layout.frg_cooking_timing;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        mCookCountDownView.setListener(new SimpleCountDownStateAdapter() {
            @Override
            public void onPrepared() {
                // 设置好了
                dismissAllowingStateLoss();
            }

            @Override
            public void onFinish() {
                doWhenTimingFinish();
            }
        });

        // Touches outside the dialog do not close it; the user must finish setting the timer.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the message, then sounds the default notification tone, then vibrates for 300
     * milliseconds if a vibrator service exists.
     */
    private void doWhenTimingFinish() {
        showToastDialog();
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(MyApplication.getInstance(), notification);
        r.play();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(300);
        }
    }

    private void showToastDialog() {
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setContent(mStep);
        dialog.setTitle(mRecipeName);
        dialog.show();
    }

    public static CookingTimingFragment newInstance(String recipeName, String step) {
        CookingTimingFragment fragment = new CookingTimingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RECIPE_NAME,recipeName);
        bundle.putString(EXTRA_STEP,step);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments it returns early and both strings stay null for the finish dialog.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mRecipeName = bundle.getString(EXTRA_RECIPE_NAME);
        mStep = bundle.getString(EXTRA_STEP);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the countdown view while the field is still bound; after unbind the field is
        // null.
        mCookCountDownView.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void initListener() {

    }
}
