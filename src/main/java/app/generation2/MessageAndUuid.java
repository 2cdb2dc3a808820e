/*
 * Per-task record kept as the values of SocketListener.tasks, keyed by the same task UUID as key.
 * WsMessageHandler creates one with state 1 and one URL on a task's first result, or with state 3
 * and an empty list on an error frame.
 */
package app.generation2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MessageAndUuid {
    public final String key;
    public final int state;
    /**
     * Not final because WsMessageHandler replaces it with a longer list each time another result
     * URL arrives for the task.
     */
    public List urls;

    public MessageAndUuid(String str, int i10, List list) {
        Intrinsics.checkNotNullParameter(str, "key");
        this.key = str;
        this.state = i10;
        this.urls = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageAndUuid)) {
            return false;
        }
        MessageAndUuid messageAndUuid = (MessageAndUuid) obj;
        return Intrinsics.areEqual(this.key, messageAndUuid.key) && this.state == messageAndUuid.state && Intrinsics.areEqual(this.urls, messageAndUuid.urls);
    }

    public final int hashCode() {
        // Combines key, state and urls, the same fields equals compares, so equal records hash
        // alike.
        return this.urls.hashCode() + (this.key.hashCode() * 31 + Integer.hashCode(this.state)) * 31;
    }

    public final String toString() {
        String str = this.key;
        int i10 = this.state;
        List list = this.urls;
        StringBuilder sb2 = new StringBuilder("MessageAndUUID(key=");
        sb2.append(str);
        sb2.append(", state=");
        sb2.append(i10);
        sb2.append(", urls=");
        sb2.append(list);
        sb2.append(")");
        return sb2.toString();
    }
}
