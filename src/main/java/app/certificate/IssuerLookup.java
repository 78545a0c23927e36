package app.certificate;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Finds the trusted certificate that issued and signed a certificate. Two lookups over the same
 * trusted certificates are equal.
 */
public class IssuerLookup {
    private final X509Certificate[] trusted;

    public IssuerLookup(X509Certificate[] trusted) {
        this.trusted = trusted;
    }

    /**
     * Returns the trusted issuer of cert, or null when none of the trusted certificates signed it.
     */
    public X509Certificate findIssuer(X509Certificate cert) {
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
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IssuerLookup && Arrays.equals(((IssuerLookup) other).trusted, trusted);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(trusted);
    }
}
