/*
 * Shows a bottom sheet with a title and a three-column grid of string options, one of which is
 * highlighted as chosen. selectPos and chooseText track the current choice: they start at the
 * first entry, a grid tap updates both and redraws every cell, and confirm passes chooseText to
 * the listener before closing. Close dismisses the sheet without notifying the listener.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class MallChooseAddressDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Index of the highlighted cell; convert compares each cell's adapter position against it.
     */
    private int selectPos = 0;
    private ArrayList<String> data;
    private TextView tvConfirm;
    private String chooseText;
    private OnMallAddressChooseListener listener;
    private RecyclerView recyclerView;

    public MallChooseAddressDialog(Context context, ArrayList<String> data, String title) {
        super(context);
        mContext = context;
        this.data = data;
        setView(R.layout.mall_address_choose_dialog)
                .gravity(Gravity.BOTTOM)
                .width(mDisplayTool.getwScreen())
                .anim(R.style.bottomDialogAnim_style)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText(title);

        getView(R.id.iv_close).setOnClickListener(this);

        tvConfirm = (TextView) getView(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);

        // data must hold at least one entry, because index 0 is read here and an empty list throws
        // IndexOutOfBoundsException.
        chooseText = data.get(selectPos);
        recyclerView = (RecyclerView) getView(R.id.recycler);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.coin_mall_goods_specification_item, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView textView = helper.getView(R.id.tv_name);
                // For example, after a tap on the third cell selectPos is 2, so only position 2
                // gets the selected color and background; every other cell gets the default ones.
                if (helper.getAdapterPosition() == selectPos) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_mall_specification_sel));
                    textView.setBackgroundResource(R.drawable.bg_mall_goods_specification_sel);
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_mall_specification_def));
                    textView.setBackgroundResource(R.drawable.bg_mall_goods_specification_def);
                }
                textView.setText(item);
            }
        };
        // The lambda's selectPos parameter shadows the field, hence this.selectPos.
        // notifyDataSetChanged rebinds every cell, so the old highlight clears and the new one
        // shows.
        adapter.setOnItemClickListener((adapter1, view, selectPos) -> {
            this.selectPos = selectPos;
            chooseText = data.get(selectPos);
            adapter.notifyDataSetChanged();
        });

        recyclerView.setAdapter(adapter);
    }

    public void setOnMallAddressChooseListener(OnMallAddressChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Without a listener, confirm only closes the sheet. With one, the listener
                // receives the last tapped text, or the first entry if nothing was tapped.
                if (listener != null) {
                    listener.onMallAddress(chooseText);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void initView() {

    }

    public interface OnMallAddressChooseListener {
        void onMallAddress(String address);
    }
}
