/*
 * Stand-in: the cipher code shared by the stand-ins for the core, the file front-end, the Hsmd
 * encryption service and the encryption JNI library (desjni.c calls the static methods below), so
 * that their keys, MACs and ciphertext agree. Plain DES/3DES from the JDK.
 *
 * Keys travel as hex text: 16 characters a DES key, 32 a double-length 3DES key, ended by the
 * first NUL or space. Work keys are issued encrypted under a fixed master key (ECB, as hex) and
 * the encryption service hands them back in clear hex. Data is enciphered in CTR mode so that a
 * message keeps its length; a MAC is the 8-byte XOR of the zero-padded blocks, enciphered once,
 * as 16 hex characters.
 */
package stubs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.util.StringUtil;

public final class Cipher {
	/** The stand-ins' master key, and the fixed keys of the PIN and teller password commands. */
	static final byte[] MASTER = "0123456789ABCDEFFEDCBA9876543210".getBytes();
	static final byte[] PIN = "1F2E3D4C5B6A7988".getBytes();
	static final byte[] TELLER = "8899AABBCCDDEEFF".getBytes();

	private static final SecureRandom random = new SecureRandom();

	private Cipher() {
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x & 0xff));
		}
		return s.toString();
	}

	static byte[] unhex(String s) {
		return StringUtil.asctobcd(s.getBytes());
	}

	/** The hex text of a key slot, up to the first NUL or space. */
	static String text(byte[] slot) {
		int n = 0;
		while (n < slot.length && slot[n] != 0 && slot[n] != ' ') {
			n++;
		}
		return new String(slot, 0, n);
	}

	private static javax.crypto.Cipher cipher(String mode, int op, byte[] hexKey) throws Exception {
		byte[] k = unhex(text(hexKey));
		String alg = "DES";
		if (k.length == 16) {
			alg = "DESede";
			byte[] k3 = new byte[24];
			System.arraycopy(k, 0, k3, 0, 16);
			System.arraycopy(k, 0, k3, 16, 8);
			k = k3;
		} else if (k.length != 8) {
			throw new IllegalArgumentException("key length " + k.length);
		}
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(alg + "/" + mode + "/NoPadding");
		if (mode.equals("ECB")) {
			c.init(op, new SecretKeySpec(k, alg));
		} else {
			c.init(op, new SecretKeySpec(k, alg), new IvParameterSpec(new byte[8]));
		}
		return c;
	}

	/** Length-keeping encryption; the same call decrypts. */
	public static byte[] crypt(byte[] data, byte[] hexKey) throws Exception {
		return cipher("CTR", javax.crypto.Cipher.ENCRYPT_MODE, hexKey).doFinal(data);
	}

	public static byte[] mac(byte[] data, byte[] hexKey) throws Exception {
		byte[] x = new byte[8];
		for (int i = 0; i < data.length; i++) {
			x[i % 8] ^= data[i];
		}
		return hex(cipher("ECB", javax.crypto.Cipher.ENCRYPT_MODE, hexKey).doFinal(x)).getBytes();
	}

	public static byte[] fileMac(byte[] fileName, byte[] hexKey) throws Exception {
		return mac(Files.readAllBytes(Paths.get(text(fileName))), hexKey);
	}

	/** A new clear work key: 16 hex characters for algorithm 1, 32 for algorithm 2. */
	static byte[] newKey(int algorithm) {
		byte[] k = new byte[8 * algorithm];
		random.nextBytes(k);
		return hex(k).getBytes();
	}

	/** A clear work key as it travels encrypted under the master key. */
	static byte[] wrap(byte[] hexKey) throws Exception {
		return hex(cipher("ECB", javax.crypto.Cipher.ENCRYPT_MODE, MASTER).doFinal(unhex(text(hexKey)))).getBytes();
	}

	/** Three encrypted key slots (DES, MAC, PIN) back to 96 bytes of clear keys. */
	public static byte[] workKeys(byte[] des, byte[] mac, byte[] pin) throws Exception {
		byte[] out = new byte[96];
		byte[][] slots = { des, mac, pin };
		for (int i = 0; i < 3; i++) {
			byte[] k = hex(cipher("ECB", javax.crypto.Cipher.DECRYPT_MODE, MASTER).doFinal(unhex(text(slots[i])))).getBytes();
			System.arraycopy(k, 0, out, 32 * i, k.length);
		}
		return out;
	}

	/** 32 check bytes: the MAC of 16 check characters, then those characters encrypted. */
	static byte[] checkBytes(byte[] desKey, byte[] macKey) throws Exception {
		byte[] data = newKey(1);
		byte[] out = new byte[32];
		System.arraycopy(mac(data, macKey), 0, out, 0, 16);
		System.arraycopy(crypt(data, desKey), 0, out, 16, 16);
		return out;
	}

	static boolean checkWorkKey(byte[] check, byte[] desKey, byte[] macKey) throws Exception {
		byte[] data = crypt(java.util.Arrays.copyOfRange(check, 16, 32), desKey);
		return new String(mac(data, macKey)).equals(new String(check, 0, 16));
	}

	/** Where the body starts: after the system head, its addition and a head of headLen bytes. */
	static int bodyStart(byte[] msg, int headLen) throws Exception {
		return SysHead.length() + new SysHeadAdd().format(msg, SysHead.length()).realLength() + headLen;
	}

	/** MAC over the bytes from offset 18 into the Bwmac field, then the body encrypted. */
	static byte[] encryptMessage(byte[] msg, int headLen, byte[] desKey, byte[] macKey) throws Exception {
		byte[] out = msg.clone();
		System.arraycopy(mac(java.util.Arrays.copyOfRange(msg, 18, msg.length), macKey), 0, out, 2, 16);
		int start = bodyStart(msg, headLen);
		byte[] body = crypt(java.util.Arrays.copyOfRange(msg, start, msg.length), desKey);
		System.arraycopy(body, 0, out, start, body.length);
		return out;
	}

	/** The body decrypted, or null when the MAC does not match. */
	static byte[] decryptMessage(byte[] msg, int headLen, byte[] desKey, byte[] macKey) throws Exception {
		byte[] out = msg.clone();
		int start = bodyStart(msg, headLen);
		byte[] body = crypt(java.util.Arrays.copyOfRange(msg, start, msg.length), desKey);
		System.arraycopy(body, 0, out, start, body.length);
		byte[] mac = mac(java.util.Arrays.copyOfRange(out, 18, out.length), macKey);
		return new String(mac).equals(new String(msg, 2, 16)) ? out : null;
	}

	/** RC4 under the given key bytes. */
	public static byte[] rc4(byte[] data, byte[] key) throws Exception {
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("ARCFOUR");
		c.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return c.doFinal(data);
	}

	public static byte[] pin(byte[] data) throws Exception {
		return crypt(data, PIN);
	}

	public static byte[] teller(byte[] data) throws Exception {
		return crypt(data, TELLER);
	}

	public static byte[] keyDecrypt(byte[] data) throws Exception {
		return crypt(data, MASTER);
	}
}
