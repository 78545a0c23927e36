/*
 * Abstract step that turns a peer's presented chain into the chain to accept, with the
 * implementation picked by the platform.
 */
package app.certificate;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import app.platform.Platform;

public abstract class CertificateChainCleaner {

    /**
     * The current Platform decides which subclass wraps the given trust manager.
     */
    public static CertificateChainCleaner create(X509TrustManager trustManager) {
        return Platform.get().buildCertificateChainCleaner(trustManager);
    }

    public abstract List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;

}
