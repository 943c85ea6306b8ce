/*
 * Holds the access points found by one scan, in a list that starts empty.
 */
package locationaware.wifi.osindependentapi;

import java.util.Vector;

public class ScanningPointStub
{
    public Vector<AccessPointStub> apStubsList = new Vector<AccessPointStub>();
}
