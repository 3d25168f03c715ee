/*
 * Lists the entries of the profile screen's function menu and routes taps on them. The constructor
 * builds a fixed list of four entries and sets it as the adapter data, so the menu's content and
 * order come only from initData. Every tap first checks for a logged-in user and starts login
 * instead if there is none. Otherwise the entry's type picks an activity to open, or for the
 * contact entry calls the FeedBackListener that the host sets through setFeedBackListener.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.ui.WalletV2Activity;
import cn.belrivel.ui.activities.DraftsActivity;
import cn.belrivel.ui.activities.GoodsActivity;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeMeFunctionAdapter extends BaseQuickAdapter<HomeMeFunctionAdapter.Item, BaseViewHolder> {

    /**
     * Type codes compared in itemClick; initData decides which of them appear in the menu.
     */
    private final int TYPE_MALL_ORDER = 3;
    private final int TYPE_DRAFT_BOX = 4;
    private final int TYPE_TALENT_APPLY = 5;
    private final int TYPE_CONTACT_SERVER =6;
    private final int TYPE_MY_WALLET =7;
    private final Activity activity;
    private List<Item> mItems;
    private FeedBackListener feedBackListener;

    public HomeMeFunctionAdapter(Activity activity) {
        super(R.layout.item_home_me_function);
        this.activity = activity;
        // initData must run before setNewData, since it creates the list that setNewData receives.
        initData();
        setNewData(mItems);
    }

    private void initData() {
        mItems = new ArrayList<>();
        mItems.add(new Item(TYPE_MY_WALLET, R.string.title_mine_wallet));
        mItems.add(new Item(TYPE_DRAFT_BOX, R.string.draft_box));
        mItems.add(new Item(TYPE_TALENT_APPLY, R.string.talent_apply));
        mItems.add(new Item(TYPE_CONTACT_SERVER, R.string.contact_server));
    }

    @Override
    protected void convert(BaseViewHolder helper, final Item item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        tvTitle.setText(StringUtil.getString(item.titleRes));
        helper.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                itemClick(item.type);
            }
        });
    }

    private void itemClick(int type){

        // No user info means not logged in, so login starts and no entry is opened.
        if(BelrivelUserManager.getInstance().getUserInfo() == null){
            LoginManager.startLogin(activity);
            return;
        }
        switch (type){
            case TYPE_DRAFT_BOX://草稿箱
                DraftsActivity.start(activity);
                break;
            case TYPE_TALENT_APPLY://达人认证
                {
                    // The verification and mall order entries both open the same web container
                    // activity, differing only in the page address passed in the goodsUrl extra.
                    Intent intent = new Intent(activity, GoodsActivity.class);
                    intent.putExtra("goodsUrl", "http://www.recipe-app.example/page/userverify.html");
                    activity.startActivity(intent);
                }
                break;
            case TYPE_MALL_ORDER:// 商城订单
                {
                    Intent intent = new Intent(activity, GoodsActivity.class);
                    intent.putExtra("goodsUrl", "http://api.recipe-app.example/public/mallOrderPage.shtml");
                    activity.startActivity(intent);
                }
                break;
            case TYPE_CONTACT_SERVER://联系客服
                // With no listener set, tapping this entry does nothing.
                if(feedBackListener != null){
                    feedBackListener.onFeedBack();
                }
                break;
            case TYPE_MY_WALLET:
                WalletV2Activity.start(activity, WalletV2Activity.class);
                break;
            default:
                break;
        }
    }

    public void setFeedBackListener(FeedBackListener feedBackListener) {
        this.feedBackListener = feedBackListener;
    }

    public interface FeedBackListener{
        void onFeedBack();
    }

    /**
     * Pairs a type code with a string resource id; the text is resolved only when the row is
     * bound.
     */
    static class Item {
        int type;
        int titleRes;

        public Item(int type, int titleRes) {
            this.type = type;
            this.titleRes = titleRes;
        }
    }
}
