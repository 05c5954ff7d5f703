/*
 * Shows the header of a logged-in user's page: an avatar, a blurred background copy of the same
 * picture, a name, and four counters (niuqi, fans, attention, collection). Both constructors run
 * initViews, which inflates the layout, caches the child views in fields, and wires the avatar and
 * the four counter layouts to one PersonExpertHeaderClickListener. That listener is read at click
 * time, so it may be set or replaced after construction. The setters only push values into the
 * cached views, while setHeadImageUri sends one URL to both image views, the background through
 * lazily built blur options. Most methods first offer their call to the Robust PatchProxy, which
 * can run a patch in place of the body and return.
 */
package com.selroza.stock.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.utils.BlurUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.frame.utils.image.process.BlurBitmapProcessor;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 业绩登录后的列表header
 */
public class PersonExpertLoggedInHeaderView extends FrameLayout {
    /**
     * Static patch hook shared by all instances; while it is null, PatchProxy.isSupport declines
     * and each guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView bgImageView;
    private CircleImageView headImageView;
    private TextView nameTextView;
    private LinearLayout niuqiLayout;
    private TextView niuqiNumTextView;
    private LinearLayout fansLayout;
    private TextView fansNumTextView;
    private LinearLayout attentionLayout;
    private TextView attentionNumTextView;
    private LinearLayout collectionLayout;
    private TextView collectNumTextView;

    /**
     * Null until setOnHeaderClickListener is called; every click handler checks it, so clicks
     * before then do nothing.
     */
    private PersonExpertHeaderClickListener headerClickListener;
    /**
     * Built on the first setHeadImageUri call and reused by every later one, so the default head
     * is decoded and blurred at most once per view.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Both constructors end in initViews, so every view field is set before any setter or click
     * can use it.
     */
    public PersonExpertLoggedInHeaderView(Context context) {
        super(context);
        initViews();
    }

    public PersonExpertLoggedInHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setOnHeaderClickListener(PersonExpertHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    private void initViews() {
        // When a patch is loaded for this method, it runs instead of the body below and the method
        // returns without inflating anything.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10536, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with this view as root makes the layout's views children of the header, which
        // is why the findViewById calls below can find them.
        inflate(getContext(), R.layout.layout_my_header_expert_logged_in, this);
        bgImageView = findViewById(R.id.bg_iv);
        headImageView = findViewById(R.id.head_iv);
        nameTextView = findViewById(R.id.name_tv);
        niuqiLayout = findViewById(R.id.niuqi_layout);
        niuqiNumTextView = findViewById(R.id.niuqi_num_tv);
        fansLayout = findViewById(R.id.fans_layout);
        fansNumTextView = findViewById(R.id.fans_num_tv);
        attentionLayout = findViewById(R.id.attention_layout);
        attentionNumTextView = findViewById(R.id.attention_num_tv);
        collectionLayout = findViewById(R.id.collection_layout);
        collectNumTextView = findViewById(R.id.collect_num_tv);

        // Each of the five click handlers has the same shape: patch check first, then a forward to
        // the matching callback only when a listener is set.
        headImageView.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10531, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10531, new Class[]{View.class}, Void.TYPE);
                } else if (headerClickListener != null) {
                    headerClickListener.onAvatarClick();
                }
            }
        });
        // The whole counter layout, not just its number text, is the click target; the same holds
        // for fans, attention and collection below.
        niuqiLayout.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10532, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10532, new Class[]{View.class}, Void.TYPE);
                } else if (headerClickListener != null) {
                    headerClickListener.onNiuqiClick();
                }
            }
        });
        fansLayout.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10533, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10533, new Class[]{View.class}, Void.TYPE);
                } else if (headerClickListener != null) {
                    headerClickListener.onFansClick();
                }
            }
        });
        attentionLayout.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10534, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10534, new Class[]{View.class}, Void.TYPE);
                } else if (headerClickListener != null) {
                    headerClickListener.onAttentionClick();
                }
            }
        });
        collectionLayout.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10535, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10535, new Class[]{View.class}, Void.TYPE);
                } else if (headerClickListener != null) {
                    headerClickListener.onCollectionClick();
                }
            }
        });
    }

    public void setHeadImageUri(String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{imageUrl}, this, changeQuickRedirect, false, 10537, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageUrl}, this, changeQuickRedirect, false, 10537, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Only the first call builds the options; later calls go straight to the two displayImage
        // calls with the cached options.
        if (imageOptions == null) {
            // decoded mutable so it can be blurred in place
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // The bundled default head becomes the background's fallback picture once blurred.
            Bitmap bitmap = BitmapFactory
                    .decodeResource(getResources(), R.mipmap.ic_default_head, options);
            // Also stays null when decodeResource returns null, so the options below then get null
            // empty-URI and failure images.
            BitmapDrawable bitmapDrawable = null;
            if (bitmap != null) {
                try {
                    // If the blur throws, the exception is swallowed and bitmapDrawable stays
                    // null. The options are still built below.
                    Bitmap blurBitmap = BlurUtils.blur(bitmap, 8, true);
                    bitmapDrawable = new BitmapDrawable(getResources(), blurBitmap);
                } catch (Exception e) {
                }
            }
            // Background options: no loading image (0), the blurred default head for an empty URI
            // or a failed load, memory and disk caching, a BlurBitmapProcessor(8) applied before
            // display, and a circle displayer.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0).showImageForEmptyUri(bitmapDrawable).showImageOnFail(bitmapDrawable)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .preProcessor(new BlurBitmapProcessor(8)).build();
        }
        // The avatar is loaded with ImageLoader's own default options, so only the background goes
        // through the blur options; both views request the same URL.
        ImageLoader.displayImage(imageUrl, headImageView);
        ImageLoader.displayImage(imageUrl, bgImageView, imageOptions);
    }

    /**
     * Puts the same resource on avatar and background with no blur and without touching
     * imageOptions; a later setHeadImageUri call replaces both images.
     */
    public void setHeadImageResource(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 10538, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 10538, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        headImageView.setImageResource(resId);
        bgImageView.setImageResource(resId);
    }

    /**
     * The text setters pass their argument straight to TextView.setText, so no formatting is done
     * and callers must supply display-ready strings; null shows as empty text.
     */
    public void setName(String expertName) {
        if (PatchProxy.isSupport(new Object[]{expertName}, this, changeQuickRedirect, false, 10539, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{expertName}, this, changeQuickRedirect, false, 10539, new Class[]{String.class}, Void.TYPE);
            return;
        }
        nameTextView.setText(expertName);
    }

    public void setNiuqiCnt(String cnt) {
        if (PatchProxy.isSupport(new Object[]{cnt}, this, changeQuickRedirect, false, 10540, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cnt}, this, changeQuickRedirect, false, 10540, new Class[]{String.class}, Void.TYPE);
            return;
        }
        niuqiNumTextView.setText(cnt);
    }

    public void setFansCnt(String cnt) {
        if (PatchProxy.isSupport(new Object[]{cnt}, this, changeQuickRedirect, false, 10541, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cnt}, this, changeQuickRedirect, false, 10541, new Class[]{String.class}, Void.TYPE);
            return;
        }
        fansNumTextView.setText(cnt);

    }

    public void setAttentionCnt(String cnt) {
        if (PatchProxy.isSupport(new Object[]{cnt}, this, changeQuickRedirect, false, 10542, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cnt}, this, changeQuickRedirect, false, 10542, new Class[]{String.class}, Void.TYPE);
            return;
        }
        attentionNumTextView.setText(cnt);

    }

    public void setCollectionCnt(String cnt) {
        if (PatchProxy.isSupport(new Object[]{cnt}, this, changeQuickRedirect, false, 10543, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cnt}, this, changeQuickRedirect, false, 10543, new Class[]{String.class}, Void.TYPE);
            return;
        }
        collectNumTextView.setText(cnt);

    }

    /**
     * Callbacks for the five tappable areas, each called on the UI thread from the matching
     * OnClickListener set up in initViews.
     */
    public interface PersonExpertHeaderClickListener {
        void onAvatarClick();

        void onNiuqiClick();

        void onFansClick();

        void onAttentionClick();

        void onCollectionClick();
    }


}
