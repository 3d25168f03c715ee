/*
 * Offers a bottom sheet with entry points for creating content: a new recipe from two different
 * buttons, a video recipe, or the drafts list. Every tap first notifies the optional
 * AddRecipeDotRemoveListener and then dispatches by view id. Each creation or drafts action checks
 * login first, which starts the login flow when the user is signed out. The sheet closes after
 * every handled tap, whether or not the user was logged in. When unsaved recipe data exists, a
 * PromptDialog lets the user choose which creation screen to open.
 */
package cn.belrivel.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.support.Config;
import cn.belrivel.ui.activities.CreatePriceRecipeActivity;
import cn.belrivel.ui.activities.CreateRecipeActivity;
import cn.belrivel.ui.activities.CreateRecipeVideoActivity;
import cn.belrivel.ui.activities.DraftsActivity;
import cn.belrivel.util.StringUtil;

public class HomeRecipeContributeDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;

    private ImageView mIvClose;
    private TextView mTvContribute;
    private View mTvDraftBox;

    public interface AddRecipeDotRemoveListener{
        void remove();
    }

    private AddRecipeDotRemoveListener listener;

    public HomeRecipeContributeDialog(Activity context){
        super(context);
        activity = context;
        setView(R.layout.dialog_recipe_contribute_v2)
                .gravity(Gravity.BOTTOM)
                .width(mDisplayTool.getwScreen())
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);
        mIvClose = (ImageView) getView(R.id.iv_close);
        mTvContribute = (TextView) getView(R.id.tv_contribute);
        mTvDraftBox = getView(R.id.tv_draft_box);

        mIvClose.setOnClickListener(this);
        mTvContribute.setOnClickListener(this);
        mTvDraftBox.setOnClickListener(this);

        getView(R.id.btn_upload_pic).setOnClickListener(this);
        getView(R.id.btn_upload_video).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // The listener runs before the switch, so it fires for the close button too, not only for
        // creation actions.
        if(listener != null){
            listener.remove();
        }
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_contribute:
                jumpToAddRecipe();
                break;
            case R.id.tv_draft_box:
                jumpToDraftsActivity();
                break;
            case R.id.btn_upload_pic:
                jumpToAddRecipe();
                break;
            case R.id.btn_upload_video:
                jumpToAddVideoRecipe();
                break;
        }
    }

    private void jumpToDraftsActivity() {
        if(checkLogin()) {
            DraftsActivity.start(activity);
        }
        dismiss();
    }

    /**
     * Returns the login state read before login starts, so a caller proceeds only when the user
     * was already logged in.
     */
    private boolean checkLogin() {
        boolean isLogin = BelrivelUserManager.getInstance().isLogin();
        if (!isLogin) {
            LoginManager.startLogin(activity);
        }
        return isLogin;
    }

    private void jumpToAddRecipe() {
        if(checkLogin()) {
            // When saved unfinished recipe data exists, the user chooses in a prompt; otherwise
            // the price-recipe screen opens directly.
            if (Config.isUnSaveRecipeInfoExist()) {
                PromptDialog promptDialog = new PromptDialog(activity);
                promptDialog.setContent(StringUtil.getString(R.string.dialog_recipe_contribute_tip));
                promptDialog.setPositiveText(StringUtil.getString(R.string.dialog_recipe_contribute_negative_tip));
                promptDialog.setNegativeText(StringUtil.getString(R.string.dialog_recipe_contribute_positive_tip));
                promptDialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm opens the price-recipe screen and then clears the saved recipe
                        // data; cancel keeps the data and opens CreateRecipeActivity with an empty
                        // string and 67.
                        jumpToCreateRecipe();
                        Config.clearCreateRecipeInfo();
                    }

                    @Override
                    public void onCancel() {
                        CreateRecipeActivity.start(activity, "", 67);
                    }
                });
                promptDialog.show();
            } else {
                jumpToCreateRecipe();
            }
        }
        // dismiss runs right after show, so the prompt stays on screen after this sheet closes;
        // its callbacks use only activity, not this dialog's views.
        dismiss();
    }

    private void jumpToAddVideoRecipe() {
        if(checkLogin()) {
            jumpToCreateRecipeVideo();
        }
        dismiss();
    }

    /**
     * Both create methods slide the new screen in from the bottom and pass 0 as the exit
     * animation.
     */
    private void jumpToCreateRecipe() {
        Intent intent = new Intent(activity, CreatePriceRecipeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    private void jumpToCreateRecipeVideo() {
        Intent intent = new Intent(activity, CreateRecipeVideoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }
}
