/*
 * Fetches the followed-contacts list from the server and shows it as an alphabetically grouped
 * list with sticky headers, from which the user picks people to invite. onCreateView finds the
 * views, onActivityCreated wires the side letter bar and starts the request, and a successful
 * response fills the shared contact lists before it builds the adapter. Each tap toggles a
 * contact's selected mark and keeps the name, id and bean selection lists and the unsorted copy in
 * step, then asks the hosting InviteToAnswerActivity to recount its total. Page start and end are
 * reported to the analytics agent in onResume and onPause.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.ui.activities.InviteToAnswerActivity;
import cn.belrivel.ui.adapter.PublishAtAdapter;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.view.SideBar;
import cn.belrivel.widget.CharacterParser;
import cn.belrivel.widget.MyLinearLayoutManager;
import cn.belrivel.widget.PinyinComparator;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AttentionFragment extends MyFragment {
    private RecyclerView mRecyclerView;
    private TextView tvEmpty;
    private PublishAtAdapter mAdapter ;
    private AtPersonBean atPersonBean;

    /**
     * Recent contacts from the response, each tagged with the "%" sort letter so they group apart
     * from the lettered and "#" sections.
     */
    private List<AtPersonBean.ContactListBean> latestContactList=new ArrayList<>();
    /**
     * The list the adapter shows; it is sorted by PinyinComparator, so adapter positions index
     * into it after sorting.
     */
    private List<AtPersonBean.ContactListBean> contactList=new ArrayList<>();
    /**
     * Copy of the same bean objects in arrival order; taps re-insert beans at their own index, so
     * this list never changes order.
     */
    private List<AtPersonBean.ContactListBean> contactListTemp=new ArrayList<>();
    /**
     * Serves as the duplicate check: a nickname already here blocks selecting any other bean with
     * the same nickname.
     */
    private ArrayList<String> userPoNames=new ArrayList<>();
    private ArrayList<String> userPoIds=new ArrayList<>();
    /**
     * Public so the host activity can read this fragment's picks when it totals selections.
     */
    public ArrayList<AtPersonBean.ContactListBean> userPoSelectedList=new ArrayList<>();
    private SideBar sideBar;
    private TextView dialog;
    private CharacterParser characterParser;
    /**
     * Paging offset passed to loadAtUserData; "0" means the first page, which clears earlier
     * results before appending.
     */
    private String start="0";
    private PinyinComparator pinyinComparator = new PinyinComparator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView= inflater.inflate(R.layout.frg_invite_attention, null);

        mRecyclerView=$(R.id.pull_load_more_rv_publish_at,mRootView);
        tvEmpty=$(R.id.view_publish_at_empty,mRootView);
        sideBar=$(R.id.sidrbar,mRootView);

        dialog=$(R.id.dialog,mRootView);
        // The side bar shows the touched letter in this overlay view.
        sideBar.setTextView(dialog);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parser must exist before the response reaches filledData, which calls it on every
        // nickname.
        characterParser = CharacterParser.getInstance();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (s != null && mAdapter != null) {
                    int position = 0;
                    // 该字母首次出现的位置
                    position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1 && position != -1) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Offset 0 puts the first item of the touched letter's section at the top
                        // of the list.
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }

            }
        });
        loadAtUserData(start);
    }

    /**
     * Runs after each successful load; the adapter wraps contactList itself, so later changes to
     * that list appear after notifyDataSetChanged.
     */
    private void initRecyclerView(RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PublishAtAdapter(getActivity(), contactList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setHasFixedSize(true);
        // Header sections come from the adapter, which groups items by each bean's sort letter.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        //itemclick
        mAdapter.setOnItemClickListener(new PublishAtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AtPersonBean.ContactListBean bean=contactList.get(position);
                // A null enabled value means not selected; any non-null value, such as "selected",
                // means selected, so this tap deselects.
                if(bean.getEnabled()==null){
                    // The limit of 10 counts the activity's total across all its sources, not only
                    // this fragment's picks.
                    if(((InviteToAnswerActivity)getActivity()).totalSelectedList.size()>=10){
                        ToastUtil.show("最多选择10人");
                    }else {
                        if(!userPoNames.contains(bean.getNickname())){
                            bean.setEnabled("selected");
                            userPoNames.add(bean.getNickname());
                            userPoIds.add(bean.getId());
                            userPoSelectedList.add(bean);
                            // Removing and re-adding at the same index keeps the order; the same
                            // bean object goes back.
                            contactList.remove(position);
                            contactList.add(position,bean);
                            // contactListTemp holds the same bean objects, so this locates the
                            // entry whose place must be kept.
                            int tempIndex = contactListTemp.indexOf(bean);
                            contactListTemp.remove(tempIndex);
                            contactListTemp.add(tempIndex,bean);

                        }else {
                            ToastUtil.show("已选择该用户");
                        }

                    }

                }else {
                    bean.setEnabled(null);
                    // Removal is by value, taking out the nickname and id that were added when
                    // this bean was selected.
                    userPoNames.remove(bean.getNickname());
                    userPoIds.remove(bean.getId());
                    userPoSelectedList.remove(bean);
                    contactList.remove(position);
                    contactList.add(position,bean);
                    int tempIndex = contactListTemp.indexOf(bean);
                    contactListTemp.remove(tempIndex);
                    contactListTemp.add(tempIndex,bean);

                }

                ((InviteToAnswerActivity)getActivity()).getTotalSelectedPerson();
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 关注的人
     */
    private void loadAtUserData(final String start){
        RequestParams requestParams=new RequestParams();
        // The request sends empty params; the response must carry a state field and a data object.
        HttpRequestUtils.post("http://api.cookbook.example/app/getContactList.shtml", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map map= JsonTool.parseJson2Map(content);
                // Only a state of "200" is handled; any other state or a null map leaves the views
                // as they are.
                if(map!=null&&TextUtils.equals(map.get("state").toString(),"200")){
                    atPersonBean = JsonTool.jsonToAtPersonBean(map.get("data").toString());
                    List<AtPersonBean.ContactListBean> list=atPersonBean.getList();
                    List<AtPersonBean.ContactListBean> latestList=atPersonBean.getLatestContactList();
                    // A non-empty list is needed; recent contacts alone, with an empty list, lead
                    // to the empty view.
                    if(list!=null&&list.size()>0){
                        if(TextUtils.equals(start,"0")){
                            latestContactList.clear();
                            contactList.clear();
                        }
                        for(int i=0;i<latestList.size();i++){
                            AtPersonBean.ContactListBean latestBean = latestList.get(i);
                            latestBean.setSortLetters("%");
                            latestContactList.add(latestBean);
                        }
                        // Recent contacts go in ahead of the lettered entries, and the sort then
                        // places them by their "%" letter.
                        contactList.addAll(latestContactList);
                        contactList.addAll(filledData(list));
                        // Copied before sorting, so this list keeps recent-first arrival order
                        // while contactList takes the comparator's order.
                        contactListTemp.addAll(contactList);
                        // 根据a-z进行排序源数据
                        Collections.sort(contactList, pinyinComparator);

                        // The adapter is built only here, so mAdapter stays null until the first
                        // success and the side bar ignores touches until then.
                        initRecyclerView(mRecyclerView);

                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();

                    }else if(list!=null&&list.size()!=0){
                        ToastUtil.show("已经没有更多了");
                    }else{
                        // Reached when list is null or empty.
                        tvEmpty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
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
     * 为列表数据填充排序字母
     *
     * @param date 联系人列表
     */
    private List<AtPersonBean.ContactListBean> filledData(List<AtPersonBean.ContactListBean> date) {
        // Sets the sort letter in place on each given bean and returns the same beans, in the same
        // order, in a new list.
        List<AtPersonBean.ContactListBean> mSortListDatas = new ArrayList<AtPersonBean.ContactListBean>();

        for (int i = 0; i < date.size(); i++) {
            AtPersonBean.ContactListBean sortModel = date.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getNickname());
            if (pinyin != null && pinyin.length() != 0){
                // Example: a pinyin of "wang" gives "W", which matches [A-Z] and becomes the
                // letter; a pinyin starting with a digit or symbol fails the match and gets "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

            }else {
                // A null or empty pinyin also falls into the "#" group.
                sortModel.setSortLetters("#");
            }
            mSortListDatas.add(sortModel);
        }

        return mSortListDatas;
    }
    /**
     * 获取控件实例
     *
     * @param viewId 控件ID
     * @param rootView 布局根节点
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int viewId, View rootView) {
        // Unchecked cast: the caller's target type decides T, so a view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) rootView.findViewById(viewId);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each visible period is timed under this class's
        // name.
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
