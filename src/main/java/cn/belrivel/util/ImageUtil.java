/*
 * Loads remote images into ImageView widgets through Glide, builds their URLs from a name plus a
 * size-dependent suffix, shrinks local picture files into temporary upload copies, and sets
 * star-rating drawables. Most display methods share one pattern: use the view's context when none
 * is given, skip the load for a finishing activity, then start a Glide request with resource disk
 * caching and no animation. The URL helpers pass full http or https addresses through unchanged
 * and otherwise put Constant.RECIPEPIC in front. getSmallFile writes files named upload plus a
 * timestamp into FileTool.url, and deleteUploadTempFile later removes files there whose names
 * contain upload.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.http.Constant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
	
	/**
	 * Null views are ignored; the name gets Constant.RECIPEPIC in front and a plain .jpg after it,
	 * with no size suffix.
	 */
	public static void setWidgetNetImage(final String imageName, ImageView imageView) {
		if (imageView != null) {
			displayImage(imageView.getContext(), Constant.RECIPEPIC + imageName + ".jpg", imageView);	
		}
	}

	/**
	 * Same as above, but the given resource replaces the image after a failed load; no placeholder
	 * is shown while loading.
	 */
	public static void setWidgetNetImage(final String imageName, int defaultImageId, ImageView imageView) {
		if (imageView != null) {
			displayImage(imageView.getContext(), Constant.RECIPEPIC + imageName + ".jpg", defaultImageId, imageView);	
		}
	}

	/**
	 * Unlike the overloads above, this one does no null check of its own and takes the whole
	 * suffix, extension included, from the caller.
	 */
	public static void setWidgetNetImage(Context context, String imageName, String imageSuffix, ImageView imageView) {
		displayImage(context, Constant.RECIPEPIC + imageName + imageSuffix, imageView);	
	}

	/**
	 * The name is resolved by getImageUrl, so a full http or https address is loaded as given and
	 * anything else gets a size suffix.
	 */
	public static void setWidgetNetImageWithSizeGlide(Context context, final String imageName, float order, ImageView imageView, boolean type) {
		displayImage(context, getImageUrl(imageName, order, type), imageView);
	}
	
	/**
	 * Loads with no placeholder, no error image and no activity-state check; a null context means
	 * nothing is loaded.
	 */
	public static void setWidgetNetImageWithSizeNoPlace(Context context, String imageName, float order, ImageView imageView, boolean type) {
		if (context != null) {
			Glide.with(context)
				.load(getImageUrl(imageName, order, type))
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.dontAnimate()
				.into(imageView);
		}	
	}

	/**
	 * It returns early only when both context and view are null; with a null context the view's
	 * own context is used instead.
	 */
	public static void displayImage(Context context, String url, ImageView imageView) {
		if (context == null && imageView == null) {
			return;
		}
		// Returning here for a finishing or destroyed activity keeps a Glide request from being
		// tied to an activity that is going away.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}
		Glide.with(context == null ? imageView.getContext() : context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.dontAnimate()
				.placeholder(R.color.divider_line_color) // 正在加载时显示的图片
				.error(R.color.divider_line_color)// 加载出错时显示的图片
				.into(imageView);
	}


	/**
	 * A String argument resolves to the String overload above, so this one is reached for other
	 * model types, and it sets neither placeholder nor error image and checks only isFinishing.
	 */
	public static void displayImage(Context context, Object pic, ImageView imageView) {
		if (context == null && imageView == null) {
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}
		Glide.with(context == null ? imageView.getContext() : context)
			.load(pic)
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.dontAnimate()
			.into(imageView);
	}


	/**
	 * The URL comes from the size table, and the dp value goes to RoundedCorners unchanged as its
	 * corner radius.
	 */
	public static void displayRoundImage(Context context,  String imgUrl,int size,boolean type, ImageView imageView,int dp) {
		if (context == null && imageView == null) {
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}
		Glide.with(context == null ? imageView.getContext() : context)
			.load(getImageUrl(imgUrl,size,type))
			.transform(new RoundedCorners(dp))
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.dontAnimate()
			.placeholder(R.color.divider_line_color) // 正在加载时显示的图片
			.into(imageView);
	}


	/**
	 * defaultImageId is shown only after a failed load; no placeholder is set while the request
	 * runs.
	 */
	public static void displayImage(Context context, Object pic, int defaultImageId, ImageView imageView) {
		if (context == null && imageView == null) {
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}
		Glide.with(context == null ? imageView.getContext() : context)
			.load(pic)
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.dontAnimate()
			.error(defaultImageId)// 加载出错时显示的图片
			.into(imageView);
	}

	/**
	 * DiskCacheStrategy.NONE means nothing from this load is written to or read from Glide's disk
	 * cache, so each call goes back to the source.
	 */
	public static void displayImageNoDiskCache(Context context, Object pic, ImageView imageView) {
		if (context == null && imageView == null) {
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}

		Glide.with(context == null ? imageView.getContext() : context)
			.load(pic)
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.dontAnimate()
			.error(R.color.divider_line_color)// 加载出错时显示的图片
			.into(imageView);
	}

	/**
	 * @describe 根据显示尺寸获取服务器端图片的URL
	 * @param file 文件名
	 * @param order 设备显示尺寸
	 * @return String url 服务端图片的URL
	 */
	public static String getImageUrl(String file,float order,boolean type){
		// For example order 120 with type true gives .jpg!s3, so file abc becomes RECIPEPIC +
		// abc.jpg!s3; the suffix is computed even when the next check discards it.
		String suffix = setImageSuffixByImageSize(order, type);//根据尺寸获取目标后缀
		String url = Constant.RECIPEPIC + file + suffix;//拼接URL
		// A name that already is an absolute http or https URL replaces the built one, so callers
		// may pass either a bare name or a full address.
		if(file!=null&&(file.startsWith("http://")||file.startsWith("https://"))){
			url=file;
		}
		return url;
	}

	/**
	 * Same pass-through rule, but a bare name gets a plain .jpg with no size variant.
	 */
	public static String getImageUrl(String file){
		String url = Constant.RECIPEPIC + file + ".jpg";//拼接URL
		if(file!=null&&(file.startsWith("http://")||file.startsWith("https://"))){
			url=file;
		}
		return url;
	}


	/**
	 * @describe 根据显示尺寸获取服务器端图片的URL
	 * @param file 文件名
	 * @param order 设备显示尺寸
	 * @return String url 服务端图片的URL
	 */
	public static String getImageUrl(String file,float order, String head,boolean type){
		String suffix = setImageSuffixByImageSize(order,type);//根据尺寸获取目标后缀
		// The caller's head replaces Constant.RECIPEPIC as the prefix; otherwise this matches the
		// three-argument getImageUrl.
		String url = head + file + suffix;//拼接URL
		if(file!=null&&(file.startsWith("http://")||file.startsWith("https://"))){
			url=file;
		}
		return url;
	}
	
	
	
	/**
	 * @describe 根据显示尺寸设置图片后缀，获取最佳显示尺寸图片
	 * @param size 设备显示尺寸
	 * @return String imageSuffix 返回指定的图片后缀
	 */
	public static String setImageSuffixByImageSize(float size,boolean type){
		String imageSuffix = "";//定义指定尺寸后缀
		// type selects between two suffix families; within each, the first upper bound that size
		// does not exceed picks the suffix.
		if (type){
			// A negative size fails this test and falls to the next branch, getting !s2; sizes 141
			// to 156 map to !s5 and 157 to 193 to !s4, so the suffix numbers do not rise with
			// size.
			if(size>=0 && size<=77){
				imageSuffix=".jpg"+"!s1";
			}else if(size<= 100){
				imageSuffix=".jpg"+"!s2";
			}else if(size<=140){
				imageSuffix=".jpg"+"!s3";
			}else if(size<=156){
				imageSuffix=".jpg"+"!s5";
			}else if(size<=193){
				imageSuffix=".jpg"+"!s4";
			}else if(size<=450){
				imageSuffix=".jpg"+"!s6";
			}else if(size<=720){
				// Everything above 450 gets !s7, whether or not it exceeds 720.
				imageSuffix=".jpg"+"!s7";
			}else{
				imageSuffix=".jpg"+"!s7";
			}
		}else {
			// In this family negative sizes land in the first branch and get !m5.
			if(size<=180){
				imageSuffix=".jpg"+"!m5";
			}else if(size<=200){
				imageSuffix=".jpg"+"!m6";
			}else if(size<=230){
				imageSuffix=".jpg"+"!m1";
			}else if(size<300){
				imageSuffix=".jpg"+"!m4";
			}else if(size<=360){
				imageSuffix=".jpg"+"!m7";
			}else if(size<=450){
				imageSuffix=".jpg"+"!m2";
			}else if(size<=480){
				imageSuffix=".jpg"+"!m480";
			}else if(size<=720){
				imageSuffix=".jpg"+"!m720";
			}else if(size<=750){
				imageSuffix=".jpg"+"!m3";
			}else{
				imageSuffix=".jpg"+"!m3";
			}
		}
		return imageSuffix;
	}


	/**
	 * Cleans up the copies getSmallFile writes; the filter matches by substring, so any file in
	 * FileTool.url whose name contains upload is deleted.
	 */
	public static void deleteUploadTempFile() {
		LogUtils.d(FileTool.url+"");
		File uploadPath=new File(FileTool.url);
		if(uploadPath.exists()){
			File[] pics = uploadPath.listFiles(new FileFilter("upload"));
			for (File file :pics) {
				file.delete();
			}
		}
	}
	/**
	 * Accepts a name when it contains the given text anywhere, e.g. type upload accepts
	 * upload123.jpg and my_upload.png; the directory argument is not consulted.
	 */
	static class FileFilter implements FilenameFilter {

		private String type;

		public FileFilter(String type) {
			this.type = type;
		}

		@Override
		public boolean accept(File dir, String filename) {
			return filename.contains(type) ? true : false;
		}
	}
	/**
	 * Returns a new JPEG copy of file decoded at a power-of-two sample, or null for a null file, a
	 * failed decode or any exception.
	 */
	public static File getSmallFile(File file, int reqWidth, int reqHeight){
		if (file ==null){
			return null;
		}
		BitmapFactory.Options options = null;
		InputStream is = null;
		try {
			//首先得到图片的宽，高
			options = new BitmapFactory.Options();
			// The first pass decodes only the bounds into options.outWidth and outHeight,
			// allocating no pixels.
			options.inJustDecodeBounds = true;
			is = new BufferedInputStream(new FileInputStream(file));
			BitmapFactory.decodeStream(is, null, options);
			//计算图片的sampleSize ,即在原始宽高基础上的缩小倍数
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			Log.e("xie",options.inSampleSize +"");
			//加载缩小后的图片，此时得到的bitmap近似于reqWidth和reqHeigth;
			options.inJustDecodeBounds = false;
			// The first decode consumed the stream, so the file is reopened for the real decode;
			// the finally block closes this second stream.
			is.close();
			is = new BufferedInputStream(new FileInputStream(file));
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			//保存压缩后的图片
			if (bitmap != null) {
				// The upload prefix in this name is what deleteUploadTempFile matches later, and
				// the timestamp keeps successive copies apart.
				String regFilePathNew=FileTool.url+File.separator+"upload"+System.currentTimeMillis()+".jpg";

				File smallFile = new File(regFilePathNew);
				// The directory is created before writing, since FileOutputStream cannot open a
				// file whose parent folder is missing.
				if(!JavaFileUtil.isFileExisted(FileTool.url)){
					JavaFileUtil.createMultilevelDirectory(FileTool.url);//创建该目录
				}
				FileOutputStream fos = new FileOutputStream(smallFile);
				// Quality 100 keeps JPEG quality at maximum, so the size drop comes from the lower
				// pixel count.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100,  fos);
				fos.flush();
				fos.close();
				return smallFile;
			}else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Doubles the sample while both halved sides stay at or above the request. Example: 4000x3000
	 * with request 1000x750 halves to 2000x1500 (sample 2), then 1000x750 (sample 4), then height
	 * 375 is below 750, so 4 is returned.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// A zero request in either side means no scaling.
		if(reqWidth==0||reqHeight==0){
			return 1;
		}
		//源图片的高度和宽度
		int height = options.outHeight;
		int width = options.outWidth;
		//计算出实际宽高和目标宽高的比率
		int inSampleSize = 1;
		while (true) {
			height = height>>1;
			// Height is tested before width, and a source already smaller than the request returns
			// 1 on the first pass.
			if(height<reqHeight){
				break;
			}
			width = width>>1;
			if(width<reqWidth){
				break;
			}
			inSampleSize = inSampleSize << 1;
		}
		return inSampleSize;
	}

	/**
	 * 0 hides the view with GONE, freeing its layout space; 1 to 5 show the matching drawable; any
	 * other value makes the view visible but leaves its current image.
	 */
	public static void setStar(ImageView v, int star) {

		if (star==0){
			v.setVisibility(View.GONE);
		}else {
			v.setVisibility(View.VISIBLE);
			if (star == 1){
				v.setImageResource(R.drawable.one_star);
			}else if (star == 2){
				v.setImageResource(R.drawable.two_star);
			}else if (star == 3){
				v.setImageResource(R.drawable.three_star);
			}else if (star == 4){
				v.setImageResource(R.drawable.four_star);
			}else if (star == 5){
				v.setImageResource(R.drawable.five_star);
			}
		}

	}
	//个人中心页的五角星
	public static void setStarWithMineCenter(ImageView v, int star) {

		// Same rules as setStar, using the mid-sized drawables.
		if (star==0){
			v.setVisibility(View.GONE);
		}else {
			v.setVisibility(View.VISIBLE);
			if (star == 1){
				v.setImageResource(R.drawable.one_star_mid);
			}else if (star == 2){
				v.setImageResource(R.drawable.two_star_mid);
			}else if (star == 3){
				v.setImageResource(R.drawable.three_star_mid);
			}else if (star == 4){
				v.setImageResource(R.drawable.four_star_mid);
			}else if (star == 5){
				v.setImageResource(R.drawable.five_star_mid);
			}
		}

	}

	/**
	 * Like setStar, but 0 uses INVISIBLE, so the empty view keeps its space and neighbouring views
	 * do not shift.
	 */
	public static void setStarNoHide(ImageView v, int star) {

		if (star==0){
			v.setVisibility(View.INVISIBLE);
		}else {
			v.setVisibility(View.VISIBLE);
			if (star == 1){
				v.setImageResource(R.drawable.one_star);
			}else if (star == 2){
				v.setImageResource(R.drawable.two_star);
			}else if (star == 3){
				v.setImageResource(R.drawable.three_star);
			}else if (star == 4){
				v.setImageResource(R.drawable.four_star);
			}else if (star == 5){
				v.setImageResource(R.drawable.five_star);
			}
		}

	}

	/**
	 * Same rules as setStarNoHide, using the max_big drawables.
	 */
	public static void setStarRecommedNoHide(ImageView v, int star) {

		if (star==0){
			v.setVisibility(View.INVISIBLE);
		}else {
			v.setVisibility(View.VISIBLE);
			if (star == 1){
				v.setImageResource(R.drawable.one_star_max_big);
			}else if (star == 2){
				v.setImageResource(R.drawable.two_star_max_big);
			}else if (star == 3){
				v.setImageResource(R.drawable.three_star_max_big);
			}else if (star == 4){
				v.setImageResource(R.drawable.four_star_max_big);
			}else if (star == 5){
				v.setImageResource(R.drawable.five_star_max_big);
			}
		}

	}

}
