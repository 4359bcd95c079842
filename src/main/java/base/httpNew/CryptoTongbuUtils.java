package base.httpNew;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher of the request and response bodies shared with the server: AES/CBC with PKCS5
 * padding, a fixed 16-byte key and a fixed 16-byte IV. The server uses the same constants.
 */
public class CryptoTongbuUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "Qrx9StitchKey16!".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "Qrx9StitchIv0001".getBytes(StandardCharsets.US_ASCII);

    public static byte[] encrypy(byte[] plain) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(plain);
    }

    public static byte[] decrypt(byte[] encrypted) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE).doFinal(encrypted);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
