/*
 * Binds search-result recipe rows. getView reuses a row through a ViewHolder kept in the row's tag
 * and may show a review-state badge. It then calls setRepiceDetail to fill the title, author and
 * ingredient line, and finally loads the cover image. Bean text is turned into highlighted HTML by
 * swapping the "belrivel" and "/belrivel" markers for font tags. Author details come from the map
 * given to the constructor, keyed by editid joined with id. getView and setRepiceDetail share the
 * viewHolder field, so setRepiceDetail must run right after getView has set it for the same row.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchRecipeAdapter extends BelrivelArrayAdapter<ContentBean> {

    /**
     * When true, getView makes the state badge visible and picks its text and color from the
     * bean's state; it starts out false.
     */
    private boolean isShowState = false;

    /**
     * Author records keyed by the bean's editid followed by its id; for example, editid "12" and
     * id "34" are looked up as "1234".
     */
    private Map<String, UserWeiboPo> map;


    public SearchRecipeAdapter(Context activity, List<ContentBean> newsList, Map<String, UserWeiboPo> map) {
        super(activity, 0, newsList);
        this.map = map;
    }

    private static class ViewHolder {
        private ImageView imageView;
        private TextView title;
        private TextView line1;
        private ImageView userImage;
        private TextView username;
        private TextView isshowView;

    }

    /**
     * Holder of the row being bound right now; getView assigns it and setRepiceDetail reads it, so
     * the two calls must stay together and in this order.
     */
    private ViewHolder viewHolder;

    private DisplayTool displayTool = new DisplayTool();

    /**
     * Options for author avatars: the same color resource is shown while loading, for an empty URI
     * and on failure, the image is cached in memory and on disc, and its corners are rounded by 20
     * dip converted to pixels.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.color.cccccc)
            .showImageForEmptyUri(R.color.cccccc)
            .showImageOnFail(R.color.cccccc)
            .cacheInMemory(true)
                    // 内存缓存
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(displayTool.dip2px(20.0)))
            .build();

    /**
     * This field initializer runs during construction, after super, so the Context given to the
     * constructor must be an Activity or the cast throws ClassCastException.
     */
    private LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();


    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        Activity activity = (Activity) getContext();
        final ContentBean searchBean = getItem(position);
        // Only a new row is inflated and searched with findViewById; a recycled row gets its
        // holder back from the tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.search_recipe_item, null);
            viewHolder = new SearchRecipeAdapter.ViewHolder();
            viewHolder.isshowView = (TextView) rowView.findViewById(R.id.isShowState);
            viewHolder.imageView = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.title = (TextView) rowView.findViewById(R.id.name);

            viewHolder.line1 = (TextView) rowView.findViewById(R.id.line1);

            viewHolder.userImage = (ImageView) rowView.findViewById(R.id.user_pic);
            viewHolder.username = (TextView) rowView.findViewById(R.id.user_name);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (SearchRecipeAdapter.ViewHolder) rowView.getTag();
        }

        if (isShowState) {
            viewHolder.isshowView.setVisibility(View.VISIBLE);
            try {
                // A null or non-numeric state makes parseInt throw, and the catch then shows the
                // same grey "未通过" badge as any state other than 0 or 1.
                int state = Integer.parseInt(searchBean.getState());
                if (state == 0) {
                    viewHolder.isshowView.setText("审核中");
                    viewHolder.isshowView.setBackgroundResource(R.drawable.mine_recipe_yellow);
                } else if (state == 1) {
                    viewHolder.isshowView.setText("已通过");
                    viewHolder.isshowView.setBackgroundResource(R.drawable.mine_recipe_green);
                } else {
                    viewHolder.isshowView.setText("未通过");
                    viewHolder.isshowView.setBackgroundResource(R.drawable.mine_recipe_grey);
                }
            } catch (Exception e) {
                viewHolder.isshowView.setText("未通过");
                viewHolder.isshowView.setBackgroundResource(R.drawable.mine_recipe_grey);
            }

        }

        // Resetting the cover to the placeholder color first stops a recycled row from showing the
        // previous item's image while the new one loads, or when this item has no imageid.
        viewHolder.imageView.setImageResource(R.color.cccccc);
        setRepiceDetail(rowView, searchBean, activity);
        ImageView hasVideo = (ImageView) rowView.findViewById(R.id.hasVideo);
        hasVideo.setVisibility(View.GONE);
        if ((searchBean.getImageid() != null) && searchBean.getImageid().length() > 0) {
            Api api = new Api();
            String imageUrl = api.getImageUrl(searchBean.getImageid(), "&type=2", activity);
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.imageView, getDisplayImageOptions());
        }
        return rowView;

    }

    private void setRepiceDetail(View weiboRepiceView, ContentBean po, Context activity) {
        if ((po.getName() != null) && (po.getName().length() > 0)) {
            String name = po.getName();
            // "/belrivel" must be replaced before "belrivel", or the "belrivel" inside "/belrivel" would
            // become an opening tag. Example: "鱼ecook香/belrivel" gives "鱼<font
            // color="#ff7600">香</font>".
            name = name.replace("/belrivel", "</font>");
            // 再把ecook变成橙色的#ff7600
            name = name.replace("belrivel", "<font color=\"#ff7600\">");
            Spanned namestyle = Html.fromHtml(name);
            viewHolder.title.setText(namestyle);
        } else {
            viewHolder.title.setText("");
        }

        // The author views are hidden first, so rows without imageid, editid, pic or title don't
        // keep an author left over from a recycled row.
        viewHolder.userImage.setVisibility(View.GONE);
        viewHolder.username.setVisibility(View.GONE);

        if ((po.getImageid() != null) && po.getImageid().length() > 0) {


            Api api = new Api();
            // Author info is looked up only when the item has both a non-empty imageid and a
            // non-empty editid.
            if ((po.getEditid() != null) && po.getEditid().length() > 0) {

                UserWeiboPo userWeiboPo = map.get(po.getEditid() + po.getId());
                if ((userWeiboPo.getPic() != null) && (userWeiboPo.getPic().length() > 0)) {
                    viewHolder.userImage.setVisibility(View.VISIBLE);
                    String imageUrl = api.getImageUrl(userWeiboPo.getPic(), "&type=2", activity);
                    ImageLoader.getInstance().displayImage(imageUrl, viewHolder.userImage, options);
                }
                if ((userWeiboPo.getTitle() != null) && (userWeiboPo.getTitle().length() > 0)) {
                    viewHolder.username.setVisibility(View.VISIBLE);
                    String userName = null;
                    // Titles longer than 15 characters are cut to 15 plus "..."; a 20-character
                    // title shows its first 15 characters and "...".
                    if (userWeiboPo.getTitle().length() > 15) {

                        userName = userWeiboPo.getTitle().substring(0, 15) + "...";

                    } else {
                        userName = userWeiboPo.getTitle();
                    }
                    viewHolder.username.setText(userName);
                }

            }

        }

        List<MaterialPo> materialList = new ArrayList<MaterialPo>();
        materialList = po.getMaterialList();
        if ((materialList != null) && (materialList.size() > 0)) {
            // The line starts with a space, and each name gets the marker-to-font swap followed by
            // "、"; the substring below then drops the last "、". For names "A" and "B" the result
            // is " A、B".
            String material = " ";
            for (MaterialPo mpo : materialList) {
                material += mpo.getName().replace("/belrivel", "</font>");
                // 再把ecook变成橙色的#ff7600
                material = material.replace("belrivel", "<font color=\"#ff7600\">");
                material += "、";
            }

            material = material.substring(0, material.length() - 1);
            Spanned namestyle = Html.fromHtml(material);
            viewHolder.line1.setText(namestyle);


            int length = material.length();
            if (length < 0) {

                List<StepPo> stepList = new ArrayList<StepPo>();
                stepList = po.getStepList();
                try {

                    if (stepList.size() > 0) {
                        StepPo spo = stepList.get(0);
                        String detail = spo.getDetails();
                        if ((detail != null) && detail.length() > 0) {
                            viewHolder.line1.setText(material + detail);
                        }

                    }
                } catch (Exception e) {
                }

            }
        } else {
            // With no ingredients, the content text gets the same marker-to-font swap and fills
            // the second line instead.
            if ((po.getContent() != null) && (po.getContent().length() != 0)) {
                String content = po.getContent();
                // 把/ecook变成</font>
                content = content.replace("/belrivel", "</font>");
                // 再把ecook变成橙色的#ff7600
                content = content.replace("belrivel", "<font color=\"#ff7600\">");
                Spanned namestyle = Html.fromHtml(content);
                viewHolder.line1.setText(namestyle);
            }

        }

    }


}
