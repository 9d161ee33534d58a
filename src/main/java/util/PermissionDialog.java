package util;

import android.app.Dialog;
import android.content.Context;

import com.fenvania.bibleenpt.R;

/**
 * Says why the app asks for notifications, with the buttons btnTryAgain and btnCancel.
 */
public final class PermissionDialog {
    private PermissionDialog() {
    }

    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.permissiondialog);
        return dialog;
    }
}
