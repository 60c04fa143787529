/*
 * Checked exception, so callers of MessageField.parse and getChildren must catch or declare it.
 */
package cn.com.melrevik.communication.message.exception;

/**
 * A message of the operator's card service that cannot be read (malformed TLV).
 */
public class FMCommunicationMessageException extends Exception {

    public FMCommunicationMessageException(String message) {
        super(message);
    }
}
