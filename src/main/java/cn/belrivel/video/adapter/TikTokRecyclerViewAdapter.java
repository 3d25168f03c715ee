/*
 * Binds a paged feed of video items to full-item views, each holding a JzvdStdTikTok player set up
 * with JZMediaExo, a poster image, title, description and like, collect and author buttons. The
 * adapter keeps the caller's list as its backing store, so addData appends to that same list and
 * then tells the RecyclerView which range is new. Collect and like taps go to the listener given
 * through setOnAdapterItemChildClick, while an author tap opens MeHomePageActivity directly.
 * Dragging the player's seek bar hides the text and button overlay through changeUiState and shows
 * it again on release.
 */
package cn.belrivel.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.http.Constant;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.video.bean.NewVideoListBean;
import cn.belrivel.video.supports.JZMediaExo;
import cn.belrivel.video.supports.JzvdStdTikTok;
import cn.jzvd.JZDataSource;

import java.util.List;

public class TikTokRecyclerViewAdapter extends RecyclerView.Adapter<TikTokRecyclerViewAdapter.MyViewHolder> {
    public static final String TAG = "AdapterTikTokRecyclerView";
    /**
     * Shared with the constructor's caller, not copied; it must be mutable because addData calls
     * addAll on it.
     */
    private List<NewVideoListBean.DataBean> mData;
    private Context context;
    /**
     * Optional; while it is null, collect and like taps do nothing.
     */
    private onAdapterItemChildClick onAdapterItemChildClick;

    public void setOnAdapterItemChildClick(TikTokRecyclerViewAdapter.onAdapterItemChildClick onAdapterItemChildClick) {
        this.onAdapterItemChildClick = onAdapterItemChildClick;
    }

    public TikTokRecyclerViewAdapter(Context context, List<NewVideoListBean.DataBean> mDatas) {
        this.context = context;
        this.mData = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching, since RecyclerView
        // attaches the item view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tiktok, parent, false));
    }

    /**
     * New items go at the end, so the inserted range starts at the old size, e.g. 10 existing plus
     * 5 new gives start 15 - 5 = 10 and count 5; a null list changes nothing.
     */
    public void addData(List<NewVideoListBean.DataBean> data) {
        if (data != null) {
            mData.addAll(data);
            notifyItemRangeInserted(getItemCount() - data.size(), data.size());
        }
    }

    @Override
    public void onBindViewHolder(TikTokRecyclerViewAdapter.MyViewHolder holder, int position) {
        NewVideoListBean.DataBean dataBean = mData.get(position);
        holder.name.setText(dataBean.getTitle());
        holder.des.setText(dataBean.getIntro());
        // A missing URL becomes an empty string so the data source never holds null; looping makes
        // the clip restart when it ends.
        JZDataSource jzDataSource = new JZDataSource(dataBean.getVideoUrl() == null ? "" : dataBean.getVideoUrl());
        jzDataSource.looping = true;
        // Set again on every bind, so the callbacks always act on the holder now showing this
        // position.
        holder.videoView.setSeekListener(new JzvdStdTikTok.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                changeUiState(holder, View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                changeUiState(holder, View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        // A fresh data source on each bind points a recycled player at this position's video.
        holder.videoView.setUp(jzDataSource
                , 0, JZMediaExo.class);
        // Cover URL is the RECIPEPIC base plus the cover id plus ".jpg", requested with 450dp
        // converted to pixels.
        String posterUrl = Constant.RECIPEPIC + dataBean.getCoverId() + ".jpg";
        ImageUtil.displayImage(context, ImageUtil.getImageUrl(posterUrl, DensityUtil.dp2px(450), false)
                , holder.videoView.posterImageView);
        // Reset on each bind because a recycled holder may still show the tips from an earlier
        // item; the continue button hides them again.
        holder.layoutTrafficTips.setVisibility(View.GONE);
        holder.tvPlayContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.layoutTrafficTips.setVisibility(View.GONE);
            }
        });
        holder.bt_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.bt_zan.setSelected(true);
            }
        });

        holder.bt_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed as a string; with no listener the tap is ignored.
                if (onAdapterItemChildClick != null) {
                    onAdapterItemChildClick.onCollect(holder.bt_collect, dataBean.getId().toString());
                }
            }
        });
        holder.bt_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemChildClick != null) {
                    onAdapterItemChildClick.onStar(holder.bt_zan, dataBean.getId());
                }
            }
        });
        holder.img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's home page, passing the author id under the "id" extra.
                Intent intent = new Intent(context, MeHomePageActivity.class);
                intent.putExtra("id",dataBean.getAuthorId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Inner rather than static because its constructor inflates the thumb layout with the
     * adapter's context.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        JzvdStdTikTok videoView;
        TextView name, des;
        ImageView bt_zan, bt_collect, img_user;
        View thumbViewLayout;
        ImageView thumbView;
        View layoutTrafficTips;
        View tvPlayContinue;
        View layoutLikeWithCollect;
        ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            layoutLikeWithCollect = itemView.findViewById(R.id.layout_like_collect);
            img = itemView.findViewById(R.id.imgs);
            thumbViewLayout = View.inflate(context, R.layout.home_video_thumb_view, null);
            thumbView = thumbViewLayout.findViewById(R.id.ivImage);
            layoutTrafficTips = itemView.findViewById(R.id.layoutTrafficTips);
            tvPlayContinue = itemView.findViewById(R.id.tvPlayContinue);
            name = itemView.findViewById(R.id.iv_name);
            des = itemView.findViewById(R.id.iv_description);
            bt_zan = itemView.findViewById(R.id.bt_zan);
            bt_collect = itemView.findViewById(R.id.bt_collect);
            img_user = itemView.findViewById(R.id.user_image);
        }
    }

    /**
     * Applies one visibility to every overlay view: GONE while the seek bar is dragged and VISIBLE
     * after, so the video is unobstructed while seeking.
     */
    private void changeUiState(MyViewHolder holder, int visibility) {
        holder.name.setVisibility(visibility);
        holder.des.setVisibility(visibility);
        holder.img_user.setVisibility(visibility);
        holder.bt_zan.setVisibility(visibility);
        holder.bt_collect.setVisibility(visibility);
        holder.layoutLikeWithCollect.setVisibility(visibility);
    }


    /**
     * Callbacks receive the tapped ImageView, so the caller can update its state, along with the
     * item id.
     */
    public interface onAdapterItemChildClick {
        void onCollect(ImageView view, String id);

        void onStar(ImageView view, String id);
    }
}
