/*
 * Builds BannerAdapter, PhotoAdapter and CommentAdapter directly on a bare Robolectric activity,
 * with no server, and checks their position rules. `layOut` sets an adapter and a fixed 480x4000
 * px size so the rows exist as child views before they are read. The banner test records the
 * positions its click listener receives. The photo test watches the trailing add cell as photos
 * are added. The comment test reads row text and the object handed to the click listener.
 */
package cn.belrivel.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.CommentPo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Rows with rules of their own: the banner's endless pages, the post's photo grid with its add
 * cell, and a talk's comments, collapsed to five.
 */
@RunWith(RobolectricTestRunner.class)
public class PostAndTalkRowsTest {

    /**
     * A fresh set-up activity per test instance supplies the context and resources each adapter
     * inflates with.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bannerPagesGoRoundAndATapHandsOnTheImageIndex() {
        ViewPager pager = new ViewPager(activity);
        BannerAdapter adapter = new BannerAdapter(activity, Arrays.asList("a", "b", "c"));
        final List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tapped.add(position);
            }
        });
        pager.setAdapter(adapter);

        ((View) adapter.instantiateItem(pager, 4)).performClick();
        ((View) adapter.instantiateItem(pager, 2)).performClick();

        assertEquals(Arrays.asList(1, 2), tapped);
        // A single image gives a count of exactly one page rather than an endless count.
        assertEquals(1, new BannerAdapter(activity, Collections.singletonList("a")).getCount());
    }

    @Test
    public void thePhotoGridEndsWithAnAddCellUntilNinePhotosArePicked() {
        List<String> photos = new ArrayList<>(Arrays.asList("/sdcard/1.jpg", "/sdcard/2.jpg"));
        PhotoAdapter adapter = new PhotoAdapter(activity, photos, R.layout.photo_grid_item);
        GridView grid = layOut(new GridView(activity), adapter);

        // Two photos give three cells, the third being the add cell whose image is the
        // button_add_photo resource.
        assertEquals(3, grid.getChildCount());
        assertEquals(R.drawable.button_add_photo,
                shadowOf(((ImageView) grid.getChildAt(2).findViewById(R.id.photo_grid_image)).getDrawable())
                        .getCreatedFromResId());
        // The add cell has no path, so the position just past the photos yields null.
        assertNull(adapter.getItem(2));

        // Adding 3 through 9 to the same list the adapter holds brings it to nine photos;
        // notifyDataSetChanged makes the adapter re-read it.
        for (int i = 3; i <= 9; i++) {
            photos.add("/sdcard/" + i + ".jpg");
        }
        adapter.notifyDataSetChanged();
        // At nine photos the count stays nine: the add cell is gone and position 8 is the last
        // photo.
        assertEquals(9, adapter.getCount());
        assertEquals("/sdcard/9.jpg", adapter.getItem(8));
    }

    @Test
    public void commentsShowFiveUnlessAllAreAskedForAndATapHandsOnTheComment() {
        List<CommentPo> comments = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Only comment 1 gets a targetusername (u0), so it is the one row rendered as a reply.
            comments.add(new Gson().fromJson("{\"username\":\"u" + i + "\",\"text\":\"t" + i + "\""
                    + (i == 1 ? ",\"targetusername\":\"u0\"" : "") + "}", CommentPo.class));
        }
        // false asks for the collapsed list; the adapter built with true below counts all seven.
        CommentAdapter collapsed = new CommentAdapter(activity, comments, false);
        final List<CommentPo> tapped = new ArrayList<>();
        collapsed.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, CommentPo commentPo) {
                tapped.add(commentPo);
            }
        });
        ListView list = layOut(new ListView(activity), collapsed);

        // The 4000 px list has room for all seven rows, so five children shows the adapter caps
        // its count, not the viewport.
        assertEquals(5, list.getChildCount());
        assertEquals("t0", text(list.getChildAt(0)));
        // A reply is prefixed with "回复" and the target's name, then a full-width colon before the
        // text.
        assertEquals("回复 u0：t1", text(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        // assertSame requires the very CommentPo from the list, not an equal copy.
        assertSame(comments.get(1), tapped.get(0));
        assertEquals(7, new CommentAdapter(activity, comments, true).getCount());
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.comment_detail_tv)).getText().toString();
    }

    /**
     * Serves both GridView and ListView; the fixed 4000 px height keeps every row of these small
     * lists laid out, so child indices match adapter positions.
     */
    private static <V extends AbsListView> V layOut(V list, android.widget.ListAdapter adapter) {
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
