/*
 * Lists a user's portfolios, with the user id taken from the page parameter. That id is compared
 * with the logged-in id to choose first or third person wording. The first load fetches the user's
 * own non-simulation portfolios from ConfigApi into portfolioList and the followed portfolios from
 * PortfolioApi, and puts own ones ahead of followed ones. Loads with refresh true fetch only the
 * followed portfolios for the current page number. Each item carries a tagName, and the divider
 * decoration receives the shown rows through setData. Rows show a type icon, the name, the owner
 * and the return, and open the portfolio detail page when tapped.
 */
package com.selroza.stock.portfolio;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.api2.ConfigApi;
import com.jd.jr.stock.core.bean.portfolio.AllPortfolioBean;
import com.jd.jr.stock.core.bean.portfolio.PortfolioBean;
import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.view.decoration.ItemDividerDecoration;
import com.jd.jr.stock.frame.base.page.AbstractList2Activity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.mvp.model.api.PortfolioApi;
import com.selroza.stock.portfolio.mvp.model.bean.AllPortfolioAttBean;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioAttBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through the router at this path; the page parameter holds the user id whose portfolios
 * are listed.
 */
@Route(path = "/jdRouterGroupStock/portfolio_list")
public class PortfolioListActivity extends AbstractList2Activity {

    /**
     * Created in createItemDecoration and fed each loaded list through setData; loadPortfolios
     * calls it without a null check.
     */
    private ItemDividerDecoration itemDecoration2;
    /**
     * Own portfolios from the first request, each tagged as the user's portfolios. The field is
     * null until that request succeeds with data, and a later empty or failed response does not
     * clear it.
     */
    private List<PortfolioBean> portfolioList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_portfolio_list;
    }
    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected String getTitleText() {
        // pageParam.equals is called directly, so pageParam must be set before the title is built;
        // a match with the logged-in id means the list is the user's own.
        return (pageParam.equals(LoginUtils.getUserId())?"我":"TA")+"的组合";
    }

    @Override
    protected String getEmptyText() {
        return pageParam.equals(LoginUtils.getUserId())?"您还没有创建过组合":"他还没有创建过组合";
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        return super.createEmptyViewHolder(parent);
    }

    @Override
    protected String getExpertText() {
        return "创建组合";
    }

    @Override
    protected boolean hasExpertButton() {
        // Besides answering, this installs the click handler for the create button. The button is
        // shown only on the user's own list.
        setPermissionCallback(new OnExpertClickListener() {
            @Override
            public void onExpertClick() {
                Intent intent = IntentFactory.createIntent(PortfolioListActivity.this, "{\"t\":\"nrph\",\"p\":\"2\"}");
                // Nothing starts when IntentFactory returns no intent for the fixed jump
                // parameter.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        return pageParam.equals(LoginUtils.getUserId());
    }

    @Override
    protected boolean hasFooterLoading3() {
        return true;
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        itemDecoration2 = new ItemDividerDecoration(this);
        // Dividers are 14 high, in gray on a light background, and setData later tells the
        // decoration which row belongs to which tag.
        itemDecoration2.setDividerHeight(14)
                .setDividerColor(ContextCompat.getColor(this, R.color.stock_text_gray))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.stock_text_gray_F6F7F9));
        return itemDecoration2;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PortfolioViewHolder(LayoutInflater.from(this).inflate(R.layout.layout_portfolio_list_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PortfolioViewHolder) {
            final PortfolioViewHolder itemHolder = (PortfolioViewHolder) holder;
            final PortfolioBean item = (PortfolioBean) getList().get(position);
            itemHolder.nameView.setText(item.name);
            itemHolder.userNameView.setText(item.nickName);
            // Holders are recycled, so the icon, owner name and close tag are reset before the
            // type branches set them.
            itemHolder.logoView.setImageResource(0);
            itemHolder.userNameView.setVisibility(View.VISIBLE);
            itemHolder.closeTagView.setVisibility(View.GONE);

            // The type decides the row's look. Profession and strategy get icons, and strategy
            // also hides the owner name. Simulation shows no icon. Contest shows an icon plus a
            // close tag unless its status equals RUN. Unknown types keep the reset state.
            if (CoreParams.PortfolioType.PROFESSION.getValue().equals(item.type)) {
                itemHolder.logoView.setImageResource(R.mipmap.icon_bang_big);
            } else if (CoreParams.PortfolioType.SIMULATION.getValue().equals(item.type)) {
                // 模拟组合不显示图标
            } else if (CoreParams.PortfolioType.STRATEGY.getValue().equals(item.type)) {
                itemHolder.logoView.setImageResource(R.mipmap.icon_ce_big);
                itemHolder.userNameView.setVisibility(View.GONE);
            } else if (CoreParams.PortfolioType.CONTEST.getValue().equals(item.type)) {
                itemHolder.logoView.setImageResource(R.mipmap.icon_sai_big);
                itemHolder.closeTagView.setVisibility(CoreParams.PortfolioStatus.RUN.getValue() == item.status ? View.GONE : View.VISIBLE);
            }

            // accumulatedRatio is parsed and multiplied by 100 before being formatted to two
            // places, e.g. 0.1234 gives 12.34 followed by a percent sign. The color comes from the
            // same unscaled parsed value.
            itemHolder.rateView.setText(String.format("%s%%", NumberUtils.format(NumberUtils.parseDouble(item.accumulatedRatio) * 100, 2, true)));
            itemHolder.rateView.setTextColor(ColorUtils2.getRateColor(this, NumberUtils.parseDouble(item.accumulatedRatio)));

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item != null) {
                        // The portfolio id is passed as the code of the detail route parameter,
                        // and the row position is reported with the click.
                        String paramsJson = RouterBuilder.create().setPath("portfolio_detail").setCode(item.portfolioId).build();
                        Router.getInstance().build(RouterPaths.getPath("portfolio_detail")).withParam("key_skip_param", paramsJson).go();
                        StatisticsBuilder.create().setOrder("", "", ""+position).setMaterial("", item.portfolioId).reportClick(PortfolioListActivity.this, "jdgp_community_user_usermainpage_group_detail");
                    }
                }
            });
        }
    }

    /**
     * When refresh is false, own non-simulation portfolios are fetched first and followed ones
     * after them through loadPortfolios. When true, only the followed portfolios for the
     * current page number are fetched.
     */
    @Override
    protected void loadData(final boolean refresh, boolean useCache) {
        super.loadData(refresh, useCache);
        if (!refresh) {
            // First load: own portfolios are requested with the not-simulation list type, using
            // the cache when useCache asks for it.
            RequestBuilder builder = new RequestBuilder();
            builder.createService(this, ConfigApi.class)
                    .setCacheEnabled(useCache)
                    .execute(new ResponseCallback() {
                                 @Override
                                 public void onSuccess(Object o) {
                                     AllPortfolioBean allPortfolioBean = (AllPortfolioBean) o;
                                     if (allPortfolioBean != null && allPortfolioBean.data != null && allPortfolioBean.data.size() != 0) {
                                         List<PortfolioBean> dataList = allPortfolioBean.data;
                                         for(int k=0;k<dataList.size();k++){
                                             PortfolioBean info = dataList.get(k);
                                             // Every own portfolio is tagged as mine or his,
                                             // depending on whether pageParam equals the logged-in
                                             // id.
                                             info.tagName=  (pageParam.equals(LoginUtils.getUserId())?"我":"他")+"的组合";
                                         }

                                         // An empty or null response leaves portfolioList as it
                                         // was, which may still hold an earlier load.
                                         portfolioList = dataList;
                                     }
                                 }

                                 @Override
                                 public void onFailure(String errCode, String errMsg) {
                                 }

                                 @Override
                                 public void onStart() {
                                     // The followed request starts from this request's onStart,
                                     // not from onSuccess, so loadPortfolios sees
                                     // portfolioList as it is at that moment.
                                     loadPortfolios(refresh);
                                 }
                             }
                            , ((ConfigApi) builder.getService()).getPortfoliosByType(pageParam, CoreParams.PortfolioListType.NOT_SIMU.getValue()).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            // With refresh true, own portfolios are not requested at all.
            loadPortfolios(refresh);
        }
    }

    /**
     * 获取我的组合以及关注
     */
    private void loadPortfolios(final boolean refresh) {
        // list collects this load's rows: own portfolios first when refresh is false, then the
        // followed ones. It is what setListData receives.
        final List<PortfolioBean> list = new ArrayList<>();
        if (!refresh && portfolioList != null) {
            list.addAll(portfolioList);
            // The decoration gets the own portfolios at once, so it has data even when the
            // followed request returns nothing.
            itemDecoration2.setData(portfolioList);
        }

        // The followed request uses pageParam and getPageNum, so each load fetches one page of
        // follows.
        RequestBuilder builder = new RequestBuilder();
        builder.createService(this, PortfolioApi.class).execute(new ResponseCallback<AllPortfolioAttBean>() {
                                                                    @Override
                                                                    public void onSuccess(AllPortfolioAttBean allPortfolioAttBean) {
                                                                        if (allPortfolioAttBean != null && allPortfolioAttBean.data != null) {
                                                                            AllPortfolioAttBean.DataBean data = allPortfolioAttBean.data;
                                                                            if (data.result != null && data.result.size() > 0) {
                                                                                List<PortfolioAttBean> datas = data.result;
                                                                                List<PortfolioBean> resultDatas = new ArrayList<>();

                                                                                // Each followed entry is copied into a
                                                                                // PortfolioBean. monthlyRatio fills
                                                                                // accumulatedRatio, so followed rows show the
                                                                                // monthly figure in the rate column.
                                                                                for (int i = 0; i < datas.size(); i++) {
                                                                                    PortfolioBean portfolioBean = new PortfolioBean();
                                                                                    PortfolioAttBean attBean = datas.get(i);
                                                                                    portfolioBean.portfolioId = attBean.portfolioId;
                                                                                    portfolioBean.name = attBean.portfolioName;
                                                                                    portfolioBean.type = attBean.type;
                                                                                    portfolioBean.status = attBean.status;
                                                                                    portfolioBean.accumulatedRatio = attBean.monthlyRatio;
                                                                                    portfolioBean.nickName = attBean.nickName;
                                                                                    // Tagged as the user's follows, which sets these
                                                                                    // rows apart from the own portfolios' tag.
                                                                                    portfolioBean.tagName = (pageParam.equals(LoginUtils.getUserId())?"我":"他")+"的关注";
                                                                                    resultDatas.add(portfolioBean);

                                                                                }
                                                                                list.addAll(resultDatas);
                                                                                // The decoration needs the whole displayed list. On
                                                                                // refresh the rows already shown by getList come
                                                                                // first, then this load's rows, e.g. 20 shown plus
                                                                                // 10 new gives 30 entries.
                                                                                List<PortfolioBean> datalistTemp= new ArrayList<>();
                                                                                if(refresh){
                                                                                    datalistTemp.addAll(getList());
                                                                                }
                                                                                datalistTemp.addAll(list);
                                                                                itemDecoration2.setData(datalistTemp);
                                                                            }
                                                                        }
                                                                        // Only a first load with no own and no followed rows
                                                                        // shows the no-data state. A refresh that finds
                                                                        // nothing passes an empty list to setListData.
                                                                        if(!refresh&&list.size()<=0){
                                                                            setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
                                                                        }else {
                                                                            setListData(list, refresh);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(String errCode, String errMsg) {
                                                                        // On failure the own portfolios already in list are
                                                                        // still shown, so a failed followed request does not
                                                                        // hide them.
                                                                        if(!refresh&&list.size()<=0){
                                                                            setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
                                                                        }else {
                                                                            setListData(list, refresh);
                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onStart() {
                                                                    }
                                                                }
                , ((PortfolioApi) builder.getService()).getAttentionPortfolios(pageParam, this.getPageNum()).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Caches the row views found in the item layout for bindItemView.
     */
    class PortfolioViewHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;
        private TextView nameView;
        private TextView userNameView;
        private TextView rateView;
        private ImageView closeTagView;

        PortfolioViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_portfolio_logo);
            nameView = itemView.findViewById(R.id.tv_portfolio_name);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            rateView = itemView.findViewById(R.id.tv_acculate_rate);
            closeTagView = itemView.findViewById(R.id.iv_sai_close_tag);
        }
    }

}
