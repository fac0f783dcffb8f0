package parcelserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request encoding of the app's DesUtil.ebotongEncrypto (a protocol encoding): DES/ECB/PKCS5Padding
 * with the 8-byte key below, the cipher text in Base64.
 */
public final class Des {

	static final String KEY = "ebotong1";

	private Des() {
	}

	public static String encrypt(String plain) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String base64) {
		try {
			// A '+' that a form decoder turned into a space is put back; line breaks are skipped.
			byte[] data = Base64.getMimeDecoder().decode(base64.trim().replace(' ', '+'));
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("sendInfo is not DES text: " + e.getMessage());
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"));
		return c;
	}
}
