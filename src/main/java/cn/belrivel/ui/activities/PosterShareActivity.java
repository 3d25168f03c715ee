/*
 * Builds a shareable recipe poster screen from a RecipePosterShareBean passed in the launching
 * Intent, fills the poster views in initData, and offers save and share targets in a horizontal
 * list. Long-pressing the poster or tapping a target renders the poster view into a PNG on the io
 * scheduler through savePosterAtLocal. The result is then either registered with the system
 * gallery or handed to share for compression and sending. Saved files go to the DCIM-type app
 * directory and shared ones to the cache directory, both resolved once in the static block.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.RecipePosterShareBean;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.view.RoundedImageView;
import cn.belrivel.widget.HorScaleImageView;
import cn.belrivel.widget.Tag.FlowLayout;
import cn.belrivel.widget.Tag.TagAdapter;
import cn.belrivel.widget.Tag.TagFlowLayout;
import cn.belrivel.widget.TitleBar;
import cn.belrivel.widget.dialog.ShareDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brisafen.imagecompress.bean.Photo;
import com.brisafen.imagecompress.core.CompositeCompress;
import com.brisafen.imagecompress.core.CompressConfig;
import com.brisafen.imagecompress.core.IImageCompress;
import com.brisafen.imagecompress.core.ImageCompressManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 海报分享
 */
public class PosterShareActivity extends NewBaseActivity {
    public static final String EXTRA_SHARE_CONTENT = "EXTRA_SHARE_CONTENT";
    public static final String PLATFORM_SHARE_SAVE_TO_ALBUM = "SHARE_SAVE_TO_ALBUM";
    private static final String PLATFORM_TALK = "PLATFORM_TALK";
    /**
     * Directory for posters the user keeps: the external files DCIM directory when available,
     * otherwise the internal files directory, set once when the class loads.
     */
    private static String POSTER_SAVE_DIR_PATH;
    /**
     * Directory for posters written only to be shared, resolved the same way from the external
     * cache directory, with the internal cache directory as fallback.
     */
    private static String POSTER_SAVE_CACHE_DIR_PATH;
    static {
        // getExternalFilesDir returns null when external storage is unavailable, which is why each
        // path falls back to internal storage.
        File poster_dir_file = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if(null != poster_dir_file){
            POSTER_SAVE_DIR_PATH = poster_dir_file.getAbsolutePath();
        }else{
            POSTER_SAVE_DIR_PATH =
                    MyApplication.getInstance().getFilesDir().getAbsolutePath();
        }

        File poster_cache_dir_file = MyApplication.getInstance().getExternalCacheDir();
        if(null != poster_cache_dir_file){
            POSTER_SAVE_CACHE_DIR_PATH = poster_cache_dir_file.getAbsolutePath();
        }else{
            POSTER_SAVE_CACHE_DIR_PATH =
                    MyApplication.getInstance().getCacheDir().getAbsolutePath();
        }
    }     @BindView(R.id.tv_title)  TextView mTvTitle;
    @BindView(R.id.iv_cover) HorScaleImageView mIvCover;
    @BindView(R.id.tv_share_type) TextView mTvShareType;
    @BindView(R.id.tv_recipe_author) TextView mTvRecipeAuthor;
    @BindView(R.id.tv_recipe_description) TextView mTvRecipeDescription;
    @BindView(R.id.tv_material_title) TextView mTvMaterialTitle;
    @BindView(R.id.tagFlowLayout) TagFlowLayout mTagFlowLayout;
    @BindView(R.id.iv_share_img) ImageView mIvShareImg;
    @BindView(R.id.iv_share_avatar) RoundedImageView mIvShareAvatar;
    @BindView(R.id.tv_share_author_name) TextView mTvShareAuthorName;
    @BindView(R.id.cl_poster) ConstraintLayout mClPoster;
    @BindView(R.id.mRvShare) RecyclerView mRvShare;
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    /**
     * Kept from initData so share can read the recipe id, cover and name later; stays null when
     * the Intent carried no bean.
     */
    private RecipePosterShareBean mRecipePosterShareBean;
    private Unbinder unbinder;
    /**
     * Holds the subscriptions of savePosterAtLocal; disposing it in onDestroy stops results from
     * reaching a destroyed screen.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private CompositeCompress mCompositeCompress = new CompositeCompress();
    @Override
    protected int getContentViewId() {
        return R.layout.act_poster_share;
    }

    /**
     * 获取控件实例
     */
    @Override
    protected void initView() {
        // Must run before any bound field is touched, since the views below are assigned by the
        // binding.
        unbinder = ButterKnife.bind(this);
        initShareRecyclerView();
        mTitleBar.setTitle("海报分享");
        //长按保存海报到本地
        mClPoster.setOnLongClickListener(v -> {
            // A long press saves to the album directory with no platform, so onNext takes the save
            // branch and shows the saved path.
            savePosterAtLocal(POSTER_SAVE_DIR_PATH, false, null);
            return false;
        });

    }

    /**
     * Draws the view's current content onto a white ARGB_8888 bitmap of the same size, so
     * transparent areas of the poster come out white in the PNG. The view must already be laid
     * out, because Bitmap.createBitmap rejects a width or height of zero.
     */
    public Bitmap createBitmap2(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int backgroundColor = Color.WHITE;
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * A null or empty list returns early, leaving the flow layout without an adapter and showing
     * no tags.
     */
    private void initTagLayout(List<String> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        TagAdapter<String> tagAdapter = new TagAdapter<String>(data) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is built in code: 12sp text, 8dp right and 4dp bottom margins to space
                // neighbouring tags, and 17dp by 5dp padding inside the rounded background.
                TextView tv = new TextView(getActivity());
                tv.setTextSize(12);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DensityUtil.dp2px(8);
                layoutParams.bottomMargin = DensityUtil.dp2px(4);
                tv.setLayoutParams(layoutParams);
                tv.setText(s);
                tv.setBackgroundResource(R.drawable.shape_26feb34d_radiu13);
                int paddingX = DensityUtil.dp2px(17);
                int paddingy = DensityUtil.dp2px(5);
                tv.setPadding(paddingX, paddingy, paddingX, paddingy);
                tv.setTextColor(Color.parseColor("#5C360B"));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        };

        mTagFlowLayout.setAdapter(tagAdapter);

    }

    private void initShareRecyclerView() {
        BaseQuickAdapter mAdapter = new BaseQuickAdapter<ShareItem, BaseViewHolder>(R.layout.adapter_share_item, getShareItemList()) {
            @Override
            protected void convert(BaseViewHolder helper, 
                                        ShareItem item) {
                helper.setText(R.id.tvTitle, item.getTitle());
                ImageView ivIcon = helper.getView(R.id.ivIcon);
                ImageUtil.displayImageNoDiskCache(mContext, item.getIcon(), ivIcon);
            }
        };
        mRvShare.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mAdapter.setOnItemClickListener((adapter,view,position)->{
            ShareItem shareItem = (ShareItem) mAdapter.getItem(position);
            if (shareItem == null) {
                return;
            }

            // Only the save item writes to the persistent directory and skips sharing; every other
            // platform writes to the cache directory with isShare true, so the path goes to share.
            if (PLATFORM_SHARE_SAVE_TO_ALBUM.equals(shareItem.getPlatform())) {//保存相册
                savePosterAtLocal(POSTER_SAVE_DIR_PATH, false, shareItem.getPlatform());
            } else {
                //微信、朋友圈分享临时文件目录
                savePosterAtLocal(POSTER_SAVE_CACHE_DIR_PATH, true, shareItem.getPlatform());
            }
        });
        mRvShare.setAdapter(mAdapter);
    }


    /**
     * Builds three fixed entries in the order save, friend, moments, which is the order they
     * appear in the list.
     */
    private List<ShareItem> getShareItemList() {
        List<ShareItem> data = new ArrayList<>();
        ShareItem save = new ShareItem(PLATFORM_SHARE_SAVE_TO_ALBUM, R.drawable.share_save_icon,"保存至相册");
        ShareItem wxFriend = new ShareItem("微信好友", R.drawable.logo_wechat,ShareDialog.WECHAT_FRIEND);
        ShareItem wxMoments = new ShareItem("朋友圈", R.drawable.logo_wechatmoments,ShareDialog.WECHAT_MOMENTS);
        data.add(save);
        data.add(wxFriend);
        data.add(wxMoments);
        return data;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The bean is read as a Parcelable under EXTRA_SHARE_CONTENT, the key start uses; when it
        // is absent every view keeps its layout default.
        RecipePosterShareBean posterShareBean = (RecipePosterShareBean) getIntent()
                .getParcelableExtra(EXTRA_SHARE_CONTENT);
        mRecipePosterShareBean = posterShareBean;

        if(null != posterShareBean){

          //菜谱封面
            String imgUrl =  posterShareBean.getRecipeCoverImgId();
            ImageUtil.setWidgetNetImage(PosterShareActivity.this,
                    imgUrl,".jpg!m720",mIvCover);

            //分享类型（我分享了一个菜谱，我发布了一个菜谱）
            mTvShareType.setText(posterShareBean.isMineRecipe()?"我发布了一个菜谱":"我分享了一个菜谱");

            //菜谱标题
            mTvTitle.setText(posterShareBean.getRecipeName());

            //菜谱作者
            String author = posterShareBean.getRecipeAuthor();
            // String.format prints a null author as the text "null" after the label.
            mTvRecipeAuthor.setText(String.format("作者： %s",author));

            //菜谱描述
            mTvRecipeDescription.setText(posterShareBean.getRecipeDescription());
            // An empty or null description hides the view so it takes no space in the poster.
            mTvRecipeDescription.setVisibility(TextUtils.isEmpty(posterShareBean.getRecipeDescription()) ? View.GONE : View.VISIBLE);

            //分享的头像
            ImageUtil.setWidgetNetImage(PosterShareActivity.this,
                    posterShareBean.getShareAuthorImgId(),".jpg!m720",mIvShareAvatar);

            //分享作者
            mTvShareAuthorName.setText(posterShareBean.getShareAuthorName());

            //原料
            initTagLayout(posterShareBean.getMaterials());
        }

    }

    /**
     * Writes the poster to a new PNG in the given directory and returns its absolute path, or null
     * if opening or writing throws. The name joins the millisecond clock and a random double as
     * text, so a clock of 1234 and a random value of 0.5 give "poster_123450.0.png"; the random
     * part makes two saves in the same millisecond unlikely to share a name.
     */
    public String outputPoster(String poster_dir_path){
        File file = null;
        try {
            String fileName = "poster_"+System.currentTimeMillis() + Math.random() * 100 + ".png";
            file = new File(poster_dir_path, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Bitmap bitmap = createBitmap2(mClPoster);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the file makes any failure return null, which savePosterAtLocal turns into
            // an error.
            file = null;
        }
        if(null != file){
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Runs outputPoster on the io scheduler and delivers the path on the main thread, where toasts
     * and the share flow run. A null or empty path is emitted as FileNotFoundException, so onError
     * shows the save or share failure text chosen by isShare. platform is read only when isShare
     * is true.
     */
    public void savePosterAtLocal(String dir, final boolean isShare, final String platform) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String path = outputPoster(dir);
            if (TextUtils.isEmpty(path)) {
                emitter.onError(new FileNotFoundException());
            } else {
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String path) {
                        if (isShare) {
                            share(path, platform);
                        } else {
                            insertToAlbum(path);
                            showToast("成功保存至" + path);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String text = isShare ? "图片分享失败" : "图片保存失败";
                        showToast(text);
                    }

                    @Override
                    public void onComplete() {

                    }
        });
    }

    /**
     * Wraps the single file in a Photo list and compresses it with a size limit of 800 * 1024 =
     * 819200; the callbacks then perform the share using only the first compressed photo.
     */
    private void share(String path, final String platform) {
        List<Photo> photoList = new ArrayList<>();
        photoList.add(new Photo(path));

        ImageCompressManager.builder(photoList, new CompressConfig.Builder(this)
                        .maxSize(800 * 1024)
                        .create(),
                new IImageCompress.OnCompressResultCallback() {
                    @Override
                    public void onStart(IImageCompress compress) {
                        // The job is recorded and the loading indicator shown before any result
                        // arrives; both result callbacks dismiss it.
                        mCompositeCompress.add(compress);
                        showLoading();
                    }

                    @Override
                    public void onCompressSuccess(List<Photo> data) {
                        dismissLoading();
                        // A screen left while the picture was made small shares nothing.
                        if (isDestroyed()) {
                            return;
                        }
                        if (data.size() > 0) {
                            Photo photo = data.get(0);
                            // For PLATFORM_TALK the recipe id, cover and name from the bean are
                            // shared instead of the compressed image file.
                            if (PLATFORM_TALK.equals(platform)

                            ) {
                                ShareUtil.shareShiHua(getActivity(),
                                        mRecipePosterShareBean.getRecipeId(),
                                        "",
                                        mRecipePosterShareBean.getRecipeCoverImgId(),
                                        "",
                                        mRecipePosterShareBean.getRecipeName(),
                                        "0",false);
                            } else {
                            //分享到微信
                                ShareUtil.shareImage(getActivity(),
                                        "微信好友".equals(platform),
                                        photo.getCompressPath());
                            }
                        }
                    }

                    @Override
                    public void onCompressFailed(List<Photo> data, String error) {
                        // On failure the loading indicator is dismissed, nothing is shared and
                        // the failure toast is shown.
                        dismissLoading();
                        showToast("图片分享失败");
                    }
                }).compress();
    }

    //将文件插入到系统图库
    private void insertToAlbum(String path){
        try {
            // insertImage copies the file into the MediaStore and throws FileNotFoundException
            // when the path cannot be read, which is caught and only printed. scanFile then asks
            // the media scanner to index the same path.
            MediaStore.Images.Media.insertImage(getContentResolver(),path, path, null);
            MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{path}, new String[]{"image/jpeg", "image/jpg","image/png"}, (s, uri) -> {
                Log.d("tag",""+s);
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are disposed before super.onDestroy so no pending save result arrives
        // during teardown; the views are unbound afterwards and unbinder is nulled so it is not
        // unbound twice.
        mCompositeDisposable.dispose();
        super.onDestroy();
        if(null != unbinder){
            unbinder.unbind();
            unbinder = null;
        }
    }


    /**
     * Launches the screen with the bean as a Parcelable extra, which initData reads back under the
     * same key.
     */
    public static void start(Context context, RecipePosterShareBean recipePosterShareBean) {
        Intent intent = new Intent(context, PosterShareActivity.class);
        intent.putExtra(EXTRA_SHARE_CONTENT, recipePosterShareBean);
        context.startActivity(intent);
    }
}
