/*
 * Formats a message, adding the prefix when one is set, and sends it to the wrapped logger under a
 * fixed tag with the current wall-clock time. For debug and error, the exception's printed stack
 * trace is added after a newline. Only debug first asks isLoggable; error and warn always log.
 */
package app.logging;

import app.account.StateFactory;

import b4.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class TaggedLogger {
    public final Logger logger;
    public final String prefix;
    public final String tag;

    public TaggedLogger(Logger logger, String str, String str2) {
        this.logger = logger;
        this.tag = str;
        this.prefix = str2;
    }

    /**
     * A null exc logs just the formatted message, with no trace.
     */
    public final void debug(Exception exc, String str, Object... objArr) {
        if (isLoggable()) {
            String format = format(str, objArr);
            if (exc != null) {
                StringWriter stringWriter = new StringWriter();
                exc.printStackTrace(new PrintWriter(stringWriter));
                format = format + "\n" + stringWriter.toString();
            }
            this.logger.log(LogLevel.DEBUG, this.tag, format, System.currentTimeMillis());
        }
    }

    /**
     * Not gated by isLoggable, and th must be non-null because its stack trace is printed. Passing
     * no format args means str goes through format unchanged, so a literal '%' is kept.
     */
    public final void error(String str, Throwable th) {
        String format = format(str);
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        this.logger.log(LogLevel.ERROR, this.tag, format + "\n" + stringWriter.toString(), System.currentTimeMillis());
    }

    public final boolean isLoggable() {
        // True only when the logger's level is the first declared LogLevel constant, since no
        // ordinal is below 0.
        return ((LogLevel) this.logger.level).ordinal() <= 0;
    }

    public final String format(String str, Object... objArr) {
        // String.format runs only when args are given, so "100%" with no args passes through
        // untouched instead of throwing.
        if (objArr.length > 0) {
            str = String.format(str, objArr);
        }
        String str2 = this.prefix;
        // A null prefix returns the message as is; otherwise the prefix, " - " and the message go
        // to StateFactory.concat.
        return str2 != null ? StateFactory.concat(str2, " - ", str) : str;
    }

    public final void warn(String str) {
        this.logger.log(LogLevel.WARN, this.tag, format(str), System.currentTimeMillis());
    }

}
