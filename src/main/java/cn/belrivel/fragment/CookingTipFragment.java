/*
 * Shows a recipe's tips as one block of text. newInstance stores a copy of the tip list in the
 * arguments, initView reads it back and binds the text view, and initData joins the usable tip
 * details. When the list is missing or empty, initData shows a "no tips" string instead.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.TipsPo;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨房模式——小贴士
 */

public class CookingTipFragment extends BaseFragment {

    public static final String EXTRA_TIP_LIST = "extra_tip_list";

    @BindView(R.id.mTvContent)
    TextView mTvContent;

    private Unbinder unbinder;

    private List<TipsPo> mTipsPoLists;

    @Override
    protected int contentView() {
        return R.layout.frg_cooking_tip;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When built through newInstance the bundle always exists, but the list key is absent if
        // null was passed, so this can yield null.
        mTipsPoLists = (List<TipsPo>) getArguments().getSerializable(EXTRA_TIP_LIST);
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        StringBuilder tips = new StringBuilder();
        // Tips that are null or have empty details are skipped, and the rest are joined with no
        // separator: "A" and "B" give "AB". If every tip is skipped, the text is empty rather than
        // the no-tips message.
        if (mTipsPoLists != null && mTipsPoLists.size() > 0) {
            for (int i = 0; i < mTipsPoLists.size(); i++) {
                TipsPo TipsPo = mTipsPoLists.get(i);
                if (TipsPo == null || TextUtils.isEmpty(TipsPo.getDetails())) {
                    continue;
                }
                tips.append(TipsPo.getDetails());

            }
            mTvContent.setText(tips.toString());
        } else {
            mTvContent.setText(getString(R.string.toast_recipe_has_not_tip));
        }
    }

    public static BaseFragment newInstance(List<TipsPo> step) {
        CookingTipFragment fragment = new CookingTipFragment();
        Bundle bundle = new Bundle();
        // A null list leaves the key out, and the fragment then shows the no-tips message.
        if (step != null) {
            bundle.putSerializable(EXTRA_TIP_LIST, new ArrayList<>(step));
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
