/*
 * Parsed eid reply: whether the server code was 200, and the eid string.
 */
package logo;

public class VerifyResult implements BaseResult {
    public boolean success;
    public String eid;
}
