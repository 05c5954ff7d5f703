/*
 * Lists the user's coupons for one status taken from the arguments: 0 usable, 1 used, 2 expired.
 * onCreate reads the status and asks ConfigManager for the instruction page URL. onViewCreated
 * builds the list, wires the instruction link and requests coupons with the status plus one. The
 * response handler then picks the matching list. For usable coupons, a header shows the count and
 * falls back to a white 0 when there is nothing to show.
 */
package com.selroza.stock.personal.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.personal.adapter.CouponAdapter;
import com.selroza.stock.personal.bean.CouponBean;
import com.selroza.stock.personal.request.CouponRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockCouponsFragment extends BaseFragment {

    private int couponType = 0; // 0 可用,1 已使用,2 已过期
    private String instructionUrl;

    private View headView;
    private View instructionView;
    private TextView countView;

    private CustomRecyclerView recyclerView;
    private CouponAdapter couponAdapter;

    private EmptyView2 emptyView;

    private CouponRequest couponTask;

    /**
     * The message depends on couponType, and any value other than 1 or 2 uses the usable-coupons
     * text. Nothing is shown if the empty view has not been built yet.
     */
    public void showEmptyHint() {
        String emptyHint = "暂无可用的优惠券";
        if (couponType == 1) {
            emptyHint = "暂无已使用的优惠券";
        } else if (couponType == 2) {
            emptyHint = "暂无已过期的优惠券";
        }
        if (emptyView != null) {
            emptyView.showNoData(emptyHint);
        }
    }

    public static StockCouponsFragment newInstance(int pageType) {
        StockCouponsFragment fragment = new StockCouponsFragment();
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            couponType = getArguments().getInt("type", 0);
        }
        // The listener keeps quanInfo as instructionUrl and returns true only when that URL is
        // non-empty.
        ConfigManager.getInstance().requestConfig(activity, "urlInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean urlBean) {
                if (urlBean != null && urlBean.data != null && urlBean.data.url != null) {
                    instructionUrl = urlBean.data.url.quanInfo;
                    if (!StringUtils.isEmpty(instructionUrl)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_coupon_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindInstructionClick();
        // The request status is the page type plus one. Type 0 asks for 1 and reads unusedList, 1
        // asks for 2 and reads usedList, 2 asks for 3 and reads expireList.
        loadCoupons(couponType + 1);
    }

    @Override
    public void onDestroyView() {
        // An unfinished coupon request is cancelled while the view is torn down, before super
        // runs.
        if (couponTask != null && couponTask.getStatus() != AsyncTask.Status.FINISHED) {
            couponTask.execCancel(true);
        }
        super.onDestroyView();
    }

    private void initViews(View parent) {
        headView = parent.findViewById(R.id.rl_personal_coupon_head);
        instructionView = parent.findViewById(R.id.tv_personal_coupon_instru);
        countView = (TextView) parent.findViewById(R.id.tv_personal_coupon_count);
        recyclerView = (CustomRecyclerView) parent.findViewById(R.id.rv_personal_coupon_list);
        CustomLinearLayoutManager customLayoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(customLayoutManager);
        couponAdapter = new CouponAdapter(activity, couponType);
        recyclerView.setAdapter(couponAdapter);
        // The empty view is attached to the recycler view.
        emptyView = new EmptyView2(activity, recyclerView);
        // Only the usable tab shows the header, starting at a white count of 0 until data arrives.
        if (couponType == 0) {
            headView.setVisibility(View.VISIBLE);
            String initHint = activity.getString(R.string.personal_coupon_usable, 0);
            countView.setText(NumberUtils.colorText(activity, initHint, "0", R.color.white));
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    private void bindInstructionClick() {
        // 说明
        instructionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the config request has stored a non-empty URL, tapping the instruction
                // link does nothing.
                if (!StringUtils.isEmpty(instructionUrl)) {
                    Map<String, Object> args = new HashMap<String, Object>();
                    args.put("wapTitle", activity.getString(R.string.personal_coupon_instructions));
                    args.put("wapUrl", instructionUrl);
                    args.put("shareTitle", "");
                    args.put("shareContent", "");
                    args.put("isShare", false);
                    StockWapActivity.openWapPage(activity, 0, args);
                }
            }
        });
    }

    private void showCoupons(List<CouponBean.DataBean> list) {
        if (emptyView != null) {
            emptyView.hide();
        }
        // The empty view is hidden first. A non-empty list updates the usable count in red and
        // fills the adapter. A null or empty list shows the empty hint and resets the header to a
        // white 0.
        if (couponAdapter != null && list != null && !list.isEmpty()) {
            if (couponType == 0) {
                String initHint = activity.getString(R.string.personal_coupon_usable, list.size());
                countView.setText(NumberUtils.colorText(activity, initHint, "" + list.size(), R.color.stock_detail_red_color));
            }
            couponAdapter.refresh(list);
        } else {
            showEmptyHint();

            if (couponType == 0) {
                String initHint = activity.getString(R.string.personal_coupon_usable, 0);
                countView.setText(NumberUtils.colorText(activity, initHint, "0", R.color.white));
            }
        }
    }

    private void loadCoupons(final int fourStatus) {
        // An unfinished coupon request is cancelled, so only the newest response fills the list.
        if (couponTask != null && couponTask.getStatus() != AsyncTask.Status.FINISHED) {
            couponTask.execCancel(true);
        }
        couponTask = new CouponRequest(activity, fourStatus) {

            @Override
            protected void onExecSuccess(Object o) {
                handleCoupons((CouponBean) o);
            }

            protected void handleCoupons(CouponBean data) {
                if (data != null && data.data != null) {
                    List<CouponBean.DataBean> list = null;
                    // A status outside 1 to 3 leaves list null, which showCoupons treats as empty.
                    if (fourStatus == 1) {
                        list = data.data.unusedList;
                    } else if (fourStatus == 2) {
                        list = data.data.usedList;
                    } else if (fourStatus == 3) {
                        list = data.data.expireList;
                    }
                    showCoupons(list);
                } else {
                    showEmptyHint();
                }
            }

            // A failed request keeps the default fault handling, then shows the empty hint.
            @Override
            protected void onExecFault(String desc) {
                super.onExecFault(desc);
                showEmptyHint();
            }
        };
        couponTask.exec();
    }
}
