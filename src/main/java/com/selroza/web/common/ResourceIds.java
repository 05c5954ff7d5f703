package com.selroza.web.common;

import com.selroza.web.R;

/**
 * Resource ids of this module under the names its classes use ({@code ResourceIds.Type.name}); each
 * field is the id of the app resource of that name (aapt R of package com.selroza.web).
 */
public final class ResourceIds {

    /** Where the recorded identity-check video is written. */
    public static final String VIDEO_PATH = com.jd.jr.stock.web.app.AccountParams.CHECK_VIDEO_PATH;
}
