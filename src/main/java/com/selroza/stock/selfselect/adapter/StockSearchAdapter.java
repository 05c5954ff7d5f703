/*
 * Lists stock search results in a RecyclerView in one of two modes, chosen by the constructor.
 * Built with only a context, it creates a SearchSections helper and forwards item count, view
 * types, view creation and binding to it, so the rows come from setData as titled sections of at
 * most three rows each. Built with a page type, the helper stays null: the base adapter's
 * StockBean list is shown through StockItemHolder, and row taps are routed by pageType in
 * performItemAction. The keyword from setKeyword is handed to the helper in setData and highlights
 * name and code in list mode.
 */
package com.selroza.stock.selfselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.search.bean.StockSearchBean;
import com.selroza.core.bean.StockBean;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.event.NiurenLiveStockFollowEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.listener.OnItemClickListener;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.selroza.frame.entity.SearchSectionBean;
import com.selroza.frame.listener.ItemClickListener;
import com.selroza.stock.R;
import com.selroza.stock.news.bean.HotSearchNewsListBean;
import com.selroza.stock.selfselect.listener.SearchActionListener;
import com.selroza.stock.selfselect.listener.OperationListener;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class StockSearchAdapter extends AbstractRecyclerAdapter<StockBean> {
    /**
     * Assigned each time the clear-history footer holder is created, and null until then.
     */
    public View footerView;
    private Context context;
    private String keyword;
    protected OnItemClickListener clickListener;
    protected OperationListener operationListener;
    /**
     * Selects row behaviour: "3", "6" and "7" hide the add button and status; "5" changes the
     * status text and the tap action; any other value, including the default empty string, takes
     * the default tap action.
     */
    private String pageType = "";
    /**
     * One event object reused for every pick on page "3"; its name and code are overwritten before
     * each post.
     */
    private NiurenLiveStockFollowEvent stockHelper = new NiurenLiveStockFollowEvent();
    /**
     * Leaves sections null, which puts the adapter in list mode; setActionListener,
     * setOnItemClickListener, getItem and setData use sections directly and need the one-argument
     * constructor.
     */
    public StockSearchAdapter(Context context, String pageType){
        this.context = context;
        this.pageType = pageType;
    }

    /**
     * The stock and expert search's form (SelfNewSearchActivity): the result in sections (stocks,
     * experts, news), each under its title row with its first rows; the rows are those of
     * SelfSelectAdapter.
     */
    private SearchSections sections;

    /**
     * Chains with an empty page type, then creates sections, so every RecyclerView callback below
     * goes to the helper from here on.
     */
    public StockSearchAdapter(Context context) {
        this(context, "");
        sections = new SearchSections(context);
    }

    public void setActionListener(SearchActionListener actionListener) {
        sections.setActionListener(actionListener);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        sections.setOnItemClickListener(itemClickListener);
    }

    /**
     * Positions count title rows too, so the result is a SearchSectionBean or a row from one of
     * the data lists; e.g. with three stocks and some experts, position 0 is the stock title, 1 to
     * 3 are stocks and 4 is the expert title.
     */
    public Object getItem(int position) {
        return sections.getItem(position);
    }

    /** ss: stocks found, sn: experts found, hasNews: news found. */
    public void setData(StockSearchBean result, HotSearchNewsListBean news, boolean ss, boolean sn, boolean hasNews) {
        // The keyword is copied into the helper only here, so setKeyword must run before setData
        // for the new rows to use it.
        sections.setKeyword(keyword);
        // Sections are appended in a fixed order, stocks, then experts, then news; a section whose
        // flag is false or whose source is null adds nothing.
        List<Object> items = new ArrayList<>();
        if (ss && result != null && result.data != null) {
            sections.add(items, "相关股票", result.data.data);
        }
        if (sn && result != null && result.data != null) {
            sections.add(items, "相关牛人", result.data.listNiu);
        }
        if (hasNews && news != null && news.data != null) {
            sections.add(items, "相关资讯", news.data.data);
        }
        // The helper is not attached to any RecyclerView here, so the redraw is requested through
        // this adapter.
        sections.refresh(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null sections means list mode, so the base adapter's count applies; the same choice
        // repeats in the next three callbacks.
        return sections != null ? sections.getItemCount() : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return sections != null ? sections.getItemViewType(position) : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return sections != null ? sections.onCreateViewHolder(parent, viewType) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (sections != null) {
            sections.onBindViewHolder(holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Reuses SelfSelectAdapter's rows and holders and only adds the step that builds sections; the
     * outer adapter forwards its RecyclerView callbacks to it.
     */
    static class SearchSections extends SelfSelectAdapter {
        /** Rows a section shows before its title is tapped for all of them. */
        static final int SECTION_ROWS = 3;

        SearchSections(Context context) {
            super(context);
        }

        /**
         * Adds a title row and then the list's first rows; e.g. five rows give a title and three
         * rows, and two rows give a title and two rows. A null or empty list is skipped so that no
         * title stands alone.
         */
        void add(List<Object> items, String title, List<?> rows) {
            if (rows == null || rows.isEmpty()) {
                return;
            }
            SearchSectionBean section = new SearchSectionBean();
            section.title = title;
            items.add(section);
            items.addAll(rows.subList(0, Math.min(SECTION_ROWS, rows.size())));
        }
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public void setClickListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout attributes on the layout's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.self_search_list_item, null);
        return new StockItemHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        footerView = LayoutInflater.from(context).inflate(R.layout.self_search_list_clear_footer, null);
        // Because the footer is inflated without a parent, full width and wrap height are set here
        // by hand.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ClearFooterHolder(footerView);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Pairs with hasHeader returning false.
        return null;
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof StockItemHolder){
            StockItemHolder itemHolder = (StockItemHolder)holder;
            // Reads from the base list, so this runs only in list mode; position indexes getList()
            // directly.
            final StockBean bean = getList().get(position);
            itemHolder.nameView.setText(SpanUtils.highlight(bean.name, keyword));
            itemHolder.codeView.setText(SpanUtils.highlight(bean.code, keyword));
            // Reports the tap with the bound position and bean; nothing happens if no
            // OperationListener is set.
            itemHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(operationListener != null){
                        operationListener.onOperationClick(position, bean);
                    }
                }
            });
            // Pages "3", "6" and "7" only pick or open a stock in performItemAction, so neither
            // the add button nor the status label shows.
            if("3".equals(pageType) || "6".equals(pageType) || "7".equals(pageType)){
                itemHolder.addButton.setVisibility(View.GONE);
                itemHolder.statusView.setVisibility(View.GONE);
            }else{
                // Both views are set in every branch because holders are reused for other rows. A
                // stock already marked isAttentioned shows the label in place of the button.
                if(bean.isAttentioned)
                {
                    itemHolder.addButton.setVisibility(View.GONE);
                    if("5".equals(pageType)) {
                        itemHolder.statusView.setText("已添加");
                    }else{
                        itemHolder.statusView.setText("已关注");
                    }
                    itemHolder.statusView.setVisibility(View.VISIBLE);
                
                }else{
                    itemHolder.addButton.setVisibility(View.VISIBLE);
                    itemHolder.statusView.setVisibility(View.GONE);
                }
            }
            

            // Tapping the row body runs performItemAction with the bean and position captured at
            // bind time.
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performItemAction(view, bean,position);
                }
            });
        }
    }


    /**
     * Notifies clickListener first on every page except "3", then takes the one action that
     * pageType selects; a null bean does nothing.
     */
    private void performItemAction(View view, StockBean bean, int position) {
        if(bean != null) {
            if (!"3".equals(pageType)) {
                if (clickListener != null){
                    clickListener.onItemClick(view, position);
                }
            }
            if ("5".equals(pageType)) {
                // Page "5" dispatches with 0, where the default branch passes 9003; both pass the
                // stock code.
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", bean.code);
            } else if ("3".equals(pageType)) {
                //pageType=3 时只回传所选股票并关闭页面，不打开股票详情页
                stockHelper.setStockName(bean.name);
                stockHelper.setStockCode(bean.code);
                EventBusUtils.post(stockHelper);
                // Finishes only when the host is SelfSearchActivity; otherwise the event is posted
                // and the page stays open.
                if(context instanceof SelfSearchActivity) {
                    ((SelfSearchActivity) context).finish();
                }
            }  else if("6".equals(pageType)){
                // Pages "6" and "7" build the same parameter shape (type, id set to the code,
                // name) and differ only in the route key.
                String param = RouterBuilder.getInstance().createParam().setType("godzjydetail").setId(bean.code).setName(bean.name).build();
                Router.getInstance().build(RouterPaths.getPath("godzjydetail")).withString("key_skip_param", param).navigation();
            }else if("7".equals(pageType)){
                String param = RouterBuilder.getInstance().createParam().setType("gorzrqdetail").setId(bean.code).setName(bean.name).build();
                Router.getInstance().build(RouterPaths.getPath("gorzrqdetail")).withString("key_skip_param", param).navigation();
            }
            else {
                TradeDispatcher.getInstance().dispatchTrade(context, 9003, "0", bean.code);
            }
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array leaves rows with no animators to run.
        return new Animator[0];
    }

    @Override
    protected boolean hasHeader() {
        return false;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Looks up the row's views from self_search_list_item once, so bindView only sets them.
     */
    class StockItemHolder extends SelectableViewHolder{
        private TextView nameView;
        private TextView codeView;
        private ImageView addButton;
        private TextView statusView;
        private LinearLayout itemLayout;

        public StockItemHolder(View view) {
            super(view);
            nameView = (TextView)view.findViewById(R.id.tv_search_stock_name);
            codeView = (TextView)view.findViewById(R.id.tv_search_stock_code);
            addButton = (ImageView)view.findViewById(R.id.iv_stock_operation_add);

            statusView = (TextView)view.findViewById(R.id.tv_stock_operationed);
            itemLayout = (LinearLayout)view.findViewById(R.id.ll_search_list_item);
        }
    }

    //"清除搜索历史"按钮点击后不做处理
    class ClearFooterHolder extends RecyclerView.ViewHolder {
        /**
         * Registering even an empty listener makes the text clickable, so taps on it are consumed
         * with no effect.
         */
        public ClearFooterHolder(View view) {
            super(view);
            TextView textView = (TextView)view.findViewById(R.id.tv_search_stock_clear_history);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
