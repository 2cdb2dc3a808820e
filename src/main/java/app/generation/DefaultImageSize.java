/*
 * Holds a shared default image size of 1024 by 1024.
 */
package app.generation;

import kotlin.Pair;

public abstract class DefaultImageSize {
    public static final Pair DEFAULT_SIZE;

    static {
        Integer size = 1024;
        DEFAULT_SIZE = new Pair(size, size);
    }
}
