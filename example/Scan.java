/*
 * Prints the scanner's MAC address as twelve hex digits, then runs one scan through the Linux
 * implementation of the OS-independent API and prints one line per access point with all its
 * fields.
 */
import locationaware.wifi.linuxapi.LinuxAPI;
import locationaware.wifi.osindependentapi.AccessPointStub;
import locationaware.wifi.osindependentapi.OSIndependentAPI;
import locationaware.wifi.osindependentapi.ScanningPointStub;

public class Scan
{
    public static void main(String[] args)
    {
        OSIndependentAPI api = new LinuxAPI();
        System.out.printf("Scanner MAC: %012X%n", api.getScannerMAC());
        ScanningPointStub spStub = api.scan();
        // A null result, not an empty list, is how the scan reports that it found nothing.
        if(spStub == null)
        {
            System.out.println("No access point found");
            return;
        }
        for(AccessPointStub ap : spStub.apStubsList)
            System.out.printf("%012X %s channel %d, %d dBm, quality %d%%, %s, %s, %s, basic rates %s, other rates %s%n",
                ap.MACAddress, ap.accessPointName, ap.iChannel, ap.signalStrength, ap.normalizedSignalStrength,
                ap.networkType, ap.Authentication, ap.Encryption, ap.vecdBasicRates, ap.vecdOtherRates);
    }
}
