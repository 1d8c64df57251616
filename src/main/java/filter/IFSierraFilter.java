package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

// Look: faded, desaturated (rows are output R, G, B, A; the 4th column times opaque alpha is a lift).
public class IFSierraFilter extends GPUImageColorMatrixFilter {

	public IFSierraFilter(Context context) {
		// Each row's colour weights sum to 1.0, so greys stay put and the 0.08 lift fades them.
		super(1.0f, new float[]{
				0.7196f, 0.2348f, 0.0456f, 0.08f,
				0.1196f, 0.8348f, 0.0456f, 0.08f,
				0.1196f, 0.2348f, 0.6456f, 0.08f,
				0.0f, 0.0f, 0.0f, 1.0f
		});
	}
}
