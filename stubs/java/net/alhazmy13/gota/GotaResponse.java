// Stands in for Gota's GotaResponse: which asked permissions are granted or denied.
package net.alhazmy13.gota;

import java.util.ArrayList;
import java.util.List;

public class GotaResponse {
    private final List<String> requested;
    private final List<String> granted;

    GotaResponse(List<String> requested, List<String> granted) {
        this.requested = new ArrayList<>(requested);
        this.granted = new ArrayList<>(granted);
    }

    public boolean isGranted(String permission) {
        return granted.contains(permission);
    }

    /** True for a permission that was asked for and is not granted. */
    public boolean isDenied(String permission) {
        return requested.contains(permission) && !granted.contains(permission);
    }

    /** True when none of the asked permissions is granted. */
    public boolean isAllDenied() {
        return granted.isEmpty();
    }
}
