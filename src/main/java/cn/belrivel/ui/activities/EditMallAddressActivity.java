/*
 * Lets the user enter a new shipping address or edit an existing one and submits it to the server.
 * If the intent carries a "json" extra, initView parses it into mAddressBean and initData fills
 * the form from it; initData also requests the province/city/area tree into data. The three
 * pickers read that tree through the filter methods, and changing a higher level clears the lower
 * ones. onSaveAddress checks each field in order, then commitAddressInfo posts to the add
 * endpoint, or to the update endpoint with the id when mAddressBean exists. On success it posts
 * MallAddressChangeEvent and closes the screen.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.MallAddressBean;
import cn.belrivel.bean.MallAreaInfoBean;
import cn.belrivel.bean.NormalResponse;
import cn.belrivel.event.MallAddressChangeEvent;
import cn.belrivel.util.GsonUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.dialog.MallChooseAddressDialog;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑收货地址
 */

public class EditMallAddressActivity extends NewBaseActivity {
    @BindView(R.id.et_name)
    EditText       etName;
    @BindView(R.id.tv_province)
    TextView       tvProvince;
    @BindView(R.id.tv_city)
    TextView       tvCity;
    @BindView(R.id.tv_area)
    TextView       tvArea;
    @BindView(R.id.et_address)
    EditText       etAddress;
    @BindView(R.id.et_mobile)
    EditText       etMobile;
    private Unbinder unbinder;

    /**
     * Area tree from the server, empty until fetchAllAreaInfo succeeds; it is created in initView
     * and the callback appends to this same list.
     */
    private List<MallAreaInfoBean.DataBean> data;

    /**
     * Address being edited; null means a new address, which keeps the form empty and selects the
     * add endpoint in commitAddressInfo.
     */
    private MallAddressBean.DataBean mAddressBean;

    @OnClick({R.id.iv_back})
    public void onBack() {
        finish();
    }

    @OnClick(R.id.rl_province)
    public void onChooseProvince() {
        // Province names are read from data at click time, so before the tree arrives the list
        // passed to the dialog is empty.
        ArrayList<String> filteredData = filterProvince(data);
        final MallChooseAddressDialog dialog = new MallChooseAddressDialog(this, filteredData, "选择省份");
        dialog.setOnMallAddressChooseListener(value -> {
            // When the province field already has text and the chosen value differs from it, city
            // and area are cleared so a city of another province is not left behind.
            if (!TextUtils.isEmpty(tvProvince.getText()) && !tvProvince.getText().equals(value)) {
                tvCity.setText("");
                tvArea.setText("");
            }
            tvProvince.setText(value);
        });
        dialog.show();
    }

    @OnClick(R.id.rl_city)
    public void onChooseCity() {
        String province = tvProvince.getText().toString();
        // The city list depends on the chosen province, so the picker does not open until one is
        // set.
        if (TextUtils.isEmpty(province)) {
            Toast.makeText(EditMallAddressActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> cityData = filterCityByProvince(province);
        final MallChooseAddressDialog dialog = new MallChooseAddressDialog(this, cityData, "选择市");
        dialog.setOnMallAddressChooseListener(value -> {
            // A different city clears the area, which belonged to the previous city.
            if (!TextUtils.isEmpty(tvCity.getText()) && !tvCity.getText().equals(value)) {
                tvArea.setText("");
            }
            tvCity.setText(value);
        });
        dialog.show();
    }

    @OnClick(R.id.rl_area)
    public void onChooseArea() {
        String province = tvProvince.getText().toString();
        String city = tvCity.getText().toString();
        // Areas are found by matching both names, so both must be set before the picker opens.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            Toast.makeText(EditMallAddressActivity.this, "请先选择省份和城市", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> filteredData = filterAreaByProvinceAndCity(province, city);
        final MallChooseAddressDialog dialog = new MallChooseAddressDialog(this, filteredData, "选择地区");
        dialog.setOnMallAddressChooseListener(value -> tvArea.setText(value));
        dialog.show();
    }

    @OnClick(R.id.tv_commit_address)
    public void onSaveAddress() {
        // Fields are checked top to bottom and the first empty one stops the save with its own
        // toast, so at most one message shows per tap.
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(EditMallAddressActivity.this, "请填写收货人", Toast.LENGTH_SHORT).show();
            return;
        }
        String province = tvProvince.getText().toString();
        if (TextUtils.isEmpty(province)) {
            Toast.makeText(EditMallAddressActivity.this, "请填写省份", Toast.LENGTH_SHORT).show();
            return;
        }
        String city = tvCity.getText().toString();
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(EditMallAddressActivity.this, "请填写市", Toast.LENGTH_SHORT).show();
            return;
        }
        String area = tvArea.getText().toString();
        if (TextUtils.isEmpty(area)) {
            Toast.makeText(EditMallAddressActivity.this, "请填写地区", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = etAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(EditMallAddressActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(EditMallAddressActivity.this, "请填写联系号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // After the empty check, the mobile number must also pass StringUtil.isPhoneNum before
        // anything is sent.
        if (!StringUtil.isPhoneNum(mobile)) {
            ToastUtil.show("手机号格式不正确");
            return;
        }
        commitAddressInfo(name, mobile, province, city, area, address);
    }

    /**
     * Sends the six fields as form parameters; a response whose code is not 200 shows the server's
     * message and keeps the screen open for another try.
     */
    private void commitAddressInfo(String name, String mobile, String province, String city, String area, String address) {
        RequestParams params = new RequestParams();
        params.put("consigneeName", name);
        params.put("consigneeMobile", mobile);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("detailedAddress", address);
        String url = "https://api.recipes.example/usermall/shipping/address/add";
        // Editing adds the existing id and switches to the update endpoint; without mAddressBean a
        // new address is added.
        if (mAddressBean != null) {
            params.put("id", mAddressBean.getId());
            url = "https://api.recipes.example/usermall/shipping/address/update";
        }
        // The loading indicator is shown in onStartLoad and dismissed in both onSuccess and
        // onFailed.
        ApiUtil.post(this, url, params, new ApiCallBack<NormalResponse>(NormalResponse.class) {
            @Override
            public void onSuccess(NormalResponse response) {
                dismissLoading();
                if (200 == response.getCode()) {
                    ToastUtil.show("保存成功");
                    // The event tells other screens that the address list changed, and then this
                    // screen closes.
                    EventBus.getDefault().post(new MallAddressChangeEvent());
                    finish();
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show("保存失败");
                dismissLoading();
            }

            @Override
            public void onStartLoad() {
                showLoading();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_mall_address;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        // Created before the fetch or any picker can run, so the filters and addAll work on a
        // non-null list.
        data = new ArrayList<>();

        // An absent or empty extra leaves mAddressBean null and the screen in add mode.
        String address = getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(address)) {
            mAddressBean = GsonUtil.json2b(address, MallAddressBean.DataBean.class);
        }
    }

    /**
     * Requires mAddressBean to be non-null, which initData checks before calling.
     */
    private void initAddressView() {
        etName.setText(mAddressBean.getConsigneeName());
        etMobile.setText(mAddressBean.getConsigneeMobile());
        tvProvince.setText(mAddressBean.getProvince());
        tvCity.setText(mAddressBean.getCity());
        tvArea.setText(mAddressBean.getArea());
        etAddress.setText(mAddressBean.getDetailedAddress());
    }

    @Override
    protected void initData() {
        // The area request is asynchronous, so the form is filled before the tree arrives, and
        // pre-filled province, city and area are set as plain text without being checked against
        // it.
        fetchAllAreaInfo();
        if (mAddressBean != null) {
            initAddressView();
        }
    }

    @Override
    protected void initListener() {

    }

    private void fetchAllAreaInfo() {
        String url = "https://api.recipes.example/mall/area/info";
        // Loading is shown here directly, and both callbacks dismiss it.
        showLoading();
        ApiUtil.get(this, url, null, new ApiCallBack<MallAreaInfoBean>(MallAreaInfoBean.class) {
            @Override
            public void onSuccess(MallAreaInfoBean response) {
                dismissLoading();
                // A code other than 200 or missing data leaves data empty, so every filter returns
                // an empty list.
                if (200 != response.getCode()) {
                    Toast.makeText(EditMallAddressActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.getData() == null) {
                    Toast.makeText(EditMallAddressActivity.this, "地址信息获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Fills the list created in initView; the pickers read data on each click, so they
                // see the entries from then on.
                data.addAll(response.getData());
            }

            @Override
            public void onFailed() {
                super.onFailed();
                dismissLoading();
            }
        });
    }

    /**
     * Returns one province name per entry, in the server's order, without removing duplicates.
     */
    private ArrayList<String> filterProvince(List<MallAreaInfoBean.DataBean> data) {
        ArrayList<String> provinceList = new ArrayList<>();
        for (MallAreaInfoBean.DataBean bean : data) {
            provinceList.add(bean.getProvince());
        }

        return provinceList;
    }

    /**
     * Returns the city names of the first entry whose province equals value, or an empty list when
     * data is empty or nothing matches; for example, with entries P1 and P2, value "P2" gives P2's
     * city names.
     */
    private ArrayList<String> filterCityByProvince(String value) {
        if (data == null || data.size() == 0) {
            return new ArrayList<>();
        } else {
            for (MallAreaInfoBean.DataBean bean : data) {
                if (bean.getProvince().equals(value)) {
                    return filterCity(bean.getCitiesList());
                }
            }
        }
        return new ArrayList<>();
    }

    private ArrayList<String> filterCity(List<MallAreaInfoBean.DataBean.CitiesListBean> citiesList) {
        ArrayList<String> citiesResult = new ArrayList<>();
        for (MallAreaInfoBean.DataBean.CitiesListBean cityBean : citiesList) {
            citiesResult.add(cityBean.getCity());
        }
        return citiesResult;
    }

    /**
     * Matches the province first, then the city inside it, and returns the areas of the first
     * match of both; any miss falls through to an empty list.
     */
    private ArrayList<String> filterAreaByProvinceAndCity(String province, String city) {
        if (data == null || data.size() == 0) {
            return new ArrayList<>();
        } else {
            for (MallAreaInfoBean.DataBean bean : data) {
                if (bean.getProvince().equals(province)) {
                    for (MallAreaInfoBean.DataBean.CitiesListBean citiesListBean : bean.getCitiesList()) {
                        if (citiesListBean.getCity().equals(city)) {
                            return filterArea(citiesListBean.getAreasList());
                        }
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    private ArrayList<String> filterArea(List<MallAreaInfoBean.DataBean.CitiesListBean.AreasListBean> areasList) {
        ArrayList<String> areaResult = new ArrayList<>();
        for (MallAreaInfoBean.DataBean.CitiesListBean.AreasListBean area : areasList) {
            areaResult.add(area.getArea());
        }
        return areaResult;
    }

    /**
     * address is the JSON of a MallAddressBean.DataBean to edit, or null or empty to add a new
     * address.
     */
    public static void startActivity(Context context, String address) {
        Intent intent = new Intent(context, EditMallAddressActivity.class);
        intent.putExtra("json", address);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard and the reset make sure unbind() runs at most once, and only after a
        // successful bind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
