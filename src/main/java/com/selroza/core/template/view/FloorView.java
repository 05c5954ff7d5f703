/*
 * Renders one floor of a template page: a title bar with title, subtitle, tip icon and a "more"
 * arrow, above a content area holding one element-group view per ElementGroupBean, built by
 * ElementGroupFactory. Constructors given a FloorBean build everything at once through initView.
 * bindFloor later rebinds a new bean, rebuilding the group views when the floor id or group count
 * differs and otherwise refreshing the existing views in place. updateTitleStyle hides the whole
 * floor when no group has data or a data source, and otherwise applies server-given sizes, which
 * are parsed and halved before conversion to dp or sp. The more-arrow click reads hasBackReload,
 * which is set while groups are built.
 */
package com.selroza.core.template.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.core.router.IntentRouter;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.core.template.ElementGroupFactory;
import com.selroza.frame.AppResources;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.bean.FloorBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.ErrorReporter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 楼层
 * <p/>
 */
public class FloorView extends LinearLayout {

    /**
     * The currently bound floor; the click listeners read this field when clicked, so they see the
     * latest bean after a rebind.
     */
    private FloorBean floorBean;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView tipIcon;
    private ImageView arrowView;
    private LinearLayout contentLayout;
    private LinearLayout bodyLayout;
    /**
     * Only the group views actually built, in bean order; skipped or failed groups are absent, so
     * its size can be smaller than the bean list.
     */
    private List<BaseElementGroup> elementGroups;
    /**
     * When non-null, it is passed to the factory overload that accepts a FragmentManager.
     */
    private FragmentManager fragmentManager;

    private Context context;
    /**
     * Set when any group of a bound floor asks for back reload; nothing here sets it back to
     * false.
     */
    private boolean hasBackReload;

    /**
     * Looks up the views but builds no content; the first bindFloor then sees no previous bean and
     * builds the groups.
     */
    public FloorView(Context context) {
        super(context);
        this.context = context;
        inflate(context, AppResources.LayoutIds.view_floor, this);

        titleLayout = (RelativeLayout) findViewById(AppResources.IdIds.title_layout);
        titleView = (TextView) findViewById(AppResources.IdIds.tv_floor_title);
        tipIcon = (ImageView) findViewById(AppResources.IdIds.iv_floor_tip);
        subTitleView = (TextView) findViewById(AppResources.IdIds.tv_floor_sub_title);
        arrowView = (ImageView) findViewById(AppResources.IdIds.arrow_iv);
        contentLayout = (LinearLayout) findViewById(AppResources.IdIds.ll_floor_content);
        bodyLayout = (LinearLayout) findViewById(AppResources.IdIds.ll_view_floor);
    }

    public FloorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    public FloorView(Context context, FloorBean floorBean, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.floorBean = floorBean;
        this.fragmentManager = fragmentManager;
        initView();
    }


    public FloorView(Context context, FloorBean floorBean) {
        super(context);
        this.floorBean = floorBean;
        this.context = context;
        initView();
    }

    /**
     * Looks up the same views as the one-argument constructor.
     */
    private void initView() {
        inflate(context, AppResources.LayoutIds.view_floor, this);
        titleLayout = (RelativeLayout) findViewById(AppResources.IdIds.title_layout);
        titleView = (TextView) findViewById(AppResources.IdIds.tv_floor_title);
        tipIcon = (ImageView) findViewById(AppResources.IdIds.iv_floor_tip);
        subTitleView = (TextView) findViewById(AppResources.IdIds.tv_floor_sub_title);
        arrowView = (ImageView) findViewById(AppResources.IdIds.arrow_iv);
        contentLayout = (LinearLayout) findViewById(AppResources.IdIds.ll_floor_content);
        bodyLayout = (LinearLayout) findViewById(AppResources.IdIds.ll_view_floor);

        // Without a bean, only the view lookups happen and the floor keeps its layout defaults.
        if (floorBean == null) {
            return;
        }
        // Groups are built last; when at least one view results, buildElementGroups applies the
        // title style again.
        updateTitleStyle();
        updateMoreAction();
        buildElementGroups();
    }

    public void bindFloor(FloorBean floorBean) {
        // Must run before the field is replaced, because the comparison needs the previous bean.
        boolean isFloorChanged = isFloorChanged(floorBean);

        this.floorBean = floorBean;
        updateTitleStyle();
        updateMoreAction();

        List<ElementGroupBean> elementGroupBeans = floorBean.geteGroups();

        // Also false when no views were built yet, or when skipped groups made the view list
        // shorter than the bean list, which forces a rebuild.
        boolean elementGroupEqauls = elementGroupBeans != null && elementGroups != null && elementGroupBeans.size() == elementGroups.size();

        if (isFloorChanged || !elementGroupEqauls) {
            buildElementGroups();
        } else {
            // Pairs bean i with view i by position, stops at the first null view, and copies the
            // page and floor ids onto the new bean before the view refreshes from it.
            for (int i = 0; i < elementGroups.size() && elementGroups.get(i) != null; i++) {
                elementGroupBeans.get(i).setPageId(floorBean.getPageId());
                elementGroupBeans.get(i).setFloorId(floorBean.getFloorId());
                elementGroups.get(i).refreshData(elementGroupBeans.get(i));
            }
        }
    }

    /**
     * Counts as changed when either bean is null, the floor ids differ, or the group counts
     * differ.
     */
    private boolean isFloorChanged(FloorBean floorBean) {
        boolean isFloorChanged = false;
        if (floorBean == null || this.floorBean == null || !floorBean.getFloorId().equals(this.floorBean.getFloorId()) ||
                floorBean.geteGroups().size() != this.floorBean.geteGroups().size()) {
            isFloorChanged = true;
        }
        return isFloorChanged;
    }

    private void updateMoreAction() {
        // The arrow shows only when the more-action map has a non-empty "t" entry; every other
        // case falls through to hide it.
        if (floorBean.getMoreAction() != null) {
            String title = (String) floorBean.getMoreAction().get("t");
            if (!TextUtils.isEmpty(title)) {
                arrowView.setVisibility(VISIBLE);
                arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (floorBean != null) {

                            StatisticsUtils.reportEvent(getContext(), "jdstocksdk_floormore", "title", floorBean.getTitle());
                            // Marks the page for reload on return before the target screen opens.
                            if (hasBackReload) {
                                ElementGroupFactory.setBackReload(floorBean.getPageId(), true);
                            }

                            Intent intent = null;
                            // The intent is built from the whole more-action map in JSON form; a
                            // null result opens nothing.
                            intent = IntentRouter.createIntent(FloorView.this.getContext(), floorBean.getMoreAction().toJSONString());
                            if ((getContext() != null) && intent != null) {
                                FloorView.this.getContext().startActivity(intent);
                            }

                        }
                    }
                });
                return;
            }
        }

        arrowView.setVisibility(GONE);
    }

    private void buildElementGroups() {
        List<ElementGroupBean> elementGroupBeans = floorBean.geteGroups();
        if (elementGroupBeans != null && elementGroupBeans.size() > 0) {

            // Old views are dropped and the view list is replaced, so a rebuild never mixes views
            // from two beans.
            contentLayout.removeAllViews();
            elementGroups = new ArrayList<>();
            boolean hasView = false;
            for (ElementGroupBean elementGroupBean : elementGroupBeans) {
                elementGroupBean.setPageId(floorBean.getPageId());
                // The flag is set before the skip check, so even a group that is not built can
                // turn on back reload.
                if (elementGroupBean.isBackReload()) {
                    this.hasBackReload = true;
                }

                try {
                    // A group is skipped when it has no inline data and is either synchronized or
                    // has no data source. For example, an unsynchronized group with a data source
                    // but no data is still built.
                    if ((elementGroupBean.isSynchronized() ||
                            (elementGroupBean.getDataSource() == null || elementGroupBean.getDataSource().size() <= 0)) &&
                            (elementGroupBean.getData() == null || elementGroupBean.getData().size() <= 0)) {
                        continue;
                    }
                    elementGroupBean.setFloorId(floorBean.getFloorId());
                    BaseElementGroup elementGroup;
                    if (this.fragmentManager == null) {
                        // Creation errors are caught below, so one bad group drops only that group
                        // and the loop goes on.
                        elementGroup = ElementGroupFactory.create(context, elementGroupBean);
                    } else {
                        elementGroup = ElementGroupFactory.create(context, elementGroupBean, this.fragmentManager);
                    }
                    elementGroups.add(elementGroup);
                    contentLayout.addView(elementGroup);
                    hasView = true;

                } catch (Exception e) {
                    // a group that fails to build is skipped
                }
            }

            // The floor is visible only if at least one group view was added; the title style is
            // then applied again.
            if (hasView) {
                setVisibility(VISIBLE);
                updateTitleStyle();
            } else {
                setVisibility(GONE);
            }
        } else {
            // With no group beans, the title is hidden and the content is cleared to a transparent
            // background.
            titleLayout.setVisibility(GONE);
            contentLayout.removeAllViews();
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * True unless some group has non-empty data or a data source; a null or empty group list
     * counts as no data. A synchronized group with only a data source counts as data here, even
     * though buildElementGroups skips it.
     */
    private boolean hasNoData() {
        boolean isNoData = true;
        if (floorBean.geteGroups() != null && floorBean.geteGroups().size() > 0) {
            for (ElementGroupBean elementGroupBean : floorBean.geteGroups()) {
                if (elementGroupBean.getData() != null && elementGroupBean.getData().size() > 0) {
                    return false;
                }

                if (elementGroupBean.getDataSource() != null && elementGroupBean.getDataSource().size() > 0) {
                    return false;
                }
            }
        }

        return isNoData;
    }

    private void updateTitleStyle() {
        // Any exception here, such as Color.parseColor rejecting a malformed color, goes to the
        // error reporter and leaves the later styling steps unapplied.
        try {
            if (hasNoData()) {
                titleLayout.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.GONE);
                // Zero margins make the hidden floor leave no gap left over from an earlier space
                // value.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                setLayoutParams(params);
                setVisibility(View.GONE);
                return;
            }

            if (floorBean.geteGroups() == null || floorBean.geteGroups().size() <= 0) {
                return;
            }

            setVisibility(View.VISIBLE);
            bodyLayout.setVisibility(View.VISIBLE);
            String title = floorBean.getTitle();
            if (StringUtils.isEmpty(title)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            if (!StringUtils.isEmpty(floorBean.getTitleColor())) {
                titleView.setTextColor(Color.parseColor(floorBean.getTitleColor()));
            } else {
                titleView.setTextColor(getResources().getColor(AppResources.color.black_light));
            }

            subTitleView.setText(floorBean.getSubTitle());
            if (!TextUtils.isEmpty(floorBean.getSubTitleColor())) {
                subTitleView.setTextColor(Color.parseColor(floorBean.getSubTitleColor()));
            } else {
                subTitleView.setTextColor(getResources().getColor(AppResources.color.black_light));
            }

            if (!StringUtils.isEmpty(floorBean.getSubTitleSize())) {
                // Sizes are parsed and halved: "24" becomes 12 sp; without a value the subtitle
                // uses 12 sp.
                int tempSize = NumberUtils.parseInt(floorBean.getSubTitleSize()) / 2;
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, tempSize));
            } else {
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 12));
            }
            if (!TextUtils.isEmpty(floorBean.getSubTitleIcon())) {
                ImageLoader.displayImage(floorBean.getSubTitleIcon(), tipIcon);
                // The listener is attached only when an icon URL is set; the target comes from a
                // separate icon link field.
                tipIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (floorBean != null) {
                            Intent intent = IntentRouter.createIntent(context, floorBean.getSubTitleIconUrl());
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                            StatisticsUtils.reportEvent(getContext(), "jdstocksdk_instruction", "title", floorBean.getTitle());
                        }
                    }
                });
            }
            if (!StringUtils.isEmpty(floorBean.getTitleHeight())) {
                // Title height "80" becomes 40 dp, which is also the default when no height is
                // given.
                int tempSize = NumberUtils.parseInt(floorBean.getTitleHeight()) / 2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, tempSize));
                titleLayout.setLayoutParams(layoutParams);
            } else {
                titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 40)));
            }
            if (!StringUtils.isEmpty(floorBean.getTitleSize())) {
                // Title size "28" becomes 14 sp, matching the default of 14 sp.
                int tempSize = NumberUtils.parseInt(floorBean.getTitleSize()) / 2;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, tempSize));
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 14));
            }

            // Background order: an image URL wins over a color, and with neither the body is
            // transparent.
            if (!StringUtils.isEmpty(floorBean.getBgImgUrl())) {
                loadBackgroundImage();
            } else if (!StringUtils.isEmpty(floorBean.getBgColor())) {
                bodyLayout.setBackgroundColor(Color.parseColor(floorBean.getBgColor()));
            } else {
                bodyLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            if (!StringUtils.isEmpty(floorBean.getBottomPadding())) {
                // Bottom padding is halved the same way, e.g. "20" gives 10 dp; without a value
                // the padding is reset to zero.
                int tempSize = NumberUtils.parseInt(floorBean.getBottomPadding()) / 2;
                bodyLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(context, tempSize));
            } else {
                bodyLayout.setPadding(0, 0, 0, 0);
            }

            String space = floorBean.getSpace();
            // An empty space value leaves the floor's current layout params, which may hold a
            // margin from an earlier bind.
            if (StringUtils.isEmpty(space)) {
                return;
            }

            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Space "30" gives a 15 dp bottom margin below the floor.
                int tempSize = NumberUtils.parseInt(space) / 2;
                params.setMargins(0, 0, 0, DensityUtils.dpToPx(context, tempSize));
                setLayoutParams(params);
            } catch (Exception e) {
                // an invalid space value leaves the layout params unchanged
            }
        } catch (Exception e) {
            ErrorReporter.report(context.getApplicationContext());
        }

    }

    private void loadBackgroundImage() {
        // Loads asynchronously; the body keeps its current background until a bitmap arrives, and
        // keeps it if loading fails or is cancelled.
        ImageLoader.displayImage(floorBean.getBgImgUrl(), ImageLoader.defaultOptions, new ImageLoader.LoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a non-null bitmap replaces the body background.
                if (loadedImage != null) {
                    bodyLayout.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                }
            }


            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


    }

}
