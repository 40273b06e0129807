/*
 * Starts WeChat or QQ social login through LoginLauncher and reports the outcome to a
 * LoginResultListener. Each entry point first records a click event chosen by source: 1 and 2 pick
 * different event names, and any other value records none. It then checks the WeChat install state
 * through WxAppInstaller. If that state is not ready, it shows a confirm dialog that can download
 * and install the app, and returns without logging in. A launcher failure maps to code -1001 with
 * the error text or a fixed fallback; success maps to code 0 with an empty message.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.platformsdk.account.passport.LoginCallback;
import com.baidu.platformsdk.account.passport.LoginLauncher;
import com.baidu.platformsdk.account.passport.LoginMessage;
import com.baidu.platformsdk.account.passport.SocialLoginParams;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.utils.EventTracker;
import com.baidu.platformsdk.utils.LogUtil;
import com.baidu.platformsdk.utils.PermissionUtils;
import com.baidu.platformsdk.utils.ResStringUtil;
import com.baidu.platformsdk.widget.ConfirmDialog;
import com.baidu.platformsdk.wxpay.WxAppInfo;
import com.baidu.platformsdk.wxpay.install.WxAppInstaller;
import com.baidu.sapi2.utils.enums.SocialType;

public final class SocialLoginHelper
{
  /**
   * WxInstallCallback reads controller directly, so this field must stay package-visible. activity
   * is taken from the controller's manager at construction.
   */
  ViewController controller;
  Activity activity;
  LoginResultListener callback;
  /**
   * Download location handed to WxAppInstaller when the user picks the install button.
   */
  String apkUrl = "https://apps.example/v1/app-release-3.apk";

  
  public SocialLoginHelper(ViewController controller, LoginResultListener listener) {
    this.controller = controller;
    activity = controller.controllerManager.activity;
    callback = listener;
  }
  
  private void showInstallDialog( WxAppInfo info) {
    final ConfirmDialog dialog;
    final String content;
    final String btnText;
    
    // an installed but outdated WeChat is offered an update, a missing one an install
    if (info.installedVersion > 0)
    {
      content = ResStringUtil.getString(activity, "bdp_account_weixin_app_need_update");
      btnText = ResStringUtil.getString(activity, "bdp_account_weixin_app_update");
    }
    else
    {
      content = ResStringUtil.getString(activity, "bdp_account_weixin_app_not_installed");
      btnText = ResStringUtil.getString(activity, "bdp_account_weixin_app_install");
    }
    
    dialog = new ConfirmDialog(activity);
    // The install-prompt event is tracked as soon as the dialog is built, before the user chooses
    // anything.
    EventTracker.getInstance(activity).onEvent("pay_wechat_install");
    
    // Button A only dismisses and tracks a cancel. The login call that raised the dialog has
    // already returned, so nothing is retried.
    dialog.setButtonA(ResStringUtil.getString(activity, "bdp_account_weixin_pay_by_others"), new View.OnClickListener() {
      public final void onClick(View view) {
        dialog.dismiss();
        EventTracker.getInstance(activity).onEvent("pay_wechat_install_cancel");
      }
    }, ConfirmDialog.ButtonType.notSuggestion).setButtonB(btnText, new View.OnClickListener() {
      public final void onClick(View view) {
        // If either permission check fails, the dialog stays open and nothing is downloaded.
        if (!PermissionUtils.checkApkInstallPermission(controller.controllerManager.activity))
          return;
        if (!PermissionUtils.checkWritePermission(controller.controllerManager.activity))
          return;
        dialog.dismiss();
        LogUtil.trace();
        // Only WxInstallCallback hides this loading indicator, whatever the download result.
        controller.showLoading(null);
        WxAppInstaller.downloadAndInstall(activity, 0, apkUrl, new WxInstallCallback(SocialLoginHelper.this));
        EventTracker.getInstance(activity).onEvent("pay_wechat_install_begin");
      }
    }).setContent(content);
    dialog.show();
    
  }
  
  // true when WeChat is usable; otherwise the install dialog is shown
  private boolean isWxReady() {


    WxAppInfo info = WxAppInstaller.getAppInfo(activity);
    
    // A state of 2 or more counts as ready; any lower state shows the dialog and makes the caller
    // return early.
    if (info.state >= 2)
    {
        return true;
    }
    
    showInstallDialog(info);

    return false;
    
  }

  
  public final void loginWeChat( final int source) {
    
    // source 1 and 2 select the event-name prefix; any other value still runs the login but tracks
    // no click.
    if (source == 1) {
        EventTracker.getInstance(activity).onEvent("login_wx_click");
    } else if (source == 2) {
        EventTracker.getInstance(activity).onEvent("guest_up_wx_click");
    }

    
    if (!isWxReady()) {
      return ;
    }
    
    // Only the social type is set on the params before launch.
    final SocialLoginParams params = new SocialLoginParams();
    params.socialType = SocialType.WEIXIN;

    LoginLauncher.start(activity,  new LoginCallback()
    {
      public final void onFailure(LoginMessage error) {
        LogUtil.trace();
              
                if (source == 1) {
                    EventTracker.getInstance(activity).onEvent("login_wx_fail");
                } else if (source == 2) {
                    EventTracker.getInstance(activity).onEvent("guest_up_wx_fail");
                }
                
                String errorMessage = error.text;
        
        // error.text may be null or empty. In that case the fixed fallback message is sent
        // instead, still with code -1001.
        if (!TextUtils.isEmpty(errorMessage)) {
            callback.onLoginResult(-1001, errorMessage);
            return;

        }
        callback.onLoginResult(-1001, "未知错误");
        
      }

      public final void onSuccess() {
        LogUtil.trace();
                
                if (source == 1) {
                    EventTracker.getInstance(activity).onEvent("login_wx_success");
                } else if (source == 2) {
                    EventTracker.getInstance(activity).onEvent("guest_up_wx_success");
                }
                
        // Success reports code 0 and an empty message; VisitorBindController then reads the
        // SapiAccountManager session itself.
        callback.onLoginResult(0, "");
      }
    }
    ,params);
  }
  
  public final void loginQq( final int source) {
      
    if (source == 1) {
        EventTracker.getInstance(activity).onEvent("login_qq_click");
    } else if (source == 2) {
        EventTracker.getInstance(activity).onEvent("guest_up_qq_click");
    }      
    // Like loginWeChat, this returns early after showing the install dialog when WxAppInstaller
    // reports a state below 2.
    if (!isWxReady()) {
      return ;
    }
    
    
    
    
    // Unlike loginWeChat, this passes SocialType.QQ_SSO directly instead of a params object.
    LoginLauncher.start(activity,  new LoginCallback()
    {
      public final void onFailure(LoginMessage error) {
        LogUtil.trace();
        
                
            String errorMessage = error.text;
                
            if (source == 1) {
                EventTracker.getInstance(activity).onEvent("login_qq_fail");
            } else if (source == 2) {
                EventTracker.getInstance(activity).onEvent("guest_up_qq_fail");
            }
                
        
        // Same fallback as the WeChat flow: an empty or null error text becomes the fixed message,
        // with code -1001 either way.
        if (!TextUtils.isEmpty(errorMessage)) {
            callback.onLoginResult(-1001, errorMessage);

            return;

        }
        
        callback.onLoginResult(-1001, "未知错误");
        
      }

      public final void onSuccess() {
        LogUtil.trace();
            
            if (source == 1) {
                EventTracker.getInstance(activity).onEvent("login_qq_success");
            } else if (source == 2) {
                EventTracker.getInstance(activity).onEvent("guest_up_qq_success");
            }
            
        callback.onLoginResult(0, "");

      }
    }
    , SocialType.QQ_SSO);
  }

}
