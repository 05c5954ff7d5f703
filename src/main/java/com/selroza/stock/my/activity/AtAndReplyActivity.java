/*
 * Lists messages where the user was mentioned or replied to, one row per
 * ExpertLiveContentBean.ItemBean supplied by AbstractListActivity. createItemViewHolder measures
 * shared sizing values before bindReplyItem fills each row. bindReplyItem shows the reply, the
 * referenced content chosen by refType, and clickable "$name(SH…)$" or "$name(SZ…)$" stock tokens
 * built by setHighlightedText. Each row's item is stored in view tags so its click listeners can
 * reach it: the comment button and a long press on the avatar open the reply popup, and the delete
 * button runs a confirm dialog and then DeleteReplyTask. Methods first ask the Robust PatchProxy
 * whether a patch redirect applies and delegate to it if so; otherwise the normal body runs.
 */
package com.selroza.stock.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.jd.jr.stock.frame.widget.FixedPopupWindow;
import com.selroza.stock.expertlive.task.DeleteReplyTask;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;
import com.selroza.stock.expertlive.bean.SimpleBean;
import com.selroza.stock.personal.task.CategoryConfigTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The list's element type is ItemBean, so getList() returns these beans and bindItemView indexes
 * into that list.
 */
public class AtAndReplyActivity extends AbstractListActivity<ExpertLiveContentBean.ItemBean> {
  /**
   * Robust redirect handle passed to the PatchProxy.isSupport and accessDispatch calls; when
   * isSupport says yes, the call goes to the patch and the body here is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Adapter index of the row whose history tag is shown; -1 means no row, because no adapter index
   * equals it.
   */
  private int selectedPosition = -1;
  /**
   * Kept so that a delete still running can be cancelled before a new one starts.
   */
  private DeleteReplyTask deleteTask;
  /**
   * Space in dp left beside the user name; subtracted from the screen width to cap the name's
   * pixel width.
   */
  private float replyWidthDp =130f;
  private int replyTextColor;
  /**
   * Set in createItemViewHolder, so it holds a value before any row is bound.
   */
  private float maxTextWidth;
  /**
   * Replaced by a new popup on each showReplyWindow call.
   */
  private PopupWindow replyWindow;
  /**
   * Kept so that requestReplyList can cancel an earlier request that has not finished.
   */
  private CategoryConfigTask replyListTask;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Robust check: a patched body replaces the normal one, which would then skip both
    // super.onCreate and the request below.
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10206, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10206, new Class[]{Bundle.class}, Void.TYPE);
    } else {
      super.onCreate(savedInstanceState);
      // Runs after super.onCreate, so the base list page is set up before the request starts.
      requestReplyList();
    }
  }

  @Override
  public String getTitleText() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10207, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10207, new Class[0], String.class);
    } else {
      return getString(R.string.my_responsed_msg);
    }
  }

  @Override
  public String getEmptyText() {
    // Empty-list message; this method has no PatchProxy check, so a patch cannot redirect it.
    return "暂无@我和回复我的消息";
  }

  @Override
  public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 10208, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
      return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 10208, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
    } else {
      // Computed here instead of per bind because every row shares it; the span colour in
      // setHighlightedText also reads this field when it draws.
      replyTextColor = getResources().getColor(R.color.reply_text_color);
      // Pixel cap for the name width, e.g. a 1080 px screen at density 3 gives 1080 - 130*3 = 690
      // px.
      maxTextWidth = ScreenUtils.getInstance(this).getScreenWidth() - DensityUtils.dp2px(this, replyWidthDp);
      return new ReplyViewHolder(LayoutInflater.from(this).inflate(R.layout.layout_at_and_reply_item,parent,false));
    }
  }

  @Override
  public void bindItemView(RecyclerView.ViewHolder holder, int index) {
    if (PatchProxy.isSupport(new Object[]{holder, index}, this, changeQuickRedirect, false, 10209, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{holder, index}, this, changeQuickRedirect, false, 10209, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
    } else if (holder instanceof ReplyViewHolder) {
      bindReplyItem((ReplyViewHolder) holder, index);
    }
  }

  private void bindReplyItem(ReplyViewHolder holder, int index) {
    if (PatchProxy.isSupport(new Object[]{holder, index}, this, changeQuickRedirect, false, 10210, new Class[]{ReplyViewHolder.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{holder, index}, this, changeQuickRedirect, false, 10210, new Class[]{ReplyViewHolder.class, Integer.TYPE}, Void.TYPE);
    } else {
      ExpertLiveContentBean.ItemBean itemBean = getList().get(index);
      // Shows the history tag only on the row at selectedPosition; with the default -1, every row
      // hides it.
      setViewVisible(holder.historyTag, selectedPosition == index, selectedPosition);
      // Rows with a null item or null liveItemReply skip everything below and have their texts and
      // tags cleared instead.
      if (itemBean != null && itemBean.liveItemReply != null) {
        // The delete listener reads this tag and passes it to confirmDelete.
        holder.deleteButton.setTag(itemBean);
        String name = itemBean.name+" 回复了@"+itemBean.liveItemReply.refName;
        holder.userName.setText(name);
        // The size must be set before measureText below, since the paint measures with the current
        // text size.
        holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(this, 14));
        // Example: a name measured at 800 px on the 690 px screen above is clamped to 690, so long
        // names are cut off and the time view keeps its space.
        float textWidth = holder.userName.getPaint().measureText(name);
        if (textWidth>maxTextWidth){
          textWidth = maxTextWidth;
        }
        holder.userName.setWidth((int)textWidth);

        ImageLoader.displayImage(itemBean.image, holder.userHead, ImageLoader.AVATAR_OPTIONS);
        setForbiddenVisibility(holder.forbiddenTag, itemBean);
        holder.userHead.setTag(itemBean);
        // Shown relative to the current moment, so the text is only as fresh as the last bind.
        holder.createdAtView.setText(NumberUtils.formatRelativeTime(System.currentTimeMillis(), itemBean.createdTime));
        // Called after the name text is set; it changes only the colour and the tag icon, not the
        // width.
        setRoleStyle(itemBean.role, holder.userTag, holder.userName);
        // Cleared first so a recycled holder never shows the previous row's content, even briefly.
        holder.contentView.setText("");
        if (!StringUtils2.isEmpty(itemBean.liveItemReply.text)) {
          holder.contentView.setVisibility(View.VISIBLE);
          setHighlightedText(holder.contentView,itemBean.liveItemReply.text);
        } else{
          holder.contentView.setVisibility(View.GONE);
          holder.contentView.setText("");
        }
        holder.fansTitle.setText(itemBean.liveItemReply.refName+" "+NumberUtils.formatRelativeTime(System.currentTimeMillis(), itemBean.liveItemReply.refTime));
        // These three resets undo what an earlier row may have set on a recycled holder; cases
        // below then override them.
        holder.pointContent.setVisibility(View.VISIBLE);
        holder.fansImage.setVisibility(View.GONE);
        holder.pointContent.setTextColor(getResources().getColor(R.color.news_pager_content_black));
        // refType: 0 convert, 1 article, 2 topic, 3 reply
        switch (itemBean.liveItemReply.refType){
          case 1:
            holder.pointContent.setTextColor(replyTextColor);
            // A missing article or empty title leaves the line blank instead of showing empty
            // brackets.
            if (itemBean.liveItemReply.referenceArticle != null && !StringUtils2.isEmpty(itemBean.liveItemReply.referenceArticle.title)) {
              setHighlightedText(holder.pointContent , "《" + itemBean.liveItemReply.referenceArticle.title +"》");
            } else {
              holder.pointContent.setText("");
            }
            break;
          case 0:
            if (itemBean.liveItemReply.referenceConvert != null && !StringUtils2.isEmpty(itemBean.liveItemReply.referenceConvert.reason)) {
              setHighlightedText(holder.pointContent , itemBean.liveItemReply.referenceConvert.reason );
            } else {
              holder.pointContent.setText("");
            }
            break;
          case 2:
            if (itemBean.liveItemReply.referenceTopic != null) {
              if (!StringUtils2.isEmpty(itemBean.liveItemReply.referenceTopic.text)) {
                holder.fansImage.setVisibility(View.GONE);
                holder.pointContent.setVisibility(View.VISIBLE);
                setHighlightedText(holder.pointContent,itemBean.liveItemReply.referenceTopic.text);
              } else{
                // A topic with no text shows its image in place of the text line.
                holder.fansImage.setVisibility(View.VISIBLE);
                holder.pointContent.setVisibility(View.GONE);
                ImageLoader.displayImage(itemBean.liveItemReply.referenceTopic.image,holder.fansImage,ImageLoader.PICTURE_OPTIONS);
              }
            } else {
              holder.pointContent.setText("");
              holder.pointContent.setVisibility(View.GONE);
            }
            break;
          case 3:
            if (itemBean.liveItemReply.referenceReply != null && !StringUtils2.isEmpty(itemBean.liveItemReply.referenceReply.text)) {
              setHighlightedText(holder.pointContent , itemBean.liveItemReply.referenceReply.text);
            } else {
              holder.pointContent.setText("");
            }
            break;
          default:
            holder.pointContent.setText("");
            break;
        }
        // The comment button's tag also serves the avatar long-press listener, which reads this
        // same tag.
        holder.commentButton.setTag(itemBean);
      } else {
        // Null tags make the click listeners and confirmDelete do nothing for a row that has no
        // data.
        holder.deleteButton.setTag(null);
        holder.userHead.setTag(null);
        holder.commentButton.setTag(null);
        holder.userName.setText("");
        holder.createdAtView.setText("");
        holder.contentView.setText("");
        holder.fansTitle.setText("");
        holder.pointContent.setText("");
      }
    }
  }

  private void setHighlightedText(TextView textView , String text){
    if (PatchProxy.isSupport(new Object[]{textView, text}, this, changeQuickRedirect, false, 10211, new Class[]{TextView.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{textView, text}, this, changeQuickRedirect, false, 10211, new Class[]{TextView.class, String.class}, Void.TYPE);
      return;
    }
    // Clears old text because the content is then built by appending pieces.
    if (textView!=null){
      textView.setText("");
    }
    // Matches "$", then any run of word characters, CJK characters, "-" or "*", then "(SH" or
    // "(SZ", then lazily up to the next "$"; either market prefix gives the same kind of link.
    String pattern= "(\\$(\\w|[\\u4e00-\\u9fa5]|[-]|[\\*])*\\(SH.*?\\$)|(\\$(\\w|[\\u4e00-\\u9fa5]|[-]|[\\*])*\\(SZ.*?\\$)";
    //创建 Pattern 对象
    Pattern r = Pattern.compile(pattern);
    //创建 matcher 对象
    Matcher matcher = r.matcher(text);
    boolean flag = false  ;
    int start=0;
    // Each match splits the text: plain text before it is appended as is, the match itself as a
    // link. For "a $x(SH1)$ b" the output is "a ", the link "$x(SH1)$", then " b".
    while (matcher.find()){
      String macherString = matcher.group();

      // start is the end of the previous match, or 0 on the first pass, so no character is
      // appended twice.
      textView.append(text.substring(start, matcher.start()));
      // The code is the text between the first "(" and the first ")", or the ending $ when there
      // is no ")". For "$abc(SZ000001)$" it is "SZ000001".
      int codeEnd = macherString.indexOf(")");
      final String code = macherString.substring(macherString.indexOf("(")+1,codeEnd < 0 ? macherString.length() - 1 : codeEnd) ;
      // The whole match, "$" signs included, stays visible and becomes the clickable span.
      SpannableString spannableString = new SpannableString(macherString);
      spannableString.setSpan(new ClickableSpan() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void updateDrawState(TextPaint ds) {
          if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 10198, new Class[]{TextPaint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 10198, new Class[]{TextPaint.class}, Void.TYPE);
          } else {
            super.updateDrawState(ds);
            // Replaces only the colour; super.updateDrawState still applies the default link
            // styling, such as underline.
            ds.setColor(replyTextColor);
          }
        }

        @Override
        public void onClick(View widget) {
          if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 10199, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 10199, new Class[]{View.class}, Void.TYPE);
          } else {
            // code is final, so each span launches the detail page for its own match.
            StockDetailLauncher.getInstance().launchStockDetail(AtAndReplyActivity.this, 0, "0", code);
          }
        }
      },0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textView.append(spannableString);
      flag=true;
      start=matcher.end();
    }
    // Appends whatever follows the last match, or the whole text when nothing matched.
    textView.append(text.substring(start,text.length()));

    // A transparent highlight stops the link background from flashing when a span is tapped.
    textView.setHighlightColor(Color.TRANSPARENT);
    // LinkMovementMethod is needed for spans to receive clicks; without links it is removed so a
    // recycled view does not keep handling touches.
    if (flag){
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      textView.setLongClickable(false);
    } else{
      textView.setMovementMethod(null);
      textView.setLongClickable(false);
    }
  }

  public void setRoleStyle(String role, ImageView imageView, TextView textView) {
    if (PatchProxy.isSupport(new Object[]{role, imageView, textView}, this, changeQuickRedirect, false, 10212, new Class[]{String.class, ImageView.class, TextView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{role, imageView, textView}, this, changeQuickRedirect, false, 10212, new Class[]{String.class, ImageView.class, TextView.class}, Void.TYPE);
    } else if (role.equals("0")){
      imageView.setVisibility(View.GONE);
      textView.setTextColor(getResources().getColor(R.color.news_pager_content_black));
    } else {
      imageView.setVisibility(View.VISIBLE);
      textView.setTextColor(getResources().getColor(R.color.expert_name_red_color));
    }
  }

  public void setViewVisible(View view, boolean isVisible, int selectedPosition){
    if (PatchProxy.isSupport(new Object[]{view, new Byte(isVisible ? (byte) 1 : (byte) 0), selectedPosition}, this, changeQuickRedirect, false, 10213, new Class[]{View.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view, new Byte(isVisible ? (byte) 1 : (byte) 0), selectedPosition}, this, changeQuickRedirect, false, 10213, new Class[]{View.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
    } else if (isVisible){
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  private void setForbiddenVisibility(ImageView imageView, ExpertLiveContentBean.ItemBean itemBean) {
    if (PatchProxy.isSupport(new Object[]{imageView, itemBean}, this, changeQuickRedirect, false, 10214, new Class[]{ImageView.class, ExpertLiveContentBean.ItemBean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{imageView, itemBean}, this, changeQuickRedirect, false, 10214, new Class[]{ImageView.class, ExpertLiveContentBean.ItemBean.class}, Void.TYPE);
    } else if (imageView != null) {
      // The forbidden mark needs the item flagged forbidden and a viewer who is admin or whose pin
      // equals the item's pin; a null or empty item pin never matches.
      if (itemBean != null && itemBean.forbidden && (LoginHelperProvider.isAdmin() || (!StringUtils2.isEmpty(itemBean.pin) && itemBean.pin.equals(LoginHelperProvider.getPin())))) {
        imageView.setVisibility(View.VISIBLE);
      } else {
        imageView.setVisibility(View.GONE);
      }
    }
  }

  private void setDeleteVisibility(ImageView imageView){
    if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, 10215, new Class[]{ImageView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, 10215, new Class[]{ImageView.class}, Void.TYPE);
    } else if (LoginHelperProvider.isAdmin()) {
      imageView.setVisibility(View.VISIBLE);
    } else {
      imageView.setVisibility(View.GONE);
    }
  }

  private void confirmDelete(Object tag) {
    if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 10216, new Class[]{Object.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 10216, new Class[]{Object.class}, Void.TYPE);
    } else {
      // Cancel has a null listener and just closes the dialog; only "确认" runs the delete.
      DialogUtils.getInstance().showConfirmDialog((Context) this, "确认删除该条评论？", "取消", (DialogInterface.OnClickListener) null, "确认",
              new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 10201, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 10201, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                  } else {
                    // The dialog closes before the checks, so the validation toast and the delete
                    // run after it is gone.
                    dialog.cancel();
                    // Tags cleared for rows without data arrive here as null, so a confirm on such
                    // a row does nothing.
                    if (tag != null && tag instanceof ExpertLiveContentBean.ItemBean) {

                      final ExpertLiveContentBean.ItemBean itemBean = (ExpertLiveContentBean.ItemBean) tag;

                      // An item with no id cannot be deleted and gets an error toast instead of a
                      // request.
                      if (StringUtils2.isEmpty(itemBean.id)) {
                        ToastUtils.showToast(AtAndReplyActivity.this, "参数异常");
                      } else {
                        // At most one delete runs at a time; an unfinished earlier task is
                        // cancelled before it is replaced.
                        if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
                          deleteTask.cancelTask(true);
                        }

                        deleteTask = new DeleteReplyTask(AtAndReplyActivity.this, itemBean.id) {
                          public ChangeQuickRedirect changeQuickRedirect;

                          @Override
                          public void onExecSuccess(SimpleBean result) {
                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 10200, new Class[]{SimpleBean.class}, Void.TYPE)) {
                              PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 10200, new Class[]{SimpleBean.class}, Void.TYPE);
                            } else {
                              // A null result leaves the list unchanged and shows no toast.
                              if (result != null) {
                                clearSelection();
                                // Removes by object, not by index, so the right bean goes even if
                                // positions shifted while the request ran.
                                getList().remove(itemBean);
                                notifyAdapterChanged();
                                ToastUtils.showToast(AtAndReplyActivity.this, "成功删帖");
                              }
                            }
                          }
                        };
                        deleteTask.exec();
                      }
                    }
                  }
                }
              });
    }
  }

  public void clearSelection() {
      // Called before a delete refreshes the list, so no history tag ends up on the row that moves
      // into the removed position.
      selectedPosition = -1;
  }

  /**
   * Inner class, so its listeners can call the activity's showReplyWindow and confirmDelete
   * directly.
   */
  class ReplyViewHolder extends RecyclerView.ViewHolder {
    private View historyTag;
    private ImageView userHead;
    private TextView userName;
    private ImageView commentButton;
    private ImageView deleteButton;
    private TextView contentView;
    private ImageView userTag;
    private ImageView forbiddenTag;
    private TextView createdAtView;
    private TextView pointContent;
    private TextView fansTitle;
    private ImageView fansImage;

    public ReplyViewHolder(View itemView) {
      super(itemView);
      historyTag = itemView.findViewById(R.id.history_tag);
      userHead = (ImageView) itemView.findViewById(R.id.iv_expertlive_topic_user_head);
      userName = (TextView) itemView.findViewById(R.id.tv_expertlive_topic_user_name);
      commentButton = (ImageView) itemView.findViewById(R.id.iv_expertlive_topic_comment);
      deleteButton = (ImageView) itemView.findViewById(R.id.iv_expertlive_topic_delete);
      // Visibility depends only on admin status, so it is set once here rather than in
      // bindReplyItem.
      setDeleteVisibility(deleteButton);
      contentView = (TextView) itemView.findViewById(R.id.tv_expertlive_topic_content);
      userTag = (ImageView) itemView.findViewById(R.id.tv_expertlive_topic_user_tag);
      forbiddenTag = (ImageView) itemView.findViewById(R.id.tv_expertlive_topic_forbidden_tag);
      createdAtView = (TextView) itemView.findViewById(R.id.tv_expertlive_topic_created_at);
      pointContent = (TextView) itemView.findViewById(R.id.tv_expertlive_point_content);
      fansTitle = (TextView) itemView.findViewById(R.id.tv_fans_title_id);
      fansImage = (ImageView) itemView.findViewById(R.id.iv_reply_fans_img_id) ;

      commentButton.setOnClickListener(new View.OnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10202, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10202, new Class[]{View.class}, Void.TYPE);
          } else {
            // The tag is set in bindReplyItem; it is null for rows without data, and then no popup
            // opens.
            ExpertLiveContentBean.ItemBean itemBean = (ExpertLiveContentBean.ItemBean) commentButton.getTag();
            if (itemBean != null) {
              showReplyWindow(itemBean.name);
            }
          }
        }
      });
      userHead.setOnLongClickListener(new View.OnLongClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onLongClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10203, new Class[]{View.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10203, new Class[]{View.class}, Boolean.TYPE);
          } else {
            // Reads the comment button's tag, not the avatar's, so both gestures act on the same
            // bound item.
            ExpertLiveContentBean.ItemBean itemBean = (ExpertLiveContentBean.ItemBean) commentButton.getTag();
            if (itemBean != null) {
              showReplyWindow(itemBean.name);
            }
            // Returning false leaves the long press unconsumed.
            return false;
          }
        }
      });
      deleteButton.setOnClickListener(new View.OnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10204, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10204, new Class[]{View.class}, Void.TYPE);
          } else {
            // Passes the bound item, or null for an empty row, which confirmDelete then ignores.
            confirmDelete(view.getTag());
          }

        }
      });
    }
  }

  private void requestReplyList(){
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10217, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10217, new Class[0], Void.TYPE);
    } else {
      // Only one list request is in flight; an unfinished earlier one is cancelled before it is
      // replaced.
      if (replyListTask !=null && replyListTask.getStatus() !=AsyncTask.Status.FINISHED){
        replyListTask.cancelTask(true);
      }
      // The "GPReplyMe" key selects what CategoryConfigTask requests.
      replyListTask = new CategoryConfigTask(this,"GPReplyMe") {
        @Override
        public void onExecSuccess(BaseBean result) {

        }
      };
      replyListTask.exec();
    }
  }

  // Shows the reply popup at the bottom, prefilled with "@" + nickName.
  private void showReplyWindow(String nickName) {
    if (PatchProxy.isSupport(new Object[]{nickName}, this, changeQuickRedirect, false, 10218, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{nickName}, this, changeQuickRedirect, false, 10218, new Class[]{String.class}, Void.TYPE);
    } else {
      // A new popup is built on every call; the field then points to the latest one.
      replyWindow = new FixedPopupWindow(this);
      replyWindow.setAnimationStyle(R.style.AnimBottom);
      replyWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      replyWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      replyWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
      replyWindow.setOutsideTouchable(true);
      replyWindow.setTouchable(true);
      // Focusable together with INPUT_METHOD_NEEDED lets the EditText get focus and the soft
      // keyboard, and ADJUST_RESIZE makes room for that keyboard.
      replyWindow.setFocusable(true);
      replyWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
      replyWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      View view = LayoutInflater.from(this).inflate(R.layout.layout_reply_window,null);
      replyWindow.setContentView(view);
      EditText editText = (EditText) view.findViewById(R.id.et_expert_topic_reply_content);
      // Forces the input visible whatever its state in the layout file.
      if (editText.getVisibility()!=View.VISIBLE){
        editText.setVisibility(View.VISIBLE);
      }
      if (!TextUtils.isEmpty(nickName)){
        editText.setText("@"+nickName);
      }
      // The decor view only supplies a window token; Gravity.BOTTOM with zero offsets places the
      // popup at the screen bottom.
      replyWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
    }
  }

}
