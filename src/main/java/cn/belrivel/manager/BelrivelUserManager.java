package cn.belrivel.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.callback.SpanClickListener;
import cn.belrivel.model.AtUser;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * The signed-in user: login state from the stored login type, the user object built from the
 * stored values (cached until the login type changes), the Authorization header and the ad flag.
 */
public class BelrivelUserManager {

    private static final BelrivelUserManager INSTANCE = new BelrivelUserManager();
    private static final Pattern AT_PATTERN = Pattern.compile("@[^@\\s:：,，]+");

    private UsersPo userInfo;
    private boolean adSwitch = true;
    private boolean fromSearchCollectionHinted;
    private boolean fromOtherCollectionHinted;

    public static BelrivelUserManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return MyApplication.getInstance();
    }

    /** Called by SharedPreferencesUtil after a new login type is stored: the cached user is rebuilt. */
    public synchronized void setLoginType(int loginTypeCode) {
        userInfo = null;
    }

    public boolean isLogin() {
        return SharedPreferencesUtil.getLoginType(context()) != SharedPreferencesUtil.QUIT;
    }

    /** Null when nobody is logged in. */
    public synchronized UsersPo getUserInfo() {
        if (!isLogin()) {
            userInfo = null;
            return null;
        }
        if (userInfo == null) {
            SharedPreferencesUtil util = new SharedPreferencesUtil();
            UsersPo po = new UsersPo();
            po.setId(util.getUserid(context()));
            po.setTitle(util.getUserTitle(context()));
            po.setUsername(util.getUserName());
            po.setPic(util.getUserPic());
            po.setMember(util.getIsMember(context()));
            userInfo = po;
        }
        return userInfo;
    }

    /** True when logged in; otherwise opens the login screen and returns false. */
    public boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /** As checkLogin(Context), the login screen's result coming back under requestCode. */
    public boolean checkLogin(Activity activity, int requestCode) {
        if (isLogin()) {
            return true;
        }
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        return false;
    }

    /** "SESSION " and the Base64 of the stored session, or "" without one. */
    public String getAuthorization() {
        String session = new SharedPreferencesUtil().getSession();
        if (!isLogin() || TextUtils.isEmpty(session)) {
            return "";
        }
        return "SESSION " + Base64.encodeToString(session.getBytes(), Base64.NO_WRAP);
    }

    public boolean isUserSelf(String userId) {
        UsersPo user = getUserInfo();
        return user != null && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, user.getId());
    }

    public boolean isMySelf(String userId) {
        return isUserSelf(userId);
    }

    /** Ads are shown while the switch is on, except to members. */
    public boolean isNeedLoadAd() {
        UsersPo user = getUserInfo();
        return adSwitch && (user == null || !user.isMember());
    }

    public boolean isAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(boolean adSwitch) {
        this.adSwitch = adSwitch;
    }

    public boolean isFromSearchCollectionHinted() {
        return fromSearchCollectionHinted;
    }

    public void setFromSearchCollectionHinted(boolean hinted) {
        fromSearchCollectionHinted = hinted;
    }

    public boolean isFromOtherCollectionHinted() {
        return fromOtherCollectionHinted;
    }

    public void setFromOtherCollectionHinted(boolean hinted) {
        fromOtherCollectionHinted = hinted;
    }

    /** Each "@name" in the text becomes a span that hands its text to the listener. */
    public CharSequence getAtUserSpannable(String text, final SpanClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = AT_PATTERN.matcher(text);
        while (matcher.find()) {
            final String at = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onSpanClick(widget, at);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Links the "@name" parts of the text view's text to the home pages of the users named. */
    public void addAtUserLinker(final TextView textView, final List<?> atUserList) {
        textView.setText(getAtUserSpannable(textView.getText().toString(), new SpanClickListener() {
            @Override
            public void onSpanClick(View widget, String text) {
                userCheckJump(widget.getContext(), atUserList, text);
            }
        }));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Opens the home page of the user in the list whose name the clicked "@name" text names. */
    public void userCheckJump(Context context, List<?> atUserList, String text) {
        if (atUserList == null || TextUtils.isEmpty(text)) {
            return;
        }
        String name = text.startsWith("@") ? text.substring(1) : text;
        for (Object item : atUserList) {
            if (item instanceof AtUser && TextUtils.equals(name, ((AtUser) item).getNickname())) {
                MeHomePageActivity.start(context, ((AtUser) item).getId());
                return;
            }
        }
    }
}
