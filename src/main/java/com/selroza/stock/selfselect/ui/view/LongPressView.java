/*
 * Builds the long-press action menu for a watchlist item, shown through the dialog support of
 * CustomDialogView, with entries for delete, move to top, style and group adjustment. The full
 * constructor stores the listener and the three visibility inputs before initView reads them, so
 * which entries appear is fixed at construction. A tap on any entry first dismisses the dialog
 * when there is one, then calls the matching ActionListener method.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jd.stock.R;
import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LongPressView extends CustomDialogView implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView goTopText;
    private View goTopLine;
    private TextView styleText;
    private View styleLine;
    private TextView deleteText;
    private TextView adjustGroupText;//分组调整
    private View adjustGroupView;//分组调整

    private ActionListener listener;
    /**
     * Only its sign matters here: a value above zero shows the style entry and its divider.
     */
    private int stickyCount;
    private boolean showGoTop;//是否显示置顶
    private boolean showAdjustGroup;//是否分组选择

    /**
     * All fields are assigned before initView runs, because initView chooses each entry's
     * visibility from them.
     */
    public LongPressView(Context context, ActionListener listener, boolean showGoTop, int stickyCount, boolean showAdjustGroup) {
        super(context);
        this.listener = listener;
        this.showGoTop = showGoTop;
        this.stickyCount = stickyCount;
        this.showAdjustGroup = showAdjustGroup;
        initView();
    }

    /** The old watchlist's menu (SelfSelectFragment): top and delete, no style or group entry. */
    public LongPressView(Context context, ActionListener listener, boolean showGoTop) {
        this(context, listener, showGoTop, 0, false);
    }

    /**
     * When built from XML, the listener stays null and the flags keep their defaults. initView
     * then hides the top, style and group entries, and a tap on delete only dismisses the dialog.
     */
    public LongPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LongPressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12316, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.view_long_press, this);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        goTopText = (TextView) findViewById(R.id.tv_go_top);
        styleText = (TextView) findViewById(R.id.tv_sty);
        adjustGroupText = (TextView) findViewById(R.id.tv_adjust_group);
        goTopLine = findViewById(R.id.v_go_top_line);
        styleLine = findViewById(R.id.v_sty_line);
        adjustGroupView = findViewById(R.id.view_adjust_group);
        deleteText.setOnClickListener(this);
        goTopText.setOnClickListener(this);
        styleText.setOnClickListener(this);
        adjustGroupText.setOnClickListener(this);
        // Hidden entries use GONE so they take no space. Their divider lines go INVISIBLE and keep
        // their space, except the group divider, which goes GONE along with its entry.
        if (showGoTop) {
            goTopLine.setVisibility(View.VISIBLE);
            goTopText.setVisibility(View.VISIBLE);
        } else {
            goTopLine.setVisibility(View.INVISIBLE);
            goTopText.setVisibility(View.GONE);
        }

        if (stickyCount > 0) {
            styleLine.setVisibility(View.VISIBLE);
            styleText.setVisibility(View.VISIBLE);
        } else {
            styleLine.setVisibility(View.INVISIBLE);
            styleText.setVisibility(View.GONE);
        }

        if (showAdjustGroup) {
            adjustGroupView.setVisibility(View.VISIBLE);
            adjustGroupText.setVisibility(View.VISIBLE);
        } else {
            adjustGroupView.setVisibility(View.GONE);
            adjustGroupText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12317, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12317, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Every case dismisses the dialog before it notifies the listener, so the callback runs
        // while the menu is already closing. Any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_delete:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case R.id.tv_go_top:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onGoTop();
                }
                break;
            case R.id.tv_sty:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onStyle();
                }
                break;
            case R.id.tv_adjust_group:
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onAdjustGroup();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the four menu entries. Delete is always shown; the other three can only be
     * tapped when initView made their entry visible.
     */
    public interface ActionListener {

        void onGoTop();

        void onStyle();

        void onDelete();

        //自选股分组
        void onAdjustGroup();
    }
}
