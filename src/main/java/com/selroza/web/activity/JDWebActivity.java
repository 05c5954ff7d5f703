/*
 * A general web container that starts with a URL, a title and a subtitle passed as intent extras
 * and uses an immersive status bar. Beyond the PatchProxy redirect checks, onCreate adds nothing
 * to the base class.
 */
package com.selroza.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selroza.web.base.JDWebBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JDWebActivity extends JDWebBaseActivity {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Each of url, title and subtitle is stored under the base class key, even when null;
   * requestCode 0 starts the activity plainly, and any other value casts context to Activity so
   * that a result can be returned.
   */
  public static void launch(Context context, int requestCode, String url, String title, String subTitle) {
    if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), url, title, subTitle}, null, changeQuickRedirect, true, 5184, new Class[]{Context.class, int.class, String.class, String.class, String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), url, title, subTitle}, null, changeQuickRedirect, true, 5184, new Class[]{Context.class, int.class, String.class, String.class, String.class}, void.class);
    } else {
      Intent intent = new Intent(context, JDWebActivity.class);
      intent.putExtra(JDWebBaseActivity.urlExtraKey, url);
      intent.putExtra(JDWebBaseActivity.titleExtraKey, title);
      intent.putExtra(JDWebBaseActivity.subTitleExtraKey, subTitle);
      if (requestCode == 0) {
        context.startActivity(intent);
      } else {
        ((Activity) context).startActivityForResult(intent, requestCode);
      }
    }
  }

  @Override
  public void applyStatusBarDefault() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5185, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5185, new Class[0], void.class);
    } else {
      // Enables the immersive status bar in place of the base class default.
      setImmersiveStatusBar(true);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5186, new Class[]{Bundle.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5186, new Class[]{Bundle.class}, void.class);
    } else {
      // Only delegates; the redirect check is the only extra step.
      super.onCreate(savedInstanceState);
    }

  }
}
