/*
 * Shows the cooking materials handed to the fragment as a vertical list, each row with a name, a
 * dosage and a dotted separator. newInstance stores a serializable copy of the list in the
 * arguments, and initView reads it back and builds the adapter. A null list becomes an empty one,
 * so the adapter never gets null. View binding is set up in initView and released in
 * onDestroyView.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 一步步做菜的所需辅料
 */
public class CookingMaterialsFragment extends BaseFragment {

    /**
     * The argument key that newInstance and initView share.
     */
    private static final String EXTRA_MATERIALS_LIST = "extra_materials_list";
    @BindView(R.id.mRvMaterial)
    RecyclerView mRvMaterial;

    private Unbinder unbinder;

    private BaseQuickAdapter<MaterialPo, BaseViewHolder> mAdapter;
    private List<MaterialPo> mMaterialPoLists;
    @Override
    protected int contentView() {
        return R.layout.frg_cooking_materials;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        // This is null when newInstance got a null list, because the key is then never written.
        mMaterialPoLists = (List<MaterialPo>) getArguments().getSerializable(EXTRA_MATERIALS_LIST);
        initMaterialRecyclerView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void initMaterialRecyclerView() {
        if (mMaterialPoLists == null) {
            mMaterialPoLists = new ArrayList<>();
        }

        mRvMaterial.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new BaseQuickAdapter<MaterialPo, BaseViewHolder>(R.layout.item_recipe_detail_need_foods, mMaterialPoLists) {
            @Override
            protected void convert(BaseViewHolder helper, MaterialPo item) {
                helper.setText(R.id.tvMaterial, item.getName())
                        .setText(R.id.tvAmount, item.getDosage());

                ImageView ivDottedLine = helper.getView(R.id.ivDottedLine);
                ImageUtil.displayImageNoDiskCache(mContext, R.drawable.recipe_detail_dot_line, ivDottedLine);
                // The separator is hidden on the last data row. With no headers and four rows, row
                // 3 equals 4 - 0 - 1, so it has no line.
                ivDottedLine.setVisibility(helper.getAdapterPosition() == getItemCount() - getHeaderLayoutCount() - 1 ? View.GONE : View.VISIBLE);
            }
        };
        mRvMaterial.setAdapter(mAdapter);
    }


    public static CookingMaterialsFragment newInstance(List<MaterialPo> materialsList) {
        CookingMaterialsFragment fragment = new CookingMaterialsFragment();
        Bundle bundle = new Bundle();
        if (materialsList != null) {
            // Copied into an ArrayList so a serializable list is stored, whatever List
            // implementation the caller passes.
            bundle.putSerializable(EXTRA_MATERIALS_LIST, new ArrayList<>(materialsList));
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset prevent a second unbind if the view is destroyed again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
