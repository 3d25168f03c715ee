/*
 * Gives HomeSectionActivity its special rows: the "list" inside the home data's collectionsort
 * object is parsed into specials, and each special is wrapped in its own SPECIAL row.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.model.HomeItem;
import cn.belrivel.model.ItemType;
import cn.belrivel.model.Special;
import cn.belrivel.util.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * More specials (home data "collectionsort"), one a row.
 */
public class HomeSpecialActivity extends HomeSectionActivity {

    @Override
    List<HomeItem> toItems(Map<String, Object> respMap) {
        List<Special> specials = JsonParser.parseSpecials(sectionList(respMap, "collectionsort"));
        List<HomeItem> rows = new ArrayList<>();
        // A null parse returns an empty row list, which the base class treats as no data, keeping
        // the rows it already shows.
        if (specials != null) {
            for (Special special : specials) {
                HomeItem item = new HomeItem();
                item.setItemType(ItemType.SPECIAL);
                item.setSpecial(special);
                rows.add(item);
            }
        }
        return rows;
    }
}
