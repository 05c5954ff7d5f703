package logo;

/**
 * An answer of the security service that can't be read.
 */
public class DataFormatException extends LogoException {
    public DataFormatException(ErrorCode errorCode) {
        super(errorCode);
    }
}
