/*
 * Holds three composable lambda constants, built once in the static initializer. Each pairs a
 * fixed numeric key with one of the ComposableLambdaFn content entries and the flag false.
 */
package app.model.editor;

import g2.ComposableLambdaFn;

import w0.ComposableLambda;
import w0.ComposableLambdaSupport;

public abstract class ComposeLambdas {
    public static final ComposableLambda lambdaFirst;
    public static final ComposableLambda lambdaSecond;
    public static final ComposableLambda lambdaThird;

    static {
        ComposableLambdaFn composeLambda = ComposableLambdaFn.FIRST_CONTENT;
        Object obj = ComposableLambdaSupport.MARKER;
        lambdaFirst = new ComposableLambda(1740791367, composeLambda, false);
        lambdaSecond = new ComposableLambda(1253437256, ComposableLambdaFn.SECOND_CONTENT, false);
        lambdaThird = new ComposableLambda(985149593, ComposableLambdaFn.THIRD_CONTENT, false);
    }
}
