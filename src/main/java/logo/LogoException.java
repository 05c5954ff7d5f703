package logo;

/**
 * A failure of the security plug-ins with its error code.
 */
public class LogoException extends Exception {

    public final ErrorCode errorCode;

    public LogoException(ErrorCode errorCode) {
        super(errorCode.toString());
        this.errorCode = errorCode;
    }
}
