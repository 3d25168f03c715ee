/*
 * Shows the signed-in user's header on the mine page and sends taps on it to other screens. The
 * constructors inflate one layout and keep references to its views. setUserData then fills those
 * views from a MinePageBean.MinePagePro. onClick sends each tappable view to a helper that opens a
 * screen, most of them only after BelrivelUserManager.checkLogin returns true. The two halves
 * share the fan count: setUserData writes it into tvFans, and getFansCount parses that text back
 * when the fans list opens.
 */
package cn.belrivel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.MinePageBean;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.ui.activities.CookingSpecialityActivity;
import cn.belrivel.ui.activities.BelrivelMallActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.VipActivity;
import cn.belrivel.ui.weibo.FansList;
import cn.belrivel.ui.weibo.FollowList;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.UrlTool;
import cn.belrivel.util.yumifun.TrackHelper;

/**
 * Description: 我的页面 标题栏 数据
 */
public class HomeMineDataTitleBar extends FrameLayout implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvUserName, tvLevel, tvExpertise,tvAttention,tvFans,tvSign;
    private ImageView ivGender, ivMember,ivSign;

    public HomeMineDataTitleBar(Context context) {
        this(context, null);
    }

    public HomeMineDataTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMineDataTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated with a null root, so its root's layout_ attributes are not
        // applied. addView below attaches it as the only child, and every findViewById here
        // searches that inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_mine_title_bar, null);
        ivAvatar = view.findViewById(R.id.ivAvatar);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvLevel = view.findViewById(R.id.tvLevel);
        tvExpertise = view.findViewById(R.id.tvExpertise);
        tvAttention = view.findViewById(R.id.tvAttention);
        tvFans = view.findViewById(R.id.tvFans);
        tvSign = view.findViewById(R.id.tvSign);
        ivGender = view.findViewById(R.id.ivGender);
        ivMember = view.findViewById(R.id.ivMember);
        ivSign = view.findViewById(R.id.ivSign);

        // All eight tappable views share this class as listener, and onClick tells them apart by
        // id. A new tappable view needs a listener here and a case in onClick.
        ivAvatar.setOnClickListener(this);
        ivMember.setOnClickListener(this);
        tvExpertise.setOnClickListener(this);
        tvLevel.setOnClickListener(this);
        view.findViewById(R.id.llSign).setOnClickListener(this);
        view.findViewById(R.id.llFans).setOnClickListener(this);
        view.findViewById(R.id.llAttention).setOnClickListener(this);
        view.findViewById(R.id.rlMineHeader).setOnClickListener(this);
        addView(view);
    }

    public void setUserData(MinePageBean.MinePagePro data) {
        // A null bean returns at once and leaves the views showing whatever they showed before.
        if (null == data) {
            return;
        }
        // Only a sex of "1" picks the boy icon; any other value, including null, shows the girl
        // icon.
        ImageUtil.displayImageNoDiskCache(getContext(), "1".equals(data.getSex()) ? R.drawable.me_boy : R.drawable.me_girl, ivGender);
        // Level 0 hides the badge, but its text is still set, so a later level of 3 shows "LV.3"
        // once visible.
        tvLevel.setVisibility(data.getLevel() == 0 ? GONE : VISIBLE);
        tvLevel.setText("LV." + data.getLevel());
        ImageUtil.setWidgetNetImage(getContext(), data.getImageid(), ".jpg!s2", ivAvatar);
        tvUserName.setText(data.getTitle());

        // Empty or null counts show "0". getFansCount later reads the tvFans text back as a
        // number.
        tvFans.setText(TextUtils.isEmpty(data.getFansCount()) ? "0" : data.getFansCount());
        tvAttention.setText(TextUtils.isEmpty(data.getFollowsCount()) ? "0" : data.getFollowsCount());
        ImageUtil.displayImageNoDiskCache(getContext(), data.isMember() ? R.drawable.me_vip_icon_yellow : R.drawable.me_vip_icon_gray, ivMember);
        // An empty result from StringUtil.getSpecialities turns the label into a prompt to add a
        // specialty; otherwise the specialities fill the format string.
        String specialities = StringUtil.getSpecialities(data.getSpecialities());
        tvExpertise.setText(TextUtils.isEmpty(specialities) ?
                StringUtil.getString(R.string.please_add_your_specialty) : StringUtil.format(
                R.string.format_s_specialty, specialities)
        );

        // The signed-in flag sets four things together: the text, the text colour, the background
        // and the ivSign icon. They change as a set.
        tvSign.setText(data.isHasSignin() ? R.string.already_sign_in : R.string.sign_in);
        tvSign.setTextColor(data.isHasSignin() ? 0xFFFFD194 : 0xFF5C360B);
        tvSign.setBackgroundResource(data.isHasSignin() ? R.drawable.shape_00000000 : R.drawable.shape_ffca79_radius8);

        ivSign.setImageResource(data.isHasSignin() ? R.drawable.home_mine_sign : R.drawable.home_mine_not_sign);
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by ClickUtils.isFastDoubleClick are dropped before any navigation. Ids
        // without a case do nothing.
        if (ClickUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.ivAvatar://修改头像
                requestModifyAvatar();
                break;
            case R.id.ivMember://跳转开通vip
                jump2Vip();
                break;
            case R.id.rlMineHeader://跳转到个人中心
                jump2MineUserCenter();
                break;
            case R.id.tvExpertise://跳转到厨艺专长
                jump2CookingSpeciality();
                break;
            case R.id.tvLevel://等级说明
                jump2Level();
                break;
            case R.id.llSign://签到
                jump2Sign();
                break;
            case R.id.llAttention://关注
                jump2Attention();
                break;
            case R.id.llFans://粉丝
                jump2Fans();
                break;
        }
    }

    /**
     * Opens personal settings directly; this is the one helper here with no login check.
     */
    private void requestModifyAvatar() {
        PersonalInformationSettings.start(getContext(), false);
    }

    private void jump2MineUserCenter() {
        if (BelrivelUserManager.getInstance().checkLogin(getContext())) {
            MeHomePageActivity.UserJumpToMeHomeActivity(getContext(), BelrivelUserManager.getInstance().getUserInfo().getId());
        }
    }

    private void jump2Sign() {
        // The tracking event fires on every tap that reaches here, before the login check.
        // Navigation also requires the context to be an Activity.
        TrackHelper.track("my_sign_btn_click");
        if (BelrivelUserManager.getInstance().checkLogin(getContext()) && getContext() instanceof Activity) {
            if (BelrivelUserManager.getInstance().checkLogin(getContext())) {
                BelrivelMallActivity.start(getContext());
            }else {
                LoginManager.startLogin(getContext());
            }
        }
    }

    private void jump2Attention() {
        if (BelrivelUserManager.getInstance().checkLogin(getContext())) {
            FollowList.start(getContext(),BelrivelUserManager.getInstance().getUserInfo().getId());
        }
    }

    private void jump2Fans() {
        if (BelrivelUserManager.getInstance().checkLogin(getContext())) {
            // Passes the user id and the fan count shown on screen, as parsed by getFansCount.
            FansList.start(getContext(),BelrivelUserManager.getInstance().getUserInfo().getId(),getFansCount());
        }
    }

    /**
     * Parses the current tvFans text. Any text that is not a plain integer logs the exception and
     * yields 0.
     */
    private int getFansCount() {
        try {
            return Integer.parseInt(tvFans.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    private void jump2Level() {
        if (BelrivelUserManager.getInstance().checkLogin(getContext())) {
            // Opens the level page as a URL through UrlTool instead of starting an activity
            // directly.
            UrlTool.handleUrl("http://www.recipes.example/page/userlevel",getContext());
        }
    }

    private void jump2Vip() {
        if (BelrivelUserManager.getInstance().checkLogin(getContext())) {
            VipActivity.jumpHere(getContext());
        }
    }

    private void jump2CookingSpeciality() {
        if (BelrivelUserManager.getInstance().checkLogin(getContext())) {
            getContext().startActivity(new Intent(getContext(), CookingSpecialityActivity.class));
        }
    }
}
