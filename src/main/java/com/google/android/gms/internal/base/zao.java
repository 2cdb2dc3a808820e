/*
 * Registers a broadcast receiver, using the three-argument registerReceiver with a flags value
 * when zan.zaa() is true and the two-argument form otherwise.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import support.CompatBase;

public final class zao extends CompatBase {
    @ResultIgnorabilityUnspecified
    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // zan.zaa() is called again inside the true branch; if it still returns true the flags
        // argument is 2, otherwise 0.
        return zan.zaa() ? context.registerReceiver(receiver, filter, true != zan.zaa() ? 0 : 2) : context.registerReceiver(receiver, filter);
    }
}
