package logo;

import java.io.IOException;

/**
 * The security service answered with a status other than 200.
 */
public class ServerException extends IOException {

    public final String status;
    public final String body;

    public ServerException(String status, String body) {
        super("status " + status);
        this.status = status;
        this.body = body;
    }
}
