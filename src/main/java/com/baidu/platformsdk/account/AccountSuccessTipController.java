/*
 * Displays a dismissible tip screen whose four texts come from a bundle. createView inflates the
 * layout and caches six child views. onViewCreated makes the close image and the OK button both
 * close the controller manager. onShow fills the title, account, tip and remark texts from string
 * extras. The cached fields are set only in createView, so the other two hooks rely on it having
 * run first.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.resource.ResourceUtil;

public final class AccountSuccessTipController
  extends ViewController
{
  /**
   * Views cached by createView; all stay null until it runs.
   */
  private ImageView closeImage;
  private TextView titleText;
  private TextView accountText;
  private TextView remarkText;
  private Button okButton;
  private TextView tipText;
  
  public AccountSuccessTipController(ViewControllerManager controllerManager)
  {
    super(controllerManager);
  }
  
  /* (non-Javadoc)
   * @see com.baidu.platformsdk.controller.ViewController#createView(android.app.Activity)
   */
  @Override
  public final View createView(Activity activity)
  {
    // The layout and every view id are looked up by name at runtime through ResourceUtil, so these
    // strings must match the resource names exactly. The view is inflated with no parent.
    View view = LayoutInflater.from(activity).inflate(ResourceUtil.getId(getContext(), "bdp_view_controller_account_success_tip", "layout"), null);
        
    titleText = view.findViewById(ResourceUtil.getId(getContext(), "txtTitle", "id"));
    closeImage = view.findViewById(ResourceUtil.getId(getContext(), "imgClose", "id"));
    accountText = view.findViewById(ResourceUtil.getId(getContext(), "txtAccount", "id"));
    tipText = view.findViewById(ResourceUtil.getId(getContext(), "txtTip", "id"));
    remarkText = view.findViewById(ResourceUtil.getId(getContext(), "txtRemark", "id"));
    okButton = view.findViewById(ResourceUtil.getId(getContext(), "btnOk", "id"));
    
    return view;
  }


  /* (non-Javadoc)
   * @see com.baidu.platformsdk.controller.ViewController#onViewCreated(android.app.Activity, android.view.View)
   */
  @Override
  public final void onViewCreated(Activity activity, View view)
  {
    // The close image and the OK button act the same way: each closes through the controller
    // manager and passes no result back.
    closeImage.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view)
      {
        controllerManager.close();
      }
    });
    
    okButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view)
      {
        controllerManager.close();
      }
    });
    
    super.onViewCreated(activity, view);
  }
  

  /* (non-Javadoc)
   * @see com.baidu.platformsdk.controller.ViewController#onShow(boolean, android.os.Bundle)
   */
  @Override
  public final void onShow( boolean isShown, Bundle bundle)
  {
    // Texts are replaced only when the screen is being shown and a bundle was given, otherwise the
    // earlier texts stay. A missing key makes getString return null, which leaves that TextView
    // empty.
    if (isShown && bundle != null)
    {
      titleText.setText(bundle.getString("bundle_key_title"));
      accountText.setText(bundle.getString("bundle_key_account"));
      tipText.setText(bundle.getString("bundle_key_tip"));
      remarkText.setText(bundle.getString("bundle_key_remark"));
    }
    super.onShow(isShown, bundle);
  }
  
}
