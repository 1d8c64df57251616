package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: faded peach with lifted blacks (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFNashvilleFilter extends GPUImageColorMatrixFilter {

	public IFNashvilleFilter(Context context) {
		// Black becomes R 0.12, G 0.1, B 0.2; white becomes R 1.0 (clipped), G 0.9, B 0.9.
		super(1.0f, new float[]{
				0.9f, 0.0f, 0.0f, 0.12f,
				0.0f, 0.8f, 0.0f, 0.1f,
				0.0f, 0.0f, 0.7f, 0.2f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
