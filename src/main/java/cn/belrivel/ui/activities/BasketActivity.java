/*
 * Shopping-basket screen with two swipeable pages, recipes (page 0) and materials (page 1), and a
 * title showing how many materials are not yet bought. Tapping a tab label or swiping selects a
 * page. Both paths restyle the two labels with a yellow or white underline drawable and a text
 * color. The title count is read from a MaterialDbAdapter that is opened in onCreate and closed in
 * onDestroy. Clearing the basket deletes its data and broadcasts update_basket, which this
 * screen's own receiver handles by re-reading the count. The result is set to RESULT_OK at
 * creation, so the caller sees OK however the screen is left.
 */
package cn.belrivel.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.data.MaterialDbAdapter;
import cn.belrivel.fragment.BasketMaterialFragment;
import cn.belrivel.fragment.BasketRecipeFragment;
import cn.belrivel.ui.adapter.BasketViewPagerAdapter;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.StringUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BasketActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMaterial, tvRecipe;
    private ViewPager viewPager;
    private BasketViewPagerAdapter adapter;
    /**
     * Order matters: index 0 is the recipe page and index 1 the material page. These are the
     * positions used in onPageSelected and onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private BasketRecipeFragment basketRecipeFragment;
    private BasketMaterialFragment basketMaterialFragment;
    private DisplayTool displayTool;
    private Drawable yellowLine, whiteLine;
    private MaterialDbAdapter dbAdapter;
    private BasketReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);

        displayTool = new DisplayTool(this);
        setResult(RESULT_OK);
        dbAdapter = new MaterialDbAdapter(this);
        // The database must be open before initView runs, because initView reads the unbought
        // count for the title.
        dbAdapter.open();
        basketRecipeFragment = new BasketRecipeFragment();
        basketMaterialFragment = new BasketMaterialFragment();
        fragments.add(basketRecipeFragment);
        fragments.add(basketMaterialFragment);
        FragmentManager fm = getSupportFragmentManager();
        adapter = new BasketViewPagerAdapter(fm, fragments);
        // Drawables are prepared before initView because initView puts yellowLine under the recipe
        // tab.
        initDrawable();
        initView();
        initEvent();

        viewPager.setCurrentItem(0);

        receiver = new BasketReceiver();
        // This screen's own broadcast after a clear also arrives here, so the title is recounted
        // from the database.
        IntentFilter filter = new IntentFilter("update_basket");
        registerReceiver(receiver, filter);
    }

    private void initDrawable() {
        whiteLine = getResources().getDrawable(R.mipmap.ic_white_line);
        // setCompoundDrawables draws nothing without bounds. Each line therefore gets a width of
        // 75dp converted to pixels and keeps its own minimum height.
        whiteLine.setBounds(0, 0, displayTool.dip2px(75), whiteLine.getMinimumHeight());
        yellowLine = getResources().getDrawable(R.mipmap.ic_yellow_line);
        yellowLine.setBounds(0, 0, displayTool.dip2px(75), yellowLine.getMinimumHeight());
    }

    private void initEvent() {
        // btnRight comes from the BaseActivity title bar and serves here as the Clear button.
        btnRight.setOnClickListener(this);
        tvMaterial.setOnClickListener(this);
        tvRecipe.setOnClickListener(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping lands here. Position 1 highlights the material tab and position 0 the
                // recipe tab; any other position leaves the labels unchanged.
                if (position == 1) {
                    tvMaterial.setCompoundDrawables(null, null, null, yellowLine);
                    tvMaterial.setTextColor(getResources().getColor(R.color.orange_yellow));
                    tvRecipe.setCompoundDrawables(null, null, null, whiteLine);
                    tvRecipe.setTextColor(getResources().getColor(R.color.title_normal));
                } else if (position == 0) {
                    tvRecipe.setCompoundDrawables(null, null, null, yellowLine);
                    tvRecipe.setTextColor(getResources().getColor(R.color.orange_yellow));
                    tvMaterial.setCompoundDrawables(null, null, null, whiteLine);
                    tvMaterial.setTextColor(getResources().getColor(R.color.title_normal));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {
        tvMaterial = (TextView) findViewById(R.id.tv_basket_material);
        tvRecipe = (TextView) findViewById(R.id.tv_basket_recipe);
        viewPager = (ViewPager) findViewById(R.id.basket_viewpager);
        btnRight.setTextColor(Color.parseColor("#FEC100"));
        btnRight.setText(R.string.clear);
        // After this, the title changes only when the clear action sets it to 0 or an
        // update_basket broadcast recounts it.
        tvTitle.setText(StringUtil.format(R.string.format_d_food_basket_nums,
                dbAdapter.getUnBoughtMaterialCount()));
        // Only the underline is set for the starting recipe tab. Text colors keep their layout
        // values until a tab is tapped or a page is selected.
        tvRecipe.setCompoundDrawables(null, null, null, yellowLine);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_basket_material:
                // Styles the labels immediately and then scrolls. When the page actually changes,
                // onPageSelected applies the same styling again.
                tvMaterial.setCompoundDrawables(null, null, null, yellowLine);
                tvMaterial.setTextColor(getResources().getColor(R.color.orange_yellow));
                tvRecipe.setCompoundDrawables(null, null, null, whiteLine);
                tvRecipe.setTextColor(getResources().getColor(R.color.title_normal));
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_basket_recipe:
                tvRecipe.setCompoundDrawables(null, null, null, yellowLine);
                tvRecipe.setTextColor(getResources().getColor(R.color.orange_yellow));
                tvMaterial.setCompoundDrawables(null, null, null, whiteLine);
                tvMaterial.setTextColor(getResources().getColor(R.color.title_normal));
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.btn_right:
                // Clearing asks for confirmation first; the cancel button closes the dialog with
                // no action.
                new AlertDialog.Builder(BasketActivity.this)
                        .setTitle(getString(R.string.dialog_clear_food_basket_title))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.yes),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes the data through dbAdapter and sets the title
                                        // straight to 0 without a query. It then broadcasts
                                        // update_basket so receivers, this screen's included,
                                        // refresh.
                                        dbAdapter.deleteData();
                                        tvTitle.setText(StringUtil.format(
                                                R.string.format_d_food_basket_nums, 0));
                                        sendBroadcast(new Intent("update_basket"));
                                    }

                                }).create().show();

                break;
        }
    }

    class BasketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recounts from the open database. dbAdapter stays open until onDestroy, where this
            // receiver is also unregistered.
            if (TextUtils.equals(intent.getAction(), "update_basket"))
                tvTitle.setText(StringUtil.format(R.string.format_d_food_basket_nums,
                        dbAdapter.getUnBoughtMaterialCount()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's visible period to Umeng analytics; this call pairs with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, which unregisters the base exit receiver and closes any
        // showing progress dialog. Then this screen closes the database and unregisters its own
        // receiver.
        super.onDestroy();
        dbAdapter.close();
        unregisterReceiver(receiver);
    }
}
