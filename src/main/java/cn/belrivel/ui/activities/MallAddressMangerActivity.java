/*
 * Lists the user's mall shipping addresses. initView binds the views and builds the adapter on
 * mList, and initData fetches the list. Any MallAddressChangeEvent posted on EventBus fetches it
 * again. Each server entry becomes a MallAddressEntity of type 0 for the default address or 1
 * otherwise. The add icon and the empty view's button both open EditMallAddressActivity with an
 * empty string.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.MallAddressAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.MallAddressBean;
import cn.belrivel.bean.MallAddressEntity;
import cn.belrivel.event.MallAddressChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品地址管理
 */
public class MallAddressMangerActivity extends NewBaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * The adapter is built on this instance, so fetchAddressList clears and refills it in place
     * before calling notifyDataSetChanged rather than assigning a new list.
     */
    private List<MallAddressEntity> mList;
    private MallAddressAdapter mAddressAdapter;
    private Unbinder unbinder;
    private TextView tvEmptyAddAddress;

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.iv_add)
    void onAdd() {
        EditMallAddressActivity.startActivity(MallAddressMangerActivity.this, "");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mall_address_manger;
    }

    @Override
    protected void initView() {
        // Binding must come first because it fills recyclerView. The EventBus registration made
        // here is undone in onDestroy.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAddressAdapter = new MallAddressAdapter(mList);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.adapter_mall_address_empty, null, false);
        // The empty view's add button is kept so initListener can give it the same action as the
        // add icon.
        tvEmptyAddAddress = emptyView.findViewById(R.id.tv_add_address);
        mAddressAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAddressAdapter);
    }

    @Override
    protected void initListener() {
        tvEmptyAddAddress.setOnClickListener(view -> EditMallAddressActivity.startActivity(MallAddressMangerActivity.this, ""));
    }

    @Override
    protected void initData() {
        fetchAddressList();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MallAddressMangerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private void fetchAddressList() {
        String url = "https://api.recipes.example/usermall/shipping/address/list/info";
        ApiUtil.get(this, url, null, new ApiCallBack<MallAddressBean>(MallAddressBean.class) {

            @Override
            public void onSuccess(MallAddressBean result) {
                // A non-200 code shows the server message and keeps the current list. A null data
                // list also keeps it, while an empty one clears it.
                if (200 != result.getCode()) {
                    Toast.makeText(MallAddressMangerActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取结果
                List<MallAddressBean.DataBean> data = result.getData();
                if (data == null) return;
                mList.clear();
                for (MallAddressBean.DataBean infoBean : data) {
                    MallAddressEntity addressEntity;
                    // 0: default address, 1: normal address
                    if ("1".equals(infoBean.getDefaultAddressStatus())) {
                        addressEntity = new MallAddressEntity(infoBean, 0);
                    } else {
                        addressEntity = new MallAddressEntity(infoBean, 1);
                    }
                    mList.add(addressEntity);
                }
                mAddressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressChange(MallAddressChangeEvent event) {
        // 地址变化, 重新获取地址信息
        fetchAddressList();
    }
}
