/*
 * Builds two static keys once at class load. Each pairs a fixed int with a content object,
 * ComposableLambdaFn.INSTANCE for the first and ColorLambdas.colorContent for the second, plus the
 * flag false.
 */
package app.ui5;

import app.compose.ComposableLambdaFn;

public abstract class ColorKeys {
    public static final w0.c_2 firstColorKey;
    public static final w0.c_2 secondColorKey;

    static {
        ComposableLambdaFn firstContent = ComposableLambdaFn.INSTANCE;
        Object lambdaSupport = w0.d_2.a;
        firstColorKey = new w0.c_2(-321247160, firstContent, false);
        ColorLambdas secondContent = ColorLambdas.colorContent;
        secondColorKey = new w0.c_2(547072676, secondContent, false);
    }
}
