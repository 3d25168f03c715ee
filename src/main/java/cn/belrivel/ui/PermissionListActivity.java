/*
 * Shows whether four runtime permissions are granted, each with a title and a purpose text.
 * Tapping any row sends the user to the app's system settings. The list is rebuilt in every
 * onResume, so the states refresh after the user returns from settings. initListener attaches to
 * the adapter that initView creates, so initView must run first.
 */
package cn.belrivel.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.util.PackageUtil;
import cn.belrivel.widget.TitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PermissionListActivity extends NewBaseActivity {
    private TitleBar titleBar;
    private BaseQuickAdapter<PermissionItem, BaseViewHolder> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_permission_list;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is stored in the field as it is set, so initListener and onResume can use
        // it.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<PermissionItem, BaseViewHolder>(R.layout.item_permission_list) {
            @Override
            protected void convert(BaseViewHolder helper, PermissionItem item) {
                // Binds the texts from PermissionItem; the checkbox's selected state mirrors
                // whether the permission is granted.
                helper.setText(R.id.tvTitle, item.getTitle())
                        .setText(R.id.tvDesc, item.getDesc());

                ((CheckBox) helper.getView(R.id.cbSwitch)).setSelected(item.isOpened());
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row opens the same settings page, and the position is not used.
                PackageUtil.jumpSetting(view.getContext());
            }
        });
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.permission_setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list replaces the adapter data on each resume, keeping the four rows in this
        // fixed order.
        List<PermissionItem> permissionItemList = new ArrayList<>();

        permissionItemList.add(getPermissionItem("允许存储权限的访问", "用于异常日志收集、视频、图片缓存等",
                Manifest.permission.READ_EXTERNAL_STORAGE));

        permissionItemList.add(getPermissionItem("允许获取手机信息权限访问", "用于获取设备基本信息、进行数据统计、错误收集",
                Manifest.permission.READ_PHONE_STATE));

        permissionItemList.add(getPermissionItem("允许相机权限的访问", "用于菜谱上传、用户反馈等场景的图片拍摄和获取",
                Manifest.permission.CAMERA));

        permissionItemList.add(getPermissionItem("允许麦克风权限的访问", "用于用户反馈时语音输入",
                Manifest.permission.RECORD_AUDIO));

        adapter.setNewData(permissionItemList);
    }

    private PermissionItem getPermissionItem(String title, String desc, String permission) {
        // Checked against the application context; any result other than PERMISSION_GRANTED counts
        // as not opened.
        boolean opened = ActivityCompat.checkSelfPermission(getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
        return new PermissionItem(title, desc, opened);
    }

    /**
     * Row model whose fields are set once in the constructor and only read afterwards.
     */
    public static class PermissionItem {
        private String title;
        private String desc;
        private boolean isOpened;

        public PermissionItem(String title, String desc, boolean isOpened) {
            this.title = title;
            this.desc = desc;
            this.isOpened = isOpened;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isOpened() {
            return isOpened;
        }
    }
}
