/*
 * Gathers Wi-Fi data on Linux by running wireless command-line tools as child processes and
 * parsing their standard output line by line. scan() runs "iwlist wlan0 scan", starts a new
 * AccessPointStub at each line containing "Cell" and fills the most recent stub from the lines
 * that follow, so every field line must come after a Cell header. getScannerMAC() runs "ifconfig
 * -a" and turns the wlan0 hardware address into a long with the inherited convertMACToLong.
 * Neither method keeps state between calls.
 */
package locationaware.wifi.linuxapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import locationaware.wifi.osindependentapi.AccessPointStub;
import locationaware.wifi.osindependentapi.OSIndependentAPI;
import locationaware.wifi.osindependentapi.ScanningPointStub;

public class LinuxAPI extends OSIndependentAPI
{
    /**
     * Returns null when the command cannot start, prints nothing, reports no scan results or
     * yields no cells; otherwise returns one stub per cell, in output order.
     */
    public ScanningPointStub scan()
    {
        ScanningPointStub vecapDetectedAP = new ScanningPointStub();
        String str,strCommand;
        AccessPointStub apStub;
        strCommand = "iwlist wlan0 scan";
        Process pro=null;     
        try
        {
            pro = Runtime.getRuntime().exec(strCommand);
        }
        catch (IOException es)
        {
            es.printStackTrace();
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(pro.getInputStream()));
        try
        {             
            // The first line is only checked for the no-results marker and is not parsed for
            // fields; cells are read from the second line on.
            str = reader.readLine(); //gets first line in the o/p
            if(str==null) //no o/p at all
                return null;            
            if(str.contains("No scan results"))
                return null; //means no accesspoint is found            
            while ((str = reader.readLine()) != null)
            {
                if (str.contains("Cell"))
                {
                    // Authentication starts as "Open" and changes only if a later line of this
                    // cell mentions WPA, WPA2 or WEP.
                    apStub = new AccessPointStub();
                    apStub.Authentication="Open";
                    vecapDetectedAP.apStubsList.add(apStub);
                }
                if(str.contains("Address"))
                {
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).MACAddress = convertMACToLong(str.substring(str.indexOf("Address:")+9));
                }
                if(str.contains("Channel:"))
                {
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).iChannel = Integer.parseInt(str.substring(str.indexOf("Channel:")+8).trim());
                }
                if(str.contains("Signal level") && str.contains("dBm"))
                {
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).signalStrength = Integer.parseInt(str.substring(str.indexOf("Signal level")+13,str.indexOf("dBm")).trim());
                }
                if (str.contains("Quality"))
                {
                    // The denominator is read up to " Signal", so quality and signal level must
                    // share one line; "Quality=42/70  Signal level=..." gives 42/70*100 = 60.0,
                    // stored as 60.
                    Double dPercentageSignal = Double.parseDouble(str.substring(str.indexOf("Quality")+8,str.indexOf("/")).trim());
                    dPercentageSignal = dPercentageSignal/Double.parseDouble(str.substring(str.indexOf("/")+1,str.indexOf(" Signal")).trim());
                    dPercentageSignal = dPercentageSignal*100;
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).normalizedSignalStrength = dPercentageSignal.intValue();
                }
                if(str.contains("ESSID"))
                {
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).accessPointName = str.substring(str.indexOf("ESSID")+6);
                }
                if(str.contains("Mode"))
                {
                    // Any mode other than Master is recorded as Adhoc.
                    if(str.contains("Master"))
                        ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).networkType = "Infrastructure";
                    else
                        ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).networkType = "Adhoc";
                }
                if(str.contains("Bit Rates"))
                {
                    // Unit tokens fail to parse and are dropped, so "Bit Rates:1 Mb/s; 2 Mb/s"
                    // gives the tokens 1, Mb/s;, 2, Mb/s and the list [1.0, 2.0].
                    String strTemp = str.substring(str.indexOf(":")+1);
                    StringTokenizer strtok = new StringTokenizer(strTemp);
                    Vector<Double> vecTemp = new Vector<Double>();                   
                    while(strtok.hasMoreTokens())
                    {
                        try
                        {
                            vecTemp.add(Double.parseDouble(strtok.nextToken()));
                        }
                        catch(NumberFormatException e)
                        {}
                    }
                    // The first Bit Rates line of a cell becomes the basic rates; each later one
                    // overwrites the other rates.
                    if(((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).vecdBasicRates == null)
                       ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).vecdBasicRates = vecTemp;
                    else
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).vecdOtherRates = vecTemp;
                }
                // These checks run in order so later matches win: a line with "WPA2" also contains
                // "WPA" and ends as WPA2.
                if(str.contains("WPA"))
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).Authentication ="WPA";
                if(str.contains("WPA2"))
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).Authentication ="WPA2";
                if(str.contains("WEP"))
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).Authentication ="WEP";
                if(str.contains("TKIP"))
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).Encryption ="TKIP";
                if(str.contains("CCMP"))
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).Encryption ="CCMP";
                if(str.contains("AES"))
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).Encryption ="AES";
                // A line such as "Encryption key:off" marks the cell as unencrypted.
                if(str.contains("Encryption key") && str.contains("off"))
                    ((AccessPointStub) vecapDetectedAP.apStubsList.lastElement()).Encryption = "None";
           }
        }
        catch (IOException e){}
        // Output that contains lines but no Cell returns null rather than an empty stub.
        if(vecapDetectedAP.apStubsList.size() > 0)
            return vecapDetectedAP;
        return null;
    }
    /**
     * Returns 0 when ifconfig cannot start or no wlan0 line carrying HWaddr is found.
     */
    public long getScannerMAC()
    {
        long macAddLong=0;
        String strCommand;
        strCommand = "ifconfig -a";
        Process pro=null;     
        try
        {
            pro = Runtime.getRuntime().exec(strCommand);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return macAddLong;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(pro.getInputStream()));
        String str;
        try
        {
            while ((str = reader.readLine()) != null)
            {
                if(str.startsWith("wlan0") && str.contains("HWaddr"))
                {
                    // Takes everything after "HWaddr" on the first matching line; the break
                    // ignores any later wlan0 lines.
                    String macAddString= str.substring(str.indexOf("HWaddr")+6);
                    macAddLong = OSIndependentAPI.convertMACToLong(macAddString);
                    break;
                }
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return macAddLong;
    }
}
