/*
 * Tests CertificateChainCleaner, built from a trust manager whose accepted issuers are the given
 * roots, on chains made by Certificates. A shuffled chain with an unrelated certificate comes back
 * ordered from leaf to trusted root. A chain ending at an untrusted self-signed root is refused,
 * and so is an over-long chain, with a message starting "Certificate chain too long".
 */
package app.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

public class CertificateChainCleanerTest {

    /**
     * The check methods accept anything, so the roots returned by getAcceptedIssuers are all that
     * each test varies.
     */
    private static CertificateChainCleaner trusting(X509Certificate... roots) {
        return CertificateChainCleaner.create(new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain, String authType) { }
            @Override public void checkServerTrusted(X509Certificate[] chain, String authType) { }
            @Override public X509Certificate[] getAcceptedIssuers() { return roots; }
        });
    }

    @Test
    public void cleansShuffledChainDownToTrustedRoot() throws Exception {
        Certificates root = Certificates.make("root", null);
        Certificates intermediate = Certificates.make("intermediate", root);
        Certificates leaf = Certificates.make("leaf", intermediate);
        Certificates stranger = Certificates.make("stranger", null);

        // The root is not presented and the stranger sits between leaf and intermediate; the
        // expected result drops the stranger and ends with the trusted root.
        List<Certificate> cleaned = trusting(root.cert).clean(
                Arrays.asList(leaf.cert, stranger.cert, intermediate.cert), "example.com");

        assertEquals(Arrays.asList(leaf.cert, intermediate.cert, root.cert), cleaned);
        // cleaners over the same trusted certificates are equal
        assertEquals(trusting(root.cert), trusting(root.cert));
        assertEquals(trusting(root.cert).hashCode(), trusting(root.cert).hashCode());
    }

    @Test
    public void chainWithoutTrustedIssuerIsRefused() throws Exception {
        Certificates root = Certificates.make("root", null);
        Certificates other = Certificates.make("other", null);
        Certificates leaf = Certificates.make("leaf", other);

        // other is self-signed but not among the trusted roots, so the chain has no trusted end.
        assertThrows(SSLPeerUnverifiedException.class,
                () -> trusting(root.cert).clean(Arrays.asList(leaf.cert, other.cert), "example.com"));
    }

    @Test
    public void chainLongerThanNineStepsIsRefused() throws Exception {
        Certificates root = Certificates.make("root", null);
        List<Certificates> chain = new ArrayList<>();
        Certificates issuer = root;
        // Each new CA is signed by the one before and put at the front, so presented runs leaf,
        // ca9, ca8 down to ca0, each signed by the next and ca0 by root; only the length can fail
        // it.
        for (int i = 0; i < 10; i++) {
            issuer = Certificates.make("ca" + i, issuer);
            chain.add(0, issuer);
        }
        List<Certificate> presented = new ArrayList<>();
        presented.add(Certificates.make("leaf", issuer).cert);
        for (Certificates c : chain) {
            presented.add(c.cert);
        }

        SSLPeerUnverifiedException e = assertThrows(SSLPeerUnverifiedException.class,
                () -> trusting(root.cert).clean(presented, "example.com"));
        assertEquals(true, e.getMessage().startsWith("Certificate chain too long"));
    }
}
