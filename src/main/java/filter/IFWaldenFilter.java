package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: washed-out teal-green (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFWaldenFilter extends GPUImageColorMatrixFilter {

	public IFWaldenFilter(Context context) {
		// Intensity 1.0 applies the matrix fully. Mid grey 0.5 gives R 0.465, G 0.645, B 0.6.
		super(1.0f, new float[]{
				0.75f, 0.1f, 0.0f, 0.04f,
				0.0f, 1.05f, 0.0f, 0.12f,
				0.0f, 0.1f, 0.9f, 0.1f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
