/*
 * Small helpers: a holder for one resource id, a binder that shows that id in a view's img_item
 * image, an MD5 hex digester, and a tag builder that hashes a fixed prefix, the device id and the
 * current time, then appends that time.
 */
package cn.belrivel.util;

import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
	
	/**
	 * Holds one mutable resource id, which setupItem passes to setImageResource.
	 */
	public static class LibraryObject {
        private int mRes;
        
        public LibraryObject(int res) {
            this.mRes = res;
        }
        
        public int getRes() {
        	return mRes;
        }
        
        public void setRes(int res) {
        	this.mRes = res;
        }
    }
	
	public static void setupItem(View view, LibraryObject object) {
        ImageView imgItem = (ImageView) view.findViewById(R.id.img_item);
        imgItem.setImageResource(object.getRes());
    }
	

	/**
     * 对字符串进行MD5加密
     * @param source 要加密的字符串
     * @return 若加密失败，则返回null
     */
    public static String getMD5Code(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] bytes = digest.digest(source.getBytes());

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255. For example, byte -1
                // becomes 255 and prints "ff" instead of "ffffffff".
                String s = Integer.toHexString(bytes[i] & 0xFF);

                // Single digits are zero-padded, so 0x0A becomes "0a" rather than "a". The 16 MD5
                // bytes therefore always give 32 hex characters.
                if (s.length() == 1) {
                    s = "0" + s;
                }

                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return null;
    }
    
    /**
     * 获得标签：md5(recipes.example+device_id+time).time
     */
    public static String getTag() {
        long time = System.currentTimeMillis();
        String tag = "recipes.example";
        GetDeviceId getDeviceId = new GetDeviceId();
        String deviceId = getDeviceId.getId();
        tag += deviceId;
        tag += time;
        // The same millisecond value goes into the hash and after the dot. The result looks like
        // "<32 hex chars>.<time>", and the time can be read back from the tag.
        tag = getMD5Code(tag);
        return tag + "." + time;
    }

}
