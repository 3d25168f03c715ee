/*
 * Shows one recipe fetched from the server for review and lets the user vote on it, file an error
 * or suggestion note, save it to local favorites, open it in cooking mode or skip to the next one.
 * onCreate wires the buttons and calls doSearch, which loads the recipe and its image size on a
 * background thread into the shared fields map and imageSize, then updateView posts the UI
 * building to the main thread through handler. Voting goes through doVote, which sends the text
 * held in message, so each caller must set message first. A successful vote or the next button
 * starts a fresh AuditRecipe and finishes this one, and the new instance loads its own recipe.
 */
package cn.belrivel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.ui.activities.CookingModeActivity;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.TipsPo;
import cn.belrivel.data.BitmapDbAdapter;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.data.HistoryDbAdapter;
import cn.belrivel.json.JSONObject;
import cn.belrivel.thread.RecFavThread;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.util.Synchronous;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AuditRecipe extends BelrivelActivity {

	/**
	 * Used only when the recipe has no steps; its HTML body is shown here instead of the step
	 * views.
	 */
	private WebView bodyWebView;
	private RelativeLayout backlayout;
	private TextView author, intitle, favoriteText;
	/**
	 * The recipe under review; it stays null until doSearch parses the response, so handlers that
	 * run earlier must cope with null.
	 */
	private ContentBean map;
	private ImageView photo;
	private RelativeLayout save, cookingModeBtn, notBad, veryGood, pitFather,
			error, suggestion, next;
	private DiaryDbAdapter mDbHelper;
	private HistoryDbAdapter historyDbAdapter;
	private BitmapDbAdapter bitmapDbAdapter;
	NetTool netTool = new NetTool();
	/**
	 * Mirrors whether the recipe has a row in the local favorites table; the save button reads it
	 * to choose between insert and delete.
	 */
	private boolean isSave = false;
	private ShowToast st;
	/**
	 * Takes Message objects whose obj is the text to show; background threads post to it instead
	 * of touching views directly.
	 */
	private MessageHandler messageHandler = null;
	private DisplayTool tool;
	private ImageSize imageSize;
	/**
	 * Note text sent with a vote: the plain vote buttons reset it to empty, and the dialogs fill
	 * it from the user's input.
	 */
	private String message;
	/**
	 * Created in onCreate on the main thread, so the runnables that updateView posts to it run
	 * where views may be changed.
	 */
	private Handler handler;
	private LayoutInflater inflater;
	String urlString;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_ERROR = 100;
	private static final int DIALOG_SUGGESTION = 101;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		handler = new Handler();
		inflater = getLayoutInflater();
		tool = new DisplayTool(this);

		setContentView(R.layout.audit_recipe);

		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		intitle = (TextView) findViewById(R.id.intitle);
		author = (TextView) findViewById(R.id.author);
		photo = (ImageView) findViewById(R.id.photo);
		bodyWebView = (WebView) findViewById(R.id.content);
		favoriteText = (TextView) findViewById(R.id.favorite_text);
		save = (RelativeLayout) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// If not yet saved, insert the row and then let judgmentIsSave flip the label and
				// isSave once the row is found; otherwise delete the row and reset both here.
				if (!isSave) {
					insertItem();
					judgmentIsSave();
				} else {
					deleteItem(map.getId(), map.getImageid());
					favoriteText.setText(R.string.favorites);
					isSave = false;
				}
			}
		});

		cookingModeBtn = (RelativeLayout) findViewById(R.id.cooking_mode);
		cookingModeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(AuditRecipe.this, CookingModeActivity.class);
				// map is null until the recipe has loaded, so the cooking screen is opened only
				// when there is data to pass it: the whole bean serialized to JSON under the key
				// "recpice", plus its id and name.
				if (map != null) {
					JSONObject jsonObject = new JSONObject(map);
					String recpice = jsonObject.toString();
					i.putExtra("_id", map.getId());
					i.putExtra("title", map.getName());
					i.putExtra("recpice", recpice);
					startActivity(i);
				} else {
					Message msg = new Message();
					msg.obj = "无法进入烹饪模式";
					messageHandler.sendMessage(msg);
				}
			}
		});
		
		notBad = (RelativeLayout) findViewById(R.id.not_bad);
		notBad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A plain vote carries no note, so the text left over from an earlier dialog is
				// cleared first.
				message = "";
				doVote("not_bad");
			}
		});
		
		veryGood = (RelativeLayout) findViewById(R.id.very_good);
		veryGood.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				message = "";
				doVote("very_good");
			}
		});
		
		pitFather = (RelativeLayout) findViewById(R.id.pit_father);
		pitFather.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				message = "";
				doVote("pit_father");
			}
		});
		
		error = (RelativeLayout) findViewById(R.id.error);
		error.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				message = "";
				showDialog(DIALOG_ERROR);
			}
		});
		
		suggestion = (RelativeLayout) findViewById(R.id.suggestion);
		suggestion.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				message = "";
				showDialog(DIALOG_SUGGESTION);
			}
		});
		
		next = (RelativeLayout) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Replaces this screen with a new instance, whose onCreate calls doSearch again.
				Intent i = new Intent(AuditRecipe.this, AuditRecipe.class);
				startActivity(i);
				finish();
			}
		});
		
		// judgmentIsSave does nothing here while map is still null; updateView calls it again once
		// the recipe has loaded.
		doSearch();
		judgmentIsSave();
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
	 * Calls run() directly rather than start(), so the favorite count request runs on the caller's
	 * thread, which is doSearch's background thread.
	 */
	private void afterView() {
		// 此处是拉菜谱的收藏次数
		RecFavThread rthread = new RecFavThread(map.getId(), this);
		rthread.run();
	}

	private void doSearch() {
		// The progress indicator is shown here and dismissed at the end of the thread, after both
		// the success path and the catch block.
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					String line = api.getContentVotePo(AuditRecipe.this);
					// A response containing both "message" and "state" is read as a server result
					// rather than a recipe; its message is shown and the screen closes.
					if (line.contains("message") && line.contains("state")) {
						Result result = JsonToObject.jsonToNewResult(line);
						Message msg = new Message();
						msg.obj = result.getMessage();
						messageHandler.sendMessage(msg);
						AuditRecipe.this.finish();
					} else {
						// Order matters: the image size request needs map's image id, and
						// updateView needs both map and imageSize to be set.
						map = JsonToObject.jsonToRecipe(line);
						line = api.getImageSizeByid(map.getImageid(),
								AuditRecipe.this);
						imageSize = JsonToObject.jsonToImageSize(line);
						// 此处是拉菜谱的收藏次数
						afterView();
						updateView();
					}

				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					AuditRecipe.this.finish();
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();

	}
	
	/**
	 * result is the vote kind sent to the server: "not_bad", "very_good", "pit_father", "error" or
	 * "suggestion"; the note text comes from the message field.
	 */
	private void doVote(final String result) {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					String line = api.vote(AuditRecipe.this,
							map.getId(), message, result);
					// Success means a non-empty response containing both "message" and "state"; a
					// null, empty or other response counts as a network error and leaves the
					// current recipe on screen.
					if (line != null && line.length() > 0 && line.contains("message") && line.contains("state")) {
						// Inside this branch this local Result shadows the vote string parameter,
						// which has already been sent above.
						Result result = JsonToObject.jsonToNewResult(line);
						Message msg = new Message();
						msg.obj = result.getMessage();
						messageHandler.sendMessage(msg);

						// After a successful vote the next recipe is loaded by replacing this
						// activity with a new instance.
						Intent i = new Intent(AuditRecipe.this, AuditRecipe.class);
						startActivity(i);
						AuditRecipe.this.finish();
					} else {
						Message msg = new Message();
						msg.obj = "网络异常，请重试";
						messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					String contenthtml = map.getContenthtml();
					String name = map.getName();
					String authorString = map.getAuthor();
					// 简体繁体转换
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					// For a TW locale the HTML body and title are converted from simplified to
					// traditional text; the author name is shown unchanged.
					if (config.locale.getCountry().equals("TW")) {
						contenthtml = SimplifiedTraditionalTransfer
								.simpleTocompl(contenthtml);
						name = SimplifiedTraditionalTransfer
								.simpleTocompl(name);
					}
					intitle.setText(name);
					author.setText("by:" + authorString);
					judgmentIsSave();
					ArrayList<MaterialPo> materialList = map.getMaterialList();
					ArrayList<StepPo> stepList = map.getStepList();
					ArrayList<TipsPo> tipList = map.getTipsList();
					// A recipe without structured steps is shown as HTML in the web view and the
					// cooking mode button is hidden; otherwise native rows are built for
					// materials, steps and tips, each only when its list is non-empty.
					if (stepList.size() == 0) {
						LinearLayout stepLayout = (LinearLayout) findViewById(R.id.detail_step);
						stepLayout.setVisibility(LinearLayout.GONE);
						WebView webView = (WebView) findViewById(R.id.content);
						webView.setVisibility(LinearLayout.VISIBLE);
						ImageView dottendView = (ImageView) findViewById(R.id.dotted);
						dottendView.setVisibility(ImageView.VISIBLE);
						bodyWebView.loadDataWithBaseURL("", getHtml(contenthtml),
								"text/html", "utf-8", "");
						cookingModeBtn.setVisibility(View.GONE);
					} else {
						if (materialList.size() > 0) {
							setMaterialView(materialList);
						}
						if (stepList.size() > 0) {
							setStepView(stepList);
						}
						if (tipList.size() > 0) {
							setTipsView(tipList);
						}
					}
					// The header photo is loaded and made tappable only when the recipe has an
					// image id; type=3 is the size passed for this header image.
					final String imageid = map.getImageid();
					if (imageid != null && imageid.length() > 0) {
						final Api api = new Api();
						urlString = api.getImageUrl(imageid, "&type=3",
								AuditRecipe.this);
						ImageLoader.getInstance().displayImage(urlString,
								photo, getDisplayImageOptions());
						photo.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(AuditRecipe.this,
										ViewPhoto.class);
								intent.putExtra("_id", imageid);
								startActivity(intent);
							}
						});
					}
					LayoutParams params = photo.getLayoutParams();
					// 0.9375 equals 300/320, the ratio of the fixed box; images narrower than
					// that, such as 300x600 with ratio 0.5, get the fixed 300x320 dip box.
					if ((imageSize.getWidth() * 1.0)
							/ (imageSize.getHigh() * 1.0) < 0.9375) {
						params.height = tool.getAbsolutePixByRelativeDip(320);
						params.width = tool.getAbsolutePixByRelativeDip(300);

					} else {
						// Wider images keep their aspect ratio at 300 dip wide: a 600x400 image
						// gives 300 * 400 / 600 = 200 dip high.
						int realHeight = (int) ((300.0 * imageSize.getHigh()) / imageSize
								.getWidth());
						params.height = tool.getAbsolutePixByRelativeDip(realHeight);
						params.width = tool.getAbsolutePixByRelativeDip(300);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					AuditRecipe.this.finish();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Wraps the recipe's HTML fragment in a complete UTF-8 page with a white background and 14px
	 * black text, so the web view renders it the same way every time.
	 */
	private String getHtml(String content) {
		String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\"><!--"
				+ ".STYLE1 {font-size: 14px; color:#006699"
				+ "}" + "--></style></head>";
		html = html + "<body style=\"background:#FFFFFF; " + "font-size:14px; "
				+ "color:#000000\">" + content + "</body>" + "</html>";
		return html;
	}

	/**
	 * Adds the current recipe to the local favorites table, then starts a Synchronous with its id
	 * and shows a confirmation; any exception shows a failure message, and the database is closed
	 * in every case.
	 */
	private void insertItem() {
		try {
			mDbHelper = new DiaryDbAdapter(this);
			mDbHelper.open();
			mDbHelper.insertContent(map.getId(), map.getName(),
					map.getContent(), map.getContenthtml(), map.getImageid());
			Synchronous syn = new Synchronous(map.getId(), "", this);
			syn.start();
			Message msg = new Message();
			msg.obj = "菜谱已收藏！";
			messageHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = "保存菜谱失败";
			messageHandler.sendMessage(msg);
		} finally {
			mDbHelper.closeclose();
		}
	}

	/**
	 * Sets the label to cancel and isSave to true only when a favorites row with this recipe's id
	 * exists; it never sets isSave back to false, which the save button's delete branch does
	 * itself.
	 */
	private void judgmentIsSave() {
		DiaryDbAdapter mDbHelper = new DiaryDbAdapter(this);
		Cursor c = null;
		try {
			mDbHelper = new DiaryDbAdapter(this);
			mDbHelper.open();
			if (map != null && map.getId() != null) {
				c = mDbHelper.searchById(map.getId());
				c.moveToFirst();
				// moveToFirst on an empty cursor leaves it after the last row, so this test is
				// true only when at least one row matched.
				if (!c.isAfterLast()) {
					favoriteText.setText(R.string.cancel_favorites);
					isSave = true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			mDbHelper.closeclose();
		}
	}

	/**
	 * Removes the favorite locally and on the server, drops the cached bitmap record when nothing
	 * else uses it, and deletes the small, big and middle image files; only SQLException is
	 * caught, and it is reported through the title.
	 */
	private void deleteItem(String ecookid, String imageid) {
		try {
			mDbHelper = new DiaryDbAdapter(this);
			mDbHelper.open();
			mDbHelper.deleteDiary(ecookid);
			// 删除图片记录
			deleteBitmapItemWhenFavoritesDelete(imageid);

			// Reports RESULT_OK to a caller that started this screen for a result, telling it the
			// favorites changed.
			setResult(RESULT_OK, null);
			// 删除服务器端的收藏
			Synchronous syn = new Synchronous(ecookid, "", this);
			syn.deleteCollection();
			FileTool ft = new FileTool();
			ft.deleteSmall(imageid);
			ft.deleteBig(imageid);
			ft.deleteMiddle(imageid);
		} catch (SQLException e) {
			setTitle("删除菜谱失败");
		} finally {
			mDbHelper.closeclose();
		}
	}

	/**
	 * Deletes the cached bitmap record only when no history row refers to the same image, so an
	 * image still shown in history keeps its cache.
	 */
	private void deleteBitmapItemWhenFavoritesDelete(String imageid) {
		try {
			// Ids that are null or shorter than two characters are skipped, with no database work
			// done.
			if (imageid != null && imageid.length() > 1) {
				historyDbAdapter = new HistoryDbAdapter(this);
				historyDbAdapter.open();
				int countm = historyDbAdapter.selectCountByImageid(imageid);
				// 查询出当前图片在表里的次数
				if (countm < 1) {
					bitmapDbAdapter = new BitmapDbAdapter(this);
					bitmapDbAdapter.open();
					bitmapDbAdapter.deleteDiary(imageid);
				}
			}
		} catch (SQLException e) {
			setTitle("删除菜谱图片失败");
		} finally {
			// The adapters are fields, so the finally block can close whichever of them were
			// opened.
			if (historyDbAdapter != null) {
				historyDbAdapter.closeclose();
			}
			if (bitmapDbAdapter != null) {
				bitmapDbAdapter.closeclose();
			}
		}
	}

	/**
	 * Shows the tips section and appends one text row per tip, numbered from 1.
	 */
	private void setTipsView(ArrayList<TipsPo> tipList) {
		LinearLayout tipLayout = (LinearLayout) findViewById(R.id.tipLayout);
		tipLayout.setVisibility(LinearLayout.VISIBLE);
		LinearLayout stepLayout = (LinearLayout) findViewById(R.id.tip);
		for (int i = 0; i < tipList.size(); i++) {
			TipsPo po = tipList.get(i);
			View rowView = inflater.inflate(R.layout.step_list, null);
			TextView numid = (TextView) rowView.findViewById(R.id.numid);
			numid.setText((i + 1) + ".");
			TextView details = (TextView) rowView.findViewById(R.id.details);
			details.setText(po.getDetails());
			stepLayout.addView(rowView);
		}
	}

	/**
	 * Appends one numbered row per step: steps with an image id use the image row layout and load
	 * a type=2 image, others use the text-only row.
	 */
	private void setStepView(ArrayList<StepPo> stepList) {
		LinearLayout stepLayout = (LinearLayout) findViewById(R.id.step);
		for (int i = 0; i < stepList.size(); i++) {
			StepPo po = stepList.get(i);
			ImageView image;
			View rowView;
			if (po.getImageid() != null && po.getImageid().length() > 0) {
				rowView = inflater.inflate(R.layout.step_image_item, null);
				image = (ImageView) rowView.findViewById(R.id.image);
				Api api = new Api();
				String imageUrl = api.getImageUrl(po.getImageid(), "&type=2",
						AuditRecipe.this);
				ImageLoader.getInstance().displayImage(imageUrl, image,
						getDisplayImageOptions());
			} else {
				rowView = inflater.inflate(R.layout.step_list, null);
			}

			TextView numid = (TextView) rowView.findViewById(R.id.numid);
			numid.setText((i + 1) + ".");
			TextView details = (TextView) rowView.findViewById(R.id.details);
			details.setText(po.getDetails());
			stepLayout.addView(rowView);
		}
	}

	/**
	 * Lays out materials in two passes: items whose name plus dosage runs past 9 characters get
	 * their own 300 dip row, and the rest are paired two per row at 149 dip each.
	 */
	private void setMaterialView(ArrayList<MaterialPo> materialList) {
		LinearLayout materialLayout = (LinearLayout) findViewById(R.id.materialLayout);
		ArrayList<MaterialPo> longMList = new ArrayList<MaterialPo>();
		// 处理所有的长布局的项
		for (MaterialPo po : materialList) {
			String mline = po.getName() + po.getDosage();
			if (mline.length() > 9) {
				longMList.add(po);
			}
		}
		// Removes the long items from the list it was given, so that list changes for anyone else
		// holding it.
		for (MaterialPo po : longMList) {
			materialList.remove(po);
		}
		// 正常留下来的
		int line = materialList.size() / 2;
		int mod = materialList.size() % 2;
		if (mod == 1) {
			line = line + 1;
		}
		// 处理长布局
		for (MaterialPo po : longMList) {
			View rowView = inflater.inflate(R.layout.material_item, null);
			RelativeLayout materialItem = (RelativeLayout) rowView
					.findViewById(R.id.materialLayout);
			LayoutParams params = materialItem.getLayoutParams();
			params.width = tool.getAbsolutePixByRelativeDip(300);
			materialLayout.addView(rowView);

			TextView name = (TextView) rowView.findViewById(R.id.name);
			name.setText(po.getName());
			TextView dosage = (TextView) rowView.findViewById(R.id.dosage);
			dosage.setText(po.getDosage());
		}
		// 处理正常的材料
		for (int i = 0; i < line; i++) {
			TextView name;
			TextView dosage;
			View rowView = inflater.inflate(R.layout.material_list, null);
			// 处理左边的
			name = (TextView) rowView.findViewById(R.id.name1);
			RelativeLayout layout1 = (RelativeLayout) rowView
					.findViewById(R.id.layout1);
			LayoutParams params = layout1.getLayoutParams();
			params.width = tool.getAbsolutePixByRelativeDip(149);
			MaterialPo poa = materialList.get(2 * i);
			name.setText(poa.getName());
			dosage = (TextView) rowView.findViewById(R.id.dosage1);
			dosage.setText(poa.getDosage());
			// 判断是否是单数和是否是最后一项
			if ((i + 1) == line) {
				// 如果是双数
				if (mod == 0) {
					MaterialPo pob = materialList.get(2 * i + 1);
					name = (TextView) rowView.findViewById(R.id.name2);
					name.setText(pob.getName());
					dosage = (TextView) rowView.findViewById(R.id.dosage2);
					dosage.setText(pob.getDosage());
					RelativeLayout layout2 = (RelativeLayout) rowView
							.findViewById(R.id.layout2);
					LayoutParams layoutParams = layout2.getLayoutParams();
					layoutParams.width = tool
							.getAbsolutePixByRelativeDip(149);
				} else {
					RelativeLayout layout2 = (RelativeLayout) rowView
							.findViewById(R.id.layout2);
					layout2.setVisibility(RelativeLayout.GONE);
				}
			} else {
				MaterialPo pob = materialList.get(2 * i + 1);
				name = (TextView) rowView.findViewById(R.id.name2);
				name.setText(pob.getName());
				dosage = (TextView) rowView.findViewById(R.id.dosage2);
				dosage.setText(pob.getDosage());
				RelativeLayout layout2 = (RelativeLayout) rowView
						.findViewById(R.id.layout2);
				LayoutParams layoutParams = layout2.getLayoutParams();
				layoutParams.width = tool.getAbsolutePixByRelativeDip(149);
			}
			materialLayout.addView(rowView);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ERROR:
			final View errorEntryView = inflater.inflate(
					R.layout.alert_dialog_text_entry, null);
			dialog = new AlertDialog.Builder(AuditRecipe.this).setTitle(
					R.string.error).setView(errorEntryView).setPositiveButton(
					R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							EditText editText = (EditText) errorEntryView
									.findViewById(R.id.message);
							message = editText.getText().toString();
							// Empty or whitespace-only input shows a prompt and sends nothing;
							// otherwise the text is stored in message before doVote reads it on
							// its thread.
							if (message == null
									|| message.trim().length() <= 0) {
								Message msg = new Message();
								msg.obj = "请填写相应的错误信息再提交！";
								messageHandler.sendMessage(msg);
							} else {
								doVote("error");
							}
						}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}).create();
			break;
		case DIALOG_SUGGESTION:
			final View suggestEntryView = inflater.inflate(
					R.layout.alert_dialog_text_entry, null);
			dialog = new AlertDialog.Builder(AuditRecipe.this).setTitle(
					R.string.suggestion)
					.setView(suggestEntryView).setPositiveButton(
							R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									EditText editText = (EditText) suggestEntryView
											.findViewById(R.id.message);
									message = editText.getText().toString();
									// Same check as the error dialog, but a valid note is sent as
									// a "suggestion" vote.
									if (message == null
											|| message.trim().length() <= 0) {
										Message msg = new Message();
										msg.obj = "请填写相应的意见信息再提交！";
										messageHandler.sendMessage(msg);
									} else {
										doVote("suggestion");
									}
								}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}).create();
			break;
		}
		// Any id other than the two dialog constants returns null.
		return dialog;
	}
}
