package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.selroza.stock.selfselect.bean.StockDetailNewsBean;

public class StockDetailNewsRequest extends ApiRequest<StockDetailNewsBean> {

    private String code;
    private int newsType;
    private int pageNum;
    private int pageSize;
    /**
     * Codes for which ColorUtils2.getMarket returns anything other than CN, HK or US keep this
     * default of 0.
     */
    private int market = 0;//市场类型（0 中国  1 港股  2 美股 ）默认值为0 中国股票

    public StockDetailNewsRequest(Context mContext, boolean isLogin, String code, int newsType, int pageNum, int pageSize) {
        super(mContext, isLogin);
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.code = code;
        this.newsType = newsType;
        String market = ColorUtils2.getMarket(code);
        if ("CN".equals(market)) {
            this.market = 0;
        } else if ("HK".equals(market)){
            this.market = 1;
        } else if ("US".equals(market)){
            this.market = 2;
        }
    }

    @Override
    public Class<StockDetailNewsBean> getParserClass() {
        return StockDetailNewsBean.class;
    }

    @Override
    public Object getRequest() {
        return buildNewsQuery();
    }

    public String buildNewsQuery() {
        StringBuilder sb = new StringBuilder()
                .append("pageSize=").append(pageSize)
                .append("&pageNum=").append(pageNum);
        // Only type 0 sends market. Types 3, 4 and 5 send the code as uniqueCode, and every other
        // type sends code alone.
        if (newsType == 0) {
            sb.append("&code=").append(code).append("&market=").append(market);
        } else if (newsType == 3 || newsType == 4 || newsType == 5) {// 美股新闻使用 uniqueCode
            sb.append("&uniqueCode=").append(code);
        } else {
            sb.append("&code=").append(code);
        }
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        String url = "sInfo/news_v2";
        // Types 3 and 5 share one endpoint. An unlisted type falls back to news_v2, while
        // buildNewsQuery sends it only code with no market.
        switch (newsType) {
            case 0://快讯
                url = "sInfo/news_v2";
                break;
            case 1://公告
                url = "sInfo/notice_v2";
                break;
            case 2://研报
                url = "sInfo/report_v2";
                break;
            case 3://美股公司新闻
            case 5:
                url = "usStockInfo/newsPg";
                break;
            case 4:
                //美股指数新闻
                url = "usStockInfo/newsIndicesPg";
                break;
        }
        return url;
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

}
