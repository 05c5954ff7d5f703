package cn.com.dalrevex.fido.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import cn.com.dalrevex.fido.bean.Extension;

import java.util.Collection;
import java.util.List;

/** The UAF client's policy-matching helpers and the authenticator icons of its screens. */
public class AuthUiUtil {

    public static boolean isNotEmpty(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    /** An accepted criterion's flags: none named, or the authenticator has all of them. */
    public static boolean matchesFlags(long criteria, long authenticator) {
        return criteria == 0 || (authenticator & criteria) == criteria;
    }

    /** A disallowed criterion's flags: it names some and the authenticator has one of them. */
    public static boolean hasCommonFlag(long criteria, long authenticator) {
        return criteria != 0 && (criteria & authenticator) != 0;
    }

    /** The authenticator holds one of the keys the criterion names. */
    public static boolean matchKeyIDs(List<String> criteriaKeyIDs, List<String> keyIDs) {
        if (criteriaKeyIDs != null && keyIDs != null) {
            for (String keyID : keyIDs) {
                if (criteriaKeyIDs.contains(keyID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** As matchKeyIDs; on a match the criterion's extensions are added to processedExts. */
    public static boolean matchKeyIDsWithExts(List<String> criteriaKeyIDs, List<String> keyIDs, List<Extension> criteriaExts,
                                              List<Extension> processedExts) {
        boolean match = matchKeyIDs(criteriaKeyIDs, keyIDs);
        if (match && criteriaExts != null) {
            processedExts.addAll(criteriaExts);
        }
        return match;
    }

    /** The authenticator supports one of the attestation types the criterion names. */
    public static boolean matchAttestationTypes(List<Integer> criteriaTypes, List<Integer> authenticatorTypes) {
        if (authenticatorTypes != null) {
            for (Integer type : authenticatorTypes) {
                if (criteriaTypes.contains(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An authenticator's icon, given as a data URL ("data:image/png;base64,..."); null when it is not one. */
    public static Drawable getIconDrawable(String icon) {
        int comma = icon == null ? -1 : icon.indexOf(";base64,");
        if (comma < 0) {
            return null;
        }
        try {
            byte[] png = Base64.decode(icon.substring(comma + 8), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
            return bitmap == null ? null : new BitmapDrawable(null, bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
