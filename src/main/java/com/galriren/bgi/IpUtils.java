package com.galriren.bgi;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device addresses sent with some requests. Each returns "" when nothing is found.
 */
public class IpUtils {

	/**
	 * MAC address of the named interface (e.g. "wlan0", "eth0") as AA:BB:CC:DD:EE:FF.
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (interfaceName != null && !intf.getName().equalsIgnoreCase(interfaceName))
					continue;
				byte[] mac = intf.getHardwareAddress();
				if (mac == null)
					return "";
				StringBuilder buf = new StringBuilder();
				for (byte b : mac) {
					if (buf.length() > 0)
						buf.append(':');
					buf.append(String.format("%02X", b));
				}
				return buf.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * First non-loopback address: IPv4 when useIPv4 is true, otherwise IPv6 (without the zone).
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (addr.isLoopbackAddress())
						continue;
					String sAddr = addr.getHostAddress();
					boolean isIPv4 = sAddr.indexOf(':') < 0;
					if (useIPv4 && isIPv4)
						return sAddr;
					if (!useIPv4 && !isIPv4) {
						int zone = sAddr.indexOf('%');
						return (zone < 0 ? sAddr : sAddr.substring(0, zone)).toUpperCase(Locale.US);
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
}
