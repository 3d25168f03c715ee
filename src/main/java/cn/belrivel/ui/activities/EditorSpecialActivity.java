/*
 * Edits a recipe album: its name, description, tags and the recipes it contains, and can save or
 * delete it. initData reads the album id from the intent, sets up the recipe adapter and the tag
 * layout, and requests the album details. When they arrive, showRecipeAlbumData fills the header,
 * tagList and the recipe list, and it stores details, which saveAlbum, deleteAlbum and
 * deleteRecipe require. Removing a recipe changes only the local list. saveAlbum sends the
 * remaining recipe ids with the name, description and comma-joined tags, and on success returns
 * RESULT_OK. Deleting the album returns RESULT_OK with a "delete" extra.
 */
package cn.belrivel.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseResponseBean;
import cn.belrivel.model.SpecialDetails;
import cn.belrivel.model.SpecialDetailsBean;
import cn.belrivel.model.SpecialRecipePo;
import cn.belrivel.ui.adapter.RecipeAlbumEditorAdapter;
import cn.belrivel.widget.Tag.FlowLayout;
import cn.belrivel.widget.Tag.TagAdapter;
import cn.belrivel.widget.Tag.TagFlowLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * activity 编辑专辑
 */

public class EditorSpecialActivity extends NewBaseActivity implements View.OnClickListener, RecipeAlbumEditorAdapter.DeleteClickListener {
    /**
     * Read from the "ALBUM_ID" intent extra and sent as "id" when the details are requested.
     */
    private String albumId;
    /**
     * Header label that shows the recipe count; refreshRecipeNum updates it.
     */
    private TextView tvRecipeNum;

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);

        // The header is inflated without a parent and is added to the adapter only in
        // showRecipeAlbumData, so the name, description and tag fields appear only after the
        // details request succeeds.
        headerView = View.inflate(this, R.layout.editor_special_head, null);
        etAlbumName = headerView.findViewById(R.id.etAlbumName);
        etAlbumDes = headerView.findViewById(R.id.etAlbumDes);
        tvRecipeNum = headerView.findViewById(R.id.tvRecipeNum);
        etTags = headerView.findViewById(R.id.etTags);
        tagFlowLayout = headerView.findViewById(R.id.tagFlowLayout);
        btnAdd = headerView.findViewById(R.id.btnAdd);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvDelete).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        // btnAdd is assigned in initView, so initView must run before this line or it fails with a
        // NullPointerException.
        btnAdd.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.editor_special_activity;
    }

    @Override
    protected void initData() {
        albumId = getIntent().getStringExtra("ALBUM_ID");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recipeAlbumDetailAdapter = new RecipeAlbumEditorAdapter(true);
        // Delete taps on recipe rows come back through onDelete, which asks for confirmation
        // before removing the recipe.
        recipeAlbumDetailAdapter.setDeleteClickListener(this);
        recyclerView.setAdapter(recipeAlbumDetailAdapter);

        // tagAdapter is initialised with its field, so it already exists here. It wraps tagList,
        // so later changes to tagList show up after notifyDataChanged.
        tagFlowLayout.setAdapter(tagAdapter);

        getRecipeAlbumData();
    }

    private RecipeAlbumEditorAdapter recipeAlbumDetailAdapter;
    private View headerView;
    private EditText etAlbumName;
    private EditText etAlbumDes;
    private EditText etTags;
    private TagFlowLayout tagFlowLayout;

    private Button btnAdd;
    /**
     * The one list of tags: tagAdapter shows it, the server's tags fill it, addTag extends it, a
     * long press shortens it, and saveAlbum joins it.
     */
    private List<String> tagList = new ArrayList<>();
    private TagAdapter tagAdapter = new TagAdapter(tagList) {
        @Override
        public View getView(FlowLayout parent, final int position, Object o) {
            TextView tvTag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_search_history, parent, false);
            tvTag.setText(tagList.get(position));
            tvTag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is captured when the view is built. notifyDataChanged rebuilds
                    // every tag view, so positions stay current: long-pressing "b" in [a, b, c]
                    // removes index 1, and the new views for [a, c] get positions 0 and 1.
                    tagList.remove(position);
                    notifyDataChanged();

                    // Returning true consumes the long press, so no click handling follows it.
                    return true;
                }
            });

            return tvTag;
        }
    };

    @Override
    public void onClick(View v) {
        // Ids without a matching case are ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnAdd:
                addTag();
                break;
            case R.id.tvDelete:
                deleteAlbum();
                break;
            case R.id.tvSave:
                saveAlbum();
                break;
        }
    }

    @Override
    public void onDelete(SpecialRecipePo item) {
        deleteRecipe(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session and page timing; onPause ends both.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    //添加标签
    private void addTag() {
        // The input is trimmed before it is checked, so " ab " is accepted as "ab" while "a" is
        // rejected for being shorter than two characters.
        String inputText = etTags.getText().toString().trim();
        if (inputText.length() < 2) {
            showToast("标签最少需要两个字");
            return;
        }

        // Tags are joined with commas when saving and split on commas when loading, so a tag with
        // a comma would come back as two tags.
        if (inputText.contains(",")) {
            showToast("标签不能包含逗号");
            return;
        }

        // The duplicate check uses String equality, so it is exact and case-sensitive.
        if (tagList.contains(inputText)) {
            showToast("已包含该标签");
            return;
        }

        // The field is cleared only after every check passes, so rejected input stays in place for
        // correction.
        etTags.setText("");
        tagList.add(inputText);
        tagAdapter.notifyDataChanged();
    }

    //获取专辑数据
    private void getRecipeAlbumData() {
        showLoading();

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", albumId);
        ApiUtil.post(this, "http://api.kitchen.example/public/getCollectionSortDetailById.shtml", requestParams, new ApiCallBack<SpecialDetails>(SpecialDetails.class) {
            @Override
            public void onSuccess(SpecialDetails callBackData) {
                dismissLoading();
                // A response without details is treated as an error and its message is shown.
                // details stays null, so save and delete then refuse with a toast.
                if (callBackData.getDetails() == null)
                    showToast(callBackData.getMessage());
                else
                    showRecipeAlbumData(callBackData.getDetails());
            }

            @Override
            public void onFailed() {
                dismissLoading();

                showToast("获取数据失败");
            }
        });
    }

    //加载专辑数据
    private SpecialDetailsBean details;
    /**
     * Stores the loaded details for the save and delete actions, then attaches the header and
     * fills the list, text fields and tags.
     */
    private void showRecipeAlbumData(SpecialDetailsBean details) {
        this.details = details;

        recipeAlbumDetailAdapter.addHeaderView(headerView);
        recipeAlbumDetailAdapter.setNewData(details.getRecipeList());

        etAlbumName.setText(details.getName());
        etAlbumDes.setText(details.getDescription());

        etTags = headerView.findViewById(R.id.etTags);
        tagFlowLayout = headerView.findViewById(R.id.tagFlowLayout);

        btnAdd = headerView.findViewById(R.id.btnAdd);

        // A comma-separated value is split, so "a,b" gives [a, b]. A value without a comma is
        // added whole, so "a" gives [a]. A null or empty value adds nothing.
        String tags = details.getTags();
        try {
            if (tags != null && tags.contains(",")){
                tagList.addAll(Arrays.asList(tags.split(",")));
            }else if (!TextUtils.isEmpty(tags)){
                tagList.add(details.getTags());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshRecipeNum();
        tagAdapter.notifyDataChanged();
    }

    private void refreshRecipeNum() {
        // Counts from the adapter's data and falls back to 0 when that is null; with three recipes
        // the label reads "- 专辑菜谱(3) -".
        int recipeNum = 0;
        List<SpecialRecipePo> data = recipeAlbumDetailAdapter.getData();
        if (data != null) recipeNum = data.size();
        tvRecipeNum.setText("- 专辑菜谱(" + recipeNum + ") -");
    }

    private RecyclerView recyclerView;

    //保存专辑
    private void saveAlbum() {
        // details is null until the load succeeds.
        if (details == null) {
            showToast("没有专辑数据");
            return;
        }

        String albumName = etAlbumName.getText().toString().trim();
        // After trimming, the name needs at least 2 characters and the description at least 10.
        if (albumName.length() < 2) {
            showToast("名称长度不少于2个字");
            return;
        }

        String albumDes = etAlbumDes.getText().toString().trim();
        if (albumDes.length() < 10) {
            showToast("简介不能少于10个字");
            return;
        }

        // Joins the tags with commas and no trailing comma, so [a, b, c] becomes "a,b,c" and an
        // empty list becomes "".
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            String tag = tagList.get(i);
            tags.append(tag);
            if (i != tagList.size() - 1) tags.append(",");
        }

        StringBuilder recipeIds = new StringBuilder();
        // The ids come from details' recipe list, the same list deleteRecipe edits, so recipes
        // removed in this screen are left out. Null items are skipped; recipes with ids 5 and 8
        // give "5,8".
        List<SpecialRecipePo> recipeList = details.getRecipeList();
        if (recipeList != null)
            for (int j = 0; j < recipeList.size(); j++) {
                SpecialRecipePo item = recipeList.get(j);
                if (item != null) {
                    recipeIds.append(item.getId());
                    if (j != recipeList.size() - 1) recipeIds.append(",");
                }
            }

        RequestParams requestParams = new RequestParams();
        requestParams.put("name", albumName);
        requestParams.put("id", details.getId());
        requestParams.put("description", albumDes);
        requestParams.put("tags", tags.toString());
        requestParams.put("ids", recipeIds.toString());

        ApiUtil.post(this, "http://api.kitchen.example/app/updateCollectionSort.shtml", requestParams, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                // A state of "1" means success; in any other case the server's message is shown
                // and the screen stays open.
                if ("1".equals(bean.getState())) {
                    showToast("编辑成功");
                    // The caller gets RESULT_OK with no extras, which sets an edit apart from a
                    // deletion.
                    setResult(RESULT_OK, new Intent());
                    EditorSpecialActivity.this.finish();
                } else
                    showToast(bean.getMessage());
            }

            @Override
            public void onFailed() {
                showToast("编辑失败");
            }
        });
    }

    //删除专辑
    private void deleteAlbum() {
        if (details == null) {
            showToast("没有专辑数据");
            return;
        }

        // The album is deleted only after the user confirms in the dialog.
        showDeleteDialog("确定删除该专辑吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditorSpecialActivity.this.deleteAlbumData();
            }
        });
    }

    private void deleteAlbumData() {
        RequestParams requestParams = new RequestParams();
        // The delete request takes the album id under "sortid", whereas the update request uses
        // "id".
        requestParams.put("sortid", details.getId());

        showLoading(true, false);

        ApiUtil.post(this, "http://api.kitchen.example/app/deleteCollectionSort.shtml", requestParams, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                dismissLoading();
                // The server message is shown for every outcome. Only state "1" finishes with a
                // "delete" extra of true, so the caller can tell a deletion from an edit.
                showToast(bean.getMessage());
                if ("1".equals(bean.getState())) {
                    Intent intent = new Intent();
                    intent.putExtra("delete", true);
                    setResult(RESULT_OK, intent);
                    EditorSpecialActivity.this.finish();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();

                showToast("删除专辑失败");
            }
        });
    }

    private void deleteRecipe(final SpecialRecipePo item) {
        // Does nothing if the item is null or no album data has loaded.
        if (item == null || details == null || details.getRecipeList() == null) return;

        showDeleteDialog("确定删除该菜谱吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<SpecialRecipePo> recipeList = details.getRecipeList();
                // The removal is local only: the server still has the recipe until saveAlbum sends
                // the shorter id list.
                recipeList.remove(item);
                recipeAlbumDetailAdapter.setNewData(recipeList);

                refreshRecipeNum();
            }
        });
    }

    /**
     * The negative button has no listener and only dismisses the dialog; okListener runs only on
     * confirm.
     */
    protected void showDeleteDialog(String content, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setTitle("提示");
        builder.setPositiveButton("确认",okListener);
        builder.setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
