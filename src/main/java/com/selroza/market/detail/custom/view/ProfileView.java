/*
 * ProfileView is a vertical container whose content is built entirely at runtime from data, with
 * no inflated layout. setSheets renders a list of Sheet objects as a titled column of key/value
 * rows for each sheet. setProfile renders the six optional sections of a ProfileData. Both entry
 * points clear the old children only after their input passes the null check, so bad input leaves
 * the previous content on screen. Each section builder creates its own vertical LinearLayout,
 * optionally headed by a StockTitle, tags it, and appends it. The nested static classes are plain
 * data holders read by these builders.
 */
package com.selroza.market.detail.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.market.MarketResources;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.selroza.market.view.StockItem1;
import com.selroza.market.view.StockItem2;
import com.selroza.market.view.StockItem3;
import com.selroza.market.view.StockTitle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ProfileView extends LinearLayout {
    /**
     * This Robust hot-fix hook lets a patch replace setSheets, setProfile, initView or any of the
     * six section builders by their indexes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProfileView(Context context) {
        super(context);
        initView();
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setSheets(List<Sheet> sheets) {
        if (PatchProxy.isSupport(new Object[]{sheets}, this,
                changeQuickRedirect, false, 4164,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sheets}, this,
                    changeQuickRedirect, false, 4164,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Null or empty input returns before removeAllViews, so the view keeps showing whatever it
        // last rendered.
        if (sheets == null || sheets.size() == 0) {
            return;
        }

        // Clearing first means each call replaces the sheets rather than appending to them.
        removeAllViews();

        LinearLayout layout;

        for (Sheet sheet : sheets) {
            // Each sheet gets its own vertical column, and the columns stack in list order under
            // this vertical view.
            layout = new LinearLayout(getContext());
            layout.setOrientation(VERTICAL);

            String title = sheet.title;
            // An empty or null title just leaves out the header. The StockTitle is built with an
            // empty Bundle, so it uses its default options.
            if (!TextUtils.isEmpty(title)) {
                Bundle s1Args = new Bundle();
                StockTitle stockTitle = new StockTitle(getContext(), s1Args);
                stockTitle.setName(title);
                layout.addView(stockTitle);
            }

            List<Sheet.Item> items = sheet.items;

            // A sheet with no item list still adds its column, which then holds only the title or
            // nothing at all.
            if (items == null) {
                addView(layout);
                continue;
            }

            StockItem1 view;
            for (final Sheet.Item item : items) {
                view = new StockItem1(getContext());
                // The key gets a full-width colon appended, so a key "PE" shows as "PE：". A null
                // key becomes the text "null：" through string concatenation.
                view.setName(item.key + "：");
                view.setValue(item.value);
                layout.addView(view, new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));

                // The listener body is empty, so a tap does nothing beyond the row being
                // registered as clickable.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }

            addView(layout);
        }
    }

    public void setProfile(ProfileData profile) {
        if (PatchProxy.isSupport(new Object[]{profile}, this,
                changeQuickRedirect, false, 4165,
                new Class[]{ProfileData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{profile}, this,
                    changeQuickRedirect, false, 4165,
                    new Class[]{ProfileData.class}, Void.TYPE);
            return;
        }
        // A null profile returns before clearing, so the previous content remains; otherwise every
        // section is rebuilt from scratch.
        if (profile == null) {
            return;
        }

        removeAllViews();

        // The order of these calls fixes the top-to-bottom order on screen, which differs from the
        // parameter order of ProfileData's constructor. Each builder skips its own section when
        // that section is null or empty.
        addLabelSection(profile.labelSection);
        addValueSection(profile.valueSection);
        addTextSection(profile.textSection);
        addFooterSection(profile.footer);
        addDualGroup(profile.dualGroup);
        addBlock(profile.block);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 4166,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 4166,
                    new Class[0], Void.TYPE);
            return;
        }
        // Vertical orientation makes every section added later stack one under another.
        setOrientation(VERTICAL);
    }

    private void addLabelSection(LabelSection section) {
        if (PatchProxy.isSupport(new Object[]{section}, this,
                changeQuickRedirect, false, 4167,
                new Class[]{LabelSection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{section}, this,
                    changeQuickRedirect, false, 4167,
                    new Class[]{LabelSection.class}, Void.TYPE);
            return;
        }
        // The whole section is dropped when it or its entry list is null or empty, so a lone title
        // is never shown.
        if (section == null || section.entries == null || section.entries.isEmpty()) {
            return;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        // The tag is the canonical name string of Entry2. addValueSection and addTextSection set
        // the same tag, so the tag alone does not tell these three sections apart.
        layout.setTag(Entry2.class.getCanonicalName());

        String title = section.title;

        if (!TextUtils.isEmpty(title)) {
            Bundle args = new Bundle();
            StockTitle stockTitle = new StockTitle(getContext(), args);
            stockTitle.setName(title);
            layout.addView(stockTitle);
        }

        for (final Entry2 entry : section.entries) {
            StockItem2 view = new StockItem2(getContext());
            // Names always use the fixed colour #3283ea. Each value's colour comes from
            // MarketUtils.getChangeColor, based on that entry's amount.
            view.setName(entry.name, Color.parseColor("#3283ea"));
            view.setValue(entry.value, MarketUtils.getChangeColor(getContext(), entry.amount));
            layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // entry is final so this listener can capture it, which lets each row open the stock
            // detail for its own entry.code.
            view.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 4161,
                            new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 4161,
                                new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The last argument, 1, is what sets this apart from the value section's
                    // click, which passes 2. The remaining arguments are fixed values.
                    StockDetailLauncher.getInstance().open(getContext(), 0, "CN", "7", entry.code, 1);
                }
            });
        }

        addView(layout);
    }

    /**
     * This section is built exactly like the label section, except for the last argument its rows
     * pass to StockDetailLauncher when clicked.
     */
    private void addValueSection(ValueSection section) {
        if (PatchProxy.isSupport(new Object[]{section}, this,
                changeQuickRedirect, false, 4168,
                new Class[]{ValueSection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{section}, this,
                    changeQuickRedirect, false, 4168,
                    new Class[]{ValueSection.class}, Void.TYPE);
            return;
        }
        if (section == null || section.entries == null || section.entries.isEmpty()) {
            return;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        layout.setTag(Entry2.class.getCanonicalName());

        String title = section.title;

        if (!TextUtils.isEmpty(title)) {
            Bundle args = new Bundle();
            StockTitle stockTitle = new StockTitle(getContext(), args);
            stockTitle.setName(title);
            layout.addView(stockTitle);
        }

        for (final Entry2 entry : section.entries) {
            StockItem2 view = new StockItem2(getContext());
            view.setName(entry.name, Color.parseColor("#3283ea"));
            view.setValue(entry.value, MarketUtils.getChangeColor(getContext(), entry.amount));
            layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            view.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 4162,
                            new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 4162,
                                new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // This passes 2 where the label section passes 1.
                    StockDetailLauncher.getInstance().open(getContext(), 0, "CN", "7", entry.code, 2);
                }
            });
        }

        addView(layout);
    }

    /**
     * Entries are rendered as plain StockItem1 rows with no colours and no click handling. Only
     * name and value are used, so subtitle, code and amount are ignored here.
     */
    private void addTextSection(TextSection section) {
        if (PatchProxy.isSupport(new Object[]{section}, this,
                changeQuickRedirect, false, 4169,
                new Class[]{TextSection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{section}, this,
                    changeQuickRedirect, false, 4169,
                    new Class[]{TextSection.class}, Void.TYPE);
            return;
        }
        if (section == null || section.entries == null || section.entries.isEmpty()) {
            return;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        layout.setTag(Entry2.class.getCanonicalName());

        String title = section.title;
        if (!TextUtils.isEmpty(title)) {
            Bundle args = new Bundle();
            StockTitle stockTitle = new StockTitle(getContext(), args);
            stockTitle.setName(title);
            layout.addView(stockTitle);
        }

        for (Entry2 entry : section.entries) {
            StockItem1 view = new StockItem1(getContext());
            view.setName(entry.name);
            view.setValue(entry.value);
            layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        addView(layout);
    }

    /**
     * footer is final so the title's click listener can capture it.
     */
    private void addFooterSection(final Footer footer) {
        if (PatchProxy.isSupport(new Object[]{footer}, this,
                changeQuickRedirect, false, 4170,
                new Class[]{Footer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{footer}, this,
                    changeQuickRedirect, false, 4170,
                    new Class[]{Footer.class}, Void.TYPE);
            return;
        }
        // As in the other builders, a missing or empty item list drops the whole section, title
        // included.
        if (footer == null || footer.items == null || footer.items.isEmpty()) {
            return;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        // This section is tagged with SubtitledValue's canonical name, the same tag addDualGroup
        // uses.
        layout.setTag(SubtitledValue.class.getCanonicalName());

        String title = footer.title;
        if (!TextUtils.isEmpty(title)) {
            Bundle args = new Bundle();
            // Only this section's title asks StockTitle to show its text icon, through the
            // text_icon_visibility key.
            args.putInt("text_icon_visibility", View.VISIBLE);
            StockTitle stockTitle = new StockTitle(getContext(), args);
            stockTitle.setName(title);
            layout.addView(stockTitle);
            // The title is clickable only when it exists, and a tap calls footer.onTitleClick.
            // That method is empty in Footer itself, so a subclass that overrides it is how a
            // caller reacts to the tap.
            stockTitle.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 4163,
                            new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 4163,
                                new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    footer.onTitleClick();
                }
            });
        }

        // Rows use only name and value, so the subtitle of each SubtitledValue is not shown in
        // this section.
        for (SubtitledValue value : footer.items) {
            StockItem2 view = new StockItem2(getContext());
            view.setName(value.name);
            view.setValue(value.value);
            layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        addView(layout);
    }

    private void addDualGroup(DualGroup dualGroup) {
        if (PatchProxy.isSupport(new Object[]{dualGroup}, this,
                changeQuickRedirect, false, 4171,
                new Class[]{DualGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dualGroup}, this,
                    changeQuickRedirect, false, 4171,
                    new Class[]{DualGroup.class}, Void.TYPE);
            return;
        }
        // The section is skipped only when both sides are null. If both exist but have empty item
        // lists, the layout is still added holding just its title, or nothing.
        if (dualGroup == null || (dualGroup.leftGroup == null && dualGroup.rightGroup == null)) {
            return;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        layout.setTag(SubtitledValue.class.getCanonicalName());

        String title = dualGroup.title;

        if (!TextUtils.isEmpty(title)) {
            Bundle args = new Bundle();
            StockTitle stockTitle = new StockTitle(getContext(), args);
            stockTitle.setName(title);
            layout.addView(stockTitle);
        }

        // The left and right groups go through the same steps in turn. Because the layout is
        // vertical, the right group is drawn below the left one, not beside it.
        Group group = dualGroup.leftGroup;
        if (group != null && group.items != null && !group.items.isEmpty()) {
            List<SubtitledValue> items = group.items;

            // The group's header row hides its second value and uses the hint colour.
            Bundle args = new Bundle();
            args.putInt("value2_visibility", View.GONE);
            args.putInt("text_color_id", MarketResources.Colors.common_color_hint);

            com.selroza.market.view.StockItem4 item4 = new com.selroza.market.view.StockItem4(getContext(), args);
            item4.setName(group.name);
            // The header's first value column carries the fixed label 金额 above the values in the
            // rows.
            item4.setValue1("金额");
            layout.addView(item4);

            StockItem2 view;
            for (SubtitledValue value : items) {
                view = new StockItem2(getContext());
                // Each row name is the stock_comp_format resource filled with name and then
                // subtitle. A format that asks for more than two arguments would make
                // String.format throw.
                view.setName(String.format(getResources().getString(MarketResources.Strings.stock_comp_format), value.name, value.subtitle));
                view.setValue(value.value);
                layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        // This reuses group for the right side and mirrors the left block exactly.
        group = dualGroup.rightGroup;
        if (group != null && group.items != null && !group.items.isEmpty()) {
            List<SubtitledValue> items = group.items;

            Bundle args = new Bundle();
            args.putInt("value2_visibility", View.GONE);
            args.putInt("text_color_id", MarketResources.Colors.common_color_hint);

            com.selroza.market.view.StockItem4 item4 = new com.selroza.market.view.StockItem4(getContext(), args);
            item4.setName(group.name);
            item4.setValue1("金额");
            layout.addView(item4);

            StockItem2 view;
            for (SubtitledValue value : items) {
                view = new StockItem2(getContext());
                view.setName(String.format(getResources().getString(MarketResources.Strings.stock_comp_format), value.name, value.subtitle));
                view.setValue(value.value);
                layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        addView(layout);
    }

    private void addBlock(Block block) {
        if (PatchProxy.isSupport(new Object[]{block}, this,
                changeQuickRedirect, false, 4172,
                new Class[]{Block.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{block}, this,
                    changeQuickRedirect, false, 4172,
                    new Class[]{Block.class}, Void.TYPE);
            return;
        }
        // At least one item is needed: a block that has a header but no items shows nothing at
        // all.
        if (block == null || block.items == null || block.items.isEmpty()) {
            return;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        // The block is tagged with ValueItem's canonical name, which no other section here uses.
        layout.setTag(ValueItem.class.getCanonicalName());

        String title = block.title;

        if (!TextUtils.isEmpty(title)) {
            Bundle args = new Bundle();
            StockTitle stockTitle = new StockTitle(getContext(), args);
            stockTitle.setName(title);
            layout.addView(stockTitle);
        }

        ValueItem header = block.header;

        // The optional header row is built with value2 visible and the hint colour, which styles
        // it differently from the rows below.
        if (header != null) {
            Bundle args = new Bundle();
            args.putInt("value2_visibility", View.VISIBLE);
            args.putInt("text_color_id", MarketResources.Colors.common_color_hint);

            StockItem3 item3 = new StockItem3(getContext(), args);
            item3.setName(header.name);
            item3.setValue1(header.value1);
            item3.setValue2(header.value2);
            layout.addView(item3);
        }

        StockItem3 view;
        for (ValueItem item : block.items) {
            // Rows use the constructor that takes only a context, so they get StockItem3's default
            // options rather than the header's Bundle.
            view = new StockItem3(getContext());
            view.setName(item.name);
            view.setValue1(item.value1);
            view.setValue2(item.value2);
            layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        addView(layout);
    }

    /**
     * Entry2 holds the data for one row in the label, value and text sections. code is passed to
     * StockDetailLauncher on click, and amount chooses the value colour.
     */
    static public class Entry2 {
        public String name;
        public String value;
        public String subtitle;
        public String code;
        public double amount;

        public Entry2(String name, String value, String subtitle, String code, double amount) {
            this.name = name;
            this.value = value;
            this.subtitle = subtitle;
            this.code = code;
            this.amount = amount;
        }

        /**
         * In this short form, subtitle and code become empty strings and amount keeps its default
         * 0.0. A click on such a row in the label or value section therefore passes an empty code.
         */
        public Entry2(String name, String value) {
            this.name = name;
            this.value = value;
            this.subtitle = "";
            this.code = "";
        }
    }

    static public class LabelSection {
        public String title;
        public List<Entry2> entries;

        public LabelSection(String title, List<Entry2> entries) {
            this.title = title;
            this.entries = entries;
        }
    }

    static public class ValueSection {
        public String title;
        public List<Entry2> entries;

        public ValueSection(String title, List<Entry2> entries) {
            this.title = title;
            this.entries = entries;
        }
    }

    static public class TextSection {
        public String title;
        public List<Entry2> entries;

        public TextSection(String title, List<Entry2> entries) {
            this.title = title;
            this.entries = entries;
        }
    }

    static public class Footer {
        public String title;
        public List<SubtitledValue> items;

        public Footer(String title, List<SubtitledValue> items) {
            this.title = title;
            this.items = items;
        }

        /**
         * This empty hook runs when the footer title is tapped, and overriding it in a subclass
         * supplies the behaviour.
         */
        public void onTitleClick() {

        }
    }

    /**
     * SubtitledValue holds the name, subtitle and value of one row. The footer shows only name and
     * value, while the dual group also puts the subtitle into the formatted name.
     */
    static public class SubtitledValue {
        public String name;
        public String subtitle;
        public String value;

        public SubtitledValue(String name, String subtitle, String value) {
            this.name = name;
            this.subtitle = subtitle;
            this.value = value;
        }
    }

    /**
     * A DualGroup holds two optional groups under one title, and either side may be null.
     */
    static public class DualGroup {
        public String title;
        public Group leftGroup;
        public Group rightGroup;

        public DualGroup(String title, Group leftGroup, Group rightGroup) {
            this.title = title;
            this.leftGroup = leftGroup;
            this.rightGroup = rightGroup;
        }
    }

    /**
     * Group declares no constructor, so callers set name and items after creating it.
     */
    static public class Group {
        public String name;
        public List<SubtitledValue> items;
    }

    /**
     * A Block holds the title, optional header row and item rows that addBlock renders.
     */
    static public class Block {
        public String title;
        public ValueItem header;
        public List<ValueItem> items;

        public Block(String title, ValueItem header, List<ValueItem> items) {
            this.title = title;
            this.header = header;
            this.items = items;
        }
    }

    /**
     * A ValueItem carries a name and two values, which go to a StockItem3's setName, setValue1 and
     * setValue2.
     */
    static public class ValueItem {
        public String name;
        public String value1;
        public String value2;

        public ValueItem(String name, String value1, String value2) {
            this.name = name;
            this.value1 = value1;
            this.value2 = value2;
        }
    }

    /**
     * ProfileData bundles the six sections that setProfile renders, and any of them may be null,
     * in which case it is skipped.
     */
    public static class ProfileData {
        public TextSection textSection;
        public Footer footer;
        public DualGroup dualGroup;
        public Block block;
        public LabelSection labelSection;
        public ValueSection valueSection;

        /**
         * This convenience form sets only a text section and leaves the other five null, so
         * setProfile shows just that one section.
         */
        public ProfileData(TextSection textSection) {
            this(textSection, null, null, null, null, null);
        }

        public ProfileData(TextSection textSection, Footer footer, DualGroup dualGroup, Block block, LabelSection labelSection, ValueSection valueSection) {
            this.textSection = textSection;
            this.footer = footer;
            this.dualGroup = dualGroup;
            this.block = block;
            this.labelSection = labelSection;
            this.valueSection = valueSection;
        }
    }
}
