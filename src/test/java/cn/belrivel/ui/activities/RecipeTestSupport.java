/*
 * Reads what recipe screens hold rather than what is drawn. parts gathers a view plus the header
 * and footer rows of BaseQuickAdapter lists beneath it that are not attached, which a plain search
 * of the view would miss; shows, find and names then search each of those roots. namesIn walks
 * every list under a root and takes items from adapter data, and add turns each item into a string
 * by unwrapping known wrappers and trying the getters in NAMES. Names follow the view tree depth
 * first.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.CollectionSubItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.IExpandable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the recipe screens' tests read: the names in the lists that a screen holds, once shown. */
public final class RecipeTestSupport {

    /**
     * Tried in this order; the first that exists and returns non-null wins, so an item with both
     * getName and getTitle gives its name.
     */
    private static final String[] NAMES = {"getName", "getRecipeTitle", "getTitle", "getRankingName", "getDetails"};

    private RecipeTestSupport() {
    }

    public static List<String> names(Activity activity) {
        // The decor view covers the whole window, title bar included.
        return names(activity.getWindow().getDecorView());
    }

    /** Whether the view, or a list's header or footer under it (laid out or not), shows the text. */
    public static boolean shows(View view, String text) {
        for (View part : parts(view)) {
            if (ScreenTestSupport.shows(part, text)) {
                return true;
            }
        }
        return false;
    }

    /** The view of that id under the view, or in a list's header or footer under it. */
    public static View find(View view, int id) {
        for (View part : parts(view)) {
            // The first root holding the id wins; the result is null when none does.
            View found = part.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view and the header and footer rows (not laid out) of the lists under it. */
    private static List<View> parts(View view) {
        // The view itself comes first, which the recursion below relies on when it strips it.
        List<View> parts = new ArrayList<>();
        parts.add(view);
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter();
            try {
                // The header row has no public getter here, so it is read from the adapter's
                // private field.
                Field header = BaseQuickAdapter.class.getDeclaredField("mHeaderLayout");
                header.setAccessible(true);
                for (View row : new View[]{(View) header.get(adapter), adapter.getFooterLayout()}) {
                    // Only rows without a parent are added: an attached row already sits under the
                    // view and would otherwise be searched twice.
                    if (row != null && row.getParent() == null) {
                        parts.addAll(parts(row));
                    }
                }
            } catch (ReflectiveOperationException e) {
                // If the field cannot be read, the test fails at once rather than skipping
                // headers.
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                List<View> inner = parts(((ViewGroup) view).getChildAt(i));
                // Each child's own list starts with the child, which a search of this view already
                // reaches, so only the detached rows found under it are kept. For a tree with no
                // detached rows the result is just the view.
                parts.addAll(inner.subList(1, inner.size()));
            }
        }
        return parts;
    }

    /** The name of each item of each list under the view (lists of text give the text). */
    public static List<String> names(View view) {
        List<String> names = new ArrayList<>();
        for (View part : parts(view)) {
            names.addAll(namesIn(part));
        }
        return names;
    }

    private static List<String> namesIn(View view) {
        List<String> names = new ArrayList<>();
        // A list's data is read whether or not its rows are bound, so items scrolled out of sight
        // count.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData()) {
                add(names, item);
            }
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                add(names, adapter.getItem(i));
            }
        }
        // Children are searched too, so lists nested in rows or layouts add their names after the
        // outer list's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(namesIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }

    private static void add(List<String> names, Object item) {
        if (item instanceof AdMultiItem) {
            // Wrapped items are named by what they wrap.
            item = ((AdMultiItem<?>) item).getItem();
        } else if (item instanceof CollectionSubItem) {
            item = ((CollectionSubItem) item).getData();
        }
        // A collapsed item's sub-items are named first, ahead of the item itself. Expanded ones
        // are skipped here, as expanding places the sub-items in the adapter data.
        if (item instanceof IExpandable && !((IExpandable<?>) item).isExpanded() && ((IExpandable<?>) item).getSubItems() != null) {
            for (Object sub : ((IExpandable<?>) item).getSubItems()) {
                add(names, sub);
            }
        }
        // Lists of plain text give the text itself.
        if (item instanceof CharSequence) {
            names.add(item.toString());
            return;
        }
        for (String getter : NAMES) {
            try {
                // A missing getter, or one that throws, moves on to the next; an item that no
                // getter names, or a null item, adds nothing.
                Object name = item.getClass().getMethod(getter).invoke(item);
                if (name != null) {
                    names.add(name.toString());
                    return;
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // the next getter
            }
        }
    }
}
