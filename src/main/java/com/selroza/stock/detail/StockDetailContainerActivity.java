/*
 * Hosts a stock detail fragment chosen by the stock type passed in the launch intent. start packs
 * the type and code as extras and launches the activity, optionally for a result. onCreate sets
 * the container layout, and initFragment then maps the type through getFragmentClass to a fragment
 * class name. It instantiates that class with the intent extras as arguments and swaps it into the
 * container.
 */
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
     * A request_code of 0 starts the activity without expecting a result. Any other value casts
     * context to Activity for startActivityForResult, so context must then be an Activity.
     */
    public static void start(Context context, int request_code, String stockID, String stockCode) {
        Intent intent = new Intent(context, StockDetailContainerActivity.class);
        // The "appStockType" extra carries stockID, which getFragmentClass compares against type
        // strings such as "0" or "7".
        intent.putExtra("appStockType", stockID);
        intent.putExtra("stockCode", stockCode);
        if (request_code == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, request_code);
        }
    }

    private void initFragment() {
        // These extras, including stockCode, become the fragment's arguments below.
        Bundle args = getIntent().getExtras();
        String stockType = args.getString("appStockType");
        if (stockType == null) {
            // No return follows goBack, so the method goes on. With a null type getFragmentClass
            // returns null, and the empty check below skips adding a fragment.
            goBack();
        }

        // 根据类型获取Fragment类名
        String detailFragment = getFragmentClass(args.getString("appStockType"));
        // An unknown type yields null, which leaves the container without a fragment.
        if (!StringUtils2.isEmpty(detailFragment)) {
            Fragment fragment = Fragment.instantiate(this, detailFragment, args);

            // 替换动态Fragment
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.stock_detail_container, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        super.onActivityResult(requestCode, data);
    }

    /**
     * Also sets the inherited title as a side effect. Types "0" to "6" all map to
     * CustomStockDetailFragment and "7" maps to ChinaScopeIndexDetailFragment; for example, "4"
     * sets the title 沪深指数. Any other value, including null, returns null and leaves the title
     * unchanged.
     */
    public String getFragmentClass(String stockType) {
        String fragmentClass = null;
        if ("0".equals(stockType)) {
            title = "沪深A股";
            fragmentClass = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("1".equals(stockType)) {
            title = "沪深B股";
            fragmentClass = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("2".equals(stockType)) {
            title = "沪深基金";
            fragmentClass = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("4".equals(stockType)) {
            title = "沪深指数";
            fragmentClass = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("3".equals(stockType)) {
            title = "国债";
            fragmentClass = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("5".equals(stockType)) {
            title = "回购国债";
            fragmentClass = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("6".equals(stockType)) {
            title = "逆回购国债";
            fragmentClass = CustomStockDetailFragment.class.getCanonicalName();
        } else if ("7".equals(stockType)) {
            title = "数库指数";
            fragmentClass = ChinaScopeIndexDetailFragment.class.getCanonicalName();
        }
        return fragmentClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initFragment runs, because the transaction targets
        // stock_detail_container inside it.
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
