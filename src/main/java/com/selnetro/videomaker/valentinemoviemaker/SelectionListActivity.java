/*
 * Shows the user's chosen images in a draggable grid so they can reorder them. It also lets the
 * user choose between fit (center-crop) and original (center-inside) display and then move on to
 * the video screen. The order lives in the static Utils.selectlist2, which onCreate points at the
 * same list object as Utils.createImageList, so a drag changes the list the adapter was built
 * from. Next shows an interstitial and starts SaveImageAsync with the fit flag. It then starts
 * SaveExtraBitmap, whose completion dismisses the progress dialog and opens VideoMakerMain. Back
 * clears every shared Utils list and deletes the written slide JPEGs. A first-run overlay, gated
 * by a stored preference flag, teaches the long-press reorder.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import black.photo.slideshow.dbhelper.AssetsDataBaseHelper;

import com.example.adapter.CheeseDynamicAdapter;
import com.example.util.BitmapCompression;
import com.example.util.PreferenceManager;
import com.example.util.Utils;
import com.facebook.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Locale;

import org.askerov.dynamicgrid.DynamicGridView;

@SuppressWarnings("deprecation")
public class SelectionListActivity extends Activity {

	/**
	 * isSelected latches after the first Next tap so further taps start no new work until onResume
	 * clears it; fSelected records fit mode and is handed to SaveImageAsync.
	 */
	boolean isSelected = false, fSelected = false;

	Context context;
	private DynamicGridView gridView;

	
	/**
	 * Request codes compared in onActivityResult to tell an edit result from an add result.
	 */
	public static final int RESULT_FROM_ADD = 98;
	public static final int RESULT_FROM_EDIT = 99;

	TextView tfit_tv, toriginal_tv;
	ImageView fit_iv, original_iv, btnBack, btnNext;
	TextView tv_count;
	CheeseDynamicAdapter adapter;
	protected static final String TAG = "main";

	/** The current instance of this activity */
	public static Activity act;
	ImageLoader imageLoader;

	ProgressDialog pd = null;
	AssetsDataBaseHelper db = null;
	AdView adView;
	com.google.android.gms.ads.AdView adview;
	AdRequestHandler_Fb adhandler_fb;

	/**
	 * True while the first-run overlay is visible; back press and the delayed Runnable both read
	 * it before touching the overlay views.
	 */
	boolean isShowcaseShowing=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.select_imagelist_layout);

		

		PreferenceManager.setisMusic(false);

		act = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = getApplicationContext();

		// The interstitial is requested at creation; the Next button later calls showInterstitial
		// on this same handler.
		adhandler_fb = new AdRequestHandler_Fb(context, this);
		adhandler_fb.requestIntrestial_handler(context);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(Utils.tf);
		tfit_tv = (TextView) findViewById(R.id.fit_tv);
		fit_iv = (ImageView) findViewById(R.id.fit_iv);

		toriginal_tv = (TextView) findViewById(R.id.original_tv);
		original_iv = (ImageView) findViewById(R.id.original_iv);

		tv_count = (TextView) findViewById(R.id.tv_count);
		

		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnNext = (ImageView) findViewById(R.id.btnNext);

		

		fit_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fitselected();
			}
		});

		tfit_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fitselected();

			}
		});

		original_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				originalselected();

			}
		});
		toriginal_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				originalselected();

			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
			}
		});

		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The ad call sits outside the isSelected guard, so it runs on every tap of Next.
				adhandler_fb.showInterstitial();
				// isSelected is set before the size check, so with zero images later taps also do
				// nothing until onResume resets it.
				if (!isSelected) {
					isSelected = true;
					int length = Utils.myUri.size();
					if (length > 0) {

						pd = new ProgressDialog(act);
						pd.setMessage("Processing images...");
						pd.setCancelable(false);
						pd.show();

						// Fit mode passes true, original mode passes false; this is the only
						// difference between the two branches.
						if (fSelected) {
							SaveImageAsync saveTask = new SaveImageAsync(
									SelectionListActivity.this, true);
							saveTask.execute();

						} else {
							SaveImageAsync saveTask = new SaveImageAsync(
									SelectionListActivity.this, false);
							saveTask.execute();
						}

						// Its onPostExecute dismisses pd and launches VideoMakerMain.
						new SaveExtraBitmap().execute();

					} else {
						Toast.makeText(act, "No Image ", Toast.LENGTH_SHORT)
								.show();
					}


				}
			}
		});

		// The count shown comes from Utils.myUri, while the grid is filled from
		// Utils.createImageList.
		tv_count.setText("(" + Utils.myUri.size() + ")");
		
		initImageLoader();
		gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);

		adapter = new CheeseDynamicAdapter(SelectionListActivity.this,
				Utils.createImageList, getResources().getInteger(
						R.integer.column_count));
		// Assigns the reference, not a copy, so selectlist2 and createImageList are one list from
		// here on.
		Utils.selectlist2 = Utils.createImageList;
		gridView.setAdapter(adapter);

		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {
				Log.d(TAG, "drag started at position " + position);
			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
				Log.d(TAG, String.format(
						"drag item position changed from %d to %d",
						oldPosition, newPosition));
				// Moves one item and shifts the ones between. With [A,B,C,D] and a move from 3 to
				// 1, D is saved, C and B shift right, and D lands at 1 to give [A,D,B,C]. A move
				// from 0 to 2 gives [B,C,A,D].
				if (oldPosition != newPosition) {
					if (oldPosition > newPosition) {
						String moved = Utils.selectlist2.get(oldPosition);
						for (int i = oldPosition; i > newPosition; i--) {
							Utils.selectlist2.set(i, Utils.selectlist2.get(i - 1));
						}
						Utils.selectlist2.set(newPosition, moved);
					} else {
						String moved = Utils.selectlist2.get(oldPosition);
						for (int i = oldPosition; i < newPosition; i++) {
							Utils.selectlist2.set(i, Utils.selectlist2.get(i + 1));
						}
						Utils.selectlist2.set(newPosition, moved);
					}
					adapter.notifyDataSetChanged();

				}
			}
		});
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Long press enters drag mode; the drop listener below leaves it again.
				gridView.startEditMode(position);
				return true;
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Toast.makeText(SelectionListActivity.this,
						"Long press to change position up/down",
						Toast.LENGTH_SHORT).show();
			}
		});

		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				gridView.stopEditMode();
			}
		});

		// The flag is stored before the overlay is shown, so the tutorial appears on only one
		// launch even if the user leaves at once.
		if (PreferenceManager.getShowcaseFlag() == false) {
			PreferenceManager.setShowcaseFlag(true);
			isShowcaseShowing=true;
			ViewStub vs = (ViewStub) findViewById(R.id.stub_import);
			vs.inflate();

			// Tapping the dimmed panel hides both the panel and the OK button, and clears
			// isShowcaseShowing.
			findViewById(R.id.panel_import).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							isShowcaseShowing=false;
							v.setVisibility(View.GONE);
							((Button) findViewById(R.id.btnOK))
									.setVisibility(View.GONE);
						}
					});
			final ImageView ivTopArrow = (ImageView) findViewById(R.id.ivUp);
			final ImageView ivBottomArrow = (ImageView) findViewById(R.id.ivDown);
			final ImageView ivHand = (ImageView) findViewById(R.id.ivHand);
			final ImageView ivImage = (ImageView) findViewById(R.id.ivImage);

			ivHand.startAnimation(AnimationUtils.loadAnimation(act,
					R.anim.hand_come));
			// After 1500 ms the arrow and image animations start. OK is made visible only if the
			// user has not already closed the overlay.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ivTopArrow.startAnimation(AnimationUtils.loadAnimation(act,
							R.anim.arrow_fadein_out));
					ivBottomArrow.startAnimation(AnimationUtils
							.loadAnimation(act, R.anim.arrow_fadein_out));
					ivImage.startAnimation(AnimationUtils.loadAnimation(act,
							R.anim.image_vibrate));
					if(isShowcaseShowing)
					 ((Button) findViewById(R.id.btnOK))
					 .setVisibility(View.VISIBLE);

					((Button) findViewById(R.id.btnOK))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									findViewById(R.id.panel_import)
											.setVisibility(View.GONE);
									v.setVisibility(View.GONE);
									isShowcaseShowing=false;
								}
							});

				}
			}, 1500);
		}

	}

	/**
	 * Writes each path in selectlist2 as a square JPEG of Utils.width pixels per side at quality
	 * 70. It reads the bounds first, picks an inSampleSize, decodes, then center-crops. Index i
	 * becomes slide_%05d of i+1, so the first slide is slide_00001.jpg, and zero padding keeps the
	 * names in list order.
	 */
	protected void saveSelectImage() {
		String path = Utils.getPath(getApplicationContext());
		new File(path + "/Video Maker");
		for (int i = 0; i < Utils.selectlist2.size(); i++) {
			String realPath = Utils.selectlist2.get(i);

			// First decode with inJustDecodeBounds=true to check dimensions
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(realPath, opts);

			// Calculate inSampleSize
			opts.inSampleSize = BitmapCompression.calculateInSampleSize(opts,
					Utils.width, Utils.width);
			// Decode bitmap with inSampleSize set
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(realPath, opts);

			bitmap = BitmapCompression.scaleCenterCrop(bitmap, Utils.width,
					Utils.width);

			try {
				File f = new File(path, "slide_"
						+ String.format(Locale.US, "%05d", i + 1) + ".jpg");
				FileOutputStream out = new FileOutputStream(f);
				bitmap.compress(CompressFormat.JPEG, 70, out);
				out.close();

				// From KitKat on, each file gets a scan-file broadcast; older versions get
				// ACTION_MEDIA_MOUNTED with the file's URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(f);
					mediaScanIntent.setData(contentUri);
					act.sendBroadcast(mediaScanIntent);
				} else {
					act.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri
									.fromFile(f)));
				}
			} catch (IOException e) {

				// A write failure for one slide is only logged, and the loop goes on to the next
				// index.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Switches the grid to CENTER_INSIDE and swaps the check icons; it does nothing if original
	 * mode is already on.
	 */
	@SuppressLint("ResourceAsColor")
	private void originalselected() {
		if (!oSelected) {
			original_iv.setImageResource(R.drawable.check);
			fit_iv.setImageResource(R.drawable.uncheck);
			adapter.setScaleType(ScaleType.CENTER_INSIDE);
			adapter.notifyDataSetInvalidated();

			oSelected = true;
			fSelected = false;
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Mirror of originalselected for CENTER_CROP; it runs only when fit mode is off.
	 */
	@SuppressLint("ResourceAsColor")
	private void fitselected() {

		if (!fSelected) {

			fit_iv.setImageResource(R.drawable.check);
			original_iv.setImageResource(R.drawable.uncheck);
			adapter.setScaleType(ScaleType.CENTER_CROP);
			adapter.notifyDataSetInvalidated();

			fSelected = true;
			oSelected = false;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the static act, so it works only after onCreate has run. At density 2.0, 8 dp gives 16
	 * px.
	 */
	public static float pxFromDp(final float dp) {
		return dp * act.getResources().getDisplayMetrics().density;
	}

	/**
	 * Copies the whole source in a single transferTo from offset 0, and the finally block closes
	 * both channels even if the transfer throws.
	 */
	void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit refreshes the adapter, shows the toast and resets Utils.pos to
		// -1.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == RESULT_FROM_EDIT) {
				adapter.refreshlist();
				Toast.makeText(act, "Edit Image Successfully", Toast.LENGTH_SHORT)
						.show();

				Utils.pos = -1;
			}

		}

		// An add result refreshes the grid whatever its result code; the null check covers a
		// callback arriving with no adapter set.
		if (requestCode == RESULT_FROM_ADD) {

			if (adapter != null) {

				adapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Original mode is the default, and the two mode flags are kept as complements of each other.
	 */
	boolean oSelected = true;

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume unlocks Next and keeps the mode that the icons and the grid show.
		isSelected = false;

		// Re-asserts oSelected as the opposite of fSelected, keeping the pair consistent.
		if (fSelected) {
			fSelected = true;
			oSelected = false;
		} else {

			fSelected = false;
			oSelected = true;
		}
 

		// The database helper is built at most once; if its constructor throws IOException, db
		// stays null.
		try {
			if (db == null)
				db = new AssetsDataBaseHelper(getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the shared Utils.bitmap when this screen is destroyed.
		if (Utils.bitmap != null)
			Utils.bitmap.recycle();
	}

	/**
	 * Sets the image loader defaults: no memory cache, disk cache on, EXIF orientation applied,
	 * and RGB_565 at 2 bytes per pixel. Images are stretched to the exact view size, and the disk
	 * cache stores images of at most 320x480.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).diskCacheExtraOptions(320, 480, null)
				.defaultDisplayImageOptions(defaultOptions).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public void onBackPressed() {
		// The first back press only closes the tutorial overlay; a later one leaves the screen and
		// clears all shared selection state.
		if (isShowcaseShowing) {
			
			findViewById(R.id.panel_import).setVisibility(View.GONE);
			((Button) findViewById(R.id.btnOK)).setVisibility(View.GONE);
			isShowcaseShowing=false;
		}else{
			super.onBackPressed();
			removeSlideImages();
			Utils.selectlist2.clear();
			Utils.myUri.clear();
			Utils.selectedImagesUri.clear();
			Utils.createImageList.clear();
			Utils.imageUri.clear();
			finish();	
		}
	}

	/**
	 * Deletes .jpg files in two Video Maker folders under external storage, one path spelled out
	 * and one built from the package name, and broadcasts a media update for each. It then deletes
	 * the folder itself; File.delete returns false for a non-empty folder, so any other files keep
	 * it in place.
	 */
	private void removeSlideImages() {
		String imgpath = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/com.selnetro.videomaker.valentinemoviemaker/Video Maker";
		File appimages = new File(imgpath);
		if (appimages.exists()) {
			String jpgPattern = ".jpg";
			File[] files = appimages.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().endsWith(jpgPattern)) {
						f.delete();

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							Intent mediaScanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri.fromFile(f);
							mediaScanIntent.setData(contentUri);
							sendBroadcast(mediaScanIntent);
						} else {
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, Uri
											.fromFile(f)));
						}
					}
				}
			}
		}
		String imgpathtemp = Environment.getExternalStorageDirectory().getPath()
		+ "/Android/data/"
		+ getApplicationContext().getPackageName()
		+ "/Video Maker";
		
		File appimages1 = new File(imgpathtemp);
		if (appimages1.exists()) {
			String jpgPattern = ".jpg";
			File[] files = appimages1.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().endsWith(jpgPattern)) {
						f.delete();

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							Intent mediaScanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri.fromFile(f);
							mediaScanIntent.setData(contentUri);
							act.sendBroadcast(mediaScanIntent);
						} else {
							act.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, Uri
											.fromFile(f)));
						}
					}
				}
			}
		}
		if(appimages1.exists()){
			appimages1.delete();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(appimages1);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} else {
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri
							.fromFile(appimages1)));
		}
		
	}

	/**
	 * Loads image details from db in the background. On success it rebuilds the adapter over
	 * createImageList. On any exception it returns to MainActivity with CLEAR_TOP and NEW_TASK.
	 */
	class loadDBcursor extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			Boolean b;
			try {
				db.getAllImageDetail();
				b = true;
			} catch (Exception e) {
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {

				adapter = new CheeseDynamicAdapter(SelectionListActivity.this,
						Utils.createImageList, getResources().getInteger(
								R.integer.column_count));
				gridView.setAdapter(adapter);
			} else {
				Intent in = new Intent(SelectionListActivity.this,
						MainActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			}

		}
	}

	/**
	 * Its background step only returns true; the work is in onPostExecute, which runs on the UI
	 * thread, dismisses pd if it is showing, and starts VideoMakerMain.
	 */
	class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			Intent in = new Intent(act, VideoMakerMain.class);
			startActivity(in);
		}
	}
}
