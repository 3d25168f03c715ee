package cn.belrivel.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import cn.belrivel.model.HomeItem;
import cn.belrivel.model.ItemType;
import cn.belrivel.model.Recipe;
import cn.belrivel.ui.video.MoreVideoList;
import cn.belrivel.util.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * More recommended recipes (home data "recipe"), two a row as on the home list. With the
 * "isVideo" extra (the banner's video entry) it opens the video recipe list instead.
 */
public class HomeRecipeActivity extends HomeSectionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("isVideo", false)) {
            startActivity(new Intent(this, MoreVideoList.class));
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    List<HomeItem> toItems(Map<String, Object> respMap) {
        List<Recipe> recipes = JsonParser.parseRecipes(sectionList(respMap, "recipe"));
        List<HomeItem> rows = new ArrayList<>();
        for (int i = 0; recipes != null && i < recipes.size(); i += 2) {
            HomeItem item = new HomeItem();
            item.setItemType(ItemType.RECIPE);
            item.setRecipes(new Recipe[]{recipes.get(i), i + 1 < recipes.size() ? recipes.get(i + 1) : null});
            item.setHasLine(i + 2 < recipes.size());
            rows.add(item);
        }
        return rows;
    }
}
