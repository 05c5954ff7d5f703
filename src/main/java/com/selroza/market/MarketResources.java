/*
 * Gathers this module's Android resource ids into nested holder classes grouped by kind: colours,
 * dimensions, drawables, view ids, layouts, strings, integers, an array and styleable attributes.
 * Each field copies the R constant of the same name. Callers read an id from here and pass it to
 * the Android APIs that take one, such as a layout inflater, findViewById or the Resources
 * getters. The class has no methods and no state besides these values, so no call order applies.
 * Several holders (Color and Colors, Dimen and Dimens, Integer and Integers, the string holders,
 * and the lowercase color, drawable and string) share or split one resource kind, so some ids can
 * be reached by more than one path.
 */
package com.selroza.market;

/**
 * Resource ids of this module under the names its classes use ({@code MarketResources.Type.name}); each
 * field is the id of the app resource of that name (aapt R of package com.selroza.market).
 */
public final class MarketResources {

    /**
     * Holds ids from R.color. Each int is a resource id, not an ARGB colour value, so it has to be
     * resolved first, for example with ContextCompat.getColor or Resources.getColor. Handing the
     * id straight to setTextColor or Paint.setColor would treat the id's bits as a colour.
     */
    public static final class Color {
        /**
         * Colors has fields with the same names as black_dark, common_color_hint and white here,
         * and both read the same R.color fields. Either path gives the same int, and changing the
         * colour resource changes what both resolve to.
         */
        public static final int black_dark = R.color.black_dark;
        public static final int black_light = R.color.black_light;
        public static final int chart_line_blue_color = R.color.chart_line_blue_color;
        public static final int common_color_hint = R.color.common_color_hint;
        public static final int common_color_pool_blue = R.color.common_color_pool_blue;
        public static final int common_list_view_divider_color = R.color.common_list_view_divider_color;
        /**
         * The three buy and three sell legend colours are six separate fields. Nothing here groups
         * them into an array or relates their values, so code that colours legend entries by
         * position must pick each one by name.
         */
        public static final int fund_legend_buy_1_color = R.color.fund_legend_buy_1_color;
        public static final int fund_legend_buy_2_color = R.color.fund_legend_buy_2_color;
        public static final int fund_legend_buy_3_color = R.color.fund_legend_buy_3_color;
        public static final int fund_legend_sell_1_color = R.color.fund_legend_sell_1_color;
        public static final int fund_legend_sell_2_color = R.color.fund_legend_sell_2_color;
        public static final int fund_legend_sell_3_color = R.color.fund_legend_sell_3_color;
        public static final int red_dark = R.color.red_dark;
        public static final int stock_detail_title_sub_color = R.color.stock_detail_title_sub_color;
        public static final int textColorBlue = R.color.textColorBlue;
        public static final int textColorContentDark = R.color.textColorContentDark;
        /**
         * This is a resource id like its neighbours. Resolving it gives whatever colour the
         * resource defines, so the field itself is never a zero colour value that could be used
         * directly.
         */
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
        public static final int white_light = R.color.white_light;
    }

    /**
     * A second holder for R.color ids. It shares black_dark, common_color_hint and white with
     * Color, and its other fields are found only here. A colour added to one holder cannot be
     * reached through the other until it is added there too.
     */
    public static final class Colors {
        public static final int black_dark = R.color.black_dark;
        public static final int common_color_hint = R.color.common_color_hint;
        public static final int market_filter_bg = R.color.market_filter_bg;
        public static final int market_text_dark_color = R.color.market_text_dark_color;
        public static final int market_up_red = R.color.market_up_red;
        /**
         * The four score-dialog title colours are four independent ids with numbered names. As
         * with the legend colours, nothing here relates their values, so iterating over them means
         * listing each field.
         */
        public static final int stock_detail_score_dialog_title1 = R.color.stock_detail_score_dialog_title1;
        public static final int stock_detail_score_dialog_title2 = R.color.stock_detail_score_dialog_title2;
        public static final int stock_detail_score_dialog_title3 = R.color.stock_detail_score_dialog_title3;
        public static final int stock_detail_score_dialog_title4 = R.color.stock_detail_score_dialog_title4;
        public static final int stock_detail_score_ratio_after_color = R.color.stock_detail_score_ratio_after_color;
        public static final int stock_detail_score_ratio_previous_color = R.color.stock_detail_score_ratio_previous_color;
        public static final int white = R.color.white;
    }

    /**
     * Holds ids from R.dimen, not sizes. To get pixels, pass the id to Resources: getDimension
     * returns a float, getDimensionPixelSize rounds, and getDimensionPixelOffset truncates. For a
     * dimension that resolves to 10.5 px, getDimensionPixelSize gives 11 and
     * getDimensionPixelOffset gives 10.
     */
    public static final class Dimen {
        public static final int actionbar_title_text = R.dimen.actionbar_title_text;
        /**
         * When this font size is applied with TextView.setTextSize(float), the value is read as
         * sp. A pixel value from getDimension must therefore be passed with
         * TypedValue.COMPLEX_UNIT_PX, or it gets scaled a second time.
         */
        public static final int font_size_level_16 = R.dimen.font_size_level_16;
        public static final int margin_10 = R.dimen.margin_10;
        public static final int margin_20 = R.dimen.margin_20;
        public static final int stock_detail_tab_height = R.dimen.stock_detail_tab_height;
        /**
         * The same R.dimen field also backs Dimens.stock_title_bar_middle_font_size, so both names
         * resolve to one size.
         */
        public static final int stock_title_bar_middle_font_size = R.dimen.stock_title_bar_middle_font_size;
    }

    /**
     * Holds one field, equal to Dimen.stock_title_bar_middle_font_size. Code can use either class
     * and get the same id.
     */
    public static final class Dimens {
        public static final int stock_title_bar_middle_font_size = R.dimen.stock_title_bar_middle_font_size;
    }

    /**
     * Despite the class name, filter_icon and the ic_self and ic_common_back_black fields read
     * R.mipmap, while the rest read R.drawable. Both kinds load through getDrawable or
     * setImageResource, so the holder does not tell which resource folder an image comes from.
     */
    public static final class Drawable {
        public static final int filter_icon = R.mipmap.filter_icon;
        /**
         * This reads R.drawable.ic_common_back, as Drawables.ic_common_back does.
         * Mipmap.ic_common_back reads R.mipmap.ic_common_back, which is a different resource type
         * with a different id. The same name can therefore show two different images depending on
         * which holder is used.
         */
        public static final int ic_common_back = R.drawable.ic_common_back;
        public static final int ic_common_back_black = R.mipmap.ic_common_back_black;
        public static final int ic_common_no_data = R.mipmap.ic_common_no_data;
        /**
         * The normal and pressed forms of each arrow are separate ids. Nothing here combines them,
         * so whoever reads these fields switches between the two states.
         */
        public static final int ic_self_arrow_down_normal = R.mipmap.ic_self_arrow_down_normal;
        public static final int ic_self_arrow_down_pressed = R.mipmap.ic_self_arrow_down_pressed;
        public static final int ic_self_arrow_up_normal = R.mipmap.ic_self_arrow_up_normal;
        public static final int ic_self_arrow_up_pressed = R.mipmap.ic_self_arrow_up_pressed;
        public static final int ic_self_search_normal = R.mipmap.ic_self_search_normal;
        /**
         * The add and delete images are two independent ids. A view showing one or the other is
         * set with whichever field matches its state.
         */
        public static final int ic_stock_detail_att_add = R.drawable.ic_stock_detail_att_add;
        public static final int ic_stock_detail_att_delete = R.drawable.ic_stock_detail_att_delete;
    }

    /**
     * A second drawable holder. Its ic_common_back equals Drawable.ic_common_back, since both read
     * R.drawable. Its three check images read R.mipmap, and its two score backgrounds read
     * R.drawable.
     */
    public static final class Drawables {
        /**
         * ic_checked, ic_red_checked and ic_unchecked are three separate ids. Choosing a checked
         * or unchecked image means picking one of these fields; nothing here switches between
         * them.
         */
        public static final int ic_checked = R.mipmap.ic_checked;
        public static final int ic_common_back = R.drawable.ic_common_back;
        public static final int ic_red_checked = R.mipmap.ic_red_checked;
        public static final int ic_unchecked = R.mipmap.ic_unchecked;
        public static final int stock_detail_score_after_bg = R.drawable.stock_detail_score_after_bg;
        public static final int stock_detail_score_previous_bg = R.drawable.stock_detail_score_previous_bg;
    }

    /**
     * Holds view ids from R.id, for findViewById and similar lookups. findViewById returns null
     * when no view with the id exists in the hierarchy it searches, so an id from here only finds
     * a view after the layout that declares it has been inflated into that hierarchy.
     */
    public static final class Id {
        public static final int accountPayable = R.id.accountPayable;
        public static final int accountsPayable = R.id.accountsPayable;
        public static final int advancePayment = R.id.advancePayment;
        public static final int assetCash = R.id.assetCash;
        public static final int basicEPS = R.id.basicEPS;
        public static final int beginCash = R.id.beginCash;
        public static final int biologicalAssets = R.id.biologicalAssets;
        public static final int bondsPayable = R.id.bondsPayable;
        public static final int businessCash = R.id.businessCash;
        public static final int businessUnitsCash = R.id.businessUnitsCash;
        /**
         * The five buy views have five separate ids, and the five sell views further down follow
         * the same pattern. Nothing here relates their values, so code that walks them must name
         * each field rather than add an offset to the first one.
         */
        public static final int buyView1 = R.id.buyView1;
        public static final int buyView2 = R.id.buyView2;
        public static final int buyView3 = R.id.buyView3;
        public static final int buyView4 = R.id.buyView4;
        public static final int buyView5 = R.id.buyView5;
        /**
         * buy_tv and sell_tv are two distinct ids, so a lookup for one never returns the view that
         * carries the other.
         */
        public static final int buy_tv = R.id.buy_tv;
        public static final int candleFrontText = R.id.candleFrontText;
        public static final int capitalReserve = R.id.capitalReserve;
        public static final int cashOut = R.id.cashOut;
        public static final int change = R.id.change;
        public static final int change_layout = R.id.change_layout;
        /**
         * Each chartLong name and its Min twin are two different ids. Code that fills both views
         * must look up each id on its own; a view found by one is not found by the other.
         */
        public static final int chartLongDataText = R.id.chartLongDataText;
        public static final int chartLongDataTextMin = R.id.chartLongDataTextMin;
        public static final int chartLongLayout = R.id.chartLongLayout;
        public static final int chartLongLayoutMin = R.id.chartLongLayoutMin;
        public static final int chartLongTimeText = R.id.chartLongTimeText;
        public static final int chartLongTimeTextMin = R.id.chartLongTimeTextMin;
        public static final int chartStockTabLayout = R.id.chartStockTabLayout;
        public static final int chartStockTabMinLayout = R.id.chartStockTabMinLayout;
        /**
         * The three civ_point ids are independent values with numbered names, so code that walks
         * them must list all three fields.
         */
        public static final int civ_point_1 = R.id.civ_point_1;
        public static final int civ_point_2 = R.id.civ_point_2;
        public static final int civ_point_3 = R.id.civ_point_3;
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int content_container = R.id.content_container;
        public static final int cost = R.id.cost;
        public static final int cpi_stock_detail_score_point = R.id.cpi_stock_detail_score_point;
        public static final int cst_etf_list_sub_tap = R.id.cst_etf_list_sub_tap;
        public static final int cst_fund_bonus_split_tap = R.id.cst_fund_bonus_split_tap;
        public static final int cst_stock_detail_analyze_tap = R.id.cst_stock_detail_analyze_tap;
        public static final int currencyFund = R.id.currencyFund;
        public static final int dayLayout = R.id.dayLayout;
        public static final int deferredIncomeDebt = R.id.deferredIncomeDebt;
        public static final int deferredTaxAssets = R.id.deferredTaxAssets;
        public static final int detailShareLayout = R.id.detailShareLayout;
        public static final int detailText = R.id.detailText;
        public static final int detail_item_layout = R.id.detail_item_layout;
        public static final int detail_self_layout = R.id.detail_self_layout;
        public static final int developExpend = R.id.developExpend;
        public static final int dilutedEPS = R.id.dilutedEPS;
        public static final int dividendPayable = R.id.dividendPayable;
        public static final int dividendReceivable = R.id.dividendReceivable;
        public static final int divider = R.id.divider;
        public static final int empty_layout = R.id.empty_layout;
        public static final int endCash = R.id.endCash;
        public static final int engMaterials = R.id.engMaterials;
        public static final int etf_filter_rv = R.id.etf_filter_rv;
        public static final int f_industry_analyze_id = R.id.f_industry_analyze_id;
        /**
         * Fields here are in alphabetical order, not day order: fifthDayText comes before
         * firstDayText, and secondDayText and thirdDayText appear much later. Any day sequence has
         * to be built from the names, not from where the fields sit in this class.
         */
        public static final int fifthDayText = R.id.fifthDayText;
        public static final int finance = R.id.finance;
        public static final int financialAssets = R.id.financialAssets;
        public static final int financialAssetsSale = R.id.financialAssetsSale;
        public static final int firstDayText = R.id.firstDayText;
        public static final int fiveDataText = R.id.fiveDataText;
        public static final int fiveViewStub = R.id.fiveViewStub;
        public static final int fixedAssets = R.id.fixedAssets;
        public static final int fixedAssetsCash = R.id.fixedAssetsCash;
        public static final int fixedAssetsClear = R.id.fixedAssetsClear;
        public static final int fl_chart_stock_layout = R.id.fl_chart_stock_layout;
        public static final int fl_tab_content = R.id.fl_tab_content;
        public static final int fl_tab_market_min_content = R.id.fl_tab_market_min_content;
        public static final int fl_tab_min_content = R.id.fl_tab_min_content;
        public static final int footerMoreLayout = R.id.footerMoreLayout;
        public static final int footer_view_no_more_ll = R.id.footer_view_no_more_ll;
        public static final int fourthDayText = R.id.fourthDayText;
        public static final int goodsServiceCash = R.id.goodsServiceCash;
        public static final int goodwill = R.id.goodwill;
        public static final int handle = R.id.handle;
        public static final int header = R.id.header;
        public static final int header_layout_id = R.id.header_layout_id;
        public static final int header_view = R.id.header_view;
        public static final int icon = R.id.icon;
        public static final int img_stock_detail_score_cancel = R.id.img_stock_detail_score_cancel;
        public static final int img_stock_detail_score_instruction = R.id.img_stock_detail_score_instruction;
        public static final int img_stock_detail_score_item = R.id.img_stock_detail_score_item;
        public static final int inConstruct = R.id.inConstruct;
        public static final int income = R.id.income;
        public static final int incomeCash = R.id.incomeCash;
        public static final int incomeTax = R.id.incomeTax;
        public static final int inflowCashIn = R.id.inflowCashIn;
        public static final int intangibleAssets = R.id.intangibleAssets;
        public static final int interestCash = R.id.interestCash;
        public static final int interestPayable = R.id.interestPayable;
        public static final int interestReceivable = R.id.interestReceivable;
        public static final int inventory = R.id.inventory;
        public static final int invest = R.id.invest;
        public static final int investCashIn = R.id.investCashIn;
        public static final int investCashOut = R.id.investCashOut;
        public static final int investEstate = R.id.investEstate;
        /**
         * item0 to item3 and tv0 to tv3 are two groups of four ids each. Their digits are part of
         * the names only, with no numeric link between the values.
         */
        public static final int item0 = R.id.item0;
        public static final int item1 = R.id.item1;
        public static final int item2 = R.id.item2;
        public static final int item3 = R.id.item3;
        public static final int item_name = R.id.item_name;
        public static final int item_value = R.id.item_value;
        public static final int iv_att_view = R.id.iv_att_view;
        /**
         * The up and down change arrows are separate ids, so showing one arrow and hiding the
         * other takes a lookup of each.
         */
        public static final int iv_change_down = R.id.iv_change_down;
        public static final int iv_change_up = R.id.iv_change_up;
        public static final int iv_market_change_behind_flag_down = R.id.iv_market_change_behind_flag_down;
        public static final int iv_market_change_behind_flag_up = R.id.iv_market_change_behind_flag_up;
        public static final int iv_market_change_industry_header_down = R.id.iv_market_change_industry_header_down;
        public static final int iv_market_change_industry_header_up = R.id.iv_market_change_industry_header_up;
        public static final int iv_market_change_middle_flag_down = R.id.iv_market_change_middle_flag_down;
        public static final int iv_market_change_middle_flag_up = R.id.iv_market_change_middle_flag_up;
        public static final int iv_market_down = R.id.iv_market_down;
        public static final int iv_market_dynamic_behind_flag_down = R.id.iv_market_dynamic_behind_flag_down;
        public static final int iv_market_dynamic_behind_flag_up = R.id.iv_market_dynamic_behind_flag_up;
        public static final int iv_new_comment = R.id.iv_new_comment;
        public static final int iv_operation_add = R.id.iv_operation_add;
        public static final int iv_price_down = R.id.iv_price_down;
        public static final int iv_price_up = R.id.iv_price_up;
        public static final int iv_stock_chart_close = R.id.iv_stock_chart_close;
        /**
         * The buy and sell legend values come as three ids each, named to match the three buy and
         * three sell legend colours in Color. The code here does not link the two sets.
         */
        public static final int legend_buy_value_1 = R.id.legend_buy_value_1;
        public static final int legend_buy_value_2 = R.id.legend_buy_value_2;
        public static final int legend_buy_value_3 = R.id.legend_buy_value_3;
        public static final int legend_sell_value_1 = R.id.legend_sell_value_1;
        public static final int legend_sell_value_2 = R.id.legend_sell_value_2;
        public static final int legend_sell_value_3 = R.id.legend_sell_value_3;
        public static final int ll_bottom_main_layout = R.id.ll_bottom_main_layout;
        public static final int ll_expert_layout = R.id.ll_expert_layout;
        public static final int ll_hk_market_change_up_down = R.id.ll_hk_market_change_up_down;
        public static final int ll_hk_market_price_up_down = R.id.ll_hk_market_price_up_down;
        public static final int ll_margin_trade_hidden_title = R.id.ll_margin_trade_hidden_title;
        public static final int ll_market_change_behind_arrows = R.id.ll_market_change_behind_arrows;
        public static final int ll_market_change_industry_header_up_down = R.id.ll_market_change_industry_header_up_down;
        public static final int ll_market_change_middle = R.id.ll_market_change_middle;
        public static final int ll_market_change_middle_arrows = R.id.ll_market_change_middle_arrows;
        public static final int ll_market_dynamic_behind = R.id.ll_market_dynamic_behind;
        public static final int ll_market_dynamic_behind_arrows = R.id.ll_market_dynamic_behind_arrows;
        public static final int ll_market_exchange_points = R.id.ll_market_exchange_points;
        /**
         * Each ranklist header column has a container id and an id ending in _arrow, and a
         * matching tv_ id appears further down. There are 14 columns, so 42 ids in all. A code
         * change for one column has to pick its three ids by the column's shared name part.
         */
        public static final int ll_market_ranklist_header_item_amount = R.id.ll_market_ranklist_header_item_amount;
        public static final int ll_market_ranklist_header_item_amount_arrow = R.id.ll_market_ranklist_header_item_amount_arrow;
        public static final int ll_market_ranklist_header_item_amplitude = R.id.ll_market_ranklist_header_item_amplitude;
        public static final int ll_market_ranklist_header_item_amplitude_arrow = R.id.ll_market_ranklist_header_item_amplitude_arrow;
        public static final int ll_market_ranklist_header_item_change_value = R.id.ll_market_ranklist_header_item_change_value;
        public static final int ll_market_ranklist_header_item_change_value_arrow = R.id.ll_market_ranklist_header_item_change_value_arrow;
        public static final int ll_market_ranklist_header_item_circulation_market_value = R.id.ll_market_ranklist_header_item_circulation_market_value;
        public static final int ll_market_ranklist_header_item_circulation_market_value_arrow = R.id.ll_market_ranklist_header_item_circulation_market_value_arrow;
        public static final int ll_market_ranklist_header_item_dynamic = R.id.ll_market_ranklist_header_item_dynamic;
        public static final int ll_market_ranklist_header_item_dynamic_arrow = R.id.ll_market_ranklist_header_item_dynamic_arrow;
        public static final int ll_market_ranklist_header_item_now_hand = R.id.ll_market_ranklist_header_item_now_hand;
        public static final int ll_market_ranklist_header_item_now_hand_arrow = R.id.ll_market_ranklist_header_item_now_hand_arrow;
        public static final int ll_market_ranklist_header_item_pb_ratio = R.id.ll_market_ranklist_header_item_pb_ratio;
        public static final int ll_market_ranklist_header_item_pb_ratio_arrow = R.id.ll_market_ranklist_header_item_pb_ratio_arrow;
        public static final int ll_market_ranklist_header_item_price = R.id.ll_market_ranklist_header_item_price;
        public static final int ll_market_ranklist_header_item_price_arrow = R.id.ll_market_ranklist_header_item_price_arrow;
        public static final int ll_market_ranklist_header_item_profits_ratio = R.id.ll_market_ranklist_header_item_profits_ratio;
        public static final int ll_market_ranklist_header_item_profits_ratio_arrow = R.id.ll_market_ranklist_header_item_profits_ratio_arrow;
        public static final int ll_market_ranklist_header_item_quantization_ratio = R.id.ll_market_ranklist_header_item_quantization_ratio;
        public static final int ll_market_ranklist_header_item_quantization_ratio_arrow = R.id.ll_market_ranklist_header_item_quantization_ratio_arrow;
        public static final int ll_market_ranklist_header_item_rise_velocity = R.id.ll_market_ranklist_header_item_rise_velocity;
        public static final int ll_market_ranklist_header_item_rise_velocity_arrow = R.id.ll_market_ranklist_header_item_rise_velocity_arrow;
        public static final int ll_market_ranklist_header_item_total_hand = R.id.ll_market_ranklist_header_item_total_hand;
        public static final int ll_market_ranklist_header_item_total_hand_arrow = R.id.ll_market_ranklist_header_item_total_hand_arrow;
        public static final int ll_market_ranklist_header_item_total_market_value = R.id.ll_market_ranklist_header_item_total_market_value;
        public static final int ll_market_ranklist_header_item_total_market_value_arrow = R.id.ll_market_ranklist_header_item_total_market_value_arrow;
        public static final int ll_market_ranklist_header_item_turnover_hand = R.id.ll_market_ranklist_header_item_turnover_hand;
        public static final int ll_market_ranklist_header_item_turnover_hand_arrow = R.id.ll_market_ranklist_header_item_turnover_hand_arrow;
        public static final int ll_min_market_text = R.id.ll_min_market_text;
        public static final int ll_no_hp_tag = R.id.ll_no_hp_tag;
        public static final int ll_pie_legend_id = R.id.ll_pie_legend_id;
        public static final int ll_related_layout = R.id.ll_related_layout;
        public static final int ll_self_select_list_item = R.id.ll_self_select_list_item;
        public static final int ll_stock_detail_fund = R.id.ll_stock_detail_fund;
        public static final int ll_stock_detail_news = R.id.ll_stock_detail_news;
        public static final int ll_stock_detail_score_layout = R.id.ll_stock_detail_score_layout;
        public static final int ll_stock_detail_score_ll = R.id.ll_stock_detail_score_ll;
        public static final int ll_stock_detail_us_same_industry_list = R.id.ll_stock_detail_us_same_industry_list;
        public static final int ll_tab_title = R.id.ll_tab_title;
        public static final int ll_target_id = R.id.ll_target_id;
        public static final int ll_top_tab_title = R.id.ll_top_tab_title;
        public static final int ll_us_stock_detail_fund = R.id.ll_us_stock_detail_fund;
        public static final int ll_us_stock_detail_fund_layout = R.id.ll_us_stock_detail_fund_layout;
        public static final int ll_us_stock_detail_pie = R.id.ll_us_stock_detail_pie;
        public static final int ll_us_stock_detail_top = R.id.ll_us_stock_detail_top;
        public static final int ll_us_stock_index_intro = R.id.ll_us_stock_index_intro;
        public static final int ll_usstock_index_component = R.id.ll_usstock_index_component;
        public static final int longDue = R.id.longDue;
        public static final int longEquityInvest = R.id.longEquityInvest;
        public static final int longExpenses = R.id.longExpenses;
        public static final int longLoan = R.id.longLoan;
        public static final int longReceivables = R.id.longReceivables;
        public static final int lv_bonus_list_id = R.id.lv_bonus_list_id;
        public static final int lv_split_list_id = R.id.lv_split_list_id;
        public static final int manage = R.id.manage;
        public static final int margin_trade_custom_recycler_view = R.id.margin_trade_custom_recycler_view;
        /**
         * The margin_trade_line fields number one to four, while the margin_trade_text fields
         * number one to five. Code that pairs lines with texts cannot assume the two groups have
         * the same length.
         */
        public static final int margin_trade_line1 = R.id.margin_trade_line1;
        public static final int margin_trade_line2 = R.id.margin_trade_line2;
        public static final int margin_trade_line3 = R.id.margin_trade_line3;
        public static final int margin_trade_line4 = R.id.margin_trade_line4;
        public static final int margin_trade_recycler_view = R.id.margin_trade_recycler_view;
        public static final int margin_trade_refresh = R.id.margin_trade_refresh;
        public static final int margin_trade_refresh_layout = R.id.margin_trade_refresh_layout;
        public static final int margin_trade_text1 = R.id.margin_trade_text1;
        public static final int margin_trade_text2 = R.id.margin_trade_text2;
        public static final int margin_trade_text3 = R.id.margin_trade_text3;
        public static final int margin_trade_text4 = R.id.margin_trade_text4;
        public static final int margin_trade_text5 = R.id.margin_trade_text5;
        public static final int maturityInvestment = R.id.maturityInvestment;
        public static final int minDataFrame = R.id.minDataFrame;
        public static final int minInterest = R.id.minInterest;
        public static final int minShareholdersEquity = R.id.minShareholdersEquity;
        /**
         * Short generic names such as name, value, title, tv and content map to a single id across
         * the module. Layouts that declare the same name share one int, so findViewById in a
         * hierarchy holding several of them returns just one match.
         */
        public static final int name = R.id.name;
        public static final int netCash = R.id.netCash;
        public static final int netCashFlow = R.id.netCashFlow;
        public static final int netIncrCash = R.id.netIncrCash;
        public static final int netInvestCash = R.id.netInvestCash;
        public static final int netProfit = R.id.netProfit;
        public static final int netProfitMom = R.id.netProfitMom;
        public static final int noDataTip = R.id.noDataTip;
        public static final int noImage = R.id.noImage;
        public static final int nonCurrentDebt = R.id.nonCurrentDebt;
        public static final int nonLiquidityAssets = R.id.nonLiquidityAssets;
        public static final int nonLiquidityAssetsYear = R.id.nonLiquidityAssetsYear;
        public static final int notAllocatedProfit = R.id.notAllocatedProfit;
        public static final int noteReceivable = R.id.noteReceivable;
        public static final int notesPayable = R.id.notesPayable;
        public static final int nscrollv_layout = R.id.nscrollv_layout;
        /**
         * The two ohv ids serve two different list items, and the two are independent values.
         */
        public static final int ohv_margin_trade_event_item = R.id.ohv_margin_trade_event_item;
        public static final int ohv_smart_select_stock_event_item = R.id.ohv_smart_select_stock_event_item;
        public static final int oilGasAssets = R.id.oilGasAssets;
        public static final int operateCashIn = R.id.operateCashIn;
        public static final int operateCashOut = R.id.operateCashOut;
        public static final int otherActCash = R.id.otherActCash;
        public static final int otherCurrentAssets = R.id.otherCurrentAssets;
        public static final int otherCurrentDebt = R.id.otherCurrentDebt;
        public static final int otherInvestCash = R.id.otherInvestCash;
        public static final int otherLongInvest = R.id.otherLongInvest;
        public static final int otherNonCurrentDebt = R.id.otherNonCurrentDebt;
        public static final int otherOperateCash = R.id.otherOperateCash;
        public static final int otherPayments = R.id.otherPayments;
        public static final int otherReceivables = R.id.otherReceivables;
        public static final int otherReceivedCash = R.id.otherReceivedCash;
        public static final int outExpenses = R.id.outExpenses;
        public static final int outIncome = R.id.outIncome;
        public static final int paidCapital = R.id.paidCapital;
        public static final int payCash = R.id.payCash;
        public static final int payDebt = R.id.payDebt;
        public static final int payEmpCash = R.id.payEmpCash;
        public static final int payOtherCash = R.id.payOtherCash;
        public static final int payableEmployees = R.id.payableEmployees;
        /**
         * This chart id is looked up like any other view id. The view it finds depends on which
         * inflated hierarchy the lookup is made in.
         */
        public static final int pie_us_stock_detail_chart = R.id.pie_us_stock_detail_chart;
        public static final int prePaid = R.id.prePaid;
        public static final int priceText = R.id.priceText;
        public static final int primary_classify_lv = R.id.primary_classify_lv;
        public static final int profit = R.id.profit;
        public static final int rateCash = R.id.rateCash;
        public static final int rc_stock_detail_score_chart = R.id.rc_stock_detail_score_chart;
        public static final int rcv_id = R.id.rcv_id;
        public static final int recVi_market_change_top_company = R.id.recVi_market_change_top_company;
        public static final int recVi_market_top_industry_detail = R.id.recVi_market_top_industry_detail;
        public static final int receivedInvestCash = R.id.receivedInvestCash;
        /**
         * receivedInvestCash and receivedInvestCashTitle are separate ids, so the value view and
         * its title view are found with different lookups.
         */
        public static final int receivedInvestCashTitle = R.id.receivedInvestCashTitle;
        public static final int receivedLoanCash = R.id.receivedLoanCash;
        public static final int recoveryCash = R.id.recoveryCash;
        public static final int recyclerView = R.id.recyclerView;
        public static final int rv_asset_allocation_id = R.id.rv_asset_allocation_id;
        public static final int rv_etf_list_filter = R.id.rv_etf_list_filter;
        public static final int rv_etf_list_main = R.id.rv_etf_list_main;
        public static final int rv_etf_list_sub = R.id.rv_etf_list_sub;
        public static final int rv_general_situation_id = R.id.rv_general_situation_id;
        public static final int rv_industry_analyze_id = R.id.rv_industry_analyze_id;
        public static final int rv_related_industry_id = R.id.rv_related_industry_id;
        public static final int rv_stock_detail_news_list = R.id.rv_stock_detail_news_list;
        public static final int rv_stock_detail_us_same_industry_list = R.id.rv_stock_detail_us_same_industry_list;
        public static final int rv_stock_detial_buy = R.id.rv_stock_detial_buy;
        public static final int rv_stock_detial_remind = R.id.rv_stock_detial_remind;
        public static final int rv_stock_detial_sell = R.id.rv_stock_detial_sell;
        public static final int rv_us_stock_detail_top_list = R.id.rv_us_stock_detail_top_list;
        public static final int saleServiceCash = R.id.saleServiceCash;
        public static final int scroll_container = R.id.scroll_container;
        public static final int searchEdit = R.id.searchEdit;
        public static final int secondDayText = R.id.secondDayText;
        public static final int second_classify_lv = R.id.second_classify_lv;
        public static final int select_iv = R.id.select_iv;
        public static final int sell = R.id.sell;
        public static final int sellView1 = R.id.sellView1;
        public static final int sellView2 = R.id.sellView2;
        public static final int sellView3 = R.id.sellView3;
        public static final int sellView4 = R.id.sellView4;
        public static final int sellView5 = R.id.sellView5;
        public static final int sell_tv = R.id.sell_tv;
        public static final int shortBorrowings = R.id.shortBorrowings;
        /**
         * The si_fund fields are seven independent ids. Five are value views and two are label
         * views, each looked up by its own name.
         */
        public static final int si_fund_custodian_value = R.id.si_fund_custodian_value;
        public static final int si_fund_dividend_label = R.id.si_fund_dividend_label;
        public static final int si_fund_manager_value = R.id.si_fund_manager_value;
        public static final int si_fund_networth_value = R.id.si_fund_networth_value;
        public static final int si_fund_share_value = R.id.si_fund_share_value;
        public static final int si_fund_split_label = R.id.si_fund_split_label;
        public static final int si_fund_style_value = R.id.si_fund_style_value;
        public static final int sliding_tab = R.id.sliding_tab;
        public static final int slv_fund_dividend_list = R.id.slv_fund_dividend_list;
        public static final int slv_fund_split_list = R.id.slv_fund_split_list;
        public static final int slv_industry_analyze_id = R.id.slv_industry_analyze_id;
        public static final int slv_market_change_top_stock = R.id.slv_market_change_top_stock;
        public static final int specialPayable = R.id.specialPayable;
        public static final int spinned_header = R.id.spinned_header;
        public static final int srf_asset_allocation_id = R.id.srf_asset_allocation_id;
        public static final int srl_etf_list_filter = R.id.srl_etf_list_filter;
        public static final int srl_etf_list_main = R.id.srl_etf_list_main;
        public static final int srl_etf_list_sub = R.id.srl_etf_list_sub;
        public static final int srl_id = R.id.srl_id;
        public static final int srl_market_change_top_company = R.id.srl_market_change_top_company;
        public static final int srl_market_change_top_industry_detail = R.id.srl_market_change_top_industry_detail;
        public static final int srl_stock_detail_refresh_layout_id = R.id.srl_stock_detail_refresh_layout_id;
        public static final int st_asset_allocation_tabview = R.id.st_asset_allocation_tabview;
        public static final int st_fund_asset_profile_title = R.id.st_fund_asset_profile_title;
        public static final int st_fund_dividend_title = R.id.st_fund_dividend_title;
        public static final int st_fund_profiles_title = R.id.st_fund_profiles_title;
        public static final int st_fund_split_title = R.id.st_fund_split_title;
        public static final int stock = R.id.stock;
        public static final int stock_code = R.id.stock_code;
        public static final int stock_detail_bar_chart = R.id.stock_detail_bar_chart;
        public static final int stock_detail_container = R.id.stock_detail_container;
        public static final int stock_detail_pie_chart = R.id.stock_detail_pie_chart;
        public static final int stock_name = R.id.stock_name;
        public static final int stock_subtitle = R.id.stock_subtitle;
        public static final int stock_tabview = R.id.stock_tabview;
        public static final int surplusReserve = R.id.surplusReserve;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int tagNameText = R.id.tagNameText;
        public static final int taxPayable = R.id.taxPayable;
        public static final int taxReturn = R.id.taxReturn;
        public static final int taxes = R.id.taxes;
        public static final int taxesCash = R.id.taxesCash;
        public static final int tb_common_title_bar = R.id.tb_common_title_bar;
        public static final int thirdDayText = R.id.thirdDayText;
        public static final int title = R.id.title;
        public static final int titleLayout = R.id.titleLayout;
        public static final int totalAssets = R.id.totalAssets;
        public static final int totalCurrentAssets = R.id.totalCurrentAssets;
        public static final int totalCurrentDebt = R.id.totalCurrentDebt;
        public static final int totalDebt = R.id.totalDebt;
        public static final int totalDebtOwnersEquity = R.id.totalDebtOwnersEquity;
        public static final int totalIncome = R.id.totalIncome;
        public static final int totalNonCurrentDebt = R.id.totalNonCurrentDebt;
        public static final int totalNonLiquidityAssets = R.id.totalNonLiquidityAssets;
        public static final int totalOwnersEquity = R.id.totalOwnersEquity;
        public static final int totalShareholdersEquity = R.id.totalShareholdersEquity;
        public static final int tradingFinancialDebt = R.id.tradingFinancialDebt;
        public static final int treasuryStocks = R.id.treasuryStocks;
        public static final int tv = R.id.tv;
        /**
         * tv0 to tv3 mirror item0 to item3 in count. Pairing the two groups is left to the code
         * that reads them.
         */
        public static final int tv0 = R.id.tv0;
        public static final int tv1 = R.id.tv1;
        public static final int tv2 = R.id.tv2;
        public static final int tv3 = R.id.tv3;
        /**
         * The tv_market_change and tv_market_dynamic ids sit beside the ll_ and iv_ ids of the
         * same names earlier in this class. Each is a separate int and is found by its own lookup.
         */
        public static final int tv_market_change_behind_up_down = R.id.tv_market_change_behind_up_down;
        public static final int tv_market_change_industry_header_middle = R.id.tv_market_change_industry_header_middle;
        public static final int tv_market_change_middle = R.id.tv_market_change_middle;
        public static final int tv_market_dynamic_behind = R.id.tv_market_dynamic_behind;
        public static final int tv_market_exchange_amount = R.id.tv_market_exchange_amount;
        public static final int tv_market_exchange_decrease_num = R.id.tv_market_exchange_decrease_num;
        public static final int tv_market_exchange_equal_num = R.id.tv_market_exchange_equal_num;
        public static final int tv_market_exchange_increase_num = R.id.tv_market_exchange_increase_num;
        public static final int tv_market_exchange_max = R.id.tv_market_exchange_max;
        public static final int tv_market_exchange_min = R.id.tv_market_exchange_min;
        public static final int tv_market_exchange_today_begin = R.id.tv_market_exchange_today_begin;
        public static final int tv_market_exchange_yes_close = R.id.tv_market_exchange_yes_close;
        /**
         * These are the text views of the 14 ranklist header columns. Their name parts match the
         * ll_ and _arrow ids above one for one.
         */
        public static final int tv_market_ranklist_header_item_amount = R.id.tv_market_ranklist_header_item_amount;
        public static final int tv_market_ranklist_header_item_amplitude = R.id.tv_market_ranklist_header_item_amplitude;
        public static final int tv_market_ranklist_header_item_change_value = R.id.tv_market_ranklist_header_item_change_value;
        public static final int tv_market_ranklist_header_item_circulation_market_value = R.id.tv_market_ranklist_header_item_circulation_market_value;
        public static final int tv_market_ranklist_header_item_dynamic = R.id.tv_market_ranklist_header_item_dynamic;
        public static final int tv_market_ranklist_header_item_now_hand = R.id.tv_market_ranklist_header_item_now_hand;
        public static final int tv_market_ranklist_header_item_pb_ratio = R.id.tv_market_ranklist_header_item_pb_ratio;
        public static final int tv_market_ranklist_header_item_price = R.id.tv_market_ranklist_header_item_price;
        public static final int tv_market_ranklist_header_item_profits_ratio = R.id.tv_market_ranklist_header_item_profits_ratio;
        public static final int tv_market_ranklist_header_item_quantization_ratio = R.id.tv_market_ranklist_header_item_quantization_ratio;
        public static final int tv_market_ranklist_header_item_rise_velocity = R.id.tv_market_ranklist_header_item_rise_velocity;
        public static final int tv_market_ranklist_header_item_total_hand = R.id.tv_market_ranklist_header_item_total_hand;
        public static final int tv_market_ranklist_header_item_total_market_value = R.id.tv_market_ranklist_header_item_total_market_value;
        public static final int tv_market_ranklist_header_item_turnover_hand = R.id.tv_market_ranklist_header_item_turnover_hand;
        public static final int tv_more = R.id.tv_more;
        /**
         * There are three pie percent ids and three pie label ids. Label n and percent n are
         * linked only by their names.
         */
        public static final int tv_pie_percent_1 = R.id.tv_pie_percent_1;
        public static final int tv_pie_percent_2 = R.id.tv_pie_percent_2;
        public static final int tv_pie_percent_3 = R.id.tv_pie_percent_3;
        public static final int tv_pie_percent_label_1 = R.id.tv_pie_percent_label_1;
        public static final int tv_pie_percent_label_2 = R.id.tv_pie_percent_label_2;
        public static final int tv_pie_percent_label_3 = R.id.tv_pie_percent_label_3;
        /**
         * The stock chart bar uses ten ids: change, close, high, low, name, open, price, time,
         * turnover and volume. Each view is filled through its own field.
         */
        public static final int tv_stock_chart_bar_change = R.id.tv_stock_chart_bar_change;
        public static final int tv_stock_chart_bar_close = R.id.tv_stock_chart_bar_close;
        public static final int tv_stock_chart_bar_high = R.id.tv_stock_chart_bar_high;
        public static final int tv_stock_chart_bar_low = R.id.tv_stock_chart_bar_low;
        public static final int tv_stock_chart_bar_name = R.id.tv_stock_chart_bar_name;
        public static final int tv_stock_chart_bar_open = R.id.tv_stock_chart_bar_open;
        public static final int tv_stock_chart_bar_price = R.id.tv_stock_chart_bar_price;
        public static final int tv_stock_chart_bar_time = R.id.tv_stock_chart_bar_time;
        public static final int tv_stock_chart_bar_turnover = R.id.tv_stock_chart_bar_turnover;
        public static final int tv_stock_chart_bar_volume = R.id.tv_stock_chart_bar_volume;
        public static final int tv_stock_detail_news_count = R.id.tv_stock_detail_news_count;
        public static final int tv_stock_detail_news_date = R.id.tv_stock_detail_news_date;
        public static final int tv_stock_detail_news_source = R.id.tv_stock_detail_news_source;
        public static final int tv_stock_detail_news_title = R.id.tv_stock_detail_news_title;
        /**
         * The tv_stock_detail_score ids cover the overview texts and the per-item name and
         * description texts. The numbered title1 to title4 follow separately.
         */
        public static final int tv_stock_detail_score_com = R.id.tv_stock_detail_score_com;
        public static final int tv_stock_detail_score_desc_item = R.id.tv_stock_detail_score_desc_item;
        public static final int tv_stock_detail_score_industry = R.id.tv_stock_detail_score_industry;
        public static final int tv_stock_detail_score_inner_industry = R.id.tv_stock_detail_score_inner_industry;
        public static final int tv_stock_detail_score_market = R.id.tv_stock_detail_score_market;
        public static final int tv_stock_detail_score_name_item = R.id.tv_stock_detail_score_name_item;
        public static final int tv_stock_detail_score_origin = R.id.tv_stock_detail_score_origin;
        public static final int tv_stock_detail_score_ratio = R.id.tv_stock_detail_score_ratio;
        /**
         * The four numbered title ids are separate values. The four Colors score-dialog title
         * colours carry matching numbers, but nothing here binds a title to a colour.
         */
        public static final int tv_stock_detail_score_title1 = R.id.tv_stock_detail_score_title1;
        public static final int tv_stock_detail_score_title2 = R.id.tv_stock_detail_score_title2;
        public static final int tv_stock_detail_score_title3 = R.id.tv_stock_detail_score_title3;
        public static final int tv_stock_detail_score_title4 = R.id.tv_stock_detail_score_title4;
        public static final int tv_stock_detail_title_main = R.id.tv_stock_detail_title_main;
        public static final int tv_stock_detail_title_sub = R.id.tv_stock_detail_title_sub;
        public static final int tv_stock_tab_line = R.id.tv_stock_tab_line;
        public static final int tv_stock_tab_title = R.id.tv_stock_tab_title;
        public static final int tv_us_stock_detail_distribute = R.id.tv_us_stock_detail_distribute;
        public static final int tv_us_stock_detail_update_time = R.id.tv_us_stock_detail_update_time;
        public static final int tv_us_stock_index_intro = R.id.tv_us_stock_index_intro;
        public static final int typeText = R.id.typeText;
        public static final int usstock_index_component_list = R.id.usstock_index_component_list;
        public static final int value = R.id.value;
        public static final int value1 = R.id.value1;
        public static final int value2 = R.id.value2;
        public static final int valueText = R.id.valueText;
        /**
         * The pager ids are plain view ids. Any adapter is attached by the code that finds these
         * views, not by this class.
         */
        public static final int view_pager = R.id.view_pager;
        public static final int vp_bonus_split_id = R.id.vp_bonus_split_id;
        public static final int vp_etf_list_sub_pager = R.id.vp_etf_list_sub_pager;
        public static final int vp_stock_detail_analyze_pager = R.id.vp_stock_detail_analyze_pager;
        public static final int vp_stock_detail_score_pager = R.id.vp_stock_detail_score_pager;
    }

    /**
     * Holds the id of an array resource, not its contents. Resources.getIntArray with this id
     * returns a new int array of the values on each call.
     */
    public static final class IntArrays {
        public static final int us_stock_detail_pie = R.array.us_stock_detail_pie;
    }

    /**
     * Named like java.lang.Integer. Inside MarketResources an unqualified Integer means this
     * nested class, so code added here that needs the boxed type must write java.lang.Integer. The
     * value is read with Resources.getInteger.
     */
    public static final class Integer {
        public static final int stock_detail_tab_title_size = R.integer.stock_detail_tab_title_size;
    }

    /**
     * Holds the same R.integer field as Integer, so the two paths give one id.
     */
    public static final class Integers {
        public static final int stock_detail_tab_title_size = R.integer.stock_detail_tab_title_size;
    }

    /**
     * Holds R.layout ids for an inflater or setContentView. No field name appears in both Layout
     * and Layout2, so each layout is reachable through exactly one of the two.
     */
    public static final class Layout {
        public static final int activity_market_change_top_industry = R.layout.activity_market_change_top_industry;
        public static final int fragment_chart_min_five_item = R.layout.fragment_chart_min_five_item;
        public static final int fragment_stock_detail_child_finance = R.layout.fragment_stock_detail_child_finance;
        public static final int iid_analyze_fragment = R.layout.iid_analyze_fragment;
        public static final int iid_related_fragment_layout = R.layout.iid_related_fragment_layout;
        public static final int industry_summary_bottom_fragment_layout = R.layout.industry_summary_bottom_fragment_layout;
        public static final int stock_financial_titlebar_right = R.layout.stock_financial_titlebar_right;
        public static final int tab_item_layout = R.layout.tab_item_layout;
        public static final int tab_layout = R.layout.tab_layout;
        public static final int tab_market_min_item_layout = R.layout.tab_market_min_item_layout;
        public static final int tab_market_min_layout = R.layout.tab_market_min_layout;
        public static final int tab_min_layout = R.layout.tab_min_layout;
    }

    /**
     * The second layout holder. Similar-looking names are different layouts:
     * fragment_chart_min_five here and fragment_chart_min_five_item in Layout are two ids.
     */
    public static final class Layout2 {
        public static final int activity_chart_landscape = R.layout.activity_chart_landscape;
        public static final int activity_chart_landscape_title = R.layout.activity_chart_landscape_title;
        public static final int activity_hk_finance_list = R.layout.activity_hk_finance_list;
        public static final int activity_hk_market_change_top_layout = R.layout.activity_hk_market_change_top_layout;
        public static final int activity_margin_trading = R.layout.activity_margin_trading;
        public static final int activity_margin_trading_details = R.layout.activity_margin_trading_details;
        public static final int activity_market_change_top_company = R.layout.activity_market_change_top_company;
        public static final int activity_market_change_top_industry_include = R.layout.activity_market_change_top_industry_include;
        public static final int activity_more_component_list = R.layout.activity_more_component_list;
        public static final int activity_news_list = R.layout.activity_news_list;
        public static final int activity_stock_detail_container = R.layout.activity_stock_detail_container;
        public static final int activity_usmarket_etf_filter = R.layout.activity_usmarket_etf_filter;
        public static final int activity_usmarket_etf_list_main = R.layout.activity_usmarket_etf_list_main;
        public static final int activity_usmarket_etf_list_sub = R.layout.activity_usmarket_etf_list_sub;
        public static final int activity_usmarkt_etf_filter_list = R.layout.activity_usmarkt_etf_filter_list;
        public static final int common_titlebar = R.layout.common_titlebar;
        public static final int double_filter_layout = R.layout.double_filter_layout;
        public static final int filter_item_layout = R.layout.filter_item_layout;
        public static final int filter_item_primary_layout = R.layout.filter_item_primary_layout;
        public static final int footer_view_no_more = R.layout.footer_view_no_more;
        public static final int fragment_chart_layout = R.layout.fragment_chart_layout;
        public static final int fragment_chart_min_five = R.layout.fragment_chart_min_five;
        public static final int fragment_expert = R.layout.fragment_expert;
        public static final int fragment_extra = R.layout.fragment_extra;
        public static final int fragment_market_change_top_exchange = R.layout.fragment_market_change_top_exchange;
        public static final int fragment_measured_height = R.layout.fragment_measured_height;
        public static final int fragment_relate = R.layout.fragment_relate;
        public static final int fragment_stock_detail_assetdebt = R.layout.fragment_stock_detail_assetdebt;
        public static final int fragment_stock_detail_cash = R.layout.fragment_stock_detail_cash;
        public static final int fragment_stock_detail_fund = R.layout.fragment_stock_detail_fund;
        public static final int fragment_stock_detail_news = R.layout.fragment_stock_detail_news;
        public static final int fragment_stock_detail_profit = R.layout.fragment_stock_detail_profit;
        public static final int fragment_stock_detail_score = R.layout.fragment_stock_detail_score;
        public static final int fragment_stock_detail_us_same_industry = R.layout.fragment_stock_detail_us_same_industry;
        public static final int fragment_us_stock_detail_fund = R.layout.fragment_us_stock_detail_fund;
        public static final int fragment_us_stock_index_intro = R.layout.fragment_us_stock_index_intro;
        public static final int fragment_usmarket_etf_list = R.layout.fragment_usmarket_etf_list;
        public static final int fragment_usstock_index_component = R.layout.fragment_usstock_index_component;
        public static final int fund_asset_allocation_activity_layout = R.layout.fund_asset_allocation_activity_layout;
        public static final int fund_bonus_fragment_layout = R.layout.fund_bonus_fragment_layout;
        public static final int fund_bonus_split_activity_layout = R.layout.fund_bonus_split_activity_layout;
        public static final int fund_general_situation_activity_layout = R.layout.fund_general_situation_activity_layout;
        public static final int fund_split_fragment_layout = R.layout.fund_split_fragment_layout;
        public static final int iid_analyze_fragment_page_footer_layout = R.layout.iid_analyze_fragment_page_footer_layout;
        public static final int iid_analyze_fragment_page_layout = R.layout.iid_analyze_fragment_page_layout;
        public static final int inudstry_analyze_list_activity_layout = R.layout.inudstry_analyze_list_activity_layout;
        public static final int layout_finance_card_item_view = R.layout.layout_finance_card_item_view;
        public static final int margin_trade_textview_five = R.layout.margin_trade_textview_five;
        public static final int margin_trade_total_view = R.layout.margin_trade_total_view;
        public static final int market_change_behind_header = R.layout.market_change_behind_header;
        public static final int market_ranklist_activity_layout = R.layout.market_ranklist_activity_layout;
        public static final int stock_detail_news_list_item = R.layout.stock_detail_news_list_item;
        public static final int stock_detail_notice_list_item = R.layout.stock_detail_notice_list_item;
        public static final int stock_detail_profile_fragment_layout = R.layout.stock_detail_profile_fragment_layout;
        public static final int stock_detail_score_dialog = R.layout.stock_detail_score_dialog;
        public static final int stock_detail_score_dialog_item = R.layout.stock_detail_score_dialog_item;
        public static final int stock_detail_summary_item_layout = R.layout.stock_detail_summary_item_layout;
        public static final int stock_detail_summary_line_layout = R.layout.stock_detail_summary_line_layout;
        public static final int stock_detail_title = R.layout.stock_detail_title;
        /**
         * stock_item_1 to stock_item_4 are four separate layout ids. stock_title and stock_title_1
         * are two more, so choosing a row layout means picking a field by name.
         */
        public static final int stock_item_1 = R.layout.stock_item_1;
        public static final int stock_item_2 = R.layout.stock_item_2;
        public static final int stock_item_3 = R.layout.stock_item_3;
        public static final int stock_item_4 = R.layout.stock_item_4;
        public static final int stock_title = R.layout.stock_title;
        public static final int stock_title_1 = R.layout.stock_title_1;
        public static final int titlebar_stock_child_finance = R.layout.titlebar_stock_child_finance;
        public static final int view_detail_attention = R.layout.view_detail_attention;
        public static final int view_landscpase_search = R.layout.view_landscpase_search;
        public static final int view_stock_footer = R.layout.view_stock_footer;
        public static final int view_stock_tab = R.layout.view_stock_tab;
        public static final int view_us_stock_detail_fund_pie = R.layout.view_us_stock_detail_fund_pie;
    }

    /**
     * Holds one field, read from R.mipmap. It is a different resource from
     * Drawable.ic_common_back, which reads R.drawable under the same name.
     */
    public static final class Mipmap {
        public static final int ic_common_back = R.mipmap.ic_common_back;
    }

    /**
     * The four score-name images are four separate mipmap ids with numbered names, and nothing
     * here relates their values.
     */
    public static final class Mipmaps {
        public static final int ic_stock_score_name1 = R.mipmap.ic_stock_score_name1;
        public static final int ic_stock_score_name2 = R.mipmap.ic_stock_score_name2;
        public static final int ic_stock_score_name3 = R.mipmap.ic_stock_score_name3;
        public static final int ic_stock_score_name4 = R.mipmap.ic_stock_score_name4;
    }

    /**
     * Named like java.lang.String. Inside MarketResources an unqualified String means this nested
     * class, so any field or code added here that needs text must write java.lang.String. The ids
     * resolve through Context.getString or Resources.getString.
     */
    public static final class String {
        public static final int common_dialog_know = R.string.common_dialog_know;
        public static final int self_select_detail_att_cancel = R.string.self_select_detail_att_cancel;
        /**
         * Strings.self_select_detail_att_fail reads the same R.string field, so both names give
         * the same text.
         */
        public static final int self_select_detail_att_fail = R.string.self_select_detail_att_fail;
        public static final int self_select_detail_att_success = R.string.self_select_detail_att_success;
        public static final int self_select_left_list_title_change = R.string.self_select_left_list_title_change;
        public static final int self_select_left_list_title_changeRange = R.string.self_select_left_list_title_changeRange;
        public static final int trade_simu = R.string.trade_simu;
    }

    /**
     * Holds one field, equal to Strings.self_select_detail_notice_null_data.
     */
    public static final class StringIds {
        public static final int self_select_detail_notice_null_data = R.string.self_select_detail_notice_null_data;
    }

    /**
     * Holds one field, and no other string holder here has it.
     */
    public static final class StringRes {
        public static final int us_market_no_data = R.string.us_market_no_data;
    }

    /**
     * The largest string holder. It shares self_select_detail_att_fail with String and
     * self_select_detail_notice_null_data with StringIds. Other string ids sit in StringRes and in
     * the lowercase string class.
     */
    public static final class Strings {
        public static final int clicked_load_more = R.string.clicked_load_more;
        public static final int constituent_stocks_label = R.string.constituent_stocks_label;
        public static final int etf_detail_empty = R.string.etf_detail_empty;
        public static final int etf_detail_update_time = R.string.etf_detail_update_time;
        public static final int fund_asset_profile_label = R.string.fund_asset_profile_label;
        public static final int fund_bonus_split_label = R.string.fund_bonus_split_label;
        public static final int fund_profile_label = R.string.fund_profile_label;
        public static final int growth_attribute_label = R.string.growth_attribute_label;
        /**
         * The k_title ids are split across holders: close, high, low and open are here, while
         * ratio, turnover and volume are in the lowercase string class. Looking in one holder
         * finds only part of the set.
         */
        public static final int k_title_close = R.string.k_title_close;
        public static final int k_title_high = R.string.k_title_high;
        public static final int k_title_low = R.string.k_title_low;
        public static final int k_title_open = R.string.k_title_open;
        public static final int k_whitespace = R.string.k_whitespace;
        /**
         * Each margin trading string is its own id. Whether one takes format arguments depends on
         * the resource text, which getString(id, args) fills in.
         */
        public static final int margin_trading_balanceR1 = R.string.margin_trading_balanceR1;
        public static final int margin_trading_balanceR1R2 = R.string.margin_trading_balanceR1R2;
        public static final int margin_trading_buyR1 = R.string.margin_trading_buyR1;
        public static final int margin_trading_mtitle = R.string.margin_trading_mtitle;
        public static final int margin_trading_remainR2 = R.string.margin_trading_remainR2;
        public static final int market_change_hand_rate = R.string.market_change_hand_rate;
        public static final int market_decrease_range = R.string.market_decrease_range;
        public static final int market_increase_range = R.string.market_increase_range;
        public static final int news_null_data = R.string.news_null_data;
        public static final int scale_label = R.string.scale_label;
        public static final int score_com_after_ten = R.string.score_com_after_ten;
        public static final int score_com_previous_ten = R.string.score_com_previous_ten;
        public static final int score_industry = R.string.score_industry;
        public static final int score_market = R.string.score_market;
        public static final int self_select_detail_att_fail = R.string.self_select_detail_att_fail;
        public static final int self_select_detail_notice_null_data = R.string.self_select_detail_notice_null_data;
        public static final int self_select_detail_report_null_data = R.string.self_select_detail_report_null_data;
        public static final int self_select_detail_score_null_data = R.string.self_select_detail_score_null_data;
        public static final int stock_comp_format = R.string.stock_comp_format;
        public static final int stock_compare = R.string.stock_compare;
        public static final int stock_detail_same_industry_null_data = R.string.stock_detail_same_industry_null_data;
        public static final int stock_no_data = R.string.stock_no_data;
        /**
         * The four quarter strings are four independent ids. Choosing one by quarter number means
         * mapping the number to the right field by name.
         */
        public static final int stock_q1 = R.string.stock_q1;
        public static final int stock_q2 = R.string.stock_q2;
        public static final int stock_q3 = R.string.stock_q3;
        public static final int stock_q4 = R.string.stock_q4;
        public static final int us_market_etf_filter_no_data = R.string.us_market_etf_filter_no_data;
        public static final int us_market_etf_no_data = R.string.us_market_etf_no_data;
        public static final int us_stock_index_intro_null_data = R.string.us_stock_index_intro_null_data;
        public static final int us_stock_index_null_data = R.string.us_stock_index_null_data;
        public static final int valuation_label = R.string.valuation_label;
    }

    /**
     * The int array fields are the attribute sets passed to obtainStyledAttributes. Each int field
     * that follows is an index into the array with the same prefix, not a resource id. Each array
     * field points to the same array object as R.styleable, so writing into it changes what every
     * reader sees.
     */
    public static final class Styleable {
        public static final int[] BuySellFive = R.styleable.BuySellFive;
        /**
         * BuySellFive has three indices: bsColor, bsValue and typeName. For example,
         * TypedArray.getColor(BuySellFive_bsColor, fallback) reads the colour attribute. Using
         * these indices with another styleable's TypedArray would read the wrong attribute.
         */
        public static final int BuySellFive_bsColor = R.styleable.BuySellFive_bsColor;
        public static final int BuySellFive_bsValue = R.styleable.BuySellFive_bsValue;
        public static final int BuySellFive_typeName = R.styleable.BuySellFive_typeName;
        /**
         * StockChartTabLayout has two indices, clickEnable and contentHeight. Both are valid only
         * in a TypedArray obtained with the StockChartTabLayout array.
         */
        public static final int[] StockChartTabLayout = R.styleable.StockChartTabLayout;
        public static final int StockChartTabLayout_clickEnable = R.styleable.StockChartTabLayout_clickEnable;
        public static final int StockChartTabLayout_contentHeight = R.styleable.StockChartTabLayout_contentHeight;
        /**
         * StockItem has ten indices, each tied to the StockItem array. Once the values are read,
         * the TypedArray is recycled as Android requires.
         */
        public static final int[] StockItem = R.styleable.StockItem;
        public static final int StockItem_bold = R.styleable.StockItem_bold;
        public static final int StockItem_iconvisibility = R.styleable.StockItem_iconvisibility;
        public static final int StockItem_maxTextLength = R.styleable.StockItem_maxTextLength;
        public static final int StockItem_name = R.styleable.StockItem_name;
        public static final int StockItem_paddingLeft = R.styleable.StockItem_paddingLeft;
        public static final int StockItem_textColor = R.styleable.StockItem_textColor;
        public static final int StockItem_textSize = R.styleable.StockItem_textSize;
        public static final int StockItem_value1 = R.styleable.StockItem_value1;
        public static final int StockItem_value2 = R.styleable.StockItem_value2;
        public static final int StockItem_value2visibility = R.styleable.StockItem_value2visibility;
    }

    /**
     * The lowercase color class is separate from Color, because Java names are case-sensitive. Its
     * four score line colours can be reached only through this holder.
     */
    public static final class color {
        public static final int stock_detail_score_line_bg_color = R.color.stock_detail_score_line_bg_color;
        public static final int stock_detail_score_line_color = R.color.stock_detail_score_line_color;
        public static final int stock_detail_score_line_fill_border_color = R.color.stock_detail_score_line_fill_border_color;
        public static final int stock_detail_score_line_fill_color = R.color.stock_detail_score_line_fill_color;
    }

    /**
     * Holds a single R.drawable id. It is separate from the Drawable and Drawables classes.
     */
    public static final class drawable {
        public static final int ic_score_full = R.drawable.ic_score_full;
    }

    /**
     * A lowercase holder separate from String and Strings. It holds the rest of the k_title set
     * and the national_debt strings.
     */
    public static final class string {
        public static final int k_title_ratio = R.string.k_title_ratio;
        public static final int k_title_turnover = R.string.k_title_turnover;
        public static final int k_title_volume = R.string.k_title_volume;
        /**
         * The five national_debt ids are independent, each naming one text resource.
         */
        public static final int national_debt_category = R.string.national_debt_category;
        public static final int national_debt_deadline = R.string.national_debt_deadline;
        public static final int national_debt_full_name = R.string.national_debt_full_name;
        public static final int national_debt_short_name = R.string.national_debt_short_name;
        public static final int national_debt_trade_market = R.string.national_debt_trade_market;
        /**
         * The news null-data string is here, while its notice, report and score siblings are in
         * Strings. Code that shows these empty-state texts must reach into both holders.
         */
        public static final int self_select_detail_news_null_data = R.string.self_select_detail_news_null_data;
    }
}
