/*
 * Full-screen editor for the text of one recipe step. It receives the text, a title and the step
 * position in its extras. Confirming broadcasts an "update_steps" intent carrying the edited text
 * and the same position, then closes the screen.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.belrivel.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 功能：添加菜谱，编辑制作步骤
 */
public class CreateRecipeContent extends BaseActivity {

    EditText contentEdit;
    String content;
    String title;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_recipe_content);
        initView();
    }

    private void initView() {
        titleText.getPaint().setFakeBoldText(true);
        backButton.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText("取消");
        leftText.setTextColor(getResources().getColor(R.color.red_light));
        showText(rightText, "确定");
        rightText.setTextColor(getResources().getColor(R.color.red_light));
        // The position is returned unchanged next to the new text, so a receiver of "update_steps"
        // gets the index that was passed in.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = contentEdit.getText().toString();
                Intent intent = new Intent("update_steps");
                intent.putExtra("content", s);
                intent.putExtra("position", position);
                sendBroadcast(intent);
                CreateRecipeContent.this.finish();
            }
        });

        // This requires extras with a non-null "content", because setSelection below reads its
        // length; missing extras throw.
        Bundle b = getIntent().getExtras();
        content = b.getString("content");
        title = b.getString("title");
        position = b.getInt("position");

        titleText.setText(title);
        contentEdit = (EditText) findView(R.id.step_content);
        contentEdit.setText(content);
        // Puts the cursor at the end of the existing text.
        contentEdit.setSelection(content.length());
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // Together with the focus request above, this opens the soft keyboard when the screen
        // starts.
        InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //统计时长
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
