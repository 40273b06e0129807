/*
 * Downloads an update APK and hands it to the system installer. startAppUpdate parses the version
 * and URL, then streams the response body on OkHttp's background thread into a versioned file
 * under the app's external or internal files directory. Progress, failure and completion are
 * reported through an UpdateStateListener, and getDownloadSize reads the shared downloadSize while
 * the download runs. initApplication must be called first, because both the target directory and
 * the install Intent use the stored Application. Storage permission is requested separately
 * through checkInstallPermission, and the main Activity forwards its result back through
 * onRequestPermissionsResult.
 */
package com.taltanix.lib.update;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltanix.lib.JsToJava;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;
import com.taltanix.lib.device.PermissionChecker;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用更新：下载新安装包并交给系统安装
 */
public class UpdateManager {

    private Application application;
    private PermissionChecker permissionChecker;
    /**
     * 0 before a download and again at each new start, then the advertised content length, then
     * the actual byte count once the body is written; narrowed from long to int.
     */
    private int downloadSize = 0;

    /**
     * Lazily created single instance; JVM class initialisation guarantees it is created once.
     */
    private static final class UpdateManagerHolder {
        private static final UpdateManager instance = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return UpdateManagerHolder.instance;
    }

    public void initApplication(Application application) {
        this.application = application;
    }

    /**
     * 安装包大小（字节），下载开始前为0
     */
    public int getDownloadSize() {
        return downloadSize;
    }

    /**
     * @param versionJson 版本信息 {"version":"2.0.0"}
     * @param dataJson    安装包信息 {"url":"https://..."}
     */
    public void startAppUpdate(String versionJson, String dataJson, final UpdateStateListener listener) {
        final String url;
        final String version;
        try {
            JSONObject data = JSON.parseObject(dataJson);
            // An empty versionJson is allowed and gives "new" as the version; malformed JSON in
            // either argument is reported as a data error through the catch.
            JSONObject versionInfo = TextUtils.isEmpty(versionJson) ? new JSONObject() : JSON.parseObject(versionJson);
            url = data.getString("url");
            version = versionInfo.containsKey("version") ? versionInfo.getString("version") : "new";
        } catch (Exception e) {
            listener.onFailure("更新数据错误");
            return;
        }
        // A missing or empty url fails the same way, before any file or request is created.
        if (TextUtils.isEmpty(url)) {
            listener.onFailure("更新数据错误");
            return;
        }
        downloadSize = 0;
        File dir = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = application.getFilesDir();
        }
        // The version becomes part of the file name, e.g. "2.0.0" gives update-2.0.0.apk;
        // downloading the same version again rewrites the same file.
        final File apkFile = new File(dir, "update-" + version + ".apk");
        Request request = new Request.Builder().url(url).get().build();
        // OkHttp runs these callbacks on its dispatcher thread, so every listener method is called
        // off the main thread.
        RequestHelper.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure("下载失败(" + e.getMessage() + ")");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        listener.onFailure("下载失败(" + response.code() + ")");
                        return;
                    }
                    long total = response.body().contentLength();
                    // contentLength is -1 when the length is unknown; max clamps that to 0.
                    downloadSize = (int) Math.max(total, 0);
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // The percentage is computed in long arithmetic before narrowing:
                        // 3,000,000 of 12,000,000 bytes gives 25. With an unknown length every
                        // chunk gives 0, which is sent once because unchanged values are
                        // suppressed.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onProgress(1, progress);
                        }
                    }
                    out.close();
                    // Guarantees a final 100 when the length was unknown or the last chunk did not
                    // land exactly on 100.
                    if (lastProgress != 100) {
                        listener.onProgress(1, 100);
                    }
                    downloadSize = (int) done;
                    // The installer is started before onComplete, so the listener receives the
                    // path after the install screen has been requested.
                    installApk(apkFile);
                    listener.onComplete(apkFile.getAbsolutePath());
                } catch (IOException e) {
                    listener.onFailure("下载失败(" + e.getMessage() + ")");
                } finally {
                    // Releases the response on every path, including the early return for a
                    // non-success status.
                    response.close();
                }
            }
        });
    }

    private void installApk(File apkFile) {
        // 交给系统安装器
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is required because the Intent is started from the Application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        application.startActivity(intent);
    }

    /**
     * 检查存储权限（下载安装包需要）
     */
    public void checkInstallPermission(RequestCallback callback) {
        Activity activity = JsToJava.getMainActivity();
        // Each call replaces the stored checker, so only the most recent request receives
        // forwarded permission results.
        permissionChecker = new PermissionChecker(activity);
        permissionChecker.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, callback);
    }

    /**
     * 主Activity收到的权限结果交给这里
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before any check has been started are dropped.
        if (permissionChecker != null) {
            permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
