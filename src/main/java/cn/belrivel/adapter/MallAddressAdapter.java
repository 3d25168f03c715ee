/*
 * Shows shipping addresses in a list with two layouts: type 0 renders a title row through
 * showTitle, type 1 renders normal rows with edit and delete buttons. Editing opens
 * EditMallAddressActivity with the address bean serialized to JSON. Deleting sends a GET request
 * with the address id and removes the row locally only when the server answers with code 200; any
 * other code shows the server message and keeps the row.
 */
package cn.belrivel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.MallAddressBean;
import cn.belrivel.bean.MallAddressEntity;
import cn.belrivel.ui.activities.EditMallAddressActivity;
import cn.belrivel.util.GsonUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;

import java.util.List;

/*
 * 收货地址列表
 *
 */

public class MallAddressAdapter extends BaseMultiItemQuickAdapter<MallAddressEntity, BaseViewHolder> {


    public MallAddressAdapter(List<MallAddressEntity> data) {
        super(data);
        addItemType(0, R.layout.adapter_mall_address_title);
        addItemType(1, R.layout.adapter_mall_address_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallAddressEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                showTitle(helper, item);
                break;

            case 1:
                showItem(helper, item);
                break;
        }
    }


    private void showTitle(BaseViewHolder helper, MallAddressEntity item) {
        // The count includes the title row itself, so the "more" view appears once the list holds
        // at least two rows.
        boolean showMore = getData().size() > 1;
        MallAddressBean.DataBean dataBean = item.getBean();
        helper.setText(R.id.tv_name, dataBean.getConsigneeName());
        helper.setText(R.id.tv_mobile, dataBean.getConsigneeMobile());
        helper.setText(R.id.tv_province, dataBean.getProvince());
        helper.setText(R.id.tv_city, dataBean.getCity());
        helper.setText(R.id.tv_area, dataBean.getArea());
        helper.setText(R.id.tv_address_desc, dataBean.getDetailedAddress());
        TextView tvMore = (TextView) helper.getView(R.id.tv_more);
        if (showMore) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
        helper.getView(R.id.iv_edit).setOnClickListener(view -> {
            // The bean is passed to the edit screen as a JSON string, not as a parcelable object.
            EditMallAddressActivity.startActivity(mContext,GsonUtil.objectToJson(dataBean));
        });
    }

    //删除地址
    private void deleteAddress(String addressId, int addressPosition) {
        RequestParams requestParams = new RequestParams();
        // The only request parameter is the address id under the key "id".
        requestParams.put("id", addressId);
        ApiUtil.get(mContext, "http://api.recipes.example/usermall/shipping/address/delete", requestParams, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onFailed() {
                super.onFailed();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                // A reply whose code is not 200 shows the server's message as a toast and leaves
                // the list unchanged.
                if (200 != data.getCode()) {
                    Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The position was taken when the button was tapped, and the list may have shrunk
                // while the request ran; a position of 3 with only three rows left is skipped and
                // nothing is removed.
                if (addressPosition < getData().size() && addressPosition >= 0) {
                    // The row is removed from the backing data first, then notifyItemRemoved lets
                    // the RecyclerView animate only that row.
                    getData().remove(addressPosition);
                    notifyItemRemoved(addressPosition);
                }
            }
        });
    }

    private void showItem(BaseViewHolder helper, MallAddressEntity item) {
        MallAddressBean.DataBean dataBean = item.getBean();
        helper.setText(R.id.tv_name, dataBean.getConsigneeName());
        helper.setText(R.id.tv_mobile, dataBean.getConsigneeMobile());
        helper.setText(R.id.tv_province, dataBean.getProvince());
        helper.setText(R.id.tv_city, dataBean.getCity());
        helper.setText(R.id.tv_area, dataBean.getArea());
        helper.setText(R.id.tv_address_desc, dataBean.getDetailedAddress());
        ImageView tvEdit = (ImageView) helper.getView(R.id.iv_edit);
        tvEdit.setOnClickListener((view) -> {
            EditMallAddressActivity.startActivity(mContext, GsonUtil.objectToJson(dataBean));
        });
        helper.getView(R.id.iv_delete).setOnClickListener((view) -> {
            // The layout position is read when the button is tapped, not at bind time, so earlier
            // removals are already counted in it.
            deleteAddress(dataBean.getId(), helper.getLayoutPosition());
        });
    }
}
