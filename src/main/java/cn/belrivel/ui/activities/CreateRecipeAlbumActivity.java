/*
 * Lets the user enter a name, description and up to ten tags for a new recipe album, posts them to
 * the server, and returns the new album's id to the screen that opened it. Tags are held in
 * tagList, which the anonymous TagAdapter draws into the TagFlowLayout. Adding a tag in addTag and
 * long-pressing a chip both change that list and then call notifyDataChanged so the layout
 * redraws. On save, the tags are joined with commas, which is why addTag refuses any tag that
 * contains a comma. initData relies on tagFlowLayout having been set in initView.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.CreateAlbumBean;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.widget.Tag.FlowLayout;
import cn.belrivel.widget.Tag.TagAdapter;
import cn.belrivel.widget.Tag.TagFlowLayout;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CreateRecipeAlbumActivity extends NewBaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 1102;
    public static final String EXTRA_NEW_ALBUM_ID = "extra_new_album_id";

    /**
     * Given an Activity, it opens this screen for a result under REQUEST_CODE with a slide-up
     * animation. Any other Context cannot receive a result, so the screen starts in a new task and
     * the caller never gets the album id.
     */
    public static void start(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(new Intent(context, CreateRecipeAlbumActivity.class), REQUEST_CODE);
            activity.overridePendingTransition(R.anim.from_bottom_to_top, 0);
        } else {
            context.startActivity(new Intent(context, CreateRecipeAlbumActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private EditText etName;
    private EditText etDescription;
    private EditText etTag;
    private TagFlowLayout tagFlowLayout;
    /**
     * Shared by the adapter and addTag. It holds at most ten entries, each trimmed, non-empty and
     * free of commas.
     */
    private List<String> tagList = new ArrayList<>();
    private TagAdapter tagAdapter = new TagAdapter(tagList) {
        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            final TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_recipe_tag, parent, false);
            tv.setText(tagList.get(position));
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Removes by the index captured when this chip was built, then redraws.
                    tagList.remove(position);
                    notifyDataChanged();
                    return true;
                }
            });
            return tv;
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_recipe_album;
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.etName);
        etDescription = findViewById(R.id.etDescription);
        etTag = findViewById(R.id.etTag);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        ScreenUtil.translucentStatusBar(this);
        // The translucent status bar lets content draw underneath it, so the root gets top padding
        // equal to the status bar height to keep the header visible.
        findViewById(R.id.rlContent).setPadding(0, ScreenUtil.getStatusBarHeightWithTranslucentStatus(this), 0, 0);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvAddTag).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tagFlowLayout.setAdapter(tagAdapter);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.from_top_to_bottom);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtils judges too soon after the previous one, so a double tap on
        // save does not send two create requests.
        if (ClickUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAddTag:
                addTag();
                break;
            case R.id.tvSave:
                createAndSaveRecipeAlbum();
                break;
            default:
                break;
        }
    }

    private void addTag() {
        String tag = etTag.getText().toString().trim();
        // The field is cleared before the checks run, so rejected input is also thrown away. For
        // example, "a,b" shows the comma toast and leaves the field empty.
        etTag.setText("");
        if (TextUtils.isEmpty(tag)) {
            showToast("标签不能为空");
            return;
        }
        if (tag.contains(",")) {
            showToast("标签不能包含逗号");
            return;
        }
        // With ten tags already listed, an eleventh is refused.
        if (tagList.size() >= 10) {
            showToast("标签最多为十个");
            return;
        }
        tagList.add(tag);
        tagAdapter.notifyDataChanged();
    }

    private void createAndSaveRecipeAlbum() {
        String name = etName.getText().toString().trim();
        // Length is counted after trimming. "  a " trims to "a", which has length 1, so it is
        // rejected and the name field is cleared.
        if (name.length() < 2) {
            showToast("名称不能少于两个字");
            etName.setText("");
            return;
        }
        // Joins the tags with commas and no trailing separator, so ["soup","quick"] becomes
        // "soup,quick". An empty list gives an empty tags value.
        StringBuilder builder = new StringBuilder();
        int size = tagList.size();
        for (int i = 0; i < size; i++) {
            builder.append(tagList.get(i));
            if (i < size - 1) {
                builder.append(",");
            }
        }
        String description = etDescription.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("description", description);
        params.put("tags", builder.toString());
        // The loading indicator shows when the request starts and is dismissed on both success and
        // failure.
        ApiUtil.post(this, "http://api.cookbook.example/app/addCollectionSort.shtml", params, new ApiCallBack<CreateAlbumBean>(CreateAlbumBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(CreateAlbumBean data) {
                dismissLoading();
                showToast(data.getMessage());
                // Only state "200" counts as created. Any other state just shows the server's
                // message and keeps the screen open for another try.
                if ("200".equals(data.getState())) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_NEW_ALBUM_ID, data.getId());
                    // The new id travels under EXTRA_NEW_ALBUM_ID, and REQUEST_CODE is passed as
                    // the result code.
                    setResult(REQUEST_CODE, intent);
                    finish();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                showToast("创建专辑失败");
            }
        });
    }
}
