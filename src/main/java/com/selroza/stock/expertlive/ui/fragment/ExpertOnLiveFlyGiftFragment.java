/*
 * Shows queued live-room rewards one at a time as a banner that flies in, shows its text and flies
 * back out. showRewardList queues rewards whose ids are neither recorded in user prefs nor already
 * queued, and starts showNextGift when no chain runs. The end of the fly-in starts the text
 * fade-in and a delayed fade-out. The end of the fade-out stops the star and halo effects and
 * starts the fly-out, whose end posts showNextGift one second later. The running flag is shared by
 * all steps: an empty queue or onDestroyView clears it and stops the chain.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class ExpertOnLiveFlyGiftFragment extends BaseFragment {
    private View contentView;
    private View bgAlphaView;
    private TextView nameView;
    private TextView labelView;
    private ImageView starImage;
    private LinearLayout textLayout;
    private ImageView haloImage;
    /**
     * True while a gift chain is in progress; showRewardList starts a new chain only when it is
     * false, and showNextGift does nothing while it is false.
     */
    private boolean running = false;

    private ObjectAnimator textShowAnimator;
    private ObjectAnimator textHideAnimator;
    private ObjectAnimator bgShowAnimator;
    private ObjectAnimator bgHideAnimator;
    private ValueAnimator moveAnimator;

    private AnimationDrawable starFrames;
    private ObjectAnimator rotateAnimator;

    private float screenWidth;
    private float screenHeight;
    private float itemWidth;

    /**
     * The off-screen start and on-screen end of the flight, fixed in initPoints; the fly-out
     * passes them in swapped order.
     */
    private FlyPoint startPoint;
    private FlyPoint endPoint;

    /**
     * Rewards waiting to be shown, with a capacity of 100; offer returns false once the queue is
     * full, so later rewards are dropped without error.
     */
    private ArrayBlockingQueue<ExpertLiveContentBean.ItemBean> pendingQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.expert_reward_taurus_layout, container, false);
        // initSize must run before initViews, because initPoints inside it reads screenWidth,
        // screenHeight and itemWidth.
        initSize();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that a showNextGift already posted with a delay returns without
        // starting a new flight on a destroyed view.
        running = false;
        moveAnimator.cancel();
        textShowAnimator.cancel();
        textHideAnimator.cancel();
        bgShowAnimator.cancel();
        bgHideAnimator.cancel();
        rotateAnimator.cancel();
        starFrames.stop();
        super.onDestroyView();
    }

    private void initSize() {
        screenWidth = DeviceInfo2.getInstance(activity).getScreenWidth();
        screenHeight = DeviceInfo2.getInstance(activity).getScreenHeight();
        itemWidth = DensityUtils.dp2px(activity, 300);
        pendingQueue = new ArrayBlockingQueue<>(100);
    }

    private void initViews(View rootView) {
        bgAlphaView = rootView.findViewById(R.id.vv_bg_alpha_id);
        contentView = rootView.findViewById(R.id.ll_content_id);
        haloImage = rootView.findViewById(R.id.iv_taurus_halo);
        starImage = rootView.findViewById(R.id.iv_star);
        textLayout = rootView.findViewById(R.id.ll_text_id);
        textLayout.setAlpha(0.0f);
        nameView = rootView.findViewById(R.id.tv_name_id);
        labelView = rootView.findViewById(R.id.tv_label_id);
        initPoints();
        initAnimations();
    }

    private void initAnimations() {
        initStarFrames();
        initTextFadeOut();
        initTextFadeIn();
        initBgFadeIn();
        initBgFadeOut();
        initMoveAnimator();
        initRotateAnimator();
    }

    /**
     * With a 1080 x 1920 screen and a 900 px banner, the start is (1080, 960), just past the right
     * edge at mid-height, and the end is (90, 480), centred horizontally at a quarter of the
     * height.
     */
    private void initPoints() {
        float startX = screenWidth;
        float startY = screenHeight / 2;
        float endX = (screenWidth - itemWidth) / 2;
        float endY = screenHeight / 4;

        startPoint = new FlyPoint(startX, startY);
        endPoint = new FlyPoint(endX, endY);
        resetPosition();
    }

    private void initRotateAnimator() {
        // One full turn every 10 seconds at constant speed, repeating until the text fade-out or
        // onDestroyView cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(haloImage, "rotation", 0.0f, 360.0f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(10000);
    }

    private void initStarFrames() {
        starFrames = new AnimationDrawable();
        // Without an activity no frames are added, but the empty AnimationDrawable is still set on
        // starImage. With an activity, three frames of 500 ms each loop in a 1.5 s cycle.
        if (getActivity() != null) {
            Drawable drawableStart = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_reward_star_1);
            Drawable drawableEnd = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_reward_star_2);
            Drawable drawableEnd1 = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_reward_star_3);
            starFrames.addFrame(drawableStart, 500);
            starFrames.addFrame(drawableEnd, 500);
            starFrames.addFrame(drawableEnd1, 500);
        }
        starFrames.setOneShot(false);
        StringUtils2.setDrawable(starImage, starFrames);
    }

    private void initTextFadeOut() {
        PropertyValuesHolder textAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        textHideAnimator = ObjectAnimator.ofPropertyValuesHolder(textLayout, textAlpha);
        textHideAnimator.setDuration(500).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs once the text has fully faded out: it stops the star and halo effects,
                // fades the background and flies the banner back from end to start.
                if (animation.getAnimatedFraction() == 1) {
                    rotateAnimator.cancel();
                    starFrames.stop();
                    bgHideAnimator.start();
                    startFly(false, endPoint, startPoint);
                }
            }
        });
    }

    private void initTextFadeIn() {
        PropertyValuesHolder textAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        textShowAnimator = ObjectAnimator.ofPropertyValuesHolder(textLayout, textAlpha).setDuration(500);
    }

    private void initBgFadeIn() {
        PropertyValuesHolder alphaIn = PropertyValuesHolder.ofFloat("alpha", 0, 0.8f);
        bgShowAnimator = ObjectAnimator.ofPropertyValuesHolder(bgAlphaView, alphaIn).setDuration(500);
        // On API 18 and above, starting this animator cancels any running ObjectAnimator with the
        // same target and properties, so bgShowAnimator and bgHideAnimator, which both animate the
        // alpha of bgAlphaView, cannot run together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bgShowAnimator.setAutoCancel(true);
        }
    }

    private void initBgFadeOut() {
        PropertyValuesHolder alphaOut = PropertyValuesHolder.ofFloat("alpha", 0.8f, 0);
        bgHideAnimator = ObjectAnimator.ofPropertyValuesHolder(bgAlphaView, alphaOut).setDuration(500);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bgHideAnimator.setAutoCancel(true);
        }
    }

    /**
     * Has no start or end value until startFly sets them; the 100 ms start delay applies to both
     * the fly-in and the fly-out.
     */
    private void initMoveAnimator() {
        moveAnimator = new ValueAnimator();
        moveAnimator.setDuration(500);
        moveAnimator.setStartDelay(100);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FlyPoint point = (FlyPoint) animation.getAnimatedValue();
                contentView.setX(point.x);
                contentView.setY(point.y);
                contentView.invalidate();
                float fraction = animation.getAnimatedFraction();
                if (point.visibleFlag) {
                    contentView.setAlpha(fraction);
                } else {
                    contentView.setAlpha(1f - fraction);
                }
                // The last frame decides the next step. After the fly-in, the text fades in over
                // 500 ms and textHideAnimator starts its fade-out after 1000 ms, so the text stays
                // fully shown for 500 ms. After the fly-out, the next gift is scheduled one second
                // later.
                if (fraction == 1) {
                    if (point.visibleFlag) {
                        textShowAnimator.start();
                        textHideAnimator.setStartDelay(1000);
                        textHideAnimator.start();
                    } else {
                        getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNextGift();
                            }
                        }, 1000);
                    }
                    animation.cancel();
                }
            }
        });
    }

    /**
     * Queues the rewards not shown before (their ids are kept in user prefs) and starts the
     * flights when none runs.
     */
    public void showRewardList(List<ExpertLiveContentBean.ItemBean> rewards) {
        if (rewards == null) {
            return;
        }
        // A leading comma is added so that the check below, which wraps each id in commas, also
        // matches the first stored id; a match needs the id to be followed by a comma in the
        // stored text.
        String shown = "," + UserPrefs.getChatRewardIds(activity);
        for (ExpertLiveContentBean.ItemBean reward : rewards) {
            // Null entries, rewards already shown and rewards already waiting are skipped, so
            // calling this again with the same list queues nothing twice.
            if (reward != null && !shown.contains("," + reward.id + ",") && !isQueued(reward)) {
                pendingQueue.offer(reward);
            }
        }
        // A chain that is already running picks the new entries up from the queue the next time it
        // calls showNextGift.
        if (!running) {
            running = true;
            showNextGift();
        }
    }

    private boolean isQueued(ExpertLiveContentBean.ItemBean reward) {
        for (ExpertLiveContentBean.ItemBean queued : pendingQueue) {
            // Ids are compared as strings, so a null id matches another null id.
            if (queued != null && String.valueOf(queued.id).equals(String.valueOf(reward.id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only changes visibility; the animations keep running and the queue keeps advancing.
     */
    public void hideFlyGift() {
        contentView.setVisibility(View.INVISIBLE);
    }

    public void showFlyGift() {
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless running is true. Items without liveItemReward are consumed and skipped.
     * An empty queue clears running and ends the chain.
     */
    private void showNextGift() {
        if (running) {
            ExpertLiveContentBean.ItemBean item = pendingQueue.poll();
            while (item != null && item.liveItemReward == null) {
                item = pendingQueue.poll();
            }
            if (item != null && item.liveItemReward != null) {
                // The id is recorded before the banner shows, so a later showRewardList with the
                // same reward does not queue it again, even if the view is destroyed mid-flight.
                UserPrefs.addChatRewardId(activity, item.id);
                nameView.setText(item.name);
                labelView.setText(item.liveItemReward.text);
                resetPosition();
                startFly(true, startPoint, endPoint);
                starFrames.start();
                rotateAnimator.start();
                bgShowAnimator.start();
            } else {
                running = false;
            }
        }
    }

    /**
     * Used for the two fixed positions, built with x and y, and for the evaluator's moving output,
     * built with only visibleFlag, whose x and y start at 0.
     */
    class FlyPoint {
        float x;
        float y;
        boolean visibleFlag;

        public FlyPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public FlyPoint(boolean realVisible) {
            this.visibleFlag = realVisible;
        }
    }

    private void resetPosition() {
        if (startPoint != null) {
            contentView.setX(startPoint.x);
            contentView.setY(startPoint.y);
            contentView.invalidate();
        }
        textLayout.setAlpha(0.0f);
    }

    private void startFly(final boolean visibleFlag, FlyPoint start, FlyPoint end) {
        moveAnimator.setObjectValues(start, end);
        moveAnimator.setEvaluator(new TypeEvaluator() {
            // One FlyPoint per flight, changed and returned on every frame instead of a new one
            // being made each time.
            FlyPoint point = new FlyPoint(visibleFlag);

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return evaluatePoint(fraction, (FlyPoint) startValue, (FlyPoint) endValue);
            }

            public FlyPoint evaluatePoint(float fraction, FlyPoint startPoint, FlyPoint endPoint) {
                LogUtils2.debug("ExpertOnLiveFlyGiftFragment", "------fraction----->" + fraction);
                if (visibleFlag) {
                    // x follows the square of the fraction and y the fraction itself, so the path
                    // curves. A fly-in from (1080, 960) to (90, 480) at fraction 0.5 gives x =
                    // 1080 - 990 * 0.25 = 832.5 and y = 960 - 480 * 0.5 = 720.
                    point.x = startPoint.x - (startPoint.x - endPoint.x) * fraction * fraction;
                    point.y = startPoint.y - (startPoint.y - endPoint.y) * fraction;
                } else {
                    // This is the same formula written as start plus the difference. Because the
                    // fly-out passes endPoint as its start, the banner leaves slowly and speeds up
                    // toward the right edge.
                    point.x = startPoint.x + (endPoint.x - startPoint.x) * fraction * fraction;
                    point.y = startPoint.y + (endPoint.y - startPoint.y) * fraction;
                }
                return point;
            }
        });
        moveAnimator.start();
    }
}
