/*
 * Renders text as a QR code bitmap with ZXing, can draw a logo at its center, and writes the
 * result to a JPEG file. The shorter createQrCode overloads fill in UTF-8, error correction level
 * M and black on white; the three-argument form also sets the margin to 0. saveQrCodeToFile chains
 * createQrCode, overlayLogo and Bitmap.compress. createQrCodeFile then reads the saved file back
 * into a bitmap, so it returns null whenever saving failed.
 */
package com.pelnetro.jihai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtils {
	
	public static Bitmap createQrCode(String content, int width, int height){
		return createQrCode(content, width, height, 0);
	}
	
	/**创建二维码*/
	public static Bitmap createQrCode(String content, int width, int height, int margin){
		return createQrCode(content, width, height, "UTF-8", ErrorCorrectionLevel.M, margin, Color.BLACK, Color.WHITE);
	}

	/**
	 * @param width 
	 * @param height
	 * @param characterSet 字符集 
	 * @param errorCorrectionLevel 错误率等级
	 * @param margin 区域边界大小
	 * @param blackColor 黑点颜色
	 * @param whiteColor 白点颜色
	 */
	public static Bitmap createQrCode(String content, int width, int height, String characterSet,
				ErrorCorrectionLevel errorCorrectionLevel, int margin, int blackColor, int whiteColor) {
		Bitmap qrCode = null;
		// Empty content or a negative size returns null; an encoding failure is logged and also
		// returns null.
		if (!TextUtils.isEmpty(content) && width >= 0 && height >= 0) {
			try {
				Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
				if (!TextUtils.isEmpty(characterSet)) {
					hints.put(EncodeHintType.CHARACTER_SET, characterSet);
				}
				hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
				// MARGIN is the quiet zone ZXing leaves around the code, inside the requested
				// width and height.
				hints.put(EncodeHintType.MARGIN, margin);
				BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
				int[] pixels = new int[width * height];
				// 下面这里按照二维码的算法，逐个生成二维码的图片，
				// 两个for循环是图片横列扫描的结果
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (bitMatrix.get(x, y)) {
							// Pixels are stored row by row: pixel (x, y) sits at index y * width +
							// x, so x = 3, y = 2 in a 200-wide image is index 403.
							pixels[y * width + x] = blackColor;
						} else {
							pixels[y * width + x] = whiteColor;
						}
					}
				}
				qrCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// The stride equals width because the array holds one row after another with no
				// padding.
				qrCode.setPixels(pixels, 0, width, 0, 0, width, height);
			} catch (WriterException e) {
				e.printStackTrace();
			} 
		}
		return qrCode;
	} 
	
	/**创建二维码并生成文件*/
	public static Bitmap createQrCodeFile(String content, int width, int height, Bitmap middleBitmap, String filePath){
		Bitmap bitmap = null;
		if(saveQrCodeToFile(content, width, height, middleBitmap, filePath)){
			bitmap = BitmapFactory.decodeFile(filePath);
		}
		return bitmap;
	}
	
	/**创建二维码并生成文件*/
	public static boolean saveQrCodeToFile(String content, int width, int height, Bitmap middleBitmap, String filePath){
		boolean isSuccess = false;
		Bitmap qrCode;
		FileOutputStream out = null;
		try {
			qrCode = createQrCode(content, width, height);
			if(middleBitmap != null){
				qrCode = overlayLogo(qrCode, middleBitmap);
			}
			// The stream is opened only when a bitmap exists; JPEG at quality 100 drops any
			// transparency.
			if(qrCode != null && qrCode.compress(Bitmap.CompressFormat.JPEG, 100, out = new FileOutputStream(filePath))){
				isSuccess = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so the file handle is released whether compress
			// succeeded, failed or threw.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 在为二维码图片生成中间logo
	 * @param bitmap  原来二维码
	 * @param logo 中间的logo图
	 */
	private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo) {
		Bitmap bitmap2 = null;
		if(bitmap == null){
			return bitmap2;
		}
		if(logo == null){
			return bitmap;
		}
		// 获取图片的宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (width == 0 || height == 0) {
			return bitmap2;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return bitmap;
		}
		// logo大小为二维码整体大小的1/5
		float scaleFactor = width * 0.2f / logoWidth;
		bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap2);
			canvas.drawBitmap(bitmap, 0, 0, null);
			// The canvas is scaled about the center and the logo is then drawn centered at its own
			// size, so the scaled logo stays centered: on a 500x500 code the 250-pixel logo is
			// placed at (125, 125) and shrinks toward (250, 250).
			canvas.scale(scaleFactor, scaleFactor, width / 2, height / 2);
			canvas.drawBitmap(logo, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			e.getStackTrace();
			// Any drawing failure discards the new bitmap, so the caller gets null rather than the
			// plain code.
			bitmap2 = null;
		}
		return bitmap2;
	}
}
