/*
 * Checks LinuxAPI against scripted command output. Each test writes text to the file named by an
 * environment variable, then builds a fresh LinuxAPI and checks what it parsed. The scan tests
 * cover a full result and an empty one, and the MAC test covers three ifconfig layouts. The last
 * test runs the example program with an unusable PATH and checks its exit code and printed lines.
 */
package locationaware.wifi.linuxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import locationaware.wifi.osindependentapi.AccessPointStub;
import locationaware.wifi.osindependentapi.ScanningPointStub;
import org.junit.Test;

public class LinuxAPITest
{
    // writes what the stand-in in stubs/ prints for the command; the pom names the file
    private static void write(String strVariable, String... strLines) throws Exception
    {
        // Overwrites the file named by the variable with one line per argument; the variable must
        // be set, or the path lookup fails.
        Files.write(Paths.get(System.getenv(strVariable)), Arrays.asList(strLines));
    }

    @Test
    public void scanFillsEveryFieldOfEachCell() throws Exception
    {
        // Three cells: the first uses Master mode and WPA2 with CCMP, the second is open ad-hoc
        // with two Bit Rates lines, and the third has no channel and a fractional signal level.
        write("IWLIST_SCAN", "wlan0     Scan completed :",
            "Cell 01 - Address: 00:1A:2B:3C:4D:5E",
            "Channel:6",
            "Frequency:2.437 GHz (Channel 6)",
            "Quality=56/70  Signal level=-54 dBm",
            "Encryption key:on",
            "ESSID:\"HomeNet\"",
            "Bit Rates:1 Mb/s; 2 Mb/s; 5.5 Mb/s; 11 Mb/s",
            "Mode:Master",
            "IE: IEEE 802.11i/WPA2 Version 1",
            "    Group Cipher : CCMP",
            "Cell 02 - Address: 00:1b:2c:3d:4e:5f",
            "Channel:11",
            "Quality=35/70  Signal level=-75 dBm",
            "Encryption key:off",
            "ESSID:\"Lab\"",
            "Bit Rates:1 Mb/s; 2 Mb/s",
            "Bit Rates:6 Mb/s; 54 Mb/s",
            "Mode:Ad-Hoc",
            "Cell 03 - Address: 00:1C:2D:3E:4F:60",
            "Quality=60/100  Signal level=60/100  Noise level=0/100");
        ScanningPointStub spStub = new LinuxAPI().scan();
        assertEquals(3, spStub.apStubsList.size());
        AccessPointStub ap = spStub.apStubsList.get(0);
        assertEquals(0x001A2B3C4D5EL, ap.MACAddress);
        assertEquals(6, ap.iChannel);
        assertEquals(-54, ap.signalStrength);
        // Quality is expected as a percentage: 56/70 = 0.8 gives 80, and cell two's 35/70 gives
        // 50.
        assertEquals(80, ap.normalizedSignalStrength);
        // The ESSID keeps its quotation marks.
        assertEquals("\"HomeNet\"", ap.accessPointName);
        assertEquals("Infrastructure", ap.networkType);
        assertEquals("WPA2", ap.Authentication);
        assertEquals("CCMP", ap.Encryption);
        assertEquals(Arrays.asList(1.0, 2.0, 5.5, 11.0), ap.vecdBasicRates);
        // The first cell has only one Bit Rates line, so the second rate list stays null.
        assertNull(ap.vecdOtherRates);
        ap = spStub.apStubsList.get(1);
        assertEquals(0x001B2C3D4E5FL, ap.MACAddress);
        assertEquals(11, ap.iChannel);
        assertEquals(-75, ap.signalStrength);
        assertEquals(50, ap.normalizedSignalStrength);
        assertEquals("\"Lab\"", ap.accessPointName);
        assertEquals("Adhoc", ap.networkType);
        assertEquals("Open", ap.Authentication);
        assertEquals("None", ap.Encryption);
        assertEquals(Arrays.asList(1.0, 2.0), ap.vecdBasicRates);
        // The second Bit Rates line fills the other rates.
        assertEquals(Arrays.asList(6.0, 54.0), ap.vecdOtherRates);
        // a driver that gives the signal level as a fraction, not in dBm
        ap = spStub.apStubsList.get(2);
        // With no dBm value the strength is 0, while the percentage still comes from
        // Quality=60/100.
        assertEquals(0, ap.signalStrength);
        assertEquals(60, ap.normalizedSignalStrength);
    }

    @Test
    public void scanWithNoResultsGivesNull() throws Exception
    {
        write("IWLIST_SCAN", "wlan0     No scan results");
        assertNull(new LinuxAPI().scan());
    }

    @Test
    public void scannerMACIsWlan0sHardwareAddress() throws Exception
    {
        write("IFCONFIG_A", "eth0      Link encap:Ethernet  HWaddr 00:16:3E:12:34:56  ",
            "wlan0     Link encap:Ethernet  HWaddr 00:1c:bf:aa:bb:cc  ");
        assertEquals(0x001CBFAABBCCL, new LinuxAPI().getScannerMAC());
        write("IFCONFIG_A", "eth0      Link encap:Ethernet  HWaddr 00:16:3E:12:34:56  ",
            "          inet addr:127.0.0.1  Mask:255.0.0.0");
        // With no wlan0 line the result is 0, which Scan prints as 000000000000.
        assertEquals(0, new LinuxAPI().getScannerMAC());
        // newer ifconfig: no HWaddr on wlan0's line
        write("IFCONFIG_A", "wlan0: flags=4163<UP,BROADCAST,RUNNING,MULTICAST>  mtu 1500",
            "        ether 00:1c:bf:aa:bb:cc  txqueuelen 1000  (Ethernet)");
        // The address on the line after wlan0 is not picked up.
        assertEquals(0, new LinuxAPI().getScannerMAC());
    }

    @Test
    public void missingCommandsFindNothing() throws Exception
    {
        // the README's example on a PATH that has neither iwlist nor ifconfig
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", "target/classes", "example/Scan.java");
        // No directory on this PATH exists, so neither command can be started.
        pb.environment().put("PATH", "/nonexistent");
        pb.redirectOutput(new File("target/missing-commands.out"));
        pb.redirectError(new File("target/missing-commands.err"));
        assertEquals(0, pb.start().waitFor());
        assertEquals(Arrays.asList("Scanner MAC: 000000000000", "No access point found"),
            Files.readAllLines(Paths.get("target/missing-commands.out")));
    }
}
