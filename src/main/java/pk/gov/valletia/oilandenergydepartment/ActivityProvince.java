/*
 * Shows a scrolling column of six province image buttons and, when one is tapped, saves the chosen
 * province and opens the funding-resource screen. generateBody builds the buttons in code inside
 * the main_layout container and sizes them from MainContainer's stored screen width and height.
 * createButton gives each button a background with a normal image and a pressed image. Every click
 * goes through ProvinceButtonClicked, which writes the name to the "MyPrefs" preferences and to
 * MainContainer's static provinceid and provinceName before it starts ActivityFundingResources. On
 * a later launch, ScreenSplash checks this "ProvinceName" key together with "FundingResourceName"
 * to decide whether to go straight to the map.
 */
package pk.gov.valletia.oilandenergydepartment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;

public class ActivityProvince extends ActionBarActivity {

	/**
	 * This field is assigned again on every province click, not in onCreate.
	 */
	private SharedPreferences sharedpreferences;
	private String buttonBgColorOn = "#03487e";
	private String buttonBgColorOff = "#127fd6";
	private String buttonTextColor = "#ffffff";
	private float textSize = 18;

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again on resume makes MainContainer.mContext refer back to this activity,
		// and generateBody builds its views with that context.
		MainContainer.setContextOnResume(ActivityProvince.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_province);

		// Registered before generateBody because the buttons and the scroll view are created with
		// MainContainer.mContext.
		MainContainer.setContextOnResume(ActivityProvince.this);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#414D5C")));
		actionBar.setIcon(getResources().getDrawable(R.drawable.provinces));

		generateBody();
	}

	public void generateBody() {

		// The main_layout view in the layout file must be a LinearLayout, or this cast throws.
		LinearLayout MainLayout = (LinearLayout) findViewById(R.id.main_layout);

		// scroll view
		ScrollView mainScrollView = new ScrollView(MainContainer.mContext);
		// The scroll view fills the width and wraps its height, so the column can scroll when six
		// buttons are taller than the screen.
		LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainScrollView.setLayoutParams(paramsScrollView);

		// layout for upper buttons
		LinearLayout layoutuppperButtons = new LinearLayout(this);
		LinearLayout.LayoutParams paramslayoutuppperButtons = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutuppperButtons.setLayoutParams(paramslayoutuppperButtons);

		layoutuppperButtons.setOrientation(LinearLayout.VERTICAL);
		// Buttons are stacked vertically and centred horizontally; each one is narrower than the
		// screen, which leaves equal gaps at both sides.
		layoutuppperButtons.setGravity(Gravity.CENTER_HORIZONTAL);

		// upper buttons
		Button ButtonPunjab = new Button(MainContainer.mContext);
		Button ButtonSindh = new Button(MainContainer.mContext);
		Button ButtonKPK = new Button(MainContainer.mContext);
		Button ButtonBalochistan = new Button(MainContainer.mContext);
		Button ButtonFata = new Button(MainContainer.mContext);
		Button ButtonICT = new Button(MainContainer.mContext);

		// parameters for upper buttons

		int[] margins = new int[4];
		// left,top,rigth, bottom

		margins[1] = (int) (MainContainer.mScreenHeight * .01);

		Drawable drawableOn = MainContainer.mContext.getResources().getDrawable(
				R.drawable.punjab);
		Drawable drawableOff = MainContainer.mContext.getResources()
				.getDrawable(R.drawable.punjab);

		// All buttons share one margins array, with top set to 1% of the screen height and the
		// other sides 0, and each is 96% of the screen width wide and 24% of that width tall. For
		// example, a 720 x 1280 screen gives a 12 px top margin and a 691 x 172 px button.
		createButton(ButtonPunjab, "none", buttonBgColorOn, buttonBgColorOff,
				buttonTextColor, drawableOn, drawableOff, null, textSize,
				(int) (MainContainer.mScreenWidth * .96),
				(int) (MainContainer.mScreenWidth * .24), margins);

		// The first drawable of each pair is the normal image and the second is the pressed image,
		// as createButton assigns them.
		drawableOn = MainContainer.mContext.getResources().getDrawable(
				R.drawable.sindh);
		drawableOff = MainContainer.mContext.getResources().getDrawable(
				R.drawable.sindhoff);

		createButton(ButtonSindh, "none", buttonBgColorOn, buttonBgColorOff,
				buttonTextColor, drawableOn, drawableOff, null, textSize,
				(int) (MainContainer.mScreenWidth * .96),
				(int) (MainContainer.mScreenWidth * .24), margins);

		drawableOn = MainContainer.mContext.getResources().getDrawable(
				R.drawable.balochistan);
		drawableOff = MainContainer.mContext.getResources().getDrawable(
				R.drawable.balochistanoff);

		createButton(ButtonBalochistan, "none", buttonBgColorOn,
				buttonBgColorOff, buttonTextColor, drawableOn, drawableOff,
				null, textSize, (int) (MainContainer.mScreenWidth * .96),
				(int) (MainContainer.mScreenWidth * .24), margins);

		drawableOn = MainContainer.mContext.getResources().getDrawable(
				R.drawable.kpk);
		drawableOff = MainContainer.mContext.getResources().getDrawable(
				R.drawable.kpkoff);

		createButton(ButtonKPK, "none", buttonBgColorOn, buttonBgColorOff,
				buttonTextColor, drawableOn, drawableOff, null, textSize,
				(int) (MainContainer.mScreenWidth * .96),
				(int) (MainContainer.mScreenWidth * .24), margins);

		drawableOn = MainContainer.mContext.getResources().getDrawable(
				R.drawable.fata);
		drawableOff = MainContainer.mContext.getResources().getDrawable(
				R.drawable.fataoff);

		createButton(ButtonFata, "none", buttonBgColorOn, buttonBgColorOff,
				buttonTextColor, drawableOn, drawableOff, null, textSize,
				(int) (MainContainer.mScreenWidth * .96),
				(int) (MainContainer.mScreenWidth * .24), margins);

		drawableOn = MainContainer.mContext.getResources().getDrawable(
				R.drawable.ict);
		drawableOff = MainContainer.mContext.getResources().getDrawable(
				R.drawable.ictoff);

		// The bottom margin is set only now, so that only the last button gets a bottom gap;
		// setMargins copies the numbers at each call, so the buttons before it keep a bottom
		// margin of 0.
		margins[3] = (int) (MainContainer.mScreenHeight * .01);
		createButton(ButtonICT, "none", buttonBgColorOn, buttonBgColorOff,
				buttonTextColor, drawableOn, drawableOff, null, textSize,
				(int) (MainContainer.mScreenWidth * .96),
				(int) (MainContainer.mScreenWidth * .24), margins);

		// adding upper buttons to the layout
		layoutuppperButtons.addView(ButtonPunjab);
		// The addView order, not the creation order, decides the order on screen: Punjab, Sindh,
		// KPK, Balochistan, Fata, ICT.
		layoutuppperButtons.addView(ButtonSindh);
		layoutuppperButtons.addView(ButtonKPK);
		layoutuppperButtons.addView(ButtonBalochistan);
		layoutuppperButtons.addView(ButtonFata);
		layoutuppperButtons.addView(ButtonICT);

		// Adding the scroll view//
		mainScrollView.addView(layoutuppperButtons);
		// The scroll view is attached only after the buttons are in place.
		MainLayout.addView(mainScrollView);

		// button on click functionality

		ButtonPunjab.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				// Each listener passes a display name and an id string; the name is stored in
				// preferences, and both go to MainContainer.
				ProvinceButtonClicked("punjab", "3");

			}
		});

		ButtonKPK.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				ProvinceButtonClicked("kpk", "2");
			}
		});

		ButtonSindh.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				ProvinceButtonClicked("sindh", "4");
			}
		});

		ButtonBalochistan.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				ProvinceButtonClicked("balochistan", "5");
			}
		});
		ButtonFata.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				ProvinceButtonClicked("Fata", "6");
			}
		});
		
		
		ButtonICT.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				ProvinceButtonClicked("Ict", "7");
			}
		});

	}// end of generateBody

	/**
	 * Saves the chosen province in two places, so a later launch and the next screens can both
	 * read it, and then opens the funding-resource screen.
	 */
	private void ProvinceButtonClicked(String ProvinceName, String province_id) {

		// Getting the name of Province so that it may be saved in shared
		// preferences
		sharedpreferences = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("ProvinceName", ProvinceName);
		// commit writes the value synchronously, so the key is already stored before the next
		// activity starts.
		editor.commit();

		// These static fields are how the following screens learn the province in the current
		// session.
		MainContainer.provinceid = province_id;
		MainContainer.provinceName = ProvinceName;

		Intent intent = new Intent(ActivityProvince.this,
				ActivityFundingResources.class);
		startActivityForResult(intent, 0);

	}

	// Sizes the button and sets its pressed and normal background drawables
	public void createButton(Button button, String text,
			String bgColorCodeOn, String bgColorCodeOff,
			String textColorCode, Drawable drawableOn,
			Drawable drawableOff, String fontName, float fontSize, int width,
			int height, int[] margins) {

		// The button is sized to the width and height given, with margins and zero padding, and
		// its background becomes a two-state drawable.
		LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
				width, height);

		// Margins are read as left, top, right, bottom, so the array needs at least four entries.
		paramsButton.setMargins(margins[0], margins[1], margins[2], margins[3]);
		button.setLayoutParams(paramsButton);
		button.setPadding(0, 0, 0, 0);
		// Creating drawable state list

		StateListDrawable statesButton1 = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches, so the pressed entry must
		// come before the empty set; the empty set matches every state, and placed first it would
		// hide the pressed image.
		statesButton1.addState(new int[] { android.R.attr.state_pressed },
				drawableOff);
		statesButton1.addState(new int[] {}, drawableOn);

		button.setBackgroundDrawable(statesButton1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_province, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = false;
		int id = item.getItemId();

		// Only sync is handled here, and it returns true to mark the item as consumed.
		if (id == R.id.sync) {
			MainContainer.SyncApplication();
			b = true;
		}

		else {
			// Any other item, such as the home button, is passed to the superclass.
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}
}
