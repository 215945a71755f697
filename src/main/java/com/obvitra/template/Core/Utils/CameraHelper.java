package com.obvitra.template.Core.Utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvitra.template.Core.Fragments.ContactFragment;

/**
 * Starts the camera app for the fragment's result, with a new place for the photo as its output,
 * and remembers that place for reading the photo back.
 */
public class CameraHelper {
    private ContactFragment Fragment;
    private int RequestCode;
    private Uri PhotoUri;

    public CameraHelper(ContactFragment fragment, int requestCode) {
        Fragment = fragment;
        RequestCode = requestCode;
    }

    public void dispatchTakePictureIntent() {
        PhotoUri = Fragment.getOutputMediaFileUri(ContactFragment.MEDIA_TYPE_IMAGE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUri);
        Fragment.startActivityForResult(intent, RequestCode);
    }

    public Uri GetPhotoUri() {
        return PhotoUri;
    }
}
