/*
 * Shows the image whose id comes from the "imgid" intent extra in an ImageView and closes when the
 * image or the area around it is tapped. Long presses on the image are consumed.
 */
package cn.belrivel.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ImageUtil;

public class HDAvatarActivity extends BelrivelActivity {
    private ImageView avatar;
    private String imgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_avatar);
        imgId = getIntent().getStringExtra("imgid");
        initView();
        initEvent();
    }

    private void initView() {
        avatar = (ImageView) $(R.id.iv_hd_avatar);
        // Without the extra no image is loaded, but the screen still opens and can be closed by a
        // tap.
        if (imgId != null){
            ImageUtil.setWidgetNetImage(imgId, avatar);
        }
        // consume long presses so nothing else reacts to them
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void initEvent() {

        // A tap on the surrounding content or on the image itself finishes the activity, so any
        // tap closes the viewer.
        findViewById(R.id.rlContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HDAvatarActivity.this.finish();
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HDAvatarActivity.this.finish();
            }
        });
    }
}
