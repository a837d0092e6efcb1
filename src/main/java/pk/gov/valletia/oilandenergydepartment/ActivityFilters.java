/*
 * Builds a cascading district → town → sector → scheme picker, a map centred on the device
 * location, and Add/Cancel buttons. Each picker's list lives in a shared MainContainer array.
 * Choosing a level reloads the next level from the database and empties every level below it. Add
 * needs all four choices to be non-empty; it then builds a ClassData from them, swaps it for the
 * database's record via selectAddSchemeItem, stores it in MainContainer.addingSchemeItem and opens
 * ActivityScheme. Tapping the location marker starts the same flow.
 * MainContainer.initMainContainer must run before generateBody, which reads its database, context,
 * activity and screen size.
 */
package pk.gov.valletia.oilandenergydepartment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.helper.SpinnerWithSearch;
import pk.gov.valletia.oilandenergydepartment.model.ClassData;

@SuppressWarnings("unused")
public class ActivityFilters extends ActionBarActivity {

	/**
	 * Obtained lazily in initilizeMap. It stays null when the fragment yields no map, so a later
	 * call would try again.
	 */
	private GoogleMap googleMap;
	private SpinnerWithSearch spinnerDistrict, spinnerTown, spinnerSector,spinnerScheme;
	ArrayList<String> myString = null;

	/**
	 * Pressed and normal colours plus text colour and size, passed to createButton for both
	 * buttons.
	 */
	private String buttonBgColorOn = "#03487e";
	private String buttonBgColorOff = "#127fd6";
	private String buttonTextColor = "#ffffff";
	private float textSize = 18f;
	ArrayList<String> myDefaultArrayList = null;
	AlertDialog alertDialog = null;
	SupportMapFragment mapfrag = null;

	public ActivityFilters() {
		super();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this activity MainContainer's current context again, since dialogs and spinners
		// use MainContainer.mContext rather than this.
		MainContainer.setContextOnResume(ActivityFilters.this);
		MainContainer.mlocation.onResume();

		// An addingSchemeItem with an empty district name clears town, sector and scheme and
		// reloads districts. The spinnerDistrict null guard skips this when generateBody never
		// built the spinners.
		if (MainContainer.addingSchemeItem != null
				&& MainContainer.addingSchemeItem.district_name.length() == 0) {
			if(spinnerDistrict != null){
				MainContainer.arrayTehsils = new ArrayList<String>();
				MainContainer.arraySectors = new ArrayList<String>();
				MainContainer.arraySchemes = new ArrayList<String>();
				spinnerDistrict.repopulateData(MainContainer.arrayDistricts);
				spinnerTown.repopulateData(MainContainer.arrayTehsils);
				spinnerSector.repopulateData(MainContainer.arraySectors);
				spinnerScheme.repopulateData(MainContainer.arraySchemes);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);

		initApp();
	}

	private void initApp() {
		// Must precede generateBody, which reads mDatabase, mContext, mActivity and the screen
		// size that this call is expected to prepare.
		MainContainer.initMainContainer(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#414D5C")));
		actionBar.setIcon(getResources().getDrawable(R.drawable.filters));
		generateBody();
	}

	private void generateBody() {
		// Districts are the only list loaded up front. The three lower lists start empty until a
		// higher level is chosen.
		MainContainer.arrayDistricts = MainContainer.mDatabase
				.SelectDistrict();
		MainContainer.arrayTehsils = new ArrayList<String>();
		MainContainer.arraySectors = new ArrayList<String>();
		MainContainer.arraySchemes = new ArrayList<String>();

		ScrollView scrollview = new ScrollView(ActivityFilters.this);
		LinearLayout.LayoutParams scrollviewparms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollview.setLayoutParams(scrollviewparms);

		// Looked up through MainContainer.mActivity, so this only finds the view when that field
		// refers to an activity showing activity_area.
		LinearLayout LayoutSpinner = (LinearLayout) MainContainer.mActivity
				.findViewById(R.id.layoutSpinners);
		LinearLayout.LayoutParams paramsLayoutSpinner = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsLayoutSpinner.setMargins(0, 0, 0, 0);
		LayoutSpinner.setLayoutParams(paramsLayoutSpinner);
		LayoutSpinner.setOrientation(LinearLayout.VERTICAL);
		LayoutSpinner.setGravity(Gravity.CENTER_HORIZONTAL);

		// Picking a district stores its name, loads that district's towns and empties sectors and
		// schemes, so no choice from a previous district survives.
		spinnerDistrict = new SpinnerWithSearch(MainContainer.mContext) {
			@Override
			public void onItemSelected() {
				MainContainer.DistrictName = spinnerDistrict.getSelectedValue();
				MainContainer.arrayTehsils = MainContainer.mDatabase
						.SelectTown(MainContainer.DistrictName);
				spinnerTown.repopulateData(MainContainer.arrayTehsils);
				MainContainer.arraySectors = new ArrayList<String>();
				MainContainer.arraySchemes = new ArrayList<String>();
				spinnerSector.repopulateData(MainContainer.arraySectors);
				spinnerScheme.repopulateData(MainContainer.arraySchemes);
			}
		};
		// Sectors are queried by both the stored district and the town, so DistrictName must
		// already be set by the district picker. Schemes are emptied again.
		spinnerTown = new SpinnerWithSearch(MainContainer.mContext) {
			@Override
			public void onItemSelected() {
				MainContainer.TownName = spinnerTown.getSelectedValue();
				MainContainer.arraySectors = MainContainer.mDatabase
						.SelectSector(MainContainer.DistrictName,MainContainer.TownName);
				spinnerSector.repopulateData(MainContainer.arraySectors);
				MainContainer.arraySchemes = new ArrayList<String>();
				spinnerScheme.repopulateData(MainContainer.arraySchemes);
			}
		};
		// Schemes need all three stored names. Choosing a sector after changing the town uses the
		// TownName set by that town selection.
		spinnerSector = new SpinnerWithSearch(MainContainer.mContext) {
			@Override
			public void onItemSelected() {
				MainContainer.SectorName = spinnerSector.getSelectedValue();
				MainContainer.arraySchemes = MainContainer.mDatabase
						.SelectScheme(MainContainer.DistrictName,MainContainer.TownName,MainContainer.SectorName);
				spinnerScheme.repopulateData(MainContainer.arraySchemes);
			}
		};
		// The last level; picking a scheme loads nothing further.
		spinnerScheme = new SpinnerWithSearch(MainContainer.mContext) {
			@Override
			public void onItemSelected() {

			}
		};
		// Gives each picker its starting list and label. Only Districts has entries at this point.
		spinnerDistrict.customize(MainContainer.arrayDistricts, "Districts");
		spinnerTown.customize(MainContainer.arrayTehsils, "Town");
		spinnerSector.customize(MainContainer.arraySectors, "Sector");
		spinnerScheme.customize(MainContainer.arraySchemes, "Scheme");

		LinearLayout layoutMap = (LinearLayout) MainContainer.mActivity
				.findViewById(R.id.layoutMap);
		// The map box is sized from screen width alone. On a 1080 px wide screen it is 1015 × 540
		// with a 32 px left margin, and the top margin is 1% of the screen height.
		LinearLayout.LayoutParams paramsMap = new LinearLayout.LayoutParams(
				(int) (MainContainer.mScreenWidth * 0.94),
				(int) (MainContainer.mScreenWidth * 0.5));
		paramsMap.setMargins((int) (MainContainer.mScreenWidth * 0.03),
				(int) (MainContainer.mScreenHeight * 0.01), 0, 0);
		layoutMap.setOrientation(LinearLayout.VERTICAL);
		layoutMap.setLayoutParams(paramsMap);
		layoutMap.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout layoutOperatingButtons = (LinearLayout) findViewById(R.id.layoutOperatingButtons);
		layoutOperatingButtons.setGravity(Gravity.CENTER_HORIZONTAL);

		// Define Buttons
		Button buttonAdd = new Button(MainContainer.mContext);
		Button buttonCancel = new Button(MainContainer.mContext);

		// Define Buttons Margins
		int[] margins = new int[4];

		// Define Buttons Images
		Drawable drawableOn, drawableOff;
		// One margins array is shared and changed between calls. Add gets only a 1% top margin.
		// Cancel keeps that and adds a 2% left gap. At 1080 px wide: each button is 496 × 129, top
		// margin 10, gap 21, so 496+21+496 = 1013 fits in the row.
		margins[1] = (int) (MainContainer.mScreenWidth * 0.01);
		drawableOn = MainContainer.mContext.getResources().getDrawable(
				R.drawable.add);
		drawableOff = MainContainer.mContext.getResources().getDrawable(
				R.drawable.add);
		createButton(buttonAdd, "Add", buttonBgColorOn, buttonBgColorOff,
				buttonTextColor, drawableOn, drawableOff, null, textSize,
				(int) (MainContainer.mScreenWidth * 0.46),
				(int) (MainContainer.mScreenWidth * 0.12), margins);

		margins[0] = (int) (MainContainer.mScreenWidth * 0.02);
		drawableOn = MainContainer.mContext.getResources().getDrawable(
				R.drawable.cancel);
		drawableOff = MainContainer.mContext.getResources().getDrawable(
				R.drawable.cancel);
		createButton(buttonCancel, "Cancel", buttonBgColorOn, buttonBgColorOff,
				buttonTextColor, drawableOn, drawableOff, null, textSize,
				(int) (MainContainer.mScreenWidth * 0.46),
				(int) (MainContainer.mScreenWidth * 0.12), margins);

		LayoutSpinner.addView(spinnerDistrict);
		LayoutSpinner.addView(spinnerTown);
		LayoutSpinner.addView(spinnerSector);
		LayoutSpinner.addView(spinnerScheme);
		layoutOperatingButtons.addView(buttonAdd);
		layoutOperatingButtons.addView(buttonCancel);

		buttonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddButtonClicked();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CancelButtonClicked();
			}
		});

		// A map failure is printed and swallowed, so the pickers and buttons still work without a
		// map.
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void AddButtonClicked() {
		// The ClassData built from the four names is replaced by whatever selectAddSchemeItem
		// returns. That result is what stays in MainContainer.addingSchemeItem, the shared state
		// onResume later inspects.
		if (isValid()) {
			MainContainer.addingSchemeItem = new ClassData();
			
			MainContainer.addingSchemeItem.district_name = spinnerDistrict.getSelectedValue();
			MainContainer.addingSchemeItem.town_name = spinnerTown.getSelectedValue();
			MainContainer.addingSchemeItem.sector_name = spinnerSector.getSelectedValue();
			MainContainer.addingSchemeItem.scheme_name = spinnerScheme.getSelectedValue();

			MainContainer.addingSchemeItem = MainContainer.mDatabase
					.selectAddSchemeItem(MainContainer.addingSchemeItem);

			Intent i = new Intent(this, ActivityScheme.class);
			startActivity(i);
		}
	}

	private void CancelButtonClicked() {
		finish();
	}

	/**
	 * Levels are checked top-down and the first null or empty one sets the message. With district
	 * and town chosen but sector empty, the answer is "Please Select Sector" whatever the scheme
	 * holds. Any exception returns false without a dialog.
	 */
	private boolean isValid() {
		try {
			boolean valid = true;
			String message = "";
			String districtID = spinnerDistrict.getSelectedValue();
			String TownID = spinnerTown.getSelectedValue();
			String sectorID = spinnerSector.getSelectedValue();
			String schemeID = spinnerScheme.getSelectedValue();
			if (districtID != null && !districtID.isEmpty()) {
				if (TownID != null && !TownID.isEmpty()) {
					if (sectorID != null && !sectorID.isEmpty()) {
						if (schemeID != null && !schemeID.isEmpty()) {

						} else {
							valid = false;
							message = "Please Select Scheme";
						}
					} else {
						valid = false;
						message = "Please Select Sector";
					}
				} else {
					valid = false;
					message = "Please Select Town";
				}
			} else {
				valid = false;
				message = "Please Select District";
			}
			if (valid) {

			} else {
				showOKDialog(message);
			}
			return valid;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Not cancelable, so only OK closes it, and OK does nothing beyond dismissing.
	 */
	private void showOKDialog(String strMessage) {
		try {
			new AlertDialog.Builder(MainContainer.mContext)
					.setMessage(strMessage)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setCancelable(false).show();
		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}
	}

	private void initilizeMap() {
		// Only runs while no map has been obtained, so camera and marker setup happen once per
		// activity.
		if (googleMap == null) {
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// check if map is created successfully or not
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// enabling MyLocation Layer of Google Map
			googleMap.setMyLocationEnabled(true);
			// Asks for an accurate fix only when none is stored. The coordinates below are read
			// right after, whatever that request yields.
			if (!MainContainer.mlocation.isLocationSet()) {
				MainContainer.mlocation.getAccurateLocation();
			}

			LatLng locate = new LatLng(MainContainer.mlocation.getLatitude(),
					MainContainer.mlocation.getLongitude());

			googleMap.setMyLocationEnabled(true);

			// Jumps straight to the position at zoom 15, then animates to the same zoom.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locate, 15));
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

			googleMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(MainContainer.mlocation.getLatitude(),
									MainContainer.mlocation.getLongitude()))
					.title("You are here!").draggable(false)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
			// Tapping the "You are here!" marker runs the same validation and Add flow as the Add
			// button. Returning false leaves the map's default marker handling (centring and info
			// window) in place.
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					AddButtonClicked();
					return false;
				}
			});
		}
	}

	/**
	 * Applies size, margins and zero padding. The background is a StateListDrawable where the
	 * pressed state is added before the catch-all empty state, because the first matching state
	 * wins.
	 */
	public void createButton(Button button, String text, String bgColorCodeOn,
			String bgColorCodeOff, String textColorCode, Drawable drawableOn,
			Drawable drawableOff, String fontName, float fontSize, int width,
			int height, int[] margins) {
		LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
				width, height);
		paramsButton.setMargins(margins[0], margins[1], margins[2], margins[3]);
		button.setLayoutParams(paramsButton);
		button.setPadding(0, 0, 0, 0);

		StateListDrawable statesButton1 = new StateListDrawable();
		statesButton1.addState(new int[] { android.R.attr.state_pressed },
				drawableOn);
		statesButton1.addState(new int[] {}, drawableOff);

		// Set Button Background
		button.setBackgroundDrawable(statesButton1);
	}

	private void showToast(String text) {
		Toast.makeText(MainContainer.mContext, text, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("unused")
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
							}).setCancelable(false).show();
		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_filter, menu);
		return true;
	}

	/**
	 * Settings opens ActivityProvince for a result with request code 0, and Sync hands off to
	 * MainContainer.SyncApplication. Both report the item as handled; anything else goes to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		Intent intent = null;
		int id = item.getItemId();
		if (id == R.id.settings) {
			intent = new Intent(this, ActivityProvince.class);
			startActivityForResult(intent, 0);
		} else if (id == R.id.sync) {
			MainContainer.SyncApplication();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

}
