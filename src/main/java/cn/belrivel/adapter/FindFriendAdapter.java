/*
 * Shows a list of people the user can follow, with a follow button on each row that calls the
 * server in the background. getView fills each row with a nickname, a name, an icon chosen by type
 * and a button styled by the followed flag, and records that button in textViewMap under its
 * position. Tapping the button starts UserEnjoyTask, which calls api.addFollowUser off the UI
 * thread. On a result with state 1 it restyles the recorded button and sets followed to "1" in the
 * shared focuseOnPoList, so later redraws keep the followed look.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.FocuseOnPo;
import cn.belrivel.bean.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFriendAdapter extends BelrivelArrayAdapter<FocuseOnPo> {
    /**
     * The same list is handed to super; getCount reads its size here, and UserEnjoyTask writes the
     * followed flag into its entries.
     */
    private List<FocuseOnPo> focuseOnPoList;
    private Api api = new Api();
    /**
     * Holder of the row being bound right now; every getView call reassigns it.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    /**
     * Maps the position as a string, e.g. "3", to the follow button last bound for that position;
     * getView writes it and UserEnjoyTask reads it.
     */
    private Map<String, TextView> textViewMap = new HashMap<String, TextView>();
    private TextView tempTextV;

    public FindFriendAdapter(Context context, List<FocuseOnPo> objects) {
        super(context, 0, objects);
        this.mContext = context;
        this.focuseOnPoList = objects;
    }

    @Override
    public int getCount() {
        return focuseOnPoList.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position instead of assuming every
        // row is enabled.
        return false;
    }

    @Override
    public FocuseOnPo getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches its item only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FocuseOnPo focuseOnPo = getItem(position);
        // Only new rows are inflated and have their child views looked up; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.findfriends_sina_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.name);
            viewHolder.text = (TextView) convertView.findViewById(R.id.descrition);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.focuseTextView = (TextView) convertView.findViewById(R.id.focuse);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (focuseOnPo != null) {
            viewHolder.title.setText(focuseOnPo.getNickname());
            viewHolder.text.setText(focuseOnPo.getName());
            // Only the type "weibo" gets the sina icon; a null or any other type gets the tongxulu
            // icon.
            if (focuseOnPo.getType() != null && focuseOnPo.getType().equals("weibo")) {
                viewHolder.imageView.setImageResource(R.drawable.sina_friend);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.tongxulu_friend);
            }
            textViewMap.put(position + "", viewHolder.focuseTextView);
            // The unfollowed style is applied first because a recycled row may still carry the
            // followed style of another position.
            viewHolder.focuseTextView.setBackgroundResource(R.drawable.corner_round_orange_solid);
            viewHolder.focuseTextView.setTextColor(mContext.getResources().getColor(R.color.title));
            viewHolder.focuseTextView.setText("关注");
            // Only the exact string "1" counts as followed; null or any other value keeps the
            // unfollowed style.
            if (focuseOnPo.getFollowed() != null && focuseOnPo.getFollowed().equals("1")) {
                viewHolder.focuseTextView.setBackgroundResource(R.drawable.corner_round_orange);
                viewHolder.focuseTextView.setTextColor(mContext.getResources().getColor(R.color.fff7600));
                viewHolder.focuseTextView.setText("已关注");
            }
            viewHolder.focuseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task is run with no parameters; doInBackground never reads them.
                    UserEnjoyTask ue = new UserEnjoyTask(focuseOnPo.getUserid(), position);
                    ue.execute();
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private TextView text;
        private ImageView imageView;
        private TextView focuseTextView;
    }

    private class UserEnjoyTask extends AsyncTask<Integer, Integer, Result> {
        private String id;
        private int position;

        public UserEnjoyTask(String id, int position) {
            super();
            this.id = id;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * The cast requires the adapter's context to be an Activity. Any exception, a failed cast
         * included, yields an empty Result, so the row changes only if that Result reports state
         * 1.
         */
        @Override
        protected Result doInBackground(Integer... params) {
            Result re;
            try {
                re = api.addFollowUser(id, (Activity) mContext);
            } catch (Exception e) {
                e.printStackTrace();
                re = new Result();
            }
            return re;
        }

        @Override
        protected void onPostExecute(Result re) {
            try {
                // Anything but a non-null result with state 1 leaves the row and the list
                // unchanged.
                if (re != null && re.getState() == 1) {
                    tempTextV = textViewMap.get(position + "");
                    tempTextV.setBackgroundResource(R.drawable.corner_round_orange);
                    tempTextV.setTextColor(mContext.getResources().getColor(R.color.fff7600));
                    tempTextV.setText("已关注");

                    // Storing "1" in the backing list makes the next getView for this position
                    // draw the followed style again.
                    focuseOnPoList.get(position).setFollowed("1");
                }
            } catch (Exception e) {
            }
        }
    }
}
