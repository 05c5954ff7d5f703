/*
 * Models a share target whose share() checks at call time whether the target's app is installed,
 * then posts the outcome to the main looper, so a listener hears nothing until that looper runs,
 * and nothing at all if none was set by then.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK is served by no registry): a share target. Its client
 * counts as valid when the target's app is installed; a share then completes at once (this
 * stand-in hands nothing to the other app), otherwise it fails.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;

    Platform(Context context, String name, String clientPackage) {
        this.context = context;
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on on or off; this stand-in signs in to nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void share(final ShareParams params) {
        final boolean valid = isClientValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (valid) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("url", params.url);
                    listener.onComplete(Platform.this, ACTION_SHARE, result);
                } else {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException(name + " client not installed"));
                }
            }
        });
    }

    /**
     * What is shared.
     */
    public static class ShareParams {
        int shareType;
        String title;
        String titleUrl;
        String text;
        String url;
        String imageUrl;
        String imagePath;
        Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
