/*
 * Defines a Dialog that is normally assembled by the nested Builder. Its setters record the title,
 * body, buttons, list items and window options, and create() inflates one shared layout, shows or
 * hides its parts from those values, and sizes the window. The body is exactly one of message
 * text, a caller-supplied view, or a selectable list, chosen in that priority order. The list is
 * backed by DialogListAdapter, which highlights the row at a stored index and moves the highlight
 * to whichever row is tapped. create() returns the dialog without showing it.
 */
package com.jd.jr.stock.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jr.stock.web.R;

/**
 * 自定义通用的dialog框, 可定制dialog
 */
public class CustomDialog extends Dialog {

    /**
     * create() uses this constructor with the dialogStyle theme.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Most setters return this for chaining. setBackgrondResource, setAnimResId and
     * setWindowGravity return void, so they must be called as separate statements.
     */
    public static class Builder {

        private Context context;// 上下文
        private String title;// 标题
        /**
         * Chooses which title view is used (bodyTitleText, or titleText inside titleLayout) rather
         * than setting a text style directly.
         */
        private boolean isBold;
        private String message;// 文本内容
        private View contentView;// 传入自定义contentView

        private String positiveButtonText;// ok按钮文字
        private String negativeButtonText;// cancel按钮文字

        private DialogInterface.OnClickListener positiveButtonClickListener;// ok按钮监听
        private DialogInterface.OnClickListener negativeButtonClickListener;// cancel按钮监听
        private DialogInterface.OnClickListener itemsClickListener;// item监听
        private DialogInterface.OnKeyListener onKeyListener;

        /**
         * 0 leaves the title without an icon, because setCompoundDrawablesWithIntrinsicBounds
         * treats 0 as no drawable.
         */
        private int titleIcon = 0; // 标题icon
        private String[] items;// items内容
        /**
         * Index of the row highlighted at creation. It defaults to 0, so the first row is
         * highlighted unless setItemsIndex is called.
         */
        private int index;
        /**
         * Only consulted when contentView is the body: true gives it full width, false lets it
         * wrap.
         */
        private boolean matchParent;// 根据contentView宽度是否适配父类

        private int mPositiveButtonColor = 0xff3284ea;// positiveButton的颜色
        private int mNegativeButtonColor = 0xff3284ea;// negativeButton的颜色

        /**
         * 0 means unset. Width then falls back to 0.85 of the screen's shorter side, and height is
         * left untouched.
         */
        private float scaleHeight = 0f;// 对话框高度占屏幕比例
        private float scaleWidth = 0f;// 对话框宽度占屏幕比例

        /**
         * 0 keeps the theme's gravity.
         */
        private int windowGravity = 0;// 窗体位置
        private boolean isShowClose;

        /**
         * -1 keeps the theme's animation; backgrondResource uses the same -1 sentinel to keep the
         * layout's background.
         */
        private int animResId = -1;

        private int backgrondResource = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public void setBackgrondResource(int backgrondResource) {
            this.backgrondResource = backgrondResource;
        }

        public void setAnimResId(int animResId) {
            this.animResId = animResId;
        }

        public void setWindowGravity(int windowGravity) {
            this.windowGravity = windowGravity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIsShowClose(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        public Builder setScaleHeight(float scaleHeight) {
            this.scaleHeight = scaleHeight;
            return this;
        }

        public Builder setScaleWidth(float scaleWidth) {
            this.scaleWidth = scaleWidth;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            this.mPositiveButtonColor = color;
            return this;
        }

        public Builder setNegtiveButtonColor(int color) {
            this.mNegativeButtonColor = color;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource must be plain text. A styled string comes back as a non-String
            // CharSequence and the cast throws.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title, boolean isBold) {
            this.title = (String) context.getText(title);
            this.isBold = isBold;
            return this;
        }

        public Builder setTitle(String title, boolean isBold) {
            this.title = title;
            this.isBold = isBold;
            return this;
        }

        public Builder setTitleIcon(int titleIcon) {
            this.titleIcon = titleIcon;
            return this;
        }

        /**
         * Only used when no message has been set, since message takes priority in create().
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setMatchParent(boolean matchParent) {
            this.matchParent = matchParent;
            return this;
        }

        public Builder setPositiveButton(int r, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(r);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String name, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = name;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int r, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(r);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Used only when both message and contentView are null and the array is non-empty. The
         * listener is invoked on every tap without a null check, so it must be provided.
         */
        public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsClickListener = listener;
            return this;
        }

        public Builder setItemsIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setNegativeButton(String name, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = name;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialogStyle);
            // Inflated without a parent, so explicit layout params are supplied when it is added
            // to the dialog.
            View layout = inflater.inflate(R.layout.common_dialog_layout, null);

            // Applied only when a resource was set; otherwise the layout's own background stays.
            if (backgrondResource != -1)
                layout.setBackgroundResource(backgrondResource);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // When the title is empty, neither title view is touched and both keep the layout's
            // visibility.
            if (!TextUtils.isEmpty(title)) {
                // 设置标题
                TextView titleTv;
                if (isBold) {
                    titleTv = layout.findViewById(R.id.bodyTitleText);
                    titleTv.setVisibility(View.VISIBLE);
                } else {
                    titleTv = layout.findViewById(R.id.titleText);
                    layout.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
                }

                titleTv.setText(title);

                // An icon id that cannot be resolved throws here; it is caught and logged, and the
                // title is shown without an icon.
                try {
                    // 设置标题左侧icon图标
                    titleTv.setCompoundDrawablesWithIntrinsicBounds(titleIcon, 0, 0, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // 是否显示关闭
            if (isShowClose) {
                // Only dismisses; no caller listener is notified.
                ImageView imgView = layout.findViewById(R.id.iv_close_id);
                imgView.setVisibility(View.VISIBLE);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // 设置内容
            if (message != null) {
                // 设置消息文本
                TextView msgTv = layout.findViewById(R.id.message);
                // Any non-null message wins, even an empty string, so contentView and items are
                // then ignored.
                msgTv.setVisibility(View.VISIBLE);
                msgTv.setText(message);
            } else if (contentView != null) {
                // 使用传入的contentView
                LinearLayout contentLayout = layout.findViewById(R.id.contentLayout);

                // 先移除所有子View
                contentLayout.removeAllViews();
                // removeAllViews just above clears contentLayout's predefined children, so
                // contentView ends up as its only child, centered.
                contentLayout.setGravity(Gravity.CENTER);

                // 布局参数
                ViewGroup.LayoutParams params;

                // 判断添加view样式
                if (matchParent) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // Detaches contentView so it can be added here. Other children of the old parent
                // are left in place.
                if (contentView.getParent() != null) {
                    // 已有父布局时，从原父布局中移除contentView
                    ViewGroup viewGroup = (ViewGroup) contentView.getParent();
                    viewGroup.removeView(contentView);
                }
                // 添加contentView
                contentLayout.addView(contentView, params);
            } else if (items != null && items.length > 0) {
                // Reached only when there is neither a message nor a contentView.
                ListView listView = layout.findViewById(R.id.items);
                listView.setVisibility(View.VISIBLE);
                // Example: items {"A","B","C"} with index 2 starts with "C" highlighted.
                final DialogListAdapter adapter = new DialogListAdapter(context, items, index);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The highlight moves before the listener runs. The dialog does not close
                        // on item taps unless the listener dismisses it.
                        adapter.changeView(position);
                        itemsClickListener.onClick(dialog, position);
                    }
                });
            }

            // 设置按钮
            if (TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                // 全部为空，隐藏按钮布局
                layout.findViewById(R.id.buttonLayout).setVisibility(View.GONE);
            } else {
                // The divider between the buttons appears only when both have text.
                if (!TextUtils.isEmpty(positiveButtonText) && (!TextUtils.isEmpty(negativeButtonText))) {
                    layout.findViewById(R.id.v_cut_line).setVisibility(View.VISIBLE);
                }
                // 设置ok按钮
                if (!TextUtils.isEmpty(positiveButtonText)) {
                    Button button = layout.findViewById(R.id.positiveButton);
                    button.setText(positiveButtonText);
                    button.setTextColor(mPositiveButtonColor);
                    // Without a listener the button has no click handler and tapping it does
                    // nothing; no button here dismisses the dialog on its own.
                    if (positiveButtonClickListener != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog and DialogInterface.BUTTON_POSITIVE (-1) are passed,
                                // so one listener can serve both buttons.
                                positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }
                } else {
                    // 如果不存在ok按钮，就隐藏
                    layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                }
                // 设置cancel按钮
                if (!TextUtils.isEmpty(negativeButtonText)) {
                    Button button = layout.findViewById(R.id.negativeButton);
                    button.setText(negativeButtonText);
                    button.setTextColor(mNegativeButtonColor);
                    if (negativeButtonClickListener != null) {
                        // Looks the same view up again by id, which has the same effect as using
                        // button.
                        layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                    }
                } else {
                    // 如果不存在cancel按钮，就隐藏
                    layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                }
            }

            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }

            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            // Without a window, the dialog is returned with no gravity, animation or size applied.
            if (window == null) {
                return dialog;
            }

            if (windowGravity != 0) {
                window.setGravity(windowGravity);
            }

            if (animResId != -1) {
                window.setWindowAnimations(animResId);
            }

            // 自适应宽度
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            Point point = new Point();
            display.getSize(point);
            // The shorter side is used as the width base and the longer side as the height base,
            // so the sizing is the same in portrait and landscape. Example: 2340x1080 gives width
            // 1080, and with the default 0.85, lp.width = 918.
            int width = point.x > point.y ? point.y : point.x;
            int height = point.x > point.y ? point.x : point.y;
            float scale = scaleWidth == 0f ? 0.85f : scaleWidth;
            lp.width = (int) (width * scale);

            // 适配高度
            if (scaleHeight > 0f) {
                lp.height = (int) (height * scaleHeight);
            }

            // Returned unshown; the caller must call show().
            return dialog;
        }
    }

    /**
     * Supplies one TextView per string, colored according to whether its position equals the
     * highlighted index.
     */
    public static class DialogListAdapter extends BaseAdapter {
        private String[] datas;
        private Context ctx;
        private DisplayMetrics densy;
        /**
         * Position of the highlighted row. A value outside 0..count-1 highlights nothing.
         */
        private int index = -1;

        public DialogListAdapter(Context ctx, String[] data, int index) {
            this.datas = data;
            this.index = index;
            this.ctx = ctx;
            // Display metrics are cached so dp sizes can be converted to pixels in getView.
            densy = this.ctx.getResources().getDisplayMetrics();
        }

        /**
         * Rebinding all visible rows through notifyDataSetChanged keeps at most one row
         * highlighted.
         */
        public void changeView(int index) {
            this.index = index;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null array gives an empty list instead of throwing.
            return datas != null ? datas.length : 0;
        }

        @Override
        public String getItem(int position) {
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views always come from this adapter, so the cast to TextView holds.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(ctx);
                textView.setTextSize(16);
                // 15dp of horizontal padding and a 45dp row height; at density 3.0 that is 45px
                // and 135px.
                textView.setPadding((int) (15 * densy.density), 0, (int) (15 * densy.density), 0);
                textView.setHeight((int) (45 * densy.density));
                // Each row is given the full screen width in pixels.
                textView.setWidth(densy.widthPixels);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            textView.setText(this.getItem(position));
            // Colors are set on every bind, not only at creation, because a recycled view may have
            // been the highlighted row before.
            textView.setBackgroundColor(position != index ? ctx.getResources().getColor(R.color.common_color_white) : ctx.getResources().getColor(R.color.common_dialog_bg_color));

            textView.setTextColor(position != index ? ctx.getResources().getColor(R.color.weak_text_color) : ctx.getResources().getColor(R.color.common_dialog_red_color));
            return textView;
        }

    }

}
