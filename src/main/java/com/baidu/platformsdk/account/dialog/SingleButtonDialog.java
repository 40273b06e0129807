/*
 * Builds a dialog that shows a title, a message and at most one button, and that the user cannot
 * cancel. Callers set the title, message and button before the view is inflated, because
 * onInflateView reads those fields once and does not revisit them. The window width is
 * recalculated on each orientation change.
 */
package com.baidu.platformsdk.account.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.platformsdk.resource.ResourceHelper;
import com.baidu.platformsdk.utils.ScreenUtils;
import com.baidu.platformsdk.widget.BaseDialog;

public final class SingleButtonDialog extends BaseDialog {
    private String buttonText;
    private View.OnClickListener buttonListener;

    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    private float textSize;
    private String title;
    /**
     * Public so that callers can assign the message directly, as AccountForbiddenHelper does. It
     * is read only when the view is inflated.
     */
    public String message;

    public SingleButtonDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so calls can be chained. The button is shown only if both the text and the
     * listener are usable when the view is inflated.
     */
    public final SingleButtonDialog setButton(String text, View.OnClickListener listener) {
        this.buttonText = text;
        this.buttonListener = listener;
        return this;
    }

    /**
     * Stores the title for onInflateView. A call made after inflation does not change the title
     * already on screen.
     */
    public final void setTitle(String text) {
        this.title = text;
        this.textSize = 20.0f;
    }

    @Override
    public final View onInflateView(LayoutInflater inflater) {
        View root = inflater.inflate(ResourceHelper.getIdentifier(this.context, "bdp_dialog_sure", "layout"), null);
        this.titleView = root.findViewById(ResourceHelper.getIdentifier(this.context, "txtTitle", "id"));
        this.contentView = root.findViewById(ResourceHelper.getIdentifier(this.context, "txtContent", "id"));
        this.buttonView = root.findViewById(ResourceHelper.getIdentifier(this.context, "btnA", "id"));
        // An empty or null title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        }
        if (!TextUtils.isEmpty(this.message)) {
            // The mask must be set before setText, because links are applied when the text is set.
            // With it, phone numbers in the message become tappable.
            this.contentView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            this.contentView.setText(this.message);
        }
        // Both a non-empty text and a non-null listener are required. If either is missing, the
        // button keeps the visibility and behaviour the layout gives it.
        if (!TextUtils.isEmpty(this.buttonText) && this.buttonListener != null) {
            this.buttonView.setText(this.buttonText);
            this.buttonView.setOnClickListener(this.buttonListener);
            this.buttonView.setVisibility(View.VISIBLE);
        }
        // With this set, neither the back key nor a touch outside closes the dialog, so the
        // button's listener is the way out.
        setCancelable(false);
        return root;
    }

    @Override
    public final void onScreenOrientationChanged() {
        // The dialog width is the screen width minus 25dp on each side. For example, if dip2px
        // returns 50px on a portrait screen 720px wide, the width is 720 - 100 = 620px, and the
        // height wraps the content.
        int orientation = ScreenUtils.getOrientation(this.context);
        int padding = ScreenUtils.dip2px(this.context, 25.0f);
        int width = 0;
        if (orientation == 1) {
            width = ScreenUtils.getPortraitWidth(this.context);
            width -= padding * 2;
        } else if (orientation == 0) {
            width = ScreenUtils.getLandscapeWidth(this.context);
            width -= padding * 2;
        }
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
