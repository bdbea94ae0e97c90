// Stand-in for the Base64 codec bundled with the Parse SDK (not the vendor's code): hands on to
// java.util.Base64.
package com.parse.codec.binary;

/**
 * Base64 encoding of byte arrays (standard alphabet, with padding, no line breaks).
 */
public class Base64 {
    public static byte[] encodeBase64(byte[] binaryData) {
        return java.util.Base64.getEncoder().encode(binaryData);
    }
}
