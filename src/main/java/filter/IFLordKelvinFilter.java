package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: strong warm orange cast (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFLordKelvinFilter extends GPUImageColorMatrixFilter {

	public IFLordKelvinFilter(Context context) {
		// Intensity 1.0 applies the matrix fully. Mid grey 0.5 gives R 0.7, G 0.52, B 0.35.
		super(1.0f, new float[]{
				1.2f, 0.1f, 0.0f, 0.05f,
				0.0f, 1.0f, 0.0f, 0.02f,
				0.0f, 0.0f, 0.7f, 0.0f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
