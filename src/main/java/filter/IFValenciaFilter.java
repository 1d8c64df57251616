package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: faded warm, sepia-ish (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFValenciaFilter extends GPUImageColorMatrixFilter {

	public IFValenciaFilter(Context context) {
		// Intensity 1.0 applies the matrix fully. Mid grey 0.5 gives R 0.6, G 0.53, B 0.47.
		super(1.0f, new float[]{
				0.9f, 0.15f, 0.05f, 0.05f,
				0.1f, 0.85f, 0.05f, 0.03f,
				0.1f, 0.1f, 0.7f, 0.02f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
