/*
 * Shows a map centred on the location held by MainContainer.mlocation, marks that spot with a pin,
 * and offers menu links to province selection, filters or a sync. onCreate registers this activity
 * with MainContainer, styles the action bar and then builds the map, and onResume registers it
 * again each time it returns to the front. The map is set up only while the googleMap field is
 * null, so a second call leaves the existing camera and marker unchanged.
 */
package pk.gov.valletia.oilandenergydepartment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;

public class ActivityMap extends ActionBarActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again on every resume makes MainContainer's shared context point back at
		// this activity after another screen has been on top.
		MainContainer.setContextOnResume(ActivityMap.this);
	}

	// Google map object
	private GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_map);

		// Registered here as well because generateBody runs before the first onResume.
		MainContainer.setContextOnResume(ActivityMap.this);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#414D5C")));
		actionBar.setIcon(getResources().getDrawable(R.drawable.view_map));

		generateBody();
	}

	private void generateBody() {
		// Any exception during map setup is printed and swallowed, so the activity still opens,
		// just without a working map.
		try {
			// Display current location and other marker on maps
			initilizeMap();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	private void initilizeMap() {
		// This guard limits map setup to one run per activity instance.
		if (googleMap == null) {
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			// A null map means no map can be shown, so the only feedback is a short toast and
			// setup stops before the map is used.
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// it will enable your location into map
			googleMap.setMyLocationEnabled(true);

			// When no fix is stored yet, the location helper is asked for one first; the
			// coordinates read below are whatever the helper holds afterwards.
			if (!MainContainer.mlocation.isLocationSet()) {
				MainContainer.mlocation.getAccurateLocation();
			}

			LatLng latlng = new LatLng(MainContainer.mlocation.getLatitude(),
					MainContainer.mlocation.getLongitude());
			googleMap.setMyLocationEnabled(true);
			// moving the map to location
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
			// animating the camera for getting zoom effect
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

			// adding a marker to the map
			googleMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(MainContainer.mlocation.getLatitude(),
									MainContainer.mlocation.getLongitude()))
					.title("You are here!").draggable(false)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_map, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = true;
		int id = item.getItemId();

		// Settings and scheme open their screens with request code 0, while sync runs the shared
		// MainContainer sync in place.
		if (id == R.id.settings) {
			Intent intent = new Intent(ActivityMap.this,
					ActivityProvince.class);
			startActivityForResult(intent, 0);
		} else if (id == R.id.sync) {
			MainContainer.SyncApplication();
		} else if (id == R.id.scheme) {
			Intent intent = new Intent(ActivityMap.this,
					ActivityFilters.class);
			startActivityForResult(intent, 0);
		} else {
			// Menu items not matched here go to the superclass, and its result is returned.
			b = super.onOptionsItemSelected(item);
		}

		return b;
	}

}
