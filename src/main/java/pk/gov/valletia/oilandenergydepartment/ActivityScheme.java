/*
 * Builds the submit screen for the scheme held in MainContainer.addingSchemeItem. The screen has a
 * header with the scheme's id and name, a strip of photo thumbnails, a map centred on the device
 * location, and Update and Save buttons. Photos come back through onActivityResult and are written
 * as JPEG files into the folder named by Constants.pathEvent. That folder is then re-listed into
 * pathHashtable, which maps a zero-based index to a file path. Update reads those files back into
 * the item along with the current coordinates and hands it to HttpRequestSubmit, whose callback
 * picks the closing dialog. The photo button must be pressed before any result arrives, because it
 * creates pathHashtable and sets the folder path.
 */
package pk.gov.valletia.oilandenergydepartment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import pk.gov.valletia.oilandenergydepartment.helper.Constants;
import pk.gov.valletia.oilandenergydepartment.helper.HandlerOnSync;
import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.helper.Utilities;
import pk.gov.valletia.oilandenergydepartment.httpworker.HttpRequestSubmit;

/**
 * Holds only per-screen photo and map state; the scheme being edited, screen size, location and
 * action codes live in the static MainContainer and Constants.
 */
@SuppressWarnings("deprecation")
@SuppressLint("InlinedApi")
public class ActivityScheme extends ActionBarActivity {

	int ScreenWidth = 0;
    int ScreenHeight = 0;
    
    ArrayList<String> myString = null;

	private String buttonBgColorOn = "#03487e";
    private String buttonBgColorOff = "#127fd6";
    private String buttonTextColor = "#ffffff";
    private float textSize = 18f;
    
	/**
	 * Maps a zero-based index to a photo file path in Constants.pathEvent. It is null until the
	 * photo button is first pressed, then rebuilt from the folder listing after each successful
	 * camera or gallery result. AddButtonClicked and the thumbnail click handlers look paths up by
	 * index, so keys must run 0..size-1 as the load methods build them.
	 */
	private Hashtable<Integer, String> pathHashtable;
	private View removeViewMultiplePictures = null;
	private View removeViewMultiplePicturesGallery = null;
	/**
	 * Height of the photo button, 35% of screen width, e.g. 378 px on a 1080 px wide screen.
	 */
	private int nImageSizeMultiplePictures = 0;

    /**
     * Receives the large thumbnails from loadImageFiles, which empties it before each reload.
     */
    private LinearLayout linearLayoutMultiplePictures = null;
    private ImageButton imageButtonMultiplePictures = null;

	/**
	 * Cached map; initilizeMap does its setup only while this is null, so the camera move and
	 * marker happen once per activity instance.
	 */
	private GoogleMap googleMap;
	SupportMapFragment mapfrag = null;
	
	/**
	 * Runs on every return to the foreground, not only after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		MainContainer.setContextOnResume(this);
	}
	
	/**
	 * The layout must be set before initApp, because generateBody finds every view by id in it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_scheme);
		
		initApp();
	}
	
	/**
	 * The container is initialised first because generateBody reads MainContainer's screen width,
	 * context and activity.
	 */
	private void initApp() {
		MainContainer.initMainContainer(this);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#414D5C")));
		actionBar.setIcon(getResources().getDrawable(R.drawable.uplaod_scheme));
		generateBody();
	}
	
	/**
	 * Sizes each part as a fraction of MainContainer.mScreenWidth rather than fixed pixels, wires
	 * the two buttons and then sets up the map.
	 */
	private void generateBody() {
		LinearLayout layout_scrollview = (LinearLayout) findViewById(R.id.layoutScrollView);
		
		TextView tv_scheme = (TextView)findViewById(R.id.textviewscheme);
		// Shows "id: name", e.g. a scheme with id 12 and name Pump reads "12: Pump".
		tv_scheme.setText(MainContainer.addingSchemeItem.scheme_id+": "+MainContainer.addingSchemeItem.scheme_name);
		tv_scheme.setTextColor(Color.WHITE);
		tv_scheme.setBackgroundColor(Color.parseColor("#414D5C"));
		
		linearLayoutMultiplePictures = (LinearLayout) findViewById(R.id.linearlayout_gallery);
		LinearLayout layoutLeft = (LinearLayout) findViewById(R.id.layoutGalleryLeft);
		// Square box half the screen wide: on a 1080 px screen it is 540×540 px, with 10 px left
		// and top margins (10.8 truncated by the int cast).
		LinearLayout.LayoutParams paramslayoutLeft = new LinearLayout.LayoutParams(
				(int) (MainContainer.mScreenWidth*.5), (int) (MainContainer.mScreenWidth*.5));
		paramslayoutLeft.setMargins(
				(int) (MainContainer.mScreenWidth*0.01), 
				(int) (MainContainer.mScreenWidth*0.01), 
				0, 
				0);
		layoutLeft.setLayoutParams(paramslayoutLeft);
		imageButtonMultiplePictures = (ImageButton) findViewById(R.id.imagebutton_takepicture);
		setupMuliplePicturesButton(imageButtonMultiplePictures);
		
		// Found through MainContainer.mActivity rather than through this activity directly.
		LinearLayout layoutMap = (LinearLayout) MainContainer.mActivity.findViewById(R.id.layoutMap);
		// On a 1080 px screen the map box is 1015×540 px, with a 32 px left margin and a 21 px top
		// margin.
		LinearLayout.LayoutParams paramsMap = new LinearLayout.LayoutParams(
				(int) (MainContainer.mScreenWidth * 0.94),
				(int) (MainContainer.mScreenWidth * 0.5));
		paramsMap.setMargins(
				(int) (MainContainer.mScreenWidth * 0.03),
				(int) (MainContainer.mScreenWidth * 0.02),
				0,
				0);
		layoutMap.setOrientation(LinearLayout.VERTICAL);
		layoutMap.setLayoutParams(paramsMap);
		layoutMap.setGravity(Gravity.CENTER);
		
		LinearLayout layoutOperatingButtons = (LinearLayout) findViewById(R.id.layoutOperatingButtons);
		layoutOperatingButtons.setGravity(Gravity.CENTER_HORIZONTAL);
		
		Button btn_update = new Button(MainContainer.mContext);
		Button btn_save = new Button(MainContainer.mContext);
		
		// One array serves both buttons. createButton copies the four ints into its layout params,
		// so changing index 0 afterwards gives only the second button its 21 px left gap on a 1080
		// px screen.
		int[] margins_finishButton = { 0, (int) (MainContainer.mScreenWidth * 0.01), 0, 0 };
		Drawable buttonBackgroundDrawable = MainContainer.mContext.getResources().getDrawable(R.drawable.add);
		Drawable buttonBackgroundDrawableOff = MainContainer.mContext.getResources().getDrawable(R.drawable.add);
		
		// Each button is 46% by 12% of screen width, e.g. 496×129 px at 1080 px.
		createButton(btn_update, "Update", buttonBgColorOn, buttonBgColorOff, 
            	buttonTextColor, buttonBackgroundDrawable, buttonBackgroundDrawableOff, null, 
            	textSize, (int)(MainContainer.mScreenWidth * 0.46), (int)(MainContainer.mScreenWidth * 0.12), margins_finishButton);
		
		margins_finishButton[0]=(int) (MainContainer.mScreenWidth * 0.02);
		buttonBackgroundDrawable = MainContainer.mContext.getResources().getDrawable(R.drawable.cancel);
		buttonBackgroundDrawableOff = MainContainer.mContext.getResources().getDrawable(R.drawable.cancel);
		
		createButton(btn_save, "Save", buttonBgColorOn, buttonBgColorOff, 
            	buttonTextColor, buttonBackgroundDrawable, buttonBackgroundDrawableOff, null, 
            	textSize, (int)(MainContainer.mScreenWidth * 0.46), (int)(MainContainer.mScreenWidth * 0.12), margins_finishButton);
		
		layoutOperatingButtons.addView(btn_update);
		layoutOperatingButtons.addView(btn_save);
		
		// Update starts the picture packing and submission in AddButtonClicked.
		btn_update.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AddButtonClicked(view);
			}
		});
		
		// Save only closes the screen and submits nothing.
		btn_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				CancelButtonClicked();
			}
		});
		
		// A map failure is caught here so that the photo strip and buttons stay usable.
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the shared item's picture count and byte arrays from pathHashtable, then its longitude
	 * and latitude. It submits only when a location fix exists; otherwise it shows a retry dialog.
	 */
	private void AddButtonClicked(View v){
		if(pathHashtable!=null){
			if(pathHashtable.size()!=0){
				int counter = pathHashtable.size();

				// The count is stored as text, e.g. three photos give "3". A FileNotFoundException
				// in the loop below skips that photo's bytes but leaves this count as it is.
				MainContainer.addingSchemeItem.picture = counter+"";
				
				// Keys are read in order 0..counter-1, so the bytes are appended in the same order
				// as the folder listing that built the map.
				for (int i = 0; i < counter; i++) {
					String path = pathHashtable.get(i);
					try {
						
						Bitmap imageReduce = Utilities.ConvertPictureToBitmap(path);
						byte[] pic= Utilities.getBytes(imageReduce);
						MainContainer.addingSchemeItem.pictures.add(pic);
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}else{
				MainContainer.addingSchemeItem.picture = "0";
			}
		}else{
			MainContainer.addingSchemeItem.picture = "0";
		}
		
		// Coordinates are written into the item even when no fix was obtained; the check below
		// decides whether the item is sent.
		MainContainer.mlocation.getAccurateLocation();
		MainContainer.addingSchemeItem.longitude = MainContainer.mlocation.getLongitude()+"";
		MainContainer.addingSchemeItem.latitude = MainContainer.mlocation.getLatitude()+"";
		
		// Submission runs in the background; the callback below reacts to the action code that
		// HttpRequestSubmit leaves in MainContainer.
		if(MainContainer.mlocation.isLocationSet()){
			HttpRequestSubmit http = new HttpRequestSubmit(new HandlerOnSync() {
				
				@Override
				public void onSyncComplete() {
					// No internet reports a local save, success the server message; both restart
					// at ActivityFilters. An error shows the message, clears the item and closes
					// this screen on OK. Any other code does nothing.
					switch (MainContainer.mActionCode) {
					case Constants.AC_NO_INTERNET_CONNECTED:
					case Constants.AC_NO_INTERNET_WORKING:
						showOKDialogSuccess("Internet Not Available. Data Saved in Phone");
						break;
					case Constants.AC_SUBMIT_SUCCESS:
						showOKDialogSuccess(MainContainer.mActionMessage);
						break;
					case Constants.AC_SUBMIT_ERROR:
						showOKDialog(MainContainer.mActionMessage);
						MainContainer.addingSchemeItem.reset();
						break;
					default:
						break;
					}
				}
			});
			// Starts the task with no argument; all input comes from
			// MainContainer.addingSchemeItem.
			http.execute((Void) null);
		}else{
			showDialog("Location not captured. Please try again later.",MainContainer.mContext);
		}
	}
	
	/**
	 * Closes the screen and leaves the item's fields as they are.
	 */
	private void CancelButtonClicked(){
		finish();
	}
	
	private boolean isValid(){
		boolean isAllow = false;
		try {
			isAllow = true;
			String strMessage = "";
			
			if(isAllow==false){
				showToast(strMessage);
				showDialog(strMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isAllow = false;
		}
		return isAllow;
	}
	
	/**
	 * Takes the map from the fragment with id map. It enables the my-location layer, then centres
	 * on and marks the coordinates held by MainContainer.mlocation.
	 */
	private void initilizeMap() {
    	if (googleMap == null) {
    		// getMap can return null when the map cannot be created, which is why the result is
    		// checked before use.
    		googleMap =  ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
        			R.id.map)).getMap();
        	// check if map is created successfully or not
        	if (googleMap == null) {
        		Toast.makeText(getApplicationContext(),
        				"Sorry! unable to create maps", Toast.LENGTH_SHORT)
        				.show();
        		return;
        	}
    		googleMap.setMyLocationEnabled(true);
    		// Requests a fix only when none is set yet, so that the coordinates read next come
    		// from that request where one succeeds.
    		if(!MainContainer.mlocation.isLocationSet())
    			MainContainer.mlocation.getAccurateLocation();
    		LatLng locate = new LatLng(MainContainer.mlocation.getLatitude(),MainContainer.mlocation.getLongitude());
    		googleMap.setMyLocationEnabled(true);
    		// Jumps straight to zoom 15 at the location, then animates zoom 15 again, so the
    		// visible zoom stays at street level.
    		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locate, 15));
    		googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    		googleMap.addMarker(new MarkerOptions()
            .position(new LatLng(MainContainer.mlocation.getLatitude(), MainContainer.mlocation.getLongitude()))
            .title("You are here!")
            .draggable(false)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
        }
    }

	/**
	 * The pressed state must be added before the empty state set, because a StateListDrawable uses
	 * the first entry that matches and an empty set matches every state.
	 */
	private void setImageButton(ImageButton imageButton, int drawablePressed, int drawableReleased) {
		StateListDrawable statesImageButton = new StateListDrawable();
		
		statesImageButton.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(drawablePressed));
		statesImageButton.addState(new int[] {}, getResources().getDrawable(drawableReleased));

		imageButton.setImageDrawable(statesImageButton);

		imageButton.setPadding(0, 0, 0, 0);
		imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		imageButton.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Applies the size and margins, then a pressed and a default background drawable. The margins
	 * array must hold four values in left, top, right, bottom order.
	 */
	public void createButton(Button button, String textToDisplay,
			String bgColorCodeOn, String bgColorCodeOff, String textColorCode,
			Drawable buttonDrawableOn, Drawable buttonDrawableOff,
			String fontName, float fontSize, int buttonWidth,
			int buttonHeight, int[] margins) {
		LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);
		paramsButton.setMargins(margins[0], margins[1], margins[2], margins[3]);
		button.setLayoutParams(paramsButton);

		button.setPadding(0, 0, 0, 0);
		StateListDrawable statesButton = new StateListDrawable();
		statesButton.addState(new int[] {android.R.attr.state_pressed}, buttonDrawableOn);
		// The empty state set comes last so that it applies only when the button is not pressed.
		statesButton.addState(new int[] {}, buttonDrawableOff);

		button.setBackgroundDrawable(statesButton);

	}
	
	/**
	 * Uses MainContainer.mContext rather than this activity.
	 */
	private void showToast(String strMessage) {
		Toast toast = Toast.makeText(MainContainer.mContext, strMessage, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Both buttons only dismiss the dialog, and setCancelable(false) means Back cannot close it. A
	 * failure to show the dialog is only logged.
	 */
	private void showDialog(String strMessage) {
	    try {
	        new AlertDialog.Builder(MainContainer.mContext)
	                .setMessage(strMessage)
	                .setPositiveButton("OK",
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog,
	                                    int which) {
	                            }
	                        })

	                .setNegativeButton("Cancel",
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog,
	                                    int which) {
	                            	
	                            }
	                        }).setCancelable(false)
	                .show();
	    } catch (Exception e) {
	        Log.e("Exception", e.getMessage());
	    }
	}
	
	/**
	 * Shown after a submit error; OK closes this screen.
	 */
	private void showOKDialog(String strMessage) {
	    try {
	        new AlertDialog.Builder(MainContainer.mContext)
	                .setMessage(strMessage)
	                .setPositiveButton("OK",
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog,
	                                    int which) {
	                            	finish();
	                            }
	                        }).setCancelable(false)
	                .show();
	    } catch (Exception e) {
	        Log.e("Exception", e.getMessage());
	    }
	}
	
	/**
	 * Shown after a successful submit or a local save. OK starts ActivityFilters with NEW_TASK and
	 * CLEAR_TASK, so the back stack is replaced and Back cannot return here.
	 */
	private void showOKDialogSuccess(String strMessage) {
	    try {
	        new AlertDialog.Builder(MainContainer.mContext)
	                .setMessage(strMessage)
	                .setPositiveButton("OK",
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog,
	                                    int which) {
	                            	Intent intent=new Intent(MainContainer.mActivity,ActivityFilters.class);
	                            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	                           		startActivity(intent);
	                           		finish();
	                            }
	                        }).setCancelable(false)
	                .show();
	    } catch (Exception e) {
	        Log.e("Exception", e.getMessage());
	    }
	}
	
	/**
	 * Sizes the photo button to half the screen wide by 35% high, e.g. 540×378 px at 1080 px. Its
	 * click prepares the photo folder and then opens the camera.
	 */
	private void setupMuliplePicturesButton(ImageButton imageButton) {
    	nImageSizeMultiplePictures = (int) (MainContainer.mScreenWidth*.35);
    	
    	linearLayoutMultiplePictures.setPadding(0, 0, 0, 0);
    			
    	LinearLayout.LayoutParams paramsImageButton = new LinearLayout.LayoutParams(
    			(int)(MainContainer.mScreenWidth*.5), nImageSizeMultiplePictures);
		paramsImageButton.setMargins((int)(MainContainer.mScreenWidth*.02), 
				(int)(MainContainer.mScreenWidth*.01), 0, (int)(MainContainer.mScreenWidth*.01));
		imageButtonMultiplePictures.setLayoutParams(paramsImageButton);

		setImageButton(imageButtonMultiplePictures, R.drawable.takepicture_off, R.drawable.takepicture_on);
    	// Set after setImageButton, which had made the background transparent, so this drawable
    	// now sits behind the state-list image.
    	imageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.takepicture_off));
    	imageButton.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// A new folder is chosen only when there are no photos yet, so every photo taken
    			// afterwards in this screen goes into the same folder.
    			if (pathHashtable == null || pathHashtable.size() == 0) {
    				
    				// Builds a name from the locale's default date-time text with spaces, colons
    				// and commas removed; the exact form depends on the device locale.
    				String formattedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).replaceAll(" ", "").replaceAll(":", "").replaceAll(",","");

    				pathHashtable = new Hashtable<Integer, String>();

    				// The folder is under external storage: its path, then Constants.pathName,
    				// then the timestamp and a trailing slash, so that file names can be appended
    				// directly.
    				Constants.pathEvent = Environment.getExternalStorageDirectory().getPath()
    						+ Constants.pathName + formattedDate + "/";
    			}
    			
    			File sddir = new File(Constants.pathEvent);
    			// mkdirs also returns false when the folder already exists, so this log line
    			// appears on each press after the first.
    			if ( !sddir.mkdirs() )
    			{
    				Log.e("MuliplePicturesButton", "Create DIR in SDCard Failed");
    			}
    			// This goes straight to the camera. The Take Picture/Gallery chooser in the
    			// default branch is reached only with an index other than the two request codes.
    			selectOptionsForMultiplePictures(Constants.RC_MULTIPLE_PICTURES_NEW_IMAGE);
    		}
    	});
	}
	
	/**
	 * Starts the camera or the gallery picker for the matching request code. Any other value shows
	 * a two-item chooser, where item 0 is the camera and item 1 is the gallery.
	 */
	private void selectOptionsForMultiplePictures(int nIndex) {
        switch(nIndex) {
            case Constants.RC_MULTIPLE_PICTURES_NEW_IMAGE:
            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            	startActivityForResult(cameraIntent, Constants.RC_MULTIPLE_PICTURES_NEW_IMAGE);
                break;
            case Constants.RC_MULTIPLE_PICTURES_PICK_FROM_GALLERY:
            	Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            	startActivityForResult(galleryIntent, Constants.RC_MULTIPLE_PICTURES_PICK_FROM_GALLERY);
                break;
    		default:
    			String[] arrayOptions = new String[] {"Take Picture", "Gallery"};

    			new AlertDialog.Builder(this)
                	.setTitle("Select")
    				.setItems(arrayOptions, new DialogInterface.OnClickListener() {

    					public void onClick(DialogInterface dialoginterface, int ind) {

                             switch (ind) {
                                 case 0:
                                	 Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                     startActivityForResult(cameraIntent, Constants.RC_MULTIPLE_PICTURES_NEW_IMAGE);
                                     break;

                                 case 1:
                                	 Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                     startActivityForResult(galleryIntent, Constants.RC_MULTIPLE_PICTURES_PICK_FROM_GALLERY);
                                     break;
                             }
    					}
    				})
    				.show();
            	break;
        }
	}
	
	/**
	 * The view's tag holds its index as text, which is parsed and looked up in pathHashtable; the
	 * file is then decoded and shown full size in a preview dialog.
	 */
	private void setupMuliplePicturesLayout(ImageView imageView) {
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				int tag = Integer.parseInt(view.getTag().toString());
				String path = pathHashtable.get(tag);
				try {
					Bitmap imageReduce = Utilities.ConvertPictureToBitmap(path);
					PreviewPicture(imageReduce, "Picture Taken");
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Does the same as setupMuliplePicturesLayout, for the small thumbnails built by
	 * loadGalleryImageFiles.
	 */
	private void setupMulipleGalleryLayout(ImageView imageView) {
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int tag = Integer.parseInt(view.getTag().toString());
				String path = pathHashtable.get(tag);
				try {
					Bitmap imageReduce = Utilities.ConvertPictureToBitmap(path);
					PreviewPicture(imageReduce, "Picture Taken");
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Shows the bitmap in a dialog with the background blurred, stretched to 90% by 70% of screen
	 * width, e.g. 972×756 px at 1080 px.
	 */
	private void PreviewPicture(Bitmap photo, String message) {
		
		final Dialog previewDialog = new Dialog(this);
		previewDialog.getWindow().setFlags(LayoutParams.FLAG_BLUR_BEHIND,
				LayoutParams.FLAG_BLUR_BEHIND);
		previewDialog.setTitle(message);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.layout_imagepreview, null);
		previewDialog.setContentView(dialogView);
		// The image view is found in the inflated view it belongs to, so sizing it after show()
		// still takes effect.
		previewDialog.show();
		ImageView previewPicture = (ImageView) dialogView.findViewById(R.id.previewpicture);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int)(MainContainer.mScreenWidth * 0.90),
				(int)(MainContainer.mScreenWidth * 0.70));
		params.setMargins(0, 0, 0, 0);
		previewPicture.setLayoutParams(params);
		previewPicture.setPadding(0, 0, 0, 0);
		
		previewPicture.setImageBitmap(photo);
		previewPicture.setScaleType(ImageView.ScaleType.FIT_XY);
		
	}
	
	/**
	 * For either photo request code it saves the result as a timestamped JPEG in
	 * Constants.pathEvent and rebuilds both thumbnail sets from that folder.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery leaves the folder and the thumbnails untouched.
		if (resultCode == RESULT_OK) {
			/* Take Picture */
			if (requestCode == Constants.RC_MULTIPLE_PICTURES_NEW_IMAGE)
			{
				// The camera was started without an output file, so the result is the small bitmap
				// in the "data" extra.
				Bitmap PictureTaken = (Bitmap) data.getExtras().get("data");
				
				// Doubles each side with filtering, e.g. a 160×120 bitmap becomes 320×240 before
				// it is saved.
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(PictureTaken, PictureTaken.getWidth() * 2, 
						PictureTaken.getHeight() * 2, true);
				
				try {
					// Uses the same date cleanup as the folder name. A second photo whose
					// formatted time gives the same text would reuse the same file name.
					String dateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).replaceAll(" ", "").replaceAll(":", "").replaceAll(",","");

					FileOutputStream out = new FileOutputStream(new File(Constants.pathEvent+dateTime+".jpeg"));
					resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			/* Gallery */
			else if (requestCode == Constants.RC_MULTIPLE_PICTURES_PICK_FROM_GALLERY)
			{
				// The DATA column of the media store row gives the picked image's file path, which
				// the decode below needs.
				Uri  selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
 
				//Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				//Move to first row
				cursor.moveToFirst();
 
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoding at sample size 2 and then halving again gives a quarter of each side,
				// e.g. 4000×3000 becomes 2000×1500 and then 1000×750.
				options.inSampleSize = 2;
				
				Bitmap PictureTaken = BitmapFactory.decodeFile(picturePath, options);
				
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(PictureTaken, PictureTaken.getWidth() / 2, 
						PictureTaken.getHeight() / 2, false);
				
				Utilities.getImage(Utilities.getBytes(resizedBitmap, picturePath));
				
				try {
					String dateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).replaceAll(" ", "").replaceAll(":", "").replaceAll(",","");

					FileOutputStream out = new FileOutputStream(new File(Constants.pathEvent+dateTime+".jpeg"));
					resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// After either save, both thumbnail sets are rebuilt from the folder, so pathHashtable
			// always reflects the files on disk.
			if (requestCode == Constants.RC_MULTIPLE_PICTURES_NEW_IMAGE || requestCode == Constants.RC_MULTIPLE_PICTURES_PICK_FROM_GALLERY)
			{
				pathHashtable.clear();
				
				loadImageFiles();
				
				loadGalleryImageFiles();
			}
			
		}
	}
	
	/**
	 * Lists every file in Constants.pathEvent and adds a 35% by 50% width thumbnail for each
	 * (378×540 px at 1080 px). It also builds a fresh pathHashtable with indexes that match the
	 * view tags. Any exception is only logged and leaves the strip as far as it got.
	 */
	private void loadImageFiles() {
		try {
			LinearLayout.LayoutParams paramsPicture = new LinearLayout.LayoutParams(
					(int) (MainContainer.mScreenWidth*0.35),
	        		(int) (MainContainer.mScreenWidth*0.5));
			paramsPicture.setMargins((int) (MainContainer.mScreenWidth*0.01),( int) (MainContainer.mScreenWidth*0.01), 0,0);
			// The old thumbnails are removed and the map replaced, so a reload never duplicates
			// entries.
			linearLayoutMultiplePictures.removeAllViews();
			pathHashtable = new Hashtable<Integer, String>();
			int appendIndex = 0;
			
			File sdDir = new File(Constants.pathEvent);
			// Creates the folder if it is missing. listFiles returns null when the path is not a
			// readable directory, and that case adds nothing.
			sdDir.mkdir();
			
			if (sdDir.listFiles() != null)
			{
				File[] sdDirFiles = sdDir.listFiles();
				
				if (sdDirFiles.length > 0)
				{
					// "Find" all files of some given path string:
					for (File singleFile : sdDirFiles) {
							// Each file in the folder is taken as a picture, and indexes follow
							// the listing order.
							pathHashtable.put(appendIndex, singleFile.getAbsolutePath());
							ImageView imageView = new ImageView(MainContainer.mContext);
							imageView.setImageBitmap(Utilities.ConvertPictureToBitmap(singleFile.getAbsolutePath()));
							// The tag carries the index as text so that the click handler can find
							// this file's path.
							imageView.setTag(appendIndex + "");
							imageView.setPadding(0, 0, 0, 0);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					    	imageView.setBackgroundColor(Color.TRANSPARENT);
							imageView.setLayoutParams(paramsPicture);
					    	linearLayoutMultiplePictures.addView(imageView);
					    	
					    	setupMuliplePicturesLayout(imageView);
					    	appendIndex++;
					}// for (File singleFile : files)
				}// end if (files.length > 0)
			}// if (files != null)
		} catch (Exception e) {
			Log.e("LoadImageFiles", e.getMessage());
		}
	}
	
	/**
	 * Builds a second, 15% square set of image views from the same folder (162 px at 1080 px). It
	 * again replaces pathHashtable, and because it runs after loadImageFiles its map is the one
	 * left in the field.
	 */
	private void loadGalleryImageFiles() {
		try {
			LinearLayout.LayoutParams paramsPicture = new LinearLayout.LayoutParams(
					(int) (MainContainer.mScreenWidth * 0.15),
	        		(int) (MainContainer.mScreenWidth * 0.15));
			paramsPicture.setMargins((int) (MainContainer.mScreenWidth * 0.02), 0, 0,0);
			pathHashtable = new Hashtable<Integer, String>();
			int appendIndex = 0;
			
			File sdDir = new File(Constants.pathEvent);
			sdDir.mkdir();
			
			if (sdDir.listFiles() != null)
			{
				File[] sdDirFiles = sdDir.listFiles();
				
				if (sdDirFiles.length > 0)
				{
					// "Find" all files of some given path string:
					for (File singleFile : sdDirFiles) {
							pathHashtable.put(appendIndex, singleFile.getAbsolutePath());
							ImageView imageView = new ImageView(MainContainer.mContext);
							imageView.setImageBitmap(Utilities.ConvertPictureToBitmap(singleFile.getAbsolutePath()));
							imageView.setTag(appendIndex + "");
							imageView.setPadding(0, 0, 0, 0);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					    	imageView.setBackgroundColor(Color.TRANSPARENT);
							imageView.setLayoutParams(paramsPicture);
					    	setupMulipleGalleryLayout(imageView);
					    	appendIndex++;
					}// for (File singleFile : files)
				}// end if (files.length > 0)
			}// if (files != null)
		} catch (Exception e) {
			Log.e("LoadImageFiles", e.getMessage());
		}
	}
	
	/**
	 * Uses the same menu resource as the map screen, which has settings, sync and scheme items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_map, menu);
		return true;
	}
	
	/**
	 * Settings opens ActivityProvince, sync calls MainContainer.SyncApplication, and scheme opens
	 * ActivityFilters. Anything else goes to the default handling and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		int id = item.getItemId();
        if (id == R.id.settings) {
    		Intent i=new Intent(this,ActivityProvince.class);
    		startActivityForResult( i, 0 );
        }
        else
        if(id == R.id.sync)
        {
        	MainContainer.SyncApplication();
        }
        else
        if (id == R.id.scheme) {
    		Intent i=new Intent(this,ActivityFilters.class);
    		startActivityForResult( i, 0 );
        }else{
        	isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
	}
	
	/**
	 * Unlike the one-argument version, this uses the given context, has a single Okay button and
	 * can be dismissed with Back.
	 */
	void showDialog(String strMessage, Context context) {
	    try {
	        new AlertDialog.Builder(context)
	                .setMessage(strMessage)
	                .setPositiveButton("Okay",
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                            
	                            }
	                        }).show();
	    } catch (Exception e) {
	        Log.e("Exception", e.getMessage());
	    }
	}
}
