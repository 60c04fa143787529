/*
 * Stand-in for the script exception of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.script.exception;

public class FMScriptHandleException extends Exception {
    public enum ScriptHandleExceptionType {
        STOPED, INVALID_SCRIPT, EXECUTE_FAIL
    }

    private final ScriptHandleExceptionType type;

    public FMScriptHandleException(String message, ScriptHandleExceptionType type) {
        super(message);
        this.type = type;
    }

    public ScriptHandleExceptionType getType() {
        return type;
    }
}
