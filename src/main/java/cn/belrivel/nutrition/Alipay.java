package cn.belrivel.nutrition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.belrivel.MyActivity;
import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ListPo;
import cn.belrivel.bean.ServiceProductItem;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Alipay extends MyActivity {
	
	private LinearLayout toplayout;
	/**
	 * Raw JSON from the launching intent, parsed once in onCreate into seListPo; the parsed list
	 * must not be null, since its size drives the row-building loop.
	 */
	private String serviceProductItemsString = "";
	/**
	 * Type filter from the intent: rows are built only for items whose type equals it, and the
	 * value compoundfood also picks the title wording.
	 */
	private String type = "";
	private String name = "";
	private TextView paymoney ;
	private Button submit ;
	/**
	 * Confirmation message built when a row is checked and shown by dialog(); it stays empty until
	 * the first selection.
	 */
	private String hinttext = "";
	/**
	 * Keyed by product id, each inner map holds that row's title, price and radio views under
	 * fixed keys; an item with a repeated id replaces the earlier entry, so only the last row with
	 * that id is reachable here.
	 */
	private Map<String, HashMap<String, View>> viewMap = new HashMap<String, HashMap<String, View>>();
	ListPo<ServiceProductItem> seListPo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int colorg = this.getResources().getColor(R.color.f888888);
		final int colorb = this.getResources().getColor(R.color.color_o);
		final int coloro = this.getResources().getColor(R.color.fff7600);
		fatherlayout.setVisibility(View.VISIBLE);
		textView1.setText("确认订单");
		serviceProductItemsString = getIntent().getStringExtra("serviceProductItemsString");
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		View view = lf.inflate(R.layout.alipay, null);
		fatherlayout.addView(view);
		paymoney = (TextView)findViewById(R.id.paymoney);
		// The hint doubles as the selected product id, so clearing it here means no selection
		// until a radio is checked.
		paymoney.setHint("");
		seListPo = JsonToObject.jsonToServiceProductItem(serviceProductItemsString);
		toplayout = (LinearLayout) findViewById(R.id.toplinearlayout);
		for (int i = 0; i < seListPo.getList().size(); i++) {
			final ServiceProductItem serviceProductItem = seListPo.getList().get(i);
			if(!serviceProductItem.getType().equals(type)){
				continue;
			}
			View view1 = lf.inflate(R.layout.alipay_item,null);
			final TextView weektitle = (TextView) view1.findViewById(R.id.weektitle);
			final TextView weekmonty = (TextView) view1.findViewById(R.id.weekmonty);
			final RadioButton weekcheckbox = (RadioButton) view1.findViewById(R.id.weekcheckbox);
			HashMap<String, View> map = new HashMap<>();
			map.put("weektitle", weektitle);
			map.put("weekmonty", weekmonty);
			map.put("weekcheckbox", weekcheckbox);
			viewMap.put(serviceProductItem.getId(), map);
			
			String cycleString = "";
			// Cycle is a day count mapped to a label, for example 30 becomes the month label; any
			// other value leaves the label empty.
			if(serviceProductItem.getCycle().equals("1")){
				cycleString = "1天";
			}else if(serviceProductItem.getCycle().equals("7")){
				cycleString = "1周";
			}else if(serviceProductItem.getCycle().equals("30")){
				cycleString = "1月";
			}else if(serviceProductItem.getCycle().equals("90")){
				cycleString = "1季";
			}else if(serviceProductItem.getCycle().equals("365")){
				cycleString = "1年";
			}
			if(type.equals("compoundfood")){
				weektitle.setText(name+"-私人营养师"+cycleString);
			}else{
				weektitle.setText(name+"-咨询服务"+cycleString);
			}
			weekmonty.setText(serviceProductItem.getPrice()+"元");
			
			weekcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The radios sit in separately inflated rows rather than one group, so this
					// loop gives single choice: every other row is unchecked, which fires its own
					// listener with false and greys it, while this row sets the price text, the
					// hint id, the confirmation text and the highlight colours.
					if(isChecked){
						
						for (String key: viewMap.keySet()) {
							HashMap<String, View> map = viewMap.get(key);
							
							final TextView weektitle1 = (TextView) map.get("weektitle");
							final TextView weekmonty1 = (TextView) map.get("weekmonty");
							final RadioButton weekcheckbox1 = (RadioButton) map.get("weekcheckbox");
							if(!key.equals(serviceProductItem.getId())){
								weekcheckbox1.setChecked(false);
							}else{
								paymoney.setText("￥"+serviceProductItem.getPrice());
								paymoney.setHint(serviceProductItem.getId());
								hinttext = "确认订购"+weektitle1.getText()+"（价格:"+serviceProductItem.getPrice()+"元）";
								weektitle1.setTextColor(colorb);
								weekmonty1.setTextColor(coloro);;
							}
						}
						
					}else{
						// Only this row is greyed here; the selection held in the hint and
						// hinttext is left as it was.
						HashMap<String, View> map = viewMap.get(serviceProductItem.getId());
						
						final TextView weektitle1 = (TextView) map.get("weektitle");
						final TextView weekmonty1 = (TextView) map.get("weekmonty");
						weektitle1.setTextColor(colorg);
						weekmonty1.setTextColor(colorg);
					}
				}
			});
			toplayout.addView(view1);
		}
		submit = (Button)findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception in this block, including one from the user lookup, shows the same
				// prompt as an empty selection.
				try {
					GetUser gu = new GetUser(Alipay.this);
					UsersPo po = gu.selectUserFromPhone();
					
					// With no stored user the login screen opens instead of the confirmation
					// dialog.
					if(po != null){
						String serviceid = paymoney.getHint().toString();
						if (serviceid!=null&&serviceid.length() > 0){
						dialog();
						}else{
							showToast("请选择服务项目~");
						}
					}else{
						Intent intent = new Intent(Alipay.this, LoginActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					showToast("请选择服务项目~");
				}
			}
		});
	}

	/**
	 * Builds the confirmation dialog from hinttext; only the positive button continues to
	 * doSubmit(), and the negative one just closes it.
	 */
	protected void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(hinttext);
		builder.setTitle("订单确认");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doSubmit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Sends the order in an AsyncTask: the background step makes the HTTP call, and onPostExecute
	 * handles the reply on the UI thread.
	 */
	private void doSubmit(){
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				String serviceid = paymoney.getHint().toString();
				if (serviceid != null&& serviceid.length() > 0) {
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("serviceid", serviceid);
					return api.httpConnectWithActivity(map, Constant.INSERTSERVICEORDER, Alipay.this);
				}
				// Sentinel for an empty selection, so onPostExecute can tell it apart from a
				// network reply.
				return "nocheck";
			}

			@Override
			protected void onPostExecute(String line) {
				if ("nocheck".equals(line)) {
					showToast("请选择服务项目");
				}
				else if (line != null&& line.length() > 0) {
					cn.belrivel.bean.Result result = JsonToObject.jsonToNewResult(line);
					if(result != null){
						// State 1 means the order was created, and the message carries the id that
						// is placed in the custom-scheme URI; any other state shows the message,
						// and a reply that cannot be parsed gets the network toast.
						if (result.getState() == 1) {
							Uri uri = Uri.parse("belrivel://alipay?id="+result.getMessage());
							Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							startActivity(intent);
						}else{
							showToast(result.getMessage());
						}
					}else{
						showNetToast();
					}
				}
			}
			
		}.execute();
	}
}
