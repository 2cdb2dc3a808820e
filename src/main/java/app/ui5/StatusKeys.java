/*
 * Builds one static key once at class load, from a fixed int, ComposableBodies.statusContent and
 * the flag false.
 */
package app.ui5;

import app.ui.ComposableBodies;

public abstract class StatusKeys {
    public static final w0.c_2 statusKey;

    static {
        ComposableBodies statusContent = ComposableBodies.statusContent;
        Object lambdaSupport = w0.d_2.a;
        statusKey = new w0.c_2(-537881125, statusContent, false);
    }
}
