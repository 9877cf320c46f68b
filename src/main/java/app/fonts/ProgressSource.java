/*
 * Counts bytes as the response body is read and posts a ProgressInfo with the running total after
 * every read.
 */
package app.fonts;

import android.os.Message;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressSource extends ForwardingSource {

	public long totalRead = 0L;
	public final ProgressResponseBody responseBody;

	public ProgressSource(ProgressResponseBody responseBody, Source delegate) {
		super(delegate);
		this.responseBody=responseBody;
	}


	@Override
	public long read(Buffer sink, long byteCount) throws IOException {
		long bytesRead = super.read(sink, byteCount);
		// End of stream returns -1, which adds nothing to the total.
		totalRead += bytesRead != -1 ? bytesRead : 0;
		Message message=Message.obtain();
		message.what= 1;
		// done is true only when the total equals the reported length, so with an unknown length
		// of -1 it never becomes true.
		ProgressInfo info=new ProgressInfo(totalRead, responseBody.contentLength(), totalRead == responseBody.contentLength());
		message.obj=info;
		responseBody.handler.sendMessage(message);
		return bytesRead;
	}
}
