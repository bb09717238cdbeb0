/*
 * Application object that holds process-wide state: static maps and the static instance, plus
 * flags such as fromCapture and needReload that screens set and clear to signal each other. The
 * constructor registers social-platform keys before any component starts. onCreate publishes the
 * instance, creates app directories, configures the image loader, sets up push messages, derives a
 * device id and turns off automatic activity duration tracking in analytics. parsePayCode turns a
 * JSON string into a PayCodeResultObj and returns null when parsing fails.
 */
package com.ixnoza;

import android.app.Application;

import app.common.AppConfig;
import app.common.FileUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import model.PayCodeResultObj;

public class IxnoZaApp extends Application {
	public static HashMap<String, Boolean> flags = new HashMap<String, Boolean>();
	public static HashMap<String, Object> cache = new HashMap<String, Object>();
	public String captureOrderSn;
	public String captureMoney;
	/**
	 * Cleared by BusinessDetailAct.finish when that screen closes.
	 */
	public boolean fromCapture;
	public boolean reloadHome;
	public static Map<String, Long> timestamps;
	/**
	 * Empty until onCreate replaces it with the generated id.
	 */
	public static String deviceSn = "";
	public IxnoZaApp() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");



		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because initImageLoader hands instance to its downloader and would otherwise
		// pass null.
		instance = this;
		FileUtils.createAppDirectories();
		initImageLoader();
		initPush();
		deviceSn = generateDeviceId();

		MobclickAgent.openActivityDurationTrack(false);
	}
	/**
	 * Consumed by CpDetailAct.onResume, which clears it and reloads.
	 */
	public boolean needReload;

	public void initImageLoader() {
		// 配置ImageLoader
		ImageLoaderConfiguration cfg = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(3)
				.threadPriority(3)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCache(
						new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(new File(
								AppConfig.CACHE_DIR), null, new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()))
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(
						instance))
				.defaultDisplayImageOptions(DisplayImageOptions
						.createSimple()).threadPoolSize(3).build();

		ImageLoader.getInstance().init(cfg);
	}

	private void initPush() {
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(AppConfig.debugMode);
		IxnoZaPushHandler handler = new IxnoZaPushHandler(this);
		pushAgent.setMessageHandler(handler);
		pushAgent.setNotificationPlaySound(1);
		pushAgent.setDisplayNotificationNumber(5);
		// Registration reports back through UmengRegisterCallback, which is given this
		// application.
		pushAgent.register(new UmengRegisterCallback(this));
	}

	public PayCodeResultObj parsePayCode(String decrypted) {
		PayCodeResultObj result = null;
		// Any exception or error from parsing is caught and either logged or ignored, so the
		// caller receives null rather than a throw.
		try {
			Gson gson = new Gson();
			result = gson.fromJson(
					decrypted,
					PayCodeResultObj.class);
		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} catch (Throwable t) {
			// ignored
		}
		return result;
	}

	// Device id built from the lengths of build properties plus the serial number
	public static String generateDeviceId() {
		// Because the left operand is already a String, each term is appended as one digit rather
		// than summed; length % 10 binds first, so a 12-character BOARD adds "2". With thirteen
		// properties the result is "35" followed by thirteen digits.
		String devIDShort = "35" + android.os.Build.BOARD.length() % 10
				+ android.os.Build.BRAND.length() % 10
				+ android.os.Build.CPU_ABI.length() % 10
				+ android.os.Build.DEVICE.length() % 10
				+ android.os.Build.DISPLAY.length() % 10
				+ android.os.Build.HOST.length() % 10
				+ android.os.Build.ID.length() % 10
				+ android.os.Build.MANUFACTURER.length() % 10
				+ android.os.Build.MODEL.length() % 10
				+ android.os.Build.PRODUCT.length() % 10
				+ android.os.Build.TAGS.length() % 10
				+ android.os.Build.TYPE.length() % 10
				+ android.os.Build.USER.length() % 10;
		String serial = null;
		try {
			// SERIAL is read by reflection; if that throws, the fixed text "serial" is used so the
			// method still returns an id.
			serial = android.os.Build.class.getField("SERIAL").get(null)
					.toString();

			// The short string's hash fills the UUID's high 64 bits and the serial's hash its low
			// 64 bits, each int sign-extended to long.
			return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception exception) {
			serial = "serial";
		}
		return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
	}

	static final String TAG = IxnoZaApp.class.getName();

	public static IxnoZaApp instance;

	private PushAgent pushAgent;

}
