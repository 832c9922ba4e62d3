/*
 * Builds a paying member through the same RequestNode calls the screens use, and checks every
 * reply with Screens.ok so that a non-200 code fails the test. register must come first: it starts
 * the stub server, keeps the token and passes the real-name check. buy and bjq then use that
 * token, and logIn replaces it and also writes the session preferences.
 */
package com.quavirex.haoyi;

import static com.quavirex.haoyi.Screens.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;

import stubserver.StubServer;

/**
 * Test helper: a member of the backend stand-in made through the app's own RequestNode calls
 * (registered with the code from the SMS outbox, real-name checked), who buys through
 * createOrder.do + confirmOrder.do, and is logged in the way LoginActivity stores a session.
 */
public final class PaidMember {
	public final String account;
	public final String idCard;
	private String token;

	private PaidMember(String account) {
		this.account = account;
		// An 18-character ID built from the phone number: 13800138002 gives 110101199000138002.
		this.idCard = "1101011990" + account.substring(3);
	}

	/** Registers the phone (password "pass1234") and passes the real-name check. */
	public static PaidMember register(String phone) {
		StubServer.start();
		PaidMember m = new PaidMember(phone);
		m.token = Screens.register(phone, "pass1234", "888888").get("token").getAsString();
		ok(RequestNode.AuthenticationRequest(phone, m.token, "张三", m.idCard));
		return m;
	}

	/** Creates and pays an order of sum in product accountType (getProductInfoDetail coding), with a principal coupon or "". */
	public String buy(String accountType, String sum, String bjqId) {
		// PaymentRequest pays the order number taken from the buy reply; the card number and the
		// name are fixed test values.
		String onumber = ok(RequestNode.BuyyRequest(account, token, accountType, sum, bjqId, "", "", "1"))
				.get("onumber").getAsString();
		ok(RequestNode.PaymentRequest(onumber, "6222020000001234", "张三", idCard));
		return onumber;
	}

	/** card_id of the member's principal coupon number i (getCardAll.do order). */
	public String bjq(int i) {
		JsonArray bjq = ok(RequestNode.MyCardBagRequest(account, token)).getAsJsonArray("card_records_bjq");
		return bjq.get(i).getAsJsonObject().get("card_id").getAsString();
	}

	/** Logs in (getAccount.do) and stores the session as LoginActivity does. */
	public PaidMember logIn() {
		// The password is sent hashed with MD5, as the login request expects.
		JsonObject d = ok(RequestNode.LoginRequest(account, MD5.getMessageDigest("pass1234".getBytes()), "1"));
		token = d.get("token").getAsString();
		Screens.session(d, "mem_account", "mem_invite_code", "token", "mem_rz_status", "mem_idcard",
				"mem_realname", "mem_bankcard", "txpwd_status", "register_time");
		return this;
	}

	public String token() {
		return token;
	}
}
