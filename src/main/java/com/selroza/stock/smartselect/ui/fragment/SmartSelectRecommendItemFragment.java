/*
 * Shows one recommended stock card: a title, a row of indicator tags, a background image behind
 * the title bar, a stock list with its count, and a button that opens a route for the card. The
 * card bean travels through the fragment arguments. newInstance stores it, and onActivityCreated
 * reads it back, builds the image cache options and calls refreshContent to fill every view. The
 * views are looked up in onCreateView, which the fragment lifecycle runs before onActivityCreated,
 * so they exist by the time binding starts.
 */
package com.selroza.stock.smartselect.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.RoundedLayout;
import com.jd.jr.stock.frame.widget.SimpleListView;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.adapter.SmartRecommendStockAdapter;
import com.selroza.stock.smartselect.bean.SmartHotItemBean;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.ui.view.WrapContentLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票推荐~~~单个item
 */
public class SmartSelectRecommendItemFragment extends BaseFragment {
    private TextView titleView;
    private TextView sizeView;
    private WrapContentLayout eventLayout;
    private SimpleListView listView;
    /**
     * Card data taken from the arguments bundle. It stays null if the bundle has no
     * SmartHotItemBean under "dataBean"; then bindContent leaves every view as inflated and the
     * view button does nothing.
     */
    private SmartHotItemBean hotItem;
    private LinearLayout titleLayout3;
    /**
     * Options for the background image load: results are cached both in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    /**
     * @param item 数据项
     * @return 本fragment
     */
    public static SmartSelectRecommendItemFragment newInstance(SmartHotItemBean item) {
        SmartSelectRecommendItemFragment fragment = new SmartSelectRecommendItemFragment();
        Bundle bundle = new Bundle();
        // The key "dataBean" must match the one read in onActivityCreated. Storing the bean as
        // Serializable keeps it in the arguments when the fragment is recreated from them.
        bundle.putSerializable("dataBean", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.smart_select_stock_recommend_item, null);
        initViews(itemView);
        return itemView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instanceof test also rejects a missing key, because null is never an instance of any
        // type.
        if (getArguments() != null && getArguments().getSerializable("dataBean") instanceof SmartHotItemBean) {
            hotItem = (SmartHotItemBean) getArguments().getSerializable("dataBean");
        }
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        // Binding happens here rather than in onCreateView because the bean and the image options
        // are only ready at this point.
        refreshContent();
    }

    private void initViews(View itemView) {
        titleLayout3 = (LinearLayout) itemView.findViewById(R.id.ll_smart_select_recommend_card_title);
        titleView = (TextView) itemView.findViewById(R.id.tv_smart_select_recommend_card_title);
        sizeView = (TextView) itemView.findViewById(R.id.tv_smart_select_recommend_card_size);
        eventLayout = (WrapContentLayout) itemView.findViewById(R.id.tv_smart_select_recommend_event);
        itemView.findViewById(R.id.tv_smart_select_recommend_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotItem != null) {
                    // The route payload carries the card id and the recommend title string. Both
                    // the payload type and the route path use the key "znxgonechange".
                    String eventInfo = RouterBuilder.getInstance()
                            .create()
                            .setType("znxgonechange")
                            .setId(hotItem.id)
                            .setTitle(activity.getString(R.string.smart_select_title_recommend))
                            .build();
                    Router.getInstance()
                            .build(RouterPaths.getPath("znxgonechange"))
                            .withString("key_skip_param", eventInfo)
                            .navigate();
                }
            }
        });
        listView = (SimpleListView) itemView.findViewById(R.id.slv_smart_select_recommend_card);
    }

    /**
     * Rebinds all views from the current hotItem. It does nothing until both the inherited
     * activity and hotItem are set.
     */
    public void refreshContent() {
        bindContent();
    }

    private void bindContent() {
        if (activity != null && hotItem != null) {
            titleView.setText(hotItem.name);
            // Tag list for the wrap layout: indicators first, then ranges, skipping whichever list
            // is null. An empty result leaves the layout with only its hidden dot view.
            List<SmartIndexBean> titles = new ArrayList<>();
            if (hotItem.indicators != null) {
                titles.addAll(hotItem.indicators);
            }
            if (hotItem.ranges != null) {
                titles.addAll(hotItem.ranges);
            }
            eventLayout.setData(titles);
            // The load has no target view. The listener instead turns the bitmap into a
            // rounded-corner drawable and sets it as the title bar background.
            ImageHelper.loadImageWithOptions(hotItem.bgImage, imageOptions, new ImageHelper.LoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    try {
                        // On failure the bundled card background is used with the same corner
                        // radius, so a failed download still gives the title bar the default card
                        // image.
                        Bitmap imgBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_smart_select_recommend_card_bg);
                        if (imgBitmap != null && titleLayout3 != null) {
                            RoundedLayout.RoundedDrawable roundedDrawable =
                                    new RoundedLayout.RoundedDrawable(imgBitmap, activity.getResources().getDimensionPixelSize(R.dimen.common_rectangle_corners_radius), 0);
                            StringUtils2.setBackground(titleLayout3, roundedDrawable);
                        }
                    } catch (Exception e) {
                        if(AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        // A completed load that still yields no bitmap falls back to the same
                        // bundled image as the failure path.
                        if(bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_smart_select_recommend_card_bg);
                        }
                        if (bitmap != null && titleLayout3 != null) {
                            RoundedLayout.RoundedDrawable roundedDrawable =
                                    new RoundedLayout.RoundedDrawable(bitmap, activity.getResources().getDimensionPixelSize(R.dimen.common_rectangle_corners_radius), 0);
                            StringUtils2.setBackground(titleLayout3, roundedDrawable);
                        }
                    } catch (Exception e) {
                        if(AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // The count shown comes from stockSize, not from the list length. It stays 0 when
            // stocks is null; in that case no adapter is set and the list keeps whatever it showed
            // before.
            int size = 0;
            if (hotItem.stocks != null) {
                size = hotItem.stockSize;
                SmartRecommendStockAdapter adapter = new SmartRecommendStockAdapter(activity);
                adapter.setData(hotItem.stocks);
                listView.setAdapter(adapter);
            }
            sizeView.setText(activity.getString(R.string.smart_select_stock_result_data, size));
        }
    }
}
