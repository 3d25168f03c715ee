/*
 * Hosts a stack of GoodsFragment web pages inside shop_fragment_layout, under a title bar with
 * back, mine and share buttons. onCreateView reads the shopurl and shoptitle arguments.
 * onActivityCreated then runs initView, which wires the buttons, tags belrivel URLs with the
 * device id, fills commodityPo as the share payload, and either adds the first page or re-collects
 * pages left after recreation. Each GoodsFragment calls back through GoodsInterface: creatFragment
 * pushes a page, setTitle updates the bar, and finishShop drops the top page. The fragments list
 * and goodsFragment track that stack and must stay in step with the child fragment manager.
 */
package cn.belrivel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.http.Constant;
import cn.belrivel.popwindow.ShareCommodity;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.GetDeviceId;
import cn.belrivel.util.GetUser;

import com.baidu.appsearchlib.NASLib;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends MyFragment implements GoodsFragment.GoodsInterface{
	private View layoutView;
	private RelatedBasePo basePo;
	public CommodityPo commodityPo = new CommodityPo();
	private TextView shopTitle;
	public RelativeLayout backlayout;
	Context mContext;
	ImageView mine_Image;
	private ImageView share_Image;
	private WebView webView;
	public List<String> titles = new ArrayList<String>();
	/**
	 * Mirrors the pages added to the child manager, oldest first; the last entry is the page on
	 * top.
	 */
	public List<GoodsFragment> fragments = new ArrayList<GoodsFragment>();
	/**
	 * Page currently on top, read by the back button and setTitle; creatFragment, restoreFragments
	 * and finishShop each reassign it.
	 */
	public GoodsFragment goodsFragment;
	private String shopurl;
	private String shoptitle;
	/**
	 * Stays true until the first page is added, so that page is kept off the back stack and the
	 * back bar starts hidden.
	 */
	private boolean isFirst = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NASLib.onclient(getActivity());
		mContext = getActivity();
		layoutView = inflater.inflate(R.layout.fragment_web, container,false);
		// Only the values are stored here; they are used later in initView, which runs from
		// onActivityCreated after this view exists.
		Bundle bundle = getArguments();
		if(bundle!=null){
			shopurl = bundle.getString("shopurl");
			shoptitle = bundle.getString("shoptitle");
		}
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView needs layoutView, so it must run after onCreateView.
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		shopTitle = (TextView)layoutView.findViewById(R.id.shop_title);
		backlayout = (RelativeLayout)layoutView.findViewById(R.id.backlayout);
		finish = (TextView)layoutView.findViewById(R.id.finish);
		backlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Back steps through the top page's web history first; the check after 300 ms
					// hides the bar once that history is used up. With no history left, the latest
					// child page is popped off the back stack instead.
					if(goodsFragment.webView.canGoBack()){
						goodsFragment.webView.goBack();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								if(!goodsFragment.webView.canGoBack())
									hideBackLayout();
							}
						}, 300);
					}else{
						getChildFragmentManager().popBackStack();
					}
				
			}
		});
		mine_Image = (ImageView)layoutView.findViewById(R.id.mine_image);
		mine_Image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			 	 GetUser userHelper = new GetUser(mContext);
				 // The user is kept in po. Non-null opens the mall's mine page as a new page; null opens the login
				 // screen instead.
				 po =userHelper.selectUserFromPhone();
				 mine_Image.setVisibility(View.VISIBLE);
				 if(po!=null){
					 creatFragment(Constant.GET_MALL_MINE_URL);
				 }else{
					 Intent intent = new Intent(mContext,LoginActivity.class);
					 startActivity(intent);
				 }
			 }
		});
		share_Image= (ImageView)layoutView.findViewById(R.id.share_image);
		share_Image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: title "Pan" on a mall.belrivel.cn URL becomes "Pan-厨币商城". A title that
				// already holds either source name is left as is. A null or empty title becomes
				// the source name alone.
				String sourceName = null;
				 String title = commodityPo.getTitle();
				 if(commodityPo.getUrl()!=null&&commodityPo.getUrl().contains("mall.belrivel.cn")){
				sourceName ="厨币商城";	 
				 }else{
				sourceName ="网上厨房";	 
				 }
				if(title!=null&&!"".equals(title)){//商品名称不为空
					if(!(title.contains("网上厨房")||title.contains("厨币商城"))){//商品名称加来源
						title = title+"-"+sourceName;
					}
				 }else{//商品名称为空时只加来源
					 title = sourceName;
				 }
				 // The result is written back, so a second share finds a source name already in
				 // the title and adds nothing more.
				 commodityPo.setTitle(title);
				new ShareCommodity(getActivity(), commodityPo, R.id.share_image).showShareWindow();
			}
		});
		finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Any shoptitle argument is replaced by this fixed string before it is used.
		shoptitle="厨币商城";
		
		GetDeviceId machineHelper = new GetDeviceId();
		String fromPush = null;
		if (null != fromPush) {
			try {
				JSONObject jsonObject = new JSONObject(fromPush);
				basePo = JsonToObject.jsonToRelatedBasePo(jsonObject);
				shopurl = basePo.getUrl();
				shoptitle = basePo.getTitle();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Example: ".../a?x=1" becomes ".../a?x=1&machine=<id>", and ".../a" becomes
		// ".../a?machine=<id>". A null URL or one without "belrivel" is left unchanged.
		if(shopurl!=null&&shopurl.contains("belrivel")){
			String machineid = machineHelper.getId();//手机id
			if(shopurl.contains("?")){
				    shopurl = shopurl+"&machine="+machineid;
			}else{
				 	shopurl = shopurl+"?machine="+machineid;
			} 
		}
		// Share payload for the first page; the share handler later changes only its title.
		commodityPo.setId("");
		commodityPo.setUrl(shopurl);
		commodityPo.setEditorname("");
		commodityPo.setEditorimageid("");
		commodityPo.setDescription("【商品详情】");
		commodityPo.setImageid("14314728");
		commodityPo.setTitle(shoptitle);
		// Besides null and empty, the literal text "null" is also kept off the bar.
		if(!TextUtils.isEmpty(shoptitle)&&!shoptitle.equals("null"))
		shopTitle.setText(shoptitle);
		// After recreation the child manager already holds pages, so they are gathered again
		// rather than adding a new first page.
		if(getChildFragmentManager().findFragmentById(R.id.shop_fragment_layout)==null){
			creatFragment(shopurl);	
		}else{
			restoreFragments();
		}
	}

	/**
	 * Rebuilds fragments from the child manager and re-attaches this fragment as each page's
	 * callback. It needs at least one GoodsFragment to be present, because it reads the last entry
	 * as the top page.
	 */
	private void restoreFragments(){
		fragments.clear();
		for(Fragment f : getChildFragmentManager().getFragments()){
			if(f instanceof GoodsFragment){
				((GoodsFragment)f).setGoodsInterface(this);
				fragments.add((GoodsFragment)f);
			}
		}
		goodsFragment = fragments.get(fragments.size()-1);
		isFirst = false;
		// The back bar shows only while more than one page is stacked.
		backlayout.setVisibility(fragments.size()>1?View.VISIBLE:View.GONE);
	}
	
	/**
	 * The URL must not be null. If both markers are present, belrivel_show_mine wins.
	 */
	private void getImageVisiable(String url){
		if(url.contains("belrivel_show_mine")){
			share_Image.setVisibility(View.GONE);
			mine_Image.setVisibility(View.VISIBLE);
		}else if(url.contains("belrivel_share")){
			share_Image.setVisibility(View.VISIBLE);
			mine_Image.setVisibility(View.GONE);
		}else{
			share_Image.setVisibility(View.GONE);
			mine_Image.setVisibility(View.GONE);
		}
	}
	/**
	 * Each analytics call here has a matching call in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
		MobclickAgent.onPageStart(getClass().getName());
		Lotuseed.onResume(mContext);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
		MobclickAgent.onPageEnd(getClass().getName());
		Lotuseed.onPause(mContext);
	}
	UsersPo po;
	private TextView finish;
	@Override
	public void creatFragment(String url) {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction  fragmentTransaction = fragmentManager.beginTransaction();	
			goodsFragment = new GoodsFragment();
			fragments.add(goodsFragment);
			goodsFragment.setGoodsInterface(this);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			goodsFragment.setArguments(bundle);
			fragmentTransaction.add(R.id.shop_fragment_layout, goodsFragment);
			if(isFirst){
				backlayout.setVisibility(View.GONE);
				isFirst = false;
			}else{
				backlayout.setVisibility(View.VISIBLE);
				//加入到回退栈中
				fragmentTransaction.addToBackStack(null);
			}
			fragmentTransaction.commit();
			getImageVisiable(url);
	}

	@Override
	public void setTitle(String title) {
		// The back bar is shown when the top page has web history but is never hidden here.
		shopTitle.setVisibility(View.VISIBLE);
		shopTitle.setText(title);
		if(goodsFragment.webView.canGoBack()){
			backlayout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void finishShop() {
		if(fragments.size()>1){
			fragments.remove(fragments.size()-1);
			goodsFragment = fragments.get(fragments.size()-1);
		}else{
			//页面回退到第一个fragment tab页
			 goodsFragment = fragments.get(0);
		}
		//多tab页
		if(fragments.size()>1){
			backlayout.setVisibility(View.VISIBLE);
		}else{//tab页只有当前页并且webview不能回退
			// With a single page, the bar hides only once its web view has no history left.
			if(!goodsFragment.webView.canGoBack()){
				 backlayout.setVisibility(View.GONE);
			}
		}
		
		// The title and icons are taken from the page now on top.
		shopTitle.setText(goodsFragment.title_fragment);
		getImageVisiable(goodsFragment.url);
	}

	public void hideBackLayout(){
		backlayout.setVisibility(View.GONE);
	}

}
