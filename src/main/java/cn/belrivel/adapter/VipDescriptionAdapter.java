/*
 * Shows VIP description lines, one TextView row each, turning any link title found inside a line
 * into a tappable span that opens the matching URL through UrlTool. Each line is checked against
 * the whole link list, so one link can appear in several lines. CustomerClickableSpan supplies the
 * link colour and each use adds its own onClick.
 */
package cn.belrivel.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.model.UserVipDetail;
import cn.belrivel.util.UrlTool;

import java.util.List;

public class VipDescriptionAdapter extends RecyclerView.Adapter<VipDescriptionAdapter.DescriptionHolder> {

    private final List<UserVipDetail.DataBean.DetailsBean.DescriptionBean.LinksBean> linkList;
    private final List<String> descriptionList;
    private final Context context;

    public VipDescriptionAdapter(Context context, List<UserVipDetail.DataBean.DetailsBean.DescriptionBean.LinksBean> linkList, List<String> descriptionList) {
        this.context = context;
        this.linkList = linkList;
        this.descriptionList = descriptionList;
    }

    @Override
    public DescriptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder casts the item view to TextView, so the root of item_vip_description
        // must be a TextView.
        return new DescriptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_description, null, false));
    }

    @Override
    public void onBindViewHolder(DescriptionHolder holder, int position) {
        View view = holder.itemView;
        TextView tvDescription = (TextView) view;
        // Concatenating with an empty string turns a null entry into the text null instead of
        // throwing.
        String review = "" + descriptionList.get(position);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(review);

        if (linkList != null && !linkList.isEmpty()) {
            for (int i = 0; i < linkList.size(); i++) {
                UserVipDetail.DataBean.DetailsBean.DescriptionBean.LinksBean linksBean = linkList.get(i);
                String title = linksBean.getTitle();
                String url = linksBean.getUrl();
                // Only the first occurrence of each title gets a span, since indexOf returns the
                // earliest match. Example: title VIP in Join VIP, VIP perks links characters 5 to
                // 8.
                if(review.contains(title)) {
                    CustomerClickableSpan span = new CustomerClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UrlTool.handleUrl(url, context);
                        }
                    };
                    int start = review.indexOf(title);
                    span.updateDrawState(tvDescription.getPaint());
                    spannableString.setSpan(span, start, start + title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // LinkMovementMethod is what lets taps on ClickableSpan ranges reach onClick.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescription.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        return descriptionList == null ? 0 : descriptionList.size();
    }

    public static class DescriptionHolder extends RecyclerView.ViewHolder{

        public DescriptionHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 自定义可点击文本点击事件
     */
    public abstract static class CustomerClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colours link text with a fixed ARGB value and, by not calling super, leaves out the
            // default underline.
            ds.setColor(0xFF589FE2);
        }

    }

}
