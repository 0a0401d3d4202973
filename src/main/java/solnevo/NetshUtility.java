/*
 * Runs the Windows netsh command and scrapes its text output for wireless and IP details; most
 * methods go through cmd.exe, while connectWifi and getWiFiCardIPAddress start netsh directly.
 * Each method starts its own process with stderr merged into stdout and reads the lines. It splits
 * each line on ':' and takes the text between the first and second colon, trimmed. Methods share
 * no state and may be called in any order. An IOException is caught, and the method then returns
 * its default or whatever it gathered before the failure.
 */
package solnevo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 *
 * This class utilizes the MS windows netsh.exe utility to obtain the WiFi
 * information from within the application.
 *
 */
public class NetshUtility {

    /**
     * Runs only the visible-network scan as a quick check; the returned array is discarded.
     */
    public static void main(String[] args) {
        getAllWifiNetworks();
    }

    public static String getWiFiCardName() {
        try {
            // The pipe through find is handled by cmd.exe, so only lines containing Description
            // reach Java; the first such line with a colon supplies the result, e.g. 'Description
            // : X' yields 'X'.
            ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", "netsh wlan show interfaces  | find \"Description\"");
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = null;

            while ((strLine = br.readLine()) != null) {
                String data[] = strLine.split(":");
                if (data.length > 1) {
                    return data[1].trim();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Reached when the command fails to start or no filtered line contains a colon.
        return "";
    }

    public static String getSSIDName() {
        try {
            // find matches substrings, so any line containing SSID is a candidate; the first one
            // with a colon wins.
            ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", "netsh wlan show interfaces  | find \"SSID\"");
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = null;


            while ((strLine = br.readLine()) != null) {
                String data[] = strLine.split(":");
                if (data.length > 1) {
                    return data[1].trim();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the names from the network scan in output order, one entry per matching line, with
     * duplicates kept; the elements are Strings held in an Object array.
     */
    public static Object[] getAllWifiNetworks() {
        ArrayList<String> wifiList = new ArrayList<String>();

        try {
            ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", "netsh wlan show networks");
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = "";

            while ((strLine = br.readLine()) != null) {
                if (strLine != null) {
                    strLine = strLine.trim();
                    // Lines are trimmed before the prefix test, so indented lines still match;
                    // startsWith excludes lines beginning with BSSID, e.g. 'SSID 1 : Home' adds
                    // 'Home'.
                    if (strLine.startsWith("SSID")) {
                        String data[] = strLine.split(":");
                        if (data.length > 1) {
                        wifiList.add(data[1].trim());
                    }
                    }
                }
            }
        } catch (IOException ex) {
        }

        // If the process cannot start, the list stays empty and an empty array is returned.
        return wifiList.toArray();
    }

    /**
     * Returns profile names taken only from trimmed lines beginning 'All User Profile', in output
     * order.
     */
    public static Object[] getAllWifiProfiles() {
        ArrayList<String> wifiList = new ArrayList<String>();

        try {
            ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", "netsh wlan show profiles");
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = "";

            while ((strLine = br.readLine()) != null) {
                if (strLine != null) {
                    strLine = strLine.trim();
                    if (strLine.startsWith("All User Profile")) {
                        String data[] = strLine.split(":");
                        if (data.length > 1) {
                            wifiList.add(data[1].trim());
                        }
                    }
                }
            }
        } catch (IOException ex) {
        }

        return wifiList.toArray();
    }

    /**
     * Returns true as soon as any output line contains the lowercase text 'success'; the check is
     * case-sensitive, and false is returned when no line matches or netsh cannot be started.
     */
    public static boolean connectWifi(String name) {
        try {
            // run netsh directly so the profile name is passed as a single argument, not parsed by cmd.exe
            ProcessBuilder processBuilder = new ProcessBuilder("netsh", "wlan", "connect", "name=" + name);
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = "";

            while ((strLine = br.readLine()) != null) {
                if (strLine != null) {
                    strLine = strLine.trim();
                    if (strLine.contains("success")) {
                        return true;
                    }
                }
            }
        } catch (IOException ex) {
        }

        return false;
    }

    /**
     * Every matched key overwrites the same variable, so the result is the value of the last
     * matched key in output order; e.g. if a BSSID line follows the SSID line, the BSSID value is
     * returned.
     */
    public static String getWifiNetworks() {
        String wirelessCardName = "";
        try {
            ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", "netsh wlan show interfaces");
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = null;

            while ((strLine = br.readLine()) != null) {
                String data[] = strLine.split(":");
                if (data.length > 1) {
                    // Labels are trimmed and compared case-insensitively, so spacing before the
                    // colon does not matter.
                    if (data[0].trim().equalsIgnoreCase("Name")) {
                        wirelessCardName = data[1].trim();
                    }
                    if (data[0].trim().equalsIgnoreCase("Description")) {
                        wirelessCardName = data[1].trim();
                    }
                    if (data[0].trim().equalsIgnoreCase("GUID")) {
                        wirelessCardName = data[1].trim();
                    }
                    if (data[0].trim().equalsIgnoreCase("Physical address")) {
                        wirelessCardName = data[1].trim();
                    }

                    if (data[0].trim().equalsIgnoreCase("State")) {
                        wirelessCardName = data[1].trim();
                    }
                    if (data[0].trim().equalsIgnoreCase("SSID")) {
                        wirelessCardName = data[1].trim();
                    }
                    if (data[0].trim().equalsIgnoreCase("BSSID")) {
                        wirelessCardName = data[1].trim();
                    }

                }



            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Stays empty when none of the listed keys appear.
        return wirelessCardName;
    }

    /**
     * The first line that passes the find filter and contains a colon supplies the result.
     */
    public static String getWiFiCardAdpaterName() {
        try {
            ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", "netsh wlan show interfaces  | find \"Name\"");
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = null;

            while ((strLine = br.readLine()) != null) {
                String data[] = strLine.split(":");
                if (data.length > 1) {
                    return data[1].trim();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the value from the first IP Address line for the named adapter; String.valueOf turns
     * a null name into the text 'null'.
     */
    public static String getWiFiCardIPAddress(String adapterName) {
        try {

            // run netsh directly so the adapter name is passed as a single argument, not parsed by cmd.exe
            ProcessBuilder processBuilder = new ProcessBuilder("netsh", "interface", "ip", "show", "addresses", String.valueOf(adapterName));
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = null;

            while ((strLine = br.readLine()) != null) {
                // Lines without 'IP Address' are skipped before splitting, so only such a line can
                // supply the result.
                if (!strLine.contains("IP Address")) {
                    continue;
                }
                String data[] = strLine.split(":");
                if (data.length > 1) {
                    return data[1].trim();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static Object[] getAllNetworkCardIPAddresses() {
        ArrayList<String> ipList = new ArrayList<String>();
        try {

            // findstr treats the space in the quoted string as separating two search words, so
            // lines containing either IP or Address pass the filter, and each one with a colon
            // adds an entry.
            ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", "netsh interface ip show addresses | findstr \"IP Address\"");
            processBuilder.redirectErrorStream(true);

            Process process = processBuilder.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = null;

            while ((strLine = br.readLine()) != null) {
                String data[] = strLine.split(":");
                if (data.length > 1) {
                    ipList.add(data[1].trim());
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Entries keep output order; an empty array results when nothing matched.
        return ipList.toArray();
    }
}
