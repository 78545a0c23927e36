package app.platform;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import app.certificate.CertificateChainBuilder;
import app.certificate.CertificateChainCleaner;

/**
 * The platform the app runs on, and the pieces it picks for it.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    /**
     * A cleaner that follows issuers up to the certificates the trust manager accepts.
     */
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        X509Certificate[] trusted = trustManager.getAcceptedIssuers();
        return new CertificateChainBuilder(cert -> {
            for (X509Certificate ca : trusted) {
                if (!ca.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                    continue;
                }
                try {
                    cert.verify(ca.getPublicKey());
                    return ca;
                } catch (GeneralSecurityException notSigned) {
                    // another trusted certificate with the same name may have signed it
                }
            }
            return null;
        });
    }
}
