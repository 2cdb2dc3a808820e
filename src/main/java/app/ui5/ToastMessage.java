/*
 * Immutable value describing one toast: its text, a type code and a duration that the constructor
 * always sets to 1. equals, hashCode and toString include all three fields, so in practice two
 * messages are equal when their text and type match.
 */
package app.ui5;

import kotlin.jvm.internal.Intrinsics;

public final class ToastMessage {
    public final String message;
    public final int duration;
    public final int toastType;

    public ToastMessage(String message, int toastType) {

        super();
        this.message = message;
        // duration is not a constructor parameter. Every instance gets 1, so it never tells two
        // messages apart in equals or hashCode.
        this.duration = 1;
        this.toastType = toastType;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ToastMessageData(message=").append(this.message).append(", duration=").append(this.duration).append(", toastType=").append(this.toastType).append(')').toString();
    }

    @Override
    public final int hashCode() {
        int messageHash = this.message.hashCode();
        // Equals (message*31 + duration)*31 + toastType. message is dereferenced directly and must
        // be non-null.
        return Integer.hashCode(this.toastType) + ((messageHash * 31 + Integer.hashCode(this.duration)) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(!(other instanceof ToastMessage)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.message, ((ToastMessage) other).message)) {
                return false;
            }

            if(this.duration != ((ToastMessage) other).duration) {
                return false;
            }

            if(this.toastType != ((ToastMessage) other).toastType) {
                return false;
            }
        }

        return true;
    }
}
