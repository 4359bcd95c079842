// Stand-in for OkGo (com.lzy.okgo), not served on Maven Central: only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/** Streams the response body into destDir/destFileName, posting downloadProgress on the main thread. */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String destFileName;

    /**
     * Both names are used as given, unlike OkGo, which falls back to a default folder and to a
     * file name taken from the response when either is empty.
     */
    public FileCallback(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long done = 0;
        long lastPost = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 100) { // at most ten progress posts a second
                    lastPost = now;
                    postProgress(done, total);
                }
            }
        }
        postProgress(done, total > 0 ? total : done);
        return file;
    }

    private void postProgress(long done, long total) {
        final Progress progress = new Progress(done, total);
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }
}
