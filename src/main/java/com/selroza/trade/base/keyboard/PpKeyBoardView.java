/*
 * Custom KeyboardView that lets the platform draw the keyboard first and then paints extra
 * backgrounds and labels over chosen keys. onDraw walks every key of the current Keyboard, and
 * drawKey picks a treatment by the key's first code. drawKeyBackground and drawKeyLabel do the
 * painting, using resources from the view's context. Label text comes from KeyLabels.LABELS, keyed
 * by that same code. Each method first lets a Robust patch take over when one is installed.
 */
package com.selroza.trade.base.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PpKeyBoardView extends KeyboardView {
	private Context context;
	/**
	 * Refreshed from getKeyboard on every draw, so a keyboard swapped in through setKeyboard is
	 * picked up on the next frame.
	 */
	private Keyboard keyboard;

	public PpKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PpKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void onDraw(Canvas canvas) {
		if(PatchProxy.isSupport(new Object[]{canvas},this,changeQuickRedirect,false,229, new Class[]{Canvas.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{canvas},this,changeQuickRedirect,false,229,new Class[]{Canvas.class},Void.TYPE);
		} else {
			super.onDraw(canvas);
			// Drawing after super.onDraw puts these backgrounds and labels on top of what the
			// platform painted; nothing is added while no keyboard is set.
			keyboard=getKeyboard();
			if (keyboard != null) {
				for (Keyboard.Key key : keyboard.getKeys()) {
					drawKey(key, canvas);
				}
			}

		}
	}

	private void drawKey(Keyboard.Key key, Canvas canvas) {
		if(PatchProxy.isSupport(new Object[]{key,canvas},this,changeQuickRedirect,false,230, new Class[]{Keyboard.Key.class,Canvas.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{key,canvas},this,changeQuickRedirect,false,230,new Class[]{Keyboard.Key.class,Canvas.class},Void.TYPE);
		} else {
			// Only codes[0] is checked, so a key with several codes is styled by its first one.
			// Keyboard.KEYCODE_DONE and -6 get the done background plus a white label.
			if (key.codes[0] == Keyboard.KEYCODE_DONE || key.codes[0] == -6) {
				drawKeyBackground(AppResources.DrawableRes.btn_keyboard_done_bg_selector, canvas, key);
				drawKeyLabel(canvas, key, context.getResources().getColor(AppResources.TradeColors.white), AppResources.DimenRes.font_size_level_18);
			} else if (key.codes[0] == -15 || key.codes[0] == -16) {
				drawKeyLabel(canvas, key, context.getResources().getColor(AppResources.TradeColors.bottom_dialog_text), AppResources.DimenRes.font_size_level_18);
			} else if (key.codes[0] == -1 || key.codes[0] == -3 || key.codes[0] == -7 || key.codes[0] == -8 || key.codes[0] == -9 ||
					key.codes[0] == -10 || key.codes[0] == -11 || key.codes[0] == -12 || key.codes[0] == -13 || key.codes[0] == -14) {
				// The listed codes get a dark label at the same font size, and they also keep the
				// platform background.
				drawKeyLabel(canvas, key, context.getResources().getColor(AppResources.TradeColors.black_dark), AppResources.DimenRes.font_size_level_18);
			} else {
				if (key.codes[0] == -1) {
					drawKeyLabel(canvas, key, context.getResources().getColor(AppResources.TradeColors.black_dark), AppResources.DimenRes.font_size_level_18);
				}
			}
		}

	}

	private void drawKeyBackground(int resId, Canvas canvas, Keyboard.Key key) {
		if(PatchProxy.isSupport(new Object[]{new Integer(resId),canvas,key},this,changeQuickRedirect,false,231, new Class[]{Integer.TYPE,Canvas.class,Keyboard.Key.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(resId),canvas,key},this,changeQuickRedirect,false,231,new Class[]{Integer.TYPE,Canvas.class,Keyboard.Key.class},Void.TYPE);
		}else {
			Drawable drawable;
			// The theme-aware getDrawable overload exists only from Lollipop on; older releases
			// use the one-argument form.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				drawable = context.getResources().getDrawable(resId, context.getTheme());
			} else {
				drawable = context.getResources().getDrawable(resId);
			}
			int[] drawableState = key.getCurrentDrawableState();
			// A key whose first code is 0 never receives the key's current state, so its drawable
			// stays in its initial state regardless of presses.
			if (key.codes[0] != 0) {
				drawable.setState(drawableState);
			}
			// Bounds cover the key's full rectangle: a key at x=10, y=20 sized 80x60 covers 10,20
			// to 90,80.
			drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
			drawable.draw(canvas);
		}
	}

	private void drawKeyLabel(Canvas canvas, Keyboard.Key key, int bgColor, int id) {
		if(PatchProxy.isSupport(new Object[]{canvas,key,new Integer(bgColor),new Integer(id)},this,changeQuickRedirect,false,232, new Class[]{Canvas.class,Keyboard.Key.class,Integer.TYPE, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{canvas,key,new Integer(bgColor),new Integer(id)},this,changeQuickRedirect,false,232,new Class[]{Canvas.class,Keyboard.Key.class,Integer.TYPE, Integer.TYPE},Void.TYPE);
		} else {
			Rect bounds = new Rect();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// Text size comes from the dimension resource id passed in, returned in pixels;
			// bgColor is used as the text color.
			paint.setTextSize(context.getResources().getDimension(id));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setColor(bgColor);
			// Label text is looked up by the key's first code, with an empty string as the
			// fallback; key.label is not used.
			String keyLabel = KeyLabels.LABELS.get(key.codes[0], "");
			paint.getTextBounds(keyLabel, 0, keyLabel.length(), bounds);
			// Align.CENTER centers the text on x. Integer division drops any half pixel: x=100
			// with width=81 gives 140.
			final float x = key.x + key.width / 2;
			final int y = key.y + key.height / 2;
			// drawText takes a baseline, so half the measured text height is added to the key's
			// vertical center. For y=20, height=60 and a label 24px high, the baseline is 62.
			canvas.drawText(keyLabel, x, y + bounds.height() / 2, paint);
		}
	}
}
