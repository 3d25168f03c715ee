/*
 * Tests two grids. The first two tests start PublishTalkActivity through its start helper with
 * photo paths and check its gallery: a full gallery of nine has no add cell, closing a photo
 * brings one back at the end, and that cell opens PhotoPickerActivity for the free slot only. A
 * quick double tap on one close button removes one photo. The third test lays out
 * HomeCourseAllAdapter in a two-column grid with a header and a full-width ad, then checks the
 * side paddings and which cells open a course.
 */
package cn.belrivel.adapter;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.OnlineTeachPro;
import cn.belrivel.bean.TeachBannerBean;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.ui.activities.PhotoPickerActivity;
import cn.belrivel.ui.activities.PublishTalkActivity;
import cn.belrivel.util.DisplayTool;

/**
 * Grids with cells of their own: a post's photos with the add cell that only a gallery short of
 * nine shows, and the course grid, where a full-width ad moves the courses after it back to the
 * left column.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryAndCourseGridTest {

    @Test
    public void aFullGalleryGetsItsAddCellBackWhenAPhotoIsClosedAndPicksOnlyTheFreeSlot() {
        ArrayList<String> photos = new ArrayList<>();
        // Nine paths, so every cell is a photo and none is an add cell.
        for (int i = 1; i <= 9; i++) {
            photos.add("/sdcard/" + i + ".jpg");
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PublishTalkActivity.start(caller, "早餐", "topic", "", photos);
        PublishTalkActivity publish = open(PublishTalkActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView gallery = publish.findViewById(R.id.mRvImgGallery);
        RecyclerView.Adapter<?> cells = gallery.getAdapter();
        assertEquals(9, cells.getItemCount());
        // Position 8 is the last cell, and with the gallery full it is a photo, type 0.
        assertEquals(0, cells.getItemViewType(8));

        // Closing the photo at position 2 leaves eight photos plus the add cell, so the count
        // stays 9 while position 8 becomes type 1.
        gallery.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivClose).performClick();
        idle();
        assertEquals(9, cells.getItemCount());
        assertEquals(1, cells.getItemViewType(8));
        // the third row lies below the grid's height: a finger scrolls to it
        gallery.scrollToPosition(8);
        idle();
        gallery.findViewHolderForAdapterPosition(8).itemView.performClick();

        // The picker may return at most 9 - 8 = 1 photo and gets the eight kept paths, which leave
        // out the closed third one.
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("MAX_COUNT", 0));
        ArrayList<String> kept = pick.getStringArrayListExtra(PublishTalkActivity.EXTRA_SELECT_PHOTOS);
        assertEquals(8, kept.size());
        assertFalse(kept.contains("/sdcard/3.jpg"));
    }

    @Test
    public void aPhotoWhoseCloseIsTappedTwiceQuicklyIsRemovedOnce() {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/1.jpg", "/sdcard/2.jpg", "/sdcard/3.jpg"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PublishTalkActivity.start(caller, "早餐", "topic", "", photos);
        PublishTalkActivity publish = open(PublishTalkActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView gallery = publish.findViewById(R.id.mRvImgGallery);
        // The close view is captured once, so both taps reach the same view even after its row
        // starts leaving.
        View close = gallery.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivClose);

        // the second tap lands while the row is on its way out
        close.performClick();
        close.performClick();
        idle();
        // Only the second photo is gone, and the second tap did not also remove the third photo
        // that moved into position 1.
        assertEquals(Arrays.asList("/sdcard/1.jpg", "/sdcard/3.jpg"),
                ((ImageGalleryAdapter) gallery.getAdapter()).getImagePathList());
    }

    @Test
    public void coursesAfterTheAdStartOnTheLeftAndOnlyAValidCourseOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the course screen feeds it: a header, then a page of ten courses and its banner.
        List<OnlineTeachPro> courses = new ArrayList<>();
        // Twelve items: status 0 marks index 11 as the course expected to be refused, and index 10
        // is turned into the ad below.
        for (int i = 0; i < 12; i++) {
            courses.add(new Gson().fromJson("{\"id\":\"c" + i + "\",\"title\":\"Course " + i + "\",\"status\":"
                    + (i == 11 ? 0 : 1) + "}", OnlineTeachPro.class));
        }
        courses.get(10).setItemType(HomeCourseAllAdapter.TYPE_AD);
        courses.get(10).setTeachBannerBean(new Gson().fromJson("{\"imageId\":\"b1\"}", TeachBannerBean.class));
        // The data comes through setNewData after the header is added, so an item's adapter
        // position is its data index plus one.
        HomeCourseAllAdapter adapter = new HomeCourseAllAdapter(null);
        adapter.addHeaderView(new LinearLayout(activity));
        adapter.setNewData(courses);
        // Tells the adapter about the ad at data index 10; the padding checks below rely on it.
        adapter.addAdPosition(10);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 20000);

        // The outer padding is 20dp converted to pixels by the app's DisplayTool.
        int outside = new DisplayTool().dip2px(20);
        // Positions 1 to 10 hold courses 0 to 9, 11 the ad and 12 the last course; by parity 12
        // would match position 2's right side, but it must carry left padding like position 1.
        assertEquals(outside, cell(grid, 1).getPaddingLeft());
        assertEquals(outside, cell(grid, 2).getPaddingRight());
        assertEquals(outside, cell(grid, 12).getPaddingLeft());

        // Position 12 is the status-0 course and only shows the invalid-course toast; position 2
        // is course c1, whose id goes to the intro page.
        cell(grid, 12).performClick();
        assertEquals("课程已失效", ShadowToast.getTextOfLatestToast());
        cell(grid, 2).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineTeachIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("c1", intro.getStringExtra("onlineTeachId"));
    }

    private static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
