package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: high contrast, warm, deeper shadows (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFHefeFilter extends GPUImageColorMatrixFilter {

	public IFHefeFilter(Context context) {
		// Negative lifts push dark values to 0. Mid grey 0.5 gives R 0.55, G 0.475, B 0.35.
		super(1.0f, new float[]{
				1.3f, 0.0f, 0.0f, -0.1f,
				0.0f, 1.15f, 0.0f, -0.1f,
				0.0f, 0.0f, 0.9f, -0.1f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
