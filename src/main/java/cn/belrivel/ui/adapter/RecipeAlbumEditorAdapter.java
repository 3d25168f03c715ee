/*
 * Binds the recipes of an album into the rows of an editor list, all using one layout. Each row
 * shows a cover, the author's avatar and nickname, a title and a description. Tapping a row opens
 * the recipe detail screen and sends an analytics event. When the adapter is built in edit mode,
 * each row also shows a delete button. Taps on that button go to a DeleteClickListener that the
 * caller sets.
 */
package cn.belrivel.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.UserBean;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.model.SpecialRecipePo;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RecipeAlbumEditorAdapter extends BaseQuickAdapter<SpecialRecipePo,BaseViewHolder> {

    /**
     * Optional; while it is null, taps on the delete button do nothing.
     */
    private DeleteClickListener deleteClickListener;
    /**
     * Fixed at construction; checked on every bind to decide whether the delete button is visible.
     */
    private final boolean isEdit;

    public RecipeAlbumEditorAdapter(boolean isEdit) {
        super(R.layout.item_recipe_album_detail);
        this.isEdit = isEdit;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SpecialRecipePo item) {
        ImageView ivImage = (ImageView) holder.getView(R.id.ivImage);
        ImageView ivAvatar = (ImageView) holder.getView(R.id.ivAvatar);
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
        TextView tvDelete = (TextView) holder.getView(R.id.tvDelete);
        TextView tvDescription = (TextView) holder.getView(R.id.tvDescription);

        UserBean user = item.getUser();
        ImageUtil.setWidgetNetImage(mContext, item.getImageid(), ".jpg!m480", ivImage);
        // With no user, an empty image id and a blank nickname are used instead of failing on
        // null.
        ImageUtil.setWidgetNetImage(mContext, user == null ? "" : user.getImageid(), ".jpg!s1", ivAvatar);
        tvTitle.setText(item.getName());
        tvUserName.setText(user != null ? user.getNickname() : "");
        String description = item.getDescription();
        // An empty or null description falls back to the no_brief string.
        tvDescription.setText(TextUtils.isEmpty(description) ? StringUtil.getString(R.string.no_brief) : description);


        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(mContext, NewRecipDetail.class);
                intent.putExtra("_id", "" + item.getId());
                mContext.startActivity(intent);
                // The analytics event is recipe_clicked, with a single type parameter set to
                // collection_sort.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "collection_sort");
                MobclickAgent.onEvent(mContext, "recipe_clicked", map);
            }
        });

        // Visibility is set on every bind because rows are reused; only edit mode shows the
        // button.
        tvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is hidden, but a gone view receives no
        // taps.
        tvDelete.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The check lets the adapter work before a listener is set or after it has been
                // cleared.
                if (deleteClickListener != null){
                    deleteClickListener.onDelete(item);
                }
            }
        });
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Receives the recipe bound to the row whose delete button was tapped; the adapter itself does
     * not remove the item from its data.
     */
    public interface DeleteClickListener{
        void onDelete(SpecialRecipePo item);
    }
}
