package com.selnetro.videomaker.valentinemoviemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.BitmapCompression;
import com.example.model.FramePointSet;
import com.example.model.MusicModel;
import com.example.util.PreferenceManager;
import com.example.util.Utils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ringdroid.soundfile.CheapSoundFile;
import com.evlalor.SingleFingerView;
import com.evlalor.StickerData;
import com.webservice.DownloadData;
import com.webservice.HsItem;
import com.webservice.MyDownloadListener;
import com.webservice.PrefetchData;
import com.webservice.onDataLoad;

import filter.IF1977Filter;
import filter.IFAmaroFilter;
import filter.IFHefeFilter;
import filter.IFHudsonFilter;
import filter.IFInkwellFilter;
import filter.IFLomoFilter;
import filter.IFLordKelvinFilter;
import filter.IFNashvilleFilter;
import filter.IFRiseFilter;
import filter.IFSierraFilter;
import filter.IFToasterFilter;
import filter.IFValenciaFilter;
import filter.IFWaldenFilter;
import filter.IFXprollFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class VideoMakerMain extends Activity implements onDataLoad, MyDownloadListener, SeekBar.OnSeekBarChangeListener, GPUImage.ResponseListener<Bitmap> {

	/**
	 * Static handle to the running activity, set in onCreate; used as the Context for decoding
	 * assets, for the filter GPUImage, and for the final toast and Intent in runnable.
	 */
	public static Activity mContext;
	private ArrayList<View> mViews = new ArrayList<View>();
	public static int currentSeek = 0;
	FrameLayout flPreview, flRec, fl_stiker;
	SeekBar sbVideo;
	/**
	 * Both constants are 99; RESULT_FROM_MUSIC is the request code used when SelectMusicActivity
	 * is started and is the one onActivityResult tests.
	 */
	public static final int BACK_FROM_MUSIC = 99;
	public static final int RESULT_FROM_MUSIC = 99;
	/**
	 * Path of the chosen track from the result extra "MusicFile"; null means no music. Preview
	 * playback only starts mp when it is set, and ProcessVideo passes it to FFmpeg as the second
	 * input.
	 */
	String musicFile = null; 
	String musicName;
	/**
	 * Player for the chosen track. onCreate makes an empty one, a music result replaces it, and
	 * closing or cancelling music sets it to null, so most handlers check it before use.
	 */
	MediaPlayer mp = null;
	ImageView slidePlay, selectmusic, slide_0, btnBack, btnSecond, btnFilter,
			btn_stiker, btnFrame, slide_frame, selectMusicBtn, closeMusicBtn,recordButton;
	ImageView btnPlayAudio, btnCloseMusic;
	LinearLayout llselectMusic, llsongname, llHsList, llFrameList;
	HorizontalScrollView HsList, HsFrameList;
	FFmpeg ffmpeg;
	SeekBar seekMusic;
	int curPos;
	TextView tvMusicTrackName, tvStartVideo, tvStartVideo2,
			tvEndVideo, tvEndVideo2;
	RelativeLayout llSelectedMusic;
	AdRequestHandler_Fb adhandler_fb;
	/**
	 * Number of filtered thumbs added by response so far; it picks the next name in thumbName and
	 * becomes that thumb's tag. Reset to 0 in addFilters and after the filter task ends.
	 */
	private int filterThumbCount;
	/**
	 * Index in bArr of the slide animate last finished; -1 resets the preview to the first slide.
	 * While slide k is on screen this holds k - 1, which animate relies on when pausing and
	 * resuming.
	 */
	int lastImageIndex = -1;
	/**
	 * Side in pixels used by setOfflineFrame() to turn dimen.txt percentages into the photo's
	 * inset; a 1080 px wide screen gives 1080 - 16200/480 = 1080 - 33 = 1047.
	 */
	int frameWidth;
	/**
	 * Screen size, re-read in getSelectionList and onclickBtnCreate; createScaledImage draws on a
	 * screenwidth-by-screenwidth square, so the exported slides are square.
	 */
	int screenwidth;
	int screenheight;
	public String ext = ".jpg";
	Handler handler = new Handler();
	/**
	 * True from the create click until FFmpeg's onFinish; the header back button does nothing
	 * while it is set.
	 */
	boolean isProcessing = false;
	/**
	 * When true, the end of a same-index animate call jumps back to the first slide instead of
	 * showing the slide after lastImageIndex.
	 */
	boolean isBackFromMusic = false;
	/**
	 * String form of the picked track's Uri; set on a music result and emptied when the pick is
	 * cancelled.
	 */
	static String mediaUri = "";
	/**
	 * Preview timer state: seekindex is the elapsed time in ms shown on sbVideo and is raised by
	 * seekaddval on each 100 ms tick.
	 */
	int seekindex = 0;
	int seekaddval;
	int seekt;
	int save_alert;
	String userVideoName = "";
	int duration = 0;
	int seekTime = 0;
	/**
	 * Seconds each slide is shown, kept as text because it goes straight into FFmpeg's -r
	 * 1/usersec and into animate's hold time; usersec2 is the same value as an int. The duration
	 * buttons set 1 to 10.
	 */
	String usersec = "2";
	Bitmap s_bit;
	private int mSampleRate;
	private int mSamplesPerFrame;
	final int TATTOO_CODE = 5656;
	final int stiker_code = 1234;
	int startFrame;
	int endFrame;
	/**
	 * Offset in seconds into the music where the video's audio begins, passed to FFmpeg as -ss;
	 * the default 0.0 starts from the track's beginning.
	 */
	double startTime;
	double endTime;
	TextView s1, s2, s3, s4, s5, s6, s7, s8, s9, s10;
	Context context;
	String mExtension;
	/**
	 * Stickers placed on the preview, in the order added; each entry's index equals the tag its
	 * view was given. Being static, the list lives with the class rather than one activity
	 * instance, and createScaledImage draws every entry into each exported slide.
	 */
	public static ArrayList<StickerData> viewsList = new ArrayList<StickerData>();
	LinearLayout text;
	/**
	 * True while the preview slideshow runs; the play button toggles on it.
	 */
	boolean isPlay = false;
	Animation slide_out;
	int usersec2;
	/**
	 * Preview bitmaps, one per selected photo in selection order, decoded in onResume and indexed
	 * by animate. Cleared when export starts.
	 */
	ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();
	private ImageLoader imageLoader;
	DisplayImageOptions optsFull, optsThumb;
	/**
	 * Positions of the highlighted thumbs in the filter and frame strips; for frames this equals
	 * the index into list.
	 */
	int selectedFilter, selectedFrame, selectedTrans;
	/**
	 * The filters in the same order as thumbName; Utils.f_pos indexes this list, and -1 there
	 * means no filter.
	 */
	List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
	/**
	 * Preview timer; a new one is made on every play, and it is cancelled on pause and when the
	 * timeline reaches its end.
	 */
	Timer mTimer;
	/**
	 * Thumb containers of the frame and filter strips, in the order added; they run parallel to
	 * ivThumbEffect and ivFilterEffect so the clicked index can move the selection background.
	 */
	ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	/**
	 * Clickable thumb layouts; the apply listeners find which thumb was tapped by comparing the
	 * clicked View against these lists by identity, not by its tag.
	 */
	ArrayList<LinearLayout> ivThumbEffect, ivFilterEffect;
	/**
	 * One GPUImage shared by preview and export; each use sets the filter and then the image
	 * before reading the filtered bitmap.
	 */
	GPUImage mGpuImage;
	int startMusicProgress = 0;
	String videoname = "";
	private StateObserver videoStateObserver = new StateObserver();

	final CheapSoundFile.ProgressListener listener = new CheapSoundFile.ProgressListener() {
		@Override
		public boolean reportProgress(double fractionComplete) {
			return true;
		}
	};

	/**
	 * Ends the slide-out started in onBackPressed by removing flRec from the layout.
	 */
	Animation.AnimationListener outListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			flRec.setVisibility(View.GONE);
		}
	};

	/**
	 * Sets up the global ImageLoader: optsFull keeps images unscaled in ARGB_8888 with a loading
	 * placeholder, while optsThumb scales to the view exactly in ARGB_4444 and is the default.
	 * Both cache on disk, and the weak memory cache lets the collector reclaim thumbs. It must run
	 * before any displayImage call, which is why onCreate calls it before starting the frame strip
	 * task.
	 */
	private void initImageLoader() {
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	StringBuilder mStringBuilder = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen and keep-screen-on; onDestroy clears the keep-screen-on flag again.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// An empty player exists from the start, so handlers that call mp without a null check
		// have an object before any track is chosen.
		mp = new MediaPlayer();
		isProcessing = false;

		setContentView(R.layout.lay_create_movie1);
		mContext = this;
		context = getApplicationContext();
		((TextView) findViewById(R.id.tvHeader)).setTypeface(Utils.tf);

		adhandler_fb = new AdRequestHandler_Fb(context,this);
		adhandler_fb.requestIntrestial_handler(context);

		// The FFmpeg binary is loaded asynchronously here; execFFmpegBinary depends on it when the
		// user exports.
		ffmpeg = FFmpeg.getInstance(getApplicationContext());
		loadFFMpegBinary();
		// filters is filled before any filter thumb or preview filter can index it.
		addFilters();
		mGpuImage = new GPUImage(mContext);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The screen size in Utils is the base for frame sizes, asset decoding and the online
		// frame overlay set up in FindByID.
		Utils.width = metrics.widthPixels;
		Utils.height = metrics.heightPixels;
		flRec = (FrameLayout) findViewById(R.id.flRecycle);
		// ImageLoader must be initialised before FindByID and before the frame strip task, whose
		// posted work calls displayImage.
		initImageLoader();
		FindByID();
		
		slide_out = AnimationUtils.loadAnimation(mContext,R.anim.slide_top_out);
		slide_out.setAnimationListener(outListener);
		
		String firstfilepath = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + getApplicationContext().getPackageName()
				+ "/Video Maker/slide_00001.jpg";
		File ffile = new File(firstfilepath);
		if (ffile.exists()) {
		}
		
		// The first selected photo is shown at full size as the still preview; Utils.selectlist2
		// must hold at least one path.
		slide_0.setImageBitmap(BitmapFactory.decodeFile(Utils.selectlist2.get(0)));
		
		
		frameWidth = Utils.width - (15 * Utils.width) / 480;
		// The frame strip is built at start so list is filled before any frame is applied; the
		// task is kept in framesHsTask so a filter click can cancel it.
		framesHsTask = new addFrameThumbToHs();
		framesHsTask.execute();
		
		// Vertical list whose slide-out animation onBackPressed plays while flRec is visible.
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.scrollToPosition(0);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(false);
	}

	/**
	 * Returns a BitmapDrawable's own bitmap directly; any other drawable is drawn once into a new
	 * ARGB_8888 bitmap of its intrinsic size, which must be positive for createBitmap to succeed.
	 */
	private Bitmap convertDrawableToBitmap(Drawable d) {
		Bitmap bitmap;
		if (d instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
			bitmap = bitmapDrawable.getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
					d.getIntrinsicHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Sticker result: adds a new draggable sticker whose tag is its index in viewsList, then
	 * leaves only the new one showing its handle. Music result: code 99 loads the chosen track
	 * into a fresh MediaPlayer. A cancelled music pick clears music state and sets mp to null;
	 * other results leave the music as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == stiker_code) {
			try {
				// Nothing happens without a chosen sticker name, and the name is cleared after
				// use, so a repeated result without a new pick adds no sticker.
				if(Utils.selected_stiker!=null && Utils.selected_stiker.length()>0){
				// Removing "stiker/" before prefixing it makes both "stiker/a.png" and "a.png"
				// open the asset stiker/a.png.
				Drawable d = Drawable.createFromStream(getAssets().open("stiker/"+ Utils.selected_stiker.replace("stiker/", "")), null);
				s_bit = convertDrawableToBitmap(d);
				Utils.selected_stiker = "";
				
				LayoutInflater inflater = LayoutInflater.from(this);
				// With fl_stiker as root, inflate attaches the new layout and returns fl_stiker
				// itself, so the new SingleFingerView is its last child.
				FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, fl_stiker);
				SingleFingerView sfv = (SingleFingerView) frame.getChildAt(frame.getChildCount() - 1);
				// The tag is the list size before the add, so it equals the new entry's index; the
				// third sticker gets "2".
				sfv.setTag("" + viewsList.size());
				sfv.setViewTag("" + viewsList.size());
				viewsList.add(new StickerData(sfv, viewsList.size()));
				sfv.setDrawable(new BitmapDrawable(s_bit));
				// Every handle is hidden, older stickers' included, and then only the new sticker
				// shows its handle.
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).singlefview.hidePushView();
				}
				sfv.showPushView();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (resultCode == Activity.RESULT_OK && requestCode == RESULT_FROM_MUSIC) {
			PreferenceManager.setisMusic(true);
			
			btnPlayAudio.setImageResource(R.drawable.play);
			// A successful music pick must carry a Uri in data; the player uses its string form as
			// its data source.
			mediaUri = data.getData().toString();
			musicFile=data.getStringExtra("MusicFile");
			
			Log.i("Media Url", mediaUri + "");
			// The old player is released before the new one replaces it.
			if (mp != null) mp.release();
			mp = new MediaPlayer();
			try {
				mp.setDataSource(mediaUri);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare runs synchronously; any failure is only logged, and the panel below is
				// updated either way.
				mp.prepare();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			tvMusicTrackName.setText("" + data.getStringExtra("audioname"));
			// seekMusic's max is the track length in ms, so its progress and seekTime are
			// positions in ms.
			tvEndVideo2.setText("" + formatTimeUnit(mp.getDuration()));
			seekMusic.setProgress(0);
			seekMusic.setMax(mp.getDuration());
			llSelectedMusic.setVisibility(View.VISIBLE);
			llselectMusic.setVisibility(View.GONE);
			// When the track ends, the music panel's button goes back to its play icon.
			mp.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer arg0) {
					btnPlayAudio.setImageResource(R.drawable.play);
				}
			});

		} else if (requestCode == RESULT_FROM_MUSIC) {
			llSelectedMusic.setVisibility(View.GONE);
			llselectMusic.setVisibility(View.VISIBLE);
			mediaUri = "";
			PreferenceManager.setisMusic(false);
			if (mp != null) mp.release();
			mp = null;
			// With stickers on the preview, the pick panel stays hidden even after a cancelled
			// pick.
			if (!viewsList.isEmpty()) {				
				llselectMusic.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Lists device audio from MediaStore, sorted by lower-cased title, keeping only rows whose
	 * display name's extension contains "mp3" or "m4a". The check is case-sensitive, so "Song.MP3"
	 * yields "MP3" and is left out. Each MusicModel gets name, path, size and duration as the
	 * strings the cursor returns.
	 */
	private ArrayList<MusicModel> getMusic() {
		ArrayList<MusicModel> list = new ArrayList<MusicModel>();
		Cursor mCursor = managedQuery(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.SIZE,
						MediaStore.Audio.Media.DURATION }, null, null,
				"LOWER(" + MediaStore.Images.Media.TITLE + ") ASC");

		if (mCursor.moveToFirst()) {
			do {
				String name = mCursor.getString(0);
				String ext = getFileExt(name);
				if (ext.contains("mp3") || ext.contains("m4a")) {
					list.add(new MusicModel(name, mCursor.getString(1),
							mCursor.getString(2), mCursor.getString(3)));
				}
			} while (mCursor.moveToNext());
		}
		return list;
	}

	/**
	 * Returns the text after the last dot: "track.m4a" gives "m4a". Names of three characters or
	 * fewer come back unchanged; a name with no dot comes back whole, because lastIndexOf gives -1
	 * and substring then starts at 0; and a null name makes length() throw, which the catch
	 * swallows, so null is returned.
	 */
	public static String getFileExt(String fileName) {
		try {
			if (fileName.length() > 3)
				fileName = fileName.substring(fileName.lastIndexOf(".") + 1,
						fileName.length());
		} catch (Exception et) {
		}
		return fileName;
	}

	/**
	 * Binds the screen's views and listeners and sets the start and end labels of the preview
	 * timeline. Called once from onCreate after Utils.width is set, since the online frame overlay
	 * is sized from it.
	 */
	private void FindByID() {
		btn_stiker = (ImageView) findViewById(R.id.btnSticker);
		slide_0 = (ImageView) findViewById(R.id.slide_1);
		text = (LinearLayout) findViewById(R.id.llWithoutAudio);
		selectMusicBtn = (ImageView) findViewById(R.id.select_music_btn);
		closeMusicBtn = (ImageView) findViewById(R.id.close_music_btn);
		sbVideo = (SeekBar) findViewById(R.id.sbVideo);
		tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
		tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
		fl_stiker = (FrameLayout) findViewById(R.id.fl_stiker);
		s1 = (TextView) findViewById(R.id.images1);
		s2 = (TextView) findViewById(R.id.images2);
		s3 = (TextView) findViewById(R.id.images3);
		s4 = (TextView) findViewById(R.id.images4);
		s5 = (TextView) findViewById(R.id.images5);
		s6 = (TextView) findViewById(R.id.images6);
		s7 = (TextView) findViewById(R.id.images7);
		s8 = (TextView) findViewById(R.id.images8);
		s9 = (TextView) findViewById(R.id.images9);
		s10 = (TextView) findViewById(R.id.images10);
		tvStartVideo.setText("00:00");
		try {
			usersec2 = Integer.parseInt(usersec);
			// Total length is seconds per slide times the number of photos: the default 2 s with 5
			// photos gives 10000 ms, shown as "00:10".
			tvEndVideo.setText(formatTimeUnit(
					usersec2 * (Utils.myUri.size()) * 1000)
					);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		btnPlayAudio = (ImageView) findViewById(R.id.btnPlayAudio);
		btnPlayAudio.setOnClickListener(onclickPlay);

		slide_frame = (ImageView) findViewById(R.id.slide_frame);
		// When the screen was opened from an online frame, its frame.png is shown at once as a
		// Utils.width square.
		if (Utils.isFromOnlineFrame) {
			slide_frame.setImageBitmap(BitmapCompression
					.getResizedBitmap(
							BitmapFactory.decodeFile(Utils.onlineFramePath
									+ "/frame.png"), Utils.width, Utils.width));
		}
		slidePlay = (ImageView) findViewById(R.id.btnPlay);
		slidePlay.setOnClickListener(onclickPlaySlide);

		flPreview = (FrameLayout) findViewById(R.id.flPreview);
		recordButton = (ImageView) findViewById(R.id.RecordButton);
		recordButton.setOnClickListener(onclickBtnCreate);
		selectmusic = (ImageView) findViewById(R.id.selectmusic);
		selectmusic.setOnClickListener(onclickbtnAddMusic);
		tvMusicTrackName = (TextView) findViewById(R.id.tvMusicTrackName);
		llSelectedMusic = (RelativeLayout) findViewById(R.id.llSelctedMusic);
		btnCloseMusic = (ImageView) findViewById(R.id.btnCloseMusic);
		btnCloseMusic.setOnClickListener(onclickclosemusic);

		btnBack = (ImageView) findViewById(R.id.btnCreateBack);
		btnBack.setOnClickListener(onclickbtnback);

		btnFilter = (ImageView) findViewById(R.id.btnFilter);
		btnFilter.setOnClickListener(onclickFilterList);
		btnFrame = (ImageView) findViewById(R.id.btnFrame);
		btnFrame.setOnClickListener(onclickFrameList);

		btnSecond = (ImageView) findViewById(R.id.btnSecond);
		btnSecond.setOnClickListener(onclickSecond);

		s1.setOnClickListener(onclickSecond1);
		s2.setOnClickListener(onclickSecond2);
		s3.setOnClickListener(onclickSecond3);
		s4.setOnClickListener(onclickSecond4);
		s5.setOnClickListener(onclickSecond5);
		s6.setOnClickListener(onclickSecond6);
		s7.setOnClickListener(onclickSecond7);
		s8.setOnClickListener(onclickSecond8);
		s9.setOnClickListener(onclickSecond9);
		s10.setOnClickListener(onclickSecond10);

		llselectMusic = (LinearLayout) findViewById(R.id.llSelectMusic);
		llselectMusic.setVisibility(View.GONE);

		llHsList = (LinearLayout) findViewById(R.id.llhsList);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);

		llFrameList = (LinearLayout) findViewById(R.id.llFrameList);
		HsFrameList = (HorizontalScrollView) findViewById(R.id.hsFrameList);
		btn_stiker.setOnClickListener(onclickStiker_btn);

		seekMusic = (SeekBar) findViewById(R.id.sbMusic);
		// Tapping the preview hides every sticker's handle.
		flPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!viewsList.isEmpty()) {
					for (int i = 0; i < viewsList.size(); i++) {
						viewsList.get(i).singlefview.hidePushView();
					}
				}
			}
		});
		seekMusic
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Every progress change seeks the player, including the setProgress calls
						// seekrunnable makes on each tick, so those ticks seek mp to the position
						// it just reported. seekTime is also where frame, duration and filter
						// clicks move the paused player.
						seekTime = progress;
						if (mp != null) {
							mp.seekTo(seekTime);
						}
						  
						try {
							tvStartVideo2
									.setText(""+formatTimeUnit(seekTime)
											);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
		tvStartVideo2 = (TextView) findViewById(R.id.tvStartVideo2);
		tvEndVideo2 = (TextView) findViewById(R.id.tvEndVideo2);
	}

	/**
	 * Only the filter strip is hidden; the frame strip is shown and hidden by the panel handlers.
	 */
	private void hideAllHS() {
		llHsList.setVisibility(View.GONE);
	}

	/**
	 * Composes one export slide on a screenwidth square: background fill, then the photo in
	 * Utils.bitmap, then the frame overlay stretched over the whole square, then each sticker.
	 * With isfilter the photo is run through filters[Utils.f_pos] and the result is also written
	 * back to Utils.bitmap. The photo goes into the frame's inset rectangle when there is one and
	 * is otherwise fitted and centred. isframe needs Utils.frame_pos to be a valid index into
	 * list, and screenwidth must already be measured.
	 */
	private Bitmap createScaledImage(boolean isframe, boolean isfilter, boolean isStiker) {
		
		Paint colorPaint = new Paint();
		// Any stored color other than opaque black falls back to white.
		if(PreferenceManager.getBackColor()==Color.BLACK){
			colorPaint.setColor(Color.BLACK);
		}else{
		colorPaint.setColor(getResources().getColor(R.color.white));
		}
		// Square output, e.g. 1080 × 1080 on a 1080 px wide screen.
		Bitmap overlay = Bitmap.createBitmap(screenwidth, screenwidth,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.drawRect(0, 0, screenwidth, screenwidth, colorPaint);
		FramePointSet point = null;
		HsItem item = null;

		// Frames stored under the app's own files folder have the package name in their path and
		// read their inset from dimen.txt; all others use the fixed table in mapFrame, where null
		// means no inset.
		if (isframe) {
			item = list.get(Utils.frame_pos);
			if (item.path.contains(getPackageName())) {
				point = getOfflineFramePoint(item);
			} else
				point = mapFrame(screenwidth, screenwidth);
		}

		if (isfilter && isframe && isStiker) {
			mGpuImage.setFilter(filters.get(Utils.f_pos));
			mGpuImage.setImage(Utils.bitmap);
			Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

			// No inset: the photo is fitted and centred; a 1080 × 720 fit on a 1080 square gets x
			// = 540 - 540 = 0 and y = 540 - 360 = 180.
			if (point == null) {
				Bitmap fitted = BitmapCompression
						.getResizedBitmap(Utils.bitmap);
				int x = canvas.getWidth() / 2 - fitted.getWidth() / 2;
				int y = canvas.getHeight() / 2 - fitted.getHeight() / 2;
				canvas.drawBitmap(fitted, x, y, null);
			} else {
				// With an inset, the photo is stretched to exactly that rectangle, whatever its
				// aspect ratio.
				canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap,
						point.width, point.height, false), point.left,
						point.top, null);
			}

			try {
				// The overlay is drawn after the photo so it lies over it, and it covers the whole
				// square.
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromAssets(
								mContext,
								item.path.replace("assets://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);

			} catch (IOException e) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromLocal(
								mContext,
								item.path.replace("thumb", "frame")
										.replace("file://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}
			// Stickers are drawn last, at their view's image position and size and rotated by the
			// view's rotation; the preview coordinates are used on the export square as they are.
			if (viewsList.size() != 0) {
				for (int i = 0; i < viewsList.size(); i++) {
					SingleFingerView sfv = viewsList.get(i).singlefview;
					int x1 = (int) sfv.getImageX();
					int y1 = (int) sfv.getImageY();
					int width = sfv.getImageWidth();
					int height = sfv.getImageHeight();
					int rotation = (int) sfv.getRotation();
					BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv
							.getBitmapDrawable();
					// Entries whose drawable holds no bitmap are skipped.
					if (bitmapDrawable.getBitmap() != null) {
						Bitmap b = bitmapDrawable.getBitmap();
						canvas.drawBitmap(Sticker(b, rotation, width,
								height), x1, y1, null);
					}
				}
			}
		} else if (isfilter && isframe) {
			mGpuImage.setFilter(filters.get(Utils.f_pos));
			mGpuImage.setImage(Utils.bitmap);
			Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

			if (point == null) {
				Bitmap fitted = BitmapCompression
						.getResizedBitmap(Utils.bitmap);
				int x = canvas.getWidth() / 2 - fitted.getWidth() / 2;
				int y = canvas.getHeight() / 2 - fitted.getHeight() / 2;
				canvas.drawBitmap(fitted, x, y, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap,
						point.width, point.height, false), point.left,
						point.top, null);
			}

			try {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromAssets(
								mContext,
								item.path.replace("assets://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);

			} catch (IOException e) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromLocal(
								mContext,
								item.path.replace("thumb", "frame")
										.replace("file://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}
		} else if (isfilter && isStiker) {
			// Filter and stickers without a frame: the photo is always fitted and centred.
			mGpuImage.setFilter(filters.get(Utils.f_pos));
			mGpuImage.setImage(Utils.bitmap);
			Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();
			Bitmap fitted = BitmapCompression
					.getResizedBitmap(Utils.bitmap);
			int x = canvas.getWidth() / 2 - fitted.getWidth() / 2;
			int y = canvas.getHeight() / 2 - fitted.getHeight() / 2;
			canvas.drawBitmap(fitted, x, y, null);

			if (viewsList.size() != 0) {
				for (int i = 0; i < viewsList.size(); i++) {
					SingleFingerView sfv = viewsList.get(i).singlefview;
					int x1 = (int) sfv.getImageX();
					int y1 = (int) sfv.getImageY();
					int width = sfv.getImageWidth();
					int height = sfv.getImageHeight();
					int rotation = (int) sfv.getRotation();
					BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv
							.getBitmapDrawable();
					if (bitmapDrawable.getBitmap() != null) {
						Bitmap b = bitmapDrawable.getBitmap();
						canvas.drawBitmap(Sticker(b, rotation, width,
								height), x1, y1, null);
					}
				}
			}
		} else if (isframe && isStiker) {
			// Frame and stickers: the same layers as the full case, with the photo left
			// unfiltered.
			if (point == null) {
				Bitmap fitted = BitmapCompression
						.getResizedBitmap(Utils.bitmap);
				int x = canvas.getWidth() / 2 - fitted.getWidth() / 2;
				int y = canvas.getHeight() / 2 - fitted.getHeight() / 2;
				canvas.drawBitmap(fitted, x, y, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap,
						point.width, point.height, false), point.left,
						point.top, null);
			}

			try {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromAssets(
								mContext,
								item.path.replace("assets://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);

			} catch (IOException e) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromLocal(
								mContext,
								item.path.replace("thumb", "frame")
										.replace("file://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}
			if (viewsList.size() != 0) {
				for (int i = 0; i < viewsList.size(); i++) {
					SingleFingerView sfv = viewsList.get(i).singlefview;
					int x1 = (int) sfv.getImageX();
					int y1 = (int) sfv.getImageY();
					int width = sfv.getImageWidth();
					int height = sfv.getImageHeight();
					int rotation = (int) sfv.getRotation();
					BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv
							.getBitmapDrawable();
					if (bitmapDrawable.getBitmap() != null) {
						Bitmap b = bitmapDrawable.getBitmap();
						canvas.drawBitmap(Sticker(b, rotation, width,
								height), x1, y1, null);
					}
				}
			}
		} else if (isfilter) {
			// Filter only: the filtered photo centred on the background.
			mGpuImage.setFilter(filters.get(Utils.f_pos));
			mGpuImage.setImage(Utils.bitmap);
			Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();
			Bitmap fitted = BitmapCompression
					.getResizedBitmap(Utils.bitmap);
			int x = canvas.getWidth() / 2 - fitted.getWidth() / 2;
			int y = canvas.getHeight() / 2 - fitted.getHeight() / 2;
			canvas.drawBitmap(fitted, x, y, null);
		} else if (isframe) {
			// Frame only: photo in the inset, then the overlay.
			if (point == null) {
				Bitmap fitted = BitmapCompression
						.getResizedBitmap(Utils.bitmap);
				int x = canvas.getWidth() / 2 - fitted.getWidth() / 2;
				int y = canvas.getHeight() / 2 - fitted.getHeight() / 2;
				canvas.drawBitmap(fitted, x, y, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap,
						point.width, point.height, false), point.left,
						point.top, null);
			}

			try {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromAssets(
								mContext,
								item.path.replace("assets://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);

			} catch (IOException e) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromLocal(
								mContext,
								item.path.replace("thumb", "frame")
										.replace("file://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}
		} else if (isStiker) {
			// Stickers only: centred photo, then stickers.
			Bitmap fitted = BitmapCompression
					.getResizedBitmap(Utils.bitmap);
			int x = canvas.getWidth() / 2 - fitted.getWidth() / 2;
			int y = canvas.getHeight() / 2 - fitted.getHeight() / 2;
			canvas.drawBitmap(fitted, x, y, null);
			if (viewsList.size() != 0) {
				for (int i = 0; i < viewsList.size(); i++) {
					SingleFingerView sfv = viewsList.get(i).singlefview;
					int x1 = (int) sfv.getImageX();
					int y1 = (int) sfv.getImageY();
					int width = sfv.getImageWidth();
					int height = sfv.getImageHeight();
					int rotation = (int) sfv.getRotation();
					BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv
							.getBitmapDrawable();
					if (bitmapDrawable.getBitmap() != null) {
						Bitmap b = bitmapDrawable.getBitmap();
						canvas.drawBitmap(Sticker(b, rotation, width,
								height), x1, y1, null);
					}
				}
			}
		} else if ((!isfilter) && (!isframe) && (!isStiker)) {
			// Nothing chosen: only the centred photo on the background.
			Bitmap fitted = BitmapCompression
					.getResizedBitmap(Utils.bitmap);
			int x = canvas.getWidth() / 2 - fitted.getWidth() / 2;
			int y = canvas.getHeight() / 2 - fitted.getHeight() / 2;
			canvas.drawBitmap(fitted, x, y, null);
		}

		return overlay;

	}

	/**
	 * Scales the sticker to width × height with filtering, then rotates it by Angle degrees.
	 * createBitmap with a rotation matrix returns the rotated image's bounding box, so a 200 × 100
	 * sticker at 90° comes back 100 × 200, and a 100 × 100 one at 45° grows to about 141 × 141;
	 * callers draw that box from the view's top-left image point.
	 */
	public Bitmap Sticker(Bitmap bitmap, int Angle, int width, int height) {
		Matrix mat = new Matrix();
		mat.postRotate(Angle);

		Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return Bitmap.createBitmap(bMapScaled, 0, 0, bMapScaled.getWidth(),
				bMapScaled.getHeight(), mat, true);
	}

	/**
	 * Reads the frame's inset from dimen.txt in the same folder: its first line holds four whole
	 * numbers, left, top, right and bottom, each a percentage of Utils.width because the export is
	 * square. With width 1080 and "5 10 5 20": left 54, top 108, right 54, bottom 216, so width
	 * 1080 - 108 = 972 and height 1080 - 324 = 756. If the file is missing or unreadable, the
	 * point stays at 0,0 with size Utils.width × Utils.height.
	 */
	private FramePointSet getOfflineFramePoint(HsItem item) {
		File dirPath = new File(item.path);
		File parent = dirPath.getParentFile();
		String textFilePath = parent.getPath() + "/dimen.txt";
		FramePointSet point = new FramePointSet();
		point.left = 0;
		point.top = 0;
		point.width = Utils.width;
		point.height = Utils.height;
		try {
			// java.io.File keeps the "file:" scheme in the parent path, so it is stripped before
			// the file is opened.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(textFilePath.replace("file:", ""))));
			String strLine = br.readLine();
			int[] values = toIntArray(strLine);
			point.left = ((Utils.width) * values[0]) / 100;
			point.top = ((Utils.width) * values[1]) / 100;
			int right = ((Utils.width) * values[2]) / 100;
			int bottom = ((Utils.width) * values[3]) / 100;
			point.width = Utils.width - (point.left + right);
			point.height = Utils.width - (point.top + bottom);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return point;
	}

	/**
	 * Fixed insets for frame positions 1 to 20, as percentages of the given width and height;
	 * position 0 and any other value return null, meaning no inset. createScaledImage passes the
	 * export square and onclickFrameApply passes the preview's size, so the same percentages fit
	 * both. Case 8 on 1080 × 1080: left and right 75, top and bottom 151, so the photo area is 930
	 * × 778.
	 */
	private FramePointSet mapFrame(int swidth, int shieght) {
		FramePointSet point = new FramePointSet();
		// The row is chosen by Utils.frame_pos, so it must be set before the call.
		switch (Utils.frame_pos) {
		case 0:
			point = null;
			break;
		case 1:
			point.left = (swidth * 4) / 100;
			point.top = (shieght * 3) / 100;
			int right1 = (swidth * 4) / 100;
			int bottom1 = (shieght * 3) / 100;
			point.width = swidth - (point.left + right1);
			point.height = shieght - (point.top + bottom1);
			break;
		case 2:
			point.left = (swidth * 4) / 100;
			point.top = (shieght * 4) / 100;
			int right2 = (swidth * 4) / 100;
			int bottom2 = (shieght * 3) / 100;
			point.width = swidth - (point.left + right2);
			point.height = shieght - (point.top + bottom2);
			break;
		case 3:
			point.left = (swidth * 0) / 100;
			point.top = (shieght * 0) / 100;
			int right3 = (swidth * 0) / 100;
			int bottom3 = (shieght * 6) / 100;
			point.width = swidth - (point.left + right3);
			point.height = shieght - (point.top + bottom3);
			break;
		case 4:
			point.left = (swidth * 4) / 100;
			point.top = (shieght * 4) / 100;
			int right4 = (swidth * 4) / 100;
			int bottom4 = (shieght * 20) / 100;
			point.width = swidth - (point.left + right4);
			point.height = shieght - (point.top + bottom4);
			break;
		case 5:
			point.left = (swidth * 4) / 100;
			point.top = (shieght * 4) / 100;
			int right5 = (swidth * 4) / 100;
			int bottom5 = (shieght * 4) / 100;
			point.width = swidth - (point.left + right5);
			point.height = shieght - (point.top + bottom5);
			break;
		case 6:
			point.left = (swidth * 2) / 100;
			point.top = (shieght * 7) / 100;
			int right6 = (swidth * 2) / 100;
			int bottom6 = (shieght * 2) / 100;
			point.width = swidth - (point.left + right6);
			point.height = shieght - (point.top + bottom6);
			break;
		case 7:
			point.left = (swidth * 0) / 100;
			point.top = (shieght * 2) / 100;
			int right7 = (swidth * 0) / 100;
			int bottom7 = (shieght * 6) / 100;
			point.width = swidth - (point.left + right7);
			point.height = shieght - (point.top + bottom7);
			break;
		case 8:
			point.left = (swidth * 7) / 100;
			point.top = (shieght * 14) / 100;
			int right8 = (swidth * 7) / 100;
			int bottom8 = (shieght * 14) / 100;
			point.width = swidth - (point.left + right8);
			point.height = shieght - (point.top + bottom8);
			break;
		case 9:
			point.left = (swidth * 5) / 100;
			point.top = (shieght * 7) / 100;
			int right9 = (swidth * 5) / 100;
			int bottom9 = (shieght * 5) / 100;
			point.width = swidth - (point.left + right9);
			point.height = shieght - (point.top + bottom9);
			break;
		case 10:
			point.left = (swidth * 5) / 100;
			point.top = (shieght * 7) / 100;
			int right10 = (swidth * 5) / 100;
			int bottom10 = (shieght * 7) / 100;
			point.width = swidth - (point.left + right10);
			point.height = shieght - (point.top + bottom10);
			break;
		case 11:
			point.left = (swidth * 6) / 100;
			point.top = (shieght * 20) / 100;
			int right11 = (swidth * 6) / 100;
			int bottom11 = (shieght * 30) / 100;
			point.width = swidth - (point.left + right11);
			point.height = shieght - (point.top + bottom11);
			break;
		case 12:
			point.left = (swidth * 10) / 100;
			point.top = (shieght * 25) / 100;
			int right12 = (swidth * 10) / 100;
			int bottom12 = (shieght * 25) / 100;
			point.width = swidth - (point.left + right12);
			point.height = shieght - (point.top + bottom12);
			break;
		case 13:
			point.left = (swidth * 4) / 100;
			point.top = (shieght * 16) / 100;
			int right13 = (swidth * 4) / 100;
			int bottom13 = (shieght * 29) / 100;
			point.width = swidth - (point.left + right13);
			point.height = shieght - (point.top + bottom13);
			break;
		case 14:
			point.left = (swidth * 16) / 100;
			point.top = (shieght * 16) / 100;
			int right14 = (swidth * 16) / 100;
			int bottom14 = (shieght * 16) / 100;
			point.width = swidth - (point.left + right14);
			point.height = shieght - (point.top + bottom14);
			break;
		case 15:
			point.left = (swidth * 17) / 100;
			point.top = (shieght * 15) / 100;
			int right15 = (swidth * 17) / 100;
			int bottom15 = (shieght * 15) / 100;
			point.width = swidth - (point.left + right15);
			point.height = shieght - (point.top + bottom15);
			break;
		case 16:
			point.left = (swidth * 8) / 100;
			point.top = (shieght * 15) / 100;
			int right16 = (swidth * 8) / 100;
			int bottom16 = (shieght * 38) / 100;
			point.width = swidth - (point.left + right16);
			point.height = shieght - (point.top + bottom16);
			break;
		case 17:
			point.left = (swidth * 17) / 100;
			point.top = (shieght * 17) / 100;
			int right17 = (swidth * 17) / 100;
			int bottom17 = (shieght * 17) / 100;
			point.width = swidth - (point.left + right17);
			point.height = shieght - (point.top + bottom17);
			break;
		case 18:
			point.left = (swidth * 15) / 100;
			point.top = (shieght * 25) / 100;
			int right18 = (swidth * 15) / 100;
			int bottom18 = (shieght * 25) / 100;
			point.width = swidth - (point.left + right18);
			point.height = shieght - (point.top + bottom18);
			break;
		case 19:
			point.left = (swidth * 10) / 100;
			point.top = (shieght * 10) / 100;
			int right19 = (swidth * 10) / 100;
			int bottom19 = (shieght * 10) / 100;
			point.width = swidth - (point.left + right19);
			point.height = shieght - (point.top + bottom19);
			break;
		case 20:
			point.left = (swidth * 13) / 100;
			point.top = (shieght * 20) / 100;
			int right20 = (swidth * 13) / 100;
			int bottom20 = (shieght * 17) / 100;
			point.width = swidth - (point.left + right20);
			point.height = shieght - (point.top + bottom20);
			break;
		default:
			point = null;
			break;
		}
		return point;
	}

	/**
	 * Writes Utils.bitmap as a quality-100 JPEG named slide_ plus pos padded to five digits, so
	 * pos 7 becomes slide_00007.jpg. Nothing is written unless the "Video Maker" folder already
	 * exists. isoutputpath true targets that folder; false targets the app's data folder one level
	 * up. Write failures are only logged.
	 */
	private void saveImage(int pos, boolean isoutputpath) {

		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + getApplicationContext().getPackageName()
				+ "/Video Maker";

		File f = new File(path);
		if (f.exists()) {
			String outputpath;
			if (isoutputpath)
				outputpath = Environment.getExternalStorageDirectory().getPath()
						+ "/Android/data/"
						+ getApplicationContext().getPackageName()
						+ "/Video Maker";
			else
				outputpath = Environment.getExternalStorageDirectory().getPath()
						+ "/Android/data/"
						+ getApplicationContext().getPackageName();
			File file = new File(outputpath);
			if (!file.exists()) {
				file.mkdir();
			}

			// Locale.US keeps the digits ASCII, so FFmpeg's slide_%05d input pattern matches the
			// names.
			File file1 = new File(outputpath, "slide_"
					+ String.format(Locale.US, "%05d", pos) + ".jpg");

			try (FileOutputStream fos = new FileOutputStream(file1)) {
				Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the command asynchronously and handles the end of the export in the response handler;
	 * cleanup and the hand-off to the player sit in onFinish rather than onSuccess. If a command
	 * is already running, the exception is swallowed and none of onFinish's steps run, so
	 * isProcessing stays true and the progress dialog stays up.
	 */
	private void execFFmpegBinary(final String[] command) {
		try {
			ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
				@Override
				public void onFailure(String s) {

					Log.e(" FFMPEG Failed :", s);
				}

				@Override
				public void onSuccess(String s) {
					Toast.makeText(getApplicationContext(),
							"Convert Successfully", 2000).show();

					Log.e(" FFMPEG onSuccess :", s);
				}

				@Override
				public void onProgress(String s) {
					Log.e(" FFMPEG onProgress :", s);
				}

				@Override
				public void onStart() {
					Log.e(" FFMPEG onStart :", "data");
				}

				@Override
				public void onFinish() {
					// Working files go first: the slides folder, leftover frame images, the source
					// photos in "Video Maker22" and any temp music; the counter preference then
					// returns to 0.
					deleteTempFile();
					removeFrameImage();
					removeSlideImages();
					removeMedia();
					removeOnlyMusic();
					PreferenceManager.setCounter(0);
					isProcessing = false;
					// The new video gets a MediaStore row and a scan so gallery apps can list it.
					File file = new File(videoname);
					addImageGallery(file);
					MediaScannerConnection.scanFile(getApplicationContext(),
							new String[] { videoname }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(final String path,
										final Uri uri) {
									Log.i("ExternalStorage",
											"Scanned " + path + ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
							});

					try {
						final Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						// mfile is the output folder ProcessVideo created before starting FFmpeg.
						intent.setData(Uri.fromFile(mfile));
						getApplicationContext().sendBroadcast(intent);
					} catch (final Exception e) {
					}
					try {
						getApplicationContext()
								.sendBroadcast(
										new Intent(
												Intent.ACTION_MEDIA_MOUNTED,
												Uri.parse("file://"
														+ Environment
																.getExternalStorageDirectory()
														+ getResources().getString(R.string.app_name))));
					} catch (final Exception e) {
					}
					// runnable closes the dialog and opens the player two seconds later.
					handler.postDelayed(runnable, 2000);
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {

		}
	}

	/**
	 * Asks the FFmpeg wrapper to prepare its binary; success and failure are only logged, so a
	 * failed load shows up only when a command is run.
	 */
	private void loadFFMpegBinary() {
		try {
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
				@Override
				public void onSuccess() {
					super.onSuccess();
					Log.e("Sucess to Load Libarary", "sdsf");
				}

				@Override
				public void onFailure() {
					Log.e("Fail to Load Libarary", "sdsf");
				}
			});
		} catch (FFmpegNotSupportedException e) {
			// Handle if FFmpeg is not supported by device
			Log.e("Fail to Load Libarary", "" + e);
		}
	}

	/**
	 * Inserts a MediaStore video row pointing at the file, with MIME type video/mp4; any error is
	 * swallowed.
	 */
	private void addImageGallery(File file) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
			values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
			getApplicationContext().getContentResolver().insert(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes every .jpg and .png in "Video Maker" and tells the media scanner about each one: a
	 * scan-file broadcast from KitKat on, a media-mounted broadcast before it. It runs right after
	 * deleteTempFile in onFinish, so it only finds files deleteTempFile could not remove.
	 */
	private void removeFrameImage() {

		String imgpath = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + getApplicationContext().getPackageName()
				+ "/Video Maker";

		File slideDir = new File(imgpath);
		if (slideDir.exists()) {
			String jpgPattern = ".jpg";
			String pngPattern = ".png";
			File[] files = slideDir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().endsWith(jpgPattern)
							|| f.getName().endsWith(pngPattern)) {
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
	}

	/**
	 * Formats ms as mm:ss with whole minutes not wrapped at 60: 125000 ms gives "02:05" and
	 * 3723000 ms gives "62:03". android.net.ParseException is unchecked, so the callers' catch
	 * blocks are optional.
	 */
	public static String formatTimeUnit(long millis) throws ParseException {
		return String.format("%02d:%02d", 
		    TimeUnit.MILLISECONDS.toMinutes(millis),
		    TimeUnit.MILLISECONDS.toSeconds(millis) - 
		    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
	}

	/**
	 * The header back button does nothing while an export runs.
	 */
	OnClickListener onclickbtnback = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isProcessing)
				onBackPressed();
		}
	};

	/**
	 * Toggles the preview slideshow. Pausing stops music and timer and freezes on the slide being
	 * shown; playing computes the timeline, starts a 100 ms Timer for sbVideo, starts the music if
	 * a track was chosen and resumes animate after the last finished slide.
	 */
	OnClickListener onclickPlaySlide = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if (!viewsList.isEmpty()) {
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).singlefview.hidePushView();
				}
			}
			// If the track is playing, the play icon and the timer are reset before the toggle
			// below.
			if (mp != null) {
				if (mp.isPlaying()) {
					slidePlay.setImageResource(R.drawable.play);
					if (mTimer != null)
						mTimer.cancel();

					Log.e("", " ==1==");
				}
			}
			if (isPlay) {
				isPlay = false;
				if (mp != null) {
					if (mp.isPlaying())
						mp.pause();
				}
				if (mTimer != null)
					mTimer.cancel();
				if (bArr.size() > 0) {
					if (mTimer != null)
						mTimer.cancel();
					slidePlay.setImageResource(R.drawable.play);
					// animate called with lastImageIndex itself takes its same-index path, which
					// redisplays bArr[lastImageIndex + 1], the slide currently on screen.
					animate(slide_0, lastImageIndex, false);
				}

				Log.e("", " == 2==");
			} else {
				if (bArr.size() > 0) {
					// Timeline in ms: 2 s per slide and 5 photos give seekval 10000, call 100 and
					// seekaddval 100. Because seekval is always whole seconds, seekaddval comes
					// out 100, matching the 100 ms tick; call is the divisor, so the photo count
					// and usersec2 must both be non-zero.
					int vMaxLength = (usersec2 * Utils.myUri.size());
					final int seekval = Math.round(vMaxLength * 1000.0f);
					int call=seekval/100;
					
					seekaddval=seekval/call;
					sbVideo.setMax(seekval);
					if (isPlay) {						
						seekindex = 0;
						sbVideo.setProgress(0);
					} 

					isPlay = true;

					mTimer = new Timer();
					// The tick runs on the Timer's thread and posts its work to the UI thread,
					// since it touches views.
					mTimer.scheduleAtFixedRate(new TimerTask() {

						@Override
						public void run() {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									
									seekindex = seekindex+seekaddval;
									sbVideo.setProgress(seekindex);
									try {
										tvStartVideo
												.setText(formatTimeUnit(seekindex)
														);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									// seekindex only moves in steps of 100 or back to 0, so it
									// meets seekval exactly: 10000 after 100 ticks from zero. At
									// the end the music pauses and the bar, label, icon and timer
									// are reset.
									if (seekindex == (seekval )) {
										
										if (mp != null) {
											if (mp.isPlaying()) {
												mp.pause();
											}
										}
										sbVideo.setProgress(0);
										seekindex = 0;
										tvStartVideo.setText("00:00");
										slidePlay
												.setImageResource(R.drawable.play);
										if (mTimer != null)
											mTimer.cancel();
									}

								}
							});
						}
					}, 100, 100);
					isPlay = true;
					slidePlay.setImageResource(R.drawable.pause);
					// Music starts only when a track has been picked.
					if (musicFile!=null) {
						mp.start();
					}
					// Resumes after the last finished slide: -1 gives slide 0, and after a pause
					// it gives the paused slide.
					animate(slide_0, lastImageIndex + 1, false);
					if (mp != null) {
						if (mp.isPlaying() && musicFile!=null) {
							
							mp.start();
							
						}
					}
				}
			}
		}
	};

	/**
	 * Play and pause for the music panel; while playing, seekrunnable updates the music bar every
	 * 500 ms. mp must not be null here.
	 */
	OnClickListener onclickPlay = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mp.isPlaying()) {
				mp.pause();
				btnPlayAudio.setImageResource(R.drawable.play);
				handler.removeCallbacks(seekrunnable);
			} else {
				mp.start();
				btnPlayAudio.setImageResource(R.drawable.pause);
				handler.postDelayed(seekrunnable, 500);
			}
		}
	};

	/**
	 * Opens the music panel, showing the chosen-track row when the isMusic preference says a track
	 * is set and the pick row otherwise. It also stops the preview and resets it to slide 0, marks
	 * the music tab pressed and rebinds the pick and close buttons; setOnClickListener replaces
	 * the earlier listeners, so repeated clicks do not stack them.
	 */
	OnClickListener onclickbtnAddMusic = new OnClickListener() {

		@Override
		public void onClick(View v) {
			text.setVisibility(View.GONE);
			if (!viewsList.isEmpty()) {					
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).singlefview.hidePushView();
				}
			}
			if(PreferenceManager.getisMusic()){
				 llSelectedMusic.setVisibility(View.VISIBLE);
				 llselectMusic.setVisibility(View.GONE);
			}else{
				llSelectedMusic.setVisibility(View.GONE);
				llselectMusic.setVisibility(View.VISIBLE);
			}
			HsFrameList.setVisibility(View.GONE);
			isFilterClicked = false;
			btnFrame.setClickable(true);
			try {
				if (mp != null) {
					mp.pause();
				}
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				slidePlay.setVisibility(View.VISIBLE);
				isPlay = false;
			} catch (Exception e) {
				e.printStackTrace();
			}

			selectmusic.setVisibility(View.VISIBLE);
			selectmusic.setImageResource(R.drawable.music_pressed);
			btn_stiker.setImageResource(R.drawable.sticker);
			btnFilter.setImageResource(R.drawable.filter);
			btnFrame.setImageResource(R.drawable.theme);
			btnSecond.setImageResource(R.drawable.duration);

			slidePlay.setClickable(true);
			hideAllHS();

			selectMusicBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(VideoMakerMain.this, SelectMusicActivity.class);

					// The result comes back to onActivityResult under RESULT_FROM_MUSIC.
					startActivityForResult(i, RESULT_FROM_MUSIC);
				}
			});

			closeMusicBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Close: resets the preview, stops the track if it is playing, and clears mp,
					// musicFile and the isMusic preference, so neither preview nor export uses
					// music afterwards.
					lastImageIndex = -1;
					Utils.audioSelected=-1;
					animate(slide_0, lastImageIndex, false);
					slidePlay.setVisibility(View.VISIBLE);
					isPlay = false;
					if (mp != null && mp.isPlaying()) {
						mp.stop();
					}
					mp = null;
					musicFile=null;
					llSelectedMusic.setVisibility(View.GONE);
					llselectMusic.setVisibility(View.VISIBLE);
					PreferenceManager.setisMusic(false);
				}
			});

		}
	};

	/**
	 * Polls the player every 500 ms, moving seekMusic and tvStartVideo2 to the current position.
	 * It stops posting itself when the position equals duration, or, once mp is null, after moving
	 * the bar to duration.
	 */
	Runnable seekrunnable = new Runnable() {

		@Override
		public void run() {
			if (mp != null) {

				curPos = mp.getCurrentPosition();

				seekMusic.setProgress(curPos);
			
				try {
					tvStartVideo2.setText("" + formatTimeUnit(curPos)
							);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (curPos == duration) {
					tvStartVideo2.setText("00:00");
					handler.removeCallbacks(seekrunnable);
				} else {
					handler.postDelayed(seekrunnable, 500);
				}
			} else {
				seekMusic.setProgress(duration);
				try {
					tvStartVideo2.setText(""
							+ formatTimeUnit(duration 
									));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				handler.removeCallbacks(seekrunnable);
			}
		}
	};
	/**
	 * Set after the filter strip is requested and cleared by the other panels; together with the
	 * child count it keeps the strip from being built twice.
	 */
	private boolean isFilterClicked;
	/**
	 * Shows the filter strip, hides the other panels, stops and resets the preview, and builds the
	 * strip on first use.
	 */
	OnClickListener onclickFilterList = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!viewsList.isEmpty()) {					
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).singlefview.hidePushView();
				}
			}
			llselectMusic.setVisibility(View.GONE);
			btnFrame.setClickable(true);
			// Cancelling the frame task stops its loop from adding more frame thumbs, since it
			// checks isCancelled before each one.
			framesHsTask.cancel(true);
			HsFrameList.setVisibility(View.GONE);
			HsList.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			llHsList.setVisibility(View.VISIBLE);
			lastImageIndex = -1;
			flRec.setVisibility(View.GONE);
			llSelectedMusic.setVisibility(View.GONE);
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null) {

				mp.pause();
				mp.seekTo(seekt);
			}
			btnFilter.setImageResource(R.drawable.filter_pressed);
			btn_stiker.setImageResource(R.drawable.sticker);
			btnFrame.setImageResource(R.drawable.theme);
			selectmusic.setImageResource(R.drawable.music);
			btnSecond.setImageResource(R.drawable.duration);

			// addThumbToHs adds the Default thumb in onPreExecute, so after one build the child
			// count is at least 1 and no second build starts.
			if (!isFilterClicked && llHsList.getChildCount() < 1) {
				new addThumbToHs().execute();
			}
			isFilterClicked = true;
		}
	};

	/**
	 * Shows the frame strip and hides the rest; the button disables itself until the filter, music
	 * or duration panel makes it clickable again.
	 */
	OnClickListener onclickFrameList = new OnClickListener() {

		@Override
		public void onClick(View v) {
			btn_stiker.setImageResource(R.drawable.sticker);
			btnFilter.setImageResource(R.drawable.filter);
			selectmusic.setImageResource(R.drawable.music);
			btnSecond.setImageResource(R.drawable.duration);
			btnFrame.setImageResource(R.drawable.theme_pressed3);
			if (!viewsList.isEmpty()) {	
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).singlefview.hidePushView();
				}
			}
			v.setClickable(false);
			HsFrameList.setVisibility(View.VISIBLE);
			llselectMusic.setVisibility(View.INVISIBLE);
			HsList.setVisibility(View.GONE);
			flRec.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			llSelectedMusic.setVisibility(View.GONE);
			lastImageIndex = -1;
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null) {

				mp.pause();
				mp.seekTo(seekTime);
			}

			isFilterClicked = false;
			HsList.setVisibility(View.GONE);
			HsFrameList.setVisibility(View.VISIBLE);
			// The strip is rebuilt only when it is empty, e.g. after a filter click cancelled the
			// first build before any thumb was added.
			if (llFrameList.getChildCount() < 1) {
				framesHsTask = new addFrameThumbToHs();
				framesHsTask.execute();
			}
		}
	};

	/**
	 * Opens the sticker picker; its result returns to onActivityResult under stiker_code.
	 */
	OnClickListener onclickStiker_btn = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			btn_stiker.setImageResource(R.drawable.sticker_pressed);
			btnFilter.setImageResource(R.drawable.filter);
			btnFrame.setImageResource(R.drawable.theme);
			selectmusic.setImageResource(R.drawable.music);
			btnSecond.setImageResource(R.drawable.duration);
			llselectMusic.setVisibility(View.GONE);
			
			Intent intent = new Intent(getApplicationContext(),
					Stiker_Grid_Activity.class);
			// The applied filter and frame are copied into f_pos and frame_pos, the indexes export
			// reads.
			Utils.f_pos = Utils.filterIndex;
			Utils.frame_pos = Utils.framePostion;
			startActivityForResult(intent, stiker_code);

		}
	};

	/**
	 * Duration button: sets 1 second per slide and refreshes the end label to seconds × photo
	 * count; the nine listeners after it do the same for 2 to 10 seconds. The new value takes
	 * effect on the next play and on export.
	 */
	OnClickListener onclickSecond1 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(1);
			mStringBuilder.append(", float:").append(1);
			usersec = "1";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(
						((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	OnClickListener onclickSecond2 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(2);
			mStringBuilder.append(", float:").append(2);
			usersec = "2";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	OnClickListener onclickSecond3 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(3);
			mStringBuilder.append(", float:").append(3);
			usersec = "3";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	OnClickListener onclickSecond4 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(4);
			mStringBuilder.append(", float:").append(4);
			usersec = "4";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	OnClickListener onclickSecond5 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(5);
			mStringBuilder.append(", float:").append(5);
			usersec = "5";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	OnClickListener onclickSecond6 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(6);
			mStringBuilder.append(", float:").append(6);
			usersec = "6";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	OnClickListener onclickSecond7 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(7);
			mStringBuilder.append(", float:").append(7);
			usersec = "7";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	OnClickListener onclickSecond8 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(8);
			mStringBuilder.append(", float:").append(8);
			usersec = "8";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	OnClickListener onclickSecond9 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(9);
			mStringBuilder.append(", float:").append(9);
			usersec = "9";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 10 s per slide; with 12 photos the label shows 120000 ms as "02:00".
	 */
	OnClickListener onclickSecond10 = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mStringBuilder.delete(0, mStringBuilder.length());
			mStringBuilder.append("(listener) int:").append(10);
			mStringBuilder.append(", float:").append(10);
			usersec = "10";

			usersec2 = Integer.parseInt(usersec);
			try {
				tvEndVideo.setText(formatTimeUnit(((usersec2 * (Utils.myUri.size()))*1000))
						);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Opens the duration panel: the ten buttons in text appear, the music and filter panels hide,
	 * and the preview stops and resets to slide 0.
	 */
	OnClickListener onclickSecond = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!viewsList.isEmpty()) {					
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).singlefview.hidePushView();
				}
			}
			llselectMusic.setVisibility(View.INVISIBLE);
			llSelectedMusic.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);

			isFilterClicked = false;
			HsList.setVisibility(View.GONE);
			btnFrame.setClickable(true);

			Handler han = new Handler();
			han.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 1000);
			flRec.setVisibility(View.GONE);
			HsFrameList.setVisibility(View.GONE);
			lastImageIndex = -1;
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null) {

				mp.pause();
				mp.seekTo(seekTime);
			}

			btnSecond.setImageResource(R.drawable.duration_pressed);
			btn_stiker.setImageResource(R.drawable.sticker);
			btnFilter.setImageResource(R.drawable.filter);
			btnFrame.setImageResource(R.drawable.theme);
			selectmusic.setImageResource(R.drawable.music);
		}
	};

	/**
	 * Applies the tapped filter thumb: highlights it and sets Utils.filterIndex and Utils.f_pos.
	 * Position 0 is Default and sets both to -1; any other position i selects filters[i - 1], so
	 * the third thumb picks filters[1]. Either way the preview stops, the music pauses at seekTime
	 * and slide 0 is redrawn with the new filter.
	 */
	OnClickListener onclickFilterApply = new OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < ivFilterEffect.size(); i++) {
				if (v == (ivFilterEffect.get(i))) {
					selectedFilter = i;

					for (int j = 0; j < hsViewsFilterList.size(); j++) {
						if (j == (selectedFilter))
							hsViewsFilterList.get(j).setBackgroundResource(
									R.drawable.selectframe);
						else
							hsViewsFilterList.get(j).setBackgroundResource(
									R.drawable.filter_border);
					}

					if (i == 0) {
						Utils.filterIndex = -1;
						Utils.f_pos=-1;

						if (mp != null) {
							mp.pause();
							mp.seekTo(seekTime);
						}

						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						slidePlay.setVisibility(View.VISIBLE);
						isPlay = false;

					} else {
						if (mp != null) {
							mp.pause();
							mp.seekTo(seekTime);
						}

						Utils.filterIndex = (i - 1);
						Utils.f_pos = Utils.filterIndex;
						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						slidePlay.setVisibility(View.VISIBLE);
						isPlay = false;

					}
					break;
				}
			}
		}
	};

	/**
	 * Applies the tapped frame thumb. Position 0 removes the frame: the overlay is cleared and
	 * slide_0 fills the preview again. Any other position becomes framePostion and frame_pos; a
	 * frame already on the device sizes slide_0 to its inset and shows its overlay, while one not
	 * yet stored is downloaded and applied later by onDownloadCompleted.
	 */
	OnClickListener onclickFrameApply = new OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < ivThumbEffect.size(); i++) {

				if (v == (ivThumbEffect.get(i))) {
					selectedFrame = i;

					for (int j = 0; j < hsViewsList.size(); j++) {
						if (j == (selectedFrame))
							hsViewsList.get(j).setBackgroundResource(
									R.drawable.selectframe);
						else
							hsViewsList.get(j).setBackgroundResource(
									R.drawable.filter_border);
					}

					if (mp != null) {
						mp.pause();
						mp.seekTo(seekTime);
					}
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					slidePlay.setVisibility(View.VISIBLE);
					isPlay = false;

					if (i == 0) {
						Utils.framePostion = -1;
						Utils.frame_pos = -1;
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT);
						slide_0.setLayoutParams(lp);
						slide_0.setScaleType(ScaleType.FIT_CENTER);
						slide_frame.setImageBitmap(null);

					} else {
						Utils.framePostion = i;
						Utils.frame_pos = Utils.framePostion;
						final HsItem item = list.get(i);
						if (item.isAvailable) {
							// The inset comes from mapFrame using the preview's measured size;
							// positions without a table row return null and let the photo fill the
							// preview.
							int layoutwidth = flPreview.getWidth();
							int layoutheight = flPreview.getHeight();
							FramePointSet point = mapFrame(layoutwidth,
									layoutheight);
							if (point == null) {

								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT);
								slide_0.setLayoutParams(lp);
								slide_0.setScaleType(ScaleType.FIT_CENTER);
							} else {
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
										point.width, point.height);
								lp.setMargins(point.left, point.top, 0, 0);

								slide_0.setLayoutParams(lp);
								slide_0.setScaleType(ScaleType.FIT_XY);
							}

							// Asset frames load from assets; a downloaded frame throws IOException
							// there and is applied by setOfflineFrame(), which reads list at
							// selectedFrame, set just above.
							try {
								slide_frame
										.setImageBitmap(BitmapCompression
												.decodeSampledBitmapFromAssets(
														mContext,
														item.path
																.replace(
																		"assets://",
																		""),
														Utils.width, Utils.width));
							} catch (IOException e) {
								setOfflineFrame();
							}

						} else {
							// frame not stored locally yet, download it
							new DownloadData(VideoMakerMain.this, item.path
									.replace("/thumb.png", ""))
									.execute();
						}
					}
					break;
				}

			}
		}
	};

	/**
	 * Builds the frame strip. Background work fills list with the asset frames, then every
	 * downloaded frame folder under files/VideoFrame, and asks PrefetchData for remote frames,
	 * which arrive in onlistLoaded. Each thumb view is then posted to the UI thread in list order,
	 * so strip positions match list indexes.
	 */
	private class addFrameThumbToHs extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Filter thumbs that arrive while the frame strip is built are dropped by response
			// once this is false.
			addEffectThumbsAsync = false;
			ivThumbEffect = new ArrayList<LinearLayout>();
			// list is rebuilt from scratch on every run.
			list.clear();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			names = getNames("frame");
			for (String path : names) {
				list.add(new HsItem("assets://" + path, true));
			}
			int p = 0;

			// Downloaded frames are folders holding frame.png and dimen.txt; the parent folder is
			// created on first run.
			File root = new File(getFilesDir() + "/VideoFrame");
			if (!root.exists()) {
				root.mkdirs();
			}
			File[] localList = root.listFiles();
			for (File path : localList) {
				// When the screen was opened from an online frame, that folder's position in list
				// is selected: with 21 asset frames and a match at the second folder, the index is
				// 21 + 1 = 22.
				if (Utils.isFromOnlineFrame
						&& path.getAbsolutePath().equals(Utils.onlineFramePath)) {
					Utils.framePostion = names.length + p;
					Utils.frame_pos = Utils.framePostion;
					selectedFrame = names.length + p;
				}
				list.add(new HsItem("file://" + path.getAbsolutePath()
						+ "/frame.png", true));
				p++;
			}

			// setOfflineFrame() can run here on the background thread because it posts its view
			// changes to the UI thread.
			if (Utils.isFromOnlineFrame) {
				setOfflineFrame();
				Utils.isFromOnlineFrame = false;
			}

			new PrefetchData(VideoMakerMain.this,"frames").execute();
			// len is taken now, so items onlistLoaded appends later are not drawn by this loop;
			// onlistLoaded draws them itself.
			int len = list.size();

			for (int i = 0; i < len; i++) {
				if (framesHsTask.isCancelled()) {
					break;
				} else {
					final int pos = i;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LinearLayout layout = new LinearLayout(
									getApplicationContext());
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							layout.setLayoutParams(lp);
							layout.setGravity(Gravity.CENTER);
							int hslaypadding = (int) getResources().getDimension(
									R.dimen.effect_thumb_padding);
							int lhslaypadding = (int) getResources().getDimension(
									R.dimen.effect_thumb_paddingleft);
							layout.setPadding(lhslaypadding, hslaypadding,
									lhslaypadding, hslaypadding);
							View child = getLayoutInflater().inflate(
									R.layout.lay_thumb, null);

							LinearLayout fl = (LinearLayout) child
									.findViewById(R.id.llThumb);
							ImageView iv = (ImageView) child
									.findViewById(R.id.ivThumb);
							TextView tvEffect = (TextView) child
									.findViewById(R.id.tvEffectName);
							
							tvEffect.setText("");
							// The label is shrunk to 1 × 1 so frame thumbs show no name.
							tvEffect.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
							
							HsItem item = list.get(pos);

							imageLoader.displayImage(item.path, iv, optsThumb);
							fl.setTag("" + pos);
							fl.setOnClickListener(onclickFrameApply);
							ivThumbEffect.add(fl);
							layout.addView(child);
							llFrameList.addView(layout);
							hsViewsList.add((FrameLayout) iv.getParent());
							// The frame already selected, e.g. one chosen online, gets the
							// selection background.
							if (pos == (selectedFrame))
								((FrameLayout) iv.getParent())
										.setBackgroundResource(R.drawable.selectframe);
						}
					});
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}

	}

	/**
	 * Removes the track from the music panel's close button: hides sticker handles, resets the
	 * preview, stops the player and clears mp, musicFile and the isMusic preference, so export
	 * leaves audio out.
	 */
	OnClickListener onclickclosemusic = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!viewsList.isEmpty()) {					
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).singlefview.hidePushView();
				}
			}
			lastImageIndex = -1;
			Utils.audioSelected = -1;
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null)
				mp.stop();
			mp = null;
			musicFile=null;
			llSelectedMusic.setVisibility(View.GONE);
			llselectMusic.setVisibility(View.VISIBLE);
			PreferenceManager.setisMusic(false);
		}
	};

	/**
	 * Starts the export: shows the ad, stops the preview, shows a modal progress dialog that
	 * runnable dismisses at the end, pauses music, drops the preview bitmaps and starts
	 * ProcessImage.
	 */
	OnClickListener onclickBtnCreate = new OnClickListener() {

		@Override
		public void onClick(View v) {
			adhandler_fb.showInterstitial();
			lastImageIndex = -1;
			isPlay = false;

			pd = new ProgressDialog(VideoMakerMain.this);
			pd.setTitle("Please Wait...");
			pd.setCancelable(false);
			pd.show();
			if (!viewsList.isEmpty()) {					
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).singlefview.hidePushView();
				}
			}
			 try {
						// isProcessing is set before any work, so the header back button is
						// ignored from here on.
						isProcessing = true;
						if (mp != null) {
							mp.pause();
						}
				} catch (Exception e) {
				}

			// The preview bitmaps are dropped before export; onResume decodes them again.
			if (bArr != null && bArr.size() > 0) {
				bArr.clear();
			}

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Measured here because createScaledImage sizes its square from screenwidth.
			screenheight = metrics.heightPixels;
			screenwidth = metrics.widthPixels;
			
			// From Android 3.0 to 4.3 the task runs on the thread pool; otherwise execute() is
			// used, which from 3.0 on means the serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				ProcessImage pi = new ProcessImage();
				pi.execute();
			}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				ProcessImage pi = new ProcessImage();
				pi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			} else {
				ProcessImage pi = new ProcessImage();
				pi.execute();
			}
		}
	};

	/**
	 * Writes the export slides. The photos in "Video Maker22" are read in name order; the first is
	 * composed and saved as slide_00000, then every photo, the first included, is composed and
	 * saved as slide_00001 onward, so N photos give N + 1 slides. Each step decodes into
	 * Utils.bitmap, composes into Utils.bitmap and saves Utils.bitmap, so those three calls must
	 * stay in this order.
	 */
	class ProcessImage extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String tmppath = Environment.getExternalStorageDirectory().getPath()
					+ "/Android/data/"
					+ VideoMakerMain.this.getApplicationContext().getPackageName()
					+ "/Video Maker22";
			getFileList(tmppath);

			int length = fileList.size();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The folder must hold at least one photo; the first is decoded twice, bounds only and
			// then sampled down toward screenwidth.
			BitmapFactory.decodeFile(fileList.get(0), options);
			options.inSampleSize = BitmapCompression
					.calculateInSampleSize(options, screenwidth, screenwidth);
			options.inJustDecodeBounds = false;
			Utils.bitmap = BitmapFactory.decodeFile(fileList.get(0), options);

			// The chain amounts to createScaledImage(frame_pos > -1, f_pos > -1, stickers
			// present): a frame and stickers with no filter reach (true, false, true).
			if (!viewsList.isEmpty() && Utils.f_pos > -1 && Utils.frame_pos > -1) {
				Utils.bitmap = createScaledImage(true, true, true);
			} else if (Utils.frame_pos > -1 && Utils.f_pos > -1) {
				Utils.bitmap = createScaledImage(true, true, false);
			} else if (!viewsList.isEmpty() && Utils.f_pos > -1) {
				Utils.bitmap = createScaledImage(false, true, true);
			} else if (!viewsList.isEmpty() && Utils.frame_pos > -1) {
				Utils.bitmap = createScaledImage(true, false, true);
			} else if (Utils.frame_pos > -1) {
				Utils.bitmap = createScaledImage(true, false, false);
			} else if (Utils.f_pos > -1) {
				Utils.bitmap = createScaledImage(false, true, false);
			} else if (!viewsList.isEmpty()) {
				Utils.bitmap = createScaledImage(false, false, true);
			} else {
				Utils.bitmap = createScaledImage(false, false, false);
			}

			saveImage(0, true);

			for (int i = 0; i < length; i++) {

				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fileList.get(i), options1);
				options1.inSampleSize = BitmapCompression
						.calculateInSampleSize(options1, screenwidth,
								screenwidth);
				options1.inJustDecodeBounds = false;
				Utils.bitmap = BitmapFactory
						.decodeFile(fileList.get(i), options1);

				if (!viewsList.isEmpty() && Utils.f_pos > -1
						&& Utils.frame_pos > -1) {
					Utils.bitmap = createScaledImage(true, true, true);
				} else if (Utils.frame_pos > -1 && Utils.f_pos > -1) {
					Utils.bitmap = createScaledImage(true, true, false);
				} else if (!viewsList.isEmpty() && Utils.f_pos > -1) {
					Utils.bitmap = createScaledImage(false, true, true);
				} else if (!viewsList.isEmpty() && Utils.frame_pos > -1) {
					Utils.bitmap = createScaledImage(true, false, true);
				} else if (Utils.frame_pos > -1) {
					Utils.bitmap = createScaledImage(true, false, false);
				} else if (Utils.f_pos > -1) {
					Utils.bitmap = createScaledImage(false, true, false);
				} else if (!viewsList.isEmpty()) {
					Utils.bitmap = createScaledImage(false, false, true);
				} else {
					Utils.bitmap = createScaledImage(false, false, false);
				}
				
				saveImage(i + 1, true);
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after every slide is on disk, so FFmpeg never starts on a
			// partial set.
			super.onPostExecute(result);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			ProcessVideo pv = new ProcessVideo();
			pv.execute();
			}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				ProcessVideo pv = new ProcessVideo();
				pv.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			} else {
				ProcessVideo pv = new ProcessVideo();
				pv.execute();
			}
		}

	}

	/**
	 * Builds the FFmpeg command and hands it to execFFmpegBinary. The output is
	 * video_<timestamp>.mp4 in a folder named after the app at the root of external storage. Music
	 * is added only when the isMusic preference is true.
	 */
	public class ProcessVideo extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			isProcessing = true;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
			String formattedDate = df.format(c.getTime());
			// mfile is kept in a field so onFinish can scan the folder.
			mfile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ getResources().getString(R.string.app_name));

			String inputpath = "";
			if (Utils.f_pos <= -1 && Utils.frame_pos <= -1) {
				inputpath = Environment.getExternalStorageDirectory().getPath()
						+ "/Android/data/"
						+ getApplicationContext().getPackageName()
						+ "/Video Maker";
			} else {
				inputpath = Environment.getExternalStorageDirectory().getPath()
						+ "/Android/data/"
						+ getApplicationContext().getPackageName()
						+ "/Video Maker";
			}

			// mkdir creates only the last folder level.
			if (!mfile.exists()) {
				mfile.mkdir();
			}

			videoname = mfile.getAbsolutePath() + "/video_" + formattedDate
					+ ".mp4";

			// -r 1/usersec shows each input image for usersec seconds (1/3 gives 3 s per slide),
			// and the output is set to 2 fps. The music starts at startTime and "-t" cuts it to
			// the video's length: the slides and the repeated first one, usersec seconds each.
			String[] complexCommand ;
			if (PreferenceManager.getisMusic()) {
				// -ss and -t come before the second -i, so they cut the music input; -map takes
				// the first stream of the slides and of the music. With 3 s per slide and 4
				// photos, -t is 3 × 5 = 15.
				complexCommand = new String[] {
						"-y",
						"-r",
						1 + "/" + usersec,
						"-i",
						inputpath + "/slide_%05d.jpg",
						"-ss",
						""
								+ startTime,
						"-t",
						""
								+ usersec2 * (fileList.size() + 1),
						"-i",
						musicFile,
						"-map", "0:0", "-map", "1:0", "-vcodec", "mpeg4",
						"-acodec", "aac", "-r", "" + 2, "-pix_fmt",
						"yuv420p", "-strict", "experimental",
						"-preset", "ultrafast", "-c:v", "libx264",
						videoname };

			} else {
				// Without music only the slide images are encoded.
				complexCommand = new String[] {
						"-y",
						"-r",
						1 + "/" + usersec,
						"-i",
						inputpath + "/slide_%05d.jpg",
						"-vcodec", "mpeg4", "-r", "" + 2,
						"-pix_fmt", "yuv420p", "-preset", "ultrafast",
						"-c:v", "libx264", videoname };

			}

			if (complexCommand.length != 0) {
				execFFmpegBinary(complexCommand);
			} else {
				Toast.makeText(getApplicationContext(), "Command Emty", Toast.LENGTH_LONG)
						.show();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Collects only files starting with "slide_00", sorted by name so the video keeps the arranged
	 * order.
	 */
	private void getFileList(String tmppath) {
		// fileList is replaced on each call; a missing folder or no matching name leaves it empty.
		fileList = new ArrayList<String>();
		File appimages = new File(tmppath);
		if (appimages.exists()) {

			File[] files = appimages.listFiles(new MyFileNameFilter());
			if (files != null) {
				// File sorts by path text, and the zero padding makes slide_00010 come after
				// slide_00009.
				Arrays.sort(files);
				int fileslength = files.length;
				if (fileslength > 0) {
					for (int i = 0; i < fileslength; i++) {
						fileList.add(files[i].getAbsolutePath());
					}
				}
			}
		}
	}

	/**
	 * Sorted source photo paths from getFileList; ProcessVideo uses its size for -t.
	 */
	ArrayList<String> fileList;

	/**
	 * Export dialog, shown by the create button and dismissed in runnable.
	 */
	ProgressDialog pd = null;

	/**
	 * Gate for response: true while the filter strip is being built, false once the frame strip
	 * is.
	 */
	private boolean addEffectThumbsAsync;

	/**
	 * Builds the filter strip: the Default thumb is added on the UI thread first, then a 100 × 100
	 * centre crop of flower_img1 is rendered through every entry of filters, and each result
	 * reaches response, which adds one thumb.
	 */
	private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// ivFilterEffect must be new before addDefaultThumb adds to it.
			ivFilterEffect = new ArrayList<LinearLayout>();
			addEffectThumbsAsync = true;
			addDefaultThumb();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The counter returns to 0 so a later build names thumbs from the start.
			filterThumbCount = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.flower_img1);
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(bmp, 100, 100);

			GPUImage.getBitmapForMultipleFilters(bitmap, filters,
					VideoMakerMain.this);
			return null;
		}

	}

	/**
	 * Adds the first filter thumb, "Default", showing the unfiltered sample with tag 0 and the
	 * selection background. It touches views, so it runs from onPreExecute on the UI thread, and
	 * it must come before the filtered thumbs so that position 0 means no filter in
	 * onclickFilterApply.
	 */
	public void addDefaultThumb() {
		
			LinearLayout layout = new LinearLayout(
					getApplicationContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(lp);
			layout.setGravity(Gravity.CENTER);
			int hslaypadding = (int) getResources().getDimension(
					R.dimen.effect_thumb_padding);
			int lhslaypadding = (int) getResources().getDimension(
					R.dimen.effect_thumb_paddingleft);
			layout.setPadding(lhslaypadding, hslaypadding,
					lhslaypadding, hslaypadding);

			View child = getLayoutInflater().inflate(
					R.layout.lay_thumb, null);

			LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
			ImageView iv = (ImageView) child
					.findViewById(R.id.ivThumb);
			
			Drawable dr = getResources().getDrawable(R.drawable.flower_img1);
			iv.setImageDrawable(dr);
			
			TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
			tvEffect.setText("Default");
			fl.setTag(0);
			fl.setOnClickListener(onclickFilterApply);
			ivFilterEffect.add(fl);
			layout.addView(child);
			hsViewsFilterList.add((FrameLayout) iv.getParent());
			llHsList.addView(layout);
			((FrameLayout) iv.getParent()).setBackgroundResource(R.drawable.selectframe);
	}

	
	
	/**
	 * Names for the filter thumbs, one per entry of filters and in the same order.
	 */
	String[] thumbName = new String[] {"1977","Amaro","Hefe","Hadson","Inkwell","Lomo","Lord Kelvin","Nashville","Rise","Sierra","Toaster","Valencia","Walden","Xp roll"};
	
	/**
	 * Fills filters with 14 filters; a position in this list is what Utils.f_pos stores and what
	 * filter thumb i - 1 selects.
	 */
	private void addFilters() {
		filters.add(new IF1977Filter(getApplicationContext()));
		filters.add(new IFAmaroFilter(getApplicationContext()));
		filters.add(new IFHefeFilter(getApplicationContext()));
		filters.add(new IFHudsonFilter(getApplicationContext()));
		filters.add(new IFInkwellFilter(getApplicationContext()));
		filters.add(new IFLomoFilter(getApplicationContext()));
		filters.add(new IFLordKelvinFilter(getApplicationContext()));
		filters.add(new IFNashvilleFilter(getApplicationContext()));
		filters.add(new IFRiseFilter(getApplicationContext()));
		filters.add(new IFSierraFilter(getApplicationContext()));
		filters.add(new IFToasterFilter(getApplicationContext()));
		filters.add(new IFValenciaFilter(getApplicationContext()));
		filters.add(new IFWaldenFilter(getApplicationContext()));
		filters.add(new IFXprollFilter(getApplicationContext()));
		filterThumbCount = 0;
	}

	/**
	 * Rounds seconds × sample rate ÷ samples per frame to the nearest whole frame: 2.0 s at 44100
	 * Hz with 1152 samples per frame gives 76.56 + 0.5, cast to 77.
	 */
	public int secondsToFrames(double seconds) {
		return (int) (seconds * mSampleRate / mSamplesPerFrame + 0.5);
	}

	/**
	 * Final export step, posted two seconds after FFmpeg finishes: dismisses the dialog, opens
	 * VideoViewActivity with the video path and fromList false, finishes, and ends the process
	 * with System.exit(0), so static state such as viewsList starts empty on the next launch.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				if (pd.isShowing())
					pd.dismiss();
			}

			Toast.makeText(mContext, "Video Created...", Toast.LENGTH_LONG)
					.show();
			handler.removeCallbacks(runnable);
			Intent in = new Intent(mContext, VideoViewActivity.class);
			in.putExtra("videourl", videoname);
			in.putExtra("fromList", false);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
			System.exit(0);
		}
	};

	
	/**
	 * Frame strip entries in strip order: asset frames, downloaded folders, then remote frames
	 * from onlistLoaded; frame_pos and selectedFrame index it.
	 */
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	/**
	 * Asset paths "frame/<name>" from getNames.
	 */
	String[] names;

	/**
	 * The current frame strip task; its cancel flag stops both its own loop and onlistLoaded.
	 */
	addFrameThumbToHs framesHsTask;

	/**
	 * Output folder for the video, set in ProcessVideo and scanned in onFinish.
	 */
	File mfile;
	
	/**
	 * Applies the downloaded frame at selectedFrame: the overlay is decoded from its local path,
	 * and slide_0 is sized to the inset read from the folder's dimen.txt as percentages of
	 * frameWidth. View changes are posted to the UI thread, so the frame strip task can call it.
	 * With frameWidth 1047 and "4 4 4 4" the inset is 41 px on each side and the photo is 965 ×
	 * 965.
	 */
	private void setOfflineFrame() {
		final HsItem item = list.get(selectedFrame);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("word", "Utils w: "+Utils.width);
				Bitmap bmp = BitmapCompression.decodeSampledBitmapFromLocal(
						mContext, item.path.replace("file:", "")
								.replace("thumb", "frame"), Utils.width,
						Utils.width);
				slide_frame.setImageBitmap(bmp);
			}
		});

		// dimen.txt sits beside frame.png in the frame's folder.
		File dirPath = new File(item.path);
		File parent = dirPath.getParentFile();
		String textFilePath = parent.getPath() + "/dimen.txt";
		FramePointSet fps = new FramePointSet();
		fps.left = 0;
		fps.top = 0;
		fps.width = Utils.width;
		// These defaults stay when the file cannot be read.
		fps.height = Utils.height;
		Log.d("word", "fps w: "+Utils.width);
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(textFilePath.replace("file:", ""))));
			String strLine = br.readLine();

			int[] values = toIntArray(strLine);

			Log.d("word","flpreview width: "+flPreview.getHeight());
			
			fps.left = (frameWidth * values[0]) / 100;
			fps.top = (frameWidth * values[1]) / 100;
			int right = (frameWidth * values[2]) / 100;
			int bottom = (frameWidth * values[3]) / 100;
			fps.width = frameWidth - (fps.left + right);
			fps.height = frameWidth - (fps.top + bottom);
			Log.d("word", "fps w: "+fps.width);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fps.width,
				fps.height);
		params.setMargins(fps.left, fps.top, 0, 0);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				slide_0.setLayoutParams(params);
				slide_0.setScaleType(ScaleType.FIT_XY);
			}
		});
	}

	/**
	 * Applies a frame just downloaded to destPath. The list entry at frame_pos is marked available
	 * with its local frame.png path, so the next tap on it takes the on-device branch. The inset
	 * uses the preview's measured width for left and right and its height for top and bottom. It
	 * updates views directly, so it must be called on the UI thread.
	 */
	private void setOfflineFrame(String destPath) {
		String path=destPath.replace("/file:", "");
		String framePath = path + "/frame.png";
		String textFilePath = path + "/dimen.txt";

		HsItem item = list.get(Utils.frame_pos);
		item.isAvailable=true;
		item.path=framePath;
		slide_frame.setImageBitmap(BitmapCompression
				.decodeSampledBitmapFromLocal(mContext, framePath, Utils.width,
						Utils.width));
		
		FramePointSet fps = new FramePointSet();
		fps.left = 0;
		fps.top = 0;
		fps.width = Utils.width;
		fps.height = Utils.height;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(textFilePath)));
			String strLine = br.readLine();

			int[] values = toIntArray(strLine);

			// A 1047 × 900 preview with "5 10 5 10" gives left 52, top 90, right 52, bottom 90, so
			// the photo is 943 × 720.
			fps.left = (flPreview.getWidth() * values[0]) / 100;
			fps.top = (flPreview.getHeight() * values[1]) / 100;
			int right = (flPreview.getWidth() * values[2]) / 100;
			int bottom = (flPreview.getHeight() * values[3]) / 100;
			fps.width = flPreview.getWidth() - (fps.left + right);
			fps.height = flPreview.getHeight() - (fps.top + bottom);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fps.width,
				fps.height);
		params.setMargins(fps.left, fps.top, 0, 0);
		slide_0.setLayoutParams(params);
		slide_0.setScaleType(ScaleType.FIT_XY);
	}

	
	/**
	 * Splits on single whitespace characters and parses each piece; pieces that are not whole
	 * numbers become -1. Two spaces in a row leave an empty piece, so "5  10" gives [5, -1, 10]. A
	 * null line, as from an empty file, makes split throw.
	 */
	public int[] toIntArray(String stringFromFile) {
		String[] allStrings = stringFromFile.split("\\s");
		int[] intArray = new int[allStrings.length];
		for (int i = 0; i < allStrings.length; i++) {
			try {
				intArray[i] = Integer.parseInt(allStrings[i]);
			} catch (NumberFormatException nfe) {
				intArray[i] = -1;
				nfe.printStackTrace();
			}
		}
		return intArray;
	}

	/**
	 * Accepts names starting with "slide_00" in any case, i.e. slide_00000 to slide_00999;
	 * slide_01000 would not match.
	 */
	public static class MyFileNameFilter implements FilenameFilter {

		@Override
		public boolean accept(File dir, String name) {
			return name.toLowerCase().startsWith("slide_00");
		}
	}

	RecyclerView recyclerView;

	/**
	 * The activity's own seek bar callbacks: progress changes are ignored, touching pauses the
	 * music, and releasing seeks it to the bar's position; mp must not be null.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		if (mp.isPlaying())
			mp.pause();
		btnPlayAudio.setImageResource(R.drawable.play);
	}

	/**
	 * The release point is kept in startMusicProgress and shown in tvStartVideo2.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		startMusicProgress = seekBar.getProgress();
		mp.seekTo(startMusicProgress);
		tvStartVideo2.setText("" + formatTimeUnit(startMusicProgress));
	}
	
	/**
	 * Resets the audio selection on every resume, then decodes the chosen photos
	 * again into bArr for the preview.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		Utils.audioSelected = -1; 
		bArr.clear();
		if (bArr.size() <= 0) {
			// Called on the UI thread, runOnUiThread runs the decode at once rather than queueing
			// it.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					getSelectionList();
				}
			});
		}
	}
	/**
	 * Decodes each selected photo into bArr in two passes, bounds first and then sampled against
	 * the screen size by the local calculateInSampleSize, so every preview bitmap is at least
	 * halved.
	 */
	private void getSelectionList() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;
		
		
		for (int i = 0; i < Utils.selectlist2.size(); i++) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(Utils.selectlist2.get(i), options);
			options.inSampleSize = calculateInSampleSize(options, screenwidth, screenheight);
			options.inJustDecodeBounds = false;
			bArr.add(BitmapFactory.decodeFile(Utils.selectlist2.get(i), options));
		}
	}

	/**
	 * Releases the player, recycles the shared export bitmap in Utils.bitmap and drops the preview
	 * bitmaps.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}
		if (Utils.bitmap != null) {
			try {
				Utils.bitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bArr != null) {
			bArr.clear();
		}
		System.gc();
	}

	/**
	 * Power-of-two sample size that starts at 2, not 1, and doubles while both halved sides,
	 * divided by it, still exceed the request. A 4000 × 3000 photo against 1080 × 1080 stays at 2
	 * (1500 / 2 = 750 is too small), 8000 × 6000 gives 4, and a 500 × 500 photo still gets 2.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 2;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	
	/**
	 * Reloads bArr from the written slides in "Video Maker", skipping slide_00000, the copy of the
	 * first photo. Files come in listFiles order, which is not sorted here, unlike getFileList.
	 */
	private void getSelectionListtoDisplay() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;
		String tmppath = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/"
				+ getApplicationContext().getPackageName() + "/Video Maker";

		if (bArr != null && bArr.size() > 0) {
			bArr.clear();
		}
		File appimages = new File(tmppath);
		if (appimages.exists()) {

			File[] files = appimages.listFiles(new MyFileNameFilter());
			if (files != null) {
				int fileslength = files.length;
				if (fileslength > 0) {
					for (int i = 0; i < fileslength; i++) {
						if (!files[i].getName().equals("slide_00000.jpg")) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(
									files[i].getAbsolutePath(), options);
							options.inSampleSize = calculateInSampleSize(options,
											screenwidth, screenheight);
							options.inJustDecodeBounds = false;
							bArr.add(BitmapFactory.decodeFile(
									files[i].getAbsolutePath(), options));
						}
					}
				}
			}
		}

	}

	/**
	 * Shows one preview slide and chains the next. If imageIndex differs from lastImageIndex,
	 * bArr[imageIndex] is shown; if equal, bArr[imageIndex + 1]. The slide is held for usersec
	 * seconds with the current filter applied. When it ends, a new slide records lastImageIndex =
	 * imageIndex and calls animate for the next one, or after the last slide resets the preview to
	 * slide 0 and pauses the music at seekMusic's position; a same-index call just shows
	 * bArr[lastImageIndex + 1]. Passing -1 while lastImageIndex is -1 is how handlers reset to
	 * slide 0.
	 */
	private void animate(final ImageView imageView, final int imageIndex, final boolean forever) {
		// imageView <-- The View which displays images

		// forever == TRUE if you want to loop the images.
		// Otherwise the animation stops at the last image.

		if(usersec.equals("")){
			usersec = "2";	
		}
		// Hold time in ms, e.g. "3" gives 3000; the fade-in takes 0 ms and the fade-out 1 ms after
		// the hold.
		float timeMillis =Float.parseFloat(usersec)*1000.0f;
		int timeBetween = (int)timeMillis;
		int fadeinDuration = 0; // Configure time values here
		int fadeoutDuration = 1;
		// The view is hidden at the start and made visible again when a run stops or a same-index
		// call ends.
		imageView.setVisibility(View.INVISIBLE);
		int newImgindex;
		if (lastImageIndex !=(imageIndex)) {
			newImgindex=imageIndex;
			
			if (bArr.size() > 0) {
				if (Utils.f_pos == -1) {
					imageView.setImageBitmap(bArr.get(newImgindex));
				} else {
					mGpuImage.setFilter(filters.get(Utils.f_pos));
					mGpuImage.setImage(bArr.get(newImgindex));
					imageView.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
				}
			}
			
		}else{
			newImgindex=(imageIndex+1);
			
			if (bArr.size() > 0) {
				if (Utils.f_pos == -1) {
					imageView
							.setImageBitmap(bArr.get(newImgindex));
				} else {
					mGpuImage.setFilter(filters.get(Utils.f_pos));
					mGpuImage.setImage(bArr.get(newImgindex));
					imageView.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
				}
			}
		}
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(fadeinDuration);

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(fadeinDuration + timeBetween);
		fadeOut.setDuration(fadeoutDuration);

		
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		imageView.setAnimation(animation);
		
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
					if (lastImageIndex!=(imageIndex)) {
					// With 3 slides, finishing index 1 chains to 2; finishing index 2 fails 2 > 2
					// and ends the run.
					if(bArr.size()-1>imageIndex){
						lastImageIndex=imageIndex;
						animate(imageView, imageIndex + 1, forever);
					
					}else {
						if (forever) {
							animate(imageView, 0, forever); //      Go again from the first image
						}
							if (mp != null) {

								mp.pause();
								mp.seekTo(seekMusic.getProgress());
							}
							lastImageIndex = -1;
							isPlay = false;
							slide_0.setVisibility(View.VISIBLE);
							if(bArr.size()>0){
								if (Utils.f_pos == -1)
									slide_0.setImageBitmap(bArr.get(0));
								else {
									
									mGpuImage.setFilter(filters.get(Utils.f_pos));
									mGpuImage.setImage(bArr.get(0));
									slide_0.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
								}
							}
							slidePlay.setVisibility(View.VISIBLE);
					}
				}else{
					slide_0.setVisibility(View.VISIBLE);
					if (isBackFromMusic) {
						lastImageIndex = -1;
					}
					if(bArr.size()>0){
						if (Utils.f_pos == -1)
							slide_0.setImageBitmap(bArr.get(lastImageIndex+1));
						else {
							mGpuImage.setFilter(filters.get(Utils.f_pos));
							mGpuImage.setImage(bArr.get(lastImageIndex+1));
							slide_0.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
						}
					}
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationStart(Animation animation) {}
		});
	}

	/**
	 * Lists an asset folder and prefixes each name with the folder, so "a.png" in frame becomes
	 * "frame/a.png".
	 */
	private String[] getNames(String filePath) {
		String[] names = null;
		try {
			names = getAssets().list(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			names[i] = filePath + "/" + names[i];
		}
		return names;
	}

	/**
	 * Deletes the .jpg slides in "Video Maker", once through a path spelled with a fixed package
	 * name and once through getPackageName, then deletes the folder itself, which succeeds only
	 * when it is empty. Each deletion is announced to the media scanner as in removeFrameImage.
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
				+ "/Android/data/" + getApplicationContext().getPackageName()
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
		if (appimages1.exists()) {
			appimages1.delete();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(appimages1);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.fromFile(appimages1)));
		}
	}

	/**
	 * Deletes files in "Video Maker" whose names start with "tempmusic" and announces each one to
	 * the media scanner.
	 */
	private void removeOnlyMusic() {
		String imgpath = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + getApplicationContext().getPackageName()
				+ "/Video Maker";
		File appmusic = new File(imgpath);
		if (appmusic.exists()) {
			String musicPattern = "tempmusic";
			File[] files = appmusic.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().startsWith(musicPattern)) {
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
	}

	/**
	 * Same steps as removeSlideImages, for "Video Maker22", the folder ProcessImage reads the
	 * source photos from.
	 */
	private void removeMedia() {
		String imgpath = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/com.selnetro.videomaker.valentinemoviemaker/Video Maker22";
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
				+ "/Android/data/" + getApplicationContext().getPackageName()
				+ "/Video Maker22";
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
		if (appimages1.exists()) {
			appimages1.delete();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(appimages1);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.fromFile(appimages1)));
		}
	}

	/**
	 * Deletes files in "Video Maker" whose names start with name, so "slide_00000" removes the
	 * first slide's copy, and announces each one to the scanner.
	 */
	private void deleteCoverImage(String name) {
		String tmppath = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + getApplicationContext().getPackageName()
				+ "/Video Maker";
		File file = new File(tmppath);
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().startsWith(name)) {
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
	}

	/**
	 * Deletes every file directly inside "Video Maker", then the folder; subfolders are not
	 * emptied, and a folder with anything left in it stays.
	 */
	private void deleteTempFile() {
		File slideDir = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + getApplicationContext().getPackageName()
				+ "/Video Maker");
		if (slideDir.exists()) {
			File[] files = slideDir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(f);
						mediaScanIntent.setData(contentUri);
						sendBroadcast(mediaScanIntent);
					} else {
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://" + f.getAbsolutePath())));
					}
				}
			}
			slideDir.delete();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(slideDir);
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.fromFile(slideDir)));
			}
		}
	}

	/**
	 * With flRec open, the slide-out plays and outListener hides it; otherwise the default back
	 * runs. finish() follows in both cases, so back always leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (flRec.getVisibility() == View.VISIBLE) {
			selectmusic.setBackgroundResource(R.drawable.music);
			recyclerView.startAnimation(slide_out);
		} else {
			super.onBackPressed();
		}
		finish();
	}

	@Override
	public void isInternetNotAvailable() {
		
	}

	@Override
	public void onDownloadStarted(String srcLink) {
		
	}

	/**
	 * A finished download applies its frame; destPath is the local folder that holds frame.png and
	 * dimen.txt.
	 */
	@Override
	public void onDownloadCompleted(String destPath) {
		setOfflineFrame(destPath);
	}

	@Override
	public void onDownloadInterrupted() {
		Toast.makeText(this, "Download interrupted..",Toast.LENGTH_LONG).show();
	}

	/**
	 * Appends remote frames not yet present. A name counts as present when any list entry's parent
	 * folder has that name, as a downloaded frame's folder under VideoFrame does. New entries get
	 * a remote thumb address, isAvailable false and a thumb view tagged with their list index,
	 * continuing after the entries already there. It stops early when the frame task has been
	 * cancelled, and since it adds views it must run on the UI thread.
	 */
	@Override
	public void onlistLoaded(String[] paths) {
		int index = list.size();
		boolean addItem = false;
		for (String st : paths) {
			if (framesHsTask.isCancelled())
				break;
			
			for (HsItem localItem : list) {
				File f1 = new File(localItem.path);
				if (f1.getParentFile().getName().equals(st)) {
					addItem = false;
					break;
				} else {
					addItem = true;
				}
			}
			if(addItem){
				st = "http://frames.example/psm/frames/" + st+ "/thumb.png";
				list.add(new HsItem(st, false));
				LinearLayout layout = new LinearLayout(
						getApplicationContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(lp);
				layout.setGravity(Gravity.CENTER);
				int hslaypadding = (int) getResources().getDimension(
						R.dimen.effect_thumb_padding);
				int lhslaypadding = (int) getResources().getDimension(
						R.dimen.effect_thumb_paddingleft);
				layout.setPadding(lhslaypadding, hslaypadding,
						lhslaypadding, hslaypadding);

				View child = getLayoutInflater().inflate(
						R.layout.lay_thumb, null);

				LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
				ImageView iv = (ImageView) child
						.findViewById(R.id.ivThumb);
				TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
				tvEffect.setText("");
				tvEffect.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
				
				HsItem item = list.get(index);

				if (item.isAvailable) {
					imageLoader.displayImage(item.path, iv, optsFull);
				} else {
					imageLoader.displayImage(item.path, iv, optsThumb);
				}
				fl.setTag("" + index);
				fl.setOnClickListener(onclickFrameApply);
				ivThumbEffect.add(fl);
				layout.addView(child);
				llFrameList.addView(layout);
				hsViewsList.add((FrameLayout) iv.getParent());
				index++;
			}
		}
	}

	@Override
	public void isInternetAvailable(boolean isAvailble) {
		
	}

	/**
	 * Receives each filtered thumb from GPUImage in filter order. filterThumbCount counts them, so the name is
	 * thumbName[filterThumbCount] and the tag is filterThumbCount+1, because tag 0 is the Default thumb. thumbName needs one
	 * entry per filter in addFilters.
	 */
	@Override
	public void response(final Bitmap item) {
		// Results are ignored while the frame strip is active.
		if (addEffectThumbsAsync) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					LinearLayout layout = new LinearLayout(
							getApplicationContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(lp);
					layout.setGravity(Gravity.CENTER);
					int hslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_padding);
					int lhslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_paddingleft);
					layout.setPadding(lhslaypadding, hslaypadding,
							lhslaypadding, hslaypadding);
							View child = getLayoutInflater().inflate(
							R.layout.lay_thumb, null);

					LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
					ImageView iv = (ImageView) child
							.findViewById(R.id.ivThumb);
					iv.setImageBitmap(item);
					TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
					tvEffect.setText(thumbName[filterThumbCount]);
					filterThumbCount++;
					
					fl.setTag(filterThumbCount);
					
					fl.setOnClickListener(onclickFilterApply);
					// Checked again inside the posted work because a frame click can clear the
					// flag between posting and running.
					if (addEffectThumbsAsync) {
						ivFilterEffect.add(fl);
						layout.addView(child);
						hsViewsFilterList.add((FrameLayout) iv.getParent());
						llHsList.addView(layout);
						// After the increment, filterThumbCount equals this thumb's position,
						// Default being 0, so the first filtered thumb is 1 and is highlighted
						// when selectedFilter is 1.
						if (filterThumbCount == (selectedFilter))
							((FrameLayout) iv.getParent())
									.setBackgroundResource(R.drawable.selectframe);  
					} 

				}
			});

		}
	}

	/**
	 * Handler that keeps checking the player every 50 ms while it plays.
	 * startVideoProgressObserving sends one message unless one is pending; handleMessage clears
	 * that flag and, while mp is playing, posts observerWork again, which loops back into
	 * startVideoProgressObserving.
	 */
	@SuppressLint("HandlerLeak")
	private class StateObserver extends Handler {
		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			if (mp != null) {
				if (mp.isPlaying()) {
					postDelayed(observerWork, 50);
				} else if (mp.isPlaying()) {
					mp.pause();
				}
			}
		}
	}
}
