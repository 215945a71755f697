/*
 * Builds a contact form in code and sends what the user enters as a report. onCreateView stacks a
 * title, a tappable image, an email field, a message field, a location button, a send button and a
 * bottom panel inside a box, each sliding up into place while fading in. Tapping the image leads
 * through CheckPermissions to the camera or gallery, and onActivityResult stores the shrunk
 * picture in bmp; the location button fills Coordinates from LocationManager. Send validates the
 * message, calls Utils.SendMail, then runs SendReportTask, which writes bmp to a cache file and
 * hands everything to SendReport before showing a result dialog.
 */
package com.obvitra.template.Core.Fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obvitra.template.Core.Component.BottomPanel;
import com.obvitra.template.Core.Component.Box.Box;
import com.obvitra.template.Core.Component.CTA;
import com.obvitra.template.Core.Component.CustomTextField.CustomTextField;
import com.obvitra.template.Core.Component.Panel;
import com.obvitra.template.Core.Component.Popup;
import com.obvitra.template.Core.LoaderEvent;
import com.obvitra.template.Core.MainActivity;
import com.obvitra.template.Core.PermissionEnum;
import com.obvitra.template.Core.Service.SendReport;
import com.obvitra.template.Core.Utils.CameraHelper;
import com.obvitra.template.Core.Utils.Utils;
import com.obvitra.template.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the Popup event target, so the location popup can call Finish, and as the
 * EditTextListener of the message field. Views live in fields because click handlers, activity
 * results and the permission callback all reach back into the same views after onCreateView
 * returns.
 */
public class ContactFragment extends Fragment implements Popup.PopupEvents,CustomTextField.EditTextListener{
    /**
     * Gap between stacked items; starts as 5 and onCreate replaces it with Utils.D_T_P(5), so
     * layout code must run after onCreate to get the converted value.
     */
    private int Space = 5;
    /**
     * Set only by newInstance; onAttach and SendReportTask both call CloseLoader on it.
     */
    private LoaderEvent LoaderListener;
    private RelativeLayout Root;
    private OnFragmentInteractionListener mListener;
    public ContactFragment() {}
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private static final String IMAGE_DIRECTORY_NAME = "Camera";
    /**
     * Request code given to CameraHelper and matched in onActivityResult to read the captured
     * photo.
     */
    private  int REQUEST_CAMERA = 101;
    /**
     * Request code for the gallery chooser that galleryIntent starts.
     */
    private int SELECT_IMAGE = 103;
    private Uri fileUri = null;
    private CustomTextField Email,Content;
    /**
     * Blocks a second PickImage from a repeated tap; openImageSourceDialog clears it again.
     */
    private  boolean IsClicked = false;
    private Box box;
    private  CameraHelper Camera;
    private BottomPanel BPanel;
    private  ImageView imageView;
    /**
     * Records which action the last CheckPermissions call was for, so onRequestPermissionsResult
     * knows which grants to check and which action to retry.
     */
    private PermissionEnum permissionEnum;
    private  Popup popup;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private CTA GetLocation,Send;
    private FixedFocusScrollView Scroller;
    /**
     * Maps link built from the latest known location; it stays empty if no location was ever read
     * and is sent as it is.
     */
    private String Coordinates = "";
    /**
     * Picture chosen by the user after prepareImageToUpload; while null, the report goes out
     * without an image.
     */
    private Bitmap bmp = null;
    /**
     * Duration in milliseconds for the entrance animations.
     */
    private int timing = 500;
    /**
     * Extra offset, passed through Utils.D_T_P, by which each item starts below its resting place
     * before moving up.
     */
    private int below = 20;

    /**
     * The listener is stored on the instance field, not in the arguments bundle.
     */
    public static ContactFragment newInstance(LoaderEvent Listener) {
        ContactFragment fragment = new ContactFragment();
        fragment.LoaderListener= Listener;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Space = Utils.D_T_P(Space);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The helper is given REQUEST_CAMERA, the code onActivityResult matches for photos.
        Camera = new CameraHelper(this,REQUEST_CAMERA);
        Root = new RelativeLayout(getContext());
        Root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        Root.setBackgroundColor(Color.TRANSPARENT);
        Root.setFocusable(false);

        int Margin = Utils.convertDpToPixel(20,getContext());
        int InternalMargin = Utils.convertDpToPixel(10,getContext());


        // The box is the screen width minus 20 dp and is placed at x 10 dp, so on a 400 dp screen
        // it is 380 dp wide with 10 dp free on each side.
        int ItemsWidth = Utils.GetWidth(getContext())-Margin;

        Scroller = new FixedFocusScrollView(getContext());
        Scroller.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Makes the inner container at least as tall as the scroll view.
        Scroller.setFillViewport(true);

        box = new Box(getContext(),ItemsWidth, Utils.convertDpToPixel(150.0f,getContext()));

        Root.addView(Scroller);

        RelativeLayout Container = new RelativeLayout(getContext());
        Container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        Scroller.addView(Container);
        Container.addView(box);
        box.setX(InternalMargin);
        box.setY(Utils.D_T_P(15.0f));



        Panel Title = new Panel(getContext(),true,box.getLayoutParams().width,getString(R.string.text15));
        box.addView(Title);

        float tempSpace;

        int ImageHeight = Utils.convertDpToPixel(100.0f,getContext());
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ImageHeight,ImageHeight));
        imageView.setImageResource(R.mipmap.bigemail);
        // Centers the image horizontally in the box: a 1000 px box and a 300 px image give x 350.
        imageView.setX((box.getLayoutParams().width - ImageHeight) / 2);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // tempSpace is the running y cursor; each step adds the last item's height plus Space to
        // give the next item's resting top.
        tempSpace = Title.getY()+Title.getLayoutParams().height + Space;

        // The image starts 20 below its slot, then slides up to tempSpace while fading from 0.1 to
        // 1.
        imageView.setY(Utils.D_T_P(20.0f) +tempSpace);

        imageView.setAlpha(0.1f);
        imageView.animate().y(tempSpace).setDuration(timing);
        imageView.animate().alpha(1f).setDuration(timing);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!IsClicked) {
                    IsClicked=true;
                    PickImage();
                }
            }
        });
        box.addView(imageView);

        // Fields and buttons are narrower than the box by Utils.D_T_P(50) and sit at x
        // Utils.D_T_P(25), which leaves equal gaps on both sides.
        ItemsWidth = ItemsWidth - Utils.D_T_P(50.0f);
        Email = new CustomTextField(getContext(), ItemsWidth,1, getString(R.string.text01),  getString(R.string.err01));

        ((RelativeLayout.LayoutParams) Email.getLayoutParams()).topMargin = (int)(imageView.getLayoutParams().height + tempSpace+ Space + Utils.D_T_P(below));
        // The email field is placed by topMargin rather than setY, so its entrance is driven by a
        // ValueAnimator that rewrites the margin; tempSpace now holds the field's resting top.
        tempSpace = tempSpace+imageView.getLayoutParams().height+Space;

        // Runs the margin from the shifted start down to the resting value; with tempSpace 300 and
        // Utils.D_T_P(below) 60 it goes from 360 to 300.
        ValueAnimator animator = ValueAnimator.ofInt((int)(tempSpace + Utils.D_T_P(below)), (int) tempSpace);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();

                ((RelativeLayout.LayoutParams)Email.getLayoutParams()).topMargin=val;
            }
        });
        animator.setDuration(timing);
        animator.start();
        Email.setAlpha(0.1f);
        Email.animate().setDuration(timing).alpha(1);
        Email.setX(Utils.D_T_P(25.0f));

        Email.SetSingleLine();
        Email.SetEmailField();
        box.addView(Email);

        Content = new CustomTextField(getContext(), ItemsWidth,4,  getString(R.string.text23),  getString(R.string.err01));
        ViewGroup.LayoutParams Param = Content.getLayoutParams();
        // Moves the cursor past the email field, then places the four-line message field the same
        // way, by an animated topMargin.
        tempSpace = tempSpace+Email.getLayoutParams().height+Space;
        ((RelativeLayout.LayoutParams)Param).topMargin =  (int)(tempSpace+ Utils.D_T_P(below));
        ValueAnimator animator2 = ValueAnimator.ofInt((int)(tempSpace + Utils.D_T_P(below)), (int) tempSpace);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();

                ((RelativeLayout.LayoutParams)Content.getLayoutParams()).topMargin=val;
            }
        });
        animator2.setDuration(timing);
        animator2.start();
        Content.setAlpha(0.1f);
        Content.animate().setDuration(timing).alpha(1);
        Content.setX(Utils.D_T_P(25.0f));
        // The generated ids must exist before Email.NextFocus can refer to the message field's
        // inner edit text by id.
        Content.setId(View.generateViewId());
        Content.SetDoneWithMultiLine();
        Content.SetListener(ContactFragment.this);
        Content.GetEditText().setId(View.generateViewId());
        Email.NextFocus(Content.GetEditText().getId());
        Content.setX(Utils.D_T_P(25.0f));
        box.addView(Content);


        GetLocation = new CTA(getContext(), ItemsWidth, getString(R.string.text24));

        // Buttons are placed with setY and moved with animate().y, unlike the text fields, which
        // move by topMargin.
        tempSpace = tempSpace+Content.getLayoutParams().height+Space;
        GetLocation.setY(tempSpace + Utils.D_T_P(below));
        GetLocation.setX(Utils.D_T_P(25.0f));
        GetLocation.setAlpha(0.1f);
        GetLocation.animate().y(tempSpace).setDuration(timing);
        GetLocation.animate().alpha(1);
        GetLocation.SetColor(Color.BLACK);
        GetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 2 is location; ManageLocation runs once fine location permission is held.
                CheckPermissions(2);
            }
        });
        box.addView(GetLocation);




        Send = new CTA(getContext(), ItemsWidth,  getString(R.string.text03));

        // Send rests one location-button height plus Space below that button.
        tempSpace = tempSpace+GetLocation.getLayoutParams().height+Space;
        Send.setY(Utils.D_T_P(below) +tempSpace);
        Send.setX(Utils.D_T_P(25.0f));
        Send.setAlpha(0.1f);
        Send.animate().y(tempSpace).setDuration(timing);
        Send.animate().alpha(1);
        Send.setX(Utils.D_T_P(25.0f));
        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Send();
            }
        });
        box.addView(Send);

        BPanel = new BottomPanel(getContext(),box.getLayoutParams().width);
        // Send.getY() still returns the shifted start set above, because animate() moves it only
        // on later frames, so the panel's resting top includes one Utils.D_T_P(below) offset.
        BPanel.setY(Send.getY()+Send.getLayoutParams().height+ Utils.D_T_P(30.0f));
        tempSpace = Send.getY()+Send.getLayoutParams().height+ Utils.D_T_P(30.0f);
        BPanel.setY(tempSpace + Utils.D_T_P(below));
        BPanel.setAlpha(0.1f);
        BPanel.animate().y(tempSpace).setDuration(timing);
        BPanel.animate().alpha(1).setDuration(timing);
        box.addView(BPanel);
        // Final box height is the panel's resting top plus the panel's height.
        int BoxHeight = (int) (BPanel.getLayoutParams().height+tempSpace);





        // The box starts taller by Utils.D_T_P(below), and animator3 shrinks it to BoxHeight in
        // step with the items.
        box.UpdateLayout(BoxHeight + Utils.D_T_P(below));


        ValueAnimator animator3 = ValueAnimator.ofInt(BoxHeight + Utils.D_T_P(below), (int) (tempSpace + BPanel.getLayoutParams().height));
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                box.UpdateLayout(val);
            }
        });
        animator3.setDuration(timing);
        animator3.start();
        // Container height covers the box height, its top offset, a small margin and the below
        // offset, which sets how far the scroll view can scroll; FrameLayout params are used
        // because the parent is the ScrollView.
        Container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BoxHeight +(int)box.getY()+Utils.D_T_P(5.0f)+ Utils.D_T_P(below)));

        return Root;
    }
    private void PickImage(){
        openImageSourceDialog();
    }
    public void openImageSourceDialog()
    {
        // Options are matched by their text, so the handler relies on the three strings being
        // different; the first option's text also serves as the title.
        final CharSequence[] options = {getString(R.string.text28), getString(R.string.text29),getString(R.string.text30)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.text28));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(getString(R.string.text28)))
                {
                    CheckPermissions(0);
                }
                else if (options[item].equals(getString(R.string.text29)))

                {
                    CheckPermissions(1);
                }
                else if (options[item].equals(getString(R.string.text30)))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
        // show() returns without waiting for a choice, so the tap guard is cleared as soon as the
        // dialog appears.
        IsClicked = false;
    }
    private void cameraIntent() {
        // Does nothing on a device that lacks the camera feature.
        if(isDeviceSupportCamera()) {
            Camera.dispatchTakePictureIntent();
        }
    }
    private boolean isDeviceSupportCamera() {
        if (getContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // if this device has a camera
            return true;
        } else {
            // if this device does not have a camera
            return false;
        }
    }
    /**
     * From Android N on, inserts a new MediaStore image entry with a title and description and
     * returns its content Uri; earlier versions get a file Uri under App/Images/Camera.
     */
    public Uri getOutputMediaFileUri(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "App New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION,"From your Camera");
            return getContext().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return Uri.fromFile(getOutputMediaFile(type));
        }
    }
    /**
     * Creates App/Images under the external storage root if needed and logs whether it was made or
     * was already there.
     */
    private static void checkIfFolderExists(){
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "App/Images");
        myDir.mkdir();

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + "App/Images/");
        if (!mediaStorageDir.exists() && !mediaStorageDir.isDirectory()){
            if (mediaStorageDir.mkdirs()) {
                new File(Environment.getExternalStorageDirectory()
                        + File.separator
                        + "/App/Images/").mkdirs();
                Log.i("CreateDir", "App dir created");
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }
    }
    /**
     * Names the file IMG_ plus a yyyyMMdd_HHmmss timestamp, so two calls within the same second
     * give the same name; any type other than the two constants gives null.
     */
    private static File getOutputMediaFile(int type) {
        checkIfFolderExists();
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/App/Images/"
                , IMAGE_DIRECTORY_NAME);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }
    private void galleryIntent()
    {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.text32)), SELECT_IMAGE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, a cancelled pick included, leaves bmp and the preview
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                try {
                    // Gallery path: decodes the picked content Uri fully into memory, shrinks it
                    // and shows it; any exception is printed and the preview stays as it was.
                    fileUri = data.getData();
                    InputStream stream = getContext().getContentResolver().openInputStream(fileUri);
                    bmp = BitmapFactory.decodeStream(stream, null, null);
                    stream.close();

                    bmp = prepareImageToUpload(bmp);

                    imageView.setImageBitmap(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Camera path reads the photo from the Uri that CameraHelper reports, then
                        // shrinks and shows it.
                        bmp = prepareImageToUpload(MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Camera.GetPhotoUri()));

                        imageView.setImageBitmap(bmp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
    /**
     * Size is the byte count of a quality-100 JPEG divided by 1000 in integer division, so 500999
     * bytes counts as 500 and is not big, while 501000 is.
     */
    private boolean isImageBig(Bitmap bitmap){
        boolean IsBig = false;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();

        long size = byte_arr.length/1000;
        if(size>500)
        {
            Log.e("size",""+size+"KB");
            IsBig = true;
        }
        return IsBig;
    }
    // Halves the bitmap until its JPEG size is no more than 500 KB
    private Bitmap prepareImageToUpload(Bitmap Image){
        // Each pass halves both sides, roughly quartering the pixels: a 4000 by 3000 image is
        // tried at 2000 by 1500, then 1000 by 750, until its JPEG is within the limit.
        if(isImageBig(Image)) {
            Image = Bitmap.createScaledBitmap(Image, (int) (Image.getWidth() * .5f), (int) (Image.getHeight() * .5f), true);
            while (isImageBig(Image)) {
                Image = Bitmap.createScaledBitmap(Image, (int) (Image.getWidth() * .5f), (int) (Image.getHeight() * .5f), true);
            }
        }
        return Image;
    }

    private  void ManageLocation()
    {
        // Returns quietly if neither fine nor coarse location is granted; CheckPermissions asks
        // only for fine.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A provider check that throws counts as disabled.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {}

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {}

        // With both providers off, offers a button that opens the system location settings; no
        // listener is registered and Coordinates is untouched.
        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

            dialog.setMessage(getContext().getResources().getString(R.string.text35));
            dialog.setPositiveButton(getContext().getResources().getString(R.string.text36), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(myIntent);
                }
            });

            dialog.setNegativeButton(getContext().getString(R.string.text37), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    //there is no location available
                }
            });

            dialog.show();
        }
        else{


            // The listener and popup are made anew on each call; Finish, called back by the popup,
            // removes both.
            locationListener = new myLocationlistener();

            popup = new Popup(getContext(),getString(R.string.text34),this);
            Root.addView(popup);

            // Updates come from GPS, or from the network when GPS is off, with zero time and distance
            // limits, so every fix overwrites Coordinates until Finish removes the listener.
            locationManager.requestLocationUpdates(gps_enabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 0L, 0.0f, locationListener);
            GetLocation.AnimateBackground();
            try {
                // Seeds Coordinates from the passive provider's last fix; when there is none,
                // getLatitude on null throws, the catch swallows it and Coordinates keeps its old
                // value.
                Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                Coordinates = "http://www.google.com/maps/place/" + gpsLocation.getLatitude() + "," + gpsLocation.getLongitude();
            }catch (Exception ex){}
        }

    }
    /**
     * Each non-null fix replaces Coordinates with a directions link, a different link form from
     * the one built from the cached fix; the other callbacks do nothing.
     */
    private class myLocationlistener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                Coordinates = "https://www.google.com/maps/dir/"+latitude+","+longitude;

            }
        }
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }

    }

    /**
     * Forwards the Uri only when mListener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Calls CloseLoader as soon as the fragment attaches, if newInstance gave a listener.
        if(LoaderListener!=null)LoaderListener.CloseLoader();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        // popup is non-null only between ManageLocation and Finish, so this kills a popup still
        // open when the fragment detaches.
        if(popup!=null)popup.Kill();
    }

    /**
     * Called by the Popup and relies on ManageLocation having set locationManager and
     * locationListener. Stopping updates freezes Coordinates at its last value before the button
     * turns green with new text.
     */
    @Override
    public void Finish() {
        Root.removeView(popup);
        popup = null;
        locationManager.removeUpdates(locationListener);
        GetLocation.SetColor(Color.GREEN);
        GetLocation.UpdateText(getString(R.string.text38));
    }
    @Override
    public void OnFocus() {

    }
    private void Send()
    {
        // Only the message is validated; the email text is sent as typed.
        if(Content.Validate())PrepareRequest();
    }
    private void PrepareRequest()
    {
        // Utils.SendMail runs first on the main thread, then the report runs in the background.
        Utils.SendMail(getActivity(),getString(R.string.text26),Email.GetText(),Content.GetText());
        new SendReportTask().execute();
    }
    private class SendReportTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute(){

        }

        /**
         * Runs off the main thread but reads bmp, Email, Content and Coordinates from the
         * fragment, so it sends whatever they hold at that moment.
         */
        protected String doInBackground(String... arg0) {

            SendReport Sender = new SendReport();
            if(bmp!=null) {
                // The cache name im is fixed, so each send overwrites the previous file, since
                // FileOutputStream truncates it.
                File f = new File(getContext().getCacheDir(), "im");
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //Convert bitmap to byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Recompresses at quality 100, so the file is about the size isImageBig measured.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();

                //write the bytes in file
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(f);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Write errors are only printed; the file is passed on even if it is empty or
                // partial.
                Sender.PrepareReport(getContext(), Email.GetText(), f, Content.GetText(), Coordinates);
            }else   Sender.PrepareReport(getContext(), Email.GetText(), null, Content.GetText(), Coordinates);
            return "";
        }

        /**
         * Runs on the main thread after the report; the yes button casts the host to MainActivity,
         * so this fragment must be hosted by MainActivity.
         */
        protected void onPostExecute(String Response){

            AlertDialog.Builder adb;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                adb = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                adb = new AlertDialog.Builder(getContext());
            }
            adb.setTitle(getString(R.string.text12))
                    .setMessage(getString(R.string.text10))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity)getActivity()).InitWebView();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();

            adb.setCancelable(false);
            adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((MainActivity)getActivity()).InitWebView();
                }
            });

            // Needs LoaderListener set through newInstance, since here it is called without a null
            // check.
            LoaderListener.CloseLoader();

        }
    }
    /**
     * Callback type used by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Action 0 is camera, 1 is gallery and 2 is location. Records the action in permissionEnum and
     * collects the permissions still missing; with none missing it runs the action at once,
     * otherwise it requests them with code 1001 and leaves the retry to
     * onRequestPermissionsResult. The returned flag is true on every path.
     */
    private boolean CheckPermissions(int Action){

        boolean HavePermission = true;

        ArrayList<String> ArrayNeededPermissions = new ArrayList<String>();

        int Needs = 0;

        if(Action==0)
        {
            permissionEnum = PermissionEnum.CAMERA;

            // Camera needs storage write, storage read and camera; only when all three are held
            // does cameraIntent run.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Needs++;
                ArrayNeededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Needs++;
                ArrayNeededPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Needs++;
                ArrayNeededPermissions.add(Manifest.permission.CAMERA);
            }
            if(Needs==0)cameraIntent();

        }else if(Action==1){
            permissionEnum = PermissionEnum.GALLERY;
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Needs++;
                ArrayNeededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Needs++;
                ArrayNeededPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(Needs==0)galleryIntent();

        }else if(Action==2){
            permissionEnum = PermissionEnum.LOCATION;
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Needs++;
                ArrayNeededPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(Needs==0)ManageLocation();
        }

        // The 1001 code here is the only one onRequestPermissionsResult handles.
        if(!ArrayNeededPermissions.isEmpty())
            requestPermissions(ArrayNeededPermissions.
                    toArray(new String[ArrayNeededPermissions.size()]),1001);

        return HavePermission;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,final String permissions[], final int[] grantResults){
        switch (requestCode) {
            case 1001: {
                boolean HasError = false;
                int NewAction = 0;
                // The set of grants that count is chosen by permissionEnum from the last
                // CheckPermissions call.
                if(permissionEnum == PermissionEnum.CAMERA)
                {
                    NewAction = 0;
                    // A grant array of length zero leaves HasError false, so CheckPermissions runs
                    // again and asks again for anything still missing.
                    if (grantResults.length > 0){
                        for (int i = 0; i < grantResults.length; i++) {
                            String permission = permissions[i];
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))if (grantResults[i] != PackageManager.PERMISSION_GRANTED)HasError=true;
                            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))if (grantResults[i] != PackageManager.PERMISSION_GRANTED)HasError=true;
                            if (Manifest.permission.CAMERA.equals(permission))if (grantResults[i] != PackageManager.PERMISSION_GRANTED)HasError=true;
                        }
                    }
                }else if(permissionEnum == PermissionEnum.GALLERY) {
                    NewAction = 1;
                    if (grantResults.length > 0){
                        for (int i = 0; i < grantResults.length; i++) {
                            String permission = permissions[i];
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))if (grantResults[i] != PackageManager.PERMISSION_GRANTED)HasError=true;
                            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))if (grantResults[i] != PackageManager.PERMISSION_GRANTED)HasError=true;
                        }
                    }
                }else if(permissionEnum == PermissionEnum.LOCATION) {
                    NewAction = 2;
                    if (grantResults.length > 0){
                        for (int i = 0; i < grantResults.length; i++) {
                            String permission = permissions[i];
                            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))if (grantResults[i] != PackageManager.PERMISSION_GRANTED)HasError=true;
                        }
                    }
                }

                // After a full grant, the repeat call finds nothing missing and runs the action;
                // any denial ends the flow with no message.
                if (!HasError) {
                    CheckPermissions(NewAction);
                }
            }
            return;
        }
    }
    /**
     * ScrollView that keeps focus handling away from its children.
     */
    public class FixedFocusScrollView extends ScrollView {

        public FixedFocusScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public FixedFocusScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FixedFocusScrollView(Context context) {
            super(context);
        }

        @Override
        protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
            return true;
        }

        @Override
        public ArrayList<View> getFocusables(int direction){
            return new ArrayList<View>();
        }

    }
}
