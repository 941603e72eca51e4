/*
 * Turns a plain password into its stored form by taking its UTF-8 bytes, hashing them with MD5,
 * and encoding the digest as Base64 text.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.PasswordCalculatorFacade;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

/**
 * Logic bean for password calculation.
 */
public class PasswordCalculatorLogic implements PasswordCalculatorFacade {

	public String calculatePassword(String plainPassword) {
		try {
			byte[] password = plainPassword.getBytes("utf-8");
			MessageDigest md5 = MessageDigest.getInstance("MD5"); 
	        byte[] encoded = md5.digest(password);
	        // The 16-byte digest always Base64-encodes to 24 characters, the last two of which are
	        // = padding.
	        String pswAfterHash = new String(Base64.encodeBase64(encoded), "utf-8");
	        return pswAfterHash;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
	
}
