/*
 * Binds the recipes of a recipe album into list rows. Each row shows a cover, the author's avatar
 * and nickname, a title and a description. Tapping a row opens the recipe detail screen and
 * records a tracking event. The two layout getters give the base adapter one ad row layout and one
 * item row layout. At most one row position shows a mask view, chosen by maskIndex; setMaskIndex
 * moves the mask and redraws every row.
 */
package cn.belrivel.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.BaseMultiAdItemQuickAdapter;
import cn.belrivel.bean.UserBean;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.model.SpecialRecipePo;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.AbTestUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.yumifun.TrackHelper;

import com.chad.library.adapter.base.BaseViewHolder;

public class RecipeAlbumDetailAdapter extends BaseMultiAdItemQuickAdapter<SpecialRecipePo> {

    /**
     * Layout position of the one row whose mask view is visible; a value that matches no row hides
     * the mask on all rows.
     */
    private int maskIndex;

    public RecipeAlbumDetailAdapter() {
        // The first mask position comes from AbTestUtil; setMaskIndex can replace it later.
        maskIndex = AbTestUtil.getMaksIndex(-1);
    }

    @Override
    protected void bindItemData(BaseViewHolder helper, final SpecialRecipePo item) {
        ImageView ivCover = (ImageView) helper.getView(R.id.ivCover);
        ImageView ivAvatar = (ImageView) helper.getView(R.id.ivAvatar);
        TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
        TextView tvUserName = (TextView) helper.getView(R.id.tvNickname);
        TextView tvDescription = (TextView) helper.getView(R.id.tvDesc);
        UserBean user = item.getUser();
        ImageUtil.setWidgetNetImage(mContext, item.getImageid(), ".jpg!m480", ivCover);
        // Without a user, an empty image id is passed and the nickname below is blank, so a row
        // with no author still binds.
        ImageUtil.setWidgetNetImage(mContext, user == null ? "" : user.getImageid(), ".jpg!s1", ivAvatar);
        tvTitle.setText(item.getName());
        tvUserName.setText(user != null ? user.getNickname() : "");
        String description = item.getDescription();
        // An empty or null description is replaced by the no_brief text, so the field is never
        // left blank.
        tvDescription.setText(TextUtils.isEmpty(description) ? StringUtil.getString(R.string.no_brief) : description);
        helper.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(mContext, NewRecipDetail.class);
                // The id is put as a String extra by joining it to an empty string.
                intent.putExtra("_id", "" + item.getId());
                mContext.startActivity(intent);
                TrackHelper.track("recipealbum_recipe_click");
            }
        });

        // Taps on the mask view go to the adapter's item-child click listener, not to the row
        // listener above.
        helper.addOnClickListener(R.id.tvMaskView);
        // setGone with true makes the view visible, so the mask shows only where the layout
        // position equals maskIndex and is hidden on every other row.
        helper.setGone(R.id.tvMaskView, helper.getLayoutPosition() == maskIndex);
    }

    public void setMaskIndex(int maskIndex) {
        this.maskIndex = maskIndex;
        // Every row is rebound so the old row hides its mask and the new one shows it. For
        // example, moving from 3 to 5 hides the mask on row 3 and shows it on row 5.
        notifyDataSetChanged();
    }

    @Override
    protected int getAdLayoutRes() {
        return R.layout.item_home_recommend_ad;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_recipe_album_detail_new;
    }
}
