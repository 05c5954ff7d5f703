/*
 * Shows the member list of one VIP room, grouped for an index bar. The room id arrives as the
 * "roomId" intent extra set by start; onCreate reads it, sets up the list with a ContactAdapter
 * and a ListItemDecoration, and requests the room's members with an empty keyword. The response is
 * filtered, handed to the adapter, ordered by the index-bar helper and given to the decoration. A
 * tap on the search bar opens the search page for a result, and that result is passed on through
 * finishWithIntent.
 */
package com.selroza.stock.vip.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.jr.stock.core.view.decoration.ListItemDecoration;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.vip.adapter.ContactAdapter;
import com.selroza.stock.vip.bean.ContactBean;
import com.selroza.stock.vip.bean.VipRoomContactsBean;
import com.selroza.stock.vip.request.VipRoomContactsRequest;
import com.selroza.stock.vip.widget.indexbar.helper.IndexBarDataHelper;
import com.selroza.stock.vip.widget.indexbar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.List;

/** VIP房间通讯录 */
public class VipRoomContactsActivity extends BaseActivity {
  private RecyclerView recyclerView;
  private List<ContactBean> contacts = new ArrayList<>();
  private ContactAdapter adapter;
  private ListItemDecoration itemDecoration;
  private String roomId;

  /**
   * A requestCode of 0 starts the page without expecting a result; any other code casts context to
   * Activity, so a caller passing a non-zero code must pass an Activity.
   */
  public static void start(Context context, int requestCode, String id) {
    Intent intent = new Intent(context, VipRoomContactsActivity.class);
    intent.putExtra("roomId", id);
    if (requestCode == 0) {
      context.startActivity(intent);
    } else {
      ((Activity) context).startActivityForResult(intent, requestCode);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_room_contacts);
    skipArgs = "vip房间通讯录";
    parseSkipParam();
    initViews();
    loadData();
  }

  @Override
  protected void parseSkipParam() {
    super.parseSkipParam();

    roomId = getIntent().getStringExtra("roomId");
  }

  private void initViews() {
    setTitleBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    setTitleHideLine(true);
    TitleBarTemplateText text = new TitleBarTemplateText(this, skipArgs,
        getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
    text.titleView.setTextColor(Color.parseColor("#000000"));
    addTitleMiddle(text);

    recyclerView = (RecyclerView) findViewById(R.id.rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new ContactAdapter(this, contacts);
    recyclerView.setAdapter(adapter);
    // The decoration is kept in a field because requestContacts hands it the loaded list through
    // setData.
    recyclerView.addItemDecoration(itemDecoration = new ListItemDecoration(this));

    findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new Intent().setClass(VipRoomContactsActivity.this, VipRoomContactsSearchActivity.class);
        // Request code 6000 brings the search page's result back to onActivityResult.
        VipRoomContactsSearchActivity.start(VipRoomContactsActivity.this, 6000, roomId);
      }
    });
  }

  private void loadData() {
    requestContacts();
  }

  /** 排序 */
  private void sortContacts(List<ContactBean> contacts) {
    // The helper's convert, fillIndexTag and sortData steps are applied in this order to the list
    // passed in.
    IndexBarDataHelper helper = new IndexBarDataHelperImpl();
    helper.convert(contacts);
    helper.fillIndexTag(contacts);
    helper.sortData(contacts);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result except a cancel without data, whatever its request code, is handed to
    // finishWithIntent with its result code and data.
    if (resultCode != RESULT_CANCELED || data != null) {
      finishWithIntent(resultCode, data);
    }
  }

  private void requestContacts() {
    // The empty keyword is passed where the search page passes the typed text.
    new VipRoomContactsRequest(this, true, roomId, "") {
      @Override
      protected void onExecSuccess(Object object) {
        handleResult((VipRoomContactsBean) object);
      }

      protected void handleResult(VipRoomContactsBean response) {
        if (null != response && response.data != null) {
          // A fresh list is built per response: the owner is inserted at index 0, marked top with
          // the index tag "↑", and the logged-in user is left out unless they are the owner, since
          // the pin check only runs for non-owners.
          contacts = new ArrayList<>();
          for (int i = 0; i < response.data.size(); i++) {
            ContactBean value = response.data.get(i);
            if (value.isOwner()) {
              value.setTop(true).setBaseIndexTag("↑");
              contacts.add(0, value);
            } else {
              if (!value.getPin().equals(LoginUtils.getPin2())) {
                contacts.add(value);
              }
            }
          }

          adapter.setContacts(contacts);
          adapter.notifyDataSetChanged();

          // sortContacts works on the list just given to the adapter, and the decoration receives
          // that same list afterwards.
          sortContacts(contacts);
          itemDecoration.setData(contacts);
        }
      }
    }.exec();
  }
}
