/*
 * Sends the scheme being added, MainContainer.addingSchemeItem, to the server as a multipart POST
 * on a background AsyncTask, with a progress dialog shown while it runs. The request holds a
 * picture count, one part for each non-null picture, and a "json" part built by getjsonString. The
 * outcome is left in MainContainer.mActionCode and mActionMessage before onPostExecute calls the
 * handler. When the send throws, the entry is stored with insertSavedData in the form
 * getSavedString builds, which HttpRequestRefresh.performSubmit can later split back into the same
 * parts. performSubmitGET sends only the JSON, as a query parameter.
 */
package pk.gov.valletia.oilandenergydepartment.httpworker;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;

import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.oilandenergydepartment.helper.Constants;
import pk.gov.valletia.oilandenergydepartment.helper.HandlerOnSync;
import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.model.ClassData;

public class HttpRequestSubmit extends AsyncTask<Void, Void, Void> {

	/**
	 * Called once from onPostExecute on the UI thread, after mActionCode and mActionMessage have
	 * been set.
	 */
	HandlerOnSync handlerOnSubmit;

	public HttpRequestSubmit(HandlerOnSync handler) {

		this.handlerOnSubmit = handler;
	}

	@Override
	protected Void doInBackground(Void... params) {
		performSubmit();
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MainContainer.progressDialog = ProgressDialog.show(MainContainer.mActivity, "Sending Data", "Please Wait...");
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// Close Progress Dialog
		if(MainContainer.progressDialog!=null && MainContainer.progressDialog.isShowing()){
			MainContainer.progressDialog.dismiss();
		}
		
		// Notify the caller that the request has finished
		handlerOnSubmit.onSyncComplete();
	}

	/**
	 * Produces {"scheme":[{"obligation_id","location","location_description"}]}. For example,
	 * latitude 31.5 and longitude 74.3 give the location "31.5,74.3". The description joins
	 * sector, town, district, funding source and province, in that order, with commas. On a
	 * JSONException it returns "", and performSubmit then sends nothing.
	 */
	public String getjsonString(){
		
		ClassData obj = new ClassData(MainContainer.addingSchemeItem);
		String data = "";
		String location = obj.latitude + "," + obj.longitude;
		String location_description = obj.sector_name + "," + obj.town_name + "," + obj.district_name + "," + obj.fundingresource_name + "," + obj.province_name;
				
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("obligation_id", obj.scheme_id);
			jsonObject.put("location", location);
			jsonObject.put("location_description", location_description);
			
			JSONArray jmainArray = new JSONArray(); 
			jmainArray.put(jsonObject);
			
			JSONObject jmain = new JSONObject();
			jmain.put("scheme", jmainArray);
			data = jmain.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public void performSubmit(){
		String jsonData = getjsonString(); 
		if(jsonData.length()>0) {
			HttpClient client = new DefaultHttpClient();

			HttpParams httpParams = client.getParams();
			httpParams.setIntParameter("http.socket.timeout", 600 * 1000);

			HttpPost httpPost = new HttpPost("https://geotag.example/mis/geotag/saveData.php");

			try {
				MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				// The count is sent as the picture field holds it; it is not checked against the
				// size of the list.
				StringBody pictureCount = new StringBody(MainContainer.addingSchemeItem.picture);

				mpEntity.addPart("picture_count", pictureCount);

				// Each part is named after its list index, and null entries are skipped, so the
				// pictures [a, null, c] become picture_0 and picture_2; getSavedString uses the
				// same names so that a resend matches.
				for (int i = 0; i < MainContainer.addingSchemeItem.pictures.size(); i++) {
					if(MainContainer.addingSchemeItem.pictures.get(i)!=null){
						ByteArrayBody  bab = new ByteArrayBody(MainContainer.addingSchemeItem.pictures.get(i), "image/jpeg", "Picture.jpg");
						mpEntity.addPart("picture_" + i,  bab);
					}
				}

				StringBody jsonBody = new StringBody(jsonData, Charset.forName("UTF-8"));
				mpEntity.addPart("json", jsonBody);
				httpPost.setEntity(mpEntity);
				HttpResponse response = client.execute(httpPost);
				String resulted = EntityUtils.toString(response.getEntity());
				client.getConnectionManager().shutdown();
				// The reply is read the same way as in HttpRequestRefresh.performSubmit: the first
				// element of "message", with "error" taking priority over "success".
				JSONObject json_data = new JSONObject(resulted);
				String message = json_data.getString("message");
				JSONArray jmessageArray=new JSONArray(message);	
				JSONObject jsonObj = jmessageArray.getJSONObject(0);
				
				String messageValue = "";
				if(jsonObj.has("error")){
					messageValue = jsonObj.getString("error");
				}
				
				if(messageValue.length()>0){
					MainContainer.mActionCode=Constants.AC_SUBMIT_ERROR;
					MainContainer.mActionMessage=messageValue;
				}else {
					messageValue = "";
					if(jsonObj.has("success")){
						messageValue = jsonObj.getString("success");
					}					
					MainContainer.mActionCode=Constants.AC_SUBMIT_SUCCESS;
					MainContainer.mActionMessage=messageValue;
				}

			} catch (UnknownHostException e) {
				// For network failures the entry is kept in the phone, pictures included, so it
				// can be sent again later.
				e.printStackTrace();
				MainContainer.mActionCode=Constants.AC_NO_INTERNET_WORKING;
				MainContainer.mDatabase.insertSavedData(getSavedString(jsonData));
				MainContainer.mActionMessage="Internet Not Available" + "\nData saved in Phone";
			} catch (SocketException e) {
				e.printStackTrace();
				MainContainer.mActionCode=Constants.AC_NO_INTERNET_WORKING;
				MainContainer.mDatabase.insertSavedData(getSavedString(jsonData));
				MainContainer.mActionMessage="Internet Not Available" + "\nData saved in Phone";
			} catch (Exception e) {
				// Any other exception, such as an unreadable reply, also stores the entry; a reply
				// that carries an error is not stored, because it never reaches a catch.
				e.printStackTrace();
				MainContainer.mDatabase.insertSavedData(getSavedString(jsonData));
				MainContainer.mActionCode=Constants.AC_SUBMIT_EXCEPTION;
				MainContainer.mActionMessage="Server Error" + "\nData saved in Phone";
			}
		}
	}
	
	/**
	 * The entry kept in the phone: the JSON with the picture count and the pictures, in Base64,
	 * under the names of their parts, so that the send at the next launch carries them too.
	 */
	public String getSavedString(String jsonData) {
		try {
			JSONObject saved = new JSONObject(jsonData);
			saved.put("picture_count", MainContainer.addingSchemeItem.picture);
			for (int i = 0; i < MainContainer.addingSchemeItem.pictures.size(); i++) {
				if(MainContainer.addingSchemeItem.pictures.get(i)!=null){
					saved.put("picture_" + i, Base64.encodeToString(MainContainer.addingSchemeItem.pictures.get(i), Base64.NO_WRAP));
				}
			}
			return saved.toString();
		} catch (JSONException e) {
			// If the JSON cannot be rebuilt, the entry is kept without the picture count and
			// pictures.
			e.printStackTrace();
			return jsonData;
		}
	}
	
	/**
	 * Sends only the URL-encoded JSON in the "json" query parameter, with no pictures, and does
	 * not store the entry on failure; the reply is interpreted the same way as in performSubmit.
	 */
	public void performSubmitGET() {
		try {


			String jsonData = getjsonString();
			String query  = URLEncoder.encode(jsonData, "utf-8");
			
			HttpClient  httpClient =new DefaultHttpClient();			

			HttpGet httpGet = new HttpGet(String.format(Locale.ENGLISH,"https://geotag.example/mis/geotag/saveData.php?json=%s", query));
			
			httpClient.getConnectionManager();
			
			HttpResponse response=httpClient.execute(httpGet);
			String resulted=EntityUtils.toString(response.getEntity());				
			httpClient.getConnectionManager().shutdown();
			
			JSONObject json_data = new JSONObject(resulted);
			String message = json_data.getString("message");
			
			
			JSONArray jmessageArray=new JSONArray(message);	
			JSONObject jsonObj = jmessageArray.getJSONObject(0);
			
			String messageValue = "";
			if(jsonObj.has("error")){
				messageValue = jsonObj.getString("error");
			}
			
			if(messageValue.length()>0){
				MainContainer.mActionCode=Constants.AC_SUBMIT_ERROR;
				MainContainer.mActionMessage=messageValue;
			}else {
				messageValue = "";
				if(jsonObj.has("success")){
					messageValue = jsonObj.getString("success");
				}					
				MainContainer.mActionCode=Constants.AC_SUBMIT_SUCCESS;
				MainContainer.mActionMessage=messageValue;
			}

		} catch (Exception e) {
			e.printStackTrace();
			MainContainer.mActionCode=Constants.AC_SUBMIT_EXCEPTION;
			MainContainer.mActionMessage="Server Error" + "\nActivity Saved\nPlease Try Again Later";
		}


	}
}
