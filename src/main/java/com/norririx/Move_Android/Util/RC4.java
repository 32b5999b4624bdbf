/*
 * Implements the RC4 stream cipher and wraps it so strings can be turned into Base64 ciphertext
 * and back. Each public call first runs setKey, which resets the permutation and both indices, so
 * every string starts from the beginning of the keystream for its key. Bytes are XORed with the
 * keystream from arcfour_byte, so the same routine both encrypts and decrypts. The permutation and
 * indices are instance fields, so one instance must not serve two threads at once.
 */
package com.norririx.Move_Android.Util;

import java.io.InputStream;

public class RC4 {
	
	 InputStream in;

	 int x1, y1;
	 byte[] state = new byte[256];

	 /**
	  * Advances x1 and y1, swaps state[x] with state[y], and returns the byte at the sum of the
	  * swapped pair modulo 256.
	  */
	 private int arcfour_byte() {
	  int x, y, sx, sy;
	  x = x1 + 1 & 0xff;
	  sx = state[x];
	  // Java bytes are signed, but the mask gives the right index anyway: with sx = -1 (stored
	  // 255) and y1 = 3, 3 + -1 = 2, which matches (3 + 255) mod 256.
	  y = y1 + sx & 0xff;
	  sy = state[y];
	  x1 = x;
	  y1 = y;
	  state[y] = (byte) (sx & 0xff);
	  state[x] = (byte) (sy & 0xff);
	  return state[sx + sy & 0xff];
	 }

	 private void encrypt(byte[] buffer_in, int i_from, byte[] buffer_out,
	   int i_to, int len) {
	  int i = i_from;
	  int j = i_to;
	  for (int i_end = i + len; i < i_end;) {
	   byte temp = (byte) ((buffer_in[i++] ^ arcfour_byte()) & 0xff);
	   buffer_out[j++] = temp;
	  }
	 }

	 /**
	  * Writes the result back into buffer_in, so the caller's array is overwritten and then
	  * returned.
	  */
	 private byte[] encrypt(byte[] buffer_in, int i_from, int len) {
	  int i = i_from;
	  int j = i_from;
	  byte[] buffer_out = buffer_in;
	  for (int i_end = i + len; i < i_end;) {
	   byte temp = (byte) ((buffer_in[i++] ^ arcfour_byte()) & 0xff);
	   buffer_out[j++] = temp;
	  }
	  return buffer_out;
	 }

	 private void decrypt(byte[] buffer_in, int i_from, byte[] buffer_out,
	   int i_to, int len) {
	  encrypt(buffer_in, i_from, buffer_out, i_to, len);
	 }

	 private byte[] decrypt(byte[] buffer_in, int i_from, int len) {
	  byte[] buffer_out = encrypt(buffer_in, i_from, len);
	  return buffer_out;
	 }

	 private void setKey(byte[] key) {

	  int i, j, t;
	  int u;

	  for (i = 0; i < 256; i++) {
	   state[i] = (byte) i;
	  }
	  i = 0;
	  j = 0;
	  x1 = 0;
	  y1 = 0;

	  for (i = 0; i < 256; i++) {
	   t = state[i];
	   // Key bytes repeat in a cycle; an empty key makes key.length zero, and the modulo then
	   // throws ArithmeticException.
	   j = (j + key[i % key.length] + t) & 0xff;
	   u = state[j];
	   state[j] = (byte) (t & 0xff);
	   state[i] = (byte) (u & 0xff);
	  }
	 }

	 /*
	  * 加密的过程
	  */

	 public String getEncString(String strMing, String key) {
	  setKey(key.getBytes());
	  String strMi = "";
	  BASE64Encoder base64en = new BASE64Encoder();
	  try {
	   try {
	    strMing.getBytes("UTF-8");
	    byte[] byteMing = strMing.getBytes();
	    // Works in place on byteMing, which is a fresh array from getBytes.
	    byte[] byteMi = this.encrypt(byteMing, 0, byteMing.length);
	    strMi = base64en.encode(byteMi);

	   } catch (Exception e) {
	    // Any failure is printed, and the empty string is returned.
	    e.printStackTrace();
	   }
	  } finally {

	  }
	  return strMi;
	 }

	 /*
	  * 解密的过程
	  */

	 public String getDesString(String strMi, String key) {
	  setKey(key.getBytes());
	  BASE64Decoder base64De = new BASE64Decoder();

	  String strMing = "";
	  byte[] byteMing;
	  try {
	   byte[] byteMi = base64De.decodeBuffer(strMi);
	   // XOR is its own inverse, so running encrypt again on the ciphertext after resetting the
	   // key gives back the plaintext.
	   byteMing = this.encrypt(byteMi, 0, byteMi.length);
	   strMing = new String(byteMing, "UTF-8");//解决乱码
	  } catch (Exception e) {
	   e.printStackTrace();
	   // A Base64 decoding or charset failure returns the empty string.
	   return strMing;
	  }
	  try {
	   strMing = new String(byteMing);
	  } catch (Exception e) {
	   e.printStackTrace();
	  }

	  return strMing;
	 }
}
