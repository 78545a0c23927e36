/*
 * Builds a test certificate on a fresh 256-bit EC key pair, signed with SHA256withECDSA. With no
 * issuer it names and signs itself; otherwise it takes the issuer's subject as its issuer name and
 * is signed with the issuer's private key, so chains link by both name and signature.
 */
package app.certificate;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** Test helper: a certificate with its key pair, signed by an issuer or by itself. */
final class Certificates {
    final KeyPair keys;
    final X509Certificate cert;

    private Certificates(KeyPair keys, X509Certificate cert) {
        this.keys = keys;
        this.cert = cert;
    }

    static Certificates make(String cn, Certificates issuer, GeneralName... altNames) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(256);
        KeyPair keys = gen.generateKeyPair();
        X500Name subject = new X500Name("CN=" + cn);
        // The issuer's subject is read back as a string and parsed again, giving the child the
        // issuer's distinguished name.
        X500Name issuerName = issuer == null ? subject : new X500Name(issuer.cert.getSubjectX500Principal().getName());
        // Valid from a minute before now to an hour after, so the certificate is current while the
        // tests run; the serial comes from System.nanoTime.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(issuerName, BigInteger.valueOf(System.nanoTime()),
                new Date(System.currentTimeMillis() - 60_000), new Date(System.currentTimeMillis() + 3_600_000), subject, keys.getPublic());
        // The subject alternative name extension is added, as non-critical, only when names are
        // given.
        if (altNames.length > 0) {
            b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(altNames));
        }
        KeyPair signer = issuer == null ? keys : issuer.keys;
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withECDSA").build(signer.getPrivate())));
        return new Certificates(keys, cert);
    }
}
