/*
 * Keeps one shared instance whose last code and Random persist between calls, so each
 * createBitmap() replaces the code a screen checks against. Text is placed in five equal columns
 * with random jitter, tilt and color, and then crossed by random lines.
 */
package com.quavirex.haoyi.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;
import java.util.Random;

/**
 * The image captcha of the register and password screens: createBitmap() draws a new random code,
 * getCode() tells the code last drawn.
 */
public class BPUtil {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int FONT_SIZE = 30;
	private static final int LINE_COUNT = 4;

	/**
	 * Created on the first getInstance() call and shared by every screen, so drawing a captcha on
	 * one screen changes the code that another screen would check.
	 */
	private static BPUtil bpUtil;

	private final Random random = new Random();
	private String code = "";

	public static BPUtil getInstance() {
		if (bpUtil == null) {
			bpUtil = new BPUtil();
		}
		return bpUtil;
	}

	/** Makes a new code and draws it, each character tilted and shifted, over noise lines. */
	public Bitmap createBitmap() {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			buffer.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = buffer.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(230, 230, 230));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// 120/5 gives 24 px columns; character i starts at 12 + 24i plus up to 11 px, so the last
		// one starts at most at 95 on the 120 px width.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			float x = step / 2 + i * step + random.nextInt(step / 2);
			// The baseline is 24 + 10 - 6 plus 0..11, so it falls between 28 and 39 on the 48 px
			// height.
			float y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 4) - HEIGHT / 8;
			// save and restore keep each rotation (-15 to 15 degrees about the character's own
			// baseline point) to one character.
			canvas.save();
			canvas.rotate(random.nextInt(31) - 15, x, y);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
			canvas.restore();
		}
		// Lines are drawn after the text so they cross over it.
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * The code on the last drawn bitmap: as drawn when caseSensitive, else in lower case (the
	 * screens compare it ignoring case).
	 */
	public String getCode(boolean caseSensitive) {
		return caseSensitive ? code : code.toLowerCase(Locale.ROOT);
	}

	private int randomColor() {
		// Channels stay below 160, which keeps the marks darker than the 230 grey background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
