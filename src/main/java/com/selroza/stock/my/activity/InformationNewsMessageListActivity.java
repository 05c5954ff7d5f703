/*
 * Shows a paged list of news messages loaded from PersonalApi.getNewsList under the category
 * "OperateGroupInLiJianMsg", and on creation sends markMessageRead for the same category.
 * AbstractListActivity drives paging by calling loadData. Each response feeds setListData, and its
 * systime is kept so bindItemView can format every row's time against the server clock. A row
 * shows title, source, time and cover from plainMessage. Tapping it reports a click statistic and,
 * only for busiType 4303, builds a router link and navigates to it.
 */
package com.selroza.stock.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.my.api.PersonalApi;
import com.selroza.stock.personal.bean.NewsCenterListBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * @Description  资讯要闻列表
 */
public class InformationNewsMessageListActivity extends
        AbstractListActivity<NewsCenterListBean.DataBean> {
    /**
     * Reference time for row timestamps. It starts at the device clock and is replaced by the
     * server's systime on each successful load, so rows bound before the first response are
     * formatted against local time.
     */
    private long serverTime = System.currentTimeMillis();

    /**
     * An Activity context starts the page for a result under requestCode. Any other context, such
     * as an application context, cannot receive results, so the page is started plainly and
     * requestCode is ignored.
     */
    public static void launch(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, InformationNewsMessageListActivity.class), requestCode);
        } else {
            context.startActivity(new Intent(context, InformationNewsMessageListActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The read-marking request is sent on every onCreate, whether or not the list load later
        // succeeds.
        markMessagesRead();
    }

    @Override
    protected String getTitleText() {
        return "资讯要闻";
    }

    @Override
    protected String getEmptyText() {
        return "暂无资讯要闻";
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                           int viewType) {
        return new NewsViewHolder(LayoutInflater.from(this).inflate(
                R.layout.layout_infomation_news_message_list_item, parent,
                false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder viewHolder = (NewsViewHolder) holder;
            final NewsCenterListBean.DataBean bean = getItem(position);
            // Rows whose plainMessage is null are shown blank, without a cover or click action.
            if (bean.plainMessage != null) {
                viewHolder.titleTv.setText(bean.plainMessage.title);
                viewHolder.sourceTv.setText(TextUtils.isEmpty(bean.plainMessage.source) ? "" : bean.plainMessage.source);
                // The row time depends on serverTime, so it follows the systime of the latest
                // successful response rather than the device clock.
                viewHolder.timeTv.setText(NumberUtils.formatTime(serverTime, bean.plainMessage.time));
                viewHolder.coverIv.setVisibility(View.VISIBLE);
                // The cover is made visible for a message. The default background is used while the
                // image loads or if it fails.
                ImageHelper.displayImageWithOptions(bean.plainMessage.imageUrl, viewHolder.coverIv, ImageHelper.buildSimpleOptions(R.mipmap.ic_news_default_bg));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNewsDetail(bean);
                    }
                });
            } else {
                // Every view is reset because holders are recycled; otherwise a blank row would
                // keep the text, cover and click listener of the row it was reused from.
                viewHolder.titleTv.setText("");
                viewHolder.sourceTv.setText("");
                viewHolder.timeTv.setText("");
                viewHolder.coverIv.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(null);
            }
        }
    }

    private void openNewsDetail(NewsCenterListBean.DataBean bean) {
        if (bean != null && bean.plainMessage != null) {
            new StatisticsBuilder()
                    .setMaterial("资讯要闻", bean.plainMessage.title)
                    .setSku(bean.plainMessage.newId)
                    .reportClick(this, "jdgp_mine_notificationcenter_topcategory_notificationclick");
            // The click statistic is reported for every message, but only busiType 4303 leads to
            // navigation; any other type does nothing after the report.
            if (bean.plainMessage.busiType == 4303) {
                try {
                    JSONObject json = new JSONObject();
                    // isShare is stored as the string "true" or "false", not a JSON boolean, and
                    // is "true" exactly when the title is non-empty.
                    if (!StringUtils.isEmpty(bean.plainMessage.title)) {
                        json.put("isShare", Boolean.toString(true));
                    } else {
                        json.put("isShare", Boolean.toString(false));
                    }
                    // The link combines the message url, type "zixun" and the extra JSON, for
                    // example {"isShare":"true"}, and is handed to the "/jdRouterGroupCore/w"
                    // route under key_skip_param.
                    String build = RouterBuilder.getInstance().newLink().setUrl(bean.plainMessage.url).setType("zixun").setExtra(json.toString()).build();
                    Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", build).navigate();
                } catch (JSONException e) {
                    // On a JSONException nothing is navigated, and the trace is printed only when
                    // AppConfig2.isDebug is set.
                    if (AppConfig2.isDebug) e.printStackTrace();
                }
            }
        }
    }


    /**
     * Caches the four row views of layout_infomation_news_message_list_item, looked up once by id
     * so binding does not search the view tree again.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        //标题
        private TextView titleTv;
        //来源
        private TextView sourceTv;
        //时间
        private TextView timeTv;
        //封面图
        private ImageView coverIv;

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            this.sourceTv = (TextView) itemView.findViewById(R.id.news_from_tv);
            this.timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            this.coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        }
    }

    @Override
    protected boolean hasLoadMore() {

        // Returns true unconditionally, so load-more stays enabled for this list however many
        // items a page returns.
        return true;
    }

    @Override
    protected void loadData(boolean clear, boolean isShowLoadingDialog) {
        super.loadData(clear, isShowLoadingDialog);
        HashMap<String, String> parames = new HashMap<>();
        // Page number and size are read after the base loadData call, so they reflect any page
        // state that call sets.
        parames.put("p", Integer.toString(getPageNum()));
        parames.put("ps", Integer.toString(getPageSize()));
        parames.put("category", "OperateGroupInLiJianMsg");
        RequestBuilder builder = new RequestBuilder<>();
        // The request is subscribed on the RxJava io scheduler so the network call runs off the
        // main thread; callback delivery is left to RequestBuilder.execute.
        builder.createService(this, PersonalApi.class).execute(new ResponseCallback<NewsCenterListBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NewsCenterListBean bean) {
                // serverTime is updated before setListData, so rows bound from this page already
                // use the new server clock.
                serverTime = bean.systime;
                setListData(bean.data, clear);
                // setListData runs even when data is null; only a null result with clear false
                // switches the empty view to the no-data type.
                if (bean.data == null && !clear) {
                    setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }

            @Override
            public void onFailure(String errorMessage, String errorCode) {
                // Only a failure with clear false shows the exception empty type; errorMessage and
                // errorCode are otherwise unused.
                if (!clear) {
                    setEmptyType(EmptyNewView.Type.TAG_EXCEPTION);
                }
            }
        }, ((PersonalApi) builder.getService()).getNewsList(parames).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * The BaseBean result and any failure are both discarded, so nothing on screen depends on this
     * request.
     */
    private void markMessagesRead() {
        // 标记已读
        HashMap<String, String> parames = new HashMap<>();
        parames.put("category", "OperateGroupInLiJianMsg");
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(this, PersonalApi.class).execute(new ResponseCallback<BaseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean bean) {

            }

            @Override
            public void onFailure(String errorMessage, String errorCode) {

            }
        }, ((PersonalApi) builder.getService()).markMessageRead(parames).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
