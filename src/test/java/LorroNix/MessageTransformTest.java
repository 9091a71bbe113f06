/*
 * Checks how MessageTransform classifies requests and answers and converts them between the
 * client's formats and the format sent on, with each failure checked by its error code. Z01 and
 * old-format requests become Z03, with the front system number taken from DefaultQtxtbh. Answers
 * are rebuilt in every format and must keep the head length and the body.
 */
package LorroNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static LorroNix.StandIns.code;

import LorroNix.MessageProcess.MessageTransform;
import LorroNix.common.config.Config;
import LorroNix.common.message.AllReqMessage;
import LorroNix.common.message.AllRspMessage;
import LorroNix.common.message.OldOutRspHead;
import LorroNix.common.message.SysHead;
import LorroNix.common.message.SysHeadAdd;
import LorroNix.common.message.SysHeadExtFld;
import LorroNix.common.message.Z03OutReqHead;
import LorroNix.common.message.Z01OutRspHead;
import LorroNix.common.message.Z02OutRspHead;
import LorroNix.common.message.Z03OutRspHead;

import java.io.StringWriter;
import java.util.Arrays;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * The format conversions of MessageTransform both ways, and their error codes.
 */
public class MessageTransformTest {

	@Test
	public void requestTypeAndCodeRules() throws Exception {
		assertEquals("Z03", MessageTransform.getMessageType(StandIns.z03("0701", "")));
		assertEquals("Z00", MessageTransform.getMessageType(StandIns.old("0701", "")));
		// Null, three bytes, and a Z01 request cut to 210 characters are all too short and give
		// 0910.
		assertEquals("0910", code(() -> MessageTransform.getMessageType(null)));
		assertEquals("0910", code(() -> MessageTransform.getMessageType("Z03".getBytes())));
		assertEquals("0910", code(() -> MessageTransform.getMessageType(new String(StandIns.z01("0701", "")).substring(0, 210).getBytes())));
		// An unknown type prefix gives 0912, and a non-digit code gives 0958.
		assertEquals("0912", code(() -> MessageTransform.getMessageType(new String(StandIns.z03("0701", "")).replace("Z03", "X03").getBytes())));
		assertEquals("0958", code(() -> MessageTransform.getTxnCode(StandIns.z03("07A1", ""), "Z03")));
		// a short request is logged without its password
		Z03OutReqHead head = new Z03OutReqHead();
		head.setTysqmm("secret".getBytes());
		final byte[] shortHead = head.toString().substring(0, 300).getBytes();
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		// A log4j appender on the head's logger captures what format writes, and it is removed in
		// finally so it doesn't outlive the test.
		Z03OutReqHead.getLogger().addAppender(appender);
		try {
			assertEquals("0910", code(() -> new Z03OutReqHead().format(shortHead, 0)));
		} finally {
			Z03OutReqHead.getLogger().removeAppender(appender);
		}
		// The shortfall is logged, but the password set above must not appear in the log.
		assertTrue(log.toString(), log.toString().contains("报文长度不足"));
		assertFalse(log.toString(), log.toString().contains("secret"));
	}

	@Test
	public void oldRequestsBecomeZ03WithTheDefaultFrontSystemNumber() throws Exception {
		final Config c = new Config();
		c.getClientConfig().setDefaultQtxtbh("CHNL01");
		AllReqMessage req = new AllReqMessage().format(MessageTransform.Trans2Center(StandIns.z01("0701", "body"), "Z01", c));
		assertEquals("Z03", new String(req.getNewOutReqHead().getJytbbh()));
		assertEquals("0701", new String(req.getNewOutReqHead().getJydm()));
		// The serial number begins with the default front system number.
		assertTrue(new String(req.getNewOutReqHead().getSyxtjylsbh()).startsWith("CHNL01"));
		assertEquals("body", new String(req.getAddMessage()));
		c.getClientConfig().setDefaultQtxtbh("");
		// With no default number, both Z03 and old-format requests give 0997.
		assertEquals("0997", code(() -> MessageTransform.Trans2Center(StandIns.z03("0701", ""), "Z03", c)));
		assertEquals("0997", code(() -> MessageTransform.Trans2Center(StandIns.old("0701", ""), "Z00", c)));
		// The other conversion refuses a Z03 request with 0912.
		assertEquals("0912", code(() -> MessageTransform.Trans2CenterOFEP(StandIns.z03("0701", ""), "Z03", c)));
	}

	@Test
	public void answersGoBackInTheRequestFormat() throws Exception {
		AllRspMessage rsp = new AllRspMessage();
		SysHeadAdd sha = new SysHeadAdd();
		sha.setXttkzys("0");
		sha.setXttkzcd("0");
		rsp.setSysHeadAdd(sha);
		rsp.getNewOutRspHead().setJytbbh("Z03".getBytes());
		rsp.getNewOutRspHead().setJydm("0701".getBytes());
		rsp.getNewOutRspHead().setMsgid("0");
		rsp.setAddMessage("answer".getBytes());
		byte[] in = rsp.toByte();
		// With no extension the system head addition is 9 bytes, so the answer is the system head,
		// 9, the Z03 response head and 6 bytes for "answer".
		assertEquals(SysHead.length() + 9 + Z03OutRspHead.length() + 6, in.length);
		assertEquals("Z03", MessageTransform.getResponseType(in));
		// Corrupting a clone leaves in intact, which the repeated check confirms.
		final byte[] bad = in.clone();
		// The last byte of the 9-byte addition.
		bad[SysHead.length() + 8] = '*';
		assertEquals("0963", code(() -> MessageTransform.getResponseType(bad)));
		assertEquals("Z03", MessageTransform.getResponseType(in));
		// an extension in the system head addition is read, and one cut short is refused
		sha.setXttkzys("1");
		sha.setXttkzcd("5");
		// One 5-byte extension, matching the count 1 and length 5 set above.
		sha.setXttkz(new SysHeadExtFld[] { new SysHeadExtFld("abcde".getBytes()) });
		final byte[] ext = rsp.toByte();
		assertEquals("abcde", new String(new AllRspMessage().format(ext).getSysHeadAdd().getXttkz()));
		assertTrue(new String(MessageTransform.Trans2Out(ext, "Z03")).endsWith("answer"));
		// Cut 13 bytes past the system head, the addition with its extension is incomplete, which
		// gives 0910.
		assertEquals("0910", code(() -> new SysHeadAdd().format(Arrays.copyOf(ext, SysHead.length() + 13), SysHead.length())));
		String[] types = { "Z03", "Z02", "Z01", "Z00" };
		int[] heads = { Z03OutRspHead.length(), Z02OutRspHead.length(), Z01OutRspHead.length(), OldOutRspHead.length() };
		for (int i = 0; i < types.length; i++) {
			String out = new String(MessageTransform.Trans2Out(in, types[i]));
			assertEquals(types[i], heads[i] + 6, out.length());
			// Z03, Z02 and Z01 answers begin with the type and code, while the old format begins
			// with the code alone.
			assertTrue(out, out.startsWith(i < 3 ? types[i] + "0701" : "0701"));
			assertTrue(out, out.endsWith("answer"));
		}
	}
}
