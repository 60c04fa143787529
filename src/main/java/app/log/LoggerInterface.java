/*
 * Minimal logger contract: plain messages, messages with a throwable, and a settable tag.
 */
package app.log;

/**
 * setTag changes the tag used by later log calls.
 */
public interface LoggerInterface {
    void log(String msg);

    void log(String msg, Throwable e);

    void setTag(String tag);
}
