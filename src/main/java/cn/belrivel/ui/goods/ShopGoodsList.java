/*
 * Shows one shop's page. It parses the shop passed in the launching Intent from JSON and builds a
 * header with the shop's picture, title, credit badges and service marks. It then pages through
 * the shop's goods below that header. Loading takes two steps: doSearch fetches the shop's id list
 * once and wraps it in IdListToPageList, then addMoreView asks that object for the current page's
 * ids and fetches their details. The details are split into rows of two and appended to newsList.
 * The footer view asks for the next page on each click, and failures or the end of the ids are
 * sent as text to messageHandler.
 */
package cn.belrivel.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.ShoppingMallGoodsAdapter;
import cn.belrivel.api.Constant;
import cn.belrivel.api.BelrivelHttpClient;
import cn.belrivel.bean.ShopPo;
import cn.belrivel.bean.ShoppingMallGoods;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.AdapterHandler;
import cn.belrivel.util.IdListToPageList;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsList extends BelrivelActivity{
	/**
	 * Each element is one row of at most two goods. The adapter is built on this same list object,
	 * so appending here and then signalling adapterHander is how new rows reach the screen.
	 */
	private List<ArrayList<ShoppingMallGoods>> newsList;
	private ShoppingMallGoodsAdapter adapter;
	/**
	 * Starts at 0, so the first request asks for page 0. A footer click raises it before the
	 * request, and a failed request lowers it again.
	 */
	private int page;
	private View addMoreView;
	private View headView;
	private AdapterHandler adapterHander;
	/**
	 * Stays null until the first id-list request succeeds. The footer click checks this to decide
	 * between retrying doSearch and loading the next page.
	 */
	private IdListToPageList idListToPageList;
	private ShowToast st;
	private MessageHandler messageHandler=null;
	private ShopPo po;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_mall_list);
		// Requires the Intent to carry a "shopLine" string extra; the shop's id, title and header
		// fields all come from it.
		String line=(String) this.getIntent().getExtras().get("shopLine");
		TextView tv=(TextView) findViewById(R.id.textView);
		po=JsonToObject.stringToShopPo(line);
		tv.setText(po.getTitle());
		ListView listView = (ListView) findViewById(R.id.listView);
		// The footer and header are added before setAdapter, which older Android versions of
		// ListView require.
		initaddMoreView();
		listView.addFooterView(addMoreView);
		initHeadView(po);
		listView.addHeaderView(headView);
		this.newsList = new ArrayList<ArrayList<ShoppingMallGoods>>();
		st =new ShowToast(this);
		messageHandler= new MessageHandler(st);
		this.adapter = new ShoppingMallGoodsAdapter(this, newsList);
		this.adapterHander=new AdapterHandler(adapter);
		listView.setAdapter(adapter);	
		doSearch();
	}
	
	private void doSearch() {
		showProgress(this);
		RequestParams params = new RequestParams();
		params.put("id",po.getId());
		BelrivelHttpClient.get(Constant.SELECTSHOPTAOIDLISTBYSHOPID, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String line) {
						// Keeps an existing paging object, so a later success does not rebuild the
						// page lists.
						if(idListToPageList==null){
							idListToPageList=new IdListToPageList(line);
						}						
						dismissProgress();	
						// Loads the page held in page, which is 0 on the first call.
						addMoreView();
					}
					public void onFailure(Throwable error) {
						dismissProgress();
						Message msg = new Message();
						msg.obj = "网络连接失败";
						messageHandler.sendMessage(msg);
					}
				});
	}
	
	private void addMoreView(){
		showProgress(this);
		RequestParams params = new RequestParams();
		String ids=idListToPageList.getPageListByPage(page);
		params.put("ids",ids);
		// A null or empty id string for this page means there is nothing left to load, so no
		// request is sent and the end message is shown instead.
		if(ids!=null&&ids.length()>0){
			BelrivelHttpClient.get(Constant.SELECTTAOBAODETAILLISTBYTAOIDLIST, params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String line) {	
							ArrayList<ShoppingMallGoods> goodsList=JsonToObject.stringToShoppingMallGoodsList(line);
							// New rows go after the existing ones, and the last row of the
							// previous page is not topped up. For example, pages of 3 and 2 goods
							// give rows [2,1] then [2].
							newsList.addAll(listToArrayListList(goodsList));
							adapterHander.sendEmptyMessage(0);
							dismissProgress();	
						}
						public void onFailure(Throwable error) {
							// The failed page is requested again on the next footer click.
							page=page-1;
							dismissProgress();
							Message msg = new Message();
							msg.obj = "网络连接失败";
							messageHandler.sendMessage(msg);
						}
					});
		}else{
			dismissProgress();	
			Message msg = new Message();
			msg.obj = "已经到底了";
			messageHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Splits goods into rows of two in their original order, for example [a,b,c] becomes
	 * [[a,b],[c]]. Because the first row is created before the loop, an empty input still returns
	 * one empty row.
	 */
	private List<ArrayList<ShoppingMallGoods>> listToArrayListList(ArrayList<ShoppingMallGoods> goodsList){
		List<ArrayList<ShoppingMallGoods>> nList=new ArrayList<ArrayList<ShoppingMallGoods>>();
		ArrayList<ShoppingMallGoods> list=new ArrayList<ShoppingMallGoods>();
		nList.add(list);
		for(ShoppingMallGoods po:goodsList){
			// A new row is opened only once the current one holds two, so every row but the last
			// is full.
			if(list.size()>=2){
				list=new ArrayList<ShoppingMallGoods>();
				nList.add(list);
			}
			list.add(po);
		}
		return nList;
	}
	
	private void initaddMoreView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addMoreView = inflater.inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the shop's id list, whose request failed, the click asks for it again.
				if(idListToPageList==null){
					doSearch();
					return;
				}
				// The page is advanced before the request is sent, and the failure handler undoes
				// it.
				page=page+1;
				addMoreView();
			}
		});
	}
	
	private void initHeadView(ShopPo po){
		headView = getLayoutInflater().inflate(R.layout.shop_list_head, null);
		ImageView  image = (ImageView )headView.findViewById(R.id.imageid);
		// The URL is RECIPEPIC joined with the shop's picture id and a fixed suffix.
		String imageUrl=Constant.RECIPEPIC+po.getPicid()+".jpg!s2";
		ImageLoader.getInstance().displayImage(imageUrl,image, getDisplayImageOptions());
		TextView tv=(TextView) headView.findViewById(R.id.name);
		tv.setText(po.getTitle());
		LinearLayout layout=(LinearLayout)headView.findViewById(R.id.imageLayout);
		// Credit is checked from the top down. 21 gives one tmall image, 16 to 20 give credit-15
		// imperial crowns, 11 to 15 give credit-10 blue crowns, 6 to 10 give credit-5 diamonds,
		// and 1 to 5 give that many hearts. Zero or less gives no badge. For example, credit 13
		// shows 3 blue crowns. Testing 21 first keeps it out of the >15 branch, which would show 6
		// crowns.
		if(po.getCredit()==21){
			ImageView imageView=new ImageView(this);
			LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);	
			imageView.setImageResource(R.drawable.tmall);
			layout.addView(imageView);
		}else if(po.getCredit()>15){
			int l=po.getCredit()-15;
			for(int i=0;i<l;i++){
				ImageView imageView=new ImageView(this);
				LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);	
				imageView.setImageResource(R.drawable.imperial_crown);
				layout.addView(imageView);
			}		
		}else if(po.getCredit()>10){
			int l=po.getCredit()-10;
			for(int i=0;i<l;i++){
				ImageView imageView=new ImageView(this);
				LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);	
				imageView.setImageResource(R.drawable.blue_crown);
				layout.addView(imageView);
			}
		}else if(po.getCredit()>5){
			int l=po.getCredit()-5;
			for(int i=0;i<l;i++){
				ImageView imageView=new ImageView(this);
				LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);	
				imageView.setImageResource(R.drawable.diamond);
				layout.addView(imageView);
			}
		}else if(po.getCredit()>0){
			int l=po.getCredit();
			for(int i=0;i<l;i++){
				ImageView imageView=new ImageView(this);
				LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);	
				imageView.setImageResource(R.drawable.hearts);
				layout.addView(imageView);
			}
		}
		// An empty 3-pixel-wide view separates the credit badges from the service marks that
		// follow.
		LinearLayout ll=new LinearLayout(this);
		LayoutParams params=new LayoutParams(3,LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params);
		layout.addView(ll);
		// Each service mark is added only when its flag is exactly 1, and any other value leaves
		// it out.
		if(po.getConsumerprotection()==1){
			ImageView imageView=new ImageView(this);
			LayoutParams param=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(param);		
			imageView.setImageResource(R.drawable.consumerprotection);
			layout.addView(imageView);
		}
		if(po.getSevendaysrefund()==1){
			ImageView imageView=new ImageView(this);
			LayoutParams param=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(param);		
			imageView.setImageResource(R.drawable.sevendaysrefund);
			layout.addView(imageView);
		}
		if(po.getGenuine()==1){
			ImageView imageView=new ImageView(this);
			LayoutParams param=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(param);		
			imageView.setImageResource(R.drawable.genuine);
			layout.addView(imageView);
		}
		TextView description=(TextView)headView.findViewById(R.id.description);
		description.setText(po.getDescription());
		TextView service=(TextView)headView.findViewById(R.id.service);
		service.setText(po.getService());
		TextView speed=(TextView)headView.findViewById(R.id.speed);
		speed.setText(po.getSpeed());
	}
	
}
