/*
 * A bottom sheet-style share picker that lays share targets out in a four-column grid and reports
 * the tapped ShareItem to a ShareClickListener. The two- and three-argument constructors start
 * from two default items and merge any caller items in by each item's own position. The
 * four-argument constructor shows only the caller's list and never reads its boolean. Every
 * constructor ends in setDialog, which anchors the window at the bottom at full screen width with
 * a slide animation.
 */
package cn.belrivel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.ShareAdapter;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:分享弹框
 */
public class ShareDialog extends Dialog {

    /**
     * These labels are read from string resources when the class is first loaded, and they become
     * the third argument of the two default items.
     */
    public final static String WECHAT_FRIEND = StringUtil.getString(R.string.wechat_friend);
    public final static String WECHAT_MOMENTS = StringUtil.getString(R.string.wechat_moments);
    private RecyclerView mRvShare;
    private RecyclerView.LayoutManager mLayoutManager;

    public interface ShareClickListener {
        void onShareItemClick(ShareItem item);
    }

    public ShareDialog(Context context, ShareClickListener listener) {
        // A null custom list means only the two default items are shown.
        this(context,null, listener);
    }

    public ShareDialog(Context context, final List<ShareItem> customerShareItems, final ShareClickListener shareClick) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_share);
        mRvShare = findViewById(R.id.recyclerView);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
        mRvShare.setLayoutManager(new GridLayoutManager(getContext(),4));

        final List<ShareItem> shareItems = createDefaultShareItems();
        // 自定义分享项按指定位置插入，位置无效时追加到末尾
        if (customerShareItems != null) {
            for (ShareItem customerShareItem : customerShareItems) {

                int position = customerShareItem.getPosition();

                // The bound is checked against the current size, which grows as items are
                // inserted, so order matters. Starting from 2 defaults: a position of 1 is
                // inserted at index 1, giving size 3. A following position of 3 fails 3 < 3 and is
                // appended. Positions of -1 or 9 are always appended.
                if (position >= 0 && position < shareItems.size()){
                    shareItems.add(customerShareItem.getPosition(), customerShareItem);
                } else {
                    shareItems.add(customerShareItem);
                }

            }
        }

        ShareAdapter shareAdapter = new ShareAdapter(shareItems);
        mRvShare.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (shareClick != null) {
                    // shareItems is the same list the adapter displays, so the click position maps
                    // straight onto it.
                    shareClick.onShareItemClick(shareItems.get(position));
                }
            }
        });
        setDialog();
    }

    /**
     * Skips the defaults entirely: the caller's list is both the adapter data and the lookup for
     * clicks. The boolean only selects this overload.
     */
    public ShareDialog(Context context, final List<ShareItem> customerShareItems, final ShareClickListener shareClick, boolean special) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_share);
        mRvShare = findViewById(R.id.recyclerView);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
        mRvShare.setLayoutManager(new GridLayoutManager(getContext(),4));

        ShareAdapter shareAdapter = new ShareAdapter(customerShareItems);
        mRvShare.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (shareClick != null) {
                    shareClick.onShareItemClick(customerShareItems.get(position));
                }
            }
        });
        setDialog();
    }

    /**
     * Returns a fresh ArrayList on each call, so inserting custom items never affects another
     * dialog's list.
     */
    private List<ShareItem> createDefaultShareItems() {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem("微信好友", R.drawable.logo_wechat, WECHAT_FRIEND));
        shareItems.add(new ShareItem("朋友圈", R.drawable.logo_wechatmoments, WECHAT_MOMENTS));
        return shareItems;
    }

    /**
     * Sets the slide-up animation, bottom gravity and a width equal to the default display's pixel
     * width. Unlike ReplyDialog, no dim amount is set here.
     */
    private void setDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.fromBottomToTopAnimStyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = dm.widthPixels;
    }
}
