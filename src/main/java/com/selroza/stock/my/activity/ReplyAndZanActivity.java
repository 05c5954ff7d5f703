/*
 * Shows a paged list of interaction messages and routes each row to the content it refers to. The
 * base list activity drives the screen: loadData fetches pages with NewsCenterListRequest, and
 * createItemViewHolder and bindItemView render the rows. Creating the page also sends one
 * MessageReadRequest. Follow state lives in the loaded beans, and both toggleAttention and
 * FocusEvent write it through updateAttentionStatus. The needRefresh flag holds an event-driven
 * redraw until the next onResume, and the event bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.selroza.stock.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.JumpCommentParams;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.personal.bean.NewsCenterListBean;
import com.selroza.stock.personal.request.NewsCenterListRequest;
import com.selroza.stock.personal.request.MessageReadRequest;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.FocusInfoBean;
import com.selroza.stock.topic.api.TopicApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动消息页面
 *
 */

public class ReplyAndZanActivity extends AbstractListActivity<NewsCenterListBean.DataBean> {

    /**
     * Set when follow states in the loaded beans change; onResume consumes it, redraws once and
     * clears it. updateAttentionStatus sets it whenever the list exists, so a follow toggled on
     * this page also causes one extra redraw on the next resume.
     */
    private  boolean needRefresh=false;
    /**
     * From an Activity the page starts for a result under requestCode. Any other Context can only
     * start it plainly, so requestCode is ignored there.
     */
    public static void start(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, ReplyAndZanActivity.class), requestCode);
        } else {
            context.startActivity(new Intent(context, ReplyAndZanActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the interaction messages as read as soon as the page is created; the response is
        // not used.
        markMessagesRead();
        // Pairs with the unregister call in onDestroy, so FocusEvent is delivered only while the
        // page exists.
        EventBusUtils.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events only mark the data dirty, so the redraw happens here once however many events
        // arrived.
        if (needRefresh) {
            notifyDataChanged();
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FocusEvent event) {
        updateAttentionStatus(event.userId, event.status);
        needRefresh = true;
    }

    /**
     * Writes attStatus into every loaded row whose topicAt.targetId equals userId, so duplicate
     * rows for one user all change together. An empty userId or a missing list changes nothing,
     * and rows without topicAt are skipped. It does not redraw: callers either call
     * notifyDataChanged or rely on needRefresh.
     */
    private void updateAttentionStatus(String userId, int attStatus) {
        if (!StringUtils.isEmpty(userId)) {
            List<NewsCenterListBean.DataBean>  list = getList();
            if (list != null) {
                for (NewsCenterListBean.DataBean bean : list) {
                    if (bean != null && bean.topicAt != null) {
                        if (userId.equals(bean.topicAt.targetId)) {
                            bean.topicAt.attStatus = attStatus;
                        }
                    }
                }
                needRefresh = true;
            }
        }
    }

    /**
     * 获取标题栏的文字
     *
     * @return
     */
    @Override
    protected String getTitleText() {
        return "互动消息";
    }

    /**
     * 无数据时的提示文字
     *
     * @return
     */
    @Override
    protected String getEmptyText() {
        return "暂无互动消息";
    }

    /**
     * 创建ItemViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row its layout params but leaves attaching it to the
        // RecyclerView.
        return  new ReplyAndZanViewHolder(LayoutInflater.from(this).
                inflate(R.layout.layout_zan_and_reply_msg_item, parent, false));
    }

    /**
     * 绑定ItemView
     *
     * @param holder
     * @param position
     */
    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // Only holders from createItemViewHolder are bound; rows without topicAt get no text or
        // listeners here.
        if (holder instanceof ReplyAndZanViewHolder) {
            final ReplyAndZanViewHolder vh = (ReplyAndZanViewHolder) holder;
            final NewsCenterListBean.DataBean item = getItem(position);
            if (item.topicAt != null) {
                //点击个人名称
                vh.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String skipParam = RouterBuilder.getInstance().create().setType("nr").setData(item.topicAt.fromUserId).toJsonString();
                        Router.getInstance().build(RouterPaths.getPath("nr")).withParam("key_skip_param", skipParam).navigate();
                    }
                });
                //点击个人头像
                vh.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String skipParam = RouterBuilder.getInstance().create().setType("nr").setData(item.topicAt.fromUserId).toJsonString();
                        Router.getInstance().build(RouterPaths.getPath("nr")).withParam("key_skip_param", skipParam).navigate();
                    }
                });
                // Concatenating "" turns a null nickname into the text "null" instead of passing
                // null to setText.
                vh.nameText.setText(item.topicAt.fromNameNick + "");
                ImageHelper.displayImage(item.topicAt.fromImg,vh.headImage);
                vh.replyText.setText(item.topicAt.title);
                vh.contentText.setText(item.topicAt.commentedContent);
                // The relative time is computed against the clock at bind time, so it changes only
                // when the row is rebound.
                vh.timeText.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), item.topicAt.time));
                // Both branches set both views because holders are recycled. A row of busiType
                // 4209 or 4307 shows zanImage and hides the reply text, and every other type
                // restores the opposite state.
                if (item.busiType == 4209 || item.busiType == 4307) {
                    vh.replyText.setVisibility(View.GONE);
                    vh.zanImage.setVisibility(View.VISIBLE);
                }else {
                    vh.replyText.setVisibility(View.VISIBLE);
                    vh.zanImage.setVisibility(View.GONE);
                }
                // For busiType 4306 a follow button replaces the content line, and its label and
                // color follow attStatus: 0 gives the blue style, while 1 and 2 give the gray
                // style with different labels. A value outside 0 to 2 keeps the label of the
                // previously bound row but still gets the gray border.
                if (item.busiType == 4306) {
                    //关注
                    vh.contentText.setVisibility(View.GONE);
                    vh.attentionText.setVisibility(View.VISIBLE);
                    switch (item.topicAt.attStatus) {
                        case 0:
                            vh.attentionText.setText("关注");
                            vh.attentionText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_blue_color));
                            break;
                        case 1:
                            vh.attentionText.setText("已关注");
                            vh.attentionText.setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray));
                            break;
                        case 2:
                            vh.attentionText.setText("互相关注");
                            vh.attentionText.setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray));
                            break;
                    }
                    vh.attentionText.setBackgroundResource(item.topicAt.attStatus == 0 ? R.drawable.attention_blue_border_bg : R.drawable.attention_gray_border_bg);
                    // The tap sends a request chosen by the current attStatus; the label changes
                    // only after the server answers.
                    vh.attentionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleAttention(item, vh.attentionText);
                        }
                    });
                }else {
                    vh.contentText.setVisibility(View.VISIBLE);
                    vh.attentionText.setVisibility(View.GONE);
                }
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToTarget(item);
                    }
                });
            }
        }
    }

    /**
     * Chooses the request from the row's current attStatus. For 0 it asks TalentApi for the
     * relation with targetId and stores the status returned; for 1 or 2 it calls cancelAttention
     * with the map and stores 0 on any non-null reply. Any other status sends nothing. Both
     * requests subscribe on the RxJava io scheduler, and on failure both show the same toast and
     * leave the row unchanged.
     */
    private void toggleAttention(final NewsCenterListBean.DataBean item, TextView view) {
            if (item != null) {
            // Only the cancel branch sends this map, which carries code and attentionType "14";
            // the follow branch passes targetId and "14" directly.
            Map<String, String> map = new HashMap<>();
                map.put("code", item.topicAt.targetId + "");
            map.put("attentionType","14");
            if (item.topicAt.attStatus == 0) {
                RequestBuilder   builder = new RequestBuilder();
                    builder.createService(this, TalentApi.class).execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // For example, a reply with data.status 2 sets every loaded row for
                        // targetId to 2, and the redraw shows the second gray label.
                        FocusInfoBean bean = (FocusInfoBean) data;
                            updateAttentionStatus(item.topicAt.targetId, bean.data.status);
                        notifyDataChanged();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ToastUtils2.showToast("关注失败");
                    }
                }, ((TalentApi) builder.getService()).getShowAttentionRelation(item.topicAt.targetId,"14").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
            } else if (item.topicAt.attStatus == 1 || item.topicAt.attStatus == 2) {
                RequestBuilder   builder = new RequestBuilder();
                    builder.createService(this, TopicApi.class).execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (bean != null) {
                                updateAttentionStatus(item.topicAt.targetId, 0);
                            notifyDataChanged();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ToastUtils2.showToast("关注失败");
                    }
                }, ((TopicApi) builder.getService()).cancelAttention(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
            }
        }
    }

    public class ReplyAndZanViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;
        private TextView timeText;
        private ImageView zanImage;
        private TextView contentText;
        private TextView replyText;
        private TextView nameText;
        private TextView attentionText;

        public ReplyAndZanViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View convertView) {
            headImage = convertView.findViewById(R.id.head_iv);
            nameText = convertView.findViewById(R.id.name_tv);
            replyText = convertView.findViewById(R.id.reply_tv);
            contentText = convertView.findViewById(R.id.content_tv);
            timeText = convertView.findViewById(R.id.time_tv);
            zanImage = convertView.findViewById(R.id.zan_iv);
            attentionText = convertView.findViewById(R.id.attention_tv);
        }
    }

    /**
     * Ignores rows without topicAt, and for a null targetId it shows a deleted-content message
     * instead of navigating. Otherwise it reports the click to statistics first, then picks the
     * route by busiType. A busiType with no branch below only reports the click.
     */
    private void jumpToTarget(NewsCenterListBean.DataBean item) {
        if (item != null) {
            if (item.topicAt != null) {
                if (item.topicAt.targetId == null) {
                    ToastUtils2.showMessage(this, "该内容已被删除");
                } else {
                    new StatisticsBuilder().setMaterial("互动消息", item.topicAt.title)
                            .putExtra("skuid", item.topicAt.targetId).reportClick(this, "jdgp_mine_notificationcenter_topcategory_notificationclick");
                    // 4205 and 4310 both use the "gopl" route with different payloads. 4205 sends
                    // targetId as expertId and as viewCode with type "2"; 4310 sends the host's
                    // package id, pin and name with type "3".
                    if (item.busiType == 4205) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("expertId",item.topicAt.targetId);
                            jsonObject.put("title",item.topicAt.stockTitle);
                            jsonObject.put("viewCode",item.topicAt.targetId);
                            jsonObject.put("type","2");
                            String skipParam = RouterBuilder.getInstance().create().setType("gopl").setData(jsonObject.toString()).toJsonString();
                            Router.getInstance().build(RouterPaths.getPath("gopl")).withParam("key_skip_param", skipParam).navigate();
                        } catch (JSONException e) {
                            // If the JSON payload cannot be built, navigation is skipped without a
                            // message; the trace is printed only in debug builds.
                            if (AppConfig2.isDebug) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (item.busiType == 4208||item.busiType == 4209) {
                        // targetId is already known to be non-null here, so this check also rules
                        // out an empty string.
                        if (!TextUtils.isEmpty(item.topicAt.targetId)) {
                            JumpCommentParams jumpCommentParams = new JumpCommentParams();
                            // The comment detail route gets targetId as data, plus the params
                            // object serialized with fastjson, carrying from 1 and targetReplyId.
                            jumpCommentParams.from = 1;
                            jumpCommentParams.replyId = item.topicAt.targetReplyId;
                            String skipParam = RouterBuilder.getInstance().create().setType("info_comment_detail").setData(item.topicAt.targetId).
                                    setParams(JSON.toJSONString(jumpCommentParams)).toJsonString();
                            Router.getInstance().build(RouterPaths.getPath("info_comment_detail")).withParam("key_skip_param", skipParam).navigate();
                        }

                    } else if (item.busiType == 4310) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("expertId",item.topicAt.hostPackageId);
                            jsonObject.put("type","3");
                            jsonObject.put("talkType","1");
                            jsonObject.put("pin",item.topicAt.hostPin);
                            // A missing host nickname is sent as an empty string so the key is
                            // still present, since JSONObject.put with a null value removes the
                            // key.
                            jsonObject.put("name",item.topicAt.hostNickName!=null?item.topicAt.hostNickName:"");
                            String skipParam = RouterBuilder.getInstance().create().setType("gopl").setData(jsonObject.toString()).toJsonString();
                            Router.getInstance().build(RouterPaths.getPath("gopl")).withParam("key_skip_param", skipParam).navigate();
                        } catch (JSONException e) {
                            if (AppConfig2.isDebug) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (item.busiType == 4206) {
                        // 4206 rebuilds a DiscussionBean from the host fields and the commented
                        // content, serializes it with fastjson for the "goplxq" route, and passes
                        // formIsExpert as the extra text.
                        DiscussionBean bean = new DiscussionBean();
                        bean.nicknameShow = item.topicAt.hostNickName;
                        bean.yunSmaImageUrl = item.topicAt.hostPortrait;
                        bean.topicContent = item.topicAt.commentedContent;
                        bean.createTime = item.topicAt.hostTime;
                        bean.topicId = item.topicAt.targetId;
                        bean.pin = item.topicAt.hostPin;
                        bean.packageId = item.topicAt.hostPackageId;


                        String object = com.alibaba.fastjson.JSONObject.toJSONString(bean);
                        String skipParam = RouterBuilder.getInstance().create().setType("goplxq").setData(object).setExtra( item.topicAt.formIsExpert+"").toJsonString();
                        Router.getInstance().build(RouterPaths.getPath("goplxq")).withParam("key_skip_param", skipParam).navigate();
                    } else if (item.busiType == 4306) {
                        String skipParam = RouterBuilder.getInstance().create().setType("nr").setData(item.topicAt.targetId).toJsonString();
                        Router.getInstance().build(RouterPaths.getPath("nr")).withParam("key_skip_param", skipParam).navigate();
                    }
                    else if (item.busiType == 4307 || item.busiType == 4308) {
                        try {
                            JSONObject params = new JSONObject();
                            // isShare is the string "true" when the message has a title and
                            // "false" otherwise. The web route gets topicAt.url as data and
                            // channel "zixun".
                            if (!StringUtils.isEmpty(item.topicAt.title)) {
                                params.put("isShare", Boolean.toString(true));
                            } else {
                                params.put("isShare", Boolean.toString(false));
                            }
                            String   skipStr = RouterBuilder.getInstance().create().setData(item.topicAt.url).setChannel("zixun").setParams(params.toString()).toJsonString();
                            Router.getInstance().build("/jdRouterGroupCore/w").withParam("key_skip_param",skipStr).navigate();

                        } catch (JSONException e) {
                            if (AppConfig2.isDebug) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean hasLoadMore() {
        // The list is treated as paged: loadData reads getPageNum and getPageSize for each
        // request.
        return true;
    }


    /**
     * Holds the current list request so that a new load can cancel one still running.
     */
    private NewsCenterListRequest listTask;

    @Override
    protected void loadData(final boolean refresh, final boolean silent) {
        super.loadData(refresh, silent);
        // An unfinished earlier request is asked to cancel before it is replaced, so two list
        // requests for this page are not left competing.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }
        listTask = new NewsCenterListRequest(this, silent, "InteractMsg", 3701, getPageSize(), getPageNum()) {

            @Override
            protected void onExecSuccess(Object data) {
                handleResult((NewsCenterListBean) data);
            }

            protected void handleResult(NewsCenterListBean data) {
                // Rows go to the base list with the refresh flag. A null data list on a
                // non-refresh load also switches the empty view to the no-data type.
                setListData(data.data, refresh);
                if (data.data == null && !refresh) {
                    setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }

            @Override
            protected void onExecFault(String errorCode, String errorMsg) {
                // Only non-refresh loads switch the empty view to the exception type; the base
                // fault handling runs in both cases.
                if (!refresh) {
                    setEmptyType(EmptyNewView.Type.TAG_EXCEPTION);
                }
                super.onExecFault(errorCode, errorMsg);
            }
        };
        // The page follows the task's execution state through its base activity listener.
        listTask.setOnTaskExecStateListener(this);
        listTask.exec();
    }

    /**
     * Keeps the read request so that a repeated call can cancel an unfinished one.
     */
    private MessageReadRequest readTask;

    private void markMessagesRead() {
        if (readTask != null && readTask.getStatus() != AsyncTask.Status.FINISHED) {
            readTask.execCancel(true);
        }
        // Marks the "InteractMsg" key read, the same key the list request uses. handleResult is
        // empty, so nothing on screen depends on the answer.
        readTask = new MessageReadRequest(this, "InteractMsg") {

            @Override
            protected void onExecSuccess(Object data) {
                handleResult((BaseBean) data);
            }

            protected void handleResult(BaseBean data) {
            }
        };
        readTask.exec();
    }
}
