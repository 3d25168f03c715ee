/*
 * Shows a course's difficulty and profile as two stacked text lines built in code. showDetail
 * fills both lines, putting a placeholder in place of an empty difficulty and hiding the profile
 * line when it has no text.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.bean.OnlineTeachIntroBean;

/**
 * The description of a course: its difficulty and its introduction.
 */
public class OnlineTeachDescriptionView extends LinearLayout {

    private final TextView mTvDifficulty;
    private final TextView mTvProfile;

    public OnlineTeachDescriptionView(Context context) {
        this(context, null);
    }

    public OnlineTeachDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTvDifficulty = newText(15, "#292929");
        mTvProfile = newText(14, "#666666");
    }

    /**
     * Creates a styled line, adds it to this layout and returns it, so the order of calls in the
     * constructor fixes the order on screen. The top padding is 8dp in pixels, truncated: 16px at
     * density 2.0.
     */
    private TextView newText(int sp, String color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, 0);
        addView(view);
        return view;
    }

    public void showDetail(String difficulty, OnlineTeachIntroBean.OnlineTeachIntroPro.DetailsBean details) {
        mTvDifficulty.setText("难度：" + (TextUtils.isEmpty(difficulty) ? "--" : difficulty));
        // A null details bean and a missing profile both end as null, so the profile line is
        // hidden rather than left blank.
        String profile = details == null ? null : details.getProfile();
        mTvProfile.setText(profile);
        mTvProfile.setVisibility(TextUtils.isEmpty(profile) ? GONE : VISIBLE);
    }
}
