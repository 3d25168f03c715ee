/*
 * Shows the profile screen's icon grid using a plain RecyclerView adapter rather than the
 * quick-adapter base the other files use. initData builds four fixed entries, each with a type, a
 * title resource and an icon, and the list order sets the display order, which is not the numeric
 * type order. A tap first sends a tracking event with the entry's title, then sends a logged-out
 * user to login. Otherwise it opens the matching screen, or for the collection entry posts an
 * event on the default EventBus for whichever subscriber handles it.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.ui.activities.BasketActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.PurchaseActivity;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.yumifun.TrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeMeFunctionGridAdapter extends RecyclerView.Adapter<HomeMeFunctionGridAdapter.GridViewHolder> {


    /**
     * Type values only pick a branch in itemClick; they need not match list order.
     */
    private static final int TYPE_WORKS = 2;
    private static final int TYPE_COLLECT = 1;
    private static final int TYPE_FOOD_BASKET = 4;
    private static final int TYPE_COURSE = 3;
    private final Activity activity;
    private List<Item> mItems;

    public HomeMeFunctionGridAdapter(Activity activity) {
        this.activity = activity;
        initData();
    }

    private void initData() {
        mItems = new ArrayList<>();
        // Works, collected, course, basket: this add order is the grid order.
        mItems.add(new Item(TYPE_WORKS, R.string.work, R.drawable.home_me_icon_works));
        mItems.add(new Item(TYPE_COLLECT, R.string.collected, R.drawable.home_me_icon_collection));
        mItems.add(new Item(TYPE_COURSE, R.string.course, R.drawable.home_me_icon_lesson));
        mItems.add(new Item(TYPE_FOOD_BASKET, R.string.item_food_basket, R.drawable.home_me_icon_basket));
    }
    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_me_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        final Item item = mItems.get(position);
        holder.tvTitle.setText(StringUtil.getString(item.title));
        holder.ivIcon.setImageResource(item.imgRes);
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                itemClick(item.type, StringUtil.getString(item.title));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private void itemClick(int type, String title) {
        // Tracking happens before the login check, so taps by logged-out users are tracked too.
        TrackHelper.typeTrack("me_icon_click", title);
        if(BelrivelUserManager.getInstance().getUserInfo() == null){
            LoginManager.startLogin(activity);
            return;
        }
        switch (type){
            case TYPE_WORKS:
                // The login check above ensures getUserInfo is non-null here, so its id can be
                // read directly.
                MeHomePageActivity.UserJumpToMeHomeActivity(activity,
                        BelrivelUserManager.getInstance().getUserInfo().getId());
                break;
            case TYPE_COLLECT:
                // Nothing is opened here; the string event is delivered to EventBus subscribers
                // registered for String, which must match this exact text.
                EventBus.getDefault().post("EVENT_CHANGED_HOME_COLLECT");
                break;
            case TYPE_COURSE:
                PurchaseActivity.start(activity);
                break;
            case TYPE_FOOD_BASKET:
                activity.startActivity(new Intent(activity, BasketActivity.class));
                break;
        }
    }
    /**
     * Holds the string resource id for the title and the drawable id for the icon, both resolved
     * at bind time.
     */
    static class Item {
        int type;
        int title;
        int imgRes;

        public Item(int type, int title, int imgRes) {
            this.type = type;
            this.title = title;
            this.imgRes = imgRes;
        }
    }

    /**
     * Looks up its views once per holder so onBindViewHolder only sets their content.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivIcon;
        private final TextView tvTitle;

        public GridViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
