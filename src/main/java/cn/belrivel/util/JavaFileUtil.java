/*
 * File helpers for checking, deleting, copying and creating paths, plus an image shrinker that
 * decodes a picture at a reduced sample, scales it to fit a bounding box and saves it as a JPEG.
 * compressImage relies on getFitInRect for the target box and on createMultilevelDirectory for the
 * output folder, and returns the input path whenever a step cannot produce a new file. The
 * single-path helpers treat a null or empty path as failure.
 */
package cn.belrivel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件管理
 **/
public class JavaFileUtil {
	/**
	 * 102400 bytes; with small set, compressImage returns files at or under this size untouched.
	 */
	private static final int IMAGE_MAX_SIZE = 1024 * 100;

	/**
	 * JPEG quality handed to saveBitmapToFile for every compressed output.
	 */
	public static final int IMAGE_COMPRESS_QUALITY = 70;

	/** 文件是否存在 */
	public static boolean isFileExisted(String filePath) {
		if (filePath != null && filePath.length() > 0) {
			File file = new File(filePath);
			return file.exists();
		}
		return false;
	}

	/** 删除文件 */
	public static boolean deleteFile(String filePath) {
		if (filePath != null && filePath.length() > 0) {
			File file = new File(filePath);
			// Only regular files are removed; a directory or missing path returns false.
			if (file.isFile()) {
				return file.delete();
			}
		}
		return false;
	}

	/** 获得绝对文件名(例如:/sdcard/test/2011121812322.jpg) */
	public static String getAbsoluteFileName(String filePath, String fileName,
			String fileExt) {
		if (filePath != null && fileName != null) {
			// Example: /data/pics, abc and .png give /data/pics/abc.png; an ext that is null or
			// only spaces is left off.
			String absoluteFileName = filePath + "/" + fileName;
			if (!JavaStringUtil.isEmpty(fileExt)) {
				absoluteFileName += fileExt;
			}
			return absoluteFileName;
		}
		return null;
	}

	/** 创建多层目录 */
	public static boolean createMultilevelDirectory(String path) {
		boolean result = false;
		if (path != null && path.length() > 0) {
			File file = new File(path);
			// An existing path, even a regular file, returns true without creating anything.
			if (file.exists()) {
				result = true;
			} else {
				try {
					// mkdirs also creates missing parents; a SecurityException is swallowed and
					// leaves result false.
					result = file.mkdirs();
				} catch (SecurityException e) {
				}
			}
		}
		return result;
	}

	/** 拷贝文件 */
	public static boolean copyFile(String sourceFilePath, String targetFilePath, String fileName) {
		File file = null;
		File targetFile = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		boolean result = false;
		byte[] buffer = null;
		int index = 0;
		try {
			// 原文件
			file = new File(sourceFilePath);
			// A missing source returns false before the target directory is touched.
			if (!file.exists()) {
				return result;
			}
			File directory = new File(targetFilePath);
			if (!directory.exists()) {// 创建目标目录
				directory.mkdirs();
			}
			String absolutePath = targetFilePath+"/"+fileName;
			// 目标文件
			targetFile = new File(absolutePath);
			fis = new FileInputStream(file);
			fos = null;

			try {
				fos = new FileOutputStream(targetFile);
				// 设置一个缓冲区
				buffer = new byte[4096];
				// 读取原文件
				synchronized (buffer) {
					// Copies in 4096-byte chunks, writing only the count read so the last partial
					// chunk is not padded.
					while ((index = fis.read(buffer)) != -1) {
						fos.write(buffer, 0, index);
					}
				}
			} catch (FileNotFoundException e1) {
				return result;
			}
			fis.close();
			fos.close();
			// true is set only after both streams closed without an IOException.
			result = true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * Returns the saved copy's path, the input path when no copy is made, or null for a null path
	 * or an OutOfMemoryError. Example: 4000x3000 source, minMaxSide 720, maxMaxSide 1280:
	 * 12,000,000 pixels exceed 921,600, getFitInRect gives 720x540, the sample is 4000/720 = 5,
	 * and the bitmap is scaled to 720x540 before saving.
	 */
	public static String compressImage(boolean small, String imagePath, String targetPath, String fileName, int minMaxSide, int maxMaxSide) {
		if(imagePath == null){
			return null;
		}
		File file = new File(imagePath);
		if(!file.exists()){
			return imagePath;
		}
		long fileSize= file.length();
		//图片小于100kb，无需压缩，也无需处理
		if(small && fileSize <= IMAGE_MAX_SIZE){
			return imagePath;
		}
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(imagePath, option);
			int srcWidth = option.outWidth;
			int srcHeight = option.outHeight;
			Rect destRect = null;
			int destWidth = srcWidth;
			// maxSide holds the pixel count; at or under the product of the two limits, no box is
			// built and the image is decoded at full size and only re-saved.
			int maxSide = srcWidth * srcHeight;
			if (maxSide > minMaxSide * maxMaxSide) {
				// Sources at least as wide as tall go into a minMaxSide-wide, maxMaxSide-tall box,
				// taller ones into the swapped box.
				if (srcWidth >= srcHeight) {
					destRect = getFitInRect(new Rect(0, 0, srcWidth, srcHeight), new Rect(0, 0, minMaxSide, maxMaxSide));
				} else {
					destRect = getFitInRect(new Rect(0, 0, srcWidth, srcHeight), new Rect(0, 0, maxMaxSide, minMaxSide));
				}
				destWidth = destRect.width();
			}
			// A destination wider than the source gives 0 here, which the next line raises to 1.
			int scale = srcWidth / destWidth;
			option.inSampleSize = scale > 0 ? scale : 1;
			option.inJustDecodeBounds = false;
			Bitmap tmp = BitmapFactory.decodeFile(imagePath, option);
			if (tmp == null) {
				return imagePath;
			}
			if (destRect != null) {
				// The sampled bitmap is only scaled down to the box, never up; the false flag
				// turns off filtering.
				if (tmp.getWidth() > destRect.width() || tmp.getHeight() > destRect.height()) {
					Bitmap scaled = Bitmap.createScaledBitmap(tmp, destRect.width(), destRect.height(), false);
					tmp.recycle();
					tmp = scaled;
				}
			}
			if (tmp == null) {
				return imagePath;
			}
			// If the output folder cannot be made, the bitmap is freed and the input path
			// returned.
			if(!createMultilevelDirectory(targetPath)){
				tmp.recycle();
				return imagePath;
			}
			targetPath += "/" + fileName;
			if(JavaDataTransform.saveBitmapToFile(tmp, targetPath, IMAGE_COMPRESS_QUALITY)) {
				tmp.recycle();
				return targetPath;
			}else{
				tmp.recycle();
				return imagePath;
			}
		} catch (OutOfMemoryError e) {
		}
		return null;
	}
	/**
	 * 获取适合从bound到container的用于显示的区域
	 */
	private static Rect getFitInRect(Rect bound, Rect container) {
		// A null argument returns null.
		if (bound == null || container == null) {
			return null;
		}
		Rect result = new Rect(0, 0, container.width(), container.height());
		// Fits bound inside container keeping its aspect ratio by comparing cross products.
		// Example: 4000x3000 in 720x1280: 5,120,000 > 2,160,000, so the height becomes
		// 3000*720/4000 = 540, and centring moves it 370 down.
		if (bound.width() * container.height() > container.width() * bound.height()) {
			result.bottom = bound.height() * container.width() / bound.width();
		} else {
			result.right = bound.width() * container.height() / bound.height();
		}
		int deltaX = container.width() - result.width();
		int deltaY = container.height() - result.height();
		result.left += deltaX / 2;
		result.right += deltaX / 2;
		result.top += deltaY / 2;
		result.bottom += deltaY / 2;

		if (result.width() < 2) {
			result.right = result.left + 2;
		}
		if (result.height() < 2) {
			result.bottom = result.top + 2;
		}
		// Odd sizes are rounded up by one, so a height of 541 would become 542.
		if (result.width() % 2 != 0) {
			result.right++;
		}
		if (result.height() % 2 != 0) {
			result.bottom++;
		}
		return result;
	}

	/**
	 * 重新设置截图大小
	 *
	 * @param imageHeight 图片高度
	 * @param imageWidth  图片宽
	 *
	 * @return bitmap
	 */
	public Bitmap resetImageSize(int imageHeight, int imageWidth, Context context, Bitmap bitmap) {
		// Target width is 320 on displays up to 320 wide and 450 otherwise; both axes scale by
		// width / imageWidth, so a 900-wide image shrinks by 0.5 to 450 wide, and imageWidth and
		// imageHeight bound the source region taken from bitmap.
		SharedPreferencesUtil sp = new SharedPreferencesUtil();
		int width = 0;
		if (sp.getDisplaywidth(context) <= 320) {
			width = 320;
		} else {
			width = 450;
		}
		float scale = width / (float) imageWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
		return bitmap;
	}


}
