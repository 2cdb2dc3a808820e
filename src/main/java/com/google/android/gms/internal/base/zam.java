/*
 * A SizedCache that passes 10 to its parent constructor.
 */
package com.google.android.gms.internal.base;

import cache.SizedCache;

public final class zam extends SizedCache {
    public zam() {
        super(10);
    }
}
