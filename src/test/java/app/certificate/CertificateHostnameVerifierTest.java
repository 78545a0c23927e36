/*
 * Tests CertificateHostnameVerifier.INSTANCE: verifyHostname matches a host against a
 * certificate's DNS and IP subject alternative names, ignoring case, and matchesHostname checks
 * one host against one pattern.
 */
package app.certificate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.GeneralName;
import org.junit.Test;

public class CertificateHostnameVerifierTest {
    private final CertificateHostnameVerifier verifier = CertificateHostnameVerifier.INSTANCE;

    @Test
    public void verifiesDnsAndIpSubjectAltNames() throws Exception {
        X509Certificate cert = Certificates.make("server", null,
                new GeneralName(GeneralName.dNSName, "shop.example.com"),
                new GeneralName(GeneralName.dNSName, "*.cdn.example.com"),
                new GeneralName(GeneralName.iPAddress, "127.0.0.1")).cert;

        assertTrue(verifier.verifyHostname("SHOP.example.com", cert));
        assertTrue(verifier.verifyHostname("img.cdn.example.com", cert));
        assertTrue(verifier.verifyHostname("127.0.0.1", cert));
        // IP entries match only the exact address; example.com is neither listed nor covered by
        // *.cdn.example.com, and the subject CN "server" alone does not match.
        assertFalse(verifier.verifyHostname("127.0.0.2", cert));
        assertFalse(verifier.verifyHostname("example.com", cert));
        assertFalse(verifier.verifyHostname("server", cert));
    }

    @Test
    public void wildcardCoversExactlyOneLabel() {
        // A wildcard stands for exactly one whole leftmost label; one trailing dot on the host and
        // the pattern's case are ignored, while a partial label, a second wildcard, a leading dot
        // or two trailing dots fail.
        assertTrue(verifier.matchesHostname("a.example.com", "*.example.com"));
        assertTrue(verifier.matchesHostname("a.example.com.", "*.Example.com"));
        assertFalse(verifier.matchesHostname("b.a.example.com", "*.example.com"));
        assertFalse(verifier.matchesHostname("example.com", "*.example.com"));
        assertFalse(verifier.matchesHostname("a.example.com", "a*.example.com"));
        assertFalse(verifier.matchesHostname("a.example.com", "*.*.com"));
        assertFalse(verifier.matchesHostname(".example.com", ".example.com"));
        assertFalse(verifier.matchesHostname("example.com..", "example.com.."));
    }
}
