package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: greyscale from luma weights (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFInkwellFilter extends GPUImageColorMatrixFilter {

	public IFInkwellFilter(Context context) {
		// The weights sum to 1.0, so white stays white and each grey keeps its level.
		super(1.0f, new float[]{
				0.299f, 0.587f, 0.114f, 0.0f,
				0.299f, 0.587f, 0.114f, 0.0f,
				0.299f, 0.587f, 0.114f, 0.0f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
