/*
 * Builds one static key once at class load, from a fixed int, ColorLambdas.progressContent and the
 * flag false.
 */
package app.ui5;

public abstract class ProgressKeys {
    public static final w0.c_2 progressKey;

    static {
        ColorLambdas progressContent = ColorLambdas.progressContent;
        Object lambdaSupport = w0.d_2.a;
        progressKey = new w0.c_2(-2062619951, progressContent, false);
    }
}
