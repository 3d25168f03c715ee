/*
 * Lets the user pick one of their mall shipping addresses from a list and hands it to listeners of
 * MallAddressChooseEvent. initData loads the list over HTTP, and the adapter shows each address
 * and highlights the row at selectPos, which item clicks move. The screen stays registered with
 * EventBus from initView until onDestroy, so an address change event reloads the list. The add
 * button opens the edit screen, and confirm posts the selected entry and closes.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.MallAddressBean;
import cn.belrivel.event.MallAddressChangeEvent;
import cn.belrivel.event.MallAddressChooseEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseMallAddressActivity extends NewBaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private List<MallAddressBean.DataBean> mList;
    private BaseQuickAdapter<MallAddressBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Index of the highlighted row. It starts at 0, so the first address is preselected, and it is
     * not reset when the list reloads.
     */
    private int selectPos = 0;

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.iv_add)
    void onAdd() {
        EditMallAddressActivity.startActivity(this, "");
    }

    @OnClick(R.id.tv_confirm)
    void onConfirm() {
        // Guards an empty or shrunk list: with 0 addresses, 0 >= 0 returns without posting
        // anything.
        if (mList == null || selectPos >= mList.size()) {
            return;
        }
        MallAddressBean.DataBean dataBean = mList.get(selectPos);
        EventBus.getDefault().post(new MallAddressChooseEvent(dataBean));
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_mall_address;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // mList is the adapter's own backing list, so fetchAddressList refills it in place instead
        // of replacing it.
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<MallAddressBean.DataBean, BaseViewHolder>(R.layout.adapter_mall_choose_address_item, mList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MallAddressBean.DataBean dataBean) {
                ConstraintLayout layout = (ConstraintLayout) baseViewHolder.getView(R.id.root_layout);
                ImageView check = (ImageView) baseViewHolder.getView(R.id.iv_check);
                baseViewHolder.setText(R.id.tv_name, dataBean.getConsigneeName());
                baseViewHolder.setText(R.id.tv_mobile, dataBean.getConsigneeMobile());
                baseViewHolder.setText(R.id.tv_province, dataBean.getProvince());
                baseViewHolder.setText(R.id.tv_city, dataBean.getCity());
                baseViewHolder.setText(R.id.tv_area, dataBean.getArea());
                baseViewHolder.setText(R.id.tv_address_desc, dataBean.getDetailedAddress());
                // Each bound row is set to either the selected or the default look, so recycled
                // holders never keep a stale highlight.
                if (baseViewHolder.getAdapterPosition() == selectPos) {
                    layout.setBackgroundResource(R.drawable.bg_mall_address_choose_item_sel);
                    check.setImageResource(R.drawable.pop_choose_slt);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_mall_address_choose_item);
                    check.setImageResource(R.drawable.bg_pop_choose_def);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectPos = position;
            // A full refresh redraws every row, clearing the old highlight and drawing the new
            // one.
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initData() {
        fetchAddressList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Unregistering pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressChange(MallAddressChangeEvent addressChangeEvent) {
        // Any address change reloads the whole list.
        fetchAddressList();
    }

    private void fetchAddressList() {
        ApiUtil.get(this, "https://api.recipes.example/usermall/shipping/address/list/info", null, new ApiCallBack<MallAddressBean>(MallAddressBean.class) {
            @Override
            public void onSuccess(MallAddressBean mallAddressBean) {
                // A non-200 code toasts the server message and keeps the current list; a null data
                // list also leaves it unchanged.
                if (200 != mallAddressBean.getCode()) {
                    Toast.makeText(ChooseMallAddressActivity.this, mallAddressBean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                List<MallAddressBean.DataBean> list = mallAddressBean.getData();
                if (list == null) {
                    return;
                }
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ChooseMallAddressActivity.class);
        context.startActivity(intent);
    }
}
