/*
 * Full-screen dialog that hosts the photo picker inside a child fragment. onCreateView inflates
 * the layout into layoutView, and onActivityCreated later passes that view to initView, so the
 * view lookups depend on that order. initView sets up the header bar, attaches an
 * OnClickBarListener to each bar button, and puts a PhotoPickerFragment into
 * container_photo_picker through the child fragment manager. addImagePagerFragment puts an
 * ImagePagerFragment into a second container, and that transaction also goes on the child back
 * stack. The public constants are the extras keys and the default limit for the picker's options
 * and results.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.belrivel.R;

public class PhotoPickerDialogFragment extends DialogFragment {

    private ImageButton ibtnLeft;
    private TextView tvTitle;
    private TextView tvRight;

    /**
     * 图片选择选项
     */
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA"; // 是否显示相机
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT"; // 最大选择图片数目
    public static final int DEFAULT_MAX_COUNT = 9; // 最大图片选择数目
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF"; // 是否显示GIF图片

    private View layoutView;

    private ImagePagerFragment imagePagerFragment;
    // 图片选择
    private PhotoPickerFragment pickerFragment;
    private int maxCount = DEFAULT_MAX_COUNT;// 图片的最大选择数量
    private boolean showGif = false;// 是否显示动态图片
    private String topicName = "";// 话题名称
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a non-floating black theme with no title bar, so the layout's own bar views act as
        // the header.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.activity_photo_picker, container, false);
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The setup runs here, not in onCreateView, because it needs both the inflated layoutView
        // and the host activity, which supplies the bar text color.
        initView(layoutView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 初始化控件及事件
     */
    @SuppressWarnings("ConstantConditions")
    private void initView(View view) {
        ibtnLeft = findView(view, R.id.actionbar_left);
        tvTitle = findView(view, R.id.actionbar_title);
        tvRight = findView(view, R.id.actionbar_right);

        ibtnLeft.setImageResource(R.mipmap.ic_close);
        tvTitle.setText("选择图片");
        tvRight.setTextColor(getActivity().getResources().getColor(R.color.orange_yellow));

        ibtnLeft.setOnClickListener(new OnClickBarListener(this));
        tvRight.setOnClickListener(new OnClickBarListener(this));

        pickerFragment = new PhotoPickerFragment();
        pickerFragment.setRetainInstance(true);

        // 初始化选择图片Fragment
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.container_photo_picker, pickerFragment);
        // The replace is recorded on the child back stack, so popping it takes the picker back out
        // of its container.
        transaction.addToBackStack(null);
        transaction.commit();
        
    }

    public void addImagePagerFragment(ImagePagerFragment imagePagerFragment) {
        this.imagePagerFragment = imagePagerFragment;
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        // This targets R.id.container, not container_photo_picker, and it is added to the back
        // stack on top of the picker transaction.
        transaction.replace(R.id.container, this.imagePagerFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View layoutView, int id) {
        // The cast is unchecked, so T is taken from the caller's assignment. A wrong id and type
        // pairing fails there with ClassCastException, and an id missing from the layout returns
        // null.
        return (T) layoutView.findViewById(id);
    }

    /**
     * This is the bundle key for the list of selected photo path strings. The publish screen uses
     * it to read its intent extras, its saved state and the picker result.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXIT_PHOTO_PICKER = "finishPhotoPicker";
}
