/*
 * Shows a search browsing history in a RecyclerView. setData swaps in the list and redraws it.
 * Each row loads a thumbnail at 128dp, labels the entry as a course (type 0) or a recipe (type 1),
 * and shows a play icon for videos. Tapping a course opens its intro page when its status is
 * nonzero, or shows an expired toast when the status is 0. Tapping a recipe opens its detail page,
 * and every tap logs one tracking event.
 */
package cn.belrivel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.bean.SearchScan;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.view.RoundedImageView;

import java.util.List;

public class NewScanSearchHistoryAdapter extends RecyclerView.Adapter<NewScanSearchHistoryAdapter.ScanSearchHistoryHolder> {
    private final Context context;
    /**
     * Null until setData is first called; getItemCount treats null as an empty list.
     */
    private List<SearchScan> searchScanList;
    /**
     * 128dp is converted to pixels once from the screen density, so at density 2.0 it is 256. It
     * is the target size of every thumbnail request.
     */
    private final int dp128;

    public NewScanSearchHistoryAdapter(Context context) {
        this.context = context;
        dp128 = (int) (128 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(List<SearchScan> searchScans) {
        // The caller's list is stored as given, and notifyDataSetChanged redraws every row. If the
        // caller changes that list later, it must call setData again to refresh the view.
        this.searchScanList = searchScans;
        notifyDataSetChanged();
    }

    @Override
    public ScanSearchHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScanSearchHistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_search_scan_new, parent, false));
    }

    @Override
    public void onBindViewHolder(ScanSearchHistoryHolder holder, int position) {
        SearchScan bean = searchScanList.get(position);
        int type = bean.getType();
        ImageUtil.setWidgetNetImageWithSizeGlide(context, bean.getImage(), dp128, holder.ivImage, false);
        holder.tvTitle.setText(bean.getTitle());
        // A type other than 0 or 1 leaves the label untouched, so a reused holder keeps the label
        // of the row it showed before.
        if (type == 0) {
            holder.tvType.setText("课程");
        } else if (1 == type) {
            holder.tvType.setText("菜谱");
        }
        holder.ivVideo.setVisibility(bean.isVideo() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's bean and type, which is why a new one is
                // attached on each bind instead of once per holder.
                if (type == 0) {
                    if (bean.getStatus() != 0) {
                        Intent intent = new Intent(context, OnlineTeachIntroActivity.class);
                        // The course id is sent as a string extra, while the recipe branch below
                        // passes the id in its own type.
                        intent.putExtra("onlineTeachId", "" + bean.getId());
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show("该课程已失效");
                    }
                } else if (1 == type) {
                    Intent intent = new Intent(context, NewRecipDetail.class);
                    intent.putExtra("_id", bean.getId());
                    context.startActivity(intent);
                }
                // Runs after every tap, including taps on expired courses and unknown types.
                TrackHelper.track("search_browsinghistory_click");
            }
        });

    }

    @Override
    public int getItemCount() {
        return searchScanList == null ? 0 : searchScanList.size();
    }

    public static class ScanSearchHistoryHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView ivImage;
        private final TextView tvTitle;
        private final TextView tvType;
        private final ImageView ivVideo;

        public ScanSearchHistoryHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvType = itemView.findViewById(R.id.tvType);
            ivVideo = itemView.findViewById(R.id.iv_play);
        }
    }

}
