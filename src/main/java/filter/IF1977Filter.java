package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: rosy, faded pink-red tint (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IF1977Filter extends GPUImageColorMatrixFilter {

	public IF1977Filter(Context context) {
		// Intensity 1.0 applies the matrix fully. White gives R 1.25 (clipped to 1), G 0.95, B
		// 1.05 (clipped).
		super(1.0f, new float[]{
				1.0f, 0.1f, 0.05f, 0.1f,
				0.05f, 0.8f, 0.05f, 0.05f,
				0.05f, 0.05f, 0.85f, 0.1f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
