/*
 * Lists contacts as rows with avatar, rating star, verified badge, nickname and profile, and lets
 * the user toggle each row's selection. A click marks the contact by setting its enabled field to
 * "selected", or null to clear it, and adds it to or removes it from selectedList. It then hands
 * the whole selected list to the registered OnItemClickListener and rebinds the row, whose check
 * icon is drawn from that field. The toast methods and inflateView use the same context given to
 * the constructor.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.http.Api;
import cn.belrivel.http.Constant;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class IntelligentInviteAdapter extends RecyclerView.Adapter<IntelligentInviteAdapter.IntelligentInviteHolder> {

    private int imagewidth;
    /**
     * Used both as a Context and, in the constructor, as an Activity.
     */
    private Context activity;
    private DisplayTool dt;
    // 数据
    List<AtPersonBean.ContactListBean> newsList = new ArrayList<>();
    /**
     * Contacts chosen so far, in click order; this same list object is passed to the listener on
     * each click.
     */
    List<AtPersonBean.ContactListBean> selectedList = new ArrayList<>();
    // 布局填充器
    private LayoutInflater inflater;

    public IntelligentInviteAdapter(Context activity, List<AtPersonBean.ContactListBean> newsList) {
        this.activity = activity;
        this.newsList = newsList;
        // The context must be an Activity; any other context fails this cast.
        inflater = ((Activity) this.activity).getLayoutInflater();
        dt = new DisplayTool(activity);
        // A quarter of the screen width reported by DisplayTool.
        imagewidth = dt.getwScreen() / 4;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public IntelligentInviteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntelligentInviteHolder(inflater.inflate(R.layout.item_intelligent_invite, parent, false));
    }

    @Override
    public void onBindViewHolder(final IntelligentInviteHolder holder, final int position) {
        AtPersonBean.ContactListBean atPerson = newsList.get(position);
        if (atPerson == null) {
            return;
        }
        // The avatar loads only when an image id is present; its URL is the RECIPEPIC prefix, then
        // the id, then the ".jpg!s3" suffix.
        if (atPerson.getImageid() != null && atPerson.getImageid().length() > 0) {
            String imageid = Constant.RECIPEPIC + atPerson.getImageid() + ".jpg!s3";
            ImageUtil.displayImage(activity, imageid, holder.imageView);
        }
        ImageUtil.setStar(holder.starIv, atPerson.getStar());
        new Api();
        Api.setVerifiedSign(atPerson.getType(), holder.typeImage,atPerson.getSigned());
        holder.title.setText(atPerson.getNickname());
        String profile = atPerson.getProfile();
        // A missing or empty profile shows a placeholder line instead.
        if (profile == null || profile.equals("")) {
            holder.userText.setVisibility(View.VISIBLE);
            holder.userText.setText("这家伙很懒，什么都没有留下");
        } else {
            holder.userText.setVisibility(View.VISIBLE);
            holder.userText.setText(profile);
        }
        // 绑定监听器，点击切换选中状态
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind-time
                    // argument.
                    int layoutPosition = holder.getLayoutPosition();
                    AtPersonBean.ContactListBean bean = newsList.get(layoutPosition);
                    // Membership decides the toggle: an unselected contact is marked and appended,
                    // and a selected one is cleared and dropped.
                    if(!selectedList.contains(newsList.get(layoutPosition))){
                        bean.setEnabled("selected");
                        newsList.remove(layoutPosition);
                        newsList.add(layoutPosition,bean);
                        selectedList.add(bean);
                    }else{
                        bean.setEnabled(null);
                        newsList.remove(layoutPosition);
                        newsList.add(layoutPosition,bean);
                        selectedList.remove(bean);
                    }
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition, selectedList);
                    // Rebinding the row redraws the check icon from the updated enabled field.
                    notifyItemChanged(layoutPosition);

                }
            });

        }

        // Any non-null enabled value shows the selected icon.
        if(atPerson.getEnabled() != null){
            holder.ivSelect.setImageResource(R.drawable.save_selected_yellow);
        }else {
            holder.ivSelect.setImageResource(R.drawable.save_cancel_grey);
        }
    }
    class IntelligentInviteHolder extends RecyclerView.ViewHolder {
        // 头像
        CircleImageView imageView;
        // 标题
        TextView title;
        // 用户详情
        TextView userText;
        ImageView ivSelect;
        private ImageView typeImage, starIv;

        public IntelligentInviteHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_friend_name);
            userText = (TextView) view.findViewById(R.id.tv_friend_intro);
            ivSelect = view.findViewById(R.id.iv_select);
            imageView = (CircleImageView) view.findViewById(R.id.iv_friend_image);
            typeImage = (ImageView) view.findViewById(R.id.type_image);
            starIv = (ImageView) view.findViewById(R.id.view_talk_item_star);
        }
    }




    private void showNetToast() {
        showNetToast(Toast.LENGTH_SHORT);
    }

    private View inflateView(int resId) {

        // Inflated with no parent, so the layout root's layout parameters are not applied.
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resId, null);
    }

    private void showNetToast(int len) {
        Toast.makeText(activity, "无法连接网络", len).show();
    }


    public  void showToast(String msg) {
        // Any exception thrown while showing the toast is printed and swallowed.
        try {
            showToast(Toast.LENGTH_SHORT, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private  void showToast(int len, String msg) {
        Toast.makeText(activity, msg, len).show();
    }


    // 点击监听
    private OnItemClickListener mOnItemClickListener;

    // 监听接口
    public static interface OnItemClickListener {
        void onItemClick(View view, int position, List<AtPersonBean.ContactListBean> atPersonBeans);
    }
}
