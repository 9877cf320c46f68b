/*
 * Wraps an OkHttp request body so that each chunk written to the network is counted as upload
 * progress. writeTo wraps the outgoing sink in ProgressSink, which passes bytes through unchanged
 * and then adds each chunk's byte count to one Progress object. The Progress action sends the
 * snapshot to the listener field when it is set. Otherwise it posts a ProgressNotifyTask carrying
 * this body and the snapshot to OkGo's delivery. Length and content type come from the wrapped
 * body.
 */
package app.net.progress;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.OkGo;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody<T> extends RequestBody {

    public ProgressListener listener;
    public RequestBody body;
    public Callback<T> callback;

    public ProgressRequestBody(RequestBody body, Callback<T> callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public long contentLength() {
        // -1 is returned when the wrapped body throws, which OkHttp reads as an unknown length.
        long size = -1;
        try {
            size = body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Okio.buffer puts a buffer in front of ProgressSink, so the flush is needed to push the
        // last bytes through the counting sink before writeTo returns.
        BufferedSink progressSink = Okio.buffer(new ProgressSink(sink));
        body.writeTo(progressSink);
        progressSink.flush();
    }

    public final class ProgressSink extends ForwardingSink {
        public Progress progress;

        public ProgressSink(Sink sink) {
            super(sink);
            this.progress = new Progress();
            // totalSize is read once per writeTo call from the wrapped body, so it is -1 when that
            // length is unknown.
            this.progress.totalSize = contentLength();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes go downstream first, so only chunks the underlying sink accepted are counted.
            super.write(source, byteCount);
            Progress.changeProgress(progress, byteCount, new Progress.Action() {
                @Override
                public void call(Progress progress) {
                    if(ProgressRequestBody.this.listener != null){
                        ProgressRequestBody.this.listener.onProgress(progress);
                    }else{
                        ProgressNotifyTask task = new ProgressNotifyTask(ProgressRequestBody.this, progress);
                        OkGo.getInstance().getDelivery().post(task);
                    }
                }
            });
        }
    }

    public interface ProgressListener {
        /**
         * @param progress 上传进度
         */
        void onProgress(Progress progress);
    }
}
