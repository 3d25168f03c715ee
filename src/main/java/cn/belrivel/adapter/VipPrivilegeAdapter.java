/*
 * Lists VIP privileges, each row showing an icon loaded at 45dp and a title, and opening the
 * privilege's URL through UrlTool when the row is tapped.
 */
package cn.belrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.model.UserVipDetail;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.UrlTool;

import java.util.List;

public class VipPrivilegeAdapter extends RecyclerView.Adapter<VipPrivilegeAdapter.PrivilegeHolder> {

    private final List<UserVipDetail.DataBean.DetailsBean.PrivilegesBean> privilegeLis;
    private final int dp45;
    private final Context context;

    public VipPrivilegeAdapter(Context context, List<UserVipDetail.DataBean.DetailsBean.PrivilegesBean> privilegeLis) {
        this.context = context;
        this.privilegeLis = privilegeLis;
        // 45dp in pixels from the screen density, truncated; at density 3.0 this gives 135.
        this.dp45 = (int) (45 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public PrivilegeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied during
        // inflation.
        return new PrivilegeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_privilege, null, false));
    }

    @Override
    public void onBindViewHolder(PrivilegeHolder holder, int position) {
        UserVipDetail.DataBean.DetailsBean.PrivilegesBean bean = privilegeLis.get(position);
        ImageUtil.setWidgetNetImageWithSizeNoPlace(holder.ivIcon.getContext(), bean.getImageid(), dp45, holder.ivIcon, true);
        String title = bean.getTitle();
        String url = bean.getUrl();
        holder.tvTitle.setText(title);
        // A new listener is set on every bind, replacing the one from the row's previous item and
        // capturing this item's url.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlTool.handleUrl(url, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return privilegeLis == null ? 0 : privilegeLis.size();
    }

    public static class PrivilegeHolder extends RecyclerView.ViewHolder{
        /**
         * Views are looked up once per holder so binding only reads fields.
         */
        private final ImageView ivIcon;
        private final TextView tvTitle;

        public PrivilegeHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}
