/*
 * Shows a list of strings one line at a time, cycling through them on a timer with slide
 * animations set by setAnimTime. The TextSwitcher builds its two TextViews through makeView.
 * setTextStillTime creates the Handler: its message 0 shows the next string and reschedules
 * itself, and its message 1 cancels the pending tick. So setTextStillTime must run before
 * startScroll, which only sends message 0 to that handler. Detaching from the window stops the
 * ticks, reattaching resumes them if they were running, and a tap on the shown line reports its
 * list index.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 垂直滚动的TextView
 */
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<String> textList;
    private Context context;
    private Handler handler;
    private int padding = 0;
    private float textSize ;
    private int textColor ;
    /**
     * Count of strings shown since the last setTextList, minus one; -1 means nothing from the
     * current list is shown yet, and the shown item is currentIndex % size.
     */
    private int currentIndex = -1;
    private OnItemClickListener itemClickListener;
    /**
     * Records at detach whether a tick was pending, so onAttachedToWindow restarts only a scroll
     * that was running.
     */
    private boolean scrollPaused;

    public VerticalScrollTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<String>();
        textSize = context.getResources().getDimensionPixelSize(AppResources.DimenIds.font_size_level_14);
        textColor = context.getResources().getColor(AppResources.color.black_dark);
        // setFactory calls makeView to create the switcher's children, so textSize, textColor and
        // context must already be set at this point.
        setFactory(this);

    }

    public VerticalScrollTextView(Context context)
    {
        super(context);
        this.context = context;
        textList = new ArrayList<String>();
        textSize = context.getResources().getDimensionPixelSize(AppResources.DimenIds.font_size_level_14);
        textColor = context.getResources().getColor(AppResources.color.black_dark);
        setFactory(this);
    }



    /**
     * 设置动画时间
     */
    public void setAnimTime(final long duration)
    {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 8224, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 8224, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // The duration also serves as the distance in pixels: for 300 the new line slides up
            // from 300 px below its place and the old line leaves to 300 px above, both over 300
            // ms.
            Animation in = new TranslateAnimation(0, 0, duration, 0);
            in.setDuration(duration);
            in.setInterpolator(new AccelerateInterpolator());
            Animation out = new TranslateAnimation(0, 0, 0, -duration);
            out.setDuration(duration);
            out.setInterpolator(new AccelerateInterpolator());
            setInAnimation(in);
            setOutAnimation(out);
        }
    }

    /**
     * 设置text停留时间
     */
    public void setTextStillTime(final long time)
    {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 8225, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 8225, new Class[]{Long.TYPE}, Void.TYPE);
        }else {
            handler = new Handler()
            {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg)
                {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8222, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8222, new Class[]{Message.class}, Void.TYPE);
                    } else { switch (msg.what) {
                        case 0: // 开始

                            LogUtils.debug("VerticalScrollTextView", "handleMessage FLAG_START_AUTO_SCROLL " + currentIndex);

                            // With an empty list no text is set, but the ticker keeps
                            // rescheduling, so a list set later starts showing on the next tick.
                            if (textList.size() > 0) {
                                // Example with three strings after setTextList: currentIndex goes
                                // 0, 1, 2, 3, which shows items 0, 1, 2 and then 0 again because 3
                                // % 3 is 0.
                                currentIndex++;
                                setText(textList.get(currentIndex % textList.size()));
                            }

                            // Removing pending ticks first leaves at most one queued, so calling
                            // startScroll or reattaching while already running does not speed up
                            // the cycle.
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, time);
                            break;

                        case 1:// 停止

                            handler.removeMessages(0);
                            break;

                        default:
                            break;
                    }}
                }
            };
        }

    }

    public void setTextList(ArrayList<String> textList)
    {
        if (PatchProxy.isSupport(new Object[]{textList}, this, changeQuickRedirect, false, 8226, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textList}, this, changeQuickRedirect, false, 8226, new Class[]{ArrayList.class}, Void.TYPE);
        }else {
            this.textList.clear();
            // The strings are copied, so later changes to the caller's list do not affect this
            // view; resetting currentIndex makes the next tick show item 0.
            this.textList.addAll(textList);
            currentIndex = -1;
        }

    }

    public void startScroll()
    {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8227, new Class[0], Void.TYPE);
        }else {
            // Shows the next string at once rather than after the still time; the handler then
            // keeps the cycle going.
            handler.sendEmptyMessage(0);
        }

    }
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (handler != null) {
            scrollPaused = handler.hasMessages(0);
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (scrollPaused && handler != null) {
            scrollPaused = false;
            // Resuming advances to the next string immediately instead of waiting out the rest of
            // the interrupted still time.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 创建TextView
     */
    @Override
    public View makeView()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8229, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8229, new Class[0], View.class);
        }else {
            TextView t = new TextView(context);
            t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            t.setMaxLines(1);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
            // textSize came from getDimensionPixelSize, so it is applied as raw pixels rather than
            // being scaled again.
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            t.setClickable(true);
            t.setOnClickListener(new View.OnClickListener()
            {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v)
                {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8223, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8223, new Class[]{View.class}, Void.TYPE);
                    }else {
                        // The -1 check stops a tap between setTextList and the next tick, while a
                        // string from the old list is still shown, from reporting an index.
                        if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                            itemClickListener.onItemClick(currentIndex % textList.size());
                        }
                    }

                }
            });
            return t;
        }

    }

    public static interface OnItemClickListener
    {

        void onItemClick(int position);
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {

            itemClickListener = listener;

    }

}
