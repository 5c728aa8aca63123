/*
 * Checked exception that carries an integer failure code, exposed by getCode and repeated in the
 * message.
 */
package app.device;

public final class AuthException extends java.lang.Exception {

    private final int code;

    public AuthException(int code) {
        super("Auth falhou com code=" + code);
        this.code = code;
        return;
    }

    public final int getCode() {
        return code;
    }
}
