// Stand-in for GPUImage 1.x for this project (no OpenGL; colour-matrix filters are applied with Android's ColorMatrix on a Canvas).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageColorMatrixFilter extends GPUImageFilter {

	private final float mIntensity;
	private final float[] mColorMatrix;

	public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
		mIntensity = intensity;
		mColorMatrix = colorMatrix;
	}

	@Override
	Bitmap apply(Bitmap source) {
		// GLSL: out = rgba * mat4(m), m column-major, so out[j] = sum_i rgba[i] * m[4*j + i]; Android row j is cm[5*j .. 5*j+4], so cm[5*j+i] = intensity*m[4*j+i] + (1-intensity)*(i==j), offset cm[5*j+4] = 0.
		float[] cm = new float[20];
		for (int j = 0; j < 4; j++) {
			for (int i = 0; i < 4; i++) {
				cm[5 * j + i] = mIntensity * mColorMatrix[4 * j + i] + (i == j ? 1.0f - mIntensity : 0.0f);
			}
		}
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(cm)));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}
}
