/*
 * Lets the user pick up to ten contacts to mention from a list loaded from the server, grouped
 * under letter headers. onActivityCreated wires the search box, the side letter bar and a loading
 * dialog, then calls loadAtUserData. A successful load tags recent contacts with "%" and all
 * others with a pinyin initial (through filledData). It fills contactList, the rows shown, and
 * contactListTemp, an unfiltered list holding the same bean objects, and then builds the adapter.
 * Each tap toggles a bean's enabled flag, keeps the three selection lists in step and redraws the
 * avatar strip, while filterData and getSelectedAtList both work from contactListTemp.
 */
package cn.belrivel.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.bean.AtPersonBean.ContactListBean;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.ui.activities.PublishAtActivity;
import cn.belrivel.ui.adapter.PublishAtAdapter;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.view.ClearEditText;
import cn.belrivel.view.SideBar;
import cn.belrivel.widget.CharacterParser;
import cn.belrivel.widget.MyLinearLayoutManager;
import cn.belrivel.widget.PinyinComparator;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PublishAtFragment extends Fragment {
    private ClearEditText editSearch;
    private RecyclerView mRecyclerView;
    private TextView dialog;
    private SideBar sideBar;

    private ImageView ivSearch;
    private LinearLayout llAtPerson;
    private LinearLayout llSearch;
    private HorizontalScrollView mScrollView;

    private TextView tvEmpty;

    /**
     * Read from the "type" argument and passed to loadAtUserData.
     */
    private int type;
    private BelrivelLoadingDialog mLoadingDialog;
    private PublishAtAdapter mAdapter;
    private CharacterParser characterParser;

    /**
     * Recent contacts from the last load, each tagged "%" as its section letter.
     */
    private List<ContactListBean> latestContactList = new ArrayList<>();
    /**
     * The same list object the adapter is built on, so click positions index straight into it.
     */
    private List<ContactListBean> contactList = new ArrayList<>();
    /**
     * Holds the same bean objects as contactList, so a flag set on a clicked row shows here too.
     */
    private List<ContactListBean> contactListTemp = new ArrayList<>();
    /**
     * Parallel selection records: names serve the duplicate check, ids are kept alongside, and
     * userPoSelectedList drives the avatar strip and the cap of ten.
     */
    private ArrayList<String> userPoNames = new ArrayList<>();
    private ArrayList<String> userPoIds = new ArrayList<>();
    private ArrayList<ContactListBean> userPoSelectedList = new ArrayList<>();

    private AtPersonBean atPersonBean;

    private Context context;
    /**
     * Page marker; "0" makes a successful load clear the lists before adding.
     */
    private String start = "0";

    private PinyinComparator pinyinComparator = new PinyinComparator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_publish_at, null);
        context = getActivity();
        mRecyclerView = $(R.id.pull_load_more_rv_publish_at, rootView);
        tvEmpty = $(R.id.view_publish_at_empty, rootView);
        llAtPerson = $(R.id.ll_at_person, rootView);
        llSearch = $(R.id.ll_search, rootView);
        ivSearch = $(R.id.iv_search, rootView);
        editSearch = $(R.id.edit_search, rootView);
        mScrollView = $(R.id.scrollview, rootView);
        sideBar = $(R.id.sidrbar, rootView);
        dialog = $(R.id.dialog, rootView);
        sideBar.setTextView(dialog);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment needs an arguments bundle; a missing "type" key reads as 0.
        type = getArguments().getInt("type");
        characterParser = CharacterParser.getInstance();

        // Registering a listener makes llSearch clickable, so taps on it are consumed here.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change refilters the list, including clearing the box, which restores
                // all rows.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter only exists after a load that returned rows, so letter touches
                // before then are ignored.
                if (mAdapter == null) {
                    return;
                }
                // The adapter maps the touched letter to its first row, or -1 when no row carries
                // that letter.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1 && position != -1) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // Offset 0 puts that section's first row at the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        mLoadingDialog = new BelrivelLoadingDialog(getActivity());
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by an outside touch, so cancelling it, for example with
        // back, closes the whole screen.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Runs after the dialog is built because loadAtUserData shows it.
        loadAtUserData(type, start);
    }

    /**
     * Called from a successful load; it builds a new adapter over contactList, adds the sticky
     * letter headers and installs the tap handler.
     */
    private void initRecyclerView(RecyclerView rv) {
        LinearLayoutManager mLayoutManager = new MyLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new PublishAtAdapter(getActivity(), contactList);
        mRecyclerView.setAdapter(mAdapter);

        rv.setHasFixedSize(true);
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(mAdapter);
        rv.addItemDecoration(decoration);

        mAdapter.setOnItemClickListener(new PublishAtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes contactList, the list the adapter is currently showing.
                ContactListBean clickedBean = contactList.get(position);
                // A null enabled flag means not selected; any non-null value, here "selected",
                // means selected.
                if (clickedBean.getEnabled() == null) {
                    // With ten already chosen, the eleventh tap only shows a toast.
                    if (userPoSelectedList.size() >= 10) {
                        ToastUtil.show("最多选择10人");
                        return;
                    } else {
                        // Selection is checked by nickname, so any other row with an already
                        // chosen nickname is refused.
                        if (userPoNames.contains(clickedBean.getNickname())) {
                            ToastUtil.show("已选择该用户");
                            return;
                        } else {
                            clickedBean.setEnabled("selected");
                            userPoNames.add(clickedBean.getNickname());
                            userPoIds.add(clickedBean.getId());
                            userPoSelectedList.add(clickedBean);

                            // indexOf relies on the bean's equals; the bean is put back at the
                            // index it came from in both lists.
                            int listIndex = contactList.indexOf(clickedBean);
                            contactList.remove(listIndex);
                            contactList.add(listIndex, clickedBean);
                            int tempIndex = contactListTemp.indexOf(clickedBean);
                            contactListTemp.remove(tempIndex);
                            contactListTemp.add(tempIndex, clickedBean);
                        }
                    }
                } else {
                    // Deselecting removes the first matching entry by value from each of the three
                    // lists.
                    clickedBean.setEnabled(null);
                    userPoNames.remove(clickedBean.getNickname());
                    userPoIds.remove(clickedBean.getId());
                    userPoSelectedList.remove(clickedBean);

                    int listIndex = contactList.indexOf(clickedBean);
                    contactList.remove(listIndex);
                    contactList.add(listIndex, clickedBean);
                    int tempIndex = contactListTemp.indexOf(clickedBean);
                    contactListTemp.remove(tempIndex);
                    contactListTemp.add(tempIndex, clickedBean);
                }
                // Redraws the avatar strip, then passes the count and the cap of 10 to the confirm
                // label of the host PublishAtActivity.
                refreshAtPersonLayout();
                ((PublishAtActivity) getActivity()).tvAttentionConfirm.setText(getString(R.string.at_person_done_with_count, userPoSelectedList.size(), 10));

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts with empty parameters, shows the loading dialog and dismisses it in both callbacks.
     */
    private void loadAtUserData(int type, final String start) {
        if (getActivity() == null) {
            MyApplication.getInstance();
        }
        String urlUser = "http://api.cooking.example/app/getContactList.shtml";

        mLoadingDialog.show();
        HttpRequestUtils.post(urlUser, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseJson) {
                super.onSuccess(responseJson);
                // The response must carry a "state" value; only "200" leads on to parsing "data"
                // into an AtPersonBean.
                Map map = JsonTool.parseJson2Map(responseJson);
                if (map != null) {
                    String resultCode = map.get("state").toString();
                    if (TextUtils.equals(resultCode, "200")) {
                        String data = map.get("data").toString();
                        atPersonBean = JsonTool.jsonToAtPersonBean(data);
                        List<AtPersonBean.ContactListBean> list = atPersonBean.getList();
                        // This local shadows the field, so writes to the field go through
                        // PublishAtFragment.this.
                        List<AtPersonBean.ContactListBean> latestContactList = atPersonBean.getLatestContactList();
                        /**
                         * 有数据的情况
                         */
                        if (list != null && list.size() > 0) {
                            // A first page ("0") replaces earlier rows rather than appending.
                            if (TextUtils.equals(start, "0")) {
                                PublishAtFragment.this.latestContactList.clear();
                                PublishAtFragment.this.contactList.clear();
                            }
                            // Every recent contact gets "%" as its letter, kept apart from the A–Z
                            // and "#" letters that filledData assigns.
                            for (int i = 0; i < latestContactList.size(); i++) {
                                ContactListBean latestContactListBean = latestContactList.get(i);
                                latestContactListBean.setSortLetters("%");
                                PublishAtFragment.this.latestContactList.add(latestContactListBean);
                            }
                            // Recent contacts go in first, then the lettered ones; contactListTemp
                            // copies this order before contactList alone is sorted.
                            PublishAtFragment.this.contactList.addAll(PublishAtFragment.this.latestContactList);
                            PublishAtFragment.this.contactList.addAll(filledData(list));
                            PublishAtFragment.this.contactListTemp.addAll(PublishAtFragment.this.contactList);
                            Collections.sort(PublishAtFragment.this.contactList, pinyinComparator);

                            // The adapter and headers are built only here, which is why other code
                            // checks mAdapter for null.
                            initRecyclerView(mRecyclerView);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                        } else if (list != null && list.size() != 0) {
                            ToastUtil.show("已经没有更多了");
                        }
                        /**
                         * 没有数据的情况
                         */
                        else {
                            // A null or empty list shows the empty view instead of the list.
                            tvEmpty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }
                // Reached for every answer that arrives, including a non-200 state or an
                // unparsable body.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mLoadingDialog.dismiss();
                ToastUtil.show("网络异常");
            }
        });
    }

    private void refreshAtPersonLayout() {
        DisplayTool displayTool = new DisplayTool();
        // The strip is rebuilt from scratch each time from userPoSelectedList.
        llAtPerson.removeAllViews();
        // The search icon is hidden while at least one contact is chosen.
        if (userPoSelectedList.size() > 0) {
            ivSearch.setVisibility(View.GONE);
        } else {
            ivSearch.setVisibility(View.VISIBLE);
        }

        for (AtPersonBean.ContactListBean contactListBean : userPoSelectedList) {
            CircleImageView view = new CircleImageView(getActivity());
            // Each avatar is 33dp square with a 7dp right margin, so one slot takes 40dp.
            view.setPadding(displayTool.dip2px(5), displayTool.dip2px(5), displayTool.dip2px(5), displayTool.dip2px(5));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayTool.dip2px(33), displayTool.dip2px(33));
            layoutParams.setMargins(0, 0, displayTool.dip2px(7), 0);
            view.setLayoutParams(layoutParams);
            ImageUtil.setWidgetNetImageWithSizeGlide(context, contactListBean.getImageid(), displayTool.dip2px(33), view, true);
            llAtPerson.addView(view);
        }

        // From six avatars on, the strip is capped at 6 × 40dp + 10dp = 250dp and scrolls; with
        // fewer it wraps its content.
        if (userPoSelectedList.size() >= 6) {
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            layoutParams.width = displayTool.dip2px(40) * 6 + displayTool.dip2px(10);
            mScrollView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            mScrollView.setLayoutParams(layoutParams);
        }
        // Posted so it runs after layout has measured the new avatars. With eight avatars the
        // content is 320dp wide, so in a 250dp viewport it scrolls 70dp and the newest avatar is
        // visible.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView == null || llAtPerson == null) {
                    return;
                }
                int offSet = llAtPerson.getMeasuredWidth() - mScrollView.getWidth();
                if (offSet < 0) {
                    offSet = 0;
                }
                mScrollView.scrollTo(offSet, 0);
            }
        });
    }

    /**
     * 为列表数据设置排序字母
     */

    private List<ContactListBean> filledData(List<AtPersonBean.ContactListBean> contactList) {
        // Sets the section letter on each bean in place and returns them in the same order. A
        // nickname whose pinyin starts with "zh" gets "Z"; a first character outside A–Z, or no
        // pinyin, gets "#".
        List<ContactListBean> mSortList = new ArrayList<>();
        for (int i = 0; i < contactList.size(); i++) {
            ContactListBean sortModel = contactList.get(i);
            String nickname = contactList.get(i).getNickname();
            String pinyin = characterParser.getSelling(nickname);
            if (pinyin == null || pinyin.length() == 0) {
                sortModel.setSortLetters("#");
            } else {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filterData(String filterStr) {
        // An empty query restores every row from contactListTemp. Otherwise a row is kept if its
        // nickname contains the query, or if its pinyin starts with it (case-sensitive). For
        // example, "zh" keeps a name whose pinyin is "zhangsan".
        List<ContactListBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(contactListTemp);
        } else {
            filterDateList.clear();
            for (ContactListBean sortModel : contactListTemp) {
                String name = sortModel.getNickname();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Results go to the adapter through setData, which refills contactList in place.
        if (mAdapter != null) {
            mAdapter.setData(filterDateList);
        }
    }

    /**
     * Unchecked cast to the caller's target type; a view of another type fails with
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int resId, View rootView) {
        return (T) rootView.findViewById(resId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing reported to MobclickAgent under the class name, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * Reads the enabled flag from the unfiltered contactListTemp, in the list's sorted order; until a
     * load brings rows (someone who follows nobody gets none) there is no adapter and nobody is
     * selected.
     */
    public List<AtPersonBean.ContactListBean> getSelectedAtList() {
        List<AtPersonBean.ContactListBean> selectedAtList = new ArrayList<>();
        List<AtPersonBean.ContactListBean> contactList1 = mAdapter == null ? null : contactListTemp;
        if (contactList1 != null) {
            for (AtPersonBean.ContactListBean contactList : contactList1) {
                // A non-null flag, set by the tap handler, marks a selected contact.
                if (contactList.getEnabled() != null) {
                    selectedAtList.add(contactList);
                }
            }
        }
        Collections.sort(selectedAtList, pinyinComparator);
        return selectedAtList;
    }
}
