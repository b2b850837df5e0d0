package com.prirefen.mousse.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.regex.Pattern;

public class Utils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Bytes from start (included) to end (excluded). */
	public static byte[] copyByte(byte[] src, int start, int end) {
		byte[] result = new byte[end - start];
		System.arraycopy(src, start, result, 0, end - start);
		return result;
	}

	/** CRC-16/CCITT as XMODEM uses it: polynomial 0x1021, start 0; flag is not used. */
	public static int CRC_CCITT(int flag, byte[] data) {
		int crc = 0;
		for (byte b : data) {
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xFFFF;
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/** The bitmap cut to the oval that fills it. */
	public static Drawable toOvalBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return new BitmapDrawable(output);
	}

	/** The bitmap blurred by a box filter, three passes. */
	public static Drawable BoxBlurFilter(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bitmap.getPixels(in, 0, width, 0, 0, width, height);
		for (int pass = 0; pass < 3; pass++) {
			blur(in, out, width, height, 5);
			blur(out, in, height, width, 5);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(blurred);
	}

	/** One horizontal box blur pass of in, written transposed into out. */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int i = Math.max(0, x - radius); i <= Math.min(width - 1, x + radius); i++) {
					int p = in[y * width + i];
					a += p >>> 24;
					r += (p >> 16) & 0xFF;
					g += (p >> 8) & 0xFF;
					b += p & 0xFF;
					n++;
				}
				out[x * height + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}

	/** Logs the bytes as hex. */
	public static void printArrayList(String tag, byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X ", b));
		}
		Log.d("send" + tag, sb.toString());
	}
}
