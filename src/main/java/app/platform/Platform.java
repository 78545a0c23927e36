package app.platform;

import javax.net.ssl.X509TrustManager;

import app.certificate.CertificateChainBuilder;
import app.certificate.CertificateChainCleaner;
import app.certificate.IssuerLookup;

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
        return new CertificateChainBuilder(new IssuerLookup(trustManager.getAcceptedIssuers()));
    }
}
