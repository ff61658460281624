/*
 * Robolectric tests of the SDK's building blocks: the hashing, RC4 and RSA helpers and reply-code
 * parsing, the account table's ordering and replacement, and CallbackManager's main-thread
 * dispatch. None of them needs the stub server.
 */
package com.callatra.sdk.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callatra.sdk.lib.core.encode.MD5Helper;
import com.callatra.sdk.lib.core.encode.RC4Helper;
import com.callatra.sdk.lib.core.encode.RSAHelper;
import com.callatra.sdk.lib.internal.CallbackManager;
import com.callatra.sdk.lib.internal.SkylineDB;
import com.callatra.sdk.lib.internal.Utility;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

	@Test
	public void encodings() throws Exception {
		// md5Str hashes the text's bytes in the given charset and returns lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Helper.md5Str("abc", "utf-8"));
		// RC4 test vector: key "Key", plaintext "Plaintext" -> BBF316E8D940AF0AD3
		byte[] cipher = { (byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3 };
		// decryStr takes Base64 ciphertext, so the raw vector bytes are encoded first.
		assertEquals("Plaintext", RC4Helper.decryStr(Base64.getEncoder().encodeToString(cipher), "Key"));

		// A fresh key pair each run; both keys are passed as Base64 of their standard encodings.
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String priv = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
		String pub = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		String sign = RSAHelper.sign("{\"code\":0}", priv, "utf-8");
		assertTrue(RSAHelper.verify("{\"code\":0}", sign, pub, "utf-8"));
		// A changed payload and, next, a malformed signature must both give false rather than
		// throw.
		assertFalse(RSAHelper.verify("{\"code\":1}", sign, pub, "utf-8"));
		assertFalse(RSAHelper.verify("{\"code\":0}", "bad", pub, "utf-8"));

		// getResponseCode reads the code field of the JSON reply.
		assertEquals(204, Utility.getResponseCode("{\"code\":204,\"info\":\"x\"}"));
	}

	@Test
	public void accountsAreNullWhenNoneAndOldestFirst() {
		SkylineDB db = SkylineDB.getInstance();
		db.init(RuntimeEnvironment.getApplication());
		// An empty table gives null, not an empty list.
		assertNull(db.getAccounts());
		db.insertAccount("1", "a", "pa");
		db.insertAccount("2", "b", "pb");
		// Inserting the same first argument again replaces the old row and moves it last: the list
		// becomes b, then a with pa2, two rows in all.
		db.insertAccount("1", "a", "pa2");
		assertEquals("b", db.getAccounts().get(0).get("account"));
		assertEquals("pa2", db.getAccounts().get(1).get("password"));
		assertEquals(2, db.getAccounts().size());
	}

	@Test
	public void callbacksRunOnTheMainThreadInCallOrderOnce() {
		final List<String> seen = new ArrayList<String>();
		int first = CallbackManager.addCallback((code, msg) -> seen.add(msg + (Looper.myLooper() == Looper.getMainLooper())));
		int second = CallbackManager.addCallback((code, msg) -> seen.add(msg));
		CallbackManager.dispatch(first, 0, "first");
		CallbackManager.dispatch(second, 0, "second");
		CallbackManager.dispatch(first, 0, "again");
		// dispatch only posts to the main looper, so nothing has run before idle.
		assertTrue(seen.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// Callbacks ran in dispatch order, the first saw the main looper, and the repeated
		// dispatch to first found nothing, so each callback fires once.
		assertEquals("[firsttrue, second]", seen.toString());
	}
}
