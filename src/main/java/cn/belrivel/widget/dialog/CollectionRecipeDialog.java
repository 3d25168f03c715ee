/*
 * A rating prompt whose show() depends on a saved page-open counter rather than showing right
 * away. The counter rises on each call up to 4, and only the call that finds it at 3 schedules the
 * real display one second later. Its buttons either open the app-store page, fetch a
 * customer-service list and open it in a FeedBackDialog behind a loading dialog, or simply
 * dismiss. The owner should call release() so a pending delayed show is dropped.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.FeedBackList;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ToastUtil;

import java.util.List;

/**
 * description: 采集弹窗
 */

public class CollectionRecipeDialog extends BaseDialog {

    private FeedBackDialog mFeedBackDialog;
    private Runnable showAction;
    private SharedPreferencesUtil mSp = new SharedPreferencesUtil();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, which is
     * where the delayed show will run.
     */
    private Handler mHandler = new Handler();
    /**
     * Field initializers run after the BaseDialog constructor returns, so getContext() already has
     * a value here.
     */
    private BelrivelLoadingDialog mLoadingDialog = new BelrivelLoadingDialog(getContext());

    public CollectionRecipeDialog(Context context) {
        super(context);
        setView(R.layout.pop_collect_guide_layout).gravity(Gravity.CENTER).width(WindowManager.LayoutParams.WRAP_CONTENT).height(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void goToFeedback() {
        getFeedBackData();
    }

    private void goToGoodComment() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("感谢您的支持~");
        }
    }

    @Override
    protected void initView() {
        getView(R.id.tv_go_good_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt is closed before the store page or the feedback request starts.
                dismiss();
                goToGoodComment();
            }
        });
        getView(R.id.tv_my_advise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                goToFeedback();
            }
        });
        getView(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void getFeedBackData() {
        final String path = "http://api.app.example/belrivel/getCustomerServicesList.shtml";
        ApiUtil.get(getContext(), path, null, new ApiCallBack<FeedBackList>(FeedBackList.class) {
            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(FeedBackList feedBackList) {
                mLoadingDialog.dismiss();
                // The loading dialog is closed before the list is handed to the feedback dialog.
                showFeedBackDialog(feedBackList.getList());
            }

            @Override
            public void onFailed() {
                ToastUtil.show("获取数据失败");
                mLoadingDialog.dismiss();
            }
        });
    }

    private void showFeedBackDialog(List<FeedBackList.ListBean> list) {
        // The feedback dialog is created once and reused; each request replaces its data before
        // showing it.
        if (mFeedBackDialog == null) {
            mFeedBackDialog = new FeedBackDialog(getContext());
        }
        mFeedBackDialog.setData(list);
        mFeedBackDialog.show();
    }

    @Override
    public void show() {
        int count = mSp.getOpenCollectPageCount(getContext());
        // Example: the first three calls read 0, 1 and 2, save 1, 2 and 3, and show nothing. The
        // fourth call reads 3, schedules the show and saves 4. Later calls read 4 and do nothing.
        if (count == 3) {
            mHandler.postDelayed(showAction = new Runnable() {
                @Override
                public void run() {
                    // The outer super.show() is the base show method, so it bypasses this override
                    // and its counter logic.
                    CollectionRecipeDialog.super.show();

                }
            }, 1000);
            mSp.saveOpenCollectPageCount(++count);
        } else if (count < 3) {
            mSp.saveOpenCollectPageCount(++count);
        }
    }

    //防止内存泄漏
    public void release() {
        // Only the most recently scheduled runnable is removed.
        if (mHandler != null && showAction != null) {
            mHandler.removeCallbacks(showAction);
        }

    }
}
