/*
 * Checks a SHA256withRSA signature over the UTF-8 bytes of a config JSON against an embedded X.509
 * RSA public key. Each verifySignature call records its outcome in a shared volatile field, which
 * describeState reports as "ok", "bad" or "none". A null or blank signature gives ABSENT, while a
 * failed check or any exception gives INVALID, so callers can tell a missing signature from a
 * rejected one.
 */
package app.device;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ConfigVerifier {

    public static final ConfigVerifier INSTANCE = new ConfigVerifier();

    // Estado da última verificação
    private static volatile VerificationResult verificationState = VerificationResult.ABSENT;

    private ConfigVerifier() { }

    // Retorna string descritiva do estado de verificação
    public static final String describeState() {
        VerificationResult state = verificationState;
        return switch (state) {
            case VALID   -> "ok";
            case INVALID -> "bad";
            case ABSENT  -> "none";
            // Only reached if a constant is added to the enum without a matching case here.
            default      -> throw new kotlin.NoWhenBranchMatchedException();
        };
    }

    // Verifica assinatura RSA do JSON de configuração usando chave pública
    public static final VerificationResult verifySignature(String configJson, String signatureBase64) {
        Intrinsics.checkNotNullParameter(configJson, "configJson");

        VerificationResult result;
        // Blank means empty or whitespace-only; such a signature skips all crypto work and yields
        // ABSENT.
        if (signatureBase64 != null && !StringsKt.isBlank(signatureBase64)) {
            Object verifyResult;
            try {

                // Decodifica chave pública RSA em formato X.509
                String publicKeyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvgeeCA/rhVBi1DCLBsz+uvvFV+SrrOGRHxCrSv12Mpwgvw6Jm1t6Bhq1dx600a2fbC+R9emjQEYegRHXY4mGxg6NqpM5nOmwC6xnxknQlc8KuqZhl4qAwoHmCLHj2C5XHXv+JDjjMNqZEd4+R3+f1g6rlF0609NQYVSjAn4LaXT19xCYnL05huAf2JTrxe7dGBFkml7glDxMvWIZmhTRiIxgPV0fKDuUCMKfljEnIPXNmllVRd293glaWjwZgzHJTgk2JFEB5q9Q3DDlMbRSPaqpR/ejPmE0M8QqPG0Ns8gr0A3HdwTYDHCHdwcRHM266RyVW07N9sU31UtoDLcZLQIDAQAB";
                // The key is stored as Base64 DER bytes, the form that X509EncodedKeySpec expects.
                byte[] publicKeyBytes = Base64.decode(publicKeyBase64, 0);

                // Inicializa fábrica RSA e gera chave pública
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
                PublicKey publicKey = keyFactory.generatePublic(keySpec);

                // Configura verificador SHA256withRSA
                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(publicKey);

                // Atualiza verificador com bytes do JSON
                byte[] configBytes = configJson.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(configBytes, "getBytes(...)");
                verifier.update(configBytes);

                // Verifica assinatura
                boolean isValid = verifier.verify(Base64.decode(signatureBase64, 0));
                verifyResult = isValid ? VerificationResult.VALID : VerificationResult.INVALID;
            } catch (Throwable throwable) {
                verifyResult = throwable;
            }

            Throwable errorCause = verifyResult instanceof Throwable ? (Throwable) verifyResult : null;
            if (errorCause != null) {
                Log.w("ConfigSig", "erro ao verificar assinatura da config", errorCause);
                // Exceptions such as a bad key or an undecodable signature are logged and reduced
                // to INVALID, never rethrown.
                verifyResult = VerificationResult.INVALID;
            }

            result = (VerificationResult) verifyResult;
        } else {
            result = VerificationResult.ABSENT;
        }

        // Atualiza estado global e retorna resultado
        verificationState = result;
        return result;
    }

    // Enum de resultado da verificação
    public enum VerificationResult {
        VALID, INVALID, ABSENT
    }
}
