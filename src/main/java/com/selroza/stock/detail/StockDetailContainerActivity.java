package com.selroza.stock.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.StringUtils2;

public class StockDetailContainerActivity extends BaseActivity {

    public StockDetailContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A request_code of 0 starts the activity plainly. Any other value casts context to Activity,
     * so context must then be an Activity.
     */
    public static void start(Context context, int request_code, String stockID, String stockCode) {
        Intent intent1 = new Intent(context, StockDetailContainerActivity.class);
        // The stockID travels as "appStockType", which getFragmentClass maps to a fragment class.
        intent1.putExtra("appStockType", stockID);
        intent1.putExtra("stockCode", stockCode);
        if (request_code == 0) {
            context.startActivity(intent1);
        } else {
            ((Activity) context).startActivityForResult(intent1, request_code);
        }
    }

    private void initFragment() {
        Bundle args = getIntent().getExtras();
        String idp = args.getString("appStockType");
        if (idp == null) {
            goBack();
        }

        // 根据类型获取Fragment类名
        String detailFragment = getFragmentClass(args.getString("appStockType"));
        // An unrecognized or null type yields null, so no fragment is added and the container
        // stays empty.
        if (!StringUtils2.isEmpty(detailFragment)) {
            // The whole extras bundle becomes the fragment's arguments, so the fragment sees
            // "stockCode" and "appStockType".
            Fragment finfs = Fragment.instantiate(this, detailFragment, args);

            // 替换动态Fragment
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.stock_detail_container, finfs);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        super.onActivityResult(requestCode, data);
    }

    /**
     * Maps a type code to a fragment class and sets title as a side effect. "0" to "6" all use
     * CustomStockDetailFragment and "7" uses ChinaScopeIndexDetailFragment. Any other value
     * returns null and leaves title unchanged.
     */
    public String getFragmentClass(String paramString) {
        String Fragment = null;
        if ("0".equals(paramString)) {
            title = "沪深A股";
            Fragment = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("1".equals(paramString)) {
            title = "沪深B股";
            Fragment = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("2".equals(paramString)) {
            title = "沪深基金";
            Fragment = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("4".equals(paramString)) {
            title = "沪深指数";
            Fragment = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("3".equals(paramString)) {
            title = "国债";
            Fragment = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("5".equals(paramString)) {
            title = "回购国债";
            Fragment = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("6".equals(paramString)) {
            title = "逆回购国债";
            Fragment = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("7".equals(paramString)) {
            title = "数库指数";
            Fragment = ChinaScopeIndexDetailFragment.class.getCanonicalName();
        }
        return Fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initFragment, because its transaction targets
        // stock_detail_container in this layout.
        setContentView(R.layout.activity_stock_detail_container);
        initFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
