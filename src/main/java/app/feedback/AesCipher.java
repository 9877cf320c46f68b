package app.feedback;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with PKCS5 padding for the feedback body. The key and the IV are the first 16 bytes
 * of the given key text (the 18-character random key FeedbackUtils puts in front of the body).
 */
public class AesCipher {
    public final Cipher cipher;
    public final SecretKeySpec secretKey;
    public final IvParameterSpec ivSpec;

    public AesCipher(String key) throws GeneralSecurityException {
        // copyOf pads with zeros when the key text is shorter than 16 bytes and cuts it when
        // longer, so the key is always AES-128.
        byte[] bytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        // The cipher is not initialised here; the caller does that with secretKey and ivSpec.
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        secretKey = new SecretKeySpec(bytes, "AES");
        ivSpec = new IvParameterSpec(bytes);
    }
}
