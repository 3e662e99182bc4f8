package com.evterix.PasswordManger.marshmallowpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Base activity of the screens that need runtime permissions. askCompactPermissions answers at
 * once when every permission is already granted, else it asks for the missing ones and answers
 * when the user has decided.
 */
public class ActivityManagePermission extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * One code and one stored callback serve every ask. A second ask made before the first is
     * answered replaces the first's callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 7;
    private PermissionResult permissionResult;

    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here and counts as granted.
        if (missing.isEmpty()) {
            result.permissionGranted();
        } else {
            permissionResult = result;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionResult == null) {
            return;
        }
        PermissionResult result = permissionResult;
        // Cleared before the callback runs, so the callback may ask again and store a new one. A
        // repeated delivery is also ignored.
        permissionResult = null;
        // An empty answer means the request was cancelled, which counts as a refusal.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            // Counts as granted only if every asked permission was granted.
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.permissionGranted();
        } else {
            result.permissionDenied();
        }
    }
}
