/*
 * Lets a logged-in user write a question of at least 10 characters, attach up to three images and
 * choose a reward from a server-provided list, then submits it and pays when the reward is in
 * cash. Three lists are kept index-aligned: selectedPhotos holds image paths, photoState holds
 * each image's upload state (-1 uploading, 0 failed, 1 uploaded) and imgIdList holds the server id
 * returned for each image. Confirming runs the chain confirm dialog → image uploads → publish
 * (once every image is in state 1) → payForQuestion with the returned question id. For a "cny"
 * reward, payForQuestion opens a payment popup and waits for a "cn.belrivel.pay" broadcast; any
 * other reward type goes straight to submitQuestionSuccess, which invites the chosen answerers,
 * broadcasts refresh events and closes the screen. The reward config fetched in initView fills
 * both the reward grid and the list of recommended answerers.
 */
package cn.belrivel.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.InviteSuperPeopleAdapter;
import cn.belrivel.alipay.PayUtils;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.bean.QuestionItem;
import cn.belrivel.bean.RewardsConfigBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.popwindow.PayPopWin;
import cn.belrivel.support.PermissionManager;
import cn.belrivel.ui.adapter.CommonAdapter;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageDeal;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UploadTool;
import cn.belrivel.view.viewholder.CommonViewHolder;
import cn.belrivel.widget.NoScrollGridView;
import cn.belrivel.widget.SquareItemLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提问
 */
public class QuestionActivity extends BaseActivity {

    public static final String UPLOAD_RESULT = "cn.belrivel.ui.activities.UPLOAD_RESULT";
    private Unbinder unbinder;

    @BindView(R.id.et_publish_content)
    EditText etPublish;
    @BindView(R.id.question_commit_bt)
    Button commitBt;
    @BindView(R.id.gv_publish_img)
    NoScrollGridView mGridView;
    @BindView(R.id.question_other_gridview)
    NoScrollGridView gvOther;
    @BindView(R.id.gv_reward)
    NoScrollGridView gvReward;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    private Context context;
    private ImageView ivItem;

    private PermissionManager mPermissionManager;
    public static final int PREVIEW_PHOTO = 0x1;
    public static final int PICK_PHOTO_AGAIN = 0x2;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    /**
     * Sentinel entry for the "add picture" tile in selectedPhotos. It has no matching entry in
     * photoState or imgIdList, so it is removed before any index-based counting or uploading and
     * is appended again, last, by setPhotoGridView.
     */
    private String addPic = "drawable://2131231629";
    /**
     * Image paths in display order; a real entry at index i lines up with photoState[i] and
     * imgIdList[i].
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private ArrayList<String> imgIdList = new ArrayList<>();
    /**
     * -1 means uploading, 0 means failed and 1 means uploaded; publish refuses to send while any
     * entry is 0 or -1.
     */
    private ArrayList<Integer> photoState = new ArrayList<>(); // 图片上传状态

    private CommonAdapter mAdapter;
    /**
     * Comma-joined ids of the uploaded images, rebuilt by publish and sent as "imageids".
     */
    private String imgIds = "";
    /**
     * Built by getInviteAnswererIds by appending each answerer id plus a comma to whatever the
     * field already holds.
     */
    private String userIds = "";
    @SuppressWarnings("unused")
    private String userNames = "";
    private String topicName = "";
    private String source = "";
    private String content = "";
    /**
     * On the first confirm every image is uploaded again with publishing enabled; on later
     * confirms only images not yet in state 1 are retried.
     */
    private boolean isFirstClick = true;
    ImageIdReceiver imageIdReceiver = new ImageIdReceiver();
    // 是否是从话题跳转过来
    private boolean isFromTalkShare = false;
    private DisplayTool displayTool;
    private BelrivelPayBroadcastReceiver belrivelPayBroadcastReceiver;
    /**
     * rewardtype and reward start from the first config entry and change when a reward cell is
     * tapped; both are sent with the question, and a rewardtype of "cny" routes payForQuestion to
     * the payment popup.
     */
    private String rewardtype;
    private String reward;
    private ArrayList<String> rewards = new ArrayList<>();
    private RewardsConfigBean rewardsConfigBean;
    private boolean isFlag = true;
    private InviteSuperPeopleAdapter mSuperPeopleAdapter;
    private CommonAdapter rewardAdapter;
    private PayPopWin popWin;
    /**
     * Set when a payment way is picked, so the pay broadcast is acted on only once per payment
     * attempt.
     */
    private boolean isClickBuy;
    /**
     * True once the server has accepted the question but the flow has not finished; it locks the
     * reward grid and makes a later confirm go straight to payment instead of submitting again.
     */
    private boolean isGoToPay = false;
    private String questionId;
    private UsersPo po;
    private QuestionItem questionItem;
    /**
     * Invited answerers: entries are marked checked, and the list always ends with a placeholder
     * whose type class is 1, which getInviteAnswererIds strips before sending ids.
     */
    private ArrayList<AtPersonBean.ContactListBean> mList = new ArrayList<>();

    //当前选择的下标
    int now;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Publish_onCreate", "onCreate");
        mPermissionManager = new PermissionManager(this);
        setContentView(R.layout.activity_question);
        // The serialized question passed in by the caller, read before the views are bound.
        questionItem = (QuestionItem) getIntent().getSerializableExtra("questionItem");
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        context = this;
        initView();
        initEvent();
        // The pay receiver is registered here and unregistered in onDestroy; it delivers the
        // payment result that finishes a cash-reward submission.
        belrivelPayBroadcastReceiver = new BelrivelPayBroadcastReceiver();
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("cn.belrivel.pay");
        // From API 33 the not-exported flag is available and limits the receiver to broadcasts
        // sent from within this app; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(belrivelPayBroadcastReceiver, payFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(belrivelPayBroadcastReceiver, payFilter);
        }
        // Focuses the description field and opens the soft keyboard so the user can type at once.
        etPublish.setFocusableInTouchMode(true);
        etPublish.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etPublish, 0);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        displayTool = new DisplayTool(this);

        // tvTitle, tvLeft and ivBack come from the base activity; the left text becomes a cancel
        // action in place of the back arrow.
        tvTitle.setText("提问");
        tvLeft.setText("取消");
        tvLeft.setTextColor(getResources().getColor(R.color.material_name));
        tvLeft.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);

        mSuperPeopleAdapter = new InviteSuperPeopleAdapter(QuestionActivity.this, mList);
        gvOther.setAdapter(mSuperPeopleAdapter);

        // Sets the photo grid's height to one fifth of the screen width minus 10dp; for example,
        // if dip2px(10.0) gives 30 on a 1080-pixel-wide screen, the height is (1080 - 30) / 5 =
        // 210.
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        int p = displayTool.dip2px(10.0);
        int size = (displayTool.getwScreen() - p) / 5; // 计算每个item的大小
        layoutParams.width = displayTool.getwScreen();
        layoutParams.height = size;
        mGridView.setLayoutParams(layoutParams);
        // The photo grid is built synchronously, while the reward config arrives later through the
        // async request.
        setPhotoGridView();
        getRewardsConfig();
    }

    private void initEvent() {
        //标记未创建sesson
        SharedPreferences sharedPreferences = getSharedPreferences("Create", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("create", false);
        editor.apply();
        tvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelPublish();
            }
        });

        commitBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Ignores taps that ClickUtils treats as a fast double click, so at most one
                // confirm dialog opens.
                if (ClickUtils.isFastDoubleClick()) { //防止重复点
                    return;
                }

                // Same 10-character rule that publish checks again before sending; here it only
                // decides whether the confirm dialog opens.
                if (etPublish.getText().toString().length() < 10) {
                    ToastUtil.show("问题描述不能少于10个字");

                } else {

                    Confirm();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("提问详情页", "提交");
                }
            }
        });


        // Tapping a photo cell acts on its upload state: state 1 only drops the add tile from the
        // list, state 0 marks the cell uploading, redraws it and retries the upload without
        // publishing, and state -1 does nothing.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int state = photoState.get(position);
                if (state == 1) {// 上传成功，点击选择模式
                    if (selectedPhotos.contains(addPic)) {
                        selectedPhotos.remove(addPic);
                    }

                } else if (state == 0) {// 上传失败，点击重新上传
                    try {
                        photoState.set(position, -1);
                        mAdapter.updateItemAtPosition(mGridView,
                                position);
                        uploadImage(position, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Reward selection is refused after the question has been accepted, and also when the
        // user's coin balance is below the reward amount, whatever the reward type; for example, a
        // balance of 50 with a reward of 100 shows the shortage toast.
        gvReward.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 选择悬赏金额

                if (isGoToPay) {
                    ToastUtil.show("您已提交成功,无法编辑");
                } else {

                    if (rewardsConfigBean.getCoin() < rewardsConfigBean.getList().get(position).getReward()) {
                        ToastUtil.show("厨币不足");
                    } else {
                        // Updating now and then notifying the adapter redraws the highlight on the
                        // new cell.
                        now = position;

                        rewardAdapter.notifyDataSetChanged();

                        rewardtype = rewardsConfigBean.getList().get(position).getRewardtype();
                        reward = rewardsConfigBean.getList().get(position).getReward() + "";
                    }
                }
            }
        });

    }

    /**
     * Shows the final confirmation; the positive button, labelled 取消, only closes the dialog, and
     * the negative button, labelled 确认, carries out the submission.
     */
    public void Confirm() { //二次确认
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("提交后将无法修改，确认提交么");
        builder.setTitle("提示");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Users who are not logged in are sent to login and nothing is uploaded or
                // submitted.
                if (!BelrivelUserManager.getInstance().isLogin()) {
                    LoginManager.startLogin(context);
                    return;
                }



                // After a successful submit only payment is left, so the same question id is paid
                // again rather than being resubmitted.
                if(isGoToPay&&questionId!=null){
                    payForQuestion(questionId);
                }else {
                    // Removing the add tile makes selectedPhotos line up with photoState again
                    // before the indexes are looped over.
                    if (selectedPhotos.contains(addPic)) {
                        selectedPhotos.remove(addPic);
                    }

                    int size = photoState.size();
                    // With no images there is nothing to upload, so publish is called directly and
                    // the loop below does not run.
                    if (size == 0) {
                        try {
                            publish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    for (int i = 0; i < size; i++) {
                        // Each of these uploads is started with publishing enabled; the upload
                        // that leaves every state at 1 triggers publish.
                        if (isFirstClick) { // 第一次点击时，重新上传所有图片
                            photoState.set(i, -1);
                            mAdapter.updateItemAtPosition(mGridView,
                                    i);
                            try {
                                uploadImage(i, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            if (photoState.get(i) != 1) {
                                photoState.set(i, -1);
                                mAdapter.updateItemAtPosition(mGridView,
                                        i);
                                try {
                                    uploadImage(i, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // isFirstClick is cleared only on this path, so later confirms retry only
                    // images that are not in state 1.
                    dialog.dismiss();
                    isFirstClick = false;
                }
            }
        });
        builder.show();
    }

    /**
     * 查询问题支付状态
     */
    private void checkPayForQuestion() {
        // Asks the server for the status of questionId and shows a progress dialog while the
        // request runs.
        RequestParams params = new RequestParams();
        params.put("id", questionId);
        HttpRequestUtils.get("http://api.recipe-host.example/public/getQuestionStatusById.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context);
            }

            @Override
            public void onSuccess(String content) {
                dismissProgress();
                Map<String, Object> map = JsonTool.parseJson2Map(content);
                // The response is read only when it parses to a non-empty map whose "state" is
                // "200".
                if (map != null && map.size() > 0) {
                    String state = map.get("state").toString();
                    if (TextUtils.equals(state, "200")) {
                        int status = (int) map.get("status");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dismissProgress();
                NetTool netTool = new NetTool();
                // On failure, the message depends on whether NetTool reports an available network:
                // a retry hint if it does, a network error if not.
                if (netTool.networkAvaliable(context)) {
                    ToastUtil.show("数据更新失败，请重试！");
                } else {
                    ToastUtil.show("网络异常");
                }

            }
        });
    }

    /**
     * 获取悬赏配置
     */
    private void getRewardsConfig() {
        // Fetches the reward options, the user's coin balance, a description text and the
        // recommended answerers, with no request parameters.
        RequestParams params = new RequestParams();
        HttpRequestUtils.post("http://api.recipe-host.example/belrivel/getRewardsConfig.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, Object> map = JsonTool.parseJson2Map(content);
                if (map != null && map.size() > 0) {
                    String state = map.get("state").toString();
                    if (TextUtils.equals(state, "200")) {
                        rewardsConfigBean = JsonTool.jsonToRewardsConfigBean(map.get("data").toString());
                        // Recommended answerers are pre-checked and added before the trailing
                        // placeholder, keeping the placeholder last.
                        for (AtPersonBean.ContactListBean contactListBean : rewardsConfigBean.getRecommend_answers()) {
                            contactListBean.setChecked(true);
                            mList.add(contactListBean);
                        }

                        AtPersonBean.ContactListBean personBean = new AtPersonBean.ContactListBean();
                        personBean.setTypeClass(1);

                        mList.add(personBean);

                        mSuperPeopleAdapter.notifyDataSetChanged();

                        // The reward grid is built only after a "200" response, so rewardtype,
                        // reward and rewardAdapter stay unset until then.
                        setRewardGridView(rewardsConfigBean);

                    } else {
                        // Non-200 responses show the returned state code inside the message.
                        ToastUtil.show("网络异常(" + state + ")");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.show("网络异常");
            }
        });
    }

    /**
     * Expects a non-empty reward list, because the defaults are taken from its first entry.
     */
    private void setRewardGridView(final RewardsConfigBean rewardsConfigBean) {
        tvDescription.setText(rewardsConfigBean.getDescription());
        rewardtype = rewardsConfigBean.getList().get(0).getRewardtype();
        reward = rewardsConfigBean.getList().get(0).getReward() + "";

        rewardAdapter = new CommonAdapter<RewardsConfigBean.RewardsConfigPro>(QuestionActivity.this, rewardsConfigBean.getList(), R.layout.item_view_grid_reward) {
            @Override
            public void convert(CommonViewHolder holder, final RewardsConfigBean.RewardsConfigPro data, final int position) {
                final TextView textView = (TextView) holder.getView(R.id.tv_reward);
                textView.setTag("text" + position);

                // Labels a "cny" reward in yuan and a "coin" reward in 厨币; other types keep
                // whatever text the reused cell already had.
                if (data.getRewardtype().equals("cny")) {
                    textView.setText(data.getReward() + "元");
                } else if (data.getRewardtype().equals("coin")) {
                    textView.setText(data.getReward() + "厨币");
                }

                // Only the cell at now is highlighted; all other cells get the normal style.
                if (position == now) {
                    textView.setBackgroundResource(R.drawable.corner_small_round_yellow);
                    textView.setTextColor(getResources().getColor(R.color.white_new));
                } else {
                    textView.setBackgroundResource(R.drawable.corners_global_bg_color_solid_5);
                    textView.setTextColor(getResources().getColor(R.color.title_second));
                }

                // Rewards above the coin balance are greyed out after the highlight step, so this
                // style wins even for the selected cell.
                if (rewardsConfigBean.getCoin() < data.getReward()) {
                    textView.setBackgroundResource(R.drawable.corners_title_second_solid_5);
                    textView.setTextColor(getResources().getColor(R.color.white_new));
                    textView.setClickable(false);
                }

            }
        };

        gvReward.setAdapter(rewardAdapter);
    }

    //设置上传图片的GridView
    private void setPhotoGridView() { // 设置正文中添加图片
        if (!selectedPhotos.contains(addPic)) {
            if (selectedPhotos.size() < 3) { // 达到3张，不添加
                selectedPhotos.add(addPic);
            }
        }
        mAdapter = new CommonAdapter<String>(QuestionActivity.this,
                selectedPhotos, R.layout.view_grid_img) {
            @Override
            public void convert(CommonViewHolder holder, String bean,
                                final int position) {
                final SquareItemLayout sil = (SquareItemLayout) holder.getView(R.id.ll_grid_item);
                final ViewGroup.LayoutParams layoutParams = sil.getLayoutParams();

                // Each cell is square, with a side of one fifth of the screen width minus 40dp.
                int p = displayTool.dip2px(40.0);
                int size = (displayTool.getwScreen() - p) / 5; // 计算每个item的大小
                layoutParams.width = size;
                layoutParams.height = size;

                sil.setLayoutParams(layoutParams);

                ImageView imageView = (ImageView) holder.getView(R.id.iv_grid_img_item);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final ProgressBar progressBar = (ProgressBar) holder
                        .getView(R.id.progressbar_upload_img);
                TextView note = (TextView) holder
                        .getView(R.id.tv_grid_img_item_note);
                final ImageView deleteImg = (ImageView) holder
                        .getView(R.id.iv_delete_pic);


                // Keeps the image view of the cell most recently bound; the add tile's click
                // handlers use this field.
                ivItem = (ImageView) holder.getView(R.id.iv_grid_img_item);

                // Deleting removes the same index from all three lists so they stay aligned, then
                // rebuilds the grid.
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPhotos.remove(position);
                        photoState.remove(position);
                        imgIdList.remove(position);
                        setPhotoGridView();
                    }
                });

                // Real photos are rotated according to their EXIF data and the new path is written
                // back, so later uploads read the rotated file.
                if (!selectedPhotos.get(position).equals(addPic)) {
                    String path = ImageDeal
                            .rotateImageFileByExif(bean);
                    selectedPhotos.set(position, path);
                    holder.setImageByUrl(R.id.iv_grid_img_item, path);
                    // The upload state chooses between showing the progress bar (uploading),
                    // nothing (uploaded) and the retry note (failed).
                    int state = photoState.get(position);
                    if (state == -1) { // 上传中
                        progressBar.setVisibility(View.VISIBLE);
                        note.setVisibility(View.GONE);
                    } else if (state == 1) { // 上传成功
                        progressBar.setVisibility(View.GONE);
                        note.setVisibility(View.GONE);
                    } else if (state == 0) { // 上传失败，点击重新上传
                        progressBar.setVisibility(View.GONE);
                        note.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The "addPic" tag is what the click handler checks before opening the picker.
                    holder.getView(R.id.iv_grid_img_item).setTag("addPic");
                    progressBar.setVisibility(View.GONE);
                    note.setVisibility(View.GONE);
                    //隐藏添加的照片删除的按钮
                    deleteImg.setVisibility(View.GONE);
                    ivItem.setBackgroundResource(R.drawable.icon_talk_pic);

                    ivItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            // The picker opens only after the storage permission is granted.
                            requestSelectImageWithPermission(new PermissionManager.OnResultCallback() {
                                @Override
                                public void onGrant() {
                                    ivItem.setBackgroundResource(R.drawable.icon_talk_pic);
                                    ivItem.setEnabled(true);

                                    if (v.getTag().equals("addPic")) {
                                        InputMethodManager inputMethodManager = (InputMethodManager) QuestionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                        // Counts only real photos and allows the picker to return
                                        // at most the remaining slots; with one photo already
                                        // chosen, MAX_COUNT is 2.
                                        if (selectedPhotos.contains(addPic)) {
                                            selectedPhotos.remove(addPic);
                                        }
                                        int picNum = selectedPhotos.size();
                                        if (picNum == 3) {
                                            ToastUtil.show("最多只能选择3张图片");
                                            return;
                                        } else {
                                            Intent intent = new Intent(context, PhotoPickerActivity.class);
                                            intent.putExtra("topicName", topicName);
                                            intent.putExtra("source", source);
                                            intent.putExtra("pickAgain", true);
                                            intent.putExtra("MAX_COUNT", 3 - picNum);
                                            intent.putExtra(KEY_SELECTED_PHOTOS, selectedPhotos);
                                            // The result comes back in onActivityResult under
                                            // PICK_PHOTO_AGAIN.
                                            startActivityForResult(intent, PICK_PHOTO_AGAIN);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }

        };
        mGridView.setAdapter(mAdapter);
    }

    /**
     * 请求选择图片权限
     *
     * @param callback 结果回调
     */
    private void requestSelectImageWithPermission(PermissionManager.OnResultCallback callback) {
        // Sets the dialog text and result callback, then requests read access to external storage
        // under the "questionPublish" key.
        mPermissionManager.setDialogTitle("需要获取存储").setDialogMessage("提问上传图片时需要获取存储权限获取图库。").setResultCallback(callback)
                .requestPermission("questionPublish", "android.permission.READ_EXTERNAL_STORAGE");
    }

    //请求发表问题
    private void publish() {
        // Sends the question only when the image ids can be joined, no image is failed or still
        // uploading, and the text has at least 10 characters.
        String explanation = etPublish.getEditableText().toString();
        // 拼接已上传图片的ID
        if (imgIdList.size() > 0) {
            imgIds = "";
            for (String id : imgIdList) {
                if (!TextUtils.isEmpty(id)) {
                    imgIds += id + ",";
                }
            }
            if (TextUtils.isEmpty(imgIds)) {
                ToastUtil.show("图片上传失败，请重试~");
                return;
            }
            if (imgIds.length() > 0) {
                imgIds = imgIds.substring(0, imgIds.length() - 1);
            }
        }
        // Any image that failed or is still uploading stops the submit, each with its own toast.
        for (Integer state : photoState) {
            if (state == 0) { // 上传失败
                ToastUtil.show("图片上传失败，请重试~");
                return;
            } else if (state == -1) { // 上传中
                ToastUtil.show("图片上传中，请稍后~");
                return;
            }
        }

        // 验证问题描述是否符合要求
        if (explanation.length() < 10) {
            ToastUtil.show("问题描述不能少于10个字");
            dismissProgress();
            return;
        }
        // The progress dialog shown here is closed in both the success and the failure callback.
        showProgress(context);
        final RequestParams params = new RequestParams();
        params.put("text", explanation);// 问题描述
        params.put("rewardtype", rewardtype);// 悬赏类型
        params.put("reward", reward); // 悬赏数目
        params.put("imageids", imgIds); // 图片ID

        HttpRequestUtils.post("http://api.recipe-host.example/belrivel/submitQuestion.shtml", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dismissProgress();
                        // This response is parsed into a string map, while the other requests here
                        // use a map of objects.
                        Map<String, String> map = JsonTool.jsonStr2Map(content);

                        if (map != null) {
                            String state = map.get("state");
                            // A "200" response with an id marks the question as submitted, locks
                            // the description field and moves straight on to payment.
                            if (TextUtils.equals(state, "200")) { // 提交成功
                                questionId = map.get("id");
                                if (questionId != null) {
                                    isGoToPay = true;

                                    etPublish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtil.show("您已提交成功,无法编辑");
                                        }
                                    });
                                    etPublish.setFocusable(false);
                                    etPublish.setFocusableInTouchMode(false);

                                    payForQuestion(questionId);
                                }
                            } else {
                                // On a non-200 response, the server's own message is shown.
                                ToastUtil.show(map.get("message"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dismissProgress();
                        super.onFailure(error, content);
                    }
                });

    }

    /**
     * 上传图片至服务器
     */
    private void uploadImage(final int position, final boolean ispublish) throws Exception {
        // Precondition: selectedPhotos, photoState and imgIdList all have an entry at position,
        // because the callbacks write to that index.
        String imgPath = selectedPhotos.get(position);
        File sourceFile = new File(imgPath);
        // 缩小图片到800X480
        File smallImg = ImageUtil.getSmallFile(sourceFile, 480, 800);

        if (smallImg == null || !smallImg.exists() || smallImg.length() <= 0) {
            ToastUtil.show("文件不存在");
            dismissProgress();
            photoState.set(position, 0);
            mAdapter.updateItemAtPosition(mGridView , position);
        } else {
            try {
                final RequestParams params = new RequestParams();
                // The shrunken file is sent as a multipart field named "filename".
                params.put("filename", smallImg);
                UploadTool.post("http://api.recipe-host.example/belrivel/uploadServlet",
                        params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgress(context);
                            }

                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                dismissProgress();
                                try {
                                    JSONObject object = new JSONObject(
                                            content);
                                    // The server returns the image id in the "count" field, and it
                                    // is stored at the image's index.
                                    String imgId = object.getString("count");
                                    imgIdList.set(position, imgId);
                                    photoState.set(position, 1);
                                    mAdapter.updateItemAtPosition(mGridView,
                                            position);
                                    Log.e("upload", "positionId" + position
                                            + ", imgId: " + imgId);
                                    // Publishing happens only if this upload was started from the
                                    // confirm dialog and every image is now in state 1.
                                    if (isUploadComplete()) {
                                        dismissProgress();
                                        if (ispublish) {
                                            publish();
                                        }
                                    }

                                } catch (Exception e) {
                                    photoState.set(position, 0);
                                    mAdapter.updateItemAtPosition(mGridView,
                                            position);
                                    ToastUtil.show("上传失败，请重试！");
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  String content) {
                                super.onFailure(error, content);
                                photoState.set(position, 0);
                                mAdapter.updateItemAtPosition(mGridView, position);
                                dismissProgress();
                                ToastUtil.show("上传失败，请重试！");
                            }
                        });
            } catch (OutOfMemoryError e) {
                photoState.set(position, 0);
                mAdapter.updateItemAtPosition(mGridView, position);
                dismissProgress();
                ToastUtil.show("上传失败，请重试！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when every entry in photoState is 1; an empty list also returns true.
     */
    private boolean isUploadComplete() { // 判断是否都已经上传成功
        int imgNum = photoState.size();
        for (int i = 0; i < imgNum; i++) {
            if (photoState.get(i) != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies an image id and upload state from a broadcast into the lists at the given position;
     * missing extras give position 0 and state 0.
     */
    class ImageIdReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String imgId = intent.getStringExtra("imageId");
            int state = intent.getIntExtra("state", 0);
            int position = intent.getIntExtra("position", 0);
            imgIdList.set(position, imgId);
            photoState.set(position, state);
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored for every request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // A preview result replaces all three lists with the ones it returns, which keeps them
            // aligned, and then rebuilds the grid.
            case PREVIEW_PHOTO: // 预览，并且可继续选择照片
                ArrayList<String> photo = new ArrayList<>();
                if (data != null) {
                    photo = data.getStringArrayListExtra(KEY_SELECTED_PHOTOS);
                    imgIdList = data.getStringArrayListExtra("imgIdList");
                    photoState = data.getIntegerArrayListExtra("photoState");
                }
                if (photo != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(photo);
                }
                setPhotoGridView();
                break;
            // New picks are appended after the existing photos. Each one gets state -1 and an
            // empty id before its upload starts, because the upload callbacks write by index; with
            // one existing photo and two picked, indexes 1 and 2 are uploaded without publishing.
            case PICK_PHOTO_AGAIN:
                if (data != null) {
                    topicName = data.getStringExtra("topicName");
                    source = data.getStringExtra("source");
                    ArrayList<String> pickAgain = data.getStringArrayListExtra(KEY_SELECTED_PHOTOS);
                    if (selectedPhotos.contains(addPic)) {
                        selectedPhotos.remove(addPic);
                    }
                    int num = selectedPhotos.size();
                    selectedPhotos.addAll(pickAgain);
                    int size = selectedPhotos.size();
                    for (int i = num; i < size; i++) {
                        photoState.add(-1);
                        imgIdList.add("");
                        try {
                            uploadImage(i, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    setPhotoGridView();
                }
                // Restores the add tile's icon and enabled state whether or not the picker
                // returned data.
                ivItem.setBackgroundResource(R.drawable.icon_talk_pic);
                ivItem.setEnabled(true);
                break;
            // Request 100 with result 200 replaces the invited answerers with the returned
            // selection, pre-checked, and appends the placeholder again so it stays last.
            case 100:
                if (resultCode == 200) {
                    ArrayList<AtPersonBean.ContactListBean> totalSelectedList = data.getParcelableArrayListExtra("totalSelectedList");
                    mList.clear();
                    for (AtPersonBean.ContactListBean contactListBean : totalSelectedList) {
                        contactListBean.setChecked(true);
                        mList.add(contactListBean);
                    }

                    AtPersonBean.ContactListBean personBean = new AtPersonBean.ContactListBean();
                    personBean.setTypeClass(1);

                    mList.add(personBean);

                    mSuperPeopleAdapter.notifyDataSetChanged();

                }
                break;
        }
    }

    /**
     * Asks before leaving; the 退出 button broadcasts "finishPhotoPicker" and then closes this
     * screen.
     */
    private void cancelPublish() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("退出此次回答");
        builder.setTitle("提示");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendBroadcast(new Intent("finishPhotoPicker"));
                finish();
            }
        });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first event of a press, so holding the back key
        // opens only one dialog; the method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            cancelPublish();
        }
        return false;
    }

    /**
     * Umeng统计
     */
    @Override
    public void onResume() {
        // onResume and onPause pair the Umeng session and page-tracking calls for this screen.
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the permission manager, unbinds the views and unregisters the pay receiver
        // registered in onCreate.
        mPermissionManager.destroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        unregisterReceiver(belrivelPayBroadcastReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Calls ImageUtil.deleteUploadTempFile on every way out of the screen, after cancel as
        // well as after a successful submit.
        ImageUtil.deleteUploadTempFile();
    }

    // 支付
    private void payForQuestion(final String questionId) {

        // Payment needs the current user's info; without it the user is sent to login.
        po = BelrivelUserManager.getInstance().getUserInfo();
        if (po == null) {
            LoginManager.startLogin(context);
            return;
        }


        // Cash rewards open the payment popup, anchored on the description view and created only
        // once. Choosing a payment way starts PayUtils with the question id, the chosen way and
        // "qa", and the result arrives later through the pay broadcast. Any other reward type
        // counts as submitted right away.
        if (rewardtype.equals("cny")) {

            if (popWin == null) {
                popWin = new PayPopWin(QuestionActivity.this);
            }
            popWin.showPopWindow(tvDescription);

            popWin.setOnLessonPayStatus(new PayPopWin.OnLessonPayStatus() {
                @Override
                public void onPayStatus(String payWay) {
                    showProgress(context);
                    isClickBuy = true;
                    PayUtils payUtils = new PayUtils(QuestionActivity.this);
                    payUtils.pay(questionId, payWay, "qa");
                }
            });
        } else {
            submitQuestionSuccess();
        }
    }

    /**
     * 问答支付的广播
     */
    private class BelrivelPayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when a payment way has been picked since the last result. A code of 0
            // completes the submission, and the status query then runs for every result,
            // successful or not.
            if (intent.getAction().equals("cn.belrivel.pay")) {
                int code = intent.getIntExtra("code", -1);

                if (isClickBuy) {
                    isClickBuy = false;
                    if (code == 0) { // 成功
                        submitQuestionSuccess();
                    }
                    checkPayForQuestion();
                }
            }
        }
    }

    /**
     * 提交问题成功, 返回数据
     */
    private void submitQuestionSuccess() {
        // The answerer invitation is sent before the screen closes. The result is set to OK, the
        // three broadcasts close the photo picker and refresh or switch the other screens, and the
        // keyboard is hidden before finish.
        inviteAnswerer();
        isGoToPay = false;

        ToastUtil.show("提交成功");

        setResult(RESULT_OK, new Intent());

        sendBroadcast(new Intent("finishPhotoPicker"));
        sendBroadcast(new Intent("update_question"));//广播刷新提问页
        sendBroadcast(new Intent("switch_to_talk"));
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etPublish.getWindowToken(), 0);

        finish();
    }


    /**
     * Sends the invited answerer ids with the question id; a non-200 state shows an invite
     * failure, and a request failure shows a network error.
     */
    private void inviteAnswerer() {
        RequestParams params = new RequestParams();
        params.put("ids", getInviteAnswererIds());
        params.put("id", questionId);
        HttpRequestUtils.post("http://api.recipe-host.example/belrivel/inviteAnswerer.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, Object> map = JsonTool.parseJson2Map(content);
                if (map != null && map.size() > 0) {
                    String state = map.get("state").toString();
                    if (!state.equals("200")) {
                        ToastUtil.show("邀请失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.show("网络异常");
            }
        });
    }


    /**
     * Drops the trailing type-class-1 placeholder and appends each remaining id followed by a
     * comma to userIds; ids 7 and 9 give "7,9,". Expects mList to hold at least one entry.
     */
    private String getInviteAnswererIds() {
        if (mList != null) {
            if (mList.get(mList.size() - 1).getTypeClass() == 1) {
                mList.remove(mList.size() - 1);
            }
        }
        for (AtPersonBean.ContactListBean contactListBean : mList) {
            userIds += contactListBean.getId() + ",";
        }

        return userIds;
    }
}
