/*
 * Lists the funding resources for MainContainer.provinceid as a column of full-width buttons.
 * Tapping one records its id and name in MainContainer and its name in the "MyPrefs" preferences.
 * If a connection is available, it then runs HttpGetSchemes; otherwise it shows a plain notice.
 * The completion callback reads MainContainer.mActionCode, opening ActivityFilters on success or
 * showing a Retry/Exit dialog on failure.
 */
package pk.gov.valletia.oilandenergydepartment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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

import java.util.ArrayList;

import pk.gov.valletia.oilandenergydepartment.helper.Constants;
import pk.gov.valletia.oilandenergydepartment.helper.HandlerOnSync;
import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.httpworker.HttpGetSchemes;
import pk.gov.valletia.oilandenergydepartment.model.ClassScheme;

@SuppressWarnings("unused")
public class ActivityFundingResources extends ActionBarActivity {

	private String buttonBgColorOn = "#03487e";
	private String buttonBgColorOff = "#127fd6";
	private String buttonTextColor = "#ffffff";
	private float textSize = 18f;
	private String province_id = null;
	/**
	 * Assigned on each button tap, only to save the chosen resource name.
	 */
	SharedPreferences sharedpreferences;

	@Override
	protected void onResume() {
		super.onResume();
		MainContainer.setContextOnResume(ActivityFundingResources.this);
	}

	public ActivityFundingResources() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_faculty_resources);
		// Set here as well as in onResume because generateBody runs first and builds its views
		// with MainContainer.mContext.
		MainContainer.setContextOnResume(ActivityFundingResources.this);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#414D5C")));
		actionBar.setIcon(getResources().getDrawable(R.drawable.filters));
		generateBody();
	}

	public void generateBody() {
		LinearLayout MainLayout = (LinearLayout) findViewById(R.id.main_layout);

		ScrollView mainScrollView = new ScrollView(MainContainer.mContext);
		LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainScrollView.setLayoutParams(paramsScrollView);

		LinearLayout layoutuppperButtons = new LinearLayout(
				MainContainer.mContext);
		LinearLayout.LayoutParams paramslayoutuppperButtons = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutuppperButtons.setLayoutParams(paramslayoutuppperButtons);
		layoutuppperButtons.setOrientation(LinearLayout.VERTICAL);
		layoutuppperButtons.setGravity(Gravity.CENTER_HORIZONTAL);

		// The query uses the province stored in MainContainer.provinceid; each returned item
		// becomes one button in list order.
		ArrayList<ClassScheme> fundings = MainContainer.mDatabase
				.selectFundingResources(MainContainer.provinceid);
		int[] margins = new int[4];
		Drawable drawableOn, drawableOff;
		// Only the top margin is set, 1% of screen height, stacking the buttons with a small gap.
		// On 1080 × 1920 each button is 1036 × 259 with a 19 px gap above.
		margins[1] = (int) (MainContainer.mScreenHeight * 0.01);

		for (int i = 0; i < fundings.size(); i++) {
			final Button button = new Button(MainContainer.mContext);
			// Even and odd rows alternate between fs1 and fs2 as their normal background. All rows
			// share fsoff, which createButton shows while pressed.
			if (i % 2 == 0) {
				drawableOn = MainContainer.mContext.getResources().getDrawable(
						R.drawable.fs1);
				drawableOff = MainContainer.mContext.getResources()
						.getDrawable(R.drawable.fsoff);
			} else {
				drawableOn = MainContainer.mContext.getResources().getDrawable(
						R.drawable.fs2);
				drawableOff = MainContainer.mContext.getResources()
						.getDrawable(R.drawable.fsoff);

			}
			createButton(button, fundings.get(i).fundingresource_name,
					buttonBgColorOn, buttonBgColorOff, buttonTextColor,
					drawableOn, drawableOff, null, textSize,
					(int) (MainContainer.mScreenWidth * 0.96),
					(int) (MainContainer.mScreenWidth * 0.24), margins);

			// The resource id is stored as the view id, and the click handler reads it back from
			// there. An id that is not a plain integer throws NumberFormatException here and stops
			// building the list.
			button.setId(Integer.parseInt(fundings.get(i).fundingresource_id));
			layoutuppperButtons.addView(button);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler reads its own final button, so each tap reports that button's id
					// (turned back into a string) and its visible text.
					MainContainer.fundingResourceid = (button.getId() + "");
					MainContainer.fundingResourceName = button.getText()
							.toString();
					FundingResourceButtonClicked();
				}
			});
		}

		mainScrollView.addView(layoutuppperButtons);
		MainLayout.addView(mainScrollView);
	}

	private void FundingResourceButtonClicked() {

		// SharedPreferencesEditor
		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("FundingResourceName", MainContainer.fundingResourceName);
		editor.commit();
		
		// Network is checked before starting the fetch. When it fails, the simpler Okay dialog
		// appears instead of the Retry/Exit one.
		if (MainContainer.isInternetAvailable()) {
			HttpGetSchemes data = new HttpGetSchemes(new HandlerOnSync() {
				@Override
				public void onSyncComplete() {
					// No internet shows its dialog. Success opens ActivityFilters as a fresh task
					// with the back stack cleared. An exception sets a server-error message and
					// falls through to show it. Any other code does nothing.
					switch (MainContainer.mActionCode) {
					case Constants.AC_NO_INTERNET_CONNECTED:
					case Constants.AC_NO_INTERNET_WORKING:
						showDialog("Internet Not Available. Please Check Your Internet Settings");
						break;
					case Constants.AC_REFRESH_SUCCESS:
						// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
						// FLAG_ACTIVITY_NEW_TASK, hence both flags.
						Intent intent = new Intent(MainContainer.mActivity,
								ActivityFilters.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					case Constants.AC_REFRESH_EXCEPTION:
						MainContainer.mActionMessage = "Server Error. Please Try Again Later";
					case Constants.AC_REFRESH_ERROR:
						showDialog(MainContainer.mActionMessage);
						break;
					default:
						break;
					}
				}
			});
			data.execute((Void) null);
		} else {
			showDialog("Internet not Available.", MainContainer.mContext);
		}
	}

	public void createButton(Button button, String text, String bgColorCodeOn,
			String bgColorCodeOff, String textColorCode, Drawable drawableOn,
			Drawable drawableOff, String fontName, float fontSize, int width,
			int height, int[] margins) {
		LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
				width, height);
		// Margins are applied as left, top, right, bottom from indexes 0 to 3.
		paramsButton.setMargins(margins[0], margins[1], margins[2], margins[3]);
		button.setLayoutParams(paramsButton);
		button.setPadding(0, 0, 0, 0);

		// Reversed from the usual pairing: drawableOff is the pressed look and drawableOn the
		// resting one.
		StateListDrawable statesButton1 = new StateListDrawable();
		statesButton1.addState(new int[] { android.R.attr.state_pressed },
				drawableOff);
		statesButton1.addState(new int[] {}, drawableOn);
		button.setBackgroundDrawable(statesButton1);
		// The float overload sets size in scaled pixels, so 18 follows the user's font scale.
		button.setTextSize(fontSize);
		button.setTypeface(null, Typeface.BOLD);
		button.setText(text);
		button.setTextColor(Color.parseColor(textColorCode));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_funding_resource, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		Intent intent = null;
		int id = item.getItemId();

		// Sync hands off to MainContainer.SyncApplication, and Scheme opens ActivityFilters with
		// request code 0. Both return true; anything else gets the default handling.
		if (id == R.id.sync) {
			MainContainer.SyncApplication();
		}

		else if (id == R.id.scheme) {
			intent = new Intent(this, ActivityFilters.class);
			startActivityForResult(intent, 0);
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/**
	 * Uses the context passed in, can be cancelled, and Okay only dismisses it.
	 */
	void showDialog(String strMessage, Context context) {
		try {
			new AlertDialog.Builder(context)
					.setMessage(strMessage)
					.setPositiveButton("Okay",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}
	}

	/**
	 * Not cancelable, so the user must choose. Retry restarts from ScreenSplash and closes this
	 * screen, while Exit just closes this screen.
	 */
	private void showDialog(String strMessage) {
		try {
			new AlertDialog.Builder(MainContainer.mContext)
					.setMessage(strMessage)
					.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											ActivityFundingResources.this,
											ScreenSplash.class);
									startActivity(intent);
									finish();
								}
							})
					.setNegativeButton("Exit",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setCancelable(false).show();

		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}
	}

}
