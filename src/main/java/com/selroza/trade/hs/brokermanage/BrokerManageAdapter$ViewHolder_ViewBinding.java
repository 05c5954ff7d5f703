/*
 * Looks up the five row views of a broker list item inside a given root view and stores them on a
 * BrokerManageAdapter.ViewHolder, then clears them on unbind. The constructor must run before the
 * holder's fields are read, and unbind may run only once.
 */
package com.selroza.trade.hs.brokermanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selroza.trade.AppResources;

public class BrokerManageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  private BrokerManageAdapter.ViewHolder target;

  @UiThread
  public BrokerManageAdapter$ViewHolder_ViewBinding(BrokerManageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // a layout lacking any of these ids cannot produce a holder.
    target.mIconIv = Utils.findRequiredViewAsType(source, AppResources.IdRes.broker_icon_iv, "field 'mIconIv'", ImageView.class);
    target.mAdvertTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.advert_tv, "field 'mAdvertTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.broker_name_tv, "field 'mNameTv'", TextView.class);
    target.mCodeTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.broker_code_tv, "field 'mCodeTv'", TextView.class);
    target.defaultText = Utils.findRequiredViewAsType(source, AppResources.IdRes.defaultText, "field 'defaultText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrokerManageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconIv = null;
    target.mAdvertTv = null;
    target.mNameTv = null;
    target.mCodeTv = null;
    target.defaultText = null;
  }
}
