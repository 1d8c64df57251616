// Stand-in for GPUImage 1.x for this project (no OpenGL; colour-matrix filters are applied with Android's ColorMatrix on a Canvas).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {

	public interface ResponseListener<T> {
		void response(T item);
	}

	private GPUImageFilter mFilter = new GPUImageFilter();
	private Bitmap mImage;

	public GPUImage(Context context) {
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	public void setImage(Bitmap bitmap) {
		mImage = bitmap;
	}

	public Bitmap getBitmapWithFilterApplied() {
		return mFilter.apply(mImage);
	}

	public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
			ResponseListener<Bitmap> listener) {
		for (GPUImageFilter filter : filters) {
			listener.response(filter.apply(bitmap));
		}
	}
}
