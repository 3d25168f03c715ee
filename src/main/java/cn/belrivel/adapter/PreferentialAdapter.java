/*
 * Binds PreferentialPo deals to preferential_list_item rows. Each row shows a scaled image, title,
 * quantity limit, a struck-through original price and a price whose currency sign and last three
 * characters are drawn smaller. It also shows a join count and a days/hours/minutes countdown to
 * the end time. Sizes go through DisplayTool's relative-dip conversion. string2Calendar parses the
 * end time and returns null on failure, which selects a fallback text.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.PreferentialPo;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PreferentialAdapter extends BelrivelArrayAdapter<PreferentialPo> {

	private LayoutInflater inflater;
	/**
	 * Converts relative dip values to absolute pixels for the image and its container.
	 */
	private DisplayTool tool = new DisplayTool(getContext());

	public PreferentialAdapter(Activity activity,
			List<PreferentialPo> newsList) {
		super(activity, 0, newsList);
		inflater = ((Activity) getContext()).getLayoutInflater();
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		PreferentialPo apo = getItem(position);
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.preferential_list_item, null);
			// The container width is set only on inflation, because a recycled row keeps its
			// layout params; the image size is set on every call.
			RelativeLayout pimageLayout = (RelativeLayout) rowView
					.findViewById(R.id.pimageLayout);
			ViewGroup.LayoutParams lp = pimageLayout.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.width = tool.getAbsolutePixByRelativeDip(312);
		}

		ImageView imageView = (ImageView) rowView.findViewById(R.id.pimage);
		ViewGroup.LayoutParams imageViewlp = imageView.getLayoutParams();
		imageViewlp.height = tool.getAbsolutePixByRelativeDip(300);
		imageViewlp.width = tool.getAbsolutePixByRelativeDip(300);
		String urlString = Constant.RECIPEPIC + apo.getImageid() + ".jpg!s6";
		ImageLoader.getInstance().displayImage(urlString, imageView,
				getDisplayImageOptions());

		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		nameView.setText(apo.getTitle());
		TextView quota = (TextView) rowView.findViewById(R.id.quota_text);
		quota.setText("限量" + apo.getQuantity() + "份");

		String og;
		// A value without "." gets ".00" appended, so "12" becomes "12.00" while "12.5" stays as
		// is; null becomes an empty string.
		if (apo.getOriginal() != null && apo.getOriginal().contains(".")) {
			og = apo.getOriginal();
		} else {
			og = apo.getOriginal() == null ? "" : apo.getOriginal() + ".00";
		}
		TextView original = (TextView) rowView.findViewById(R.id.original);
		original.setText(og);
		// 给加字体栏添加中划线
		original.getPaint().setFlags(original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		String pt;
		if (apo.getPrice() != null && apo.getPrice().contains(".")) {
			pt = apo.getPrice();
		} else {
			pt = apo.getPrice() == null ? "" : apo.getPrice() + ".00";
		}
		TextView price = (TextView) rowView.findViewById(R.id.price);
		pt = new String("￥" + pt);
		SpannableString msp = new SpannableString(pt);
		// Shrinks the last three characters to 66%: "￥12.00" has length 6, so the span covers
		// 3..6, which is ".00". The flag 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
		if (pt.length() > 3) {
			msp.setSpan(new RelativeSizeSpan((float) 0.66), pt.length() - 3,
					pt.length(), 33);
		}
		msp.setSpan(new RelativeSizeSpan((float) 0.66), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(msp);

		TextView joincount = (TextView) rowView.findViewById(R.id.joincount);
		// A zero or negative join count leaves the text empty.
		if (apo.getJoincount() > 0) {
			joincount.setText(apo.getJoincount() + "人已参加");
		} else {
			joincount.setText("");
		}

		// 距结束时间倒计时显示

		TextView timeRemaining = (TextView) rowView
				.findViewById(R.id.timeRemaining);
		Calendar ca = Calendar.getInstance();
		Calendar enddate = string2Calendar(apo.getEndtime());
		String endt;
		// A countdown is shown only when parsing succeeded and the end is still in the future.
		// Otherwise the fixed text "less than 10 minutes" is shown.
		if (enddate != null && enddate.after(ca)) {
			long etm = enddate.getTimeInMillis();
			long ctm = ca.getTimeInMillis();

			long compare = etm - ctm;

			// Example: 90,061,000 ms left gives 1 day with a 3,661,000 ms remainder, which gives 1
			// hour and then 1 minute. Seconds are dropped.
			long da = compare / (24 * 60 * 60 * 1000);
			long hourSecond = compare % (24 * 60 * 60 * 1000);
			long hour = hourSecond / (60 * 60 * 1000);
			long min = hourSecond % (60 * 60 * 1000) / (60 * 1000);

			endt = da + 	"天" + hour+ "小时" + min +"分钟";

		} else {
			endt = "小于10分钟";
		}
		timeRemaining.setText(endt);

		return rowView;
	}

	private Calendar string2Calendar(String dateString) {
		// Parses in the default locale and time zone. Any exception, including one from a null
		// string, yields null, which the countdown check relies on.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar instance;
		try {
			Date date = df.parse(dateString);
			instance = Calendar.getInstance();
			instance.setTime(date);
		} catch (Exception e) {
			instance = null;// 后面判断用
		}
		return instance;
	}

}
