/*
 * Plain public holder for one access point's scan results, filled by a scanner and read directly.
 */
package locationaware.wifi.osindependentapi;

import java.util.Vector;

public class AccessPointStub
{
    public long MACAddress;
    public String accessPointName, networkType, Authentication, Encryption;
    public int iChannel, signalStrength, normalizedSignalStrength;
    public Vector<Double> vecdBasicRates, vecdOtherRates;
}
