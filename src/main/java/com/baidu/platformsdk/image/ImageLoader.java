/*
 * Fetches images with the shared OkHttp client and sets them on ImageViews. init must run first,
 * or getInstance returns null. displayImage queues the download, decodes the bytes on the network
 * thread and posts the bitmap to the main thread.
 */
package com.baidu.platformsdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taltanix.lib.core.RequestHelper;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;

import java.io.IOException;

/**
 * Loads pictures from URLs into ImageViews off the main thread; a picture that fails to load
 * leaves the view as it was.
 */
public final class ImageLoader {
    private static ImageLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void init(Context context) {
        // Repeated init calls keep the first instance.
        if (instance == null) {
            instance = new ImageLoader();
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String url, final ImageView view) {
        // A null or empty URL returns at once, and the view keeps its current picture.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestHelper.getOkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            // Network failures are dropped: nothing is reported and the view stays unchanged.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full even for error statuses. decodeByteArray returns null
                // for bytes that are not an image, and a null bitmap means nothing is posted.
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
