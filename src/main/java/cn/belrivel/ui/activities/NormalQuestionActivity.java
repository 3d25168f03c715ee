/*
 * Shows a list of frequently asked questions in which each question row opens and closes to reveal
 * its answer. `initView` sets up a RecyclerView with a multi-type expandable adapter over an
 * initially empty list. `initData` requests the FAQ data and turns each entry into a numbered
 * level-0 question that holds exactly one answer child. It then hands the rows to the adapter.
 * Tapping a question asks the adapter to expand or collapse that row and swaps its arrow icon to
 * match.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.FAQBean;
import cn.belrivel.widget.TitleBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Desc:常见问题
 */
public class NormalQuestionActivity extends NewBaseActivity {
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mRecyclerExpand)
    RecyclerView mRecyclerExpand;

    private Unbinder unbinder;

    private NormalQuestionAdapter mAdapter;
    private List<MultiItemEntity> mList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_normal_question;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle(getResources().getString(R.string.normal_question));
        mRecyclerExpand.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerExpand.getItemAnimator();
        // The cast holds because the RecyclerView's default animator is a SimpleItemAnimator.
        // Turning off change animations lets rows updated through change notifications redraw
        // without the cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        mList = new ArrayList<>();
        // The adapter starts with this empty list; `setNewData` in the response handler replaces
        // it with the built rows.
        mAdapter = new NormalQuestionAdapter(mList);
        // This both attaches the adapter to the RecyclerView and gives the adapter a reference to
        // it.
        mAdapter.bindToRecyclerView(mRecyclerExpand);
    }

    @Override
    protected void initData() {
        ApiUtil.get(this, "http://api.recipes.example/pub/faq", null, new ApiCallBack<FAQBean>(FAQBean.class) {
            @Override
            public void onSuccess(FAQBean bean) {
                // Here the server signals success with state "0"; any other state is sent to the
                // callback's `onFailed()` and the list stays empty.
                if (!"0".equals(bean.getState())) {
                    onFailed();
                    return;
                }
                List<FAQBean.Data> questionList = bean.getQuestionList();
                List<MultiItemEntity> result = new ArrayList<>();
                int index = 1;
                for (FAQBean.Data data : questionList) {
                    //有些问题会有换行 用于屏蔽换行
                    String questionTitle = String.format("%d.%s", index, data.getQuestion()).replace("\n", "");
                    ExpandedQuestion question = new ExpandedQuestion(questionTitle);
                    String answer = data.getAnswer();
                    // Every question gets a single answer child, so expanding a question inserts
                    // exactly one row below it.
                    List<ExpandedAnswer> answers = Collections.singletonList(new ExpandedAnswer(answer));
                    question.setSubItems(answers);
                    result.add(question);
                    index++;
                }
                mAdapter.setNewData(result);
                mAdapter.expandAll(0, true);
            }
        });
    }

    @Override
    protected void initListener() {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Child row of a question: it carries the answer text and reports `TYPE_ANSWER`, so it is
     * drawn with the answer layout.
     */
    private class ExpandedAnswer implements MultiItemEntity {
        private String answer;

        public ExpandedAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        @Override
        public int getItemType() {
            return NormalQuestionAdapter.TYPE_ANSWER;
        }
    }

    /**
     * Top-level expandable row: level 0 marks it as a root. Its sub-items are the answers inserted
     * on expand, and `isExpanded` drives the arrow icon.
     */
    private class ExpandedQuestion extends AbstractExpandableItem<ExpandedAnswer> implements MultiItemEntity {
        private String question;

        public ExpandedQuestion(String question) {
            this.question = question;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return NormalQuestionAdapter.TYPE_QUESTION;
        }
    }

    /**
     * Maps each row type to its layout. Both layouts are expected to contain `tvTitle`, since
     * `convert` writes text into that id for either type.
     */
    private static class NormalQuestionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        static final int TYPE_QUESTION = 1;
        static final int TYPE_ANSWER = 2;

        public NormalQuestionAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_QUESTION, R.layout.item_normal_faq_question);
            addItemType(TYPE_ANSWER, R.layout.item_normal_faq_answer);
        }

        @Override
        protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
            // Rows are cast according to their type: in this screen, `TYPE_QUESTION` rows are
            // `ExpandedQuestion` and all others are `ExpandedAnswer`.
            if (item.getItemType() == TYPE_QUESTION) {
                final ExpandedQuestion question = (ExpandedQuestion) item;
                helper.setText(R.id.tvTitle, question.getQuestion());
                // Rows are recycled, so the icon is reset on every bind from the question's
                // current expanded state.
                helper.setImageResource(R.id.imgExpand, question.isExpanded()
                        ? R.drawable.list_up_button : R.drawable.list_down_button);
                // The listener is set again on each bind so that it captures the question
                // currently bound to this holder.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing rows above shifts this row's position.
                        int adapterPosition = helper.getAdapterPosition();
                        ImageView expandImage = helper.getView(R.id.imgExpand);
                        if (question.isExpanded()) {
                            // Collapsing removes the answer row below; expanding inserts it. The
                            // icon is changed directly so it updates at once.
                            collapse(adapterPosition);
                            expandImage.setImageResource(R.drawable.list_down_button);
                        } else {
                            expand(adapterPosition);
                            expandImage.setImageResource(R.drawable.list_up_button);
                        }
                    }
                });
            } else {
                ExpandedAnswer answer = (ExpandedAnswer) item;
                helper.setText(R.id.tvTitle, answer.getAnswer());
            }
        }
    }
}
