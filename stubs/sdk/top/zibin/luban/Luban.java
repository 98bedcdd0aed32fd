// Stand-in for Luban 1.1.x top.zibin.luban (not served): on a worker thread, decodes each image
// with a power-of-two inSampleSize (long side at most 1280 px), writes it as JPEG (quality 60) into
// the target directory, and reports each result to the listener on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /** Files of at most this many kilobytes are handed back as they are. */
        public Builder ignoreBy(int size) {
            ignoreSizeKb = size;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses every loaded path in order on one worker thread. */
        public void launch() {
            final List<String> work = new ArrayList<>(paths);
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < work.size(); i++) {
                        post(main, null, null, true);
                        try {
                            post(main, compress(new File(work.get(i)), i), null, false);
                        } catch (Throwable e) {
                            post(main, null, e, false);
                        }
                    }
                }
            }, "luban").start();
        }

        private void post(Handler main, final File file, final Throwable error, final boolean start) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (start) {
                        listener.onStart();
                    } else if (error != null) {
                        listener.onError(error);
                    } else {
                        listener.onSuccess(file);
                    }
                }
            });
        }

        private File compress(File source, int index) throws IOException {
            if (!source.isFile()) {
                throw new IOException("no such image: " + source);
            }
            if (source.length() <= ignoreSizeKb * 1024L) {
                return source;
            }
            // In this stub, the image is decoded and written as JPEG with no turning. Real Luban
            // first rotates a JPEG by its EXIF orientation.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("not a decodable image: " + source);
            }
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("cannot write " + out);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
