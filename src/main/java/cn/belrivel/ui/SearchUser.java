/*
 * Lets the user search other users by the text in the query box, ten results per page, and then
 * either open a user's profile or, in the isAtUser mode, hand the chosen user back to the calling
 * screen. The search button and the "add more" footer both call doUserSearch. It runs
 * prepareUserData on a worker thread to fetch and parse a page, then has updateUserView post
 * setUserView to the main thread. userdata and userstart hold the paging state across searches,
 * and editing the query clears both.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.adapter.UserAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.user.User;
import cn.belrivel.util.JsonToObject;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUser extends BelrivelActivity {

    /* ListView数据源 */
    private ArrayList<UsersPo> userdata = null;
    /**
     * Read from the "isAtUser" intent extra in onCreate; false when there are no extras.
     */
    private boolean isAtUser;

    /* ListView分页开始时候的记录值 */
    private int userstart = 0;

    /* Handler句柄,用于在主线程更新列表 */
    private Handler handler = new Handler();
    private EditText queryStringList;
    private ImageButton searchButtonList;
    private ListView userList = null;
    private UserAdapter userAdapter;
    private View userAddMoreView;
    /**
     * The position indexes userdata directly, so this relies on userdata being the list the
     * adapter shows.
     */
    private AdapterView.OnItemClickListener userListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In the picking mode the selection is returned with setResult under "muid" and
            // "nickname" and this screen closes; otherwise the profile screen gets the id under
            // "id" instead.
            if (isAtUser) {
                Intent it = new Intent();
                UsersPo usersPo = userdata.get(position);
                it.putExtra("muid", usersPo.getId());
                it.putExtra("nickname", usersPo.getTitle());
                setResult(RESULT_OK, it);
                SearchUser.this.finish();
            } else {
                Intent i = new Intent(SearchUser.this, User.class);
                UsersPo usersPo = userdata.get(position);
                i.putExtra("id", usersPo.getId());
                i.putExtra("nickname", usersPo.getTitle());
                startActivity(i);
            }
        }
    };
    // 用户handler
    private Handler userHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // userdata is changed in place, so the adapter only needs to be told to redraw.
            userAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Used when a later page comes back empty, so the user learns there are no more results.
     */
    private Handler m_handlerMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showToast("已经到底了！");
        }
    };


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_user);

        isAtUser = false;

        if (getIntent() != null && getIntent().getExtras() != null) {
            isAtUser = getIntent().getBooleanExtra("isAtUser", false);
        }

        queryStringList = (EditText) findViewById(R.id.queryStringList);


        userList = (ListView) findViewById(R.id.userList);
        initUserAddMoreView();

        queryStringList.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // userstart is above zero only after a search has run, so typing before the first
                // search changes nothing. After that, any edit drops the old results and the
                // footer, so the next search starts again from offset 0.
                if (userstart > 0) {
                    userdata.removeAll(userdata);
                    userstart = 0;
                    userList.removeFooterView(userAddMoreView);
                    userHandler.sendEmptyMessage(0);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        searchButtonList = (ImageButton) findViewById(R.id.searchButtonList);
        searchButtonList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doUserSearch();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Lotuseed.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Lotuseed.onPause(this);
    }

    /**
     * The network call runs off the main thread, and every UI change is posted back through
     * handler, which was created on the main thread.
     */
    private void doUserSearch() {
        showProgress(SearchUser.this);
        new Thread() {
            public void run() {
                try {
                    prepareUserData();
                    updateUserView();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            showToast("无法连接网络");
                        }
                    });
                }
                dismissProgress();
            }
        }.start();
    }

    private void updateUserView() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    setUserView();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("无法连接网络");
                }
            }
        });
    }

    private void setUserView() {
        // The footer is added only when the list holds exactly 10 items, which is after a full
        // first page. Removing it first keeps it from being attached twice. At 20 items this does
        // not run, so the footer added at 10 stays in place.
        if (userdata.size() == 10) {
            userList.removeFooterView(userAddMoreView);
            userList.addFooterView(userAddMoreView);
        }
        // The first search creates the adapter and click listener. Later searches only trigger a
        // refresh through userHandler.
        if (userAdapter == null) {
            userAdapter = new UserAdapter(this, userdata);
            userList.setAdapter(userAdapter);
            userList.setOnItemClickListener(userListener);
        } else {
            userHandler.sendEmptyMessage(0);
        }
    }

    private void initUserAddMoreView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userAddMoreView = inflater.inflate(R.layout.addmore, null);
        userAddMoreView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doUserSearch();
            }
        });
    }

    private void prepareUserData() {
        Api api = new Api();
        try {
            if (userdata == null) {
                userdata = new ArrayList<UsersPo>();
            }

            String title = queryStringList.getText().toString();
            String fansstr = api.getMatchingUsersByTitle(title, userstart);
            // The offset moves on by 10 as soon as the request returns, before parsing and even
            // when the page is empty. Example: after two searches userstart is 20.
            userstart += 10;
            JSONArray al = new JSONObject(fansstr).getJSONArray("list");

            if (al.length() > 0) {
                final ArrayList<UsersPo> page = new ArrayList<UsersPo>();
                for (int i = 0; i < al.length(); i++) {
                    JSONObject contentbo = al.getJSONObject(i);
                    UsersPo po = JsonToObject.jsonToUserPo(contentbo);
                    page.add(po);
                }
                // The page is added on the main thread. This post is queued before the one from
                // updateUserView, so the rows are already in userdata when setUserView checks its
                // size.
                handler.post(new Runnable() {
                    public void run() {
                        userdata.addAll(page);
                    }
                });
            } else {
                // An empty page after results have been shown just shows the end-of-list toast. An
                // empty first search, with no adapter yet, goes on and creates an adapter over an
                // empty list.
                if (userAdapter != null) {
                    m_handlerMessage.sendEmptyMessage(0);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
