package app.net.progress;

import com.lzy.okgo.model.Progress;

import com.lzy.okgo.callback.FileCallback;

/**
 * Runnable posted to the OkGo main-thread handler. It carries one upload progress snapshot for a body
 * that has no listener.
 */
public class ProgressNotifyTask implements Runnable{

    public final ProgressRequestBody body;
    public final Progress progress;

    public ProgressNotifyTask(ProgressRequestBody body, Progress progress) {
        this.body = body;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The callback is cast to FileCallback only when it is one. A callback of any other type
        // is left alone here.
        if(body.callback instanceof FileCallback){
            FileCallback callback = (FileCallback) body.callback;
        }
    }

}
