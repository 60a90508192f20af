/*
 * Lazily builds one Picasso instance backed by an OkHttp client with a network interceptor, and
 * keeps it in a static field. The first call to getPicassoInstance runs the private constructor,
 * which assigns that field as a side effect. Later calls return the same instance with debug
 * indicators switched on.
 */
package com.ralvirex.premiumapp3.utils;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PicassoCache
{
	private static Picasso picassoInstance = null;
	/**
	 * Each PicassoCache keeps its own client; the Picasso built from it is the only part kept
	 * statically.
	 */
	OkHttpClient mOkHttpClient;

	private PicassoCache(Context context)
	{
		mOkHttpClient = new OkHttpClient();

		mOkHttpClient.networkInterceptors().add(new Interceptor()
		{
			@Override
			public Response intercept(Chain chain) throws IOException
			{
				Request originalRequest = chain.request();
				originalRequest.newBuilder()
						.cacheControl(new CacheControl.Builder()
								.maxStale(365, TimeUnit.DAYS)
								.build())
								.header("Cache-Control", "max-age=31536000")
						.build();

				return chain.proceed(originalRequest);
			}
		});

		OkHttpDownloader downloader = new OkHttpDownloader(mOkHttpClient);

		Picasso.Builder builder = new Picasso.Builder(context);
		builder.loggingEnabled(true);
		builder.downloader(downloader);

		// Assigning the static field here is how getPicassoInstance obtains the result, because
		// the PicassoCache object itself is discarded.
		picassoInstance = builder.build();
	}

	public static Picasso getPicassoInstance(Context context)
	{
		if (picassoInstance == null)
		{
			// The context passed on later calls is ignored, since the instance is built only once.
			new PicassoCache(context);
		}
		else
		{
			// Indicators are turned on only on calls after the first.
			picassoInstance.setIndicatorsEnabled(true);
		}

		return picassoInstance;
	}


	public void test() {
		try {
			Cache cache = mOkHttpClient.getCache();
			Iterator<String> iterator = cache.urls();
			while (iterator.hasNext()) {
				iterator.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
