/*
 * Shows every sub-tag of one recipe category as a grid of equal-width text buttons, four per row,
 * with the category arriving as a serialized bean in the launching intent. onCreate reads that
 * bean, titles the page with its name, and hands it to addMoreRow. addMoreRow sorts the tags by
 * their ord value and attaches a click handler to each one. A click checks the network first, then
 * reads the tag's tip from the local database and opens a search page or a tip page, or starts a
 * background task when no tip is stored yet.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.ansytask.SelectRecipeTagTip;
import cn.belrivel.bean.SelectRecipeHomeBean;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.data.SelectRecipeHomeDbAdapter;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.NetTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**更多*/
public class SelectRecipeHomeMore extends BelrivelActivity {
	
	private LinearLayout typeLayout;
	private DisplayTool displayTool;
	private int height;
	private RelativeLayout backlayout;
	private SelectRecipeHomeBean selectRecipeHomeBean;
	private TextView toptypename;
	private NetTool netTool = new NetTool();
	private TagsPo tagPo = new TagsPo();
	private TextView back;
	private SelectRecipeHomeDbAdapter srdb;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectrecipe_more);
        srdb = new SelectRecipeHomeDbAdapter(this);
        typeLayout = (LinearLayout)findViewById(R.id.type_layout);
        toptypename = (TextView)findViewById(R.id.textView1);
        displayTool = new DisplayTool(this);
		// Each cell is one eighth of the screen width tall, so a 720 px wide screen gives 90 px
		// cells.
		height = (int)(displayTool.getwScreen() / 8.0f);
     
		backlayout = (RelativeLayout)findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
        Intent intent = getIntent();
    	// The rest of onCreate needs this extra, because the title and all rows are built from it.
    	selectRecipeHomeBean = (SelectRecipeHomeBean)intent.getSerializableExtra("selectrecipehomepos");
    	
    	toptypename.setText("更多"+selectRecipeHomeBean.getTagsPo().getName());
    	addMoreRow(selectRecipeHomeBean,typeLayout);
    }
    
    //设置更多布局
    private LinearLayout addMoreRow(SelectRecipeHomeBean po , LinearLayout typeLayout){
    	 ArrayList<TagsPo> tagsPos =  po.getTagslist();
         Comparator<TagsPo> comp = new Mycomparator();
		// Sorts the list returned by getTagslist in place, in ascending ord. Collections.sort is
		// stable, so tags with equal ord keep their incoming order.
		Collections.sort(tagsPos,comp);
		int rownum =  0;
		// rownum is the ceiling of size / 4. With 9 tags that gives 2 + 1 = 3 rows, and the last
		// row holds one tag.
		if(tagsPos.size()%4==0){
			rownum = tagsPos.size()/4;
		}else{
			rownum = tagsPos.size()/4 + 1;
		}
		
		for(int j=0;j<rownum;j++){
			LinearLayout layout = new LinearLayout(this);
			 for(int i=0;i<4;i++){
				 	// Every row always gets four TextViews of weight 1. Blank cells pad a short
				 	// last row, so its real cells keep the same width as the cells in full rows.
				 	TextView textView = addItem();
					if(j*4+ i< tagsPos.size()){
						final TagsPo tagsPo = tagsPos.get(j*4+i);
						textView.setText(tagsPo.getName());
						textView.setBackgroundResource(R.drawable.selector_recipehome);
						textView.setOnClickListener(new android.view.View.OnClickListener() {
						
						public void onClick(View v) {
							//判断网络是否可用
							if(netTool.networkAvaliable(SelectRecipeHomeMore.this)){
								//标签id与分类id相同时不做响应
								if(!tagsPo.getTagid().equals(tagsPo.getTypeid())){
									// 从数据库读取标签提示
									srdb.open();
									// Three outcomes follow from the stored tip. The literal text
									// "null" opens TypeSearch directly, any other non-empty text
									// opens RecipeTagTip with that tip, and null or empty text
									// starts the network task.
									String line = srdb.getContent(tagsPo.getTagid());
									srdb.closeclose();
									if(line!=null &&
											line.length()>0){
										if(line.equals("null")){
											Intent i = new Intent(SelectRecipeHomeMore.this,TypeSearch.class);
											i.putExtra("tags", tagsPo.getTagid());
											i.putExtra("tagNames", tagsPo.getName());
											startActivity(i);
										}else{
											Intent i = new Intent(SelectRecipeHomeMore.this,RecipeTagTip.class);
											i.putExtra("tagTip", line);
											i.putExtra("tagNames", tagsPo.getName());
											i.putExtra("tags", tagsPo.getTagid());
											startActivity(i);
										}
									}else{
										// The clicked tag is kept in the field as well as passed
										// to the task.
										tagPo = tagsPo;
										SelectRecipeTagTip tagtTipTask = new SelectRecipeTagTip(SelectRecipeHomeMore.this,tagPo);
										tagtTipTask.execute();
									}
									
									
								}
							}else{
								showNetToast(Toast.LENGTH_SHORT);
							}
							
						}
					});
					}else{
						textView.setText("");
					}
					
					layout.addView(textView);
			 }
			 typeLayout.addView(layout);
		}
    	return typeLayout;
    }
    
    private TextView addItem(){
    	TextView textView = new TextView(this);
    	// FILL_PARENT with weight 1.0 inside a horizontal row splits the width evenly among the
    	// four cells.
    	LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,height,1.0f);
		lp.setMargins(10, 10, 10, 10);
    	lp.gravity = Gravity.CENTER;
    	textView.setGravity(lp.gravity);
    	textView.setLayoutParams(lp);
    	textView.setTextColor(getResources().getColor(R.color.color_f));
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    	return textView;
    }
    
    /**
	 * 提示
	 */
	protected void showNetToast(int type) {
		 // A custom toast built from R.layout.toast, with the duration passed in by the caller.
		 View view = inflateView(R.layout.toast);
		 TextView text = (TextView) view.findViewById(R.id.content);
		 text.setText("无法连接网络");
		 Toast toast = new Toast(this);
		 toast.setView(view);
		 toast.setDuration(type);
		 toast.show();
	}
	
	private View inflateView(int resource) {
		 LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 return vi.inflate(resource, null);
	}

    protected void onDestroy() {
		super.onDestroy();
		
	}

    private class Mycomparator implements Comparator<TagsPo> {
   	    public int compare(TagsPo o1, TagsPo o2) {
   	     // Orders ascending by getOrd and returns 0 on ties, without overflow-prone subtraction.
   	     return o1.getOrd()< o2.getOrd()?-1:(o1.getOrd()> o2.getOrd()?1:0);
   	    }
   	   }

}
