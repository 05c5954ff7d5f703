package com.fenrelin.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenrelin.sdk.helper.FaceActivityHelper;

/**
 * Asks for the camera when the face module found it unusable: granted, the check FaceActivityHelper
 * holds goes on (serviceType 0 verify, 2 identify); refused, the check's callback gets the failure.
 */
public class CameraPermissionActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (getIntent().getIntExtra("serviceType", 0) == 2) {
                FaceActivityHelper.startFaceIdentifyActivity(this);
            } else {
                FaceActivityHelper.startFaceVerifyActivity(this);
            }
        } else {
            FaceActivityHelper.handlerPermissionDenied();
        }
        finish();
    }
}
