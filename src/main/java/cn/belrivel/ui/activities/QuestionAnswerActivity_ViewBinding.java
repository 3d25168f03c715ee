/*
 * Binds QuestionAnswerActivity's tab strip and pager fields and attaches debounced click listeners
 * that call onFinish for ivBack and onQuestion for tvQuestion. The two clicked views are stored
 * only here so unbind can detach them. unbind also nulls both fields and throws if called a second
 * time.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

import com.flyco.tablayout.SlidingTabLayout;

public class QuestionAnswerActivity_ViewBinding implements Unbinder {
    private QuestionAnswerActivity target;

    private View ivBackView;
    private View tvQuestionView;

    public QuestionAnswerActivity_ViewBinding(QuestionAnswerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuestionAnswerActivity_ViewBinding(final QuestionAnswerActivity target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view is of another class, so
        // initViewPager can rely on non-null views.
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        // The debounced listener ignores taps that arrive before it re-enables itself on the main
        // thread, so a double tap finishes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvQuestion, "method 'onQuestion'");
        tvQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuestion();
            }
        });
    }

    @Override
    public void unbind() {
        QuestionAnswerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSlidingTabLayout = null;
        target.mViewPager = null;

        // Removing the listeners drops the references they hold to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvQuestionView.setOnClickListener(null);
        tvQuestionView = null;
    }
}
