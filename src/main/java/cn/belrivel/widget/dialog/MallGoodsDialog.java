/*
 * Bottom-anchored, full-screen-width sheet that shows a caller-supplied title and body text and
 * closes when its finish label is tapped.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belrivel.R;

public class MallGoodsDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTvFinish;
    private TextView mTvTitle;
    private TextView mTvContent;

    private Context mContext;

    public MallGoodsDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // The layout must be set before the getView lookups below, since they read views from it;
        // the width is the full screen width and the height wraps the content.
        setView(R.layout.mall_goods_dialog).gravity(Gravity.BOTTOM).width(mDisplayTool.getwScreen()).anim(R.style.bottomDialogAnim_style).height(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvFinish = (TextView) getView(R.id.tv_finish);
        mTvFinish.setOnClickListener(this);
        mTvTitle = (TextView) getView(R.id.tv_title);
        mTvContent = (TextView) getView(R.id.tv_content);
    }

    @Override
    protected void initView() {
    }

    /**
     * Each call replaces both texts; the values go straight to setText with no formatting or
     * checks.
     */
    public void setContent(String title, String content) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                dismiss();
                break;
        }
    }
}
