/*
 * Checks that a TLS peer's leaf certificate names the host, using subject alternative names only.
 * verify passes the first peer certificate to verifyHostname. IP-literal hosts need an exact,
 * case-insensitive match against IP-address entries, and other hosts are checked with
 * matchesHostname against each DNS-name entry. One shared instance is exposed as INSTANCE.
 */
package app.certificate;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.common.Util;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    /**
     * IP-address entries (type 7) come before DNS-name entries (type 2); each type parses the
     * certificate's names separately.
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate) {
        List<String> ipAddresses = getSubjectAltNamesOfType(certificate, 7);
        List<String> dnsNames = getSubjectAltNamesOfType(certificate, 2);
        List<String> result = new ArrayList(ipAddresses.size() + dnsNames.size());
        result.addAll(ipAddresses);
        result.addAll(dnsNames);
        return result;
    }

    /**
     * Each entry is a list of type code and value; short, untyped or null-valued entries are
     * skipped. A null collection or a parsing failure yields an empty list, dropping anything
     * already collected.
     */
    private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        List<String> result = new ArrayList();

        try {
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }

            for (Iterator i = subjectAltNames.iterator(); i.hasNext(); ) {
                List<?> entry = (List) i.next();
                if (entry != null && entry.size() >= 2) {
                    Integer altNameType = (Integer) entry.get(0);
                    if (altNameType == null) {
                        continue;
                    }

                    if (altNameType == type) {
                        String altName = (String) entry.get(1);
                        if (altName != null) {
                            result.add(altName);
                        }
                    }
                }
            }

            return result;
        } catch (CertificateParsingException parsingFailed) {
            return Collections.emptyList();
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate certificate) {
        // matchesHostname lowercases only the pattern, so the host is lowercased here.
        hostname = hostname.toLowerCase(Locale.US);
        Iterator names = getSubjectAltNamesOfType(certificate, 2).iterator();

        String name;
        do {
            if (!names.hasNext()) {
                return false;
            }

            name = (String) names.next();
        } while (!this.matchesHostname(hostname, name));

        return true;
    }

    private boolean verifyIpAddress(String ip, X509Certificate certificate) {
        List<String> subjectAltNames = getSubjectAltNamesOfType(certificate, 7);
        int end = subjectAltNames.size();

        for (int i = 0; i < end; ++i) {
            if (ip.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }

        return false;
    }

    public boolean verifyHostname(String hostname, X509Certificate certificate) {
        return Util.isIpAddress(hostname) ? this.verifyIpAddress(hostname, certificate) : this.verifyDnsName(hostname, certificate);
    }

    /**
     * Both names must be non-null, non-empty, not start with a dot and not end with two dots. The
     * hostname must already be lowercase.
     */
    public boolean matchesHostname(String hostname, String pattern) {
        if (hostname != null && hostname.length() != 0 && !hostname.startsWith(".") && !hostname.endsWith("..")) {
            if (pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
                // A trailing dot makes both names absolute, so "example.com" and "example.com."
                // compare equal.
                if (!hostname.endsWith(".")) {
                    hostname = hostname + '.';
                }

                if (!pattern.endsWith(".")) {
                    pattern = pattern + '.';
                }

                pattern = pattern.toLowerCase(Locale.US);
                if (!pattern.contains("*")) {
                    return hostname.equals(pattern);
                } else if (pattern.startsWith("*.") && pattern.indexOf(42, 1) == -1) {
                    if (hostname.length() < pattern.length()) {
                        return false;
                    } else if ("*.".equals(pattern)) {
                        return false;
                    } else {
                        String suffix = pattern.substring(1);
                        if (!hostname.endsWith(suffix)) {
                            return false;
                        } else {
                            int endOfSuffix = hostname.length() - suffix.length();
                            return endOfSuffix <= 0 || hostname.lastIndexOf(46, endOfSuffix - 1) == -1;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // SSLPeerUnverifiedException is an SSLException, so an unauthenticated session yields
            // false.
            Certificate[] certificates = session.getPeerCertificates();
            return this.verifyHostname(host, (X509Certificate) certificates[0]);
        } catch (SSLException verifyFailed) {
            return false;
        }
    }

    private CertificateHostnameVerifier() {
    }
}
