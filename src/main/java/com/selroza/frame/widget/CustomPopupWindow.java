/*
 * Hosts a content view beside a translucent black backdrop inside this LinearLayout and dismisses
 * them with a slide animation. init puts the backdrop at index 0. addView sizes each content view
 * from the screen size and the scale fraction, then places it after or before the backdrop
 * according to animType. getContentView, getBackgroundView and getWindowVisible find children by
 * index from that same animType, so animType must be set before content is added. A backdrop tap,
 * a close button or a caller triggers dismiss, which hides the backdrop, slides the layout out and
 * then reports onDismiss.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomPopupWindow extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called through onDismiss only after the slide-out animation ends, not when dismiss starts.
     */
    private DialogViewListener dialogViewListener;
    /**
     * Built by the first dismiss that gets past the visibility check and reused after that, so its
     * travel distance stays at the content height measured that first time.
     */
    private Animation animation = null;

    /**
     * Content height is screenHeight * scaleNumerator / scaleDenominator, read each time a view is
     * added; the defaults give three fifths of the screen.
     */
    private int scaleNumerator = 3;//缩放比分子
    private int scaleDenominator = 5;//缩放比分母

    /**
     * Assigned only in init, from ScreenUtils.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Every branch in this class tests only for 1, so any other value behaves like the second
     * mode.
     */
    private int animType = 1;//动画方向   1上下  2下到上

    public interface DialogViewListener {
        public void onDismiss();
    }

    public CustomPopupWindow(Context context) {
        super(context);
        init(context);
    }

    public CustomPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors run this, so the backdrop exists before any content view is added.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 7535, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 7535, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        screenWidth = ScreenUtils.getInstance(context).getScreenWidth();
        screenHeight = ScreenUtils.getInstance(context).getScreenHeight();

        // The backdrop is a TextView filled black at 30% alpha. Weight 1 lets the LinearLayout
        // give it the space the fixed-size content leaves.
        TextView bt = new TextView(context);
        bt.setBackgroundColor(Color.parseColor("#000000"));
        bt.setAlpha(0.3f);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        bt.setLayoutParams(params);
        // A tap on the backdrop dismisses the window.
        bt.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7531, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7531, new Class[]{View.class}, Void.TYPE);
                } else {
                    dismiss();
                }
            }
        });
        // Leaves the backdrop as the only child, at index 0, which the index-based getters rely
        // on.
        this.removeAllViews();//移除全部childview
        // The backdrop and every added content view start INVISIBLE; making them VISIBLE is left
        // to the caller.
        bt.setVisibility(View.INVISIBLE);
        addView(bt, 0);
    }

    /**
     * Only the one-argument addView passes through here; the other overloads keep ViewGroup's
     * behaviour. Example: a screen height of 1920 with the default 3/5 gives 1920 * 3 / 5 = 1152
     * px, at full screen width. A denominator of 0 throws ArithmeticException.
     */
    @Override
    public void addView(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 7536, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 7536, new Class[]{View.class}, Void.TYPE);
            return;
        }
        child.setLayoutParams(new LayoutParams(screenWidth, screenHeight * scaleNumerator / scaleDenominator));
        child.setVisibility(View.INVISIBLE);
        // In mode 1 the content goes after the backdrop, at index 1. Otherwise addView(child, 0)
        // puts it first and pushes the backdrop to index 1. That two-argument overload is not
        // overridden here, so the call does not recurse.
        if (animType == 1) {
            super.addView(child);
        } else {
            addView(child, 0);
        }

    }

    /**
     * Affects only views added afterwards and the index lookups; children already added are not
     * moved.
     */
    public void setAnimIntype(int type) {
        this.animType = type;
    }

    /**
     * Read only by later addView calls; views already added keep their size.
     */
    public void setScaleheight(int molecule, int denominator) {
        this.scaleNumerator = molecule;
        this.scaleDenominator = denominator;
    }

    /**
     * Consumes every touch that reaches the layout itself, so it does not fall through to views
     * beneath the window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * A null icon is ignored. Otherwise a tap on it dismisses, the same as a tap on the backdrop.
     */
    public void setCloseButton(ImageView iconv) {
        if (PatchProxy.isSupport(new Object[]{iconv}, this, changeQuickRedirect, false, 7537, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconv}, this, changeQuickRedirect, false, 7537, new Class[]{ImageView.class}, Void.TYPE);
        } else if (iconv != null) {
            iconv.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7532, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7532, new Class[]{View.class}, Void.TYPE);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    public void setOnDialogViewListener(DialogViewListener l) {
        dialogViewListener = l;
    }

    /**
     * Does nothing while the content view is INVISIBLE, which is how it starts, so the window must
     * be shown before this has any effect. A second call during the slide restarts the same
     * animation, because the content stays visible until it ends.
     */
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7539, new Class[0], Void.TYPE);
        } else if (getContentView().getVisibility() != View.INVISIBLE) {
            // The backdrop hides at once, while the layout slides.
            getBackgroundView().setVisibility(View.INVISIBLE);
            if (animation == null) {
                if (animType == 1) {
                    // Moves by the content height in pixels, down in mode 1 and up otherwise. For
                    // example, a content height of 1152 slides 1152 px over 400 ms.
                    animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, getContentView().getHeight());
                } else {
                    animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -getContentView().getHeight());
                }
                animation.setDuration(400);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7534, new Class[]{Animation.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7534, new Class[]{Animation.class}, Void.TYPE);
                            return;
                        }
                        // Hiding the content here makes the next dismiss return early; the
                        // listener is told last.
                        setVisibility(View.INVISIBLE);
                        getContentView().setVisibility(View.INVISIBLE);
                        if (dialogViewListener != null) {
                            dialogViewListener.onDismiss();
                        }
                    }
                });
                // Animates the whole layout, not only the content view.
                startAnimation(animation);
            } else {
                startAnimation(animation);
            }
        }
    }

    /**
     * Content is child 1 in mode 1 and child 0 otherwise. When that child is missing it returns
     * this layout, so dismiss then tests and measures the layout itself.
     */
    private View getContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7540, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7540, new Class[0], View.class);
        }
        if (animType == 1) {
            if (getChildCount() > 1) {
                return getChildAt(1);
            } else {
                return this;
            }
        } else {
            if (getChildCount() > 0) {
                return getChildAt(0);
            } else {
                return this;
            }
        }

    }

    /**
     * The reverse of getContentView: child 0 in mode 1 and child 1 otherwise, falling back to this
     * layout.
     */
    private View getBackgroundView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7541, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7541, new Class[0], View.class);
        }
        if (animType == 1) {
            if (getChildCount() > 0) {
                return getChildAt(0);
            } else {
                return this;
            }
        } else {
            if (getChildCount() > 1) {
                return getChildAt(1);
            } else {
                return this;
            }
        }
    }

    /**
     * Reports whether the backdrop is VISIBLE, not the content; false when the backdrop child is
     * missing.
     */
    public boolean getWindowVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7542, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7542, new Class[0], Boolean.TYPE);
        }
        if (animType == 1) {
            if (getChildCount() > 0 && getChildAt(0).getVisibility() == View.VISIBLE) {
                return true;
            } else {
                return false;
            }
        } else {
            if (getChildCount() > 1) {
                return getChildAt(1).getVisibility() == View.VISIBLE ? true : false;
            } else {
                return false;
            }
        }
    }
}
