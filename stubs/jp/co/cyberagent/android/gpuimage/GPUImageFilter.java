// Stand-in for GPUImage 1.x for this project (no OpenGL; colour-matrix filters are applied with Android's ColorMatrix on a Canvas).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

	public GPUImageFilter() {
	}

	// The plain filter leaves the picture as it is: a new ARGB_8888 copy.
	Bitmap apply(Bitmap source) {
		return source.copy(Bitmap.Config.ARGB_8888, true);
	}
}
