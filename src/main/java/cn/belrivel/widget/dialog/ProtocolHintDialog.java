/*
 * Abstract, centered consent dialog at 0.8 of the width, with agree and refuse buttons. Each tap
 * records a tracking event whose t value is the agree or refuse string, then dismisses the dialog.
 * Only agree also calls the subclass's onAgree, and it does so before tracking.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.belrivel.R;
import cn.belrivel.util.yumifun.TrackHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class ProtocolHintDialog extends BaseDialog implements View.OnClickListener {

    public ProtocolHintDialog(Context context) {
        super(context);
        setView(R.layout.dialog_protocol_hint).gravity(Gravity.CENTER)
                .width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        getView(R.id.btnRefuse).setOnClickListener(this);
        getView(R.id.btnAgree).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<>(1);
        // Any clicked view other than btnAgree counts as a refusal.
        if (R.id.btnAgree == view.getId()) {
            onAgree();
            params.put("t", getContext().getResources().getString(R.string.agree));
        } else {
            params.put("t", getContext().getResources().getString(R.string.refuse));
        }
        TrackHelper.track("login_privacy_alert_btn_click", params);
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The show event is sent after super.show, once for each call.
        TrackHelper.track("login_privacy_alert_show");
    }

    protected abstract void onAgree();
}
