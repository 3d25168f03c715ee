/*
 * Feeds the images of an answer's grid. Each string is handed to ImageUtil as the image source and
 * loaded at one width that is fixed once for the whole list.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;

import cn.belrivel.R;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.widget.HorScaleImageView;
import cn.belrivel.widget.adapter.CommonAdapter;
import cn.belrivel.widget.adapter.CommonViewHolder;

import java.util.List;

public class QuestionImageAdapter extends CommonAdapter<String> {
    public QuestionImageAdapter(final Context context, final List<String> datas, final int resId) {
        super(context, datas, new CommonAdapter.OnBindDataCallback<String>() {
            int imgWidth;

            {
                // Computed once from the first value of getAccurateScreenDpi: all of it for a
                // single image, a third of it for more, matching the one- or three-column grid.
                // The context must be an Activity or this cast throws.
                imgWidth = datas.size() == 1 ? ScreenUtil.getAccurateScreenDpi(((Activity) context))[0] : ScreenUtil.getAccurateScreenDpi(((Activity) context))[0] / 3;
            }

            @Override
            public int getItemLayoutId(int position) {
                return resId;
            }

            @Override
            public void onBindData(CommonViewHolder viewHolder, String dataBean, int position) {
                HorScaleImageView imageView = viewHolder.getView(R.id.ivImage);
                // Scale 9/16 is used when the list holds one image and 3/4 when it holds several.
                imageView.setScale(datas.size() == 1 ? (float) 9 / 16 : (float) 3 / 4);
                ImageUtil.setWidgetNetImageWithSizeGlide(context, dataBean, imgWidth, imageView, false);
            }
        });
    }
}
