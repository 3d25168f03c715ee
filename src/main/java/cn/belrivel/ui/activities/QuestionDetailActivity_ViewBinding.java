/*
 * Binds QuestionDetailActivity's list, its refresh layout and the modify-answer label, and
 * attaches debounced click listeners that call onModifyAnswer and onFinish. unbind nulls the three
 * fields, detaches both listeners and throws if called again.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
    private QuestionDetailActivity target;

    private View tvModifyAnswerView;
    private View ivBackView;

    public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
        // The one-argument form searches from the window's decor view, so the activity's content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
        View view;
        // tv_modify_answer serves as both a field and a click target, so it is found once, cast to
        // TextView for mTvModifyAnswer and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_modify_answer, "field 'mTvModifyAnswer' and method 'onModifyAnswer'");
        target.mTvModifyAnswer = Utils.castView(view, R.id.tv_modify_answer, "field 'mTvModifyAnswer'", TextView.class);
        tvModifyAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyAnswer();
            }
        });
        // ivBack gets no field on the activity; its view is kept here only for unbind.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        QuestionDetailActivity target = this.target;
        // A null target means unbind already ran, and failing here avoids clearing the listeners
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mTvModifyAnswer = null;

        tvModifyAnswerView.setOnClickListener(null);
        tvModifyAnswerView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
