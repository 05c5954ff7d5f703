/*
 * Wires BrokerageManageActivity to its layout: it finds the refresh layout, list and add-broker
 * button in a root view, routes list item clicks to the activity's OnItemClick with the row
 * position and button clicks to addBroker, and removes these listeners on unbind. Both listeners
 * first check PatchProxy and hand the call to a patch when one applies. unbind may run only once,
 * after which the activity's view fields are null.
 */
package com.selroza.trade.hs.brokermanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BrokerageManageActivity_ViewBinding implements Unbinder {
  private BrokerageManageActivity target;

  /**
   * The list and button are kept here so unbind can detach the listeners set on them.
   */
  private View listViewAnchor;

  private View addBrokerAnchor;

  @UiThread
  public BrokerageManageActivity_ViewBinding(final BrokerageManageActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    // The view is found once and then cast, so a single lookup serves both the field and the click
    // listener; a missing id or a view of another type throws.
    view = Utils.findRequiredView(source, AppResources.IdRes.listView, "field 'mListView' and method 'OnItemClick'");
    target.mListView = Utils.castView(view, AppResources.IdRes.listView, "field 'mListView'", ListView.class);
    listViewAnchor = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Robust hot-patch redirect for this listener
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, itemView, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 761, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{parent, itemView, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 761, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
        } else {
          // Only the position reaches the activity; the clicked view and row id are dropped.
          target.OnItemClick(position);
        }
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes.addBrokerBtn, "field 'mAddBrokerBtn' and method 'addBroker'");
    target.mAddBrokerBtn = Utils.castView(view, AppResources.IdRes.addBrokerBtn, "field 'mAddBrokerBtn'", TextView.class);
    addBrokerAnchor = view;
    // DebouncingOnClickListener ignores repeat clicks until a reset posted to the main thread
    // runs, so a rapid double tap calls addBroker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Robust hot-patch redirect for this listener
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clicked) {
        if (PatchProxy.isSupport(new Object[]{clicked}, this, changeQuickRedirect, false, 762, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{clicked}, this, changeQuickRedirect, false, 762, new Class[]{View.class}, Void.TYPE);
        } else {
          target.addBroker();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrokerageManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mAddBrokerBtn = null;

    ((AdapterView<?>) listViewAnchor).setOnItemClickListener(null);
    listViewAnchor = null;
    addBrokerAnchor.setOnClickListener(null);
    addBrokerAnchor = null;
  }
}
