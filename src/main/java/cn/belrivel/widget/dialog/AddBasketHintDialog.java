/*
 * A hint dialog in the common_dialog style. It loads the basket_first drawable through ImageUtil
 * without using a disk cache, and closes when the tv_first_basket_know view is tapped.
 */
package cn.belrivel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.belrivel.R;
import cn.belrivel.util.ImageUtil;

/**
 * description: 添加进菜篮子时的提示
 */
public class AddBasketHintDialog extends Dialog {

    public AddBasketHintDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.view_first_use_basket);
        findViewById(R.id.tv_first_basket_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ImageView ivImage = (ImageView) findViewById(R.id.ivImage);
        ImageUtil.displayImageNoDiskCache(getContext(), R.drawable.basket_first, ivImage);
    }

}
