/*
 * Wraps CipherUtil with one instance key: the constructor takes a fixed literal and replaces it
 * with its Encoding.encode form, and encrypt, encryptBytes and decrypt all pass that encoded key.
 */
package app.security;

import app.sdk.core.common.util.CipherUtil;
import app.sdk.core.common.util.Encoding;

import java.util.Random;

public final class Crypter {
    private static Random random = new Random();
    private String key;

    public Crypter() {
        this.key = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";
        // Reassigns the field, so each method below uses the encoded form and never the literal
        // itself.
        this.key = Encoding.encode(this.key.getBytes());
    }

    public final String encrypt(String t) {
        return CipherUtil.encrypt(this.key, t);
    }

    /**
     * The bytes pass through Encoding.encode first, so the cipher works on the encoded text rather
     * than on the raw bytes.
     */
    public final String encryptBytes(byte[] data) {
        return CipherUtil.encrypt(this.key, Encoding.encode(data));
    }

    public final String decrypt(String t) {
        return CipherUtil.decrypt(this.key, t);
    }
}
