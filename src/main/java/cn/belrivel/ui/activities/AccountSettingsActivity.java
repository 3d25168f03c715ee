/*
 * Shows the signed-in user's linked login methods as one list and lets each row start binding or
 * unbinding. requestAccountDetailBindingInfo fetches the account relations, adds a "phone" row
 * built from the mobile info, drops filtered platforms and refills mThirdPartBeanList in place,
 * which the adapter renders. A row click either opens the phone-binding screen or maps the
 * platform name and calls requestThirdAccountBinding. That method binds through
 * ThirdAccountOperationDelegate or opens the unbind screen via AvoidResultManager. A successful
 * bind, an RESULT_OK unbind result or an UpdateBindPhoneStateEvent each trigger a fresh fetch
 * instead of editing rows locally.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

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
import cn.belrivel.bean.AccountBindingInfoBean;
import cn.belrivel.event.UpdateBindPhoneStateEvent;
import cn.belrivel.support.Config;
import cn.belrivel.support.ThirdAccountOperationDelegate;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSettingsActivity  extends NewBaseActivity{

    @BindView(R.id.mRv)
    RecyclerView mRv;
    /**
     * Launches the unbind screen and routes its result to a callback; created in initData, so it
     * is null until then.
     */
    private AvoidResultManager mAvoidResultManager;
    private Unbinder unbinder;
    /**
     * Renders mThirdPartBeanList and holds that same list instance, which is why refreshes clear
     * and refill the list instead of replacing it.
     */
    private BaseQuickAdapter<AccountBindingInfoBean.DataBean.ThirdpartysBean, BaseViewHolder> mAdapter;
    private ThirdAccountOperationDelegate mThirdAccountOperationDelegate;
    /**
     * Rows shown in the list, with the phone row first after a successful load; also read by
     * isThirdAccountBinding, canDeleteAccount and isMobileBinded.
     */
    private List<AccountBindingInfoBean.DataBean.ThirdpartysBean> mThirdPartBeanList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_settings;
    }

    @Override
    protected void initListener() {
    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }

    @OnClick(R.id.ivBack)
    void onFinish() {
        finish();
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; needed for onUpdateBindPhoneState to receive
        // events.
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mThirdPartBeanList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<AccountBindingInfoBean.DataBean.ThirdpartysBean, BaseViewHolder>
                (R.layout.adapter_third_part, mThirdPartBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, AccountBindingInfoBean.DataBean.ThirdpartysBean item) {
                String bindString;
                // A non-empty name (account name or phone description) wins; only nameless rows
                // fall back to the bound or unbound label.
                if(TextUtils.isEmpty(item.getName())){
                    if(item.isHasbind()){
                        bindString = getString(R.string.already_bindind);
                    }else{
                        bindString = getString(R.string.unbinding);
                    }
                }else {
                    bindString = item.getName();
                }
                helper.setText(R.id.tv_platform, Config.getPlatformName(item.getPlatform()))
                        .setText(R.id.tv_bind_info, bindString);
            }
        };
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mThirdPartBeanList directly, which matches the adapter because
                // both use the same list.
                AccountBindingInfoBean.DataBean.ThirdpartysBean bean = mThirdPartBeanList.get(position);
                // The phone row added by the fetch is recognised by its "phone" platform value.
                if(TextUtils.equals("phone", bean.getPlatform())){
                    changeBindPhoneNumberState();
                } else {
                    changeThirdAccountBindState(bean);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both helpers must exist before a click reaches requestThirdAccountBinding; the fetch
        // result only fills the list.
        mAvoidResultManager = new AvoidResultManager(this);
        mThirdAccountOperationDelegate = new ThirdAccountOperationDelegate(this);
        requestAccountDetailBindingInfo();
    }

    private void changeBindPhoneNumberState() {
        // A click on an already-bound phone row does nothing; there is no phone unbind path here.
        if (!isMobileBinded()) { // 未绑定手机
            BindPhoneActivity.start(this);
        }
    }

    private void changeThirdAccountBindState(AccountBindingInfoBean.DataBean.ThirdpartysBean bean) {
        String account = null;
        // Translates server platform names to the type names used by requestThirdAccountBinding
        // and ThirdAccountOperationDelegate, so "weixin" becomes "wechat"; getThirdPartBean
        // reverses this mapping.
        switch (bean.getPlatform()) {
            case "facebook":
                account = "facebook";
                break;
            case "google":
                account = "google";
                break;
            case "weixin":
                account = "wechat";
                break;
        }
        // Any platform outside the three cases is ignored.
        if (account == null) {
            return;
        }
        requestThirdAccountBinding(account,bean.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so the activity must
        // unregister when destroyed.
        EventBus.getDefault().unregister(this);
        // The null check and reset keep a second call from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 整合请求账号明细方法
     */
    private void requestAccountDetailBindingInfo() {
        final String accountBindingInfo = "http://api.recipes.example/belrivel/getAccountRelation.shtml";
        ApiUtil.get(this, accountBindingInfo, new RequestParams(), new ApiCallBack<AccountBindingInfoBean>(AccountBindingInfoBean.class) {
            @Override
            public void onStartLoad() {
                AccountSettingsActivity.this.showLoading();
            }

            @Override
            public void onSuccess(AccountBindingInfoBean bean) {
                // A non-"200" state and missing data both go to onFailed, so server-side errors
                // also show the network toast.
                if ("200".equals(bean.getState()) && bean.getData() != null) {
                    dismissLoading();
                    AccountBindingInfoBean.DataBean.MobileInfoBean mobileInfo = bean.getData().getMobileInfo();
                    List<AccountBindingInfoBean.DataBean.ThirdpartysBean> thirdpartys = bean.getData().getThirdpartys();
                    // An empty platform list returns here with loading already dismissed and the
                    // previous rows left on screen.
                    if (thirdpartys == null || thirdpartys.size() <= 0) return;
                    //将手机号信息注入到三方账号绑定列表中
                    AccountBindingInfoBean.DataBean.ThirdpartysBean thirdPartsBean = new AccountBindingInfoBean.DataBean.ThirdpartysBean();
                    thirdPartsBean.setHasbind(mobileInfo.isHasBind());
                    thirdPartsBean.setName(mobileInfo.getDescription());
                    thirdPartsBean.setPlatform("phone");
                    thirdpartys.add(0, thirdPartsBean);
                    //过滤三方账号
                    filterThirdPart(thirdpartys);
                    // Refilled in place because the adapter and the click handler keep this list
                    // instance.
                    mThirdPartBeanList.clear();
                    mThirdPartBeanList.addAll(thirdpartys);
                    mAdapter.notifyDataSetChanged();
                } else{
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    /**
     * 过滤三方绑定账号
     */
    private void filterThirdPart(List<AccountBindingInfoBean.DataBean.ThirdpartysBean> thirdpartys) {
        // Removes by index and steps i back one so the element that slides into slot i is checked
        // next. Example: [phone, facebook, google, qq] removes facebook at i=1, rechecks i=1 (now
        // google) and removes it, then qq, leaving [phone].
        for (int i = 0; i < thirdpartys.size(); i++) {
            AccountBindingInfoBean.DataBean.ThirdpartysBean bean = thirdpartys.get(i);
            if(TextUtils.equals(bean.getPlatform(), "facebook")
            || TextUtils.equals(bean.getPlatform(), "google")){
                thirdpartys.remove(i);
                i--;
            }
            //不处理国内账号
            if("qq".equalsIgnoreCase(bean.getPlatform())
            || "sina".equalsIgnoreCase(bean.getPlatform())
            || "weixin".equalsIgnoreCase(bean.getPlatform())
            || "huawei".equalsIgnoreCase(bean.getPlatform())){
                thirdpartys.remove(i);
                i--;
            }
        }
    }


    /**
     * 请求绑定三方账号
     * @param type  account类型
     * @param userName 用户名
     */
    private void requestThirdAccountBinding(String type, String userName) {
        // Unbound or unknown platforms go through the delegate's bind flow; on success the list is
        // fetched again to show the new state.
        if (!isThirdAccountBinding(type)) {
            mThirdAccountOperationDelegate.requestBindThirdAccount(type, new ThirdAccountOperationDelegate.OnResultCallback() {
                @Override
                public void onSuccess() {
                    requestAccountDetailBindingInfo();
                }
            });
        } else {
            // 判断是否可以删除账号
            final boolean canDeleteAccount = canDeleteAccount();
            if (canDeleteAccount) {return;}
            // The unbind screen gets the platform type, the delete-account flag and the shown
            // account name as extras.
            Intent intent = new Intent(this, ThirdAccountUnbindActivity.class);
            intent.putExtra("type_third_account", type);
            intent.putExtra("type_is_delete_account", canDeleteAccount);
            intent.putExtra("extra_user_name",userName);
            // 12850 is the request code given to AvoidResultManager; the result arrives in the
            // callback below, not in this activity's onActivityResult.
            mAvoidResultManager.startForResult(intent, 12850,
                    new AvoidResultManager.OnResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Only RESULT_OK reloads; cancelling the unbind screen leaves the list
                            // as it is.
                            if (resultCode == Activity.RESULT_OK && !canDeleteAccount) {
                                requestAccountDetailBindingInfo();
                            }
                        }
                    });
        }
    }

    /**
     * 是否绑定第三方账号
     *
     * @param type 第三方账号
     */
    private boolean isThirdAccountBinding(String type) {
        // Guards calls made before initRecyclerView creates the list.
        if (mThirdPartBeanList == null) {
            return false;
        }
        AccountBindingInfoBean.DataBean.ThirdpartysBean bean = getThirdPartBean(type);
        if (bean != null && bean.isHasbind()) {
            return true;
        }
        return false;
    }

    /**
     * 获取账号类型bean
     *
     * @param type 账号类型
     */
    private AccountBindingInfoBean.DataBean.ThirdpartysBean getThirdPartBean(String type) {
        if (mThirdPartBeanList == null || mThirdPartBeanList.size() == 0) {
            return null;
        }
        String account = null;
        // Reverse of the mapping in changeThirdAccountBindState; any type not listed, including
        // "phone", is looked up as "phone".
        switch (type) {
            case "facebook":
                account = "facebook";
                break;
            case "google":
                account = "google";
                break;
            case "wechat":
                account = "weixin";
                break;
            default:
                account = "phone";
                break;
        }
        AccountBindingInfoBean.DataBean.ThirdpartysBean bean = null;
        // Returns the first row whose platform equals the mapped name.
        for (int i = 0; i < mThirdPartBeanList.size(); i++) {
            bean = mThirdPartBeanList.get(i);
            if (TextUtils.equals(account, bean.getPlatform())) {
                return bean;
            }
        }
        return bean;
    }

    /**
     * 是否可以删除账号(已绑定的第三方账号只有该一个)
     */
    private boolean canDeleteAccount() {
        // With a bound phone the account is never deletable, whatever the third-party rows say.
        if (isMobileBinded() || mThirdPartBeanList == null) { // 已绑定手机
            return false;
        }
        int thirdAccountNum = 0;
        // Counts every bound row; a bound phone has already returned false, so only third-party
        // rows can count. Example: google bound, facebook unbound and phone unbound give 1, so the
        // result is true.
        for (int i = 0; i < mThirdPartBeanList.size(); i++) {
            AccountBindingInfoBean.DataBean.ThirdpartysBean accountBean = mThirdPartBeanList.get(i);
            if (accountBean.isHasbind()) {
                thirdAccountNum++;
            }
        }
        return thirdAccountNum == 1;
    }

    /**
     * 是否绑定手机号
     */
    private boolean isMobileBinded() {
        // "phone" falls to the default branch of getThirdPartBean's mapping and finds the row
        // added by the fetch.
        AccountBindingInfoBean.DataBean.ThirdpartysBean bean = getThirdPartBean("phone");
        if (bean != null && bean.isHasbind()) {
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread, so the reload and its UI updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBindPhoneState(UpdateBindPhoneStateEvent event) {
        requestAccountDetailBindingInfo();
    }

    /**
     * Starts the screen with no extras; all of its data is loaded from the server in initData.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,AccountSettingsActivity.class));
    }

}
