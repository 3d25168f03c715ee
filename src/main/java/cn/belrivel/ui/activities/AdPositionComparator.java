package cn.belrivel.ui.activities;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the home ad maps by their integer "position", so ads of one slot lie together.
 */
class AdPositionComparator implements Comparator<Map<String, String>> {

    AdPositionComparator(HomeActivity activity) {
    }

    @Override
    public int compare(Map<String, String> a, Map<String, String> b) {
        return Integer.compare(Integer.parseInt(a.get("position")), Integer.parseInt(b.get("position")));
    }
}
