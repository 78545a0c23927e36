package app.certificate;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted certificate that issued and signed a certificate.
 */
public interface IssuerLookup {

    /**
     * Returns the trusted issuer of cert, or null when none of the trusted certificates signed it.
     */
    X509Certificate findIssuer(X509Certificate cert);
}
