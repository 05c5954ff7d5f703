/*
 * Binds course rows and a header row for two display modes, chosen by the viewType passed at
 * construction. Mode 0 shows a row of category cards built from headerList. Any other mode shows
 * the details of selectedHeader. Course rows are styled per mode: mode 0 uses a transparent
 * background with a category label, and mode 1 uses a white background. setHeaderList and
 * setSelectedHeader store their data and refresh the whole adapter. Tapping a card opens
 * SubSchoolroomActivity with its code, and tapping a course opens its URL through
 * StockWapActivity.
 */
package com.selroza.stock.news.schoolroom.a;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.news.schoolroom.bean.CourseItemBean;
import com.selroza.stock.news.schoolroom.bean.SchoolroomHeaderItemBean;
import com.selroza.stock.news.schoolroom.ui.SubSchoolroomActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolroomAdapter extends AbstractRecyclerAdapter<CourseItemBean> {
    private Context context;
    private int viewType;
    private List<SchoolroomHeaderItemBean> headerList;
    private SchoolroomHeaderItemBean selectedHeader;
    /**
     * Captured from the first SubSchoolroomHolder bound while selectedHeader is non-null, and
     * never replaced afterwards. getTitleView returns null until that bind happens.
     */
    private TextView titleView;

    public SchoolroomAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * notifyDataSetChanged forces the header to rebind, so the cards are rebuilt from the new
     * list.
     */
    public void setHeaderList(List<SchoolroomHeaderItemBean> headerList) {
        this.headerList = headerList;
        notifyDataSetChanged();
    }

    public void setSelectedHeader(SchoolroomHeaderItemBean selectedHeader) {
        this.selectedHeader = selectedHeader;
        notifyDataSetChanged();
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root's XML layout params are dropped and
        // replaced here with full width and wrapped height. The viewType argument is not read;
        // mode styling happens in bindCourseHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_course, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new CourseHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        // Uses the adapter's construction-time mode, not the argument. Mode 0 gets the card
        // header, and every other value gets the detail header.
        if (this.viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_schoolroom_list, parent, false);
            holder = new SchoolroomHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.header_sub_schoolroom, parent, false);
            holder = new SubSchoolroomHolder(view);
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class. Only course rows use position, which indexes getList()
     * directly.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CourseHolder) {
            bindCourseHolder((CourseHolder) holder, position);
        } else if (holder instanceof  SchoolroomHeaderHolder) {
            bindHeaderHolder((SchoolroomHeaderHolder) holder);
        } else if (holder instanceof SubSchoolroomHolder) {
            bindSubSchoolroomHolder((SubSchoolroomHolder) holder);
        }
    }

    private void bindSubSchoolroomHolder(SubSchoolroomHolder holder) {
        // With no selected header, nothing is bound and the header keeps its layout defaults until
        // setSelectedHeader triggers a rebind.
        if (selectedHeader != null) {
            if (titleView == null) this.titleView = holder.nameText;
            holder.nameText.setText(selectedHeader.getName());
            holder.updateTimeText.setText(selectedHeader.getUpdateStr());
            holder.summaryText.setText(selectedHeader.getTitle());
            ImageHelper.displayImage(selectedHeader.getDetailPic(), holder.frontImage);
            // The article count is inserted with %s, so any value getDataCount returns is printed
            // through its string form.
            holder.totalText.setText(String.format("共%s篇文章", selectedHeader.getDataCount()));
        }
    }

    private void bindHeaderHolder(SchoolroomHeaderHolder headerHolder) {
        if (headerList != null && headerList.size() > 0) {
            headerHolder.headerLayout.setVisibility(View.VISIBLE);
            // Previous cards are removed first, so rebinding the header does not add a second set.
            headerHolder.headerLayout.removeAllViews();
            headerHolder.labelText.setText(headerList.get(0).getDescStr());
            // Two cards fit across the screen after 26dp is taken for spacing, and each card's
            // height is its width divided by 1.6, truncated. For example, on a 1080px-wide screen
            // where 26dp is 78px, the width is (1080 - 78) / 2 = 501 and the height is 501 / 1.6 =
            // 313.
            int width = (DeviceInfo2.getInstance(context).getScreenWidth() - DensityUtils.dipToPx(context, 26.0F)) / 2;
            int height = (int) (width / 1.6);
            for (int i = 0, len = headerList.size(); i < len; i ++) {
                final SchoolroomHeaderItemBean item = headerList.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_schoolroom_header, null);
                ImageView backIv = (ImageView) view.findViewById(R.id.iv_item_schoolHeader_backImg);
                TextView nameTv = (TextView) view.findViewById(R.id.tv_item_schoolHeader_name);
                ImageView frontIv = (ImageView) view.findViewById(R.id.iv_item_schoolHeader_frontImg);
                TextView titleTv = (TextView) view.findViewById(R.id.tv_item_schoolroom_subtitle);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, height);
                itemParams.gravity = Gravity.CENTER;
                // Every card after the first gets a 6dp left margin, which gives the gap between
                // neighbours while the first card stays flush.
                if (i > 0) itemParams.setMargins(DensityUtils.dipToPx(context, 6.0F), 0, 0, 0);
                view.setLayoutParams(itemParams);
                backIv.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                backIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageHelper.displayImage(item.getListPic(), backIv);
                ImageHelper.displayImage(item.getDetailPic(), frontIv);
                nameTv.setText(item.getName());
                titleTv.setText(item.getTitle());
                headerHolder.headerLayout.addView(view);
                // item is a per-iteration final local, so each card's listener opens its own code.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubSchoolroomActivity.start(context, item.getCode(), 0);
                    }
                });
            }
        } else {
            // A null or empty list hides the whole card area, including the label.
            headerHolder.headerLayout.setVisibility(View.GONE);
        }
    }

    private void bindCourseHolder(CourseHolder holder, final int position) {
        final CourseItemBean item = getList().get(position);
        // Each mode sets all the colours and the label visibility, so a recycled row never keeps
        // styling from an earlier bind.
        if (this.viewType == 0) {
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.schoolroomLineColor));
            holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
            holder.nameText.setTextColor(Color.WHITE);
            holder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.textColorSubLight));
            holder.classifyText.setVisibility(View.VISIBLE);
            holder.classifyText.setText(item.getCatalogName());
            // A non-empty color string must be in a form Color.parseColor accepts, such as
            // "#RRGGBB"; otherwise parseColor throws. An empty value resets the label to
            // transparent.
            if (!StringUtils.isEmpty(item.getColorStr())) {
                holder.classifyText.setBackgroundColor(Color.parseColor(item.getColorStr()));
            } else {
                holder.classifyText.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (this.viewType == 1) {
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.subSchoolroomLineColor));
            holder.itemLayout.setBackgroundColor(Color.WHITE);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            holder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
            holder.classifyText.setVisibility(View.GONE);
        }
        // Timestamp.valueOf needs "yyyy-[m]m-[d]d hh:mm:ss[.f...]" and throws for any other text,
        // including null. In that case the raw pubTime string is shown. A valid time is shown as
        // month and day only.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            holder.timeText.setText(sdf.format(Timestamp.valueOf(item.getPubTime())));
        } catch (Exception e) {
            holder.timeText.setText(item.getPubTime());
        }
        holder.subtitleText.setText(item.getSummary());
        holder.nameText.setText(item.getTitle());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map carries the page URL and a source marker that openWapPage receives along
                // with mode 0.
                Map<String, Object> map = new HashMap<>();
                map.put("wapUrl", item.getUrl());
                map.put("fromPage", "xuetang");
                StockWapActivity.openWapPage(context, 0, map);
            }
        });
    }

    /**
     * Both flags return true unconditionally, so the base class is told there is a header row and
     * a loading footer.
     */
    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    /**
     * Views are looked up once per holder, and bindCourseHolder restyles them on every bind.
     */
    private class CourseHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView nameText;
        TextView subtitleText;
        TextView classifyText;
        TextView timeText;
        View lineView;

        CourseHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_course_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_course_name);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_course_subtitle);
            classifyText = (TextView) itemView.findViewById(R.id.tv_course_classify);
            timeText = (TextView) itemView.findViewById(R.id.tv_course_time);
            lineView = itemView.findViewById(R.id.view_course_line);
        }
    }

    private  class SchoolroomHeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        TextView labelText;

        SchoolroomHeaderHolder(View itemView) {
            super(itemView);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_schoolroom_header);
            labelText = (TextView) itemView.findViewById(R.id.tv_schoolroom_label);
        }
    }

    private class SubSchoolroomHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView frontImage;
        TextView summaryText;
        TextView totalText;
        TextView updateTimeText;

        SubSchoolroomHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_sub_schoolroom_name);
            frontImage = (ImageView) itemView.findViewById(R.id.iv_front_sub_schoolroom);
            summaryText = (TextView) itemView.findViewById(R.id.tv_sub_schoolroom_summary);
            totalText = (TextView) itemView.findViewById(R.id.tv_sub_schoolroom_total);
            updateTimeText = (TextView) itemView.findViewById(R.id.tv_sub_schoolroom_update_time);
        }
    }
}
