/*
 * A close-only panel that inflates the bank–securities layout and dismisses the dialog handed to
 * setParentDialog when its close icon is tapped. It keeps no other state, and if no dialog has
 * been set, tapping close does nothing.
 */
package com.selroza.trade.hs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TradeBankSecuView extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView closeIv;
    private Dialog parentDialog;

    public TradeBankSecuView(Context context) {
        super(context);
        initView();
    }

    /**
     * The handler reads this field at tap time, so the dialog can be set any time after
     * construction.
     */
    public void setParentDialog(Dialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1564, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1564, new Class[]{}, void.class);
            return;
        }
        inflate(getContext(), AppResources.LayoutRes.trade_bank_secu_dialog, this);
        closeIv = (ImageView) findViewById(AppResources.IdRes.close);
        closeIv.setOnClickListener(new OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1563, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1563, new Class[]{View.class}, void.class);
                    return;
                }
                // Guards against a view that is shown without setParentDialog having been called.
                if (parentDialog != null) {
                    parentDialog.dismiss();
                }
            }
        });
    }
}
