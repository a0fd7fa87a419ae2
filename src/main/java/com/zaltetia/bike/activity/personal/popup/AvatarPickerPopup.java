/*
 * Full-screen bottom popup that lets the user choose a new avatar from the camera or the gallery.
 * It launches the system intents through the host activity, so results come back to that
 * activity's onActivityResult under request codes defined in PersonInforActivity. An optional
 * PhotoSourceListener is told which source was picked, and for the camera also where the photo
 * will be written. startCrop is called separately, with an image URI, to start the square crop
 * step with its own request code.
 */
package com.zaltetia.bike.activity.personal.popup;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.personal.PersonInforActivity;

import java.io.File;

public class AvatarPickerPopup extends PopupWindow implements View.OnClickListener{
    /**
     * Used to inflate the layout; the host activity below is the one used to start other
     * activities.
     */
    public Context context;

    private PhotoSourceListener listener;
    // 图片来源
    private PersonInforActivity.ChangeType photoSource;
    private TextView takePhotoView;
    private TextView albumView;
    private TextView cancelView;

    /**
     * Assigned after initView, so nothing in initView may use it; it is read only by the click
     * handlers and startCrop.
     */
    public Activity activity;

    /**
     * Both are set only when the camera button is pressed and keep the last capture target.
     */
    private Uri photoUri;
    private File photoFile;

    public AvatarPickerPopup(Context context,Activity activity) {
        // Inflation and listener setup happen first; the activity is stored after that.
        initView(context);
        this.activity=activity;

    }
    /**
     * 初始化视图
     */
    private void initView(Context context) {
        this.context=context;
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.activity_person_popu, null);
        setContentView(view);
        // 初始化Views
        takePhotoView = (TextView) view.findViewById(R.id.photo_take);
        albumView = (TextView) view.findViewById(R.id.photo_album);
        cancelView = (TextView) view.findViewById(R.id.photo_cancel);

        // 设置onClicke监听
        takePhotoView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Both dimensions are MATCH_PARENT, so the popup covers the whole screen, and its
        // background acts as a dimmed backdrop around the choice buttons.
        setWidth(LayoutParams.MATCH_PARENT);// 设置弹窗宽
        setHeight(LayoutParams.MATCH_PARENT);// 设置弹窗高

        // Together with setFocusable and setOutsideTouchable below, this lets the popup take
        // touches and the back key, so a tap outside its content dismisses it.
        setTouchable(true);

        // 监听获取焦点
        setFocusable(true);
        // 设置点击弹窗外隐藏自身
        setOutsideTouchable(true);
//		 设置动画
        update();
        setAnimationStyle(R.style.popuwindow_from_bottom);
        // An ARGB color with partial alpha over black, so the screen behind shows through dimmed.
        // A background drawable is also what lets the outside-touch dismissal take effect on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    /**
     * 切换弹窗
     */
    public void togglePopup(View parent) {
        // Repeated calls alternate between showing and dismissing, so one button can both open and
        // close the popup.
        if (!isShowing()) {
            // Anchored to the bottom edge of the parent's window, 20 pixels up.
            showAtLocation(parent, Gravity.BOTTOM, 0, 20);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Views that have this popup as their click listener fall into one of the three cases; any
        // other id is ignored.
        switch (v.getId()){
            case R.id.photo_cancel:
                dismiss();
                break;
            // 拍照
            case R.id.photo_take:
                // activity来源
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new file name comes from the current time in milliseconds, e.g.
                // 1500000000000.jpg in the external storage root, so each capture gets its own
                // file.
                photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()+ ".jpg");
                photoUri = Uri.fromFile(photoFile);
                // With EXTRA_OUTPUT set, the camera app writes the full image to this file instead
                // of returning only a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(intent, PersonInforActivity.REQUEST_TAKE_PHOTO);
                // listener来源
                photoSource = PersonInforActivity.ChangeType.CAMERA;
                if (listener != null) {
                    listener.onPhotoSourceChosen(photoSource);
                    // The listener gets the target URI and file as soon as the camera launches,
                    // before the photo exists, so it knows where to read the image once the
                    // activity result arrives.
                    listener.onPhotoCaptured(photoUri,photoFile);
                }
                dismiss();
                break;
            // 相册
            case R.id.photo_album:
                // activity来源
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                // Any image MIME type may be picked. The chosen image's URI comes back in the
                // result intent, which is why the listener here gets only the source.
                intent2.setType("image/*");
                activity.startActivityForResult(intent2, PersonInforActivity.REQUEST_CHOOSE_PHOTO);
                // listener来源
                photoSource = PersonInforActivity.ChangeType.PHONE;
                if (listener != null) {
                    listener.onPhotoSourceChosen(photoSource);
                }
                dismiss();

                break;
            default:
                break;
        }
    }

    /**
     * 图片裁剪
     */
    public void startCrop(Uri fromPath, int screenWidth, int screenHeight) {
        // Uses the crop action name, with extras that crop apps understand, and sends the result
        // to the host activity under REQUEST_CROP_PHOTO.
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(fromPath, "image/*");
        crop.putExtra("crop", "true");
        ///是否保持纵横比
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", screenWidth);
        crop.putExtra("outputY", screenHeight);
        crop.putExtra("scale", true);
        // The cropped image is written back to the same URI it was read from, so the source image
        // is overwritten.
        crop.putExtra(MediaStore.EXTRA_OUTPUT, fromPath);
        // return-data asks for the cropped bitmap in the result intent as well as in the output
        // file.
        crop.putExtra("return-data", true);
        crop.putExtra("circleCrop", true);
        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        crop.putExtra("noFaceDetection", true);
        activity.startActivityForResult(crop, PersonInforActivity.REQUEST_CROP_PHOTO);
    }

    /**
     * =================================
     * 图片选择回调接口
     */
    public interface PhotoSourceListener {
        /**
         * Called only for the camera path, with the destination URI and file chosen before
         * capture.
         */
        public void onPhotoCaptured(Uri uri, File file);
        /**
         * Called for both camera and gallery choices, before the popup dismisses itself.
         */
        public void onPhotoSourceChosen(PersonInforActivity.ChangeType source);
    }

    /**
     * =================================
     * 设置图片回调
     */
    public void setListener(PhotoSourceListener listener) {
        // May be null or left unset; both click paths check for null before calling it.
        this.listener = listener;
    }


}
