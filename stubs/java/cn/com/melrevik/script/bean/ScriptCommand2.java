/*
 * Stand-in for the platform script of the transit operator's business SDK (not available): the
 * C-APDUs of a script field (0xA0 or 0xA1), one child field each, in order.
 */
package cn.com.melrevik.script.bean;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.protocol.tag.MessageField;
import cn.com.melrevik.script.exception.FMScriptHandleException;

import java.util.ArrayList;
import java.util.List;

public class ScriptCommand2 {
    private final List<byte[]> apdus = new ArrayList<>();

    public void parse(MessageField script) throws FMCommunicationMessageException, FMScriptHandleException {
        if (script == null) {
            throw new FMScriptHandleException("no script", FMScriptHandleException.ScriptHandleExceptionType.INVALID_SCRIPT);
        }
        apdus.clear();
        for (MessageField child : script.getChildren()) {
            apdus.add(child.getBytesValue());
        }
    }

    public void load(MessageField script) throws FMCommunicationMessageException, FMScriptHandleException {
        parse(script);
    }

    public List<byte[]> getApdus() {
        return apdus;
    }
}
