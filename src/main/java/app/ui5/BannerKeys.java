/*
 * Builds two static keys, one for fast mode and one for slow mode, once at class load. Each key is
 * made from a fixed int, a shared ComposableBodies instance and the flag false.
 */
package app.ui5;

import app.ui.ComposableBodies;

public abstract class BannerKeys {
    public static final w0.c_2 fastModeKey;
    public static final w0.c_2 slowModeKey;

    static {
        ComposableBodies fastModeContent = ComposableBodies.fastModeContent;
        Object lambdaSupport = w0.d_2.a;
        fastModeKey = new w0.c_2(-341336331, fastModeContent, false);
        ComposableBodies slowModeContent = ComposableBodies.slowModeContent;
        slowModeKey = new w0.c_2(-1612424098, slowModeContent, false);
    }
}
