/*
 * Shows a full-width bottom sheet where the user rates a recipe at one of three levels and submits
 * the rating to the server. The three ImageTextView options act as a single-choice group, because
 * every tap clears all three and then checks only the tapped one. Confirm closes the sheet, maps
 * the checked option to type code 1, 2 or 3, and posts it with the recipe id. A loading dialog
 * covers the request, and the result callback fires only when the server reports state "200".
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.ImageTextView;

import com.loopj.android.http.RequestParams;

public class EvaluateRecipeDialog extends BaseDialog implements View.OnClickListener {

    private OnResultCallback mResultCallback;
    private ImageView ivClose;
    private ImageTextView mItvGeneral;
    private ImageTextView mItvGood;
    private ImageTextView mItvExcellent;
    private TextView mTvConfirm;

    private String mRecipeId; // 菜谱id

    /**
     * Created once in the constructor, then shown and dismissed around each request by the
     * ApiCallBack hooks.
     */
    private BelrivelLoadingDialog mLoadingDialog;

    public EvaluateRecipeDialog(Context context, String recipeId) {
        super(context);
        setView(R.layout.dialog_evaluate_recipe)
                .gravity(Gravity.BOTTOM)
                .width(mDisplayTool.getwScreen())
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .anim(R.style.bottomDialogAnim_style);
        ivClose = (ImageView) mContentView.findViewById(R.id.iv_close);
        mItvGeneral = (ImageTextView) mContentView.findViewById(R.id.mItvGeneral);
        mItvGood = (ImageTextView) mContentView.findViewById(R.id.mItvGood);
        mItvExcellent = (ImageTextView) mContentView.findViewById(R.id.mItvExcellent);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);

        mItvGeneral.setOnClickListener(this);
        mItvGood.setOnClickListener(this);
        mItvExcellent.setOnClickListener(this);

        ivClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mRecipeId = recipeId;

        mLoadingDialog = new BelrivelLoadingDialog(context);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // Each listener registered in the constructor routes here by view id; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.mItvGeneral:
                // Clearing first keeps at most one option checked: for example, tapping Good after
                // General leaves only Good checked.
                clearEvaluateGrade();
                mItvGeneral.setCheck(true);
                break;
            case R.id.mItvGood:
                clearEvaluateGrade();
                mItvGood.setCheck(true);
                break;
            case R.id.mItvExcellent:
                clearEvaluateGrade();
                mItvExcellent.setCheck(true);
                break;
            case R.id.tv_confirm:
                submitEvaluate();
                break;
        }
    }

    private void submitEvaluate() {
        // The sheet closes even when no option is checked, so the toast below appears over the
        // host screen and the user must reopen the dialog to rate.
        dismiss();
        String type; // 菜谱评定等级：1-一般，2-很好，3-非常好
        // The checks run in the order General, Good, Excellent, and the first checked option
        // decides the type.
        if (mItvGeneral.isChecked()) {
            type = "1";
        } else if (mItvGood.isChecked()) {
            type = "2";
        } else if (mItvExcellent.isChecked()) {
            type = "3";
        } else {
            // 未进行评定, 提示了后直接return
            ToastUtil.show(R.string.dialog_recipe_detail_not_evaluated);
            return;
        }
        requestGradeRecipeById(type);
    }

    private void clearEvaluateGrade() {
        mItvGeneral.setCheck(false);
        mItvGood.setCheck(false);
        mItvExcellent.setCheck(false);

        // Any selection enables the confirm button; nothing in this class disables it again.
        mTvConfirm.setEnabled(true);
    }

    private void requestGradeRecipeById(String type) {
        RequestParams params = new RequestParams();
        params.put("id", mRecipeId);
        params.put("type", type);
        ApiUtil.post(getContext(), "http://api.recipes.example/app/gradeRecipeById.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                mLoadingDialog.dismiss();
                String message = response.getMessage();
                // Any state other than the string "200", including null, counts as a rejection:
                // the server message is shown and the callback is skipped. Both branches show the
                // same message, and only success notifies the caller.
                if (!"200".equals(response.getState())) {
                    ToastUtil.show(message);
                    return;
                }
                ToastUtil.show(message);
                if (mResultCallback != null) {
                    mResultCallback.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                // On a request failure the loading dialog is closed so it does not stay on screen,
                // and a fixed network message is shown instead of a server message.
                mLoadingDialog.dismiss();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    public void setResultCallback(OnResultCallback callback) {
        mResultCallback = callback;
    }

    public interface OnResultCallback {
        void onSuccess();
    }
}
