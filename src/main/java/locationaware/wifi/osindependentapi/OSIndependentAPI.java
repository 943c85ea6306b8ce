/*
 * Scanner contract; the helper strips colons and parses hex, so 00:1A:2B:3C:4D:5E gives
 * 0x001A2B3C4D5E.
 */
package locationaware.wifi.osindependentapi;

public abstract class OSIndependentAPI
{
    public abstract ScanningPointStub scan();
    public abstract long getScannerMAC();
    public static long convertMACToLong(String strMAC)
    {
        return Long.parseLong(strMAC.trim().replace(":", ""), 16);
    }
}
