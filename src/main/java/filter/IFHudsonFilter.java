package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: cool blue tint (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFHudsonFilter extends GPUImageColorMatrixFilter {

	public IFHudsonFilter(Context context) {
		// Intensity 1.0 applies the matrix fully. Mid grey 0.5 gives R 0.425, G 0.52, B 0.66.
		super(1.0f, new float[]{
				0.85f, 0.0f, 0.0f, 0.0f,
				0.0f, 1.0f, 0.0f, 0.02f,
				0.0f, 0.0f, 1.2f, 0.06f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
