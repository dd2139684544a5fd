/*
 * Keeps one pending permission request in static fields. If the permission is already held,
 * requestPermission runs the grant at once; otherwise it stores the grant and asks the system. The
 * activity later passes the answer to onRequestPermissionsResult, which runs the grant or shows
 * the message. A second request made before the answer replaces the first.
 */
package com.pritatix.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/** Asks for a permission by its code; the activity hands the answer to onRequestPermissionsResult. */
public class PermissionUtil {
  public static final int CODE_READ_PHONE_STATE = 4;

  private static int pendingCode;
  private static PermissionGrant pendingGrant;
  private static String pendingMsg;

  public static void requestPermission(
      Activity activity, int requestCode, String msg, PermissionGrant grant) {
    String permission = permissionOf(requestCode);
    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
      // The permission is already held, so the grant runs synchronously and no dialog appears.
      grant.onPermissionGranted(requestCode);
      return;
    }
    pendingCode = requestCode;
    pendingGrant = grant;
    pendingMsg = msg;
    activity.requestPermissions(new String[] {permission}, requestCode);
  }

  /** Granted: the waiting grant runs; denied: msg is shown. */
  public static void onRequestPermissionsResult(
      Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    if (pendingGrant == null || requestCode != pendingCode) {
      return;
    }
    PermissionGrant grant = pendingGrant;
    // Cleared before the grant runs, so a repeated result for the same code does nothing.
    pendingGrant = null;
    // Only one permission was requested, so only the first result counts. An empty array, as when
    // the dialog is cancelled, counts as denied.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      grant.onPermissionGranted(requestCode);
    } else {
      Toast.makeText(activity, pendingMsg, Toast.LENGTH_LONG).show();
    }
  }

  private static String permissionOf(int requestCode) {
    return requestCode == CODE_READ_PHONE_STATE ? Manifest.permission.READ_PHONE_STATE : "";
  }

  public interface PermissionGrant {
    void onPermissionGranted(int requestCode);
  }
}
