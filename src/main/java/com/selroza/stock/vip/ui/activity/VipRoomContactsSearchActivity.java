/*
 * Searches the members of one VIP room as the user types. Each text change calls search with the
 * whole text, which cancels an unfinished earlier request and starts a VipRoomContactsRequest for
 * the room and keyword with the state view attached. The success handler drops the logged-in user,
 * shows or hides the empty view and gives the list to the adapter. The cancel button leaves
 * through exitActivity.
 */
package com.selroza.stock.vip.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.stock.R;
import com.selroza.stock.vip.adapter.ContactAdapter;
import com.selroza.stock.vip.bean.ContactBean;
import com.selroza.stock.vip.bean.VipRoomContactsBean;
import com.selroza.stock.vip.request.VipRoomContactsRequest;
import com.selroza.stock.vip.widget.LineItemDecoration;

import java.util.ArrayList;
import java.util.List;

/** VIP房间通讯录搜索 */
public class VipRoomContactsSearchActivity extends BaseActivity implements EmptyView2.ReloadListener {
  private RecyclerView recyclerView;
  private List<ContactBean> contacts = new ArrayList<>();
  private ContactAdapter adapter;
  private EditText searchEdit;
  private EmptyView2 stateView;
  private String roomId;
  private VipRoomContactsRequest searchTask;

  /**
   * Same contract as the contacts page: request code 0 starts without a result, any other code
   * needs an Activity context.
   */
  public static void start(Context context, int requestCode, String id) {
    Intent intent = new Intent(context, VipRoomContactsSearchActivity.class);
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
    setContentView(R.layout.activity_vip_room_contacts_search);
    skipArgs = "VIP房间搜索";
    parseSkipParam();
    initViews();
  }

  @Override
  protected void parseSkipParam() {
    super.parseSkipParam();

    roomId = getIntent().getStringExtra("roomId");
  }

  private void initViews() {
    initSystemBar();
    setTitleBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitActivity();
      }
    });

    recyclerView = (RecyclerView) findViewById(R.id.rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new ContactAdapter(this, contacts);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new LineItemDecoration(this, RecyclerView.VERTICAL));

    searchEdit = (EditText) findViewById(R.id.stockEdit);
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs on every edit, including deleting back to an empty field, so an empty keyword is
        // sent as well.
        search(s.toString());
      }
    });

    stateView = new EmptyView2(this, recyclerView);
    stateView.setReloadListener(this);
  }

  private void search(String keyWord) {
    // An unfinished earlier request is cancelled through execCancel, so while typing only the
    // request for the newest text is left running.
    if(null != searchTask && searchTask.getStatus() != AsyncTask.Status.FINISHED){
      searchTask.execCancel(true);
    }
    searchTask = new VipRoomContactsRequest(this, false, roomId, keyWord) {
      @Override
      protected void onExecSuccess(Object object) {
        handleResult((VipRoomContactsBean) object);
      }

      protected void handleResult(VipRoomContactsBean response) {
        // The list is rebuilt for every response, so a null response or null data clears the
        // results and shows the empty view.
        contacts = new ArrayList<>();
        if (null != response && response.data != null) {
          for (int i = 0; i < response.data.size(); i++) {
            ContactBean value = response.data.get(i);
            // 自我排除
            if (!value.getPin().equals(LoginUtils.getPin2())) {
              contacts.add(value);
            }
          }
        }

        // An empty result, including one where every match is the logged-in user, shows the empty
        // view; otherwise the view is hidden.
        if (contacts.size() > 0) {
          emptyView.hide();
        } else {
          emptyView.showEmpty();
        }

        adapter.setContacts(contacts);
        adapter.notifyDataSetChanged();
      }
    };
    // stateView wraps the recycler view and is attached to each new request before exec.
    searchTask.setEmptyView(stateView);
    searchTask.exec();
  }

  @Override
  public void reload(View view) {

  }
}
