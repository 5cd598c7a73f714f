// Stands in for the Gota permission helper (net.alhazmy13.gota): reports which of the asked permissions the
// app already holds. It shows no prompt of its own.
package net.alhazmy13.gota;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Gota {
    private Gota() {
    }

    public interface OnRequestPermissionsBack {
        void onRequestBack(int requestId, @NonNull GotaResponse gotaResponse);
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private int requestId;
        private OnRequestPermissionsBack listener;

        public Builder(Activity activity) { this.activity = activity; }
        public Builder withPermissions(String... permissions) { this.permissions = permissions; return this; }
        public Builder requestId(int requestId) { this.requestId = requestId; return this; }
        public Builder setListener(OnRequestPermissionsBack listener) { this.listener = listener; return this; }

        /** Checks each permission now and calls the listener before returning. */
        public void check() {
            List<String> granted = new ArrayList<>();
            for (String permission : permissions) {
                // A permission not yet granted counts as denied at once; the library would ask the
                // user first.
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                }
            }
            if (listener != null) {
                listener.onRequestBack(requestId, new GotaResponse(Arrays.asList(permissions), granted));
            }
        }
    }
}
