/*
 * Builds preview cards for a weibo-style feed and appends them to a caller-supplied LinearLayout:
 * a large-image recipe card, a compact recipe card with an ingredient or intro summary, and a card
 * for a forwarded post. Each public method inflates a layout, fills it from a bean, and adds it to
 * the container. Only recipe cards that are not forwarded get a click listener, which opens
 * RecipeDetail with the recipe id under "_id". Image sizes come from the screen width read once in
 * the constructor. Text lines are fitted to the view width through WeiboPhotoTools.theRightSize,
 * and images load asynchronously through Universal Image Loader with the options passed in.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.RecipeDetail;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 类说明：转评赞页面，菜谱，话题显示
 * 类名：TopicAndCaipu
 * 包名：cn.belrivel.util
 *
 */
public class TopicAndCaipu {
	private	DisplayTool displayTool;
	private int  imageWidth;
	
	private WeiboPhotoTools weiboPhotoTools=new WeiboPhotoTools();
	private LayoutInflater layoutInflater;
	private Activity activity;
	private DisplayImageOptions getDisplayImageOptions;//图片加载器
	public TopicAndCaipu(LayoutInflater layoutInflater,Activity activity,DisplayImageOptions getDisplayImageOptions) {
		this.layoutInflater=layoutInflater;
		this.activity=activity;
		displayTool=new DisplayTool(activity);
		this.getDisplayImageOptions=getDisplayImageOptions;
		// The screen width is captured once, so later size changes are not picked up by cards
		// built with this instance.
		this.imageWidth=displayTool.getwScreen();
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * If po is null, nothing is inflated and the container is left unchanged.
	 */
	public void setTopRepiceView(final ContentBean po,boolean isforward,LinearLayout recipeList){
		if(po!=null){
			View weiboRepiceView=layoutInflater.inflate(R.layout.weibocontent_recipe, null);
			ImageView image=(ImageView)weiboRepiceView.findViewById(R.id.image);
			LayoutParams imageViewlp=image.getLayoutParams();
			// The height uses a 0.618 ratio of the screen width and the width is the screen width
			// minus 30dp. On a 1080px-wide screen the height is (int)(1080*0.618) = 667.
			imageViewlp.height= (int) (imageWidth*0.618);
			imageViewlp.width=imageWidth-displayTool.dip2px(30.0);
			image.setLayoutParams(imageViewlp);
			// The URL is built by appending the image id and a ".jpg!m3" suffix to
			// Constant.RECIPEPIC directly, unlike setRecpiceImage, which goes through
			// Api.getImageUrl.
			String imageUrl=Constant.RECIPEPIC+po.getImageid()+".jpg!m3";
			ImageLoader.getInstance().displayImage(imageUrl, image,getDisplayImageOptions);
			
			TextView name=(TextView)weiboRepiceView.findViewById(R.id.name);
			name.setText(po.getName());
			recipeList.addView(weiboRepiceView);
			// Forwarded recipes are added but not made clickable.
			if(!isforward){
				weiboRepiceView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i=new Intent(activity, RecipeDetail.class);
						i.putExtra("_id", po.getId());
						activity.startActivity(i);
					}
				});
			}
		}
	}
	
	
	
	
	/**
	 * 
	 * 方法说明：显示菜谱
	 * @param po
	 * @param recipeList
	 * @param widthDip
	 * @param isforward 是否是转发的菜谱
	 */
	public void setRepiceView(final ContentBean po,LinearLayout recipeList,int widthDip,boolean isforward,int color,String forshort){
		// A null po adds nothing to recipeList.
		if(po!=null){
			View weiboRepiceView=layoutInflater.inflate(R.layout.weibo_repice, null);
			TextView shorTextView=(TextView)weiboRepiceView.findViewById(R.id.re_shortname);
			//视频标志
			ImageView hasvideo=(ImageView)weiboRepiceView.findViewById(R.id.hasVideo);
			// The video badge is hidden first and shown only when the bean reports a video.
			hasvideo.setVisibility(View.GONE);
			if(po.isHasVideo()){
				hasvideo.setVisibility(View.VISIBLE);
			}
			
			
			// The short label text and its background colour come from the caller.
			shorTextView.setText(forshort);
			shorTextView.setBackgroundColor(color);
			// Both fill steps act on the inflated view before it is added, so the card is complete
			// when it enters the layout.
			setRepiceDetail(weiboRepiceView, po, widthDip);//设置title和line1,2
			setRecpiceImage(po, weiboRepiceView);//设置image
			recipeList.addView(weiboRepiceView);
			if(!isforward){
				weiboRepiceView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i=new Intent(activity, RecipeDetail.class);
						i.putExtra("_id", po.getId());
						activity.startActivity(i);
					}
				});
			}
		}
	}
	
	
	
	
	/**
	 * 
	 * 方法说明：设置title和line1,2
	 */
	private void setRepiceDetail(View weiboRepiceView,ContentBean po,int widthDip){
		// The title gets the recipe name. The two text lines show ingredients when any exist,
		// otherwise the start of the intro text.
		TextView title=(TextView)weiboRepiceView.findViewById(R.id.title);
		TextView line1=(TextView)weiboRepiceView.findViewById(R.id.line1);
		TextView line2=(TextView)weiboRepiceView.findViewById(R.id.line2);
		title.setText(po.getName());
		ArrayList<MaterialPo> materialList = po.getMaterialList();//获取材料列表
		if(materialList!=null&&materialList.size()>0){//如果有材料
			// Each ingredient is appended as "name dosage、", and the last separator is cut off.
			// For items A 1g and B 2g the result is "材料:A 1g、B 2g".
			String material="材料:";
			for(MaterialPo mpo:materialList){
				material+=mpo.getName()+" "+mpo.getDosage()+"、";
			}
			material=material.substring(0, material.length()-1);//去掉最后一个顿号
			String strline1=material;
			// The code treats the returned string as the leading part that fits line1. Line2 then
			// takes the rest, starting at that length.
			strline1=weiboPhotoTools.theRightSize(strline1, line1, widthDip, displayTool, activity);
			line1.setText(strline1);
			
			// When everything fit on line1, line2 keeps its layout default.
			if(material.length()>strline1.length()){
				String strline2=material.substring(strline1.length(), material.length());
				strline2=weiboPhotoTools.theRightSize(strline2, line2, widthDip, displayTool, activity);
				line2.setText(strline2);
			}
		}else{//如果无材料则显示简介
			String content=po.getContent();
			// When the intro is over 20 chars, the first 20 are fitted to line1. Line2 runs from
			// the end of the fitted part up to char 40, or to the end of the text. For a 30-char
			// intro whose first 20 chars fit, line2 gets chars 20 to 30.
			if(content.length()>20){
				String c1=content.substring(0,20);
				c1=weiboPhotoTools.theRightSize(c1, line1, widthDip, displayTool, activity);
				line1.setText(c1);
				if(content.length()>40){
					String c2=content.substring(c1.length(), 40);
					c2=weiboPhotoTools.theRightSize(c2, line2, widthDip, displayTool, activity);
					line2.setText(c2);
				}else{
					String c2=content.substring(c1.length(), content.length());
					c2=weiboPhotoTools.theRightSize(c2, line2, widthDip, displayTool, activity);
					line2.setText(c2);
				}
			}else{
				// An intro of 20 chars or fewer goes entirely into line1, and line2 is untouched.
				content=weiboPhotoTools.theRightSize(content, line1, widthDip, displayTool, activity);
				line1.setText(content);
			}
		}
	}
	
	
	
	
	/**
	 * 
	 * 方法说明：设置菜谱图片
	 */
	private void setRecpiceImage(ContentBean cb,View weiboRepiceView){
		ImageView image=(ImageView)weiboRepiceView.findViewById(R.id.image);
		Api api=new Api();
		// The "&type=2" parameter is passed to Api.getImageUrl along with the image id.
		String imageUrl=api.getImageUrl(cb.getImageid(), "&type=2", activity);
		ImageLoader.getInstance().displayImage(imageUrl, image,getDisplayImageOptions);
	}
	
	
	
	
	/**
	 * 
	 * 方法说明：微博中转发微博
	 * @param po
	 * @param recipeList
	 * @param widthDip
	 */
	public void setForwardView(WeiboPo po,LinearLayout recipeList,int widthDip,int color,String forshort){
		View weiboRepiceView=layoutInflater.inflate(R.layout.weibo_repice, null);
		TextView shorTextView=(TextView)weiboRepiceView.findViewById(R.id.re_shortname);
		shorTextView.setText(forshort);
		shorTextView.setBackgroundColor(color);
		TextView title=(TextView)weiboRepiceView.findViewById(R.id.title);
		TextView line1=(TextView)weiboRepiceView.findViewById(R.id.line1);
		
		
		String weiboString=po.getWeibo();
		// A null body is turned into "" so the trim, substring and replaceAll calls below work.
		if(weiboString==null){
			weiboString="";
		}
		
		
		// Only a disabled value of "0" shows the post. Any other value shows the deleted notice
		// and skips the image handling.
		if(po.getDisabled().equals("0")){
			// With a title, the body goes to line1, cut to 18 chars plus "...". Without one, the
			// body is shown in black as the title, cut to 40 chars. The length check uses the
			// trimmed text, but the cut is taken from the untrimmed string.
			if(!po.getTitle().equals("")){
				title.setText(po.getTitle());
				if(weiboString!=null&&weiboString.trim().length()>18){
					weiboString=weiboString.substring(0,18)+"...";
				}
				// Each run of whitespace becomes a single comma, so "a  b\nc" displays as "a,b,c".
				line1.setText(weiboString.replaceAll("\\s+", ","));
			}else{
				title.setTextColor(Color.BLACK);
				if(weiboString!=null&&weiboString.trim().length()>40){
					weiboString=weiboString.substring(0, 40)+"...";
				}
				title.setText(weiboString.replaceAll("\\s+", ","));
			}
			ImageView image=(ImageView)weiboRepiceView.findViewById(R.id.image);
			Api api=new Api();
			// A pic id must be longer than one char to be loaded. Otherwise the image view is
			// hidden.
			if(po.getPicid()!=null &&po.getPicid().length()>1){
				String imageUrl=api.getImageUrl(po.getPicid(), "&type=2", activity);
				ImageLoader.getInstance().displayImage(imageUrl, image,getDisplayImageOptions);
			}else{
				image.setVisibility(View.GONE);
			}
		}else{
			title.setText("该话题已删除！");
		}
		
		// The card is appended in both the visible and the deleted case.
		recipeList.addView(weiboRepiceView);
	}
}
