/*
 * Shows recently active users as one horizontal row in a RecyclerView whose horizontal scrolling
 * is switched off. Construction inflates the layout and sets up the layout manager. setData then
 * stores the list and binds a fresh adapter over it, so each call replaces whatever was shown
 * before.
 */
package com.selroza.stock.newnews.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selroza.stock.R;
import com.selroza.stock.newnews.adapter.RecentUsersAdapter;
import com.selroza.stock.newnews.bean.RecentlyUserInfo;

import java.util.List;

public class RecentlyUsersView extends FrameLayout {

    private Context context;

    private RecyclerView recyclerView;
    private List<RecentlyUserInfo> users;
    private RecentUsersAdapter adapter;


    public RecentlyUsersView(@NonNull Context context) {
        this(context,null);
    }

    public RecentlyUsersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentlyUsersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_recently_users,this,true);
        recyclerView = view.findViewById(R.id.recnetly_recy);

        // The anonymous manager reports that it cannot scroll horizontally, so the row does not
        // respond to horizontal swipes even though its orientation is horizontal.
        LinearLayoutManager manager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
    }

    public void setData(List<RecentlyUserInfo> users) {
        this.users = users;
        bindAdapter();
    }

    /**
     * A new adapter is built on every setData call instead of the old one being updated, so the
     * list passed in always becomes the adapter's data.
     */
    private void bindAdapter() {
        adapter = new RecentUsersAdapter(context,users);
        recyclerView.setAdapter(adapter);
    }
}
