/**
 * Stand-in for the app's modified IMKit picture picker {@code io.rong.imkit.MyPictureSelectorActivity}
 * (part of a changed kit module, not served): picks pictures with the system picker and returns
 * them as an {@code ArrayList<Uri>} in {@link Intent#EXTRA_RETURN_RESULT} with RESULT_OK.
 * Extras read: {@code editheaad} (true: one picture, e.g. an avatar) and {@code imgMaxNumber}
 * (how many more may be picked; default 9). {@code sendName}, {@code isSelect} and
 * {@code imgMaxNumberSelect} only label the kit's own screen and are not needed here.
 * When the system property {@code picker.images} names image files (comma-separated paths), the
 * user picks those, as far as the limit allows, without the system picker.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyPictureSelectorActivity extends FragmentActivity {
    private static final String TAG = "MyPictureSelector";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String named = System.getProperty("picker.images", "").trim();
        if (!named.isEmpty()) {
            ArrayList<Uri> picked = new ArrayList<>();
            for (String path : named.split(",")) {
                if (!path.trim().isEmpty() && picked.size() < maxCount()) {
                    picked.add(Uri.fromFile(new java.io.File(path.trim()).getAbsoluteFile()));
                }
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, picked));
            finish();
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount() > 1);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no picture picker", e);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private int maxCount() {
        if (getIntent().getBooleanExtra("editheaad", false)) {
            return 1;
        }
        int max = getIntent().getIntExtra("imgMaxNumber", 9);
        return max > 0 ? max : 9;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> uris = KitSupport.resultUris(this, data);
            for (int i = 0; i < uris.size() && picked.size() < maxCount(); i++) {
                picked.add(uris.get(i));
            }
        }
        if (picked.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(Intent.EXTRA_RETURN_RESULT, picked);
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }
}
