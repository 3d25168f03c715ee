package cn.belrivel.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.widget.dialog.imgpicker.PicturePickDialog;

/**
 * The screens' dialogs, opened from an activity with the calls their screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenDialogsTest {

    private FragmentActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theTimerPromptShowsTheStepAndCloses() {
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setContent("小火炖20分钟");
        dialog.setTitle("红烧肉");
        dialog.show();
        assertEquals("红烧肉", text(dialog, R.id.tv_title));
        assertEquals("小火炖20分钟", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingTheAccountIsConfirmedOnTheLeftButton() {
        DeleteAccountDialog dialog = new DeleteAccountDialog(activity);
        dialog.setOnResultCallback(new DeleteAccountDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        assertEquals(activity.getString(R.string.delete_account_confirm), text(dialog, R.id.tv_cancel));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void theReportListShowsItsReasons() {
        StringListFunctionDialog dialog = new StringListFunctionDialog(activity, "广告", "抄袭", "其他");
        dialog.setShowTitle(true);
        dialog.setTitle("举报");
        dialog.show();
        assertEquals("举报", text(dialog, R.id.tvTitle));
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPictureFromTheAlbumComesBackAsAFilePath() throws Exception {
        PicturePickDialog dialog = new PicturePickDialog(activity, "updateUserAvatar");
        dialog.setOnGetPictureCallback(path -> calls.add(path));
        dialog.show();
        dialog.findViewById(R.id.tv_album).performClick();
        assertFalse(dialog.isShowing());

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("picked", ".jpg");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("[" + picture.getPath() + "]", calls.toString());
    }

    @Test
    public void takingAPhotoAsksTheCamera() {
        PicturePickDialog dialog = new PicturePickDialog(activity, "createRecipePublish");
        dialog.show();
        dialog.findViewById(R.id.tv_take_photo).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(calls.isEmpty());
    }
}
