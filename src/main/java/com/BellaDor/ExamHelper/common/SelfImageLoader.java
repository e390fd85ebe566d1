/*
 * Hands out the shared Universal Image Loader instance, configuring it on first use with memory
 * and disk caching. The disk cache sits in the external "exam_helper" folder and holds at most 10
 * files; tasks run last-in-first-out at reduced thread priority. Network image URIs are passed
 * through NetConnector.serverUrl before download, and URIs the loader does not recognise are
 * opened as local file paths.
 */
package com.BellaDor.ExamHelper.common;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.elberio.net.NetConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SelfImageLoader {
	/**
	 * 自定义图片loader，支持硬盘
	 */
	public static ImageLoader getInstance(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The configuration applies only on the first call; later contexts are ignored because the
		// loader is a process-wide singleton.
		if (!imageLoader.isInited()) {
			imageLoader.init(config(context));
		}
		return imageLoader;
	}

	/**
	 * The default options for every display call, used when config builds the loader.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true).build();

	/**
	 * 图片loader配置
	 * 
	 * @param context
	 * @return
	 */
	private static ImageLoaderConfiguration config(Context context) {

		// 自定义缓存缓存路径
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ "exam_helper" + "/");

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new DefaultImageDownload(context))
				.discCache(new FileCountLimitedDiscCache(file, 10))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options).build();
		return configuration;

	}

	/**
	 * 图片下载类
	 */
	private static class DefaultImageDownload extends BaseImageDownloader {

		public DefaultImageDownload(final Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromNetwork(final String imageUri,
				final Object extra) throws IOException {
			// The server setting points picture addresses at the server, as it does requests.
			return super.getStreamFromNetwork(NetConnector.serverUrl(imageUri), extra);
		}

		@Override
		protected InputStream getStreamFromOtherSource(final String imageUri,
				final Object extra) throws IOException {
			// The whole URI is used as a file path, so a missing file surfaces as an IOException
			// from the stream constructor.
			InputStream in = null;
			in = new FileInputStream(new File(imageUri));
			return in;
		}
	}

}
