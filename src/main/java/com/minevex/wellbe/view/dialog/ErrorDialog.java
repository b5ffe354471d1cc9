/*
 * Modal error dialog built on BaseDialog: the inherited constructor sets the dag_error layout,
 * then initViews caches the text views and routes both buttons to onClick. showError fills the
 * title and message, shows or hides the cancel button and displays the dialog. A click on either
 * button is forwarded to the listener given through setView, when one is set, and the dialog then
 * dismisses itself.
 */
package com.minevex.wellbe.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.presenter.BasePresenter;
import com.minevex.wellbe.presenter.PlaceholderPresenter;
import com.minevex.wellbe.view.contract.ErrorDialogListener;
import com.minevex.wellbe.view.contract.ErrorView;

public class ErrorDialog extends BaseDialog<BasePresenter, ErrorDialogListener> implements View.OnClickListener, ErrorView {

    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    public ErrorDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dag_error;
    }

    public void showError(String title, String message) {
        showError(false, title, message);
    }

    /**
     * canCancel true shows the cancel button; false sets it to GONE, so it also takes no layout
     * space.
     */
    public void showError(boolean canCancel, String title, String message) {
        if (canCancel) {
            findViewById(R.id.bt_cancel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bt_cancel).setVisibility(View.GONE);
        }
        titleView.setText(title);
        messageView.setText(message);
        show();
    }

    /**
     * Runs inside the BaseDialog constructor after setContentView, so findViewById finds the
     * layout's views. The fields have no initializers, so the values assigned here are kept once
     * the subclass finishes constructing.
     */
    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_err1);
        messageView = (TextView) findViewById(R.id.tv_err2);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.bt_close).setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createErrorPresenter();
    }

    /**
     * Returns null, so presenter stays null unless a subclass overrides this method.
     */
    protected PlaceholderPresenter createErrorPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_cancel:
                    if (view != null) {
                        view.onCancelClicked();
                    }
                    break;
                case R.id.bt_close:
                    if (view != null) {
                        view.onCloseClicked();
                    }
                    break;
                // Clicks from any other view return early and leave the dialog open.
                default:
                    return;
            }
        // Reached for both buttons, after the listener callback has run.
        dismiss();
    }
}
