/*
 * Builds a stock's profile page by hand. setData clears the view and, for each group present in
 * ProfileData, calls section to append a vertical block topped by a StockTitle, then fills it with
 * StockItem1, StockItem2 or StockItem3 rows. The order of the blocks is fixed by the order of
 * calls in setData, not by the field order of ProfileData. The nested static classes are plain
 * holders that callers fill in. ShareholderGroup is the only one with behaviour: its onClick runs
 * when the shareholder title is tapped.
 */
package com.jd.jr.stock.market.detail.custom.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.market.view.StockItem1;
import com.selroza.market.view.StockItem2;
import com.selroza.market.view.StockItem3;
import com.selroza.market.view.StockTitle;

import java.util.List;

/**
 * 简况: a stock's profile as titled groups, top to bottom: its industry and concept boards (a tap
 * opens the board), the base facts, the shareholder figures (the title opens their history), the
 * income composition and the dividends. A bond or a Hong Kong stock shows its own sheets.
 */
public class ProfileView extends LinearLayout {

    public ProfileView(Context context) {
        this(context, null);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation stacks the blocks that section appends one under another.
        setOrientation(VERTICAL);
    }

    /** A null profile keeps what is shown. */
    public void setData(ProfileData data) {
        if (data == null) {
            return;
        }
        // Everything from an earlier call is dropped before rebuilding, so calling setData again
        // does not duplicate blocks.
        removeAllViews();
        // Industry boards come first and concept boards second. A missing group is passed on as a
        // null title and null items, which addBoards treats as nothing to show.
        addBoards(data.industryGroup == null ? null : data.industryGroup.title, data.industryGroup == null ? null : data.industryGroup.items);
        addBoards(data.conceptGroup == null ? null : data.conceptGroup.title, data.conceptGroup == null ? null : data.conceptGroup.items);
        // The base block needs both the group and its list. A group with a null list adds no block
        // at all, unlike the shareholder block below.
        if (data.baseGroup != null && data.baseGroup.items != null) {
            LinearLayout layout = section(data.baseGroup.title);
            for (ProfileItem item : data.baseGroup.items) {
                StockItem1 view = new StockItem1(getContext());
                // A full-width colon is appended to each name, the same as for the sheet rows in
                // the other overload.
                view.setName(item.name + "：");
                view.setValue(item.value);
                layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // This block is added even when its list is null. addShareholderItems then adds no rows,
        // which leaves only the title.
        if (data.shareholderGroup != null) {
            // The group is held in a final local so that the anonymous listener can call its
            // onClick later.
            final ShareholderGroup group = data.shareholderGroup;
            LinearLayout layout = section(group.title);
            // Child 0 is always the title that section added, so the tap goes to the heading and
            // not to the rows. An empty title is hidden, and then no tap can reach onClick.
            layout.getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    group.onClick();
                }
            });
            addShareholderItems(layout, group.items);
        }
        if (data.incomeGroup != null) {
            LinearLayout layout = section(data.incomeGroup.title);
            // The industry breakdown and the product breakdown share one block, in that order.
            // Each non-null detail adds its own subtitle and rows laid out like shareholder rows;
            // a null detail is skipped.
            for (IncomeDetail detail : new IncomeDetail[]{data.incomeGroup.industry, data.incomeGroup.product}) {
                if (detail != null) {
                    layout.addView(title(detail.title));
                    addShareholderItems(layout, detail.items);
                }
            }
        }
        if (data.dividendGroup != null) {
            LinearLayout layout = section(data.dividendGroup.title);
            if (data.dividendGroup.header != null) {
                // The header is built by dividendRow like any data row, so it appears first, in
                // the same three columns.
                layout.addView(dividendRow(data.dividendGroup.header));
            }
            if (data.dividendGroup.items != null) {
                for (DividendItem item : data.dividendGroup.items) {
                    layout.addView(dividendRow(item));
                }
            }
        }
    }

    /** The sheets of a Hong Kong stock, each a title over key and value rows. */
    public void setData(List<Sheet> sheets) {
        // A null or empty list keeps the current views, as a null profile does in the other
        // overload.
        if (sheets == null || sheets.isEmpty()) {
            return;
        }
        removeAllViews();
        for (Sheet sheet : sheets) {
            LinearLayout layout = section(sheet.title);
            // A sheet without items still gets its titled block.
            if (sheet.items == null) {
                continue;
            }
            for (Sheet.Item item : sheet.items) {
                StockItem1 view = new StockItem1(getContext());
                view.setName(item.key + "：");
                view.setValue(item.value);
                layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Adds one block of board rows. A null or empty list adds no block at all, so the title does
     * not show either.
     */
    private void addBoards(String title, List<ProfileItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        LinearLayout layout = section(title);
        for (final ProfileItem item : items) {
            StockItem2 view = new StockItem2(getContext());
            view.setName(item.name);
            // MarketUtils picks the value's colour from the item's change figure.
            view.setValue(item.value, MarketUtils.getChangeColor(getContext(), item.change));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the board's detail page through the launcher, using the item's
                    // unicode. The other arguments are fixed literals, so every board row opens
                    // the same kind of page.
                    StockDetailLauncher.getInstance().open(getContext(), 0, "CN", "7", item.unicode, 1);
                }
            });
            layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Appends three-column rows to an existing block. It is reused for the income details, which
     * therefore share the name, percent and value layout. A null list adds nothing.
     */
    private void addShareholderItems(LinearLayout layout, List<ShareholderItem> items) {
        if (items == null) {
            return;
        }
        for (ShareholderItem item : items) {
            StockItem3 view = new StockItem3(getContext());
            view.setName(item.name);
            view.setValue1(item.percent);
            view.setValue2(item.value);
            // An empty or null percent hides the middle column instead of leaving a blank gap.
            view.setValue1Visibility(TextUtils.isEmpty(item.percent) ? GONE : VISIBLE);
            layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Puts year, schema and date into the three columns. Unlike shareholder rows, the middle
     * column is never hidden here.
     */
    private StockItem3 dividendRow(DividendItem item) {
        StockItem3 view = new StockItem3(getContext());
        view.setName(item.year);
        view.setValue1(item.schema);
        view.setValue2(item.date);
        return view;
    }

    /** A vertical block with the title on top (if any), added below the blocks before it. */
    private LinearLayout section(String title) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        // The title view is always child 0, even when it is hidden; the shareholder listener in
        // setData relies on this.
        layout.addView(title(title));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Returns a heading that is GONE for a null or empty title, so it takes no space but still
     * exists as a child view.
     */
    private StockTitle title(String title) {
        StockTitle stockTitle = new StockTitle(getContext(), new Bundle());
        stockTitle.setName(title == null ? "" : title);
        stockTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return stockTitle;
    }

    /** A row: name and value; for a board also its code, unicode and today's change. */
    public static class ProfileItem {
        public String name;
        public String value;
        public String code;
        public String unicode;
        /**
         * Only used to colour board rows. Items built with the two-argument constructor keep 0.
         */
        public double change;

        public ProfileItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public ProfileItem(String name, String value, String code, String unicode, double change) {
            this(name, value);
            this.code = code;
            this.unicode = unicode;
            this.change = change;
        }
    }

    /**
     * A title plus rows, used for the base block. IndustryGroup and ConceptGroup add no fields;
     * they only give the two board slots of ProfileData their own types.
     */
    public static class ProfileGroup {
        public String title;
        public List<ProfileItem> items;

        public ProfileGroup(String title, List<ProfileItem> items) {
            this.title = title;
            this.items = items;
        }
    }

    public static class IndustryGroup extends ProfileGroup {
        public IndustryGroup(String title, List<ProfileItem> items) {
            super(title, items);
        }
    }

    public static class ConceptGroup extends ProfileGroup {
        public ConceptGroup(String title, List<ProfileItem> items) {
            super(title, items);
        }
    }

    public static class ShareholderItem {
        public String name;
        public String percent;
        public String value;

        public ShareholderItem(String name, String percent, String value) {
            this.name = name;
            this.percent = percent;
            this.value = value;
        }
    }

    /** Override onClick to react to a tap on the title. */
    public static class ShareholderGroup {
        public String title;
        public List<ShareholderItem> items;

        public ShareholderGroup(String title, List<ShareholderItem> items) {
            this.title = title;
            this.items = items;
        }

        public void onClick() {
        }
    }

    /**
     * One half of the income block. It has no constructor, so callers set title and items
     * directly, and its rows reuse the shareholder row type.
     */
    public static class IncomeDetail {
        public String title;
        public List<ShareholderItem> items;
    }

    /**
     * Either breakdown may be null, and setData then skips it. The block's title shows even when
     * both are null.
     */
    public static class IncomeGroup {
        public String title;
        public IncomeDetail industry;
        public IncomeDetail product;

        public IncomeGroup(String title, IncomeDetail industry, IncomeDetail product) {
            this.title = title;
            this.industry = industry;
            this.product = product;
        }
    }

    /**
     * One dividend row. The same type also fills the header row of a DividendGroup.
     */
    public static class DividendItem {
        public String year;
        public String schema;
        public String date;

        public DividendItem(String year, String schema, String date) {
            this.year = year;
            this.schema = schema;
            this.date = date;
        }
    }

    public static class DividendGroup {
        public String title;
        public DividendItem header;
        public List<DividendItem> items;

        public DividendGroup(String title, DividendItem header, List<DividendItem> items) {
            this.title = title;
            this.header = header;
            this.items = items;
        }
    }

    /**
     * Every group is optional, and setData skips any null one. The one-argument constructor fills
     * only the base block.
     */
    public static class ProfileData {
        public ProfileGroup baseGroup;
        public ShareholderGroup shareholderGroup;
        public IncomeGroup incomeGroup;
        public DividendGroup dividendGroup;
        public IndustryGroup industryGroup;
        public ConceptGroup conceptGroup;

        public ProfileData(ProfileGroup baseGroup) {
            this.baseGroup = baseGroup;
        }

        public ProfileData(ProfileGroup baseGroup, ShareholderGroup shareholderGroup, IncomeGroup incomeGroup,
                           DividendGroup dividendGroup, IndustryGroup industryGroup, ConceptGroup conceptGroup) {
            this.baseGroup = baseGroup;
            this.shareholderGroup = shareholderGroup;
            this.incomeGroup = incomeGroup;
            this.dividendGroup = dividendGroup;
            this.industryGroup = industryGroup;
            this.conceptGroup = conceptGroup;
        }
    }
}
