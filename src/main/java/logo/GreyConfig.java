package logo;

/**
 * Switches the security service sends: which parts run and how often data is gathered.
 */
public class GreyConfig implements BaseResult {
    public int global;
    public int gatherInterval;
    public int verifyEid;
    public int reportError;
    public int repairEid;
    public String gather;
}
