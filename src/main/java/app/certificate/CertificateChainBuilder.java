/*
 * Completes a presented certificate chain by walking up from the leaf. At each step it prefers a
 * trusted issuer from the IssuerLookup, and otherwise takes a signer from the presented
 * certificates. isSignedBy decides each link by matching names and then checking the signature.
 * The walk ends at a trusted self-signed certificate, or at the last presented signer once
 * something trusted was reached; otherwise clean throws.
 */
package app.certificate;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainBuilder extends CertificateChainCleaner {

    private final IssuerLookup issuerLookup;

    public CertificateChainBuilder(IssuerLookup issuerLookup) {
        this.issuerLookup = issuerLookup;
    }

    /**
     * Names are compared first so the costlier signature check runs only on plausible issuers. Any
     * GeneralSecurityException from verify counts as not signed.
     */
    private boolean isSignedBy(X509Certificate toVerify, X509Certificate signingCert) {
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }

        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The first presented certificate is kept as the leaf; an empty chain makes removeFirst
        // throw NoSuchElementException.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        // Follows the issuers of the last certificate, at most nine steps.
        followIssuerChain:
        for (int c = 0; c < 9; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            X509Certificate trustedCert = issuerLookup.findIssuer(toVerify);
            if (trustedCert != null) {
                // Skips the trusted certificate when it is the leaf itself, so a one-certificate
                // trusted chain is not listed twice.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // A trusted self-signed certificate ends the walk. A trusted intermediate only
                // sets the flag, and the next step looks up its issuer.
                if (isSignedBy(trustedCert, trustedCert)) {
                    return result;
                }
                foundTrustedCertificate = true;
                continue;
            }

            // Removing the matched signer keeps it from being appended again on a later step.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (isSignedBy(toVerify, signingCert)) {
                    i.remove();
                    result.add(signingCert);
                    continue followIssuerChain;
                }
            }

            if (foundTrustedCertificate) {
                return result;
            }

            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof CertificateChainBuilder
                && ((CertificateChainBuilder) other).issuerLookup.equals(issuerLookup);
    }

    @Override
    public int hashCode() {
        return issuerLookup.hashCode();
    }
}
