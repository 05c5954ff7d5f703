/*
 * Builds a bottom-anchored, full-width dialog that lists MenuItem entries in a grid and reports
 * the outcome through OnMenuActionListener. The constructor inflates the layout, wires the cancel
 * button, fills a MenuAdapter with the data and then adjusts the window. Both the cancel path and
 * an item tap dismiss the dialog before calling the listener, which may be null.
 */
package com.jd.jr.stock.market.view.menu;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jd.jr.stock.market.R;

import java.util.List;

/**
 * 底部弹窗菜单
 */
public class BottomMenuDialog extends Dialog {

    private MenuAdapter adapter;

    public BottomMenuDialog(Context context, List<MenuItem> data, final OnMenuActionListener listener) {
        super(context, R.style.dialogStyle);

        setContentView(R.layout.bottom_dialog_menu);

        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });
        RecyclerView rv = findViewById(R.id.rv_dialog_menu);
        rv.setHasFixedSize(true);
        // Columns are min(size, 4): 3 items give 3 columns in one row, and 6 items give 4 columns
        // over two rows. The list must hold at least one item, because GridLayoutManager rejects a
        // span count of 0.
        rv.setLayoutManager(new GridLayoutManager(getContext(), data.size() < 4 ? data.size() : 4));
        adapter = new MenuAdapter(getContext());
        adapter.setListener(new MenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dismiss();
                if(listener!=null){
                    listener.onItemSelected(position);
                }
            }
        });
        rv.setAdapter(adapter);
        adapter.refresh(data);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setWindowAnimations(R.style.AnimBottom);
            // 设置窗口宽度为充满全屏
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnMenuActionListener {
        void onItemSelected(int position);
        void onCancel();
    }
}
