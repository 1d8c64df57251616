package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: brightened with a cool cyan lift (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFAmaroFilter extends GPUImageColorMatrixFilter {

	public IFAmaroFilter(Context context) {
		// Intensity 1.0 applies the matrix fully. Mid grey 0.5 gives R 0.55, G 0.625, B 0.655.
		super(1.0f, new float[]{
				1.1f, 0.0f, 0.0f, 0.0f,
				0.0f, 1.15f, 0.0f, 0.05f,
				0.0f, 0.0f, 1.15f, 0.08f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
