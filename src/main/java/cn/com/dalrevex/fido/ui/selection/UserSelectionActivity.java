/*
 * Shows the account names passed in the starting intent and reports the one the user picks through
 * the main handler held in HandlerHolder. onCreate takes that handler, then loadUsers builds one
 * display map per name, all using one shared drawable, and setupListView attaches the adapter that
 * renders those maps. A tap sends message code 0 with the list position under "userId"; the back
 * key sends code 3. The activity finishes either way, and it sends nothing when no main handler is
 * set.
 */
package cn.com.dalrevex.fido.ui.selection;

import android.app.Activity;
import android.content.Intent;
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

import cn.com.dalrevex.fido.ui.HandlerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择账户页面
 */
public class UserSelectionActivity extends Activity implements AdapterView.OnItemClickListener {

    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

    private List<String> userList;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_user_selection", "layout", getPackageName()));

        //初始化handler
        handler = HandlerHolder.getMainHandler();
        loadUsers();
        setupListView();
    }

    public void loadUsers() {
        Intent intent = getIntent();
        // The drawable id is looked up once by name and shared by every row; getIdentifier returns
        // 0 when no drawable named fruser exists.
        int picResId = getResources().getIdentifier("fruser", "drawable", getPackageName());


        // Names come from the "userList" string-list extra; their order fixes the index later sent
        // as userId.
        userList = intent.getStringArrayListExtra("userList");
        for (Iterator itr = userList.iterator(); itr.hasNext(); ) {
            String userName = (String) itr.next();

            Map<String, Object> item = new HashMap<String, Object>();
            item.put("pic", picResId);
            item.put("title", userName);
            item.put("description", "可登录用户： " + userName);

            items.add(item);
        }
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
            // A row is inflated only when the list hands in no recycled view; the holder stores
            // the title, icon and description views on the row's tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();

                int layoutId = getResources().getIdentifier("list_item", "layout", getPackageName());
                convertView = LayoutInflater.from(UserSelectionActivity.this).inflate(layoutId, null);

                holder.icon = (ImageView) convertView.findViewById(getResources().getIdentifier("img_item_edit", "id", getPackageName()));
                holder.title = (TextView) convertView.findViewById(getResources().getIdentifier("txt_item_edit", "id", getPackageName()));

                holder.description = (TextView) convertView.findViewById(getResources().getIdentifier("txt_item_desc", "id", getPackageName()));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String, Object> item = (Map<String, Object>) getItem(position);
            holder.title.setText(item.get("title").toString());

            // The "pic" entry is an int resource id boxed as an Integer; it is parsed back from
            // its string form before the drawable is loaded.
            int picResId = Integer.parseInt(item.get("pic").toString());
            holder.icon.setImageDrawable(getResources().getDrawable(picResId));
            return convertView;
        }

        class ViewHolder {
            public TextView title;
            public ImageView icon;
            public TextView description;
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
            msg.what = 0;

            Bundle bundle = new Bundle();
            // userId carries the clicked position, not a name; it matches an index into the
            // userList extra because items follow that list's order.
            bundle.putInt("userId", index);

            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        if (handler != null) {
            Message msg = Message.obtain();
            // The back key sends code 3 and no data.
            msg.what = 3;

            handler.sendMessage(msg);
        }

        // finish runs even when no handler exists, so pressing back closes the screen in every
        // case.
        finish();
    }


}
