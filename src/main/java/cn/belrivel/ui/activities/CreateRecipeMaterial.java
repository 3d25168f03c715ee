/*
 * Editor for a recipe's ingredient list. It takes a serialized Material list from the intent,
 * makes sure there are at least three rows, and shows them in a non-scrolling RecyclerView that
 * can be reordered by dragging up or down. Swiping does not remove rows. The add and cancel
 * buttons each get their own MaterialButtonListener built with this activity, and the confirm text
 * only closes the screen.
 */
package cn.belrivel.ui.activities;

import android.os.Bundle;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.widget.Button;

import cn.belrivel.R;
import cn.belrivel.model.Material;
import cn.belrivel.ui.adapter.MaterialAdapter;
import cn.belrivel.widget.DividerItemDecoration;
import cn.belrivel.widget.FullyLinearLayoutManager;
import cn.belrivel.widget.ItemTouchCallback;
import cn.belrivel.widget.NoScrollRecyclerView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：添加菜谱用料
 */
public class CreateRecipeMaterial extends BaseActivity {

    private NoScrollRecyclerView materialRecycler;
    private Button addButton;
    Button cancelButton;

    MaterialAdapter materialAdapter;
    /**
     * Reassigned in initView. The adapter and the drag callback are both given this same list
     * object, so they see one shared list.
     */
    public ArrayList<Material> materials = new ArrayList<>();
    boolean dirty = false;
    public Map<Integer, String> nameMap = new HashMap<>();
    public Map<Integer, String> amountMap = new HashMap<>();

    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> amountList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_recipe_material);
        initView();
    }

    private void initView() {
        titleText.setText("添加用料");
        backButton.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText("取消");
        leftText.setTextColor(getResources().getColor(R.color.red_light));
        showText(rightText, "确定");
        rightText.setTextColor(getResources().getColor(R.color.red_light));
        // Confirm only finishes; no result is set here.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateRecipeMaterial.this.finish();
            }
        });

        materialRecycler = (NoScrollRecyclerView) findView(R.id.recycler_view);
        addButton = (Button) findView(R.id.add_recipe);
        cancelButton = (Button) findView(R.id.add_cancel);
        addButton.setOnClickListener(new MaterialButtonListener(this));
        cancelButton.setOnClickListener(new MaterialButtonListener(this));

        // Unchecked cast of the intent extra; this is null when the extra is missing, a case
        // ensureMaterials handles.
        materials = (ArrayList<Material>) getIntent().getSerializableExtra("materialList");

        // This must run before the adapter is built, because it may replace the materials
        // reference with a new list.
        ensureMaterials();

        materialAdapter = new MaterialAdapter(this, materials);
        materialRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        materialRecycler.setAdapter(materialAdapter);
        materialRecycler.setLayoutManager(new FullyLinearLayoutManager(this));

        // Drag flags allow UP and DOWN moves; a swipe flag of 0 turns swiping off.
        ItemTouchCallback callback = new ItemTouchCallback(materialAdapter, materials, ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(materialRecycler);

    }

    private void ensureMaterials() {
        // A null or empty list is replaced with three blank Materials, each with isAdjust set to
        // false. A list with at least one entry is kept as is.
        if (this.materials == null || this.materials.size() == 0) {
            this.materials = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                Material material = new Material();
                material.setIsAdjust(false);
                this.materials.add(material);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //统计时长
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
