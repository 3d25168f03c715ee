/*
 * Lets the user review a photo already saved at FileTool.url + "/upload.jpg", turn it in 90-degree
 * steps, and then either write it back over the same file or leave. onCreate decodes the file into
 * tempBitmap and computes hpx before initView runs, because initView shows that bitmap and sizes
 * the image view with hpx. The rotate button replaces tempBitmap and shows it again. The done
 * button compresses tempBitmap back into the file and reports RESULT_OK, or RESULT_CANCELED if
 * writing throws.
 */
package cn.belrivel.ui.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.belrivel.R;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.FileTool;

import java.io.FileOutputStream;

/**
 * 拍摄照片缓存类，可以对图片进行一定的编辑
 */
public class CameraTemp extends Activity {

    public ImageView photo, camera_rotate, camera_done, camera_cancel;
    /**
     * Current image, both shown and saved; each rotation replaces it with a new bitmap, so a save
     * writes the latest orientation.
     */
    public Bitmap tempBitmap;
    private String strFileName;
    private int hpx;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口显示
        setContentView(R.layout.cameratemp);

        //获取图片路径，显示图片
        strFileName = FileTool.url + "/upload.jpg";
        this.tempBitmap = BitmapFactory.decodeFile(strFileName);


        //通过DisplayTool取得屏幕的高度
        DisplayTool dt = new DisplayTool(this);
        //取得要显示的图片的高度，决定图片的高度按屏幕高度减去titleHeight
        int titleHeight = 60;
        // Example: if gethScreen() returns 1920 and dip2px(60) returns 180, hpx is 1740. It must
        // be set here, before initView reads it for the layout height.
        hpx = dt.gethScreen() - dt.dip2px(titleHeight);

        //执行初始化
        initView();

        //旋转图片
        camera_rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CameraTemp.this.tempBitmap = rotateBitmap(tempBitmap, 90);
                CameraTemp.this.photo.setImageBitmap(tempBitmap);
            }
        });

        //完成处理，保存图片设定
        camera_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    FileOutputStream out = new FileOutputStream(strFileName);
                    // JPEG at quality 90 overwrites the same file the photo was read from, so the
                    // caller finds the edited image at the original path.
                    CameraTemp.this.tempBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                    CameraTemp.this.finish();
                    return;
                }
                // RESULT_OK is returned only when saving completed without an exception.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                CameraTemp.this.finish();
            }
        });

        //撤销处理，返回上一界面
        camera_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // No setResult call is made, so the caller receives the default RESULT_CANCELED
                // and the file keeps its unrotated content.
                CameraTemp.this.finish();
            }
        });
    }

    /**
     * 做图片的初始化过程，主要涉及到组件表示位置
     */
    private void initView() {
        photo = (ImageView) this.findViewById(R.id.photo);
        camera_rotate = (ImageView) this.findViewById(R.id.camera_rotate);
        photo.setImageBitmap(tempBitmap);
        camera_done = (ImageView) this.findViewById(R.id.camera_done);
        camera_cancel = (ImageView) this.findViewById(R.id.camera_cancel);

        //设置图片的布局和填充，主要是图片的大小
        photo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, hpx));
        photo.setPadding(20, 20, 20, 20);
    }

    /**
     * 对位图图像进行旋转
     *
     * @param origin 初始的图像
     * @param alpha  旋转角度，可正可负
     * @return 旋转后的图像
     */
    public Bitmap rotateBitmap(Bitmap origin, float alpha) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(alpha);
        // 围绕原地进行旋转
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
}
