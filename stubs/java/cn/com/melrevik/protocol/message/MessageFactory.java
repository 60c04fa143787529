/*
 * Stand-in for the message factory of the transit operator's business SDK (not available):
 * builds request messages and reads the platform's replies (status word, then TLV fields).
 */
package cn.com.melrevik.protocol.message;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.protocol.tag.MessageField;

import java.util.Arrays;

public class MessageFactory {

    public Message2 createMessage(int code) {
        return new Message2(code);
    }

    public MessageField createField(byte tag) {
        return new MessageField(tag, null);
    }

    /** A whole reply: its status word, then its fields. */
    public Message2 parseMessage(byte[] response) throws FMCommunicationMessageException {
        if (response == null || response.length < 2) {
            throw new FMCommunicationMessageException("reply without a status word");
        }
        return parseMessage(((response[0] & 0xFF) << 8) | (response[1] & 0xFF), Arrays.copyOfRange(response, 2, response.length));
    }

    public Message2 parse(byte[] response) throws FMCommunicationMessageException {
        return parseMessage(response);
    }

    public Message2 parseResponse(byte[] response) throws FMCommunicationMessageException {
        return parseMessage(response);
    }

    /** The fields of a reply of the given message code (the body after the status word). */
    public Message2 parseMessage(int code, byte[] body) throws FMCommunicationMessageException {
        Message2 message = new Message2(code);
        for (MessageField field : MessageField.parse(body == null ? new byte[0] : body)) {
            message.addField(field);
        }
        return message;
    }

    public Message2 parseMessageOfType(int code, byte[] body) throws FMCommunicationMessageException {
        return parseMessage(code, body);
    }
}
