/*
 * Downloads the province and funding-source lists, seeds the scheme table with one placeholder row
 * for each pair, and resends entries kept in the phone. All the work runs on the calling thread,
 * and each step reports its result through MainContainer.mActionCode. httpRequestGetData chains
 * two LoadData calls and then LoadSchemesData, and each step runs only if the one before it left
 * AC_REFRESH_SUCCESS. performSubmit takes an entry in the form built by
 * HttpRequestSubmit.getSavedString and splits it back into multipart parts. The server reply goes
 * into mActionCode and mActionMessage.
 */
package pk.gov.valletia.oilandenergydepartment.httpworker;

import android.util.Base64;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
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
import org.json.JSONObject;

import pk.gov.valletia.oilandenergydepartment.helper.Constants;
import pk.gov.valletia.oilandenergydepartment.helper.MainContainer;
import pk.gov.valletia.oilandenergydepartment.model.ClassItem;
import pk.gov.valletia.oilandenergydepartment.model.ClassScheme;

public class HttpRequestRefresh {

	ArrayList<ClassScheme> allFacilities=null;
	/**
	 * Hold the lists from the latest httpRequestGetData; a list is null when its load failed.
	 */
	ArrayList<ClassItem> provinces=null;
	ArrayList<ClassItem> funding_resources=null;
	ArrayList<ClassScheme> scheme=null;

	public HttpRequestRefresh() {
	}	

	public void httpRequestGetData(){
		try{   	
			// LoadData ignores the list it is given and returns either a new list or null.
			provinces = LoadData(provinces,"provinces","province_id","province_name");
			
			// LoadData sets mActionCode on every path, so checking it shows whether the previous
			// call returned a list; this keeps null lists out of LoadSchemesData.
			if(MainContainer.mActionCode==Constants.AC_REFRESH_SUCCESS){
				funding_resources = LoadData(funding_resources,"fundingresources","funding_id","funding_name");
				
				if(MainContainer.mActionCode==Constants.AC_REFRESH_SUCCESS){
					LoadSchemesData(provinces,funding_resources);
				}
			}

			
		}catch (Exception e) {
			MainContainer.mActionCode=Constants.AC_REFRESH_EXCEPTION;
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call issues its own GET keyed by the device IMEI, and the response holds one array per
	 * list. JSONStringNAme chooses the array, and id and name choose its fields. For example,
	 * ("provinces","province_id","province_name") turns the element
	 * {"province_id":"3","province_name":"X"} into an item with item_id "3" and item_name "X". An
	 * empty array gives an empty list and success.
	 */
	private ArrayList<ClassItem> LoadData(ArrayList<ClassItem> list, String JSONStringNAme ,String id,String name){
		ArrayList<ClassItem> list1 = new ArrayList<ClassItem>();
		try{   	

			HttpClient  httpClient =new DefaultHttpClient();			

			HttpGet httpGet = new HttpGet(String.format(Locale.ENGLISH,"https://geotag.example/mis/geotag/smartAPI.php?imei=%s", MainContainer.mImeiNumber));
			
			httpClient.getConnectionManager();
			
			HttpResponse response=httpClient.execute(httpGet);
			String apiResult=EntityUtils.toString(response.getEntity());				
			httpClient.getConnectionManager().shutdown();
				
			JSONObject jsonObject=new JSONObject(apiResult);

			String items = jsonObject.getString(JSONStringNAme);
			JSONArray jitemsArray=new JSONArray(items);

			for (int i = 0; i < jitemsArray.length(); i++) {
				JSONObject json_data = jitemsArray.getJSONObject(i);
				final ClassItem Obj=new ClassItem();
				Obj.item_id = json_data.getString(id);
				Obj.item_name = json_data.getString(name);
				list1.add(Obj);
			}
			// Success is set only once every element has parsed; any missing field throws and
			// makes the method return null.
			MainContainer.mActionCode=Constants.AC_REFRESH_SUCCESS;
			return list1;
		}catch (UnknownHostException e) {
			MainContainer.mActionCode=Constants.AC_NO_INTERNET_WORKING;
			e.printStackTrace();
		} catch (SocketException e) {
			MainContainer.mActionCode=Constants.AC_NO_INTERNET_WORKING;
			e.printStackTrace();
		} catch (Exception e) {
			MainContainer.mActionCode=Constants.AC_REFRESH_EXCEPTION;
			e.printStackTrace();
		}
		// Reached only after one of the catch blocks has set an error code.
		return null;
	}
	
	/**
	 * Writes the cross product of the two lists; for example, 3 provinces and 4 funding sources
	 * give 12 rows. District, sector and town are empty strings until schemes are loaded for that
	 * pair. A failure part-way through leaves the rows already inserted.
	 */
	private void LoadSchemesData(ArrayList<ClassItem> provinces, ArrayList<ClassItem> funding_resources){
		try{   	
			
			for (int i = 0; i < provinces.size(); i++) {
				for (int j = 0; j < funding_resources.size(); j++) {
					ClassScheme obj = new ClassScheme();
					obj.province_id = provinces.get(i).item_id;
					obj.province_name = provinces.get(i).item_name;
					obj.fundingresource_id = funding_resources.get(j).item_id;
					obj.fundingresource_name = funding_resources.get(j).item_name;
					obj.district_id = "";
					obj.district_name = "";
					obj.sector_id = "";
					obj.sector_name = "";
					obj.town_id = "";
					obj.town_name = "";
					MainContainer.mDatabase.insertSchemeData(obj);
				}
			}
			
		}catch (Exception e) {
			MainContainer.mActionCode=Constants.AC_REFRESH_EXCEPTION;
			e.printStackTrace();
		}

	}


	// Method To Send Data
	public void performSubmit(String jsonData){
		// An empty entry sends nothing and leaves mActionCode as it was.
		if(jsonData.length()>0) {
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			// The read timeout is 600 × 1000 ms, ten minutes, which leaves time for large picture
			// uploads.
			httpParams.setIntParameter("http.socket.timeout", 600 * 1000);

			HttpPost httpPost = new HttpPost("https://geotag.example/mis/geotag/saveData.php");

			try {
				MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);			    
				// The picture count and pictures that HttpRequestSubmit kept with the entry go as
				// their own parts again, and the JSON goes without them.
				JSONObject saved = new JSONObject(jsonData);
				// names() returns null for an object with no keys, hence the guard; the keys array
				// is a separate snapshot, so removing entries from saved inside the loop does not
				// disturb it.
				JSONArray keys = saved.names();
				for (int i = 0; keys != null && i < keys.length(); i++) {
					String key = keys.getString(i);
					// picture_count has to be tested first because it also starts with "picture_"
					// and would otherwise be Base64-decoded as an image.
					if (key.equals("picture_count")) {
						mpEntity.addPart(key, new StringBody(saved.getString(key)));
						saved.remove(key);
					} else if (key.startsWith("picture_")) {
						// It is decoded with NO_WRAP to match the flag getSavedString used to
						// encode it.
						mpEntity.addPart(key, new ByteArrayBody(Base64.decode(saved.getString(key), Base64.NO_WRAP), "image/jpeg", "Picture.jpg"));
						saved.remove(key);
					}
				}
				// Only the fields left after the picture keys are removed go into the "json" part,
				// as UTF-8.
				StringBody jsonBody = new StringBody(saved.toString(), Charset.forName("UTF-8"));
				mpEntity.addPart("json", jsonBody);
				httpPost.setEntity(mpEntity);
				HttpResponse response = client.execute(httpPost);
				String resulted = EntityUtils.toString(response.getEntity());
				client.getConnectionManager().shutdown();

				// The reply's "message" holds an array, and only its first element is read: a
				// non-empty "error" becomes AC_SUBMIT_ERROR, and otherwise the code is
				// AC_SUBMIT_SUCCESS with the "success" text, or an empty string when there is
				// none.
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
				// Any failure, whether from the network, parsing or an empty message array, ends
				// here; this method does not store the entry again.
				MainContainer.mActionCode=Constants.AC_SUBMIT_EXCEPTION;
				MainContainer.mActionMessage="Server Error" + "\nActivity Saved\nPlease Try Again Later";
			}
		}
	}
	
}
