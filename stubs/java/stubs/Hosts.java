/*
 * Stand-in: the three hosts the client talks to, each a listener on 127.0.0.1 -
 *   the core access server (CTSP)      JRPortAddr,
 *   the file front-end (OFEP)          FilePortAddr,
 *   the Hsmd encryption service        HsmdPortAddr.
 * A plain stand-in written from what the client sends and reads: it issues work keys, checks the
 * key version and MACs, decrypts and encrypts what is flagged encrypted, echoes the body of every
 * other transaction and keeps uploaded files in a folder under 8-character ids. No business logic.
 *
 * java stubs.Hosts [corePort filePort hsmdPort storeDir]   (defaults 9101 9102 9103 /tmp/lorronix/store)
 */
package stubs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;

import LorroNix.FileProcess.FileInfoQueryRsp;
import LorroNix.common.message.FileBody;
import LorroNix.common.message.FileHead;
import LorroNix.common.message.FileTail;
import LorroNix.common.message.RspErrHead;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.message.Z02OutReqHead;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.common.message.Z03OutRspHead;
import LorroNix.encrypt.key.Key;
import LorroNix.util.StringUtil;

public class Hosts {
	/** The work key a host issued last; requests under any other version get code 2. */
	public static class WorkKey {
		public String version = Integer.toString(100000 + new Random().nextInt(900000));
		final int algorithm;
		final byte[] des, mac, pin;

		public WorkKey(int algorithm) {
			this.algorithm = algorithm;
			des = Cipher.newKey(algorithm);
			mac = Cipher.newKey(algorithm);
			pin = Cipher.newKey(algorithm);
		}

		/** Key block (Key.toByte layout, keys encrypted), 32 check bytes, algorithm digit. */
		byte[] answer() throws Exception {
			Key k = new Key();
			k.setKeybbh(version.getBytes());
			k.setCliDesKey(Arrays.copyOf(Cipher.wrap(des), 32));
			k.setCliMacKey(Arrays.copyOf(Cipher.wrap(mac), 32));
			k.setCliPinKey(Arrays.copyOf(Cipher.wrap(pin), 32));
			return StringUtil.byteCopyByte(StringUtil.byteCopyByte(k.toByte(), Cipher.checkBytes(des, mac)),
					Integer.toString(algorithm).getBytes());
		}
	}

	/** null until a key is asked for, as after a restart. */
	public static volatile WorkKey coreKey, fileKey;
	static File store;

	public static void main(String[] args) throws Exception {
		int core = args.length > 0 ? Integer.parseInt(args[0]) : 9101;
		int file = args.length > 1 ? Integer.parseInt(args[1]) : 9102;
		int hsmd = args.length > 2 ? Integer.parseInt(args[2]) : 9103;
		store = new File(args.length > 3 ? args[3] : "/tmp/lorronix/store");
		store.mkdirs();
		listen(core, 0);
		listen(file, 1);
		listen(hsmd, 2);
		System.out.println("stand-ins: core " + core + ", file front-end " + file + ", Hsmd " + hsmd + ", store " + store);
	}

	static void listen(int port, final int host) throws IOException {
		final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (true) {
				try {
					final Socket s = ss.accept();
					new Thread(() -> serve(s, host)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		t.start();
	}

	static void serve(Socket s, int host) {
		try (Socket c = s) {
			c.setSoTimeout(60000);
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			if (host == 0) {
				core(in, out);
			} else if (host == 1) {
				front(in, out);
			} else {
				hsmd(in, out);
			}
		} catch (Exception e) {
			System.out.println("stand-in: " + e);
		}
	}

	// ---- framing: sync byte 6, two-byte length counting itself, the rest ----

	static byte[] readFrame(DataInputStream in) throws IOException {
		if (in.read() != 6) {
			throw new IOException("sync byte");
		}
		byte[] l = new byte[2];
		in.readFully(l);
		byte[] msg = new byte[StringUtil.byte2Int(l)];
		in.readFully(msg, 2, msg.length - 2);
		return msg;
	}

	static void writeFrame(OutputStream out, byte[] msg) throws IOException {
		System.arraycopy(StringUtil.int2byte(msg.length), 0, msg, 0, 2);
		out.write(6);
		out.write(msg);
		out.flush();
	}

	static byte[] errorText(String text) {
		RspErrHead e = new RspErrHead();
		e.setCwms(text);
		e.format();
		return e.toByte();
	}

	static byte[] sysHead(String version, String jmbz) {
		SysHead sh = new SysHead();
		sh.setBwlx("F01".getBytes());
		sh.setJmbz(jmbz.getBytes());
		sh.setBwmac("FFFFFFFFFFFFFFFF".getBytes());
		sh.setMybbh((version == null ? "000000" : version).getBytes());
		SysHeadAdd sha = new SysHeadAdd();
		sha.setXttkzys("0");
		sha.setXttkzcd("0");
		return StringUtil.byteCopyByte(sh.toByte(), sha.toByte());
	}

	static String version(byte[] msg) throws Exception {
		return new String(new SysHead().format(msg, 0).getMybbh());
	}

	// ---- core access server ----

	static void core(DataInputStream in, OutputStream out) throws Exception {
		byte[] msg = readFrame(in);
		int off = Cipher.bodyStart(msg, 0);
		Z03OutReqHead req = new Z03OutReqHead().format(msg, off);
		String code = new String(req.getJydm());
		boolean enc = msg[32] == '1';
		WorkKey key = coreKey;
		Z03OutRspHead rsp = new Z03OutRspHead();
		rsp.setJytbbh("Z03".getBytes());
		rsp.setJydm(req.getJydm());
		rsp.setJyrq(StringUtil.getCurrDate().getBytes());
		rsp.setJysj(StringUtil.getCurrTime().getBytes());
		rsp.setMsgid("0");
		byte[] body;
		if (code.equals("0031")) {
			key = coreKey = new WorkKey(2);
			enc = false;
			body = key.answer();
		} else if (key == null || !key.version.equals(version(msg))) {
			rsp.setMsgid("2");
			enc = false;
			body = errorText("工作密钥版本错");
		} else {
			byte[] plain = enc ? Cipher.decryptMessage(msg, Z03OutReqHead.length(), key.des, key.mac) : msg;
			if (plain == null) {
				rsp.setMsgid("3");
				enc = false;
				body = errorText("报文MAC校验错");
			} else {
				body = Arrays.copyOfRange(plain, off + Z03OutReqHead.length(), plain.length);
				if (code.equals("0060")) {
					rsp.setWjid(put("0031|30\n0041|30\n0050|60\n0060|60\n0701|30\n".getBytes(), "jycslb.cfg", "n", "0", "0", "").getBytes());
				}
			}
		}
		byte[] reply = StringUtil.byteCopyByte(StringUtil.byteCopyByte(sysHead(key == null ? null : key.version, enc ? "1" : "0"), rsp.toByte()), body);
		if (enc) {
			reply = Cipher.encryptMessage(reply, Z03OutRspHead.length(), key.des, key.mac);
		}
		writeFrame(out, reply);
	}

	// ---- file front-end ----

	static byte[] z02Reply(Z02OutReqHead req, String msgid, String wjid, byte[] body) {
		Z02OutRspHead rsp = new Z02OutRspHead();
		rsp.setJytbbh("Z02".getBytes());
		rsp.setJydm(req.getJydm());
		rsp.setJyrq(StringUtil.getCurrDate().getBytes());
		rsp.setJysj(StringUtil.getCurrTime().getBytes());
		rsp.setMsgid(msgid);
		rsp.setWjid(wjid.getBytes());
		WorkKey key = fileKey;
		return StringUtil.byteCopyByte(StringUtil.byteCopyByte(sysHead(key == null ? null : key.version, "0"), rsp.toByte()), body);
	}

	static void front(DataInputStream in, OutputStream out) throws Exception {
		byte[] msg = readFrame(in);
		int off = Cipher.bodyStart(msg, 0);
		Z02OutReqHead req = new Z02OutReqHead().format(msg, off);
		String code = new String(req.getJydm());
		byte[] body = Arrays.copyOfRange(msg, off + Z02OutReqHead.length(), msg.length);
		WorkKey key = fileKey;
		if (code.equals("0041")) {
			key = fileKey = new WorkKey(1);
			writeFrame(out, z02Reply(req, "0", "", key.answer()));
		} else if (key == null || !key.version.equals(version(msg))) {
			writeFrame(out, z02Reply(req, "2", "", errorText("文件密钥版本错")));
		} else if (code.equals("0050")) {
			FileHead fh = new FileHead().format(body, 0);
			String op = new String(fh.getScxzbz()).trim();
			if (op.equals("2")) {
				upload(in, out, req, fh, key, msg);
			} else {
				download(in, out, req, fh, key, op.equals("3"));
			}
		} else if (code.equals("0051")) {
			String wjid = new String(body, 0, 8);
			Properties p = meta(wjid);
			if (p == null || !p.getProperty("name").equals(new String(body, 8, 128).trim())) {
				writeFrame(out, z02Reply(req, "1", "", errorText("文件不存在")));
				return;
			}
			FileInfoQueryRsp r = new FileInfoQueryRsp();
			r.setCfrq(p.getProperty("date").getBytes());
			r.setCfsj(p.getProperty("time").getBytes());
			r.setWjlx(p.getProperty("type").getBytes());
			r.setWjdx(p.getProperty("size").getBytes());
			r.setYsbz(p.getProperty("compress").getBytes());
			r.setLyqd("00".getBytes());
			r.setWjmac(Cipher.mac(data(wjid), key.mac));
			r.setKhdip(p.getProperty("ip").getBytes());
			r.setCqbz("0".getBytes());
			r.setXzcs(p.getProperty("count").getBytes());
			r.setTbbz("0".getBytes());
			r.setHostname("localhost".getBytes());
			writeFrame(out, z02Reply(req, "0", wjid, r.toByte()));
		} else {
			writeFrame(out, z02Reply(req, "0", "", body));
		}
	}

	static void upload(DataInputStream in, OutputStream out, Z02OutReqHead req, FileHead fh, WorkKey key, byte[] msg) throws Exception {
		writeFrame(out, z02Reply(req, "0", "", fh.toByte()));
		int blocks = Integer.parseInt(new String(fh.getBlocknum()).trim());
		java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
		for (int n = 1; n <= blocks; n++) {
			byte[] block = readBlock(in);
			data.write(block, FileBody.DQKH_LEN, block.length - FileBody.DQKH_LEN);
			out.write(3);
			out.flush();
		}
		byte[] mac = readBlock(in);
		byte[] bytes = data.toByteArray();
		if (!new String(mac).equals(new String(Cipher.mac(bytes, key.mac)))) {
			writeFrame(out, z02Reply(req, "4", "", errorText("文件MAC校验错")));
			return;
		}
		String id = put(bytes, new String(fh.getWjm()).trim(), new String(fh.getWjlx()).trim(), new String(fh.getYsbz()).trim(),
				new String(fh.getScbz()).trim(), new String(new SysHead().format(msg, 0).getIpdz()).trim());
		writeFrame(out, z02Reply(req, "0", id, id.getBytes()));
	}

	/** After the sync byte: a five-digit length, then that many bytes. */
	static byte[] readBlock(DataInputStream in) throws IOException {
		if (in.read() != 6) {
			throw new IOException("sync byte");
		}
		byte[] l = new byte[5];
		in.readFully(l);
		byte[] b = new byte[Integer.parseInt(new String(l).trim())];
		in.readFully(b);
		return b;
	}

	static void download(DataInputStream in, OutputStream out, Z02OutReqHead req, FileHead fh, WorkKey key, boolean delete) throws Exception {
		String wjid = new String(fh.getWjid()).trim();
		Properties p = meta(wjid);
		if (p == null) {
			writeFrame(out, z02Reply(req, "1", "", errorText("文件不存在: 文件ID=[" + wjid + "]")));
			return;
		}
		if (delete) {
			new File(store, wjid).delete();
			new File(store, wjid + ".properties").delete();
			writeFrame(out, z02Reply(req, "0", wjid, fh.toByte()));
			return;
		}
		byte[] bytes = data(wjid);
		int size = Integer.parseInt(new String(fh.getDqkdx()).trim());
		int blocks = Math.max(1, (bytes.length + size - 1) / size);
		fh.setWjdx(Integer.toString(bytes.length).getBytes());
		fh.setWjlx(p.getProperty("type").getBytes());
		fh.setYsbz(p.getProperty("compress").getBytes());
		fh.setScbz(p.getProperty("delete").getBytes());
		fh.setBlocknum(Integer.toString(blocks).getBytes());
		fh.setStblockid("1".getBytes());
		fh.setCblocknum(Integer.toString(blocks).getBytes());
		writeFrame(out, z02Reply(req, "0", wjid, fh.toByte()));
		for (int n = 1; n <= blocks; n++) {
			int from = (n - 1) * size;
			int len = Math.min(size, bytes.length - from);
			FileBody fb = new FileBody();
			fb.setDqkdx(Integer.toString(5 + len).getBytes());
			fb.setDqkh(Integer.toString(n).getBytes());
			out.write(6);
			out.write(fb.toByte());
			out.write(bytes, from, len);
			out.flush();
			if (in.read() != 3) {
				throw new IOException("block " + n + " not acknowledged");
			}
		}
		FileTail ft = new FileTail();
		ft.setDqkdx("16".getBytes());
		ft.setWjmac(Cipher.mac(bytes, key.mac));
		out.write(6);
		out.write(ft.toByte());
		out.flush();
		byte[] end = readFrame(in);
		p.setProperty("count", Integer.toString(Integer.parseInt(p.getProperty("count")) + 1));
		save(wjid, p);
		System.out.println("stand-in: download " + wjid + " closed with [" + new String(end, Cipher.bodyStart(end, 0) + 21, 5).trim() + "]");
	}

	// ---- the store: <id> holds the bytes, <id>.properties the rest ----

	static synchronized String put(byte[] bytes, String name, String type, String compress, String delete, String ip) throws IOException {
		String id;
		do {
			id = Integer.toString(10000000 + new Random().nextInt(90000000));
		} while (new File(store, id).exists());
		Files.write(new File(store, id).toPath(), bytes);
		Properties p = new Properties();
		p.setProperty("name", name);
		p.setProperty("type", type);
		p.setProperty("compress", compress);
		p.setProperty("delete", delete);
		p.setProperty("size", Integer.toString(bytes.length));
		p.setProperty("date", StringUtil.getCurrDate());
		p.setProperty("time", StringUtil.getCurrTime());
		p.setProperty("ip", ip);
		p.setProperty("count", "0");
		save(id, p);
		return id;
	}

	static void save(String id, Properties p) throws IOException {
		try (FileOutputStream o = new FileOutputStream(new File(store, id + ".properties"))) {
			p.store(o, null);
		}
	}

	static Properties meta(String id) throws IOException {
		File f = new File(store, id + ".properties");
		if (id.contains("/") || !f.exists()) {
			return null;
		}
		Properties p = new Properties();
		try (FileInputStream i = new FileInputStream(f)) {
			p.load(i);
		}
		return p;
	}

	static byte[] data(String id) throws IOException {
		return Files.readAllBytes(new File(store, id).toPath());
	}

	// ---- Hsmd: 102-byte header (command, five-digit length, DES, MAC and PIN key slots), "ok",
	// the payload, "ok" for receipt, "ok" or not for the work, then the result ----

	static void hsmd(DataInputStream in, OutputStream out) throws Exception {
		byte[] head = new byte[102];
		in.readFully(head);
		byte[] des = Arrays.copyOfRange(head, 6, 38);
		byte[] mac = Arrays.copyOfRange(head, 38, 70);
		byte[] pin = Arrays.copyOfRange(head, 70, 102);
		out.write("ok".getBytes());
		out.flush();
		byte[] data = new byte[Integer.parseInt(new String(head, 1, 5).trim())];
		in.readFully(data);
		out.write("ok".getBytes());
		byte[] result;
		try {
			switch (head[0]) {
			case 'E':
				result = Cipher.encryptMessage(data, Z03OutReqHead.length(), des, mac);
				break;
			case 'D':
				result = Cipher.decryptMessage(data, Z03OutRspHead.length(), des, mac);
				break;
			case 'F':
				result = Cipher.fileMac(Arrays.copyOfRange(data, 16, data.length), mac);
				break;
			case 'S':
				result = Cipher.workKeys(des, mac, pin);
				break;
			case 'C':
				result = (Cipher.checkWorkKey(data, des, mac) ? "ok" : "no").getBytes();
				break;
			case 'P':
				result = Cipher.pin(data);
				break;
			case 'K':
				result = Cipher.keyDecrypt(Arrays.copyOfRange(data, 2, 2 + Integer.parseInt(new String(data, 0, 2))));
				break;
			case 'R':
				result = Cipher.rc4(Arrays.copyOf(data, 6), Arrays.copyOfRange(data, 6, data.length));
				break;
			case 'M':
				result = Cipher.teller(data);
				break;
			default:
				result = null;
			}
		} catch (Exception e) {
			result = null;
		}
		out.write((result == null ? "er" : "ok").getBytes());
		if (result != null) {
			if (head[0] == 'E' || head[0] == 'D') {
				System.arraycopy(StringUtil.int2byte(result.length), 0, result, 0, 2);
			}
			out.write(result);
		}
		out.flush();
	}
}
