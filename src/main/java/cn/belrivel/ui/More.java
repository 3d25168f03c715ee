/*
 * Builds the "More" screen as a vertical list of menu rows inside moreLayout, with one row set
 * when no user is stored on the phone and another, headed by a profile card, when one is. onCreate
 * reads the stored user; if there is one, doSearch fetches the profile, follow and fan counts and
 * unread message counts in the background, and setLoginLayout then builds the rows from those
 * results. Login, registration, profile editing and logout all end in reset, which clears the rows
 * and rebuilds them. The screen also checks the server version, downloads a new APK on a worker
 * thread and hands it to the installer, using Handlers to bring worker results back to the main
 * thread.
 */
package cn.belrivel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.api.BelrivelHttpClient;
import cn.belrivel.bean.UserMessagePo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.thread.GetAllThirdpartyInfoPhoneThread;
import cn.belrivel.ui.weibo.FansList;
import cn.belrivel.ui.weibo.FollowList;
import cn.belrivel.ui.weibo.MessageList;
import cn.belrivel.ui.weibo.MyPost;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class More extends BelrivelActivity {
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them to choose
	 * between loading third-party info and a full rebuild.
	 */
	private final int LOGIN = 2;
	private final int REGIST = 3;
	private final int EDIT = 4;
	private RelativeLayout messageLayout;
	private RelativeLayout fansLayout;
	private AsyncTask<Integer, Integer, String> mSearchJPTask;
	/**
	 * Current user: read from the phone in onCreate and reset, then replaced by the server copy in
	 * doSearch's onPostExecute. infoLayout relies on it being non-null.
	 */
	private UsersPo po;
	private UserWeiboPo userWeiboPo;
	/**
	 * Unread counts for new fans, mentions, comments and private messages. It is filled on the
	 * background thread in doSearch and read on the UI thread after onPostExecute; it stays null
	 * if that fetch failed.
	 */
	private UserMessagePo umpo;
	private Button edit;
	LinearLayout moreLayout;
	private NetTool netTool;
	private SharedPreferencesUtil sharedPreferencesUtil;
	List<HashMap<String, String>> mHashMaps = new ArrayList<HashMap<String, String>>();
	/**
	 * Server-side user id parsed in doSearch; it is passed as the "id" extra to the follow, fans
	 * and post lists.
	 */
	private String id;
	/**
	 * Hides the message badge; doMessage sends it when the message row is tapped.
	 */
	private Handler haveReadMore;
	/**
	 * Hides the new-fans badge when the fans row is tapped.
	 */
	private Handler fansHaveRead;
	private ShowToast st;
	private ProgressDialog progressDialog = null;
	/**
	 * Created during construction on the main thread, so the Runnables that downFailed and down
	 * post from the download thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ProgressDialog pBar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more);
		netTool = new NetTool();
		st = new ShowToast(this);
		// Both badge handlers are built here on the main thread, so their handleMessage runs on
		// the UI looper. messageLayout and fansLayout are only assigned in infoLayout, but these
		// messages are only sent from clicks inside that same view.
		haveReadMore = new Handler() {
			public void handleMessage(Message msg) {
				messageLayout.setVisibility(View.GONE);
			}
		};
		fansHaveRead = new Handler() {
			public void handleMessage(Message msg) {
				fansLayout.setVisibility(View.GONE);
			}
		};
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		GetUser getuser = new GetUser(this);
		sharedPreferencesUtil = new SharedPreferencesUtil();
		edit = (Button) findViewById(R.id.edit);
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(More.this, PersonalInformationSettings.class);
				startActivityForResult(i, EDIT);
			}
		});
		// A stored user decides the path: with one, rows are built only after the async fetch
		// finishes; without one, the logged-out rows are added at once.
		po = getuser.selectUserFromPhone();
		if (po != null) {
			doSearch();
		} else {
			setNoLoginLayout();
		}

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	/**
	 * Logged-out row order: login, register, then the shared rows. The edit button is hidden
	 * because there is no profile to edit.
	 */
	private void setNoLoginLayout() {
		View loginView = loginLayout();
		View registLayout = registLayout();
		View hisLayout = favLayout();
		View weeklyLayout = shoppingLayout();
		View searchUserLayout = searchUserLayout();
		View giveMeEncourageLayout = giveMeEncourageLayout();
		View feedbackLayout = feedbackLayout();
		View shareLayout = shareLayout();
		View updateLayout = updateLayout();
		View aboutLayout = aboutLayout(false);
		moreLayout.addView(loginView);
		moreLayout.addView(registLayout);
		moreLayout.addView(hisLayout);
		moreLayout.addView(weeklyLayout);
		moreLayout.addView(searchUserLayout);
		moreLayout.addView(giveMeEncourageLayout);
		moreLayout.addView(feedbackLayout);
		moreLayout.addView(shareLayout);
		moreLayout.addView(updateLayout);
		moreLayout.addView(aboutLayout);
		edit.setVisibility(View.GONE);
	}

	/**
	 * Logged-in row order: profile card, the shared rows, then logout as the last row. Callers
	 * must clear moreLayout first, since this method only adds views.
	 */
	private void setLoginLayout() {
		View infoLayout = infoLayout();
		View hisLayout = favLayout();
		View weeklyLayout = shoppingLayout();
		View searchUserLayout = searchUserLayout();
		View giveMeEncourageLayout = giveMeEncourageLayout();
		View feedbackLayout = feedbackLayout();
		View shareLayout = shareLayout();
		View updateLayout = updateLayout();
		View aboutLayout = aboutLayout(true);
		View outLayout = outLayout();
		moreLayout.addView(infoLayout);
		moreLayout.addView(hisLayout);
		moreLayout.addView(weeklyLayout);
		moreLayout.addView(searchUserLayout);
		moreLayout.addView(giveMeEncourageLayout);
		moreLayout.addView(feedbackLayout);
		moreLayout.addView(shareLayout);
		moreLayout.addView(updateLayout);
		moreLayout.addView(aboutLayout);
		moreLayout.addView(outLayout);
		edit.setVisibility(View.VISIBLE);
	}

	private View loginLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item, null);
		rowView.setBackgroundResource(R.drawable.list_u);
		TextView weeklyTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		weeklyTextView.setText("登录");
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(More.this, Login.class);
				startActivityForResult(i, LOGIN);
			}
		});
		return rowView;
	}

	private View registLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item, null);
		rowView.setBackgroundResource(R.drawable.list_d);
		TextView weeklyTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		weeklyTextView.setText("注册");
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(More.this, Regist.class);
				startActivityForResult(i, REGIST);
			}
		});
		return rowView;
	}

	/**
	 * favLayout and feedbackLayout use the more_item2 layout and attach the background and click
	 * listener to its inner more_relativeLayout, not to the inflated root.
	 */
	private View favLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item2, null);
		RelativeLayout more_relativeLayout = (RelativeLayout) rowView
				.findViewById(R.id.more_relativeLayout);
		more_relativeLayout.setBackgroundResource(R.drawable.list_u);
		TextView weeklyTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		weeklyTextView.setText("收藏夹");
		more_relativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(More.this, Favorites.class);
				startActivity(i);
			}
		});
		return rowView;
	}

	private View searchUserLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item, null);
		rowView.setBackgroundResource(R.drawable.list_d);
		TextView userTextView = (TextView) rowView.findViewById(R.id.more_item);
		userTextView.setText("找朋友");
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(More.this, SearchUser.class);
				startActivityForResult(i, REGIST);
			}
		});
		return rowView;
	}

	private View feedbackLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item2, null);
		RelativeLayout more_relativeLayout = (RelativeLayout) rowView
				.findViewById(R.id.more_relativeLayout);
		more_relativeLayout.setBackgroundResource(R.drawable.list_u);
		TextView feedbackTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		feedbackTextView.setText("意见反馈");
		more_relativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(More.this, Feedback.class);
				startActivity(i);
			}
		});
		return rowView;
	}

	private View shareLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item, null);
		rowView.setBackgroundResource(R.drawable.list_m);
		TextView weeklyTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		weeklyTextView.setText("把网上厨房推荐给好友");
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				share();
			}
		});
		return rowView;
	}

	private View shoppingLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item, null);
		rowView.setBackgroundResource(R.drawable.list_m);
		RelativeLayout weeklyLayout = (RelativeLayout) rowView
				.findViewById(R.id.message_layout);
		// The badge is only ever made visible here, so when there is no new weekly its visibility
		// comes from the layout resource.
		if (sharedPreferencesUtil.isHaveNewWeekly(this)) {
			weeklyLayout.setVisibility(View.VISIBLE);
		}
		TextView buyListTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		buyListTextView.setText("购物清单");
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(More.this, ShoppingList.class);
				startActivity(i);
			}
		});
		return rowView;
	}

	private View updateLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item, null);
		rowView.setBackgroundResource(R.drawable.list_m);
		TextView weeklyTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		weeklyTextView.setText("检查新版本");
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Asks the server for the latest version as a plain integer string and compares it
				// with the installed versionCode. For example, a body of "12" against versionCode
				// 11 opens updateDialog, while "11" opens noUpdateDialog. An empty body, a
				// non-numeric body (caught NumberFormatException) or a package lookup failure
				// shows no dialog.
				BelrivelHttpClient.get(Constant.CHECKVERSION,
						new AsyncHttpResponseHandler() {
							public void onSuccess(String line) {
								if (line != null && line.length() > 0) {
									String pName = "cn.belrivel";
									PackageInfo pinfo;
									try {
										pinfo = getPackageManager()
												.getPackageInfo(
														pName,
														PackageManager.GET_CONFIGURATIONS);
										int versionCode = pinfo.versionCode;
										// trim removes surrounding whitespace or a trailing
										// newline from the response before parsing.
										int version = Integer.valueOf(line.trim());
										if (version > versionCode) {
											updateDialog();
										} else {
											noUpdateDialog();
										}
									} catch (PackageManager.NameNotFoundException e) {
										e.printStackTrace();
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
		});
		return rowView;
	}

	private View aboutLayout(boolean isLogin) {
		View rowView = getLayoutInflater().inflate(R.layout.more_item, null);
		// When logged out, About is the last row and takes list_d like the other closing rows.
		// When logged in, the logout row follows it, so it takes list_m.
		if (isLogin) {
			rowView.setBackgroundResource(R.drawable.list_m);
		} else {
			rowView.setBackgroundResource(R.drawable.list_d);
		}

		TextView weeklyTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		weeklyTextView.setText("关于我们");
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(More.this, About.class);
				startActivity(i);
			}
		});
		return rowView;
	}

	private void doSearch() {
		// Runs the fetch off the main thread. The result string is the raw user-info JSON, or ""
		// when there is no network or when any step throws. A failure partway through can leave
		// id, userWeiboPo or umpo set while others stay null or keep older values.
		mSearchJPTask = new AsyncTask<Integer, Integer, String>() {
			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(More.this, "请稍等...",
						"正在提交内容...", true);
				progressDialog.setCancelable(true);
			}

			@Override
			protected String doInBackground(Integer... params) {
				Api api = new Api();
				try {
					if (netTool.networkAvaliable(More.this)) {
						String userInformation = api
								.getUserInformation(More.this);
						// The raw JSON is saved to preferences before parsing, so it is stored
						// even if the later calls fail.
						sharedPreferencesUtil.saveUserInfo(More.this,
								userInformation);
						JSONObject jsonObject = new JSONObject(userInformation);
						id = jsonObject.getString("id");
						userWeiboPo = api.selectUserWeibo(id);

						String userMessage = api.getUserMessag(More.this);
						umpo = JsonToObject.jsonToUserMessagePo(userMessage);
						return userInformation;
					} else {
						return "";
					}
				} catch (Exception e) {
					return "";
				}
			}

			@Override
			protected void onPostExecute(String line) {
				// The dialog is dismissed on every path. isCancelled is only true if cancel is
				// called on the task; cancelling the dialog itself does not do that.
				progressDialog.dismiss();
				if (!isCancelled()) {
					try {
						// When the fetch failed, po keeps the user read from the phone, so the
						// logged-in layout is still built from local data and counts may be
						// missing.
						if (line != null && line.length() > 0) {
							JSONObject jsonObject = new JSONObject(line);
							po = JsonToObject.jsonToUserPo(jsonObject);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					setLoginLayout();
				}
			}
		}.execute();
		System.out.println(mSearchJPTask);
	}

	/**
	 * Requires po to be non-null and a stored user on the phone. The title always comes from the
	 * phone copy and overwrites the one parsed from the server.
	 */
	private View infoLayout() {
		GetUser getuser = new GetUser(this);
		UsersPo upo = getuser.selectUserFromPhone();
		po.setTitle(upo.getTitle());
		LayoutInflater inflater = getLayoutInflater();
		View rowView = inflater.inflate(R.layout.mine_top, null);
		RelativeLayout followLayout = (RelativeLayout) rowView
				.findViewById(R.id.follow_layout);
		followLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(More.this, FollowList.class);
				i.putExtra("id", id);
				startActivity(i);
			}
		});
		RelativeLayout fansTextLayout = (RelativeLayout) rowView
				.findViewById(R.id.fans_text_layout);
		fansTextLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fansHaveRead.sendEmptyMessage(0);
				Intent i = new Intent(More.this, FansList.class);
				i.putExtra("id", id);
				if (umpo != null) {
					i.putExtra("fans", umpo.getFans());
				}
				startActivity(i);
			}
		});

		RelativeLayout messageLayoutAll = (RelativeLayout) rowView
				.findViewById(R.id.message_layout_all);
		messageLayoutAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doMessage();
			}
		});

		RelativeLayout myPostLayout = (RelativeLayout) rowView
				.findViewById(R.id.my_post_layout);
		myPostLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(More.this, MyPost.class);
				i.putExtra("id", id);
				startActivity(i);
			}
		});

		TextView userName = (TextView) rowView.findViewById(R.id.userName);
		userName.setText(po.getTitle());
		if (po.getPic() != null && po.getPic().length() > 0) {
			// The image URL is Constant.RECIPEPIC, then the pic value, then the fixed suffix
			// ".jpg!s3".
			String urlString = new StringBuilder(Constant.RECIPEPIC).append(
					po.getPic()).append(".jpg!s3").toString();
			ImageView userImage = (ImageView) rowView
					.findViewById(R.id.userImage);
			ImageLoader.getInstance().displayImage(urlString, userImage,
					this.getDisplayImageOptions());
		}
		if (po.getProfile() != null && po.getProfile().length() > 0) {
			TextView profileView = (TextView) rowView
					.findViewById(R.id.profile);
			profileView.setText(po.getProfile());
		}
		TextView follow = (TextView) rowView.findViewById(R.id.follow);
		// The follow and fan totals are only filled when the weibo fetch succeeded; otherwise the
		// layout defaults stay.
		if (userWeiboPo != null) {
			follow.setText("" + userWeiboPo.getFollow());
			TextView fans = (TextView) rowView.findViewById(R.id.fans);
			fans.setText("" + userWeiboPo.getFans());
		}
		// These two fields are what the haveReadMore and fansHaveRead handlers hide, so they must
		// be assigned before any tap on this card.
		fansLayout = (RelativeLayout) rowView.findViewById(R.id.fans_layout);
		messageLayout = (RelativeLayout) rowView
				.findViewById(R.id.message_layout);
		if (umpo != null) {
			if (umpo.getFans() > 0) {
				fansLayout.setVisibility(View.VISIBLE);
				TextView newFans = (TextView) fansLayout
						.findViewById(R.id.new_fans);
				newFans.setText("" + umpo.getFans());
			}
			// The message badge shows the sum of the three unread kinds. For example, 2 mentions +
			// 1 comment + 0 private messages shows "3"; a sum of 0 leaves the badge untouched.
			if (umpo.getAtme() + umpo.getComment() + umpo.getSecret() > 0) {
				messageLayout.setVisibility(View.VISIBLE);
				TextView newMessage = (TextView) messageLayout
						.findViewById(R.id.new_message);
				newMessage.setText(""
						+ (umpo.getAtme() + umpo.getComment() + umpo
								.getSecret()));
			}
		}
		return rowView;
	}

	private View outLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item, null);
		rowView.setBackgroundResource(R.drawable.list_d);
		TextView weeklyTextView = (TextView) rowView
				.findViewById(R.id.more_item);
		weeklyTextView.setText("退出登录");
		// Logout deletes the stored user row and records the QUIT login type. m_handler then runs
		// reset on the UI thread, which finds no stored user and rebuilds the logged-out rows.
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UserDbAdapter adapter = new UserDbAdapter(More.this);
				adapter.open();
				adapter.deleteDiary();
				adapter.closeclose();
				sharedPreferencesUtil.saveLoginType(More.this,
						sharedPreferencesUtil.QUIT);
				m_handler.sendEmptyMessage(0);
			}
		});
		return rowView;
	}

	private View giveMeEncourageLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.more_item2, null);
		RelativeLayout more_relativeLayout = (RelativeLayout) rowView
				.findViewById(R.id.more_relativeLayout);
		more_relativeLayout.setBackgroundResource(R.drawable.list_s);
		TextView outTextView = (TextView) rowView.findViewById(R.id.more_item);
		outTextView.setText("为我们加油");
		// Unlike the other more_item2 rows, the listener here is on the inflated root rather than
		// on more_relativeLayout. The market URI opens this app's store page.
		rowView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=cn.belrivel");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		return rowView;
	}

	/**
	 * Built during construction on the main thread, so messages sent from worker threads
	 * (loadRemainingItems) or from clicks end in reset on the UI thread. It also dismisses
	 * whichever progressDialog was shown last.
	 */
	private Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			reset();
		}
	};

	/**
	 * Rebuilds the screen from whatever user is stored now. removeAllViews is needed because both
	 * layout builders only append, so without it the rows would be duplicated.
	 */
	private void reset() {
		GetUser getuser = new GetUser(this);
		po = getuser.selectUserFromPhone();
		moreLayout.removeAllViews();
		if (po != null) {
			doSearch();
		} else {
			setNoLoginLayout();
		}
	}

	protected void noUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前已是最新版本");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * pBar is created here before downFile, which shows it and later cancels it. downFile
	 * therefore must not run before this button is pressed.
	 */
	protected void updateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("发现新版本");
		builder.setTitle("提示");
		builder.setPositiveButton("立即更新",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						pBar = new ProgressDialog(More.this);
						pBar.setTitle("正在下载");
						pBar.setMessage("请稍候...");
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						downFile(Api.APK_URL);
					}
				});
		builder.setNegativeButton("以后再说",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Confirming kills this app's process, so no other lifecycle callbacks run after it.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Only the first back press, not auto-repeats, opens the exit dialog. super is never called,
	 * so Activity's default key handling does not run for any key, and false is returned in all
	 * cases.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();
		}
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on, so a cancelled login or registration leaves the
		// screen unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == LOGIN) {
				// The "enabled" extra encodes the login outcome: 1 means success, 0 means wrong
				// credentials, and any other value means no network. A missing extra defaults to 0
				// and is reported as wrong credentials.
				int enabled = data.getIntExtra("enabled", 0);
				if (enabled == 1) {
					loadRemainingItems();
				} else if (enabled == 0) {
					st.showToast("帐号或密码错误。");
				} else {
					st.showToast("系统无法连接网络");
				}
			}
			if (requestCode == REGIST) {
				loadRemainingItems();
			}
			if (requestCode == EDIT) {
				reset();
			}
		}
	}

	/**
	 * Runs the third-party info fetch on a new thread. It calls run() directly rather than
	 * start(), so the fetch finishes on this thread before m_handler is signalled to rebuild the
	 * screen.
	 */
	private void loadRemainingItems() {
		progressDialog = ProgressDialog.show(this, "信息", "正在加载数据...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				try {
					GetAllThirdpartyInfoPhoneThread getpartyInfoThread = new GetAllThirdpartyInfoPhoneThread(
							More.this);
					getpartyInfoThread.run();

					m_handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Sends a fixed plain-text recommendation through the system chooser, titled with this
	 * activity's title.
	 */
	private void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"我正在使用网上厨房菜谱软件, 还挺好用, 推荐给你试试, 下载地址为：http://www.recipes.example/app.apk");
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	/**
	 * The badge is hidden before the stored-user check, so it disappears even when no user is
	 * stored and nothing opens. The local po shadows the field and only serves that check.
	 */
	private void doMessage() {
		haveReadMore.sendEmptyMessage(0);
		GetUser gu = new GetUser(More.this);
		UsersPo po = gu.selectUserFromPhone();
		if (po != null) {
			Intent i = new Intent(More.this, MessageList.class);
			if (umpo != null) {
				// The unread counts are passed to MessageList only when umpo was loaded; otherwise
				// MessageList gets no count extras.
				i.putExtra("commen", umpo.getComment());
				i.putExtra("atme", umpo.getAtme());
				i.putExtra("privateMessage", umpo.getSecret());
			}
			startActivity(i);
		}
	}

	/**
	 * Downloads the APK from the given URL into this app's external Downloads directory as
	 * belrivel.apk, copying 1024 bytes at a time. On success down() is called and on a protocol or
	 * I/O error downFailed(); both post back to the UI thread through handler.
	 */
	void downFile(final String url) {
		pBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						// update() rebuilds this same directory and file name, so the two must
						// stay in sync.
						File file = new File(More.this.getExternalFilesDir(
								Environment.DIRECTORY_DOWNLOADS), "belrivel.apk");

						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}
					}
					fileOutputStream.flush();
					fileOutputStream.close();
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}.start();
	}

	/**
	 * Posted to the main thread because pBar and the toast must be touched on the UI thread.
	 */
	private void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				st.showToast("下载失败");
			}
		});
	}

	private void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	/**
	 * Hands the downloaded file to the package installer through a content URI. The authority
	 * passed to FileProvider must match a provider configured for this app, or getUriForFile
	 * throws. The read grant lets the installer open the URI.
	 */
	private void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()
				+ "/belrivel.apk";
		System.out.println(path);
		intent.setDataAndType(
				FileProvider.getUriForFile(this, getPackageName()
						+ ".opm.fileprovider", new File(path)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

}
