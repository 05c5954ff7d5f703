/*
 * Shows the header of a user who is not logged in: an avatar, a background, and register and login
 * buttons. Both constructors run initViews, which inflates the layout, caches the four views and
 * forwards the two button clicks to a PersonUnloginHeaderClickListener that is checked at click
 * time. setHeadImageResource puts a resource on the avatar and a blurred copy of it on the
 * background. Most methods let the Robust PatchProxy run a patch in their place first.
 */
package com.selroza.stock.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.utils.BlurUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;


/**
 * 我的界面 未登录时的HeaderView
 */
public class PersonUnloginHeaderView extends FrameLayout {
    /**
     * Static patch hook shared by all instances; while it is null, each guarded method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView bgImageView;
    private CircleImageView headImageView;
    private TextView registerTextView;
    private TextView loginTextView;

    /**
     * May stay null, in which case register and login clicks are ignored.
     */
    private PersonUnloginHeaderClickListener headerClickListener;

    private DisplayImageOptions imageOptions;

    public PersonUnloginHeaderView(Context context) {
        super(context);
        initViews();
    }

    public PersonUnloginHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setOnHeaderClickListener(PersonUnloginHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10565, new Class[0], Void.TYPE);
            return;
        }
        // Inflating into this view lets the findViewById calls below resolve against the header's
        // own children.
        inflate(getContext(), R.layout.layout_my_header_unlogin, this);
        bgImageView = findViewById(R.id.bg_iv);
        headImageView = findViewById(R.id.head_iv);
        registerTextView = findViewById(R.id.register_tv);
        loginTextView = findViewById(R.id.login_tv);

        // Register and login each forward to their own callback after the patch check, and only
        // when a listener is set.
        registerTextView.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10563, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10563, new Class[]{View.class}, Void.TYPE);
                } else if (headerClickListener != null) {
                    headerClickListener.onRegisterClick();
                }
            }
        });
        loginTextView.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10564, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10564, new Class[]{View.class}, Void.TYPE);
                } else if (headerClickListener != null) {
                    headerClickListener.onLoginClick();
                }
            }
        });
        imageOptions = ImageLoader.createDisplayOptions(R.color.black_80, 8);
    }

    /**
     * Unlike the logged-in header, the blur is done here directly on the decoded resource with
     * BlurUtils.blur(bitmap, 20, true) rather than through ImageLoader options, and it runs again
     * on every call.
     */
    public void setHeadImageResource(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 10566, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 10566, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        headImageView.setImageResource(resId);
        // decodeResource returns null when the resource is not a decodable bitmap. In that case
        // the background keeps its previous image while the head view already shows the new
        // resource. The bitmap is decoded mutable so it can be blurred in place.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        // Any exception from the blur or from setImageBitmap is printed and dropped, leaving the
        // background image unchanged.
        try {
            if (bitmap == null) {
                return;
            }
            Bitmap blurBitmap = BlurUtils.blur(bitmap, 20, true);
            bgImageView.setImageBitmap(blurBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for the two buttons; what register and login actually do is left to the host that
     * sets this listener.
     */
    public interface PersonUnloginHeaderClickListener {
        void onRegisterClick();

        void onLoginClick();
    }
}
