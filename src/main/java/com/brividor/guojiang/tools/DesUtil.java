package com.brividor.guojiang.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The request encoding of the verify-code calls: DES (ECB, PKCS5 padding) over the UTF-8 JSON
 * text, sent as standard Base64 without line breaks. The server decodes it with the same key.
 */
public class DesUtil {
	/** The 8-byte DES key shared with the server. */
	public static final String KEY = "ebotong1";

	public static String ebotongEncrypto(String text) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					factory.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
			byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("DES encoding failed", e);
		}
	}
}
