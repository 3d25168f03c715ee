/*
 * Binds one answer row in a question's answer list: the author's avatar and nickname, the answer
 * text, the like count and state, reward and best-answer badges chosen by the answer's result
 * code, an adopt button, and a grid of attached images. Two fields, the question status and
 * whether the viewer asked the question, are set from outside and read on every bind, so set them
 * before rows are bound.
 */
package cn.belrivel.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import cn.belrivel.R;
import cn.belrivel.bean.AnswersBean;
import cn.belrivel.util.CoinUtils;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class QuestionDetailsAdapter extends BaseQuickAdapter<AnswersBean.ListBean, BaseViewHolder> {
    /**
     * Both fields start as 0 and false, so the adopt button stays hidden until
     * setAskByMySelf(true) is called. The setters only store values and do not refresh rows
     * already on screen.
     */
    private int mQuestionStatus;
    private boolean isAskByMySelf;

    public QuestionDetailsAdapter(int layoutResId, List<AnswersBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswersBean.ListBean item) {
        AnswersBean.ListBean.UserBean user = item.getUser();
        UserAvatarView ivAvatar = helper.getView(R.id.mIvAvatar);
        helper.setText(R.id.mTvNickname, user == null ? "" : user.getNickname());
        // Avatar fields are only written when the answer has a user. A missing user blanks the
        // nickname and hides the avatar.
        ivAvatar.setVisibility(user == null ? View.INVISIBLE : View.VISIBLE);
        if (user != null) {
            ivAvatar.setAvatar(user.getImageid());
            ivAvatar.setUserStar(user.getStar());
            ivAvatar.setUserId(user.getId());
        }
        helper.setText(R.id.tv_answer_content, item.getText())
                .setText(R.id.tv_praise, String.valueOf(item.getLikeCount()))
                .setChecked(R.id.tv_praise, item.isHasLiked())
                .addOnClickListener(R.id.mIvAvatar)
                .addOnClickListener(R.id.mTvNickname);
        // The praise view gets both checked and selected from the same like flag, so a state
        // drawable keyed on either state reflects it.
        helper.getView(R.id.tv_praise).setSelected(item.isHasLiked());
        //隐藏奖励金币
        helper.setGone(R.id.tv_award, false)
                .setGone(R.id.tv_best_answer, false)
                .setGone(R.id.tv_adopt_best_answer, false);
        // All three badges are hidden first so a recycled row never keeps badges from its previous
        // answer, and the branches below turn back on only what this answer needs. Only result 0
        // registers the praise click.
        if (item.getResult() == 0) {
            helper.addOnClickListener(R.id.tv_praise);
        } else {
            // Result 1 picks the award format and shows the best-answer badge, and result 2 picks
            // the average-award format. Any other non-zero result leaves format null, so no award
            // line appears.
            String format = null;
            if (item.getResult() == 1) {
                format = mContext.getString(R.string.format_award_coin);
                helper.setGone(R.id.tv_best_answer, true);
            } else if (item.getResult() == 2) {
                format = mContext.getString(R.string.format_average_award_cook_coin);
            }
            // The award line appears only when both a reward type and a format exist. For example,
            // result 1 with a reward type fills the format with CoinUtils.getCoin of the reward
            // after getTwoDecimalsValue.
            if (!TextUtils.isEmpty(item.getRewardtype()) && !TextUtils.isEmpty(format)) {
                format = String.format(format, CoinUtils.getCoin(StringUtil.getTwoDecimalsValue(item.getReward()), item.getRewardtype()));
                helper.setGone(R.id.tv_award, true)
                        .setText(R.id.tv_award, format);
            }
        }

        //提问者本人才能采纳最佳答案
        if (mQuestionStatus != 2 && isAskByMySelf) {
            // The button is shown and made clickable only when the viewer asked the question and
            // the status is not 2; otherwise it stays hidden from the reset above.
            helper.setGone(R.id.tv_adopt_best_answer, true);
            helper.addOnClickListener(R.id.tv_adopt_best_answer);
        }

        GridView noScrollgridview = helper.getView(R.id.gv_question_imgs);
        if (TextUtils.isEmpty(item.getImageids())) {
            noScrollgridview.setVisibility(View.GONE);
        } else {
            noScrollgridview.setClickable(false);
            noScrollgridview.setPressed(false);
            noScrollgridview.setEnabled(false);
            noScrollgridview.setVisibility(View.VISIBLE);
            // Image ids arrive comma-separated. A single id gets one column, and two or more get
            // three columns; for example "a,b" yields two images in a three-column row.
            // QuestionImageAdapter sizes each image to match.
            List<String> imgs = Arrays.asList(item.getImageids().split(","));
            noScrollgridview.setNumColumns(3); // 设置每行列数
            if (imgs.size() == 1) {
                noScrollgridview.setNumColumns(1); // 设置每行列数
            }
            // A new image adapter is built on every bind because each answer has its own image
            // list.
            QuestionImageAdapter adapter = new QuestionImageAdapter(mContext, imgs, R.layout.adapter_question_answer_img_item);
            noScrollgridview.setAdapter(adapter);
        }
    }

    /**
     * Takes effect only for rows bound after the call; no refresh is triggered here.
     */
    public void setQuestionStatus(int mQuestionStatus) {
        this.mQuestionStatus = mQuestionStatus;
    }

    public void setAskByMySelf(boolean askByMySelf) {
        isAskByMySelf = askByMySelf;
    }
}
