package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: cross-processed: punchy reds/greens, blue-lifted shadows (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFXprollFilter extends GPUImageColorMatrixFilter {

	public IFXprollFilter(Context context) {
		// Black becomes R 0 (the negative lift clips), G 0, B 0.2; mid grey gives R 0.545, G
		// 0.555, B 0.5.
		super(1.0f, new float[]{
				1.25f, 0.0f, 0.0f, -0.08f,
				0.0f, 1.15f, 0.0f, -0.02f,
				0.0f, 0.0f, 0.6f, 0.2f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
