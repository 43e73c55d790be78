/*
 * Shows a fixed layout whose only control is the OK button, which calls the optional
 * ConfirmListener and then dismisses the dialog.
 */
package app.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import kr.co.prilaro.tengo.dradezo.R;

/**
 * Dialog that shows permission information and can only be closed with the OK button.
 */

public class PermissionInfoDialog extends DialogFragment implements View.OnClickListener {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Set by the caller before showing; as a plain field it is null again if the system recreates
     * the dialog.
     */
    public ConfirmListener listener;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar, a theme from resources, and no cancel: back presses and outside taps do
        // not close it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransBackTheme);
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialogfragment_permission_info, container, false);

        root.findViewById(R.id.btn_ok).setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The listener runs before dismiss, while the dialog is still attached.
                if (listener != null)
                    listener.onConfirm();
                dismiss();
                break;
        }
    }

}
