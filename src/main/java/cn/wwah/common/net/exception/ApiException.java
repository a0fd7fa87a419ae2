/*
 * Carries a string code next to the message. The two constructors take the code first or second
 * depending on whether a cause is given. With a cause, the message is the cause's message, which
 * may be null.
 */
package cn.wwah.common.net.exception;

/**
 * A failed request: the server's code and text, or the cause when no answer came.
 */
public class ApiException extends Exception {

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause, String code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
