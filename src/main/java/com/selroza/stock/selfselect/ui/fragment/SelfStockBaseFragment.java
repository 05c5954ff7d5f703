/*
 * Base for self-selected stock fragments that fetches the list with GroupApi.querySelfSelect,
 * using the host activity and the code field. Subclasses implement three hooks. On success the
 * result goes to onDataLoaded, then onLoadSuccess runs; on failure onLoadFailed runs, then
 * onLoadSuccess as well. So onLoadSuccess runs once after each response, whatever its outcome.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.selroza.core.bean.SelfSelectNewBean;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.http.HttpCallback;
import com.selroza.stock.selfselect.api.GroupApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 自选股页面基类
 */
public abstract class SelfStockBaseFragment extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as an empty bean, so subclasses can read it before any load. loadSelfSelect does not
     * write to it; it only hands each result to onDataLoaded.
     */
    protected SelfSelectNewBean selfSelectBean = new SelfSelectNewBean();
    protected String code;
    /**
     * loadSelfSelect passes the literal "ALL", not this field, so changing this field does not
     * change that query.
     */
    protected String filterType = "ALL";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12199, new Class[]{View.class, Bundle.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12199, new Class[]{View.class, Bundle.class}, void.class);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 加载自选股
     */
    public void loadSelfSelect() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 12200, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 12200, new Class[]{}, void.class);
            return;
        }
        // The code field is read at call time, so a subclass sets it before calling to choose what
        // is queried.
        GroupApi.querySelfSelect(activity, code, "ALL", new HttpCallback<SelfSelectNewBean>() {
            @Override
            public void requestSuccess(SelfSelectNewBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12197, new Class[]{SelfSelectNewBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12197, new Class[]{SelfSelectNewBean.class}, void.class);
                    return;
                }
                onDataLoaded(data);
                onLoadSuccess();
            }

            @Override
            public void requestFailed(String code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 12198, new Class[]{String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 12198, new Class[]{String.class, String.class}, void.class);
                    return;
                }
                // Failure also ends with onLoadSuccess, so whatever a subclass does there runs
                // after every response, failed or not.
                onLoadFailed();
                onLoadSuccess();
            }
        });
    }


    public abstract void onDataLoaded(SelfSelectNewBean bean);

    public abstract void onLoadSuccess();

    public abstract void onLoadFailed();
}
