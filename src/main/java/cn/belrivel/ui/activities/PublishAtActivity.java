/*
 * Lets the user pick people to mention and hands them back to the caller. onCreate wires the
 * confirm and cancel buttons, then places a PublishAtFragment of type 0 in the content area.
 * Confirm reads the fragment's selection and finishes with RESULT_OK carrying two parallel string
 * lists; cancel finishes with no result data.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.fragment.PublishAtFragment;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PublishAtActivity extends FragmentActivity {
    /**
     * Assigned by setFragment during onCreate and read by the confirm button.
     */
    private PublishAtFragment publishAtFragment;
    public TextView tvAttentionConfirm;
    private TextView tvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_at);
        initView();
        setFragment(0);
    }

    private void initView(){
        tvCancel = $(R.id.tv_at_cancel);
        tvAttentionConfirm = $(R.id.tv_at_attention_confirm);
        tvAttentionConfirm.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An empty selection only shows a toast and keeps the screen open.
                List<AtPersonBean.ContactListBean> list = publishAtFragment.getSelectedAtList();
                if(list.isEmpty()){
                    ToastUtil.show("请选择要提醒的用户");
                }else{
                    // Ids and nicknames are added in the same loop, so index i of "userPoIds" and
                    // "userPoNames" describes the same person.
                    ArrayList<String> poIds = new ArrayList<>(list.size());
                    ArrayList<String> poNames = new ArrayList<>(list.size());
                    for(AtPersonBean.ContactListBean It : list){
                        poIds.add(It.getId());
                        poNames.add(It.getNickname());
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("userPoIds",poIds);
                    intent.putStringArrayListExtra("userPoNames",poNames);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Creates a new fragment on each call and replaces whatever sits in rl_publish_at_content;
     * type reaches the fragment only through its arguments under "type".
     */
    private void setFragment(int type){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        publishAtFragment = new PublishAtFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        publishAtFragment.setArguments(bundle);
        // 使用beginTransaction的replace方法替换布局
        transaction.replace(R.id.rl_publish_at_content, publishAtFragment);
        // 提交
        transaction.commit();
    }

    /**
     * Shorthand for findViewById whose result type is inferred from the assignment, so a
     * mismatched target type fails with ClassCastException at the call site.
     */
    public <T extends View> T $(int id) {

        return super.findViewById(id);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reported to MobclickAgent is matched by the pause report in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Starts the screen without requesting a result, so the lists set on confirm are not delivered
     * back through this path.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublishAtActivity.class);
        context.startActivity(intent);
    }
}
