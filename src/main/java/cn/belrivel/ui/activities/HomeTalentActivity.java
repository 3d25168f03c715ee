/*
 * Gives HomeSectionActivity its talent rows from the "list" of the home data's user object. A
 * TALENT_SHOW row takes a list of talents, so each talent is wrapped in a one-element list to put
 * one talent on each row.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.model.HomeItem;
import cn.belrivel.model.ItemType;
import cn.belrivel.model.TalentShow;
import cn.belrivel.util.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * More talents (home data "user"), one talent a row.
 */
public class HomeTalentActivity extends HomeSectionActivity {

    @Override
    List<HomeItem> toItems(Map<String, Object> respMap) {
        List<TalentShow> talents = JsonParser.parseTalentShows(sectionList(respMap, "user"));
        List<HomeItem> rows = new ArrayList<>();
        // With no parsed talents the empty list is returned, and the base class keeps the rows it
        // already shows.
        if (talents != null) {
            for (TalentShow talent : talents) {
                HomeItem item = new HomeItem();
                item.setItemType(ItemType.TALENT_SHOW);
                item.setTalentShowList(Collections.singletonList(talent));
                rows.add(item);
            }
        }
        return rows;
    }
}
