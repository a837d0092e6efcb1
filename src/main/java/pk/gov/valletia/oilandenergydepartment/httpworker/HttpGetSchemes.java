/*
 * Fetches the schemes for the province and funding source currently held in MainContainer and
 * replaces the local scheme table with them, on a background AsyncTask. onPreExecute shows a
 * progress dialog on MainContainer.mActivity. doInBackground runs LoadSchemes, which reports its
 * outcome only through MainContainer.mActionCode. onPostExecute then dismisses the dialog and
 * calls the handler, so the handler should read mActionCode to learn what happened.
 * MainContainer.provinceid and fundingResourceid must be set before execute() is called.
 */
package pk.gov.valletia.oilandenergydepartment.httpworker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.oilandenergydepartment.helper.Constants;
import pk.gov.valletia.oilandenergydepartment.helper.HandlerOnSync;
import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.model.ClassData;
import pk.gov.valletia.oilandenergydepartment.model.ClassItem;
import pk.gov.valletia.oilandenergydepartment.model.ClassScheme;

public class HttpGetSchemes extends AsyncTask<Void, Void, Void> {

	/**
	 * Called once on the UI thread after the background work ends, whatever the outcome; it
	 * receives no result, so the status has to be read from MainContainer.mActionCode.
	 */
	HandlerOnSync handlerOnSync;
	
	ArrayList<ClassItem> provinces=null;
	ArrayList<ClassItem> funding_resources=null;
	ArrayList<ClassScheme> scheme=null;
	
	
	public HttpGetSchemes(HandlerOnSync handler) {
		this.handlerOnSync = handler;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		LoadSchemes();		
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();	
		// The dialog is kept in the shared static field so that onPostExecute, and any other task
		// using the same field, can dismiss it.
		MainContainer.progressDialog = ProgressDialog.show(MainContainer.mActivity, "Loading Data", "Please Wait...");
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);		
		
		// The dialog may already be gone if it was dismissed elsewhere or never shown, so it is
		// dismissed only when it is still up.
		if(MainContainer.progressDialog!=null && MainContainer.progressDialog.isShowing()){
			MainContainer.progressDialog.dismiss();
		}
		
		handlerOnSync.onSyncComplete();
	}

	public void LoadSchemes(){
		try{   	

			HttpClient  httpClient =new DefaultHttpClient();			

			// The query carries the selection made earlier, so the server returns only the schemes
			// for that province and funding-source pair.
			HttpGet httpGet = new HttpGet(String.format(Locale.ENGLISH,"https://geotag.example/mis/geotag/smartAPI.php?province_id=%s&fundingsource_id=%s", MainContainer.provinceid,MainContainer.fundingResourceid));
			
			httpClient.getConnectionManager();
			
			HttpResponse response=httpClient.execute(httpGet);
			String apiResult=EntityUtils.toString(response.getEntity());				
			// The connection is shut down only after EntityUtils has read the whole body, which
			// needs the connection still open.
			httpClient.getConnectionManager().shutdown();
				
			// The response is expected to be an object whose "schemes" value is an array; its text
			// is read with getString and parsed again as a JSONArray.
			JSONObject jsonObject=new JSONObject(apiResult);

			String schemes = jsonObject.getString("schemes");
			JSONArray jschemesArray=new JSONArray(schemes);

			// The table is cleared just before inserting, so it is replaced rather than merged; a
			// failure before this line keeps the old rows, and a failure inside the loop leaves
			// only the rows inserted so far.
			MainContainer.mDatabase.resetScheme();
			for (int i = 0; i < jschemesArray.length(); i++) {
				
				JSONObject json_data = jschemesArray.getJSONObject(i);
				ClassData itemObj=new ClassData();
				// Province and funding fields come from the request values, not from the response,
				// so every row is tagged with the selection that was sent.
				itemObj.province_id=MainContainer.provinceid;
				itemObj.province_name=MainContainer.provinceName;
				itemObj.fundingresource_id=MainContainer.fundingResourceid;
				itemObj.fundingresource_name=MainContainer.fundingResourceName;
				
				String district=json_data.getString("district");
				// A JSON null read with getString comes back as the text "null", so such values
				// leave the ClassData field at its default; a missing key throws and ends the
				// whole load as AC_REFRESH_EXCEPTION.
				if(!district.equals("null")){
					itemObj.district_name=district;
				}
				
				String town=json_data.getString("town");
				if(!town.equals("null")){
					itemObj.town_name=town;
				}
				
				
				String sector=json_data.getString("sector");
				if(!sector.equals("null")){
					itemObj.sector_name=sector;
				}
				
				String scheme=json_data.getString("scheme_name");
				if(!scheme.equals("null")){
					itemObj.scheme_name=scheme;
				}
				
				String scheme_id=json_data.getString("scheme_id");
				if(!scheme_id.equals("null")){
					itemObj.scheme_id=scheme_id;
				}
				MainContainer.mDatabase.insertSchemeItem(itemObj);
			}

			// Success is recorded only after every scheme has been inserted.
			MainContainer.mActionCode=Constants.AC_REFRESH_SUCCESS;
		}catch (UnknownHostException e) {
			// Host lookup and socket failures are reported as no internet; any other error,
			// including malformed JSON, is reported as a refresh exception.
			MainContainer.mActionCode=Constants.AC_NO_INTERNET_WORKING;
			e.printStackTrace();
		} catch (SocketException e) {
			MainContainer.mActionCode=Constants.AC_NO_INTERNET_WORKING;
			e.printStackTrace();
		} catch (Exception e) {
			MainContainer.mActionCode=Constants.AC_REFRESH_EXCEPTION;
			e.printStackTrace();
		}
	}

	/**
	 * Builds an alert with a single button that only closes it; it must run on a thread that can
	 * show UI, and any failure to show it is logged rather than thrown.
	 */
	void showDialog(String strMessage,Context context)
	{
		try
		{
			new AlertDialog.Builder(context)
			.setMessage(strMessage)
			.setPositiveButton("Okay", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// do nothing
				}
			})
			.show();
		}
		catch(Exception ex)
		{
			Log.e("Exception",ex.getMessage());
		}
	}
}
