/*
 * Lists device photos in a three-column staggered grid and lets the user check photos up to a
 * limit. The grid adapter and the directory popup share the directory list, which is refilled when
 * PhotoLoader calls back. Tapping a photo pushes an ImagePagerFragment onto the parent fragment
 * manager's back stack, and the back stack listener keeps isPreviewing in step with that stack.
 * The checking limit is fixed when the view is created.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.belrivel.R;
import cn.belrivel.listener.OnItemCheckListener;
import cn.belrivel.listener.OnPhotoClickListener;
import cn.belrivel.model.Photo;
import cn.belrivel.model.PhotoDirectory;
import cn.belrivel.ui.activities.PhotoPickerActivity;
import cn.belrivel.ui.adapter.PhotoDirectoryAdapter;
import cn.belrivel.ui.adapter.PhotoGridAdapter;
import cn.belrivel.util.picker.OnPhotosLoadedCallback;
import cn.belrivel.util.picker.PhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：PhotoPickerActivity and PhotoPickerDialogFragment host it. The grid shows the photos of
 * the directory chosen in listPopupWindow; the host reads the selection from getPhotoGridAdapter().
 * At most the host's maxCount photos can be picked; a tap on a photo previews it in R.id.container.
 */
public class PhotoPickerFragment extends Fragment {

    public View rootView;
    public TextView tvRight;
    public ListPopupWindow listPopupWindow;
    /** True while a single photo is shown full size instead of the grid. */
    public boolean isPreviewing;

    private final List<PhotoDirectory> directories = new ArrayList<>();
    private PhotoGridAdapter photoGridAdapter;
    private PhotoDirectoryAdapter listAdapter;
    /**
     * isPreviewing is true whenever the parent manager holds any back stack entry. It turns true
     * when a preview is pushed and false once the preview is popped.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            isPreviewing = getParentFragmentManager().getBackStackEntryCount() > 0;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the listener stays registered for exactly the
        // fragment's lifetime.
        getParentFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onDestroy() {
        getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo_picker, container, false);
        // Missing arguments become an empty bundle, so the preselected list reads as null and the
        // GIF flag as false.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        photoGridAdapter = new PhotoGridAdapter(getActivity(), directories,
                args.getStringArrayList(PhotoPickerActivity.EXTRA_ALREADY_SELECT_IMGS));
        listAdapter = new PhotoDirectoryAdapter(getActivity(), directories);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoGridAdapter);
        tvRight = (TextView) rootView.findViewById(R.id.actionbar_right);
        // Read once per view and made final so the check listener can capture it. The host
        // activity's field takes precedence; otherwise the argument is used, or DEFAULT_MAX_COUNT
        // when the argument is absent.
        final int maxCount = getActivity() instanceof PhotoPickerActivity ? ((PhotoPickerActivity) getActivity()).maxCount
                : args.getInt(PhotoPickerActivity.EXTRA_MAX_COUNT, PhotoPickerActivity.DEFAULT_MAX_COUNT);
        photoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck(int position, Photo photo, boolean isCheck, int currentCount) {
                // Only calls with isCheck false are limited. With maxCount 9 and currentCount 9,
                // such a call shows the toast and returns false to refuse the check, while a call
                // with isCheck true is always allowed.
                if (!isCheck && currentCount >= maxCount) {
                    Toast.makeText(getActivity(), getString(R.string.z_multi_library_over_max_count, maxCount), Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position, boolean shouldActionBarHide) {
                // The tapped cell's screen position and size let the preview grow out of that
                // cell.
                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);
                // Replaces R.id.container and goes on the back stack, so Back pops the preview and
                // the stack listener clears isPreviewing.
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.container, ImagePagerFragment.newInstance(photoGridAdapter.getCurrentPhotos(),
                                position, screenLocation, v.getWidth(), v.getHeight()))
                        .addToBackStack(null)
                        .commit();
            }
        });

        listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setAnchorView(rootView.findViewById(R.id.btn_drop_down));
        listPopupWindow.setAdapter(listAdapter);
        // Modal, so touches outside the popup close it instead of reaching the grid.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the directories list, the same list object the grid adapter was
                // given.
                listPopupWindow.dismiss();
                photoGridAdapter.setCurrentDirectory(position);
                photoGridAdapter.notifyDataSetChanged();
            }
        });

        Bundle loaderArgs = new Bundle();
        // Only the GIF flag passes to the loader, defaulting to false.
        loaderArgs.putBoolean(PhotoLoader.EXTRA_SHOW_GIF, args.getBoolean(PhotoLoader.EXTRA_SHOW_GIF, false));
        PhotoLoader.loadPhotos(getActivity(), loaderArgs, new OnPhotosLoadedCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> loadedDirectories) {
                // directories is final and the same object was passed to both adapters'
                // constructors. It is therefore cleared and refilled in place rather than
                // replaced, and then both adapters are notified.
                directories.clear();
                directories.addAll(loadedDirectories);
                photoGridAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
            }
        });
        return rootView;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }
}
