/*
 * Bridges a Cocos2d-x JavaScript game to native Android services through public static entry
 * methods. Many entry methods hop onto the UI thread of the cached main activity and call a login,
 * payment, ads, update, share, clipboard or web-view service. They report back by queuing a script
 * on the GL thread that calls cc.Platform.onSuccess or cc.Platform.onFailure with the entry
 * method's name and a string payload, while unprompted notices go through cc.Platform.emitEvent.
 * The Cocos2d-x activity and runtime methods are reached by reflection, and the activity and the
 * two reflected Method objects are cached in static fields on first use and shared by every call.
 */
package com.taltanix.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.LoginResultListener;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;
import com.taltanix.lib.core.ShareListener;
import com.taltanix.lib.device.DeviceInfoManager;
import com.taltanix.lib.pay.PayResultListener;
import com.taltanix.lib.update.UpdateManager;
import com.taltanix.lib.update.UpdateStateListener;
import com.taltanix.sdk.unicorn.UnicornSdkManager;
import com.taltanix.sdk.weixin.WeiXinSdkManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class JsToJava {

    /**
     * Set once from Cocos2dxHelper.getActivity and then reused by the entry methods for UI-thread
     * hops, for GL-thread hops and as a Context.
     */
    private static Activity cocos2dxActivity;
    /**
     * Cached handle to Cocos2dxActivity.runOnGLThread. It shares its name with the method below,
     * which Java allows because fields and methods live in separate namespaces.
     */
    private static Method runGLThreadMethod;
    /**
     * Cached handle to the static Cocos2dxJavascriptJavaBridge.evalString, looked up the first
     * time a script is run.
     */
    private static Method evalString;

    /**
     * Resolves the activity with a static reflective call on first use and caches it. Any
     * reflection failure is printed and null is returned. A null from getActivity also leaves the
     * cache empty, so the lookup is repeated on the next call.
     */
    public static Activity getMainActivity() {
        try {
            if (cocos2dxActivity == null) {
                Class<?> clazz = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
                Method method = clazz.getMethod("getActivity");
                cocos2dxActivity = (Activity) method.invoke(null);
            }
            return cocos2dxActivity;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Invokes runOnGLThread on the main activity so the runnable executes later on the Cocos2d-x
     * render thread. If the lookup or the invocation fails, the stack trace is printed and the
     * runnable never runs, so no callback reaches the game.
     */
    public static void runGLThreadMethod(Runnable runnable) {
        try {
            if (runGLThreadMethod == null) {
                Class<?> clazz = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
                runGLThreadMethod = clazz.getMethod("runOnGLThread", Runnable.class);
            }
            runGLThreadMethod.invoke(getMainActivity(), runnable);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /*
    *  执行js脚本
    * */
    public static void runJsMethod(final String jsStr) {
        try {
            if (evalString == null) {
                Class<?> clazz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                evalString = clazz.getMethod("evalString", String.class);
            }
            // The receiver is null because evalString is static. The script runs on the calling
            // thread, so the three callback helpers below wrap this call in runGLThreadMethod.
            evalString.invoke(null, jsStr);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /*
     * 转义后放入js单引号字符串
     * */
    private static String escapeJs(String value) {
        // A null value stays null, and string concatenation in the callers then writes the four
        // letters null between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first; otherwise the backslashes added for quotes and line
        // breaks would be doubled again. Example: a'b becomes a\'b, whereas replacing the quote
        // first and the backslashes second would give a\\'b, which ends the JS string early.
        // Double quotes are left alone because the callers wrap values in single quotes.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /*
    * js调用成功回调
    * */
    public static void callGameSuccess(String functionName, String result) {
        // The script is built and evaluated inside the runnable, on the GL thread, whichever
        // thread the SDK callback arrived on.
        runGLThreadMethod(new Runnable() {
            @Override
            public void run() {
                // Example: functionName userLogin and result {"a":1} produce
                // cc.Platform.onSuccess('userLogin','{"a":1}').
                runJsMethod("cc.Platform.onSuccess('" + functionName + "','" + escapeJs(result) + "')");
            }
        });
    }

    /*
     * js调用错误回调
     * */
    public static void callGameFailure(String functionName, String errMsg) {
        runGLThreadMethod(new Runnable() {
            @Override
            public void run() {
                // Same shape as callGameSuccess, but it targets cc.Platform.onFailure and escapes
                // the error text.
                runJsMethod("cc.Platform.onFailure('" + functionName + "','" + escapeJs(errMsg) + "')");
            }
        });
    }

    /*
     * 发送事件监听
     * */
    public static void emitGameEvent(String eventName, String result) {
        // Used for notices that are not replies to a single request, such as the antiAddiction
        // updates registered after login.
        runGLThreadMethod(new Runnable() {
            @Override
            public void run() {
                runJsMethod("cc.Platform.emitEvent('" + eventName + "','" + escapeJs(result) + "')");
            }
        });
    }

    public static int isSdkLoadFinish(){
        // Synchronous read of the flag that TaltanixSdk sets to 1 once channel init has finished,
        // whether it succeeded or failed; the value is 0 before that.
        return TaltanixSdk.getInstance().isSdkLoadFinish;
    }

    public static String getAppInfo() {
        // Returns the device info map as a JSON string directly to the caller rather than through
        // a callback. The map is serialized once for the log and again for the return value.
        HashMap appInfoMap = DeviceInfoManager.getInstance().getDeviceInfo();
        Log.d("JsToJava", "getAppInfo => " + JSON.toJSONString(appInfoMap));
        return JSON.toJSONString(appInfoMap);
    }

    public static void userLogin() {

        // Login runs on the UI thread. getManager picks the channel-specific manager on first use,
        // and getMainActivity inside the runnable returns the cached activity.
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaltanixSdk.getInstance().getManager().login(getMainActivity(), new LoginResultListener() {
                    @Override
                    public void loginSuccess(HashMap loginInfo) {
                        Log.d("JsToJava", "loginSuccess => " + JSON.toJSONString(loginInfo));
                        // The anti-addiction listener is registered only after a successful login
                        // and before the game is told of that login. Each later update is pushed
                        // as an antiAddiction event, and its failures are dropped.
                        TaltanixSdk.getInstance().getManager().setAntiAddictionListener(new RequestCallback() {
                            @Override
                            public void onSuccess(HashMap info) {
                                JsToJava.emitGameEvent("antiAddiction", JSON.toJSONString(info));
                            }

                            @Override
                            public void onFailure(String err, int errorCode) {

                            }
                        });
                        callGameSuccess("userLogin", JSON.toJSONString(loginInfo));
                    }

                    @Override
                    public void loginFailed(String errMsg) {
                        Log.d("JsToJava", "loginFailed => " + errMsg);
                        callGameFailure("userLogin", errMsg);
                    }

                    @Override
                    public void loginCancel() {
                        Log.d("JsToJava", "loginCancel");
                        // Cancel is reported as a failure with a fixed message, so the game sees
                        // only onSuccess or onFailure for userLogin.
                        callGameFailure("userLogin", "登录取消");
                    }
                });
            }
        });
    }

    public static void bindWeiXin() {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeiXinSdkManager.getInstance().bindWeiXin(new LoginResultListener() {
                    @Override
                    public void loginSuccess(HashMap loginInfo) {
                        // Binding success carries no data, so the payload is an empty string;
                        // cancel is turned into a failure as in userLogin.
                        callGameSuccess("bindWeiXin", "");
                    }

                    @Override
                    public void loginFailed(String errMsg) {
                        callGameFailure("bindWeiXin", errMsg);
                    }

                    @Override
                    public void loginCancel() {
                        callGameFailure("bindWeiXin", "用户取消");
                    }
                });
            }
        });
    }

    public static void openPay(final String payInfoJsonStr) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pay JSON is passed through unparsed, and the order id returned by the
                // channel becomes the success payload.
                TaltanixSdk.getInstance().getManager().openPay(payInfoJsonStr, new PayResultListener() {
                            @Override
                            public void paySuccess(String orderId) {
                                callGameSuccess("openPay", orderId);
                            }

                            @Override
                            public void payFailed(String errMsg) {
                                callGameFailure("openPay", errMsg);
                            }
                        }
                );
            }
        });
    }

    public static void exitApp() {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaltanixSdk.getInstance().getManager().exitGame(getMainActivity());
            }
        });
    }

    public static void requestBurningPoint(final String logid, final String dataJson) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The log id and JSON payload are forwarded unchanged, and no result is reported
                // to the game.
                RequestHelper.requestBurningPoint(logid, dataJson);
            }
        });
    }

    public static void startAppUpdate(final String versionJsonStr, final String dataJsonStr) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress reaches the game as repeated success callbacks under the same function
                // name, and completion sends nothing.
                UpdateManager.getInstance().startAppUpdate(versionJsonStr, dataJsonStr, new UpdateStateListener() {
                    @Override
                    public void onFailure(String errMsg) {
                        callGameFailure("startAppUpdate", errMsg);
                    }

                    @Override
                    public void onComplete(String filePath) {

                    }

                    @Override
                    public void onProgress(int type, int progress) {
                        // Each progress tick is sent as a decimal string; for example, 42 becomes
                        // onSuccess('startAppUpdate','42'). The type argument is dropped.
                        callGameSuccess("startAppUpdate", progress + "");
                    }
                });
            }
        });
    }

    public static int getAppUpdateDownloadSize() {
        // Read synchronously by the caller, with no thread hop.
        return UpdateManager.getInstance().getDownloadSize();
    }

    public static void showAppVideoAd(final String placementId) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the error text reaches the game, because errorCode is dropped; success
                // carries an empty payload.
                TaltanixSdk.getInstance().getAdsManager().showVideoAd(placementId, new RequestCallback() {
                    @Override
                    public void onFailure(String err, int errorCode) {
                        callGameFailure("showAppVideoAd", err);
                    }

                    @Override
                    public void onSuccess(HashMap info) {
                        callGameSuccess("showAppVideoAd", "");
                    }
                });
            }
        });
    }
    public static void showAppBannerAd(final String placementId) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reports results the same way as the video ad, under the showAppBannerAd name.
                TaltanixSdk.getInstance().getAdsManager().showBannerAd(placementId, new RequestCallback() {
                    @Override
                    public void onFailure(String err, int errorCode) {
                        callGameFailure("showAppBannerAd", err);
                    }

                    @Override
                    public void onSuccess(HashMap info) {
                        callGameSuccess("showAppBannerAd", "");
                    }
                });
            }
        });
    }

    public static void hideAppBannerAd() {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fire-and-forget: no callback reaches the game.
                TaltanixSdk.getInstance().getAdsManager().hideBannerAd();
            }
        });
    }
    public static void openWebUrl(String paramStr) {
        // Runs on the calling thread with no UI hop. The JSON is parsed into a map, and nothing
        // happens when the map has no url entry.
        HashMap data = JSON.parseObject(paramStr, HashMap.class);
        if (data.get("url") == null) {
            return;
        }
        Intent intent = new Intent(getMainActivity(), WebViewActivity.class);
        // Every entry becomes a String extra for WebViewActivity; for example,
        // {"url":"u","full":1} gives the extras url="u" and full="1". Null values are stored as
        // null strings.
        for (Object key : data.keySet()) {
            intent.putExtra(key.toString(), data.get(key) == null ? null : data.get(key).toString());
        }
        getMainActivity().startActivity(intent);
    }

    public static void share(final String shareJsonStr) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing and the choice of platform happen in TaltanixSdk.share, whose three
                // outcomes map to one success callback and two failure callbacks.
                TaltanixSdk.getInstance().share(getMainActivity(), shareJsonStr, new ShareListener() {
                    @Override
                    public void shareSuccess() {
                        callGameSuccess("share", "分享成功");
                    }

                    @Override
                    public void shareError(String error) {
                        callGameFailure("share", error);
                    }

                    @Override
                    public void shareCancel() {
                        callGameFailure("share", "用户取消分享");
                    }
                });
            }
        });
    }

    public static void getClipText() {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the application context from AppConstants rather than the activity.
                    ClipboardManager cm = (ClipboardManager) AppConstants.Core.getInstance().getApplication().
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    // Defaults to an empty string, so a missing clipboard service, no primary
                    // clip, or a first item without text still reports success with an empty
                    // payload.
                    String text = "";
                    if (cm != null &&
                            cm.getPrimaryClip() != null) {
                        ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                        if (item != null && item.getText() != null) {
                            text = item.getText().toString();
                        }
                    }
                    callGameSuccess("getClipText", text);
                } catch (Exception e) {
                    // Any exception while reading the clipboard reports a failure with an empty
                    // message.
                    callGameFailure("getClipText", "");
                    e.printStackTrace();
                }
            }
        });
    }

    public static void copyText(final String text) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) AppConstants.Core.getInstance().getApplication().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // The plain-text clip has a null label and replaces the current primary clip.
                // Nothing is reported back to the game.
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            }

        });
    }

    public static void saveImageToLibrary(String filePath) {
        // Runs on the calling thread, with no UI hop.
        Context context = getMainActivity();
        File picFile = new File(filePath);
        try {
            // insertImage copies the file into the media store and returns the new content URI. It
            // returns null when the insert fails, which is reported as a failure, while a missing
            // source file throws FileNotFoundException instead.
            if (MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    picFile.getAbsolutePath(), picFile.getName(), null) == null) {
                callGameFailure("saveImageToLibrary", "保存图片到相册失败");
                return;
            }
            // The scan is started on the original path after the copy succeeds, and success is
            // reported without waiting for the scan to finish.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
            //通知游戏保存图片成功
            callGameSuccess("saveImageToLibrary", "保存图片到相册成功");
        } catch (FileNotFoundException e) {
            callGameFailure("saveImageToLibrary", "源图片路径错误");
            e.printStackTrace();
        }
    }

    public static void storagePermission() {
        // The result of the install-permission check maps to a success or failure callback, each
        // with an empty payload.
        UpdateManager.getInstance().checkInstallPermission(new RequestCallback() {
            @Override
            public void onFailure(String err, int errorCode) {
                callGameFailure("storagePermission", "");
            }

            @Override
            public void onSuccess(HashMap info) {
                callGameSuccess("storagePermission", "");
            }
        });
    }

    public static void setOrientation(final String orientation) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The orientation string is forwarded unchanged to DeviceInfoManager on the UI
                // thread.
                DeviceInfoManager.getInstance().setOrientation(orientation);
            }
        });
    }

    public static void onGameLoaded(String version) {
        // Stored in a shared static on the calling thread, where other code can read it later.
        AppConstants.Core.GAME_VERSION = version;
    }

    public static void openServicePage() {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnicornSdkManager.getInstance().openServicePage();
            }
        });
    }

    public static void setLoginInfo(String data) {
        // The JSON is parsed into a HashMap on the calling thread and handed to RequestHelper.
        RequestHelper.setLoginInfo(JSON.parseObject(data, HashMap.class));
    }

}
