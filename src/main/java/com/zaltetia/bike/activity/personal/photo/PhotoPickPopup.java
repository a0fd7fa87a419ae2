/*
 * A full-screen popup with a translucent backdrop that lets the user take a photo, pick one from
 * the gallery, or cancel. The two choices launch system screens through the host activity's
 * startActivityForResult, with request code 1 for the camera and 2 for the gallery. Results
 * therefore arrive in that activity's onActivityResult, not here. The optional listener is told
 * which source was picked, and for the camera it also gets the target Uri and File. startCrop
 * sends a chosen image to a crop screen under request code 3, again through the same activity.
 */
package com.zaltetia.bike.activity.personal.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.ReportTroubleActivity;

import java.io.File;

public class PhotoPickPopup  extends PopupWindow implements View.OnClickListener {

    public Context context;
    private TextView albumView, takePhotoView, cancelView;

    private PhotoPickListener listener;

    /**
     * The activity must be the one that handles request codes 1, 2 and 3. initView runs before it
     * is stored, which works because only the click handlers and startCrop use it.
     */
    public PhotoPickPopup(Context context, Activity activity) {
        initView(context);
        this.activity = activity;
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.activity_person_popu, null);

        setContentView(view);
        takePhotoView = (TextView)view.findViewById(R.id.photo_take);
        albumView = (TextView)view.findViewById(R.id.photo_album);
        cancelView = (TextView)view.findViewById(R.id.photo_cancel);

        takePhotoView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Both dimensions are MATCH_PARENT, so the popup covers the whole window and its
        // translucent background dims everything behind the layout.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        setAnimationStyle(R.style.popuwindow_from_bottom);
        // An ARGB colour whose alpha byte is 0x50 (80 of 255), a black backdrop at roughly 31%
        // opacity.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    /**
     * Shows the popup anchored to the bottom of the parent's window, 20 px up, or dismisses it if
     * it is already showing. Repeated calls alternate between the two.
     */
    public void toggle(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 20);
        } else {
            dismiss();
        }
    }

    /**
     * Holds the last choice made in onClick. photoFile and photoUri are only set by the camera
     * branch and keep their values across later album picks.
     */
    private ReportTroubleActivity.PermissionType photoSource;
    private File photoFile;
    private Uri photoUri;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_cancel:
                dismiss();
                break;
            case R.id.photo_take:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Each capture gets a new file in the external storage root named after the
                // current time in milliseconds, such as "<millis>.jpg". The camera app writes the
                // full-size image to this Uri.
                photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                photoUri = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                activity.startActivityForResult(intent, 1);
                photoSource = ReportTroubleActivity.PermissionType.CAMERA;
                // Both callbacks run as soon as the camera is launched, before any picture exists.
                // The file is only written once the camera app saves the photo and returns.
                if (listener != null) {
                    listener.onSourceChosen(photoSource);
                    listener.onPhotoChosen(photoUri,photoFile);
                }
                dismiss();
                break;
            case R.id.photo_album:
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                intent2.setType("image/*");
                // The picked image is not known here; it comes back as the data Uri of request
                // code 2. That is why the listener only gets onSourceChosen.
                activity.startActivityForResult(intent2, 2);
                photoSource = ReportTroubleActivity.PermissionType.PHONE;
                if (listener != null) {
                    listener.onSourceChosen(photoSource);
                }
                dismiss();
                break;
        }
    }

    /**
     * 截图功能
     * @param uri
     * @param outputX
     * @param outputY
     */
    public void startCrop(Uri uri, int outputX, int outputY) {
        // The crop intent uses the same Uri as both input and "output", so the crop result is
        // written over the source image. "return-data" also asks for the bitmap in the result
        // extras. The result is delivered to the activity under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", uri);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, 3);
    }

    public void setListener(PhotoPickListener listener) {
        this.listener = listener;
    }

    public interface PhotoPickListener {
        void onSourceChosen(ReportTroubleActivity.PermissionType type);
        void onPhotoChosen(Uri photoUri, File photoFile);
    }
    /**
     * Set once by the constructor and used by every startActivityForResult call in this class.
     */
    public Activity activity;
}
