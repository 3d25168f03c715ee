package cn.belrivel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.belrivel.MyApplication;

/**
 * The app's files: the image folder (url) with its small, middle and big image caches, the audio
 * folder (audio) and plain reads and writes. proUri is the start of the paths of local files, as
 * against server image ids and urls.
 */
public class FileTool {

    private static final File ROOT = root();
    public static final String url = new File(ROOT, "images").getPath();
    public static final String audio = new File(ROOT, "audio").getPath() + File.separator;
    public static final String proUri = Environment.getExternalStorageDirectory().getPath();

    private static File root() {
        File dir = MyApplication.getInstance().getExternalFilesDir(null);
        return dir != null ? dir : MyApplication.getInstance().getFilesDir();
    }

    private static File dir(String name) {
        File dir = new File(url, name);
        dir.mkdirs();
        return dir;
    }

    private Bitmap select(String folder, String id) {
        File file = new File(dir(folder), id);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private void save(String folder, String id, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(new File(dir(folder), id))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap selectSmall(String id) {
        return select("small", id);
    }

    public Bitmap selectMiddle(String id) {
        return select("middle", id);
    }

    public Bitmap selectBig(String id) {
        return select("big", id);
    }

    public Bitmap selectBitmap(String path) {
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    public void savePic(String id, Bitmap bitmap) {
        save("big", id, bitmap);
    }

    /** Stores a downloaded avatar in the small cache. */
    public void beforeInsertSmall(Drawable drawable, String id) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        save("small", id, bitmap);
    }

    public void deleteSmall(String id) {
        new File(dir("small"), id).delete();
    }

    public void deleteMiddle(String id) {
        new File(dir("middle"), id).delete();
    }

    public void deleteBig(String id) {
        new File(dir("big"), id).delete();
    }

    /** Deletes the small images set aside by the last reName. */
    public void deleteTemp() {
        deleteFile(new File(url, "temp").getPath());
    }

    /** Sets the small image cache aside as "temp", for the next deleteTemp; the cache starts empty. */
    public void reName() {
        new File(url, "small").renameTo(new File(url, "temp"));
    }

    /** Deletes a file, or a folder with all it holds. */
    public void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public void writeToBytes(byte[] bytes, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or null when it can't be read. */
    public String readFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return new String(InputStreamToByte(in), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
