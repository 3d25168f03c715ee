/*
 * Stacks a circular avatar image filling the view with a 14dp star badge in the bottom-end corner,
 * and acts as its own click listener. setUserInfo stores the user id and passes image loading and
 * the star image to ImageUtil. A click then starts the home page activity by class name, with the
 * id as an extra. Until an id is set, or after an empty one is set, clicks do nothing.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.belrivel.util.ImageUtil;
import cn.belrivel.view.CircleImageView;

/**
 * A user's round avatar with the star badge of the user's level; a click opens the user's home page.
 */
public class UserAvatarView extends FrameLayout implements View.OnClickListener {

    /** The user's home page, cn.belrivel.ui.activities.MeHomePageActivity, and its user id extra. */
    private static final String HOME_PAGE = "cn.belrivel.ui.activities.MeHomePageActivity";
    private static final String EXTRA_USER_ID = "id";

    private final CircleImageView mAvatar;
    private final ImageView mStar;
    private String mUserId;

    public UserAvatarView(Context context) {
        this(context, (AttributeSet) null);
    }

    /** An avatar of the given size in pixels. */
    public UserAvatarView(Context context, int size) {
        this(context, (AttributeSet) null);
        // Only fills in the layout params. A parent that adds this view with its own params
        // replaces them.
        setLayoutParams(new LayoutParams(size, size));
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAvatar = new CircleImageView(context);
        addView(mAvatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStar = new ImageView(context);
        mStar.setVisibility(GONE);
        int starSize = (int) (14 * getResources().getDisplayMetrics().density);
        addView(mStar, new LayoutParams(starSize, starSize, Gravity.END | Gravity.BOTTOM));
        setOnClickListener(this);
    }

    public void setUserInfo(String userId, String imageId, int star) {
        setUserId(userId);
        setAvatar(imageId);
        setUserStar(star);
    }

    public void setAvatar(String imageId) {
        // A null id becomes an empty string before the call, and the fixed suffix is passed
        // alongside it.
        ImageUtil.setWidgetNetImage(getContext(), TextUtils.isEmpty(imageId) ? "" : imageId, ".jpg!s1", mAvatar);
    }

    public void setUserStar(int star) {
        ImageUtil.setStar(mStar, star);
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }
        // The activity is named by a string, not a class reference, so a wrong name is caught only
        // when startActivity runs.
        Intent intent = new Intent().setClassName(getContext(), HOME_PAGE);
        intent.putExtra(EXTRA_USER_ID, mUserId);
        getContext().startActivity(intent);
    }
}
