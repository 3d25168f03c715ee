/*
 * Shows a full-screen dialog for picking several gallery photos, grouped by directory, with a
 * camera cell for taking a new one. onCreate creates the shared directories list and the capture
 * manager. onCreateView wires the three-column grid, the directory popup and the scroll handling.
 * onActivityCreated sets up the title bar and the selection limit, then loads photos into the list
 * that both adapters read. Tapping a photo opens an ImagePagerFragment on a child back stack,
 * which the back key or onBackPressed closes after an exit animation, and the right title button
 * hands the selected paths to the host activity.
 */
package cn.belrivel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.listener.OnPhotoCheckListener;
import cn.belrivel.listener.OnPhotoClickListener;
import cn.belrivel.model.Photo;
import cn.belrivel.model.PhotoDirectory;
import cn.belrivel.ui.adapter.PhotoDirectoryAdapter;
import cn.belrivel.ui.adapter.PhotoGridAdapter;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.picker.CameraCaptureManager;
import cn.belrivel.util.picker.OnPhotosLoadedCallback;
import cn.belrivel.util.picker.PhotoLoader;

import com.bumptech.glide.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择
 */

public class PickPhotoFragment extends DialogFragment {
    public static final int DEFAULT_MAX_COUNT = 9;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    //用于图片滚动时，不允许加载图片
    int SCROLL_THRESHOLD = 30;
    //可选择的图片数量
    int maxCount = DEFAULT_MAX_COUNT;
    /**
     * One list instance is shared by both adapters, built at 86 and 87. It is changed in place
     * (clear, addAll, add at the front) and never replaced, so the adapters see new data after
     * notifyDataSetChanged.
     */
    List<PhotoDirectory> directories;
    PhotoDirectoryAdapter listAdapter;
    PhotoGridAdapter photoGridAdapter;

    View rootView;

    private ImageButton ibtnLeft;
    private TextView tvTitle;
    TextView tvRight;
    /**
     * Set by addImagePagerFragment. The key listener and onBackPressed test it to decide whether
     * back closes the pager or leaves the screen.
     */
    ImagePagerFragment imagePagerFragment;

    /**
     * Created in onCreate, so it exists before any camera tap, state save or activity result uses
     * it.
     */
    CameraCaptureManager captureManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
        Log.e("pickPhoto","onCreate");
        directories = new ArrayList<PhotoDirectory>();
        captureManager = new CameraCaptureManager(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pickPhoto","onCreateView");
        setRetainInstance(false);
        rootView = inflater.inflate(R.layout.fragment_picker, container, false);
        photoGridAdapter = new PhotoGridAdapter(getActivity(), directories);
        listAdapter = new PhotoDirectoryAdapter(getActivity(), directories);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        // Three vertical columns. The gap strategy lets items move between spans to fill holes
        // left by uneven heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoGridAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final Button btnDrop = (Button) rootView.findViewById(R.id.btn_drop_down);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setAnchorView(btnDrop);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listPopupWindow.dismiss();
                // The popup position indexes directories directly, because listAdapter was built
                // from the same list.
                PhotoDirectory directory = directories.get(position);
                btnDrop.setText(directory.getName());
                // Switching the directory changes the whole grid content, hence the full notify.
                photoGridAdapter.setCurrentDirectory(position);
                photoGridAdapter.notifyDataSetChanged();
            }
        });
        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position, boolean showCamera) {
                // Grid positions count the camera cell when it is shown, so the photo index is one
                // lower; for example, position 4 maps to photo 3 of getCurrentPhotos.
                final int i = showCamera ? position - 1 : position;
                List<Photo> photos = photoGridAdapter.getCurrentPhotos();

                // The tapped cell's screen position and size are passed to the pager so it can
                // animate from that cell.
                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);
                ImagePagerFragment imagePagerFragment = ImagePagerFragment.newInstance(photos, i, screenLocation, v.getWidth(), v.getHeight());
                addImagePagerFragment(imagePagerFragment);
            }
        });
        photoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = captureManager.createCaptureIntent();
                    // Request code 1 is matched in onActivityResult. Starting from the fragment
                    // makes the result come back to this fragment.
                    startActivityForResult(intent, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If createCaptureIntent throws, only a toast is shown and no camera activity
                    // starts.
                    ToastUtil.show("无法打开相机");
                }
            }
        });
        btnDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else if (!getActivity().isFinishing()) {
                    // The popup height is 80% of the root height, rounded; for example, a 1000 px
                    // root gives an 800 px popup.
                    listPopupWindow.setHeight(Math.round(rootView.getHeight() * 0.8f));
                    listPopupWindow.show();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A scroll step larger than 30 px in either direction calls b(), otherwise c();
                // for example, dy -45 calls b() and dy 12 calls c().
                if (Math.abs(dy) > SCROLL_THRESHOLD) {
                    f_2.a(getActivity()).b();
                } else {
                    f_2.a(getActivity()).c();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Coming to rest always ends with c(), even when the last scroll step was large.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    f_2.a(getActivity()).c();
                }
            }
        });
        // The root must be focusable to receive the key events that backListener handles.
        rootView.setFocusable(true);
        rootView.setOnKeyListener(backListener);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("pickPhoto","onActivityCreated");
        initBar();
        // The camera cell is enabled here, which is why the photo click handler subtracts one from
        // the position.
        photoGridAdapter.setShowCamera(true);
        photoGridAdapter.setOnPhotoCheckListener(new OnPhotoCheckListener() {
            @Override
            public boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount) {
                //计算本次操作后已选择的图片数量
                int totalCount = isCheck ? selectedItemCount - 1 : selectedItemCount + 1;
                // With a limit of one, a tap always returns true. A tap on a different photo first
                // clears the earlier selection, so at most the new one remains.
                if (maxCount <= 1) {//如果只能选择单张图片，则清除之前的选择
                    List<Photo> selectedPhotos = photoGridAdapter.getSelectedPhotos();
                    if (!selectedPhotos.contains(photo)) {
                        selectedPhotos.clear();
                        photoGridAdapter.notifyDataSetChanged();
                    }
                    return true;
                }

                // For example, with maxCount 9, selectedItemCount 9 and isCheck false, totalCount
                // is 10, so a toast is shown and false rejects the change.
                if (totalCount > maxCount) {
                    Toast.makeText(getActivity(), getString(R.string.z_multi_library_over_max_count, maxCount), Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    // The done button's count text changes only when the change is accepted.
                    tvRight.setText(getString(R.string.z_multi_library_done_with_count, totalCount, maxCount));
                }
                return true;
            }
        });
        Bundle bundle = new Bundle();
        // GIFs are excluded from the loaded photos.
        bundle.putBoolean(EXTRA_SHOW_GIF, false);
        PhotoLoader.loadPhotos(getActivity(), bundle, new OnPhotosLoadedCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> mLoadedDirectories) {
                // Clearing and then adding keeps the same list instance that both adapters hold.
                directories.clear();
                directories.addAll(mLoadedDirectories);
                if (photoGridAdapter != null)
                    photoGridAdapter.notifyDataSetChanged();
                if (listAdapter != null)
                    listAdapter.notifyDataSetChanged();
            }
        });
        // These notify calls refresh with whatever directories holds right now. The callback
        // notifies again once results arrive.
        photoGridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    /**标题栏*/
    private void initBar() {
        // findView's generic return type removes the casts here. A view of the wrong type fails
        // with ClassCastException at the assignment.
        ibtnLeft= findView(rootView,R.id.ibtn_left);
        tvTitle= findView(rootView,R.id.tv_title);
        tvRight=findView(rootView,R.id.tv_right);

        ibtnLeft.setImageResource(R.drawable.ic_yishikefu_fanhui);
        tvTitle.setText("选择图片");
        tvRight.setTextColor(getResources().getColor(R.color.Theme));
        ibtnLeft.setOnClickListener(new OnClickBarListener());
        // Both title views share one listener class, which branches on the view id.
        tvRight.setOnClickListener(new OnClickBarListener());
    }

    /**
     * Handle back button
     */
    private View.OnKeyListener backListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled. The back key is consumed while the pager is visible;
            // otherwise it still reaches other handlers.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back first plays the pager's exit animation, and only after it finishes is the
                // child back stack popped.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        imagePagerFragment != null &&
                        imagePagerFragment.isVisible()
                        ) { // hide the imagePagerFragment
                    imagePagerFragment.runExitAnimation(new Runnable() {
                        public void run() {
                            // Popping happens only when the child back stack has an entry.
                            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                                getChildFragmentManager().popBackStack();
                            }
                        }
                    });
                    return true;
                }
            }
            return false;
        }
    };


    /**
     * Adding the pager to the back stack is what lets popBackStack at 247 and 273 remove it. The
     * field is kept for the visibility checks.
     */
    public void addImagePagerFragment(ImagePagerFragment imagePagerFragment) {
        this.imagePagerFragment = imagePagerFragment;
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, this.imagePagerFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Repeats backListener's logic for callers outside the view's key handling. When no pager is
     * visible, back is forwarded to the activity.
     */
    public void onBackPressed() {
        if (this.imagePagerFragment != null && this.imagePagerFragment.isVisible()) {
            this.imagePagerFragment.runExitAnimation(new Runnable() {
                public void run() {
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        getChildFragmentManager().popBackStack();
                    }
                }
            });
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("pickPhoto","onActivityResult");
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The gallery is told about the new capture before the grid is updated.
            captureManager.notifyGallery();
            //notify photoGridAdapter
            if (directories.size() > 0) {
                String path = captureManager.getCurrentPhotoPath();
                PhotoDirectory directory = directories.get(0);
                directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                directory.setCoverPath(path);
                photoGridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("pickPhoto","onSaveInstanceState");
        // The capture manager writes into the same bundle that onViewStateRestored hands back to
        // it at 308.
        captureManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.e("pickPhoto","onViewStateRestored");
        captureManager.restoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    private <T extends View> T findView(View rootView, int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    /**标题栏点击事件*/
    private class OnClickBarListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_left:
                    dismiss();
                    break;
                case R.id.tv_right:
                    ArrayList<String> selectedPhotoPaths = photoGridAdapter.getSelectedPaths();
                    // Submitting needs at least one selected path, unless maxCount differs from 9;
                    // with the default limit and nothing selected, a toast is shown instead.
                    if (selectedPhotoPaths.size() > 0 || maxCount != DEFAULT_MAX_COUNT) {
                        // The host activity must implement OnPickPhotoListener, or this cast
                        // throws ClassCastException.
                        OnPickPhotoListener pickPhotoListener = (OnPickPhotoListener) getActivity();
                        pickPhotoListener.onPickPhotoComplete(selectedPhotoPaths);
                        dismiss();
                    } else {
                        ToastUtil.show("至少选择一张图片~");
                    }
                    break;
            }
        }
    }
    public interface OnPickPhotoListener {
        void onPickPhotoComplete(ArrayList<String> selectedPhotos);
    }
}
