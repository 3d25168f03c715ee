/*
 * Exercises the app's dialogs and popup windows, one per test, each built on a resumed
 * FragmentActivity. Each is filled with setters, shown, and clicked by view id. Results come back
 * through the dialogs' callbacks, which append strings to the shared calls list, so an assertion
 * on calls.toString() checks both which callbacks fired and in what order. Intents that the
 * dialogs launch are read back from the activity's Robolectric shadow. Two popup windows are
 * reached through a public field, or by reflection on a private one.
 */
package cn.belrivel.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.popwindow.PayPopWin;
import cn.belrivel.popwindow.PhotoTopWindow;
import cn.belrivel.widget.CustomPopWindow;
import cn.belrivel.view.ScoreOnlineDialog;
import cn.belrivel.widget.dialog.imgpicker.PicturePickDialog;

/**
 * The screens' dialogs, opened from an activity with the calls their screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenDialogsTest {

    private FragmentActivity activity;
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list; every
     * callback appends one entry.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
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

    /**
     * The buttons are crossed. The view with id tv_cancel carries the confirm label and fires
     * onConfirm, while tv_confirm fires onCancel, as the recorded order shows.
     */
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
        // Clicking this button also dismisses the dialog, so it is shown again before the other
        // button is clicked.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void theReportListShowsItsReasons() {
        // The reasons are passed as varargs, and the adapter holds one row per reason: three here.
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
        // The second argument is a tag string; this test passes "updateUserAvatar".
        PicturePickDialog dialog = new PicturePickDialog(activity, "updateUserAvatar");
        dialog.setOnGetPictureCallback(path -> calls.add(path));
        dialog.show();
        dialog.findViewById(R.id.tv_album).performClick();
        assertFalse(dialog.isShowing());

        // The album choice is launched for a result with ACTION_PICK; the shadow records the
        // request so the test can answer it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real temporary file, so the returned file Uri points at a path that exists.
        File picture = File.createTempFile("picked", ".jpg");
        // receiveResult hands the result back to the dialog, whose callback gets the file's plain
        // path rather than the Uri.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("[" + picture.getPath() + "]", calls.toString());
    }

    /**
     * The camera choice starts ACTION_IMAGE_CAPTURE and reports no path, since no picture has come
     * back yet.
     */
    @Test
    public void takingAPhotoAsksTheCamera() {
        PicturePickDialog dialog = new PicturePickDialog(activity, "createRecipePublish");
        dialog.show();
        dialog.findViewById(R.id.tv_take_photo).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void theCoursePayDialogPaysWithTheChosenMethod() {
        // Each method key gets its own amount, and "other" also a remaining balance. With "alipay"
        // as the default, the shown amount is that key's 12.80 with a ￥ prefix.
        CoursePayDialog dialog = new CoursePayDialog(activity)
                .setPayAmount("alipay", "12.80")
                .setPayAmount("other", "120")
                .setPayLastMoney("other", "100")
                .setDefaultPayMethod("alipay")
                .setPayCallback(payMethod -> calls.add(payMethod));
        dialog.show();
        assertEquals("￥12.80", text(dialog, R.id.tvPayAmount));
        RecyclerView methods = dialog.findViewById(R.id.mRvPayType);
        // RecyclerView binds its rows only on layout, so the method list is measured and laid out
        // before paying.
        methods.measure(0, 0);
        methods.layout(0, 0, 1080, 1000);
        // No row was clicked, so payment uses the default method: the dialog closes and reports
        // "alipay".
        dialog.findViewById(R.id.tvPayImmediately).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[alipay]", calls.toString());
    }

    @Test
    public void leavingARecipeAsksWhetherToKeepADraft() {
        PromptBottomDialog dialog = new PromptBottomDialog(activity);
        dialog.setTitle("是否保存到草稿箱？");
        dialog.setPositiveText("保存草稿");
        dialog.setOnResultCallback(new PromptBottomDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                calls.add("save");
            }

            @Override
            public void onCancel() {
                calls.add("leave");
            }
        });
        // Shows the dialog afresh for each button. Save-drafts fires onConfirm, not-save fires
        // onCancel, and cancel fires neither, yet all three dismiss it.
        for (int button : new int[]{R.id.tv_save_drafts, R.id.tv_not_save, R.id.tv_cancel}) {
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[save, leave]", calls.toString());
    }

    @Test
    public void onlyAgreeingToTheProtocolGoesOn() {
        // onAgree is overridden to record the call; refusing dismisses without reaching it.
        ProtocolHintDialog dialog = new ProtocolHintDialog(activity) {
            @Override
            protected void onAgree() {
                calls.add("agree");
            }
        };
        dialog.show();
        dialog.findViewById(R.id.btnRefuse).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btnAgree).performClick();
        assertEquals("[agree]", calls.toString());
    }

    /**
     * Touching star 5 and then star 3 scores 3, so the last touch counts, not the highest. commit
     * passes the typed text and the score as strings, and exit calls close and dismisses.
     */
    @Test
    public void aCourseScoreIsTheLastStarTouched() {
        ScoreOnlineDialog dialog = new ScoreOnlineDialog(activity);
        dialog.setOnChooseListener(new ScoreOnlineDialog.OnChooseListener() {
            @Override
            public void commit(String content, String score) {
                calls.add(content + " " + score);
            }

            @Override
            public void close() {
                calls.add("close");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.score_online_star_5).performClick();
        dialog.findViewById(R.id.score_online_star_3).performClick();
        ((TextView) dialog.findViewById(R.id.score_online_ed)).setText("讲得清楚");
        dialog.findViewById(R.id.score_online_commit).performClick();
        dialog.findViewById(R.id.score_online_exit).performClick();
        assertEquals("[讲得清楚 3, close]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theVipPayWindowReportsTheChosenMethod() {
        PayPopWin popWin = new PayPopWin(activity, "18.00", "18.00", "180", true, 0, "厨币支付");
        // The window is shown with a null argument, then hideAliPay hides the rl_alipay row before
        // any choice is made.
        popWin.showPopWindow(null);
        popWin.hideAliPay();
        popWin.setOnLessonPayStatus(status -> calls.add(status));
        PopupWindow window = popWin.popupWindow;
        assertTrue(window.isShowing());
        assertEquals(android.view.View.GONE, window.getContentView().findViewById(R.id.rl_alipay).getVisibility());
        // Choosing the rl_other row and then buying dismisses the window and reports the key
        // "other".
        window.getContentView().findViewById(R.id.rl_other).performClick();
        window.getContentView().findViewById(R.id.tv_buy).performClick();
        assertFalse(window.isShowing());
        assertEquals("[other]", calls.toString());
    }

    @Test
    public void thePhotoWindowOffersCameraAndAlbum() throws Exception {
        FrameLayout page = new FrameLayout(activity);
        // The window is built against view id userimage, so the page carries that id before it is
        // set as content.
        page.setId(R.id.userimage);
        activity.setContentView(page);
        PhotoTopWindow photoWindow = new PhotoTopWindow(activity, R.id.userimage);
        photoWindow.showTopWindow();
        // mPopupWindow is private, so reflection is the only way to reach the shown window.
        PopupWindow window = ReflectionHelpers.getField(photoWindow, "mPopupWindow");
        LinearLayout buttons = window.getContentView().findViewById(R.id.frameLayout);
        // Two buttons: the first is the camera, the second the local album, which starts
        // ACTION_GET_CONTENT.
        assertEquals(2, buttons.getChildCount());
        TextView album = buttons.getChildAt(1).findViewById(R.id.button);
        assertEquals("本地相册", album.getText().toString());
        album.performClick();
        assertFalse(window.isShowing());
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

        // The camera may write only through a content URI on Android 7 or newer; it lands in the file the caller reads.
        photoWindow.showTopWindow();
        // Read again after the second show, so the click goes to the window that is now shown.
        window = ReflectionHelpers.getField(photoWindow, "mPopupWindow");
        ReflectionHelpers.callStaticMethod(android.os.StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            window.getContentView().findViewById(R.id.button).performClick();
        } finally {
            ReflectionHelpers.callStaticMethod(android.os.StrictMode.class, "disableDeathOnFileUriExposure");
        }
        android.net.Uri output = shadowOf(activity).getNextStartedActivity().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Bytes written through the resolver to EXTRA_OUTPUT must reach upload.jpg under
        // FileTool.url, which proves the Uri maps to that file.
        try (java.io.OutputStream photo = activity.getContentResolver().openOutputStream(output)) {
            photo.write(new byte[]{1, 2, 3});
        }
        assertEquals(3, new java.io.File(cn.belrivel.util.FileTool.url, "upload.jpg").length());
    }

    @Test
    public void theReportMenuDropsBelowItsButton() {
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        // The builder inflates the report layout, and showAsDropDown returns the CustomPopWindow
        // itself, so the chain ends with the shown window.
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(R.layout.popupwindow_report_or_delete)
                .create()
                .showAsDropDown(page, 0, 0);
        assertTrue(popWindow.getPopupWindow().isShowing());
        assertTrue(popWindow.getPopupWindow().getContentView().findViewById(R.id.tvReport) != null);
        popWindow.dissmiss();
        assertFalse(popWindow.getPopupWindow().isShowing());
    }

    @Test
    public void aTalkCommentIsTypedOrPickedAndSent() {
        ReplyDialog dialog = new ReplyDialog(activity);
        dialog.setCommentListener(content -> calls.add(content));
        dialog.show();
        // Picks the third preset reply, then appends two spaces. Exactly one comment arrives, the
        // preset text without those spaces, and closing sends nothing more.
        dialog.findViewById(R.id.ll_reply_content3).performClick();
        ((TextView) dialog.findViewById(R.id.etComment)).append("  ");
        dialog.findViewById(R.id.tvSendComment).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals("[亲爱的，你真厉害！]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theUploadProgressStaysUntilTheUploadEnds() {
        // This is the video package's ProgressDialog, not the framework class: a back press leaves
        // it showing, and only dismiss() closes it.
        cn.belrivel.video.dialog.ProgressDialog progress = new cn.belrivel.video.dialog.ProgressDialog(activity);
        progress.show();
        progress.setProgress(40);
        progress.onBackPressed();
        assertTrue(progress.isShowing());
        progress.dismiss();
        assertFalse(progress.isShowing());
    }
}
