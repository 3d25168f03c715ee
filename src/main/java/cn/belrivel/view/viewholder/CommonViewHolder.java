package cn.belrivel.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The row holder of the list adapters that bind rows in a {@code convert} method: the list's
 * {@link cn.belrivel.widget.adapter.CommonViewHolder}, which inflates the row once and keeps
 * itself in the row's tag.
 */
public class CommonViewHolder extends cn.belrivel.widget.adapter.CommonViewHolder {

    private final Context mContext;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mContext = context;
        mPosition = position;
        getConvertView().setTag(this);
    }

    /** The holder of a recycled row, or of a new row inflated from the layout. */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public int getPosition() {
        return mPosition;
    }

    /** Loads the image at the address (or file path) into the ImageView. */
    public CommonViewHolder setImageByUrl(int viewId, String url) {
        Glide.with(mContext).load(url).into((ImageView) getView(viewId));
        return this;
    }
}
