/*
 * Builds the guest-binding panel with three login buttons and acts as the listener for the login
 * it starts. A click shows loading and calls AccountApi.prepareBind. Only when that check succeeds
 * does the clicked button start its login: web login mode 8, or WeChat or QQ via SocialLoginHelper
 * with source 2. When that login reports code 0, onLoginResult shows a loading message and logs in
 * to the account API with the current SapiAccountManager session, and BdLoginCallback handles the
 * reply. Any other code shows a toast.
 */
package com.baidu.platformsdk.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.api.AccountApi;
import com.baidu.platformsdk.api.BindCheckCallback;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.resource.ResourceUtil;
import com.baidu.platformsdk.utils.EventTracker;
import com.baidu.platformsdk.utils.LogUtil;
import com.baidu.platformsdk.utils.ToastUtil;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

public final class VisitorBindController implements View.OnTouchListener, LoginResultListener
{
  /**
   * Package-visible so BdLoginCallback can forward final results to it; it may be null.
   */
  LoginResultListener listener;
  private boolean active;
  private Context context;
  private LinearLayout loginButton;
  private LinearLayout wxLoginButton;
  private LinearLayout qqLoginButton;
  
  /**
   * BdLoginCallback reaches controllerManager and hideLoading through this field.
   */
  ViewController controller;
  private View view;
  private int loginMode;

  public VisitorBindController(ViewController controller, LoginResultListener listener) {
    this.controller = controller;
    active = true;
    this.listener = listener;
    loginMode = 1;
    // The view is built eagerly here, so getView normally returns it without inflating again.
    initViews();
  }

  private void initViews() {
    context = controller.getContext();
    int layoutID = ResourceUtil.getId(context, "bdp_view_controller_account_visitor_bind_bd_account", "layout");
    view = LayoutInflater.from(context).inflate(layoutID, null);


    int btnID = ResourceUtil.getId(context, "btnLogin", "id");
    
    int wxBtnID = ResourceUtil.getId(context, "btnOtherLoginWx", "id");

    int qqBtnID = ResourceUtil.getId(context, "btnOtherLoginQQ", "id");
    loginButton = view.findViewById(btnID);
    wxLoginButton = view.findViewById(wxBtnID);
    qqLoginButton = view.findViewById(qqBtnID);

    bindListeners();
  }
  
  private void bindListeners() {
    // onTouch returns false, so touches are not consumed and the click listener below still fires.
    loginButton.setOnTouchListener(this);
    
    // One listener serves all three buttons and tells them apart by comparing the clicked view
    // with each field.
    View.OnClickListener click = new View.OnClickListener() {
      public final void onClick(View clicked) {
          // the chosen login is started only after the check succeeds
          BindCheckCallback dialogCallback = new BindCheckCallback(context) {
              @Override
              public final void onSuccess(Context context) {
                  
                if (clicked == loginButton) {
                    EventTracker.getInstance(controller.controllerManager.activity).onEvent("guest_up_baidu_click");
                  SapiWebActivityNew.show(controller.controllerManager.activity, 8, VisitorBindController.this);
                } else if (clicked == wxLoginButton) {
                    new SocialLoginHelper(controller, VisitorBindController.this).loginWeChat(2);
                } else if (clicked == qqLoginButton) {
                    new SocialLoginHelper(controller, VisitorBindController.this).loginQq(2);
                }
                // Loading is hidden right after the login is launched, not when it finishes;
                // onLoginResult shows its own loading message later.
                controller.hideLoading();
              }
        
              @Override
              public final void onFailure(Context context, int resultCode, String message)
              {
                // On failure the bind-check message is toasted and no login starts.
                ToastUtil.show(context, message);
                controller.hideLoading();
              }
            };
          // This loading indicator stays up until one of the two callbacks above hides it.
          controller.showLoading(null);
          AccountApi.prepareBind(context, dialogCallback);
      }
    };
    
    loginButton.setOnClickListener(click);
    wxLoginButton.setOnClickListener(click);
    qqLoginButton.setOnClickListener(click);
    
    enableLoginButton();
  }
  
  private void enableLoginButton() {

    loginButton.setEnabled(true);
  }

  public final View getView() {
    // Rebuilds only when view is null; the constructor has already built it.
    if (view == null)
      initViews();
    return view;
  }

  public final boolean onTouch(View v, MotionEvent e) {
    return false;
  }

  public final void onLoginResult(int code, String message) {
      if (code == 0) {
        // Code 0 comes from the web login or SocialLoginHelper; username, bduss and uid are then
        // read from the current SapiAccountManager session.
        controller.showLoadingMessage(ResourceUtil.getId(controller.getContext(), "bdp_dialog_loading_login", "string"));
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        AccountApi.loginByPass(controller.getContext(), account.username, account.bduss, account.uid, new BdLoginCallback(this));

      } else {
        LogUtil.log("BaiduPlatformSDK", "pass login fail");
        String errmsg = message;
        // Only a null message falls back to the bdp_error_fail_login string; an empty one is
        // toasted as it is.
        if (errmsg == null) {
          errmsg = controller.controllerManager.activity.getString(ResourceUtil.getId(controller.controllerManager.activity, "bdp_error_fail_login", "string"));
        }
        ToastUtil.show(controller.getContext(),errmsg);
      }
  }
}
