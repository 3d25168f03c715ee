/*
 * Binds video items to rows of item_adapter_list_video_layout through BaseQuickAdapter, which
 * inflates the layout and calls convert once per item. Each row shows a cover image and an author
 * picture, both loaded from the RECIPEPIC base plus an id and ".jpg", along with the title and the
 * author name.
 */
package cn.belrivel.video.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.http.Constant;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.video.bean.NewVideoListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<NewVideoListBean.DataBean, BaseViewHolder> {
    public VideoListAdapter(List<NewVideoListBean.DataBean> videoD) {
        super(R.layout.item_adapter_list_video_layout, videoD);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewVideoListBean.DataBean dataBean) {
        bindClassify(helper, dataBean);
    }

    /**
     * Each image view supplies its own context for loading, so the adapter keeps no Context of its
     * own.
     */
    private void bindClassify(final BaseViewHolder helper, NewVideoListBean.DataBean bean) {
        ImageView imgCover = helper.getView(R.id.imgCover);
        ImageView user_image = helper.getView(R.id.user_image);
        String posterUrl = Constant.RECIPEPIC + bean.getCoverId() + ".jpg";
        ImageUtil.displayImage(imgCover.getContext(), posterUrl, imgCover);
        ImageUtil.displayImage(user_image.getContext(), Constant.RECIPEPIC + bean.getPic() + ".jpg", user_image);
        helper.setText(R.id.tv_name, bean.getTitle());
        helper.setText(R.id.tv_author, bean.getAuthorName());
    }

}
