/*
 * Computes the MD5 of a string's default-charset bytes as 32 lowercase hex characters.
 */
package org.brironor.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static final String md5(String text) {
		String res="";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		    messageDigest.update(text.getBytes());
		    byte[] digest = messageDigest.digest();
		    
		    for (byte b : digest) {
		        // Masking with 0xFF treats the byte as unsigned; a single hex digit gets a leading
		        // '0', so 0x0A becomes "0a" and each byte adds two characters.
		        String lowerStr = Integer.toHexString(b & 0xFF);
		        
		        for(int sz=(lowerStr.length()==1 ? 1 : 0), i=0; i<sz; i++)
		        	res+='0';
		        res+=lowerStr;
		    }
		 

		} catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		}
		return res;
	}
}
