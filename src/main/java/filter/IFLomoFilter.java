package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: boosted saturation (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFLomoFilter extends GPUImageColorMatrixFilter {

	public IFLomoFilter(Context context) {
		// Each row sums to 1.0, so greys are unchanged and only colour is stretched apart.
		super(1.0f, new float[]{
				1.3505f, -0.2935f, -0.057f, 0.0f,
				-0.1495f, 1.2065f, -0.057f, 0.0f,
				-0.1495f, -0.2935f, 1.443f, 0.0f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
