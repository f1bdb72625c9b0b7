/*
 * Bitmap helpers: one draws a picture as a disc inside a white ring, and the other turns a picture
 * upright from the orientation tag in its file. Both return new bitmaps, except that a picture
 * already upright comes back as the same object.
 */
package Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;

public class ImageUtilities {

	Context context;

	public ImageUtilities(Context context) {
		this.context = context;
	}

	// A round crop of the bitmap inside a white ring of the given width.
	public Bitmap getCircularBitmapWithWhiteBorder(Bitmap bitmap, int borderWidth) {
		// The square's side is the shorter edge plus the ring on both sides, so a 100x80 picture
		// with border 5 gives a 90x90 output with radius 45.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight()) + borderWidth * 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		float radius = size / 2f;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(radius, radius, radius, paint);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// The shader is shifted by the border so that the picture's top-left corner sits inside
		// the ring rather than under it.
		matrix.setTranslate(borderWidth, borderWidth);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The picture fills the inner circle; with border 5 and radius 45 that circle has radius
		// 40, which leaves 5 pixels of the white disc showing around it.
		canvas.drawCircle(radius, radius, radius - borderWidth, paint);
		return output;
	}

	// Turns the picture upright by the EXIF orientation of its file.
	public Bitmap rotatethebitmap(Bitmap bitmap, Uri uri) {
		int degrees = 0;
		try {
			// uri.getPath() is opened as a file path; if it cannot be read, the catch leaves
			// degrees at 0 and the picture is returned unrotated.
			switch (new ExifInterface(uri.getPath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (degrees == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The filter flag smooths the rotated pixels; a turn of 90 or 270 degrees swaps width and
		// height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
