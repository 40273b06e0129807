/*
 * Builds the phone-registration panel and reacts to its outcome. The register button opens
 * SapiWebActivityNew in mode 5 with this object as the listener. On code 0, onLoginResult shows a
 * loading message and logs in to the account API with the current SapiAccountManager session,
 * handing the reply to RegPhoneCallback. Any other code shows a toast.
 */
package com.baidu.platformsdk.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.api.AccountApi;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.resource.ResourceUtil;
import com.baidu.platformsdk.utils.LogUtil;
import com.baidu.platformsdk.utils.ToastUtil;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

public final class VisitorRegPhoneController implements View.OnClickListener, LoginResultListener
{
  private Context context;
  public View view;
  /**
   * Package-visible for RegPhoneCallback, which forwards the final result; it may be null.
   */
  LoginResultListener listener;
  private boolean pending;
  private Button regButton;
  
  ViewController controller;

  public VisitorRegPhoneController(ViewController controller, LoginResultListener listener) {
    this.controller = controller;
    pending = false;
    this.listener = listener;
    initViews();
  }

  private void bindListeners() {
    regButton.setOnClickListener( this);
  }

  /**
   * Sets context before the id lookups and onLoginResult use it. Calling it again inflates a new
   * view and rebinds the button.
   */
  final void initViews() {
    context = controller.getContext();
    int layoutID = ResourceUtil.getId(context, "bdp_view_controller_account_visitor_bind_bd_regphone", "layout");
    view = LayoutInflater.from(context).inflate(layoutID, null);

    int btnID = ResourceUtil.getId(context, "btnReg", "id");
    regButton = view.findViewById(btnID);
    bindListeners();
  }




  public final void onLoginResult(int code, String message) {
      if (code == 0)
      {
        controller.showLoadingMessage(ResourceUtil.getId(context, "bdp_dialog_loading_account_created_login", "string"));
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        AccountApi.loginByPass(context, account.username, account.bduss, account.uid, new RegPhoneCallback(this));

      }
      else
      {
        LogUtil.log("BaiduPlatformSDK", "pass login fail");
        String errmsg = message;
        
        // Only null falls back to bdp_error_fail_login; an empty message is toasted as it is.
        if (errmsg == null) {
          errmsg = controller.controllerManager.activity.getString(ResourceUtil.getId(controller.controllerManager.activity, "bdp_error_fail_login", "string"));
        }
        ToastUtil.show(controller.getContext(),errmsg);
      }
  }

  public final void onClick(View v) {
    // Only regButton is given this listener, so this comparison is the single path that opens the
    // web flow.
    if (v == regButton) {
      SapiWebActivityNew.show(controller.controllerManager.activity, 5,this);
    }
  }
}
