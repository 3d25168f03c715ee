/*
 * An abstract prompt built on BaseDialog with three click targets. onClick sends the useful,
 * unuseful and close clicks to the matching subclass hook, then dismisses the dialog.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.View;

import cn.belrivel.R;

/**
 * description: 采集提示对话框
 */
public abstract class CollectionHintDialog extends BaseDialog implements View.OnClickListener {

    public CollectionHintDialog(Context context) {
        super(context);
        setView(R.layout.layout_dialog_collection_hint);
    }

    @Override
    protected void initView() {
        getView(R.id.ivClose).setOnClickListener(this);
        getView(R.id.btnUseful).setOnClickListener(this);
        getView(R.id.btnUnuseful).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (R.id.btnUseful == view.getId()) {
            onUsefulClick();
        } else if (R.id.btnUnuseful == view.getId()) {
            onUnusefulClick();
        } else if (R.id.ivClose == view.getId()) {
            onClose();
        }
        // The dismiss runs after whichever hook fired, and also for any other view that has this
        // listener, so subclass hooks need not close the dialog themselves.
        dismiss();
    }

    protected abstract void onUsefulClick();

    protected abstract void onUnusefulClick();

    protected abstract void onClose();

}
