/*
 * Holds one ComposableLambda, built once in the static initializer, and getComposable hands every
 * caller that same instance.
 */
package app.ui3;

import app.composition.ComposableLambda;
import app.composition.DefaultShape;
import app.lambdas.ComposableLambdaFn;

public abstract class ComposableHolder {
    public static final ComposableLambda composableLambda;

    static {
        ComposableLambdaFn block = ComposableLambdaFn.INSTANCE;
        Object defaultShape = DefaultShape.DEFAULT;
        composableLambda = new ComposableLambda(-563329729, block, false);
    }

    public static ComposableLambda getComposable() {
        return composableLambda;
    }
}
