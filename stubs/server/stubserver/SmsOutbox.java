/*
 * Stand-in for the platform backend's SMS gateway, which can't be had here: instead of texting a
 * phone it keeps the last code sent to each number (and prints it), so a test or a person running
 * the app can read it.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class SmsOutbox {
	/** How long a code stays valid. */
	static final long VALID_MS = 10 * 60 * 1000L;

	/** One code as sent: the code, the sms_Milliseconds stamp and the sms_type. */
	static final class Sms {
		final String code, millis, type;

		Sms(String code, String millis, String type) {
			this.code = code;
			this.millis = millis;
			this.type = type;
		}
	}

	private final Map<String, Sms> last = new HashMap<>();
	private final Random random = new Random();

	/** The last code sent to this phone, or null. */
	public synchronized String lastCode(String phone) {
		Sms sms = last.get(phone);
		return sms == null ? null : sms.code;
	}

	synchronized Sms send(String phone, String type, long now) {
		Sms sms = new Sms(String.format("%06d", random.nextInt(1000000)), Long.toString(now), type);
		last.put(phone, sms);
		System.out.println("[stub sms] " + phone + " code " + sms.code + " (sms_type " + type + ")");
		return sms;
	}

	/**
	 * Checks a code against the last one sent to the phone: 200 when it matches, 402 when it is
	 * wrong or none was sent for this use, 403 when it is stale (a newer one was sent, or it is
	 * past its validity). A millis of "" (the app may send the text null) means the latest code.
	 */
	synchronized int check(String phone, String code, String millis, String type, long now, boolean consume) {
		Sms sms = last.get(phone);
		if (sms == null || (type != null && !type.equals(sms.type))) {
			return 402;
		}
		if (!millis.isEmpty() && !millis.equals(sms.millis)) {
			return 403;
		}
		if (!sms.code.equals(code)) {
			return 402;
		}
		if (now - Long.parseLong(sms.millis) > VALID_MS) {
			return 403;
		}
		if (consume) {
			last.remove(phone);
		}
		return 200;
	}

	synchronized void clear() {
		last.clear();
	}
}
