/*
 * Shows an image given by URL, first trying a disk cache through AdUtils.readBitmap. On a miss it
 * downloads on a background thread into GameApplication.BITMAPCACHE and hands the decoded bitmap
 * back through a Handler. The url field holds what is currently shown and requestedUrl the latest
 * request, so a late download does not replace a newer image. A hashed key in
 * GameApplication.queueMap marks an in-progress download so that a second miss for the same file
 * starts no extra thread.
 */
package us.prirara.sdk.ads.canvas.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ads.dialog.AdUtils;

import us.prirara.sdk.GameApplication;

/**
 *      自訂ImageView，加强讀取遠端圖示功能
 */
public class AsyncImageView extends ImageView {
	/**
	 * 遠端 圖檔URL位址
	 */
	private String url = null;
	/**
	 * 最後一次要求的URL
	 */
	private String requestedUrl = null;
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context) {
		super(context);
	}

	/**
	 * 設定圖片並清除URL
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Setting a bitmap directly clears url, so a later setImageUrl with the old URL is not
		// skipped.
		url = null;
		super.setImageBitmap(bitmap);
	}

	public void setImageBitmap(Bitmap bitmap, String url) {
		// Records the shown URL so a repeat setImageUrl with the same URL returns early.
		this.url = url;
		super.setImageBitmap(bitmap);
	}

	/**
	 * 從URL讀取圖片
	 * @param context
	 * @param url
	 */
	public void setImageUrl(Context context, String url) {
		// This is stored before the early return, so even a null request becomes the latest one,
		// and a pending download for an older URL will then not be shown.
		requestedUrl = url;
		/**
		 * 如果this.url 與 url相同或是url為null,則停止執行
		 */
		if (this.url != null && this.url.equals(url) || url == null)
			return;
		// The cache name hashes the last path segment, or the whole URL if there is no slash past
		// index 0. For example, ".../a/b.png" becomes "img-" plus the hash of "b.png", so URLs
		// ending in the same segment share one name.
		String fileName = "img-" + (url.hashCode());
		int last = url.lastIndexOf('/');
		if (last > 0)
		    fileName = "img-" + url.substring(last + 1).hashCode();
		/**
		 * 讀取快取圖片
		 */
		Bitmap bitmap = null;
		try {
			// A read failure is printed and treated like a cache miss.
			bitmap = AdUtils.readBitmap(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			setImageBitmap(bitmap, url);
		}
		else {
			// The download task sets and clears the in-progress mark under this same key.
			if(!GameApplication.queueMap.containsKey("img-"+fileName.hashCode())){
				// The no-argument Handler binds to the calling thread's Looper, so handleMessage
				// runs on the thread that called setImageUrl.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						CachedBitmap cachedBitmap = (CachedBitmap) msg.obj;
						if (cachedBitmap != null) {
							Bitmap bitmap = cachedBitmap.bitmap;
							if (bitmap != null) {
								// A download that a later request has overtaken is cached, not shown.
								if (url.equals(requestedUrl))
									setImageBitmap(bitmap, url);
								AdUtils.writeBitmap(cachedBitmap.fileName, bitmap);
							}
						}
					}
				};
				// The message is obtained from this handler, so DownloadTask can reach it later
				// through getTarget.
				Message message = handler.obtainMessage();
				Thread thread = new Thread(new DownloadTask(message, url));
				thread.start();
			}
		}
	}

	/**
	 *     快取Bitmap取得
	 */
	class CachedBitmap {
		/**
		 * The bitmap is null when decoding fails; the handler then does nothing.
		 */
		Bitmap bitmap;
		String fileName;

		private CachedBitmap() {}
	}

	/**
	 *    下載 圖片
	 */
	class DownloadTask implements Runnable {
		/**
		 * 訊息物件
		 */
		private Message message;
		/**
		 * 圖檔URL位址
		 *
		 */
		private String url;

		public DownloadTask(Message message, String url) {
			this.message = message;
			this.url = url;
		}

		@Override
		public void run() {
			// The cache name is the one setImageUrl reads.
			HttpURLConnection httpURLConnection = null;
			String fileName = "img-" + url.hashCode();
			int last = url.lastIndexOf('/');
			if(last > 0)
				  fileName = "img-"+url.substring(last+1).hashCode();
			try {

				/**
				 * 標記下載中
				 */
				GameApplication.queueMap.put("img-"+fileName.hashCode(), true);

				/**
				 * 下載網路URL圖檔
				 */
				URL target = new URL(url);
				httpURLConnection = (HttpURLConnection) target.openConnection();


				/**
				 * 檔案儲存在快取目錄
				 */
				try (InputStream inputStream = httpURLConnection.getInputStream();
						FileOutputStream outputStream = new FileOutputStream(GameApplication.BITMAPCACHE  + File.separator + fileName)) {
					// The copy runs in 1 KB chunks until read returns -1; the try-with-resources
					// closes both streams before the file is decoded below.
					int bytesRead = 0;
					byte[] buffer = new byte[1024];
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesRead);
					}
					outputStream.flush();
				}

				Bitmap bitmap = BitmapFactory.decodeFile(GameApplication.BITMAPCACHE
						+ File.separator + fileName);

				CachedBitmap cachedBitmap = new CachedBitmap();
				cachedBitmap.bitmap = bitmap;
				cachedBitmap.fileName = fileName;

				// obj is set only on success. After any exception the message is still sent from
				// finally with obj null, and the handler ignores it.
				message.obj = cachedBitmap;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
				// Sending from finally means the handler always gets a reply, whether or not the
				// download worked.
				Handler handler = message.getTarget();
				handler.sendMessage(message);

				// Clears the in-progress mark under the key it was set with.
				GameApplication.queueMap.remove("img-"+fileName.hashCode());

			}


		}
	}
}
