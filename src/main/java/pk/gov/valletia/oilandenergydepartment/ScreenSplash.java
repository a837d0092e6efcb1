package pk.gov.valletia.oilandenergydepartment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.oilandenergydepartment.helper.Constants;
import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.httpworker.HttpRequestRefresh;
import pk.gov.valletia.oilandenergydepartment.model.ClassData;
import pk.gov.valletia.oilandenergydepartment.model.ClassSavedData;

/**
 * Splash screen. A background thread first submits any saved entries, then routes to the map, to
 * province selection, or to the first-time data download.
 */
public class ScreenSplash extends Activity implements Runnable {

	private HttpRequestRefresh httpRequestRefresh=null;
	private SharedPreferences sharedpreferences;
	



	@Override
	protected void onResume() {
		super.onResume();
		MainContainer.setContextOnResume(ScreenSplash.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.screen_splash);
		httpRequestRefresh = new HttpRequestRefresh();

		MainContainer.initMainContainer(ScreenSplash.this);

		// Network and database work run off the UI thread. The outcome reaches the UI through
		// handler.
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {

		// The handler ignores this code, so it acts only on what this run sets.
		MainContainer.mActionCode = Constants.AC_SHOW_DIALOG;
		if (MainContainer.mDatabase.isApplicationInitialized() && MainContainer.isInternetAvailable()) {
			ArrayList<ClassSavedData> savedData = MainContainer.mDatabase.selectAllSavedData();
			if (savedData != null && savedData.size() > 0) {
				// Submit the saved data, deleting each item once submitted
				for (int i = 0; i < savedData.size(); i++) {
					httpRequestRefresh.performSubmit(savedData.get(i).item_data);

					// Only a successful send deletes the row, so other items stay for a later
					// launch.
					if (MainContainer.mActionCode == Constants.AC_SUBMIT_SUCCESS) {
						MainContainer.mDatabase.deleteSavedData(savedData.get(i));
					}

				}

			}
		}
		
		if (MainContainer.mDatabase.isApplicationInitialized()) {
			
			sharedpreferences = this.getSharedPreferences("MyPrefs",
					Context.MODE_PRIVATE);
			
			// The map opens only when both a province and a funding source were chosen earlier.
			// Otherwise province selection opens.
			if (sharedpreferences.contains("ProvinceName")&& sharedpreferences.contains("FundingResourceName")) {
				
			
			Intent mainApp = new Intent(ScreenSplash.this, ActivityMap.class);
			startActivity(mainApp);
			} else {
				
				// Go to Main Activity
				Intent mainApp = new Intent(ScreenSplash.this,ActivityProvince.class);
				startActivity(mainApp);
			}
			// finish() does not end run(). The message below is still sent and acts on the code
			// that this run set.
			finish();
		} else {

			if (MainContainer.isInternetAvailable()) {

				// Bring Application
				httpRequestRefresh.httpRequestGetData();

			} else if (!MainContainer.isInternetAvailable()) {
				// No dialog can be built on this thread: the handler shows it for this code.
				MainContainer.mActionCode = Constants.AC_NO_INTERNET_CONNECTED;
			}
		}

		handler.sendEmptyMessage(0);

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread where
	 * dialogs and startActivity are allowed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only the codes below act; any other code does nothing.
			switch (MainContainer.mActionCode) {

			case Constants.AC_REFRESH_SUCCESS:

				// Go to Main Application
				Intent mainApp = new Intent(ScreenSplash.this, ActivityProvince.class);
				startActivity(mainApp);
				finish();
				break;

			// Falls through to AC_REFRESH_ERROR on purpose: a fixed message replaces mActionMessage,
			// then it is shown and the application is reset.
			case Constants.AC_REFRESH_EXCEPTION:

				MainContainer.mActionMessage = "Server Error. Please Try Again Later";

			case Constants.AC_REFRESH_ERROR:

				showDialog(MainContainer.mActionMessage);
				MainContainer.mDatabase.resetApplication();
				break;

			case Constants.AC_NO_INTERNET_CONNECTED:
			case Constants.AC_NO_INTERNET_WORKING:

				showDialog("Internet Not Available. Please Check Your Internet Settings");
				MainContainer.mDatabase.resetApplication();
				break;

			}
		}
	};

	private void showDialog(String strMessage) {

		try {

			// Built on MainContainer.mContext, so the dialog attaches to whichever activity
			// registered last. Retry restarts this screen from scratch.
			new AlertDialog.Builder(MainContainer.mContext)
					.setMessage(strMessage)
					.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

									Intent input = new Intent(ScreenSplash.this,
											ScreenSplash.class);
									startActivity(input);
									ScreenSplash.this.finish();
								}
							}).

					setNegativeButton("Exit", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).setCancelable(false).show();

		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}

	}

		/**
		 * Builds {"scheme":[{obligation_id, location, location_description}]}. Latitude 31.5 and
		 * longitude 74.3 give location "31.5,74.3". Returns "" if a put fails.
		 */
		public String getjsonString() {
			
			// Extracting the values of the added scheme item
			ClassData obj = new ClassData(MainContainer.addingSchemeItem);

			String data = "";

			String location;
			String location_description;

			location = (obj.latitude + "," + obj.longitude);

			// Order is sector, town, district, funding resource, province, joined by commas with
			// no escaping.
			location_description = (obj.sector_name + "," + obj.town_name
					+ "," + obj.district_name + "," + obj.fundingresource_name + "," + obj.province_name);

			// Json formating//

			JSONObject jsonObject = new JSONObject();
			try {

				jsonObject.put("obligation_id", obj.scheme_id);
				jsonObject.put("location", location);
				jsonObject.put("location_description", location_description);

				JSONArray jmainArray = new JSONArray();
				jmainArray.put(jsonObject);
				
				JSONObject jmain = new JSONObject();
				jmain.put("scheme", jmainArray);
				data=jmain.toString();
				

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return data;

		}

}
