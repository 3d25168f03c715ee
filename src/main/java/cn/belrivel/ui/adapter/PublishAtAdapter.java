/*
 * Lists contacts for an @-mention picker in a RecyclerView, with sticky letter headers through
 * StickyRecyclerHeadersAdapter. Each row shows the avatar, nickname, star and verified sign, plus
 * a select icon chosen by whether getEnabled is null. Headers come from each contact's
 * sortLetters: "%" maps to a fixed label, and any other value maps to its first character.
 * getPositionForSection finds the first row for a given character. Row clicks report the row's
 * current layout position.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.http.Api;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.view.CircleImageView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class PublishAtAdapter extends RecyclerView.Adapter<PublishAtAdapter.AtViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This list belongs to the caller; setData changes it in place, so it must be non-null and
     * mutable for setData to work.
     */
    private List<AtPersonBean.ContactListBean> contactList;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PublishAtAdapter(Context context, List<AtPersonBean.ContactListBean> contactList) {
        this.context = context;
        this.contactList = contactList;
    }

    @Override
    public AtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AtViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_publish_at_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AtViewHolder holder, int position) {
        final AtPersonBean.ContactListBean item = contactList.get(position);
        holder.refreshUi(item);
        // The click handler is attached only if a listener was already set when the row was bound;
        // rows bound earlier get none until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so a row that
                    // moved since binding reports where it is now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // A null enabled value gives the grey icon, and any non-null value gives the yellow
        // selected icon.
        if (null == item.getEnabled()) {
            holder.ivSelect.setImageResource(R.drawable.save_cancel_grey);
        } else {
            holder.ivSelect.setImageResource(R.drawable.save_selected_yellow);
        }

        //显示star和认证
        ImageUtil.setStar(holder.starIv, item.getStar());
        new Api().setVerifiedSign(item.getType(), holder.typeImage, item.getSigned());
    }

    @Override
    public int getItemCount() {
        return contactList == null ? 0 : contactList.size();
    }

    public void setData(List<AtPersonBean.ContactListBean> freshList) {
        // Empties the caller's list and refills it from freshList, then redraws every row.
        contactList.clear();
        contactList.addAll(freshList);
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the label's first character, so rows sharing it share
        // one header. For example, Bob and Bea both give 66.
        return getItemSortLetter(position).charAt(0);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItemSortLetter(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout's root must be a TextView, because onBindHeaderViewHolder casts
        // itemView to TextView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_header, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is created to wrap the header
        // view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    class AtViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civAvatar;
        TextView tvNickName;
        ImageView ivSelect;
        ImageView starIv;
        ImageView typeImage;

        public AtViewHolder(View itemView) {
            super(itemView);
            civAvatar = (CircleImageView) itemView.findViewById(R.id.circle_iv_at_user);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_at_username);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            starIv = (ImageView) itemView.findViewById(R.id.view_talk_item_star);
            typeImage = (ImageView) itemView.findViewById(R.id.type_image);
        }

        void refreshUi(AtPersonBean.ContactListBean item) {

            String imgId = item.getImageid();
            ImageUtil.setWidgetNetImage(context, imgId, ".jpg!s3", civAvatar);

            tvNickName.setText(item.getNickname());
        }
    }

    public List<AtPersonBean.ContactListBean> getContactList() {
        return contactList;
    }

    public String getItemSortLetter(int position) {
        // sortLetters must be non-null and non-empty. "%" gives the fixed recent-contacts label,
        // and anything else gives its first character, so Bob gives B.
        return "%".equals(contactList.get(position).getSortLetters()) ? "最近联系人" : contactList.get(position).getSortLetters().substring(0, 1);
    }

    public int getPositionForSection(char sectionIndex) {
        // A linear scan that returns the first index whose sortLetters starts with the given
        // character, or -1 if none does. It compares raw sortLetters, so rows marked "%" are found
        // with '%'.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = contactList.get(i).getSortLetters();
            char firstChar = sortStr.charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }
}
