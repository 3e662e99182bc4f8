/*
 * Receives the outcome of a permission request: granted or denied.
 */
package com.evterix.PasswordManger.marshmallowpermissions;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();
}
