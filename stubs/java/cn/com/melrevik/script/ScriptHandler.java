/*
 * Stand-in for the script handler of the transit operator's business SDK (not available): runs
 * a platform script on the secure element, APDU by APDU, until one fails (status word other
 * than 9000/61xx) or the run is cancelled.
 */
package cn.com.melrevik.script;

import cn.com.melrevik.script.bean.ScriptCommand2;
import cn.com.melrevik.script.bean.ScriptResult;
import cn.com.melrevik.script.exception.FMScriptHandleException;

public class ScriptHandler {
    private final ApduHandler apduHandler;
    private volatile boolean cancelled;

    public ScriptHandler(ApduHandler apduHandler) {
        this.apduHandler = apduHandler;
    }

    public ScriptResult execute(ScriptCommand2 script) throws FMScriptHandleException {
        cancelled = false;
        ScriptResult result = new ScriptResult();
        for (byte[] apdu : script.getApdus()) {
            if (cancelled) {
                throw new FMScriptHandleException("cancelled", FMScriptHandleException.ScriptHandleExceptionType.STOPED);
            }
            byte[] response = apduHandler.transmit(apdu);
            if (response == null || response.length < 2) {
                throw new FMScriptHandleException("no response", FMScriptHandleException.ScriptHandleExceptionType.EXECUTE_FAIL);
            }
            result.add(response);
            int sw1 = response[response.length - 2] & 0xFF;
            if (!(sw1 == 0x61 || (sw1 == 0x90 && response[response.length - 1] == 0))) {
                break;
            }
        }
        return result;
    }

    public void cancel() {
        cancelled = true;
    }
}
