/*
 * Shows one saved recipe from the local database and lets the user step through an ordered list of
 * saved row ids, delete the recipe, or share it as text. The starting row id and the id list
 * arrive as intent extras. doSearch, doNext and doPre each load a row on a worker thread into the
 * shared map field and then call updateView, which posts the rendering to the main thread. The id
 * field tracks the row on screen, so next and previous lookups can find its position in idList.
 * When no local image file exists, loadImage downloads one and hands the bitmap back through
 * handler2.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.data.BitmapDbAdapter;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.data.HistoryDbAdapter;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.util.Synchronous;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoritesView extends BelrivelActivity {

	private LinearLayout layout;
	private WebView bodyWebView;

	private TextView textView;

	private ImageView photo;
	private Bitmap bmImg;
	private String id;

	/**
	 * Created during construction on the main thread, so runnables posted here from worker threads
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();

	private ScrollView scr;
	final String mimetype = "text/html";
	final String encoding = "utf-8";
	
    private Button delete;
    private Button share;
	private Button nextButton;
	private Button preButton;
	private DiaryDbAdapter mDbHelper;
	private BitmapDbAdapter bitmapDbAdapter;
	private HistoryDbAdapter historyDbAdapter;
	
	/**
	 * Cursor and result map shared by getMap, getNextMap and getPreMap; each loader replaces them
	 * and closes the cursor in its finally block.
	 */
	private Cursor c;
	private Map<String, Object> item;
	private Map<String, Object> map;
	/**
	 * Empty after a successful step, or "next" or "pre" when a step found no row at that end of
	 * idList; updateView reads it to choose the end-of-list toast.
	 */
	private String nextorpre="";
	/**
	 * Ordered row ids from the caller; next and previous move by position in this list, not by
	 * numeric order of the ids.
	 */
	private ArrayList<Integer> idList=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fav_content);
		
		// 获取前一个对象传递的参数
		id = (String) this.getIntent().getExtras().get("_id");
		System.out.println("id="+id);
		// Must be present for the next and previous buttons, because getNextMap and getPreMap
		// index into it.
		idList=this.getIntent().getExtras().getIntegerArrayList("idList");
		
		
		bodyWebView = (WebView) findViewById(R.id.content);
		photo = (ImageView) findViewById(R.id.photo);
		textView = (TextView) findViewById(R.id.TextView01);
		
		
		
		// 设置下一步按钮的事件
		nextButton = (Button) findViewById(R.id.next_belrivel);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doNext();
			}
		});
		// 设置上一步按钮的事件
		preButton = (Button) findViewById(R.id.pre_belrivel);
		preButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPre();
			}
		});
		
		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Delete and share read the map field, so they rely on doSearch having already
				// filled it.
				deleteItem((String)map.get("ecookid"), (String)map.get("imageid"));
				
			}
		});
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				share((String)map.get("name"),(String)map.get("ecookid"));
			}
		});

		scr = (ScrollView) findViewById(R.id.scrollphont);
		layout = (LinearLayout) findViewById(R.id.contentlayout);

		// Loads the initial row; the content area stays empty until the worker thread posts
		// updateView.
		doSearch();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards resume and pause to both agents so they see this screen's lifecycle.
		MobclickAgent.onResume(this); 
		Lotuseed.onResume(this);
	}
	
	@Override
    public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}
	
	// 返回包装后的html
	private String getHtml(String content) {
		// Wraps the fragment in a minimal UTF-8 page with a white background and 16px black text;
		// the four non-breaking spaces indent the first line, and STYLE1 is declared for any
		// content that uses that class.
		return "<html><head>" + "<meta http-equiv=\"Content-Type\" "
				+ "content=\"text/html; charset=utf-8\" />"
				+ "<style type=\"text/css\">" + "<!--" + ".STYLE1 {"
				+ "font-size: 30px;" + " color:#006699" + "}" + "-->"
				+ "</style></head>"
				+ "<body style=\"background:#FFFFFF; "
				+ "font-size:16px; color:#000000\">" + "&nbsp;&nbsp;&nbsp;&nbsp;"
				+ content + "</body></html>";
	}

	/**
	 * Loads the row named by id off the main thread. Exceptions are only printed, and the progress
	 * dialog is dismissed either way; a missing row leaves map null, and updateView then closes
	 * the activity.
	 */
	private void doSearch() {

		// 加载进度条
		// 在新线程中处理数据
		this.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				try {
					
					map = getMap(Long.valueOf(id));
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				FavoritesView.this.dismissProgress();
			}
		}.start();
	}
	/**
	 * 下一步
	 */
	private void doNext() {
		// 加载进度条
		this.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				try {
					
					// A null result means no following row was loaded, for example at the end of
					// idList; map stays unchanged, so updateView redraws the same recipe and shows
					// the last-item toast.
					Map<String, Object> cmap=getNextMap(Long.valueOf(id));
					if (cmap!=null) {
						map=cmap;
						nextorpre="";
					}else{
						nextorpre="next";
					}
					updateView();					
				} catch (Exception e) {
					e.printStackTrace();
				}
				FavoritesView.this.dismissProgress();
			}
		}.start();
	}
	
	/**
	 * 上一步
	 */
	private void doPre() {
		// 加载进度条
		this.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				try {
					
					// Mirrors doNext: a null result keeps the current recipe and flags "pre" for
					// the first-item toast.
					Map<String, Object> cmap=getPreMap(Long.valueOf(id));
					if (cmap!=null) {
						map=cmap;
						nextorpre="";
					}else{
						nextorpre="pre";
					}
					updateView();					
				} catch (Exception e) {
					e.printStackTrace();
				}
				FavoritesView.this.dismissProgress();
			}
		}.start();
	}
	
	
	
	
	
	// 获取数据
	private Map<String, Object> getMap(Long rowId){
		// Reads one row by id into a new map of six string values: _id, ecookid, name, content,
		// contenthtml and imageid. Returns null when the query yields no row, or after an
		// SQLException, which also posts a failure toast to the main thread. The cursor and
		// adapter are closed in finally on every path, including the early return.
		try {
            mDbHelper=new DiaryDbAdapter(this);
    		mDbHelper.open();
    		c=mDbHelper.getContent(rowId);
    		c.moveToFirst();
    		if (c.isAfterLast()) {
    			return null;
    		}
    		item=new HashMap<String, Object>();
    		int id=c.getColumnIndex("_id");
    		int ecookid=c.getColumnIndex("ecookid");
    		int name=c.getColumnIndex("name");
    		int content=c.getColumnIndex("content");
    		int contenthtml=c.getColumnIndex("contenthtml");
    		int imageid=c.getColumnIndex("imageid");
    		item.put("_id", c.getLong(id)+"");
    		item.put("ecookid", c.getString(ecookid));
    		item.put("name", c.getString(name));
    		item.put("content", c.getString(content));
    		item.put("contenthtml", c.getString(contenthtml));
    		item.put("imageid", c.getString(imageid));
            
        } catch (SQLException e) {
            handler.post(new Runnable() {
            	public void run() {
            		showToast(Toast.LENGTH_SHORT, "获取菜谱失败");
            	}
            });
            return null;
        } finally {
        	if (c!=null) {
        		c.close();
        	}
            if (mDbHelper!=null) {
            	mDbHelper.closeclose();
            }
        }
        return item;
	}
	
	//获取下一文的内容
	private Map<String, Object> getNextMap(Long rowId){
		// Finds the current id's position in idList and loads the row one place after it. For
		// example, with idList [7, 3, 9] and id "3" it loads row 9 and sets id to "9". Returns
		// null at the last position. Unlike getMap, it rethrows SQLException after posting the
		// toast, and doNext's catch prints it.
		try {
			Integer idNumber=Integer.valueOf(id);
			//得到此id所处的位置
			int cursornumber=findTheNumberInTheList(idNumber);
			if (cursornumber==idList.size()-1) {
				//都已经是最后一篇，返回空
				return null;
			}else{
				Integer idInList=idList.get(cursornumber+1);
				mDbHelper=new DiaryDbAdapter(this);
	    		mDbHelper.open();
	    		c=mDbHelper.getContent(idInList.intValue());
	    		c.moveToFirst();
	    		if (c.isAfterLast()) {
	    			return null;
	    		}
	    		item=new HashMap<String, Object>();
	    		//保存当前的id
	    		int id=c.getColumnIndex("_id");
	    		// Updating id here makes the next step start from the row just loaded.
	    		this.id=c.getLong(id)+"";
	    		int ecookid=c.getColumnIndex("ecookid");
	    		int name=c.getColumnIndex("name");
	    		int content=c.getColumnIndex("content");
	    		int contenthtml=c.getColumnIndex("contenthtml");
	    		int imageid=c.getColumnIndex("imageid");
	    		item.put("_id", c.getLong(id)+"");
	    		item.put("ecookid", c.getString(ecookid));
	    		item.put("name", c.getString(name));
	    		item.put("content", c.getString(content));
	    		item.put("contenthtml", c.getString(contenthtml));
	    		item.put("imageid", c.getString(imageid));
			}
        } catch (SQLException e) {
            handler.post(new Runnable() {
            	public void run() {
            		showToast(Toast.LENGTH_SHORT, "获取菜谱失败");
            	}
            });
            throw e;
        } finally {
        	if (c!=null) {
        		c.close();
        	}
            if (mDbHelper!=null) {
            	mDbHelper.closeclose();
            }
        }
        return item;
	}
	
	private Map<String, Object> getPreMap(Long rowId){
		try {
			Integer idNumber=Integer.valueOf(id);
			int cursornumber=findTheNumberInTheList(idNumber);
			// At position 0 nothing comes before; with idList [7, 3, 9] and id "7" this returns
			// null and leaves id unchanged.
			if (cursornumber==0) {
				//到达第一篇的时候直接返回
				return null;
			}else{
				Integer idInList=idList.get(cursornumber-1);
				mDbHelper=new DiaryDbAdapter(this);
	    		mDbHelper.open();
	    		c=mDbHelper.getContent(idInList.intValue());
	    		c.moveToFirst();
	    		if (c.isAfterLast()) {
	    			return null;
	    		}
	    		item=new HashMap<String, Object>();
	    		//保存当前的id
	    		int id=c.getColumnIndex("_id");
	    		this.id=c.getLong(id)+"";
	    		int ecookid=c.getColumnIndex("ecookid");
	    		int name=c.getColumnIndex("name");
	    		int content=c.getColumnIndex("content");
	    		int contenthtml=c.getColumnIndex("contenthtml");
	    		int imageid=c.getColumnIndex("imageid");
	    		item.put("_id", c.getLong(id)+"");
	    		item.put("ecookid", c.getString(ecookid));
	    		item.put("name", c.getString(name));
	    		item.put("content", c.getString(content));
	    		item.put("contenthtml", c.getString(contenthtml));
	    		item.put("imageid", c.getString(imageid));
			}
        } catch (SQLException e) {
            handler.post(new Runnable() {
            	public void run() {
            		showToast(Toast.LENGTH_SHORT, "获取菜谱失败");
            	}
            });
            throw e;
        } finally {
        	if (c!=null) {
        		c.close();
        	}
            if (mDbHelper!=null) {
            	mDbHelper.closeclose();
            }
        }
        return item;
	}
	//找到id在列表中的位置
	private int findTheNumberInTheList(Integer idNumber) {
		// Linear scan that compares int values and returns the first matching index, or -1 when
		// the id is not in the list.
		for (int i = 0; i < idList.size(); i++) {
			Integer idnum=idList.get(i);
			if (idNumber.intValue()==idnum.intValue()) {
				return i;
			}
		}
		return -1;
	}	
		
	
	/**
	 * All view work runs in a runnable on the main thread because every caller is a worker thread.
	 * A null map finishes the activity instead of drawing.
	 */
	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				if (map == null) {
					FavoritesView.this.finish();
					return;
				}
				String content = (String) map.get("contenthtml");
				// Rows whose contenthtml is null or at most one character long fall back to the
				// plain content column.
				if (content==null||content.length()<=1) {
					//解决旧的
					content = (String) map.get("content");
				}
				
				String name = (String) map.get("name");
				// When the locale's country is TW, both body and title pass through simpleTocompl
				// before display.
				if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
					content=SimplifiedTraditionalTransfer.simpleTocompl(content);
					name=SimplifiedTraditionalTransfer.simpleTocompl(name);
				}
				layout.removeAllViews();
				// The previous WebView is removed and destroyed, and a fresh one is added for each
				// row instead of reloading the existing one.
				if (bodyWebView != null) bodyWebView.destroy();
				
				// 添加控制
				bodyWebView = new WebView(FavoritesView.this);
				bodyWebView.setBackgroundResource(R.color.white);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layout.addView(bodyWebView, params);
				// Empty base and history URLs; the page is loaded as text/html in utf-8.
				bodyWebView.loadDataWithBaseURL("", getHtml(content),
						mimetype, encoding, "");

				String imageid=(String)map.get("imageid");
				textView.setText(name);
				photo.setImageBitmap(null);
				
				
				// Image lookup order is the local big file, then the middle file, then a network
				// download if a connection is available. With no file and no network the photo is
				// hidden.
				if (imageid != null&&imageid.length()>0) {
					photo.setVisibility(View.VISIBLE);
					// The previous bitmap is recycled before bmImg is given a new value.
					if (bmImg != null) {
						releaseImage();
					}
					
					FileTool ft=new FileTool();
					//使用本地高清图片
					//先显示加载中的图片
					photo.setImageResource(R.drawable.loading);
	            
					if (bmImg != null) {
						bmImg.recycle();
					}
					bmImg=ft.selectBig(imageid);
					if (bmImg == null) {
						bmImg=ft.selectMiddle(imageid);
						if (bmImg == null) {
							//本地没有图片，有网络时从网络下载
					        NetTool netTool=new NetTool();
							if (netTool.networkAvaliable(FavoritesView.this)) {
								photo.setImageResource(R.drawable.loading);
								// The download is asynchronous; the loading drawable stays until
								// handler2 receives the result.
								loadImage(imageid);
							}else {
								photo.setVisibility(View.GONE);
							}
						}
					}
					
					if (bmImg != null) {
						photo.setImageBitmap(bmImg);
					}
				}else {
					//没有图片，直接隐藏
					photo.setVisibility(View.GONE);
				}
				
				// The end-of-list toast appears after the unchanged row has been redrawn.
				if (nextorpre.equals("pre")) {
					showToast(Toast.LENGTH_SHORT, "这是第一篇");
				}else if (nextorpre.equals("next")) {
					showToast(Toast.LENGTH_SHORT, "这是最后一篇");
				}
				
				// Scrolls to the top so each newly shown row starts at its beginning.
				scr.scrollTo(0, 0);
				
				
			}
		});
	}
	/**
	 * 显示信息
	 * @param type
	 */
	protected void showToast(int type) {
		// Inflates the custom toast layout with a fixed message; type is used as the toast
		// duration.
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText("搜索关键字不能为空！");

		Toast toast = new Toast(this);

		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	/**
	 * Inflates with no parent, so the layout's root parameters are not applied.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	 /**
     * 删除收藏的菜谱及其图片
     * 
     * @param ecookid 要删除的菜谱id
     * @param imageid 菜谱的图片id
     */
	private void deleteItem(String ecookid, String imageid) {
		// Deletes the row by ecookid, drops the cached bitmap row if no history row shares the
		// image, and sets RESULT_OK. It then calls the collection sync delete, deletes the three
		// local image files and finishes. On SQLException the title shows the failure and the
		// activity stays open; the adapter is closed in finally.
		try {
            mDbHelper=new DiaryDbAdapter(this);
    		mDbHelper.open();
    		mDbHelper.deleteDiary(ecookid);
    		//删除并进行判断是否有重复的内容
    		deleteBitmapItemWhenFavoritesDelete(imageid);
    		setResult(RESULT_OK, null);
    		
    		//同步删除收藏
    		Synchronous syn=new Synchronous(ecookid,"",this);
    		syn.deleteCollection();
    		
    		//删除图片
    		FileTool ft=new FileTool();
    		
    		ft.deleteSmall(imageid);
    		ft.deleteBig(imageid);
    		ft.deleteMiddle(imageid);
    		
            finish();
        } catch (SQLException e) {
            setTitle("删除菜谱失败");
            return;
        } finally {
            mDbHelper.closeclose();
        }
        
		
	}
	/**
	 * 删除图片，需要进行判断是否有重复的地方使用，如果有重复使用则直接存放在历史表中，否则直接删除
	 * @param imageid
	 */
	private void deleteBitmapItemWhenFavoritesDelete(String imageid) {
		try {
			// Only imageids longer than one character are considered. The bitmap row is deleted
			// only when selectCountByImageid finds no history row with the same imageid, because
			// history entries still use that image.
			if (imageid!=null&&imageid.length()>1) {
				
				historyDbAdapter=new HistoryDbAdapter(this);
				historyDbAdapter.open();
				int countm=historyDbAdapter.selectCountByImageid(imageid);
				if (countm<1) {
					//如果没有重复的对象在历史表中，那么直接删除图片的内容
					bitmapDbAdapter=new BitmapDbAdapter(this);
					bitmapDbAdapter.open();
					bitmapDbAdapter.deleteDiary(imageid);
				}
			}
			
            
        } catch (SQLException e) {
            setTitle("删除菜谱图片失败");
            return;
        } finally {
        	if (historyDbAdapter!=null) {
        		historyDbAdapter.closeclose();
			}
			if (bitmapDbAdapter!=null) {
				bitmapDbAdapter.closeclose();
			}
        }
        
		
	}

	private void releaseImage() {
		bmImg.recycle();
	}

	@Override
	protected void showToast(int type, String content) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view
				.findViewById(R.id.content);
		tv.setText(content);

		Toast toast = new Toast(this);

		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press (repeat count 0) sets RESULT_CANCELED and finishes; held-key
		// repeats and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_CANCELED, null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives {imageid, bitmap} from loadImage on the main thread. The result is applied only
	 * while its imageid matches the shown row, so a late download for an earlier recipe is
	 * ignored; an existing bmImg takes precedence over the loaded bitmap.
	 */
	final Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object[] result = (Object[]) msg.obj;
			if (result[0].equals(map.get("imageid"))) {
				if (bmImg == null) {
					bmImg = (Bitmap) result[1];
				}
				photo.setImageBitmap(bmImg);
			}
		}
	};
	
	/**
	 * 分享功能
	 * @param name
	 * @param ecookid
	 */
	private void share(String name,String ecookid) {
		// Sends plain text made of the recipe name and a web address built from ecookid through
		// the system chooser, titled with the activity title.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String url = "http://www.recipes.example/recipe/viewContent.shtml?id="+ecookid;
		intent.putExtra(Intent.EXTRA_TEXT, name+"的详细做法："+url);  
		startActivity(Intent.createChooser(intent, getTitle()));
	}
	private void loadImage(final String imageid) {
		
		// Downloads only while bmImg is still null, and saves a successful download locally
		// through savePic so later views find a file. A message is always sent, with a null bitmap
		// when nothing was loaded.
		final Thread thread=new Thread() {
			@Override
			public void run() {
				Bitmap loaded = null;
				if (imageid != null&&imageid.length()>0&&bmImg==null) {
					Api api = new Api();
					loaded = api.downloadFile(imageid,FavoritesView.this);
					FileTool ft=new FileTool();
					if (loaded != null)
						ft.savePic(imageid, loaded);
				}
				Message message  = handler2.obtainMessage();
				message.obj = new Object[] {imageid, loaded};
				handler2.sendMessage(message);
			}
		};
		thread.start();
		
	}

}
