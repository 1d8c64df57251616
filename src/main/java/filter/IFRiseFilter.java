package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: soft golden glow (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFRiseFilter extends GPUImageColorMatrixFilter {

	public IFRiseFilter(Context context) {
		// Intensity 1.0 applies the matrix fully. Mid grey 0.5 gives R 0.65, G 0.57, B 0.44.
		super(1.0f, new float[]{
				1.05f, 0.05f, 0.0f, 0.1f,
				0.0f, 1.0f, 0.0f, 0.07f,
				0.0f, 0.0f, 0.8f, 0.04f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
