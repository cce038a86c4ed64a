/*
 * Encrypts strings with AES in CBC mode and returns the result as Base64. The key comes from the
 * session id, and a random 16-byte IV is made once per instance. encrypt space-pads the input to
 * whole 16-byte blocks, encrypts it, and puts the IV in front of the ciphertext so the receiver
 * can split them.
 */
package org.brironor.utils;

import java.io.ByteArrayOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    /**
     * Made once in the constructor and reused by every encrypt call on this instance; it also
     * forms the first 16 bytes of each output.
     */
    private byte[] iv=null;
    private String key=null;

    private Random random=new SecureRandom();

    private Cipher cipher;

    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;

    /**
     * Appends spaces so the length is a multiple of 16, because the cipher uses NoPadding and
     * rejects partial blocks. The count is in chars, so block alignment holds only when each char
     * encodes to one byte under getBytes.
     */
    private static String pad(String input) {
        final int blockSize=16; // always 16

        // Always adds 1 to 16 spaces: length 5 gives 11 spaces (total 16); length 16 gives 16 more
        // (total 32).
        int pad=blockSize-(input.length()%blockSize);

        for(int count=0; count<pad; count++)
            input+=' ';
        return input;
    }

    public AesEncryptor(String sessionId) {
        iv=new byte[16];
        random.nextBytes(iv);

        // Takes the first 16 hex characters of the MD5 digest, which getBytes turns into 16 bytes
        // and so a 128-bit AES key.
        key=Md5Util.md5(sessionId).substring(0, 16);
        ivSpec=new IvParameterSpec(iv);
        keySpec=new SecretKeySpec(key.getBytes(), "AES");

        try{
            // If this lookup throws, cipher stays null and every later encrypt call fails with the
            // wrapped Exception.
            cipher=Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException ne) {

        } catch(NoSuchPaddingException pe) {

        }
    }

    /**
     * Rejects null or empty input. Any failure while encrypting is rethrown as a plain Exception
     * whose message starts with "[encrypt] ".
     */
    public final String encrypt(String input) throws Exception {
        if(input==null || input.length()==0)
            throw new Exception("Empty string");

        byte[] encodedInput;
        try{
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // init is called on every call so that each encryption starts CBC again from the
            // stored IV.
            byte[] encrypted=cipher.doFinal(pad(input).getBytes());

            ByteArrayOutputStream output=new ByteArrayOutputStream();
            // The IV goes first and the ciphertext follows; the output is 16 bytes of IV plus a
            // multiple of 16.
            output.write(iv);
            output.write(encrypted);

            encodedInput=output.toByteArray();
            output.close();
        } catch(Exception ev) {
            throw new Exception("[encrypt] "+ev.getMessage());
        }
        return Base64Util.encode(encodedInput);
    }
}
