/*
 * Fills six QuestionActivity fields from the views under a root: an image grid, the question text
 * box, a reward grid, another grid, a description label and a commit button. No click listeners
 * are attached, so unbind only nulls the fields, and a second unbind throws.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.NoScrollGridView;

public class QuestionActivity_ViewBinding implements Unbinder {
    private QuestionActivity target;

    public QuestionActivity_ViewBinding(QuestionActivity target) {
        // The one-argument form searches from the window's decor view, so the activity's content
        // must be set beforehand.
        this(target, target.getWindow().getDecorView());
    }

    public QuestionActivity_ViewBinding(QuestionActivity target, View source) {
        this.target = target;

        // Any missing id or mismatched class throws during construction, naming the field in the
        // message.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_publish_img, "field 'mGridView'", NoScrollGridView.class);
        target.etPublish = Utils.findRequiredViewAsType(source, R.id.et_publish_content, "field 'etPublish'", EditText.class);
        target.gvReward = Utils.findRequiredViewAsType(source, R.id.gv_reward, "field 'gvReward'", NoScrollGridView.class);
        target.gvOther = Utils.findRequiredViewAsType(source, R.id.question_other_gridview, "field 'gvOther'", NoScrollGridView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.commitBt = Utils.findRequiredViewAsType(source,R.id.question_commit_bt, "field 'commitBt'", Button.class);
    }

    @Override
    public void unbind() {
        QuestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mGridView = null;
        target.etPublish = null;
        target.gvReward = null;
        target.gvOther = null;
        target.tvDescription = null;
        target.commitBt = null;
    }
}
