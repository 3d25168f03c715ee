/*
 * Binds the twelve views of AnswerActivity's layout into its fields and clears them again,
 * following Butterknife's Unbinder contract. The constructors look up each id under a root view
 * and cast it to the field's type. unbind() then nulls every field once, so the activity holds no
 * views after teardown.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.view.CircleImageView;

public class AnswerActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled. It is null once unbind() has run, which is how a
     * second unbind() is detected.
     */
    private AnswerActivity target;

    public AnswerActivity_ViewBinding(AnswerActivity target) {
        // Uses the window's decor view as the root, so the whole window is searched and the
        // activity's content must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AnswerActivity_ViewBinding(AnswerActivity target, View view) {
        this.target = target;

        // Each lookup throws an exception carrying the quoted field description if the id is
        // missing under the root or the view is not of the given class. A layout change that drops
        // or retypes one of these views therefore fails here, at bind time.
        target.circleIvQuestionItemAvatar = Utils.findRequiredViewAsType(view, R.id.circle_iv_question_item_avatar, "field 'circleIvQuestionItemAvatar'", CircleImageView.class);
        target.typeImage = Utils.findRequiredViewAsType(view, R.id.type_image, "field 'typeImage'", ImageView.class);
        target.rlTalkItemAvatar = Utils.findRequiredViewAsType(view, R.id.rl_talk_item_avatar, "field 'rlTalkItemAvatar'", RelativeLayout.class);
        target.tvQuestionItemNickname = Utils.findRequiredViewAsType(view, R.id.tv_question_item_nickname, "field 'tvQuestionItemNickname'", TextView.class);
        target.ivTalkUpToTop = Utils.findRequiredViewAsType(view, R.id.iv_talk_up_to_top, "field 'ivTalkUpToTop'", ImageView.class);
        target.tvRecipeFollow = Utils.findRequiredViewAsType(view, R.id.tv_recipe_follow, "field 'tvRecipeFollow'", TextView.class);
        target.rlQuestionItemPublisher = Utils.findRequiredViewAsType(view, R.id.rl_question_item_publisher, "field 'rlQuestionItemPublisher'", RelativeLayout.class);
        target.tvQuestionItemContent = Utils.findRequiredViewAsType(view, R.id.tv_question_item_content, "field 'tvQuestionItemContent'", TextView.class);
        target.ivAnswerHead = Utils.findRequiredViewAsType(view, R.id.iv_answer_head, "field 'ivAnswerHead'", CircleImageView.class);
        target.tvAnswerNickname = Utils.findRequiredViewAsType(view, R.id.tv_answer_nickname, "field 'tvAnswerNickname'", TextView.class);
        // Field names need not match ids: etPublish reads et_publish_content and mGridView reads
        // gv_publish_img.
        target.etPublish = Utils.findRequiredViewAsType(view, R.id.et_publish_content, "field 'etPublish'", EditText.class);
        target.mGridView = Utils.findRequiredViewAsType(view, R.id.gv_publish_img, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        AnswerActivity target = this.target;
        // Because target is cleared before the fields are nulled, a repeated call throws instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleIvQuestionItemAvatar = null;
        target.typeImage = null;
        target.rlTalkItemAvatar = null;
        target.tvQuestionItemNickname = null;
        target.ivTalkUpToTop = null;
        target.tvRecipeFollow = null;
        target.rlQuestionItemPublisher = null;
        target.tvQuestionItemContent = null;
        target.ivAnswerHead = null;
        target.tvAnswerNickname = null;
        target.etPublish = null;
        target.mGridView = null;
    }
}
