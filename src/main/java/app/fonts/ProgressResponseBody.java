/*
 * Wraps an OkHttp response body so each read through source() is counted by ProgressSource, which
 * posts snapshots to a handler on the main looper; that handler turns them into a percentage and
 * forwards it to the downloader's own handler.
 */
package app.fonts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

	public ResponseBody responseBody;
	public ProgressListener listener;
	public BufferedSource bufferedSource;

	public Handler handler;

	public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
		this.responseBody=responseBody;
		this.listener=listener;
		if (handler==null){
			handler=new ProgressHandler();
		}
	}

	/**
	 * Bound to the main looper so the percentage is forwarded on the UI thread, whichever thread
	 * reads the body.
	 */
	public class ProgressHandler extends Handler{
		public ProgressHandler(){
			super(Looper.getMainLooper());
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					ProgressInfo info= (ProgressInfo) msg.obj;
					if (listener != null) {
						long bytesRead = info.bytesRead;
						long totalBytes = info.totalBytes;
						boolean done = info.done;
						// the percentage is forwarded to the downloader's own handler
						FontDownloader.ProgressCallback callback = (FontDownloader.ProgressCallback) listener;
						try {
							// 512 of 2048 bytes gives 25; a length of 0 throws ArithmeticException
							// and the empty catch drops the update, while an unknown length of -1
							// yields a negative value.
							int i = (int) (100 * bytesRead / totalBytes);
							Message message=callback.this$0.host.handler.obtainMessage();
							message.what=0;
							message.arg1=i;
							callback.this$0.host.handler.sendMessage(message);
						}catch (Exception e){
						}
					}
					break;
			}
		}
	}

	@Override
	public long contentLength() {
		return responseBody.contentLength();
	}

	@Override
	public MediaType contentType() {
		return responseBody.contentType();
	}

	@Override
	public BufferedSource source() {
		// Wrapped once and cached, so every caller reads through the same ProgressSource and its
		// running total.
		if (bufferedSource == null){
			//包装完成的BufferedSource
			BufferedSource source = responseBody.source();
			bufferedSource = Okio.buffer(new ProgressSource(ProgressResponseBody.this,source));
		}
		return bufferedSource;
	}

	public interface ProgressListener{

	}

}
