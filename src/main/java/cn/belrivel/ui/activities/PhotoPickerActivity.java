/*
 * Hosts a photo picker. onCreate reads options from the intent, builds the title bar and adds a
 * PhotoPickerFragment carrying the camera flag and any already selected paths, unless the
 * container already holds one. The close and done buttons share OnClickBarListener; done takes the
 * selected paths from the fragment's grid adapter and either returns them as a result or opens
 * PublishTalkActivity, depending on a saved preference and the pickAgain extra. A broadcast with
 * action EXIT_PHOTO_PICKER finishes the activity; the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.belrivel.R;
import cn.belrivel.fragment.PhotoPickerFragment;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.ToastUtil;

import java.util.ArrayList;

public class PhotoPickerActivity extends FragmentActivity {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final int DEFAULT_MAX_COUNT = 9;
    public static final String EXIT_PHOTO_PICKER = "finishPhotoPicker";
    public static final String EXTRA_ALREADY_SELECT_IMGS = "exit_already_select_imgs";

    /**
     * Replaced in onCreate by the EXTRA_MAX_COUNT extra, which falls back to 9.
     */
    public int maxCount = DEFAULT_MAX_COUNT;
    public ArrayList<String> selectedPhotos = new ArrayList<>();

    private boolean showGif = false;
    ExitReceiver exitReceiver = new ExitReceiver();

    //标题栏
    private ImageButton ibtnLeft;
    public TextView tvTitle, tvAllPicture;
    public RelativeLayout backLayout;
    private String topicName = "";
    private String source = "";
    private String recipeId;
    /**
     * Taken from the pickAgain extra. When it is true and the preference flag is false, done
     * returns the photos to the caller instead of opening the publish screen.
     */
    public boolean pickAgain = false;

    /**
     * The create key of the Create preferences, read at the end of onCreate; when true, done
     * returns the photos under the photo key with a fresh intent.
     */
    private boolean flag;
    private ArrayList<String> mAlreadySelectImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recipeId = getIntent().getStringExtra("recipeId");
        // When the extras are absent, the camera defaults to on and GIFs to off.
        boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        boolean showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
        mAlreadySelectImgPath = getIntent().getStringArrayListExtra(EXTRA_ALREADY_SELECT_IMGS);
        setShowGif(showGif);

        setContentView(R.layout.activity_photo_picker);
        //注册Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(EXIT_PHOTO_PICKER);
        // Must stay paired with the unregisterReceiver call in onDestroy, or the activity stays
        // registered after it is gone.
        registerReceiver(exitReceiver, filter);
        initBar();

        maxCount = getIntent().getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        pickAgain = getIntent().getBooleanExtra("pickAgain", false);

        // Checking the container first means that on recreation the fragment restored by the
        // fragment manager is reused and no second one is added, so the arguments are set only on
        // a new fragment.
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container_photo_picker);
        if (pickerFragment == null) {
            pickerFragment = new PhotoPickerFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(EXTRA_ALREADY_SELECT_IMGS, mAlreadySelectImgPath);
            bundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            pickerFragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_photo_picker, pickerFragment)
                    .commit();
        }
        // Toggles the fragment's album popup; before showing, its height is set to the fragment
        // root's current height. In both cases the title is reset and the back layout hidden.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTitle.setText(R.string.local_album);
                backLayout.setVisibility(View.GONE);
                if (pickerFragment.listPopupWindow.isShowing()) {
                    pickerFragment.listPopupWindow.dismiss();
                } else {
                    pickerFragment.listPopupWindow.setHeight(Math.round(pickerFragment.rootView.getHeight()));
                    pickerFragment.listPopupWindow.show();

                }
            }
        });

        flag = this.getSharedPreferences("Create", Context.MODE_PRIVATE).getBoolean("create", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The done button belongs to the fragment, so its listener is attached here, after
        // super.onStart() has started the fragment added in onCreate.
        pickerFragment.tvRight.setOnClickListener(new OnClickBarListener());
    }

    private void initBar() {
        ibtnLeft = (ImageButton) $(R.id.actionbar_left);
        tvTitle = (TextView) $(R.id.actionbar_title);
        tvAllPicture = (TextView) $(R.id.tv_all_picture);
        backLayout = (RelativeLayout) $(R.id.backlayout);

        ibtnLeft.setImageResource(R.mipmap.ic_close);
        tvTitle.setText(getString(R.string.select_img));
        // topicName and source are only passed on to PublishTalkActivity; without extras they stay
        // as empty strings.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            topicName = extras.getString("topicName");
            source = extras.getString("source");
        }

        ibtnLeft.setOnClickListener(new OnClickBarListener());
    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    private PhotoPickerFragment pickerFragment;

    /**
     * Casts the found view to whatever type the call site expects, so a wrong type fails at the
     * call site with a ClassCastException.
     */
    public <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }

    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so only the exit broadcast finishes the picker.
            if (TextUtils.equals(EXIT_PHOTO_PICKER, intent.getAction())) {
                PhotoPickerActivity.this.finish();
            }
        }
    }

    class OnClickBarListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //退出
                case R.id.actionbar_left: {
                    if (pickerFragment.isPreviewing) {  //预览状态，点击返回按钮则返回到选择状态
                        onBackPressed();
                    } else {
                        finish();
                    }
                    break;
                }
                //完成选择
                case R.id.actionbar_right: {
                    // A second tap in quick succession is ignored, so the result or the publish
                    // screen is not produced twice.
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    ArrayList<String> selectedPhotos = pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths();
                    // With nothing selected, a toast asks for at least one image and the picker
                    // stays open.
                    if (selectedPhotos.size() > 0) {
                        if (!flag) {
                            if (pickAgain) {
                                // The launching intent is reused as the result, with the paths
                                // added under KEY_SELECTED_PHOTOS.
                                getIntent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, selectedPhotos);
                                setResult(RESULT_OK, getIntent());
                            } else {
                                PublishTalkActivity.start(PhotoPickerActivity.this, topicName, source, recipeId, selectedPhotos);
                            }
                            finish();
                        } else {
                            // This branch returns the paths under the photo key, not
                            // KEY_SELECTED_PHOTOS, so its caller must read that key.
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("photo", selectedPhotos);
                            setResult(RESULT_OK, intent);
                            PhotoPickerActivity.this.finish();
                        }
                    } else {
                        ToastUtil.show(R.string.toast_at_least_select_one_img);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

}
