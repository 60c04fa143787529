/*
 * Stand-in for the business exception of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.tsm.business.exception;

public class BusinessException extends Exception {
    public enum ErrorMessage {
        local_business_init_fail,
        local_business_para_error,
        local_business_cancel,
        local_business_apdu_handler_null,
        local_business_apdu_handler_busying,
        local_message_load_config_fail,
        local_message_message_handle_exception,
        local_message_apdu_execute_exception,
        local_message_command_data_invaild,
        local_communication_no_response,
        local_communication_invalid_response,
        local_app_query_server_fail,
        platform_business_fail;

        /** The error of a platform status word (hex): a failure the platform reported. */
        public static ErrorMessage instance(String code) {
            return platform_business_fail;
        }
    }

    private final ErrorMessage errorMessage;

    public BusinessException(String message, ErrorMessage errorMessage) {
        super(message);
        this.errorMessage = errorMessage;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }
}
