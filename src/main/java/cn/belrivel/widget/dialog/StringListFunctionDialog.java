/*
 * Shows a bottom-anchored dialog that lists the given strings as tappable rows in a RecyclerView,
 * with a title, a divider line and a cancel button that dismisses it. The constructor inflates the
 * layout, sets up the list and adapter, then configures the window. Callers can then set the
 * title, hide it, and attach an item click listener whose positions follow the order of the
 * strings passed in.
 */
package cn.belrivel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.util.CustomDividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class StringListFunctionDialog extends Dialog {
    private final TextView tvTitle, tvCancel;
    private final View mLine;
    private final RecyclerView recyclerView;
    private final StringFunctionAdapter functionAdapter;

    public StringListFunctionDialog(Context context, String... functions) {
        super(context, R.style.common_dialog);
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.layout_delete_dialog);
        tvTitle = findViewById(R.id.tvTitle);
        tvCancel = findViewById(R.id.tvCancel);
        mLine = findViewById(R.id.line);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, 1);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_dialog_line));
        recyclerView.addItemDecoration(decoration);

        // The varargs array is wrapped in argument order, so row positions match argument
        // positions; passing no strings gives an empty list.
        functionAdapter = new StringFunctionAdapter(Arrays.asList(functions));
        recyclerView.setAdapter(functionAdapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setDialog();
    }

    /**
     * @param show boolean 是否显示标题
     */
    public void setShowTitle(boolean show) {
        // Only hiding is handled: passing true changes nothing, so a title hidden earlier is not
        // shown again. The list also gets its own background drawable in place of the title area.
        if (!show) {
            recyclerView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_ffffff_8dp));
            mLine.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Reads the display's pixel width for the window attributes' width, docks the window at the
     * bottom and applies the bottom-to-top animation style.
     */
    private void setDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.fromBottomToTopAnimStyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;

    }

    /**
     * The listener reports positions in the adapter's list, which is the index of the string among
     * the constructor arguments.
     */
    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        if (functionAdapter != null) {
            functionAdapter.setOnItemClickListener(listener);
        }
    }

    public static class StringFunctionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public StringFunctionAdapter(List<String> dataList) {
            super(R.layout.item_string_function, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, String function) {
            ((TextView) helper.getView(R.id.tvFunction)).setText(function);

        }
    }


}
