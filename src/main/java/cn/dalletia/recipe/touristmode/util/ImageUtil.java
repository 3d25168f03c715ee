/*
 * Builds image URLs from relative image keys plus the suffix constants declared here, and turns
 * image files or bitmaps into Base64-encoded JPEG text. Absolute URLs pass through unchanged.
 * Empty keys give an empty string, and a missing or recycled bitmap gives null.
 */
package cn.dalletia.recipe.touristmode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Suffix constants to pass as the suffix argument of the URL builders; each one is appended
     * after the .jpg extension.
     */
    public static final String S77 = "!s1";

    public static final String S100 = "!s2";

    public static final String S140 = "!s3";

    public static final String S193 = "!s4";

    public static final String S156 = "!s5";

    public static final String S450 = "!s6";

    public static final String S720 = "!s7";

    public static final String M230 = "!m1";

    public static final String M450 = "!m2";

    public static final String M300 = "!m4";

    public static final String M180 = "!m5";

    public static final String M200 = "!m6";

    public static final String M360 = "!m7";

    public static final String M480 = "!m480";

    public static final String M720 = "!m720";

    public static final String M750 = "!m750";


    public static final String HW44 = "!44hw";

    public static final String HW72 = "!72hw";

    public static final String HW120 = "!120hw";

    public static final String HW180 = "!180hw";

    public static final String HW360 = "!360hw";

    public static final String W480 = "!480w";

    public static final String W640 = "!640w";

    public static final String W240 = "!240w";

    public static final String W120 = "!120w";

    public static final String W180 = "!180w";

    public static final String W720 = "!720w";

    public static final String W1080 = "!1080w";

    private static final String HTTP = "http";

    private static final String SUFFIX = ".jpg";

    /**
     * Null or empty gives "". Any url starting with "http", including https, is returned as is and
     * the suffix is ignored. Otherwise, for example, key "a/b" with W480 gives the fixed web base
     * followed by "a/b.jpg!480w".
     */
    public static String getImageUrl(String url, String suffix) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith(HTTP)) {
            return url;
        }
        return "http://pic.images.example/web/" + url + SUFFIX + suffix;
    }

    /**
     * Follows exactly the same rules as getImageUrl and builds URLs from the same base path.
     */
    public static String getBelriVelImageUrl(String url, String suffix) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith(HTTP)) {
            return url;
        }
        return "http://pic.images.example/web/" + url + SUFFIX + suffix;
    }

    /**
     * If the file cannot be decoded, the bitmap is null and bitmap2Base64 returns null.
     */
    public static String filePath2Base64(String path, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap2Base64(bitmap, quality);
    }

    /**
     * Compresses to JPEG at the given quality and encodes the bytes with NO_WRAP, so the result
     * has no line breaks. The bitmap is recycled after encoding, so the caller must not draw it
     * again.
     */
    public static String bitmap2Base64(Bitmap bitmap, int quality) {
        if (null != bitmap && !bitmap.isRecycled()) {
            ByteArrayOutputStream out = null;
            String base64Code = null;
            try {
                out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                base64Code = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream in finally, so it is closed whether compression succeeded or
                // threw.
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return base64Code;
        }

        return null;
    }
}
