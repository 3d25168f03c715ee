/*
 * Header row for a history section: an icon and a label on the left, a stretching spacer, and a
 * delete icon plus clear text pushed to the right end. The icon and label come from styled
 * attributes when present, and from the field defaults otherwise. All child views are built in
 * init during construction. Callers attach one click listener to both clear controls with
 * setClearClickListener and can hide both with setEnableClear.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import cn.belrivel.R;
import cn.belrivel.util.StringUtil;

public class SearchHistoryClearView extends LinearLayout {
    private @DrawableRes
    int icon = R.mipmap.search_tittle_time;
    /**
     * Field initializers run before the constructor body, so init sees these defaults and only
     * overwrites them from attributes.
     */
    private String text = StringUtil.getString(R.string.history_search);
    private TextView textDelete;
    private ImageView ivDelete;

    public SearchHistoryClearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public SearchHistoryClearView(Context context) {
        this(context, null);
    }

    public SearchHistoryClearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SearchHistoryClearView);
            // Indexes 0 and 1 follow the attribute order in R.styleable.SearchHistoryClearView.
            // When the text attribute is absent, getString returns null and the field's
            // default is kept.
            icon = typedArray.getResourceId(0, R.mipmap.search_tittle_time);
            String attrText = typedArray.getString(1);
            if (attrText != null) {
                text = attrText;
            }
            typedArray.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // At density 3.0 the icon is 48 px square, the delete icon is 42 px and the margin is 18
        // px; the casts truncate fractional pixels.
        float density = getContext().getResources().getDisplayMetrics().density;
        int iconWidth = (int) (16f * density);
        int deleteWidth = (int) (14f * density);
        int margin = (int) (6f * density);
        ImageView ivHint = new ImageView(getContext());
        ivHint.setImageResource(icon);
        LayoutParams params = new LayoutParams(iconWidth, iconWidth);
        params.rightMargin = margin;
        ivHint.setLayoutParams(params);

        TextView tvHint = new TextView(getContext());
        tvHint.setText(text);
        tvHint.setTextColor(Color.parseColor("#5C5C5C"));
        tvHint.setTextSize(14);

        View view = new View(getContext());
        LayoutParams viewParams = new LayoutParams(margin, margin);
        // Weight 1 makes this spacer take all leftover horizontal space, which pushes the delete
        // controls to the right edge.
        viewParams.weight = 1;
        view.setLayoutParams(viewParams);

        ivDelete = new ImageView(getContext());
        ivDelete.setImageResource(R.drawable.delete_icon_new);
        LayoutParams deleteParams = new LayoutParams(deleteWidth, deleteWidth);
        deleteParams.rightMargin = margin;
        ivDelete.setLayoutParams(deleteParams);

        textDelete = new TextView(getContext());
        textDelete.setText(getContext().getString(R.string.clear));
        textDelete.setTextColor(0xff999999);
        textDelete.setTextSize(13);

        addView(ivHint);
        addView(tvHint);
        addView(view);
        addView(ivDelete);
        addView(textDelete);
    }

    /**
     * The same listener goes on both the icon and the text, so either one triggers the clear
     * action.
     */
    public void setClearClickListener(OnClickListener listener) {
        ivDelete.setOnClickListener(listener);
        textDelete.setOnClickListener(listener);
    }

    public void setEnableClear(boolean enableClear) {
        // GONE rather than INVISIBLE takes them out of the layout, and the spacer then absorbs
        // their width.
        ivDelete.setVisibility(enableClear ? VISIBLE : GONE);
        textDelete.setVisibility(enableClear ? VISIBLE : GONE);
    }
}
