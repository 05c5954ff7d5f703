/*
 * Builds one floor of a template page: a title bar over a column of element groups that
 * TemplateGroupFactory creates from a FloorBean. updateFloor compares the new bean with the
 * current one by floor id and by the ordered list of egCodes. If they match, the existing groups
 * are refreshed in place with their matching beans; otherwise all groups are rebuilt.
 * updateFloorStyle applies the title, subtitle, sizes, background, padding and spacing, or hides
 * the whole floor when hasNoData finds nothing to show. Clicking the title bar or the tip icon
 * opens an intent built from the bean's action data and reports a statistic. Every group bean is
 * given the page id, page code, floor id, title and position before it is used.
 */
package com.jd.jr.stock.core.template.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.bean.FloorBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.FileCacheUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 楼层模板，多个楼层模板 共同构成一个页面
 */
public class FloorView extends LinearLayout {

    private TextView titleView;
    private View divider;
    private ImageView tipIcon;
    private TextView subTitleView;
    private TextView arrowView;
    private LinearLayout contentLayout;
    private Context context;
    private FloorBean floorBean;
    private LinearLayout floorLayout;
    private RelativeLayout titleLayout;
    /**
     * Kept in step with elementGroupIndexes: entry i is the group built from the bean at
     * elementGroupIndexes.get(i) in geteGroups.
     */
    private List<BaseElementGroup> elementGroups;
    /**
     * Beans without data, or whose group could not be created, get no entry, so indexes can skip;
     * for example, beans 0, 1 and 2 with no data in 1 give groups [g0, g2] and indexes [0, 2].
     */
    private List<Integer> elementGroupIndexes;
    private int floorPosition;
    /**
     * When this is non-null, groups are created through createElementGroupWithManager instead of
     * createElementGroup.
     */
    private FragmentManager fragmentManager;
    private String pageId;
    private String pageCode;
    /**
     * Set in createElementGroups once any group bean asks for back reload; when set, a title click
     * saves true for pageId through TemplateGroupFactory.saveBoolean before opening the more
     * action.
     */
    private boolean backReloadPending;


    /**
     * Constructor for floors created in code. floorBean stays null until updateFloor is called.
     * Like initViews, it also looks up divider, tipIcon and subTitleView.
     */
    public FloorView(Context context, String pageId, String pageCode) {
        super(context);
        this.context = context;
        this.pageId = pageId;
        this.pageCode = pageCode;
        // Inflates view_floor directly into this LinearLayout, so the lookups below find the child
        // views.
        inflate(context, R.layout.view_floor, this);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.tv_floor_title);
        divider = findViewById(R.id.divider);
        tipIcon = (ImageView) findViewById(R.id.iv_floor_tip);
        subTitleView = (TextView) findViewById(R.id.tv_floor_sub_title);
        arrowView = (TextView) findViewById(R.id.arrow_iv);
        contentLayout = (LinearLayout) findViewById(R.id.ll_floor_content);
        floorLayout = (LinearLayout) findViewById(R.id.ll_view_floor);
    }

    public FloorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // floorBean is still null at this point, so initViews only binds views and skips its
        // styling branch.
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.view_floor, this);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.tv_floor_title);
        divider = findViewById(R.id.divider);
        tipIcon = (ImageView) findViewById(R.id.iv_floor_tip);
        subTitleView = (TextView) findViewById(R.id.tv_floor_sub_title);
        arrowView = (TextView) findViewById(R.id.arrow_iv);
        contentLayout = (LinearLayout) findViewById(R.id.ll_floor_content);
        floorLayout = (LinearLayout) findViewById(R.id.ll_view_floor);

        if (floorBean != null) {
            updateFloorStyle();
            updateMoreButton();
            createElementGroups();
        }
    }


    public void setFloorPosition(int floorPosition) {
        this.floorPosition = floorPosition;
    }

    public void updateFloor(FloorBean floorBean) {
        // The comparison must run before this.floorBean is replaced, because it needs the old
        // bean.
        boolean floorChanged = isFloorChanged(floorBean);
        this.floorBean = floorBean;
        updateFloorStyle();
        updateMoreButton();
        // The bean must be non-null: updateMoreButton and this line dereference it.
        List<ElementGroupBean> eGroups = floorBean.geteGroups();
        if (!floorChanged) {
            // This branch runs only after an earlier updateFloor built the lists; an unchanged
            // floor has the same number of beans and codes in the same order, so the saved indexes
            // still point at the right beans.
            for (int i = 0; i < elementGroups.size(); i++) {
                BaseElementGroup elementGroup = elementGroups.get(i);
                if (elementGroup == null) {
                    break;
                }
                if (eGroups != null) {
                    // The new bean objects carry no page context yet, so they are stamped again
                    // before being handed to their groups.
                    ElementGroupBean groupBean = eGroups.get(elementGroupIndexes.get(i));
                    groupBean.setPageId(pageId);
                    groupBean.setPageCode(pageCode);
                    groupBean.setFloorId(floorBean.getFloorId());
                    groupBean.setFloorTitle(floorBean.getTitle());
                    groupBean.setFloorPosition(floorPosition);
                    // refreshData reuses the existing group views instead of removing and
                    // recreating them.
                    elementGroups.get(i).refreshData(groupBean);
                }
            }

        } else {
            createElementGroups();
        }

    }

    /**
     * Reports a change when either bean is null, the floor ids differ, either group list is null
     * or the sizes differ. Otherwise it compares the ordered egCodes. The new bean's floor id must
     * be non-null for the equals call.
     */
    private boolean isFloorChanged(FloorBean floorBean) {
        boolean changed = false;
        if (floorBean != null && this.floorBean != null) {
            if (!floorBean.getFloorId().equals(this.floorBean.getFloorId())) {
                changed = true;
            } else if (floorBean.geteGroups() == null || this.floorBean.geteGroups() == null
                    || floorBean.geteGroups().size() != this.floorBean.geteGroups().size()) {
                changed = true;
            } else {
                // Codes are joined with commas in list order, so [a, b] against [b, a] gives
                // "a,b," and "b,a," and counts as changed.
                StringBuffer newCodes = new StringBuffer();
                StringBuffer currentCodes = new StringBuffer();
                Iterator<ElementGroupBean> groupBeanIterator = floorBean.geteGroups().iterator();
                while (groupBeanIterator.hasNext()) {
                    ElementGroupBean groupBean = groupBeanIterator.next();
                    newCodes.append(groupBean.getEgCode()).append(",");
                }

                groupBeanIterator = this.floorBean.geteGroups().iterator();
                while (groupBeanIterator.hasNext()) {
                    ElementGroupBean groupBean = groupBeanIterator.next();
                    currentCodes.append(groupBean.getEgCode()).append(",");
                }
                changed = !newCodes.toString().equals(currentCodes.toString());
            }
        } else {
            changed = true;
        }
        return changed;
    }


    private void updateMoreButton() {
        // The arrow and title click are enabled only when moreAction has a non-empty "t" value; in
        // both other branches the listener is cleared, so one left by a previous bean does not
        // stay.
        if (floorBean.getMoreAction() != null) {
            if (!TextUtils.isEmpty((String) floorBean.getMoreAction().get("t"))) {
                arrowView.setVisibility(View.VISIBLE);
                titleLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (floorBean != null) {
                            if (backReloadPending) {
                                TemplateGroupFactory.saveBoolean(pageId, true);
                            }
                            // The action map is passed to IntentFactory as a JSON string; a null
                            // intent skips starting an activity, but the click is still reported.
                            Intent intent = IntentFactory.createIntent(getContext(), floorBean.getMoreAction().toJSONString());
                            if (getContext() != null && intent != null) {
                                getContext().startActivity(intent);
                            }
                            new StatisticsBuilder().putExtra("pageid", pageId)
                                    .putExtra("pagecode", pageCode)
                                    .setPosition(floorBean.getFloorId(), "", "")
                                    .setOrder(floorPosition + "", "", "")
                                    .reportClick(context, "jdgp_lijian_moreclick");
                        }
                    }
                });
            } else {
                arrowView.setVisibility(View.GONE);
                titleLayout.setOnClickListener(null);
            }
        } else {
            arrowView.setVisibility(View.GONE);
            titleLayout.setOnClickListener(null);
        }
    }


    /**
     * Rebuilds all groups from scratch. A group is created for a bean that either is not
     * synchronized and has a non-empty dataSource, or has non-empty data.
     */
    private void createElementGroups() {
        List<ElementGroupBean> groupBeans = floorBean.geteGroups();
        if (groupBeans != null && groupBeans.size() > 0) {
            // Old views are removed and both lists replaced together, so the two lists stay the
            // same length.
            contentLayout.removeAllViews();
            elementGroups = new ArrayList<>();
            elementGroupIndexes = new ArrayList<>();
            boolean hasElementGroup = false;
            // Starts at -1 and is incremented at the top of the loop, so it matches each bean's
            // position even when a bean is skipped.
            int beanIndex = -1;
            for (ElementGroupBean groupBean : groupBeans) {
                beanIndex++;
                groupBean.setPageId(pageId);
                groupBean.setPageCode(pageCode);
                groupBean.setFloorId(floorBean.getFloorId());
                groupBean.setFloorTitle(floorBean.getTitle());
                groupBean.setFloorPosition(floorPosition);

                if (groupBean.isBackReload()) {
                    backReloadPending = true;
                }
                try {
                    if ((!groupBean.isSynchronized() && groupBean.getDataSource() != null && groupBean.getDataSource().size() > 0)
                            || (groupBean.getData() != null && groupBean.getData().size() > 0)) {
                        BaseElementGroup viewGroup;
                        groupBean.setFloorId(floorBean.getFloorId());
                        groupBean.setFloorTitle(floorBean.getTitle());

                        if (fragmentManager == null) {
                            viewGroup = TemplateGroupFactory.createElementGroup(context, groupBean);
                        } else {
                            viewGroup = TemplateGroupFactory.createElementGroupWithManager(context, groupBean, fragmentManager);
                        }
                        if (viewGroup != null) {
                            elementGroups.add(viewGroup);
                            elementGroupIndexes.add(beanIndex);
                            contentLayout.addView(viewGroup);
                            hasElementGroup = true;
                        }
                    }
                } catch (Exception e) {
                    // 单个组件创建失败时跳过
                }
            }

            // 没有可显示的组件时隐藏楼层
            if (hasElementGroup) {
                // Restyles after being made visible; if hasNoData still reports nothing to show,
                // updateFloorStyle sets the floor back to GONE.
                setVisibility(View.VISIBLE);
                updateFloorStyle();
            } else setVisibility(View.GONE);
        } else {
            // With no group beans, the title is hidden and both lists are reset to empty, so a
            // later unchanged update has nothing to refresh.
            titleLayout.setVisibility(GONE);
            contentLayout.removeAllViews();
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            elementGroups = new ArrayList<>();
            elementGroupIndexes = new ArrayList<>();
        }
    }

    /**
     * 判断楼层是否没有可显示的数据
     */
    private boolean hasNoData() {
        // Returns false as soon as a bean is null, has a null code, has an unregistered code or
        // has data. It returns true only when the list is null or empty, or every bean is
        // registered with no data. A null context gives false. For example, a registered bean with
        // no data followed by an unregistered one returns false at the second bean.
        boolean afterShowWhiteBg = false;
        if (context != null) {
            if (floorBean.geteGroups() != null && floorBean.geteGroups().size() > 0) {
                for (ElementGroupBean groupBean : floorBean.geteGroups()) {
                    if (groupBean != null && groupBean.getEgCode() != null) {
                        // The code is trimmed before lookup, so surrounding spaces in egCode do
                        // not stop a match.
                        if (TemplateGroupFactory.isRegistered(groupBean.getEgCode().trim())) {
                            if ((groupBean.getData() != null && groupBean.getData().size() > 0)
                                    || (groupBean.getDataSource() != null && groupBean.getDataSource().size() > 0)) {
                                return false;
                            } else {
                                afterShowWhiteBg = true;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            } else {
                afterShowWhiteBg = true;
            }
        }
        return afterShowWhiteBg;
    }

    private void updateFloorStyle() {
        try {
            if (hasNoData()) {
                // 没有数据的楼层需要隐藏
                titleLayout.setVisibility(GONE);
                floorLayout.setVisibility(GONE);
                // The floor's margins are reset to zero, replacing any bottom margin set earlier
                // by the space value.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                setLayoutParams(layoutParams);
                setVisibility(GONE);
            } else if (floorBean.geteGroups() != null && floorBean.geteGroups().size() > 0) {
                setVisibility(VISIBLE);
                floorLayout.setVisibility(VISIBLE);
                String title = floorBean.getTitle();
                if (StringUtils.isEmpty(title)) {
                    titleLayout.setVisibility(GONE);
                    divider.setVisibility(GONE);
                } else {
                    titleLayout.setVisibility(VISIBLE);
                    titleView.setText(title);
                    divider.setVisibility(VISIBLE);
                }
                if (!StringUtils.isEmpty(floorBean.getTitleColor())) {
                    // Color.parseColor throws on an unparsable string; the outer catch then ends
                    // styling at this point.
                    titleView.setTextColor(Color.parseColor(floorBean.getTitleColor()));
                } else {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.black_light));
                }

                subTitleView.setText(floorBean.getSubTitle());
                if (!TextUtils.isEmpty(floorBean.getSubTitleColor())) {
                    subTitleView.setTextColor(Color.parseColor(floorBean.getSubTitleColor()));
                } else {
                    subTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_light));
                }
                if (!StringUtils.isEmpty(floorBean.getSubTitleSize())) {
                    // Sizes from the bean are halved before conversion; for example, "28" gives 14
                    // sp. Without a value, the default is 12 sp.
                    int text_size = NumberUtils.toInt(floorBean.getSubTitleSize()) / 2;
                    subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, text_size));
                } else {
                    subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 12));
                }
                if (!TextUtils.isEmpty(floorBean.getSubTitleIcon())) {
                    ImageHelper.displayImage(floorBean.getSubTitleIcon(), tipIcon);
                    // The listener is attached only when an icon URL is present.
                    tipIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (floorBean != null) {
                                // subTitleIconUrl is serialized with Gson, because IntentFactory
                                // takes the action as a JSON string.
                                Intent intent = IntentFactory.createIntent(context, new Gson().toJson(floorBean.getSubTitleIconUrl()));
                                if (intent != null) {
                                    context.startActivity(intent);
                                }
                                new StatisticsBuilder().putExtra("pageid", pageId)
                                        .putExtra("pagecode", pageCode)
                                        .setPosition(floorBean.getFloorId(), "", "")
                                        .setOrder(floorPosition + "", "", "")
                                        .reportClick(context, "jdgp_lijian_tipsclick");
                            }
                        }
                    });
                }
                if (!StringUtils.isEmpty(floorBean.getTitleHeight())) {
                    // The height is halved and read as dp; for example, "80" gives 40 dp, which is
                    // also the default when no height is set.
                    int titleHeight = NumberUtils.toInt(floorBean.getTitleHeight()) / 2;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, titleHeight));
                    titleLayout.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 40));
                    titleLayout.setLayoutParams(params);
                }
                if (!StringUtils.isEmpty(floorBean.getTitleSize())) {
                    int text_size = NumberUtils.toInt(floorBean.getTitleSize()) / 2;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, text_size));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 14));
                }
                // Background priority is image URL, then bgColor on both layouts, then
                // transparent. The image is applied only to floorLayout, and only when loading
                // completes.
                if (!StringUtils.isEmpty(floorBean.getBgImgUrl())) {
                    loadBackground();
                } else if (!StringUtils.isEmpty(floorBean.getBgColor())) {
                    floorLayout.setBackgroundColor(Color.parseColor(floorBean.getBgColor()));
                    titleLayout.setBackgroundColor(Color.parseColor(floorBean.getBgColor()));
                } else {
                    floorLayout.setBackgroundColor(Color.TRANSPARENT);
                    titleLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                if (!StringUtils.isEmpty(floorBean.getBottomPadding())) {
                    // Padding is halved into dp and applied only at the bottom; with no value,
                    // padding is cleared.
                    int bottomPadding = NumberUtils.toInt(floorBean.getBottomPadding()) / 2;
                    floorLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(context, bottomPadding));
                } else {
                    floorLayout.setPadding(0, 0, 0, 0);
                }

                String space = floorBean.getSpace();
                // The space value becomes this floor's bottom margin, halved into dp. Parse
                // failures are swallowed, and an empty value leaves the current layout params as
                // they are.
                if (!StringUtils.isEmpty(space)) {
                    try {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int iSpace = NumberUtils.toInt(space) / 2;
                        layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, iSpace));
                        setLayoutParams(layoutParams);
                    } catch (Exception re) {
                    }
                }


            }
        } catch (Exception e) {
            // Any exception while styling, such as an unparsable color, stops the remaining style
            // steps and clears the network history temp cache through FileCacheUtils.
            FileCacheUtils.clearNetHistoryTemp(context.getApplicationContext());
        }
    }

    private void loadBackground() {
        ImageHelper.loadImageWithOptions(floorBean.getBgImgUrl(), ImageHelper.defaultOptions, new ImageHelper.LoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                // A failed or cancelled load does nothing, so floorLayout keeps its previous
                // background.
                if (loadedImage != null) {
                    StringUtils2.setBackground(floorLayout, new BitmapDrawable(loadedImage));
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    public Boolean isVisibleOnScreen() {
        Rect rect = new Rect();
        // The boolean result is not used; only the top edge of the visible rectangle decides the
        // answer.
        getGlobalVisibleRect(rect);
        // True only when the visible part's top edge is below y = 0 on screen; a floor whose
        // visible top is exactly at 0 counts as not visible.
        return rect.top > 0;
    }
}
