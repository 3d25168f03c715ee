/*
 * Shows one user's profile page: a header with avatar, banner, name, region, sex, bio and follow
 * and fan counts, above a paged list that switches between the user's posts and recipes. onCreate
 * reads the user id from the "id" extra, opens the posts tab, loads the profile and blacklist
 * state, and checks whether the signed-in user follows this one. Network work runs on threads or
 * AsyncTasks, and results reach the main thread through onPostExecute, runOnUiThread or
 * followHander. Load-more is routed by listType: recipes page by a numeric offset in start, posts
 * by the id of the last post held. The follow button and a popup menu for messaging, blacklisting
 * and @-mentions need a signed-in user and otherwise open LoginActivity.
 */
package cn.belrivel.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.PersonalRecipeAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EcookerListBean;
import cn.belrivel.bean.ListPo;
import cn.belrivel.bean.PersonalRecipeBean;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.popwindow.MessageUrlDialog;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.RecipeDetail;
import cn.belrivel.ui.ViewPhoto;
import cn.belrivel.ui.weibo.FansList;
import cn.belrivel.ui.weibo.FollowList;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.ui.weibo.WriteWeibo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.WeiboTool;
import cn.belrivel.view.TopWindowButton;
import cn.belrivel.view.refreshlistview.XListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IXListViewListener so the list's load-more and refresh gestures arrive at onLoadMore
 * and onRefresh.
 */
public class User extends BelrivelActivity implements
		XListView.IXListViewListener {
	private XListView listView;
	private PersonalRecipeAdapter myRecipeAdapter = null; // 菜谱列表适配器
	
	private TextView userName, address, profile, sex, follow, fans;
	private ImageView userImage;
	private ImageView bigUserImage;
	/**
	 * Bound to the view with id edit; tapping it opens the popup menu, not a follow.
	 */
	private RelativeLayout addFollowUser;
	/**
	 * Id of the profile being viewed, taken from the intent's "id" extra; every request in this
	 * class is made for it.
	 */
	private String uid;
	private NetTool netTool;
	private View recipeView, topicView;
	private UserWeiboPo po;
	private TextView pro_topic, pro_recipe, pro_action;
	private RelativeLayout topicLayout, recipeLayout;
	private TopWindowButton topwindowButton;
	private ArrayList<PersonalRecipeBean> myRecipedata = null; // 菜谱列表数据
	private View view;
	/**
	 * Holds the profile-loading task started by doSearch().
	 */
	private AsyncTask<Integer, Integer, String> mSearchJPTask;
	private PopupWindow mPopupWindow;
	private RelativeLayout backlayout;

	/**
	 * Names the tab that feeds the list; onLoadMore pages whichever tab this names. setTopicList
	 * and the recipe tab's click set it.
	 */
	private ListViewType listType;

	/**
	 * These three lookup maps are filled by WeiboTool.dealWeiboRecipe from fetched posts and are
	 * held by topicListBean; setTopicList replaces all three with new empty maps.
	 */
	private HashMap<String, ContentBean> hashMap;
	private HashMap<String, WeiboPo> weiboMap;
	private HashMap<String, CollectionSharePo> collectionMap;

	private enum ListViewType {
		RecipeListView, TopicListView
	}

	/**
	 * Every recipe page fetched since the recipe tab was last opened. It is synchronized because
	 * doSearch(String) appends to it off the main thread while the tab click clears it on the main
	 * thread.
	 */
	private List<PersonalRecipeBean> contentList = Collections
			.synchronizedList(new ArrayList<PersonalRecipeBean>());
	/**
	 * Offset of the next recipe page: reset to 0 when the recipe tab opens and raised by 10 after
	 * each non-empty page, so the first load-more asks for start=10 and the second for start=20.
	 */
	private int start = 0;

	/**
	 * Recipe row clicks. Header rows added through addHeaderView report id -1 and are skipped;
	 * otherwise the id is used as the index into myRecipedata, and that recipe's id goes to
	 * RecipeDetail as "_id".
	 */
	private AdapterView.OnItemClickListener recpiceListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (id >= 0) {
				int realPosition = (int) id;
				Intent i = new Intent(User.this, RecipeDetail.class);
				i.putExtra("_id", myRecipedata.get(realPosition).getId());
				startActivity(i);
			}
		}
	};
	
	/**
	 * Extra key/value map handed to EcookerListBean; setTopicList puts pr=post in it.
	 */
	private HashMap<String, String> p_rMap = new HashMap<String, String>();
	private EcookerListBean topicListBean;

	/**
	 * Post row clicks follow the same id rule as recpiceListener and open WeiboContent with the
	 * post's id as "mid".
	 */
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (id >= 0) {
				Intent i = new Intent(User.this, WeiboContent.class);
				i.putExtra("mid", topicListBean.getList().get((int) id).getId());
				startActivity(i);
			}
		}
	};

	/**
	 * Whether the signed-in user follows this profile, paired with the follow button text; both
	 * change together in the follow click and in checkUserIsFollow, and updateFollowView copies
	 * buttonString into pro_action.
	 */
	private boolean isFollow = false;
	private String buttonString = "取消关注";

	/**
	 * Set to true when isBlackUserLogin returns state 1, and changed by the blacklist dialogs; it
	 * decides which label and confirm dialog the popup offers.
	 */
	private Boolean isBlack = false;
	private Api api = null;
	private DisplayTool displayTool = new DisplayTool();
	/**
	 * Author profiles keyed by author id for the recipe rows, shared with PersonalRecipeAdapter;
	 * written from doSearch's background task, hence synchronized.
	 */
	private Map<String, UserWeiboPo> map = Collections
			.synchronizedMap(new HashMap<String, UserWeiboPo>());
	/**
	 * Half the banner height in pixels, set in onCreate.
	 */
	private float indexHeight = 0;
	private cn.belrivel.bean.Result isBlackResult;

	/**
	 * Avatar display options: a solid color while loading, for an empty URI and on failure; cached
	 * in memory and on disc; drawn with rounded corners of radius 75.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.color.cccccc)
			.showImageForEmptyUri(R.color.cccccc)
			.showImageOnFail(R.color.cccccc).cacheInMemory(true)
			.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(75))
			.build();
	/**
	 * Created with the activity on the main thread, so runnables posted here touch views on the
	 * main thread even when posted from worker threads.
	 */
	Handler followHander = new Handler();

	/**
	 * Requests the first recipe page from a worker thread; the list itself is filled later by
	 * doSearch(String) once a response arrives.
	 */
	private void doSearchMyRecipe() {
		showProgress(this);
		new Thread() {
			@Override
			public void run() {
				try {
					geContentBeanDate(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached whether or not geContentBeanDate threw, since the catch only logs.
				dismissProgress();
				return;
			}
		}.start();
	}

	/**
	 * Posts uid and the page offset to the paged user-content endpoint; a successful response
	 * string is passed to doSearch(String).
	 */
	private void geContentBeanDate(int num) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("start", num + "");
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				doSearch(result);

			}
		};
		ApiNew.post(Constant.GETUSERCONTENTBYUIDPAGE, params, responseHandler);
	}

	/**
	 * Parses the page in the background and again in onPostExecute, which decides whether to
	 * refresh the list; only the background pass writes contentList and map.
	 */
	private void doSearch(final String result) {

		new AsyncTask<String, String, String>() {

			protected String doInBackground(String... arg0) {

				Api api = new Api();

				ListPo<PersonalRecipeBean> listPo = JsonToObject
						.jsonToPersonalRecipeBeanList(result);

				if (listPo != null && listPo.getList() != null
						&& listPo.getList().size() > 0) {

					// contentList keeps every page loaded so far, and the loop walks a copy of all
					// of it, which the main thread's clear on reopening the tab leaves whole.
					// Each new page therefore re-fetches author info for earlier items too. map is
					// keyed by author id, so repeats overwrite rather than duplicate.
					contentList.addAll(listPo.getList());
					List<PersonalRecipeBean> loaded = new ArrayList<PersonalRecipeBean>(contentList);

					for (int i = 0; i < loaded.size(); i++) {

						PersonalRecipeBean bean = loaded.get(i);

						// One selectUserWeibo request per loaded item, made one after another on
						// this background thread.
						UserWeiboPo userWeiboPo = api.selectUserWeibo(bean
								.getAuthorid());

						map.put(bean.getAuthorid(), userWeiboPo);

					}

				}
				// Hands the raw response on so onPostExecute can parse it again.
				return result;
			};

			@Override
			protected void onPostExecute(String result) {
				// Stops the load-more indicator first, whatever the response holds.
				onLoad();
				if (result != null) {
					ListPo<PersonalRecipeBean> listPo = JsonToObject
							.jsonToPersonalRecipeBeanList(result);
					if (listPo != null && listPo.getList() != null) {
						// A null, unparsable or empty page leaves myRecipedata and start
						// unchanged, so the next load-more repeats the same offset.
						if (listPo.getList().size() > 0) {
							// The adapter's list is rebuilt from contentList rather than appended
							// to, because contentList already holds every page.
							myRecipedata.clear();
							if (contentList.size() > 0) {
								myRecipedata.addAll(contentList);
								start = start + 10;
								myRecipeAdapter.notifyDataSetChanged();
							} else {
								showToast("没有更多内容了");
							}

						}

					}

				}
				super.onPostExecute(result);
			};

		}.execute();

	}

	/**
	 * Load-more for recipes: requests the page at offset start, or, with no network, only shows
	 * the network toast.
	 */
	private void doRecipeAddMore() {
		showProgress(this);
		new Thread() {
			@Override
			public void run() {
				try {
					if (netTool.networkAvaliable(User.this)) {
						geContentBeanDate(start);
					} else {
						// No request is made, so the toast and the stop of the load-more indicator
						// run here, on the main thread.
						runOnUiThread(new Runnable() {
							public void run() {
								showNetToast();
								onLoad();
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				dismissProgress();
				return;
			}
		}.start();
	}



	/**
	 * Fetches the user's newest posts, fills the three lookup maps in the background, then appends
	 * the posts to topicListBean and sends message 0 to its adapter handler.
	 */
	private void doWeiboSearch() {
		new AsyncTask<String, String, ArrayList<WeiboPo>>() {
			@Override
			protected ArrayList<WeiboPo> doInBackground(String... arg0) {
				ArrayList<WeiboPo> data = null;
				Api api = new Api();
				data = api.selectLastWeiboByUid(uid);
				if (data != null && data.size() > 0) {
					WeiboTool.dealWeiboRecipe(data, hashMap, weiboMap,
							collectionMap, User.this);

				}
				return data;
			};

			@Override
			protected void onPostExecute(ArrayList<WeiboPo> result) {
				if (result != null && result.size() > 0) {
					topicListBean.getList().addAll(result);
					topicListBean.getAdapterHander().sendEmptyMessage(0);
				}
				onLoad();
				super.onPostExecute(result);
			};

		}.execute();
	}

	/**
	 * Loads the posts after the last one held, using that post's id as the cursor; when no posts
	 * are held yet, no request is made and the result stays null.
	 */
	private void doWeiboAddMore() {
		new AsyncTask<String, String, ArrayList<WeiboPo>>() {
			@Override
			protected ArrayList<WeiboPo> doInBackground(String... arg0) {
				ArrayList<WeiboPo> list = null;
				if (netTool.networkAvaliable(User.this)) {
					if (topicListBean.getList().size() > 0) {
						WeiboPo wpo = topicListBean.getList().get(
								topicListBean.getList().size() - 1);
						Api api = new Api();
						list = api.selectNextPageWeiboByUidMid(uid,
								wpo.getId());
						// As for the first page, the three lookup maps are filled in the
						// background before the posts reach the adapter.
						if (list != null && list.size() > 0) {
							WeiboTool.dealWeiboRecipe(list, hashMap, weiboMap,
									collectionMap, User.this);
						}
					}

				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							showNetToast();
						}
					});
				}
				return list;
			};

			@Override
			protected void onPostExecute(ArrayList<WeiboPo> result) {
				if (result != null && result.size() > 0) {
					if (result != null && result.size() > 0) {
						topicListBean.getList().addAll(result);
						topicListBean.getAdapterHander().sendEmptyMessage(0);
					}
				}
				onLoad();
				super.onPostExecute(result);
			};

		}.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_recipe);
		topwindowButton = new TopWindowButton(this);
		listView = (XListView) findViewById(R.id.refreshable_view);
		// Pull-to-refresh is off and load-more is on, so only onLoadMore starts real work.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		view = lf.inflate(R.layout.new_profile, null);
		listView.addHeaderView(view);
		// The viewed user's id must arrive as the "id" extra; getExtras() and the String cast
		// assume it is present.
		uid = (String) this.getIntent().getExtras().get("id");
		setTopicList();
		netTool = new NetTool();
		api = new Api();

		this.backlayout = (RelativeLayout) this.findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userImage = (ImageView) view.findViewById(R.id.userImage);
		bigUserImage = (ImageView) view.findViewById(R.id.big_pro_pic);
		// 头图按屏宽等比缩放
		int w = displayTool.getwScreen();
		// The banner height follows the screen width: for a width of 1080, h is 546 (546.136
		// truncated) and indexHeight is 273.0.
		int h = (int) (0.5056818181818182 * w);
		indexHeight = (float) (h / 2.0);
		ViewGroup.LayoutParams params = bigUserImage.getLayoutParams();
		params.height = h;
		params.width = w;
		bigUserImage.setLayoutParams(params);
		userName = (TextView) view.findViewById(R.id.userName);
		address = (TextView) view.findViewById(R.id.address);
		profile = (TextView) view.findViewById(R.id.profile);
		sex = (TextView) view.findViewById(R.id.sex);
		follow = (TextView) view.findViewById(R.id.follow);
		fans = (TextView) view.findViewById(R.id.fans);
		pro_action = (TextView) view.findViewById(R.id.pro_action);
		topicLayout = (RelativeLayout) view.findViewById(R.id.pro_topic_layout);
		recipeLayout = (RelativeLayout) view
				.findViewById(R.id.pro_recipe_layout);
		pro_action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (netTool.networkAvaliable(User.this)) {
					GetUser gu = new GetUser(User.this);
					UsersPo upo = gu.selectUserFromPhone();
					if (upo != null) {
						// Unfollow does not look at the call's result. Follow shows the returned
						// message URI in a dialog when there is one, and a toast otherwise. Both
						// requests run in the background; the follow result comes back through
						// followHander.
						if (isFollow) {
							new Thread() {
								public void run() {
									api.deleteFollowUser(uid, User.this);
								}
							}.start();
							// The label and isFollow flip at once, without waiting for the
							// server's reply.
							buttonString = "加关注";
							isFollow = false;
						} else {
							new Thread() {
								public void run() {
									final cn.belrivel.bean.Result re = api.addFollowUser(uid, User.this);
									followHander.post(new Runnable() {
										public void run() {
											if (re != null) {
												try {
													if (re.getUri() != null
															&& re.getUri().length() > 0) {
														MessageUrlDialog messageUrlDialog = new MessageUrlDialog(
																User.this);
														messageUrlDialog.dialog(re.getUri(),
																re.getMessage());
													} else {
														showToast("操作成功！");
													}
												} catch (Exception e) {

												}
											}
										}
									});
								}
							}.start();
							buttonString = "取消关注";
							isFollow = true;

						}
						// Posts the new label to the main thread through followHander.
						updateFollowView();

					} else {
						Intent i = new Intent(User.this, LoginActivity.class);
						startActivityForResult(i, 1);// 转登录界面
					}
				} else {

					showNetToast();
				}
			}
		});
		// Tapping the avatar opens ViewPhoto with the picture id, once po has loaded with a
		// non-empty pic.
		userImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (po != null && po.getPic() != null && po.getPic().length() > 0) {
					Intent i = new Intent(User.this, ViewPhoto.class);
					String imageid = po.getPic();
					i.putExtra("_id", imageid);
					startActivity(i);

				}
			}
		});

		// The follow count opens FollowList for uid.
		RelativeLayout followLayout = (RelativeLayout) view
				.findViewById(R.id.follow_layout);
		followLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(User.this, FollowList.class);
				i.putExtra("id", uid);
				startActivity(i);
			}
		});

		// The fan count opens FansList for uid, with fans=0 as an extra.
		RelativeLayout fansTextLayout = (RelativeLayout) view
				.findViewById(R.id.fans_text_layout);
		fansTextLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(User.this, FansList.class);
				i.putExtra("id", uid);
				i.putExtra("fans", 0);
				startActivity(i);
			}
		});

		// The visibility of these two header views marks the selected tab; the posts tab starts
		// selected.
		topicView = view.findViewById(R.id.topic_view);
		recipeView = view.findViewById(R.id.recipe_view);
		recipeView.setVisibility(View.GONE);
		// The tab labels come from the activity layout, unlike the other header widgets, which are
		// looked up in view.
		pro_topic = (TextView) findViewById(R.id.pro_topic);
		pro_recipe = (TextView) findViewById(R.id.pro_recipe);
		pro_topic.setTextColor(getResources().getColor(R.color.fff7600));
		pro_recipe.setTextColor(getResources().getColor(R.color.css_a_number));

		// Reopening the posts tab rebuilds its list state from scratch through setTopicList.
		topicLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				setTopicList();

				topicView.setVisibility(View.VISIBLE);
				recipeView.setVisibility(View.GONE);
				pro_topic.setTextColor(getResources().getColor(R.color.fff7600));
				pro_recipe.setTextColor(getResources().getColor(
						R.color.css_a_number));
			}
		});
		// Reopening the recipe tab drops earlier pages, resets start to 0, attaches a new
		// PersonalRecipeAdapter over myRecipedata and map, and loads page 0 again.
		recipeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				topicView.setVisibility(View.GONE);
				recipeView.setVisibility(View.VISIBLE);
				pro_topic.setTextColor(getResources().getColor(
						R.color.css_a_number));
				pro_recipe.setTextColor(getResources().getColor(
						R.color.fff7600));
				listType = ListViewType.RecipeListView;
				if (myRecipedata == null) {
					myRecipedata = new ArrayList<PersonalRecipeBean>();
				} else {
					myRecipedata.clear();
				}
				if (contentList != null)
					contentList.clear();
				start = 0;
				myRecipeAdapter = new PersonalRecipeAdapter(User.this,
						myRecipedata, map);
				listView.setAdapter(myRecipeAdapter);
				listView.setOnItemClickListener(recpiceListener);
				doSearchMyRecipe();
			}
		});

		addFollowUser = (RelativeLayout) findViewById(R.id.edit);

		addFollowUser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTopWindow();
			}
		});
		// The profile and follow state load alongside the posts tab's first page.
		doSearch();
		checkUserIsFollow(uid);
	}

	/**
	 * Makes the posts tab current: new lookup maps and a new EcookerListBean over listView and
	 * listListener, then the first page, so posts held by the previous bean are not carried over.
	 */
	private void setTopicList() {
		listType = ListViewType.TopicListView;
		p_rMap.put("pr", "post");
		hashMap = new HashMap<String, ContentBean>();
		weiboMap = new HashMap<String, WeiboPo>();
		collectionMap = new HashMap<String, CollectionSharePo>();
		topicListBean = new EcookerListBean(this, listView, listListener,
				hashMap, weiboMap, collectionMap, p_rMap);
		doWeiboSearch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup still showing when the activity is destroyed would leak its window, so it is
		// dismissed here.
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
		}
	}

	/*
	 * 搜索 个人简介
	 */
	private void doSearch() {

		// doInBackground returns "" without a network or on an exception and uid otherwise, but
		// onPostExecute does not look at that value; it fills the header only when the task was
		// not cancelled.
		mSearchJPTask = new AsyncTask<Integer, Integer, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Integer... params) {
				String s = "";
				try {
					if (!netTool.networkAvaliable(User.this)) {
						return "";
					}
					po = api.selectUserWeibo(uid);

					isBlackResult = api.isBlackUserLogin(User.this, uid);
					if (isBlackResult != null && isBlackResult.getState() == 1) {
						isBlack = true;
					}
				} catch (Exception cee) {
					return s;
				}
				s = uid;
				return s;
			}

			protected void onPostExecute(final String userId) {
				final boolean cancelled = isCancelled();
				try {
					if (!cancelled) {
						// The avatar URL is RECIPEPIC, then the picture id, then ".jpg!s3".
						String urlString = Constant.RECIPEPIC + po.getPic()
								+ ".jpg!s3";
						ImageLoader.getInstance().displayImage(urlString,
								userImage, options);
						userName.setText(po.getTitle());
						if (po.getRegion() != null
								&& po.getRegion().length() > 0) {
							address.setText("/" + po.getRegion());
						}
						// A sex of 1 shows 男 and 0 shows 女; any other value leaves the view as
						// laid out.
						if (po.getSex() == 1) {
							sex.setText("男");
						} else if (po.getSex() == 0) {
							sex.setText("女");
						}
						profile.setText(po.getProfile());
						follow.setText(po.getFollow() + "");
						// Fan counts above 9999 show in units of 万 to one decimal: 12345 gives
						// 1.2345, rounded to 1.2 and shown as "1.2万", while 9999 shows as is. A
						// title of "示例用户" shows "很多" instead.
						int fansInt = po.getFans();
						float f = (float) (fansInt / 10000.0);
						String fansString = "";
						if ("示例用户".equals(po.getTitle())) {
							fansString = "很多";
						} else if (fansInt > 9999) {
							f = new BigDecimal(f)
									.setScale(1, BigDecimal.ROUND_HALF_UP)
									.floatValue();
							fansString = f + "万";
						} else {
							fansString = po.getFans() + "";
						}
						fans.setText(fansString);
					}
				} catch (Exception e) {
					// A failure while filling the header, including one from a null po, is only
					// logged.
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 检查用户 是否关注
	 */
	private void checkUserIsFollow(final String uid) {
		// Runs only for a signed-in user; a true result marks the profile as followed and updates
		// the button, and a false one changes nothing.
		new Thread() {
			public void run() {
				GetUser gu = new GetUser(User.this);
				UsersPo upo = gu.selectUserFromPhone();
				if (upo != null) {
					boolean is = api.checkUserIsFollow(uid, User.this);
					if (is) {
						isFollow = true;
						buttonString = "取消关注";
						updateFollowView();
					}
				}
			}
		}.start();
	}

	/**
	 * Sets the follow button text from buttonString on the main thread, so it can be called from
	 * any thread.
	 */
	private void updateFollowView() {
		followHander.post(new Runnable() {
			@Override
			public void run() {
				pro_action.setText(buttonString);
			}
		});
	}

	/**
	 * 顶部 window
	 */
	public void showTopWindow() {
		// A new popup is built for each showing, so its blacklist label reflects the current
		// isBlack.
		inintPhotoTopWindow();
		mPopupWindow.showAtLocation((View) findViewById(R.id.userImage), Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}

	private void inintPhotoTopWindow() {
		mPopupWindow = null;
		View topWindow = lf.inflate(R.layout.popwindows_frame, null);
		LinearLayout frameLayout = (LinearLayout) topWindow
				.findViewById(R.id.frameLayout);
		Button messagebutton = topwindowButton.initBlueButton(topWindow,
				frameLayout, "私信");
		String blackText = "加入黑名单";
		if (isBlack) {
			blackText = "移除黑名单";
		}
		Button blackListbutton = topwindowButton.initBlueButton(topWindow,
				frameLayout, blackText);
		Button aboutbutton = topwindowButton.initBlueButton(topWindow,
				frameLayout, "@TA");
		// Full-screen and focusable; the transparent backdrop covers the screen, and a tap on it
		// or on cancel dismisses the popup.
		mPopupWindow = new PopupWindow(topWindow, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);// 设置背景
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		aboutbutton.setTextColor(getResources().getColor(R.color.fff7600));
		// @TA needs the profile loaded (else the network toast) and a signed-in user (else login);
		// it opens WriteWeibo with the user's nickname and uid preset.
		aboutbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GetUser gu = new GetUser(User.this);
				UsersPo upo = gu.selectUserFromPhone();
				if (po == null) {
					showNetToast();
				} else if (upo != null) {
					Intent i = new Intent(User.this, WriteWeibo.class);
					i.putExtra("isAtSomeOne", true);
					i.putExtra("nickname", po.getTitle());
					i.putExtra("muid", uid);
					startActivity(i);
				} else {
					Intent i = new Intent(User.this, LoginActivity.class);
					startActivityForResult(i, 1);// 转登录界面
				}
			}
		});

		messagebutton.setTextColor(getResources().getColor(R.color.fff7600));
		// Private message runs the same two checks and opens AddMessage with nickname and uid.
		messagebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GetUser gu = new GetUser(User.this);
				UsersPo upo = gu.selectUserFromPhone();
				if (po == null) {
					showNetToast();
				} else if (upo != null) {
					Intent i = new Intent(User.this, AddMessage.class);
					i.putExtra("nickname", po.getTitle());
					i.putExtra("uid", uid);
					startActivity(i);
				} else {
					Intent i = new Intent(User.this, LoginActivity.class);
					startActivityForResult(i, 1);// 转登录界面
				}
			}
		});
		blackListbutton.setTextColor(getResources().getColor(R.color.fff7600));
		// Blacklisting needs a signed-in user and a confirmation; the add or remove listener
		// matching isBlack makes the request.
		blackListbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GetUser gu = new GetUser(User.this);
				UsersPo upo = gu.selectUserFromPhone();
				if (upo != null) {
					if (!isBlack) {// 不是黑名单
						new AlertDialog.Builder(User.this)
								.setTitle("注意")
								.setMessage("是否将此人加入黑名单？")
								.setPositiveButton("是",
										mAddBlackListListener)
								.setNegativeButton("否", null).show();
					} else {
						new AlertDialog.Builder(User.this)
								.setTitle("注意")
								.setMessage("是否将此人移出黑名单？")
								.setPositiveButton("是",
										mRemoveBlackListListener)
								.setNegativeButton("否", null).show();
					}
				} else {
					Intent i = new Intent(User.this, LoginActivity.class);
					startActivityForResult(i, 1);// 转登录界面
				}

			}
		});
		topWindow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		topWindow.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
	}

	/**
	 * Adds the user to the blacklist on a worker thread; only state 1 counts as success and sets
	 * isBlack, and any other result, or null, shows the network-failure toast on the main thread.
	 */
	private DialogInterface.OnClickListener mAddBlackListListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			new Thread() {
				public void run() {
					final cn.belrivel.bean.Result actionResult = api.addBlackList(User.this,
							uid);
					followHander.post(new Runnable() {
						public void run() {
							if (actionResult != null && actionResult.getState() == 1) {
								isBlack = true;
								showToast("添加黑名单成功!");
							} else {
								showToast("系统无法连接网络");
							}
						}
					});
				}
			}.start();
		}
	};
	/**
	 * Mirrors mAddBlackListListener: removes the user and clears isBlack on state 1.
	 */
	private DialogInterface.OnClickListener mRemoveBlackListListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			new Thread() {
				public void run() {
					final cn.belrivel.bean.Result actionResult = api.removeBlackList(User.this,
							uid);
					followHander.post(new Runnable() {
						public void run() {
							if (actionResult != null && actionResult.getState() == 1) {
								isBlack = false;
								showToast("移除黑名单成功!");
							} else {
								showToast("系统无法连接网络");
							}
						}
					});
				}
			}.start();
		}
	};

	/**
	 * Ends both the refresh and load-more indicators and records the refresh time under the key
	 * "index".
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("index",this);
	}

	@Override
	public void onLoadMore() {
		
		// Routes load-more to the tab currently shown.
		if (ListViewType.RecipeListView == listType) {
			doRecipeAddMore();
		} else {
			doWeiboAddMore();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh is disabled, so there is nothing to reload; this only clears the
		// indicators.
		onLoad();
	}
}
