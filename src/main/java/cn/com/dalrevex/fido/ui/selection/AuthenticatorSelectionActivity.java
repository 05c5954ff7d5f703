/*
 * Shows the authenticators passed in the starting intent and reports the user's choice through the
 * main handler held in HandlerHolder. onCreate first reads that handler, then loadAuthenticators
 * turns each SimpleAuth into a map of display fields, then setupListView attaches the adapter that
 * renders those maps. A tap sends message code 0 with the tapped position under "sampleAuthIndex";
 * the back key sends code 3 with no data. Both paths finish the activity, and no message is sent
 * if no main handler was set.
 */
package cn.com.dalrevex.fido.ui.selection;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalrevex.fido.bean.uafclient.SimpleAuth;
import cn.com.dalrevex.fido.ui.HandlerHolder;
import cn.com.dalrevex.fido.util.AuthUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择认证器的界面
 */
public class AuthenticatorSelectionActivity extends Activity implements AdapterView.OnItemClickListener {

    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private List<SimpleAuth> authenticators=null;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at run time, so a layout named
        // activity_authenticator_selection must exist in this app's package.
        setContentView(getResources().getIdentifier("activity_authenticator_selection", "layout", getPackageName()));

        //初始化handler
        handler = HandlerHolder.getMainHandler();
        // The items list is filled before setupListView attaches the adapter, because nothing
        // later tells the adapter that its data changed.
        loadAuthenticators();
        setupListView();
    }


    public void loadAuthenticators() {
        Bundle bundle = this.getIntent().getExtras();
        // Expects a serialized list under the "authenticators" extra; its order fixes the index
        // that onItemClick later reports.
        authenticators = (List<SimpleAuth>) bundle.get("authenticators");
        for (Iterator itr = authenticators.iterator(); itr.hasNext(); ) {
            SimpleAuth authItem = (SimpleAuth) itr.next();

            Map<String, Object> item = new HashMap<String, Object>();
            // The row title is the type label from getAaidLabel followed by the authenticator's
            // own title; an AAID with no label adds no prefix.
            item.put("title", getAaidLabel(authItem.getAaid()) + authItem.getTitle());
            item.put("pic", authItem.getIcon());
            item.put("description", authItem.getDescription());

            items.add(item);
        }
    }

    /**
     * 根据类型打不同标签
     */
    private String getAaidLabel(String aaid) {
        // An AAID that matches none of the three checks, including null, returns this initial
        // value, so its title has no label.
        String result = "";
        if ("004B#0001".equals(aaid)) {
            result = "指纹 ";
        }
        if ("004B#0002".equals(aaid)) {
            result = "声纹 ";
        }
        if ("004B#0003".equals(aaid)) {
            result = "口令 ";
        }
        return result;
    }


    /**
     * 适配器定义
     */
    private BaseAdapter adapter = new BaseAdapter() {


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // A row is inflated only when the list hands in no recycled view; its child views
                // are cached in a ViewHolder on the row's tag, so reused rows skip the id lookups.
                int layoutId = getResources().getIdentifier("list_item", "layout", getPackageName());
                convertView = LayoutInflater.from(AuthenticatorSelectionActivity.this).inflate(layoutId, null);
                holder.icon = (ImageView) convertView.findViewById(getResources().getIdentifier("img_item_edit", "id", getPackageName()));
                holder.title = (TextView) convertView.findViewById(getResources().getIdentifier("txt_item_edit", "id", getPackageName()));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String, Object> item = (Map<String, Object>) getItem(position);
            holder.title.setText(item.get("title").toString());

            // The stored icon value is turned into a string and passed to AuthUiUtil, which builds
            // the drawable.
            holder.icon.setImageDrawable(AuthUiUtil.getIconDrawable(item.get("pic").toString()));
            return convertView;
        }

        class ViewHolder {
            public TextView title;
            public ImageView icon;
        }

    };


    public void setupListView() {
        int resId = getResources().getIdentifier("list_view", "id", getPackageName());
        ListView listView = (ListView) findViewById(resId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        if (handler != null) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();

            // The list position equals the index into the "authenticators" extra, because items
            // were built in that same order.
            msg.what = 0;
            bundle.putInt("sampleAuthIndex", index);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        if (handler != null) {
            Message msg = Message.obtain();
            // The back key sends code 3 and no bundle, which keeps it apart from the selection
            // code 0.
            msg.what = 3;
            handler.sendMessage(msg);
        }

        finish();
    }


}
