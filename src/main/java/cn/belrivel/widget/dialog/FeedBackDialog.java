/*
 * Shows a bottom-anchored list of feedback contacts, each row with a title, a description and an
 * avatar, plus a link to a common-questions screen and a cancel button. The caller supplies the
 * contacts through setData, which hands the list to the inner adapter and refreshes the ListView.
 * Tapping a row passes its item to itemClick and then dismisses the dialog. A url with the
 * private-message prefix opens a chat after a login check, and any other url, null included, goes
 * to UrlTool.handleUrl.
 */
package cn.belrivel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.FeedBackList;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.NormalQuestionActivity;
import cn.belrivel.ui.user.PrivateMessage;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UrlTool;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 *  反馈对话框
 */
public class FeedBackDialog extends Dialog {

    /**
     * Assigned after the row-click listener is registered; the listener reads it only at tap time,
     * after the constructor has finished.
     */
    private final FeedBackAdapter feedBackAdapter;
    private final ListView lvFeedBack;

    public FeedBackDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.layout_feed_back_dialog);
        lvFeedBack = (ListView) findViewById(R.id.lvFeedBack);
        findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackDialog.this.dismiss();
            }
        });
        findViewById(R.id.tvNormalQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NormalQuestionActivity.class);
                context.startActivity(intent);
                FeedBackDialog.this.dismiss();
            }
        });
        lvFeedBack.setVerticalScrollBarEnabled(false);
        lvFeedBack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(feedBackAdapter.getItem(position), context);
                FeedBackDialog.this.dismiss();
            }
        });
        feedBackAdapter = new FeedBackAdapter(context);
        lvFeedBack.setAdapter(feedBackAdapter);
        setDialog();
    }

    /**
     * Sets the slide-up animation and bottom gravity, and writes the full screen width, measured
     * from the default display, into the attributes object returned by getAttributes.
     */
    private void setDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.fromBottomToTopAnimStyle);
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dm.widthPixels;
    }

    private void itemClick(FeedBackList.ListBean item, Context context) {

        // A null item shows a toast and returns before any url handling, so no screen opens; the
        // row listener still dismisses the dialog afterwards.
        if (item == null) {
            ToastUtil.show("改客服暂时无法沟通");
            return;
        }

        String url = item.getUrl();
        // Only urls that begin with the exact prefix take the chat path: for example, the prefix
        // followed by 42 yields the uid 42.
        if (url != null && url.startsWith("belrivel://secret?uid=")) {
            // replace removes every occurrence of the prefix, not only the leading one; with a
            // single prefix, what remains is the uid.
            String uid = url.replace("belrivel://secret?uid=", "");
            // The chat screen and the analytics event both happen only when checkLogin returns
            // true.
            if (BelrivelUserManager.getInstance().checkLogin(context)) {
                Intent intent = new Intent(context, PrivateMessage.class);
                intent.putExtra("uid", uid);
                intent.putExtra("talkusername", item.getTitle());
                context.startActivity(intent);

                // The event is recorded after the chat activity starts, under mine_clicked with
                // type feedback.
                HashMap<String, String> event = new HashMap<>();
                event.put("type", "feedback");
                MobclickAgent.onEvent(context, "mine_clicked", event);
            }
        } else {
            UrlTool.handleUrl(url, context);
        }

    }


    /**
     * The null check guards a final field that the constructor assigns, so it passes once
     * construction has completed.
     */
    public void setData(List<FeedBackList.ListBean> list) {
        if (feedBackAdapter != null) {
            feedBackAdapter.setData(list);
        }
    }

    public static class FeedBackAdapter extends BaseAdapter {

        private final Context context;
        private List<FeedBackList.ListBean> list;

        public FeedBackAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show on the next
         * redraw.
         */
        public void setData(List<FeedBackList.ListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so neither getView nor getItem is reached before data
            // arrives.
            return list == null ? 0 : list.size();
        }

        @Override
        public FeedBackList.ListBean getItem(int position) {
            // Assumes a non-null list and a position below getCount.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new row is inflated and its child views cached in a ViewHolder
            // tag only when convertView is null; otherwise the cached views are reused and
            // overwritten below.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_feed_back, null);
                viewHolder = new ViewHolder();
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            FeedBackList.ListBean item = list.get(position);
            String title = item.getTitle();
            String description = item.getDescription();
            viewHolder.tvTitle.setText(title);
            viewHolder.tvDescription.setText(description);
            // Passes the item's image id and the fixed suffix argument to ImageUtil, which fills
            // the avatar view.
            ImageUtil.setWidgetNetImage(context, item.getImageid(), ".jpg!s2", viewHolder.ivAvatar);
            return convertView;
        }
    }

    /**
     * Holds the three child views of one row, so getView skips repeated findViewById calls on
     * recycled rows.
     */
    public static class ViewHolder {
        TextView tvTitle, tvDescription;
        ImageView ivAvatar;
    }


}
