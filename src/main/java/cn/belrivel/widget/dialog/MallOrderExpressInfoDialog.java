/*
 * Bottom sheet that looks up shipment tracking for one express number and lists its delivery
 * steps. The constructor wires up the views and the adapter, then starts the request at once, so
 * the list stays empty and shows the empty-state layout until a successful response arrives. The
 * success callback stores the response data in mData, and the copy link later reads that field to
 * put the tracking number on the clipboard.
 */
package cn.belrivel.widget.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.MallOrderExpressInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MallOrderExpressInfoDialog extends BaseDialog implements View.OnClickListener {

    private final BaseQuickAdapter<MallOrderExpressInfoBean.DataBean.DeliveriesBean, BaseViewHolder> mAdapter;
    private Context mContext;
    private TextView mTvId;
    private TextView mTvFinish;
    private RecyclerView recycler;
    /**
     * Backing list handed to mAdapter and filled in place, so the adapter shows new items only
     * after notifyDataSetChanged.
     */
    private ArrayList<MallOrderExpressInfoBean.DataBean.DeliveriesBean> mList;
    /**
     * Stays null until a response with code 0 and non-null data arrives; the copy action checks
     * for this.
     */
    private MallOrderExpressInfoBean.DataBean mData;
    private TextView mTvCopy;

    public MallOrderExpressInfoDialog(@NonNull Context context, String expressNum) {
        super(context);
        mContext = context;
        setView(R.layout.mall_order_express_info_dialog).gravity(Gravity.BOTTOM).width(mDisplayTool.getwScreen()).anim(R.style.bottomDialogAnim_style).height(ViewGroup.LayoutParams.WRAP_CONTENT);
        mList = new ArrayList<>();
        mTvId = (TextView) getView(R.id.tv_id);
        mTvCopy = (TextView) getView(R.id.tv_copy);
        // OR-ing in the underline flag keeps any paint flags that are already set.
        mTvCopy.getPaint().setFlags(mTvCopy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvCopy.getPaint().setAntiAlias(true);// 抗锯齿
        mTvFinish = (TextView) getView(R.id.tv_finish);
        mTvCopy.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        recycler = (RecyclerView) getView(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mAdapter = new BaseQuickAdapter<MallOrderExpressInfoBean.DataBean.DeliveriesBean, BaseViewHolder>(R.layout.adapter_mall_order_express_info_item,mList){

            @Override
            protected void convert(BaseViewHolder helper, MallOrderExpressInfoBean.DataBean.DeliveriesBean item) {
                helper.setText(R.id.tv_time,item.getTime());
                helper.setText(R.id.tv_desc,item.getDetails());
            }
        };
        // The adapter shows this view whenever mList is empty, including after a failed request or
        // a response with no deliveries.
        mAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.adapter_mall_order_express_empty_item,null,false));
        recycler.setAdapter(mAdapter);
        // Runs last so that the views and the adapter it updates already exist.
        fetchExpressInfo(expressNum);
    }

    private void fetchExpressInfo(String expressNum) {
        RequestParams params = new RequestParams();
        params.put("orderNum",expressNum);
        ApiUtil.get(mContext, "http://api.recipes.example/usermall/express/search", params, new ApiCallBack<MallOrderExpressInfoBean>(MallOrderExpressInfoBean.class) {
            @Override
            public void onSuccess(MallOrderExpressInfoBean mallOrderExpressInfoBean) {
                // A non-zero code replaces the header with a no-info message and hides the copy
                // link; mData stays null because the request runs only once.
                if (mallOrderExpressInfoBean.getCode() != 0) {
                    mTvId.setText("暂无快递信息");
                    mTvCopy.setVisibility(View.GONE);
                    return;
                }
                mData = mallOrderExpressInfoBean.getData();
                // Without a company, the header keeps its layout text and the list stays empty,
                // but mData is already set, so copying can still work if a number is present.
                if(null == mData || null == mData.getCompany()) return;
                // The header joins the company title and the tracking number, both taken from the
                // same response.
                mTvId.setText(mData.getCompany().getTitle()+"编号 "+mData.getNum());
                List<MallOrderExpressInfoBean.DataBean.DeliveriesBean> deliveries = mData.getDeliveries();
                if(null == deliveries)return;
                // Items are appended rather than replaced; the request runs once per dialog, so
                // the list holds only this response's steps.
                mList.addAll(deliveries);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                dismiss();
                break;
            case R.id.tv_copy:
                // Copy is ignored until a response has supplied a non-empty number, for example
                // while the request is still pending.
                if(null == mData || TextUtils.isEmpty(mData.getNum()))return;
                ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if(null == cmb)return;
                cmb.setPrimaryClip(ClipData.newPlainText("Label",mData.getNum()));
                Toast.makeText(mContext,"复制成功",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
