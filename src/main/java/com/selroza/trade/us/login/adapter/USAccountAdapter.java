package com.selroza.trade.us.login.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selroza.trade.R;
import com.selroza.trade.us.bean.USSecurityUserListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user names remembered for the US broker, offered under the account field as it is typed
 * (those starting with the typed text).
 */
public class USAccountAdapter extends ArrayAdapter<String> {

    public USAccountAdapter(Context context, int resource, List<USSecurityUserListBean.Item> accounts) {
        super(context, resource, R.id.tv_us_account_name, names(accounts));
    }

    private static List<String> names(List<USSecurityUserListBean.Item> accounts) {
        List<String> names = new ArrayList<>();
        for (USSecurityUserListBean.Item account : accounts) {
            names.add(account.username);
        }
        return names;
    }
}
