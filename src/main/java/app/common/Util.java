package app.common;

import java.util.regex.Pattern;

public final class Util {
    // An IPv6 address has a colon; an IPv4 address is digits and dots only.
    private static final Pattern IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private Util() {
    }

    /**
     * True when host is written as an IP address rather than a domain name.
     */
    public static boolean isIpAddress(String host) {
        return IP_ADDRESS.matcher(host).matches();
    }
}
