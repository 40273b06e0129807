/*
 * Builds a two-button confirmation dialog from the bdp_dialog_sure layout. Callers set the content
 * and both buttons before show, using the chaining setters for the buttons. The view is inflated
 * on first show. Button B is always drawn in the suggested style, while button A's style is chosen
 * by the caller.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.platformsdk.resource.ResourceHelper;

/**
 * A question with two answers: button A on the left, button B (the suggested one) on the right.
 */
public final class ConfirmDialog extends BaseDialog {
    /** A button drawn as the suggested answer, or as the other one. */
    public enum ButtonType {
        suggestion, notSuggestion
    }

    private String content;
    private String textA;
    private String textB;
    private View.OnClickListener listenerA;
    private View.OnClickListener listenerB;
    private ButtonType typeA;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog setButtonA(String text, View.OnClickListener listener, ButtonType type) {
        textA = text;
        listenerA = listener;
        typeA = type;
        return this;
    }

    public ConfirmDialog setButtonB(String text, View.OnClickListener listener) {
        textB = text;
        listenerB = listener;
        return this;
    }

    public void setContent(String content) {
        // The content is read once when the view is inflated, so it must be set before the first
        // show.
        this.content = content;
    }

    @Override
    public View onInflateView(LayoutInflater inflater) {
        View root = inflater.inflate(ResourceHelper.getIdentifier(context, "bdp_dialog_sure", "layout"), null);
        ((TextView) root.findViewById(ResourceHelper.getIdentifier(context, "txtContent", "id"))).setText(content);
        showButton(root, "btnA", textA, listenerA, typeA);
        showButton(root, "btnB", textB, listenerB, ButtonType.suggestion);
        return root;
    }

    private void showButton(View root, String id, String text, View.OnClickListener listener, ButtonType type) {
        TextView button = root.findViewById(ResourceHelper.getIdentifier(context, id, "id"));
        button.setText(text);
        button.setOnClickListener(listener);
        // Only notSuggestion picks the gray drawable; any other type, null included, gets blue.
        // For example, setButtonA(text, listener, notSuggestion) gives a gray left button beside a
        // blue right one.
        button.setBackgroundResource(ResourceHelper.getIdentifier(context, type == ButtonType.notSuggestion ? "bdp_btn_gray" : "bdp_btn_blue", "drawable"));
        // Both buttons are made visible whatever their text, so an unset text shows an empty
        // button.
        button.setVisibility(View.VISIBLE);
    }
}
