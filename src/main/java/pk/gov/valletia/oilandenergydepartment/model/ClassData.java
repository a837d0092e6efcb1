/*
 * Holds one entry's province, funding source, district, town, sector and scheme ids and names, its
 * coordinates and its pictures, and turns the entry into JSON. Each string field gets a known
 * default from reset. The copy constructor duplicates another entry. getJson wraps getJsonObject
 * and returns null if building the JSON fails.
 */
package pk.gov.valletia.oilandenergydepartment.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassData {

    public String row_id;
    public String province_id, province_name;
    public String fundingresource_id, fundingresource_name;
    public String district_id, district_name;
    public String town_id, town_name;
    public String sector_id, sector_name;
    public String scheme_id, scheme_name;
    public String longitude, latitude;
    public String picture;

    public ArrayList<byte[]> pictures;

    public ClassData(){
        // The list has to exist before reset runs, because reset walks over it.
        pictures = new ArrayList<>();
        reset();
    }

    public ClassData(ClassData obj){
        // This makes a new list holding the same byte array references. Adding or removing entries
        // here leaves the source alone, but the arrays themselves are shared.
        pictures = new ArrayList<>(obj.pictures);

        row_id = obj.row_id;
        province_id = obj.province_id;
        province_name = obj.province_name;
        fundingresource_id = obj.fundingresource_id;
        fundingresource_name = obj.fundingresource_name;
        district_id = obj.district_id;
        district_name = obj.district_name;
        town_id = obj.town_id;
        town_name = obj.town_name;
        sector_id = obj.sector_id;
        sector_name = obj.sector_name;
        scheme_id = obj.scheme_id;
        scheme_name = obj.scheme_name;
        latitude = obj.latitude;
        longitude = obj.longitude;
        picture = obj.picture;
    }

    public void reset(){
        // A row_id of "-1" is the default for a fresh entry. Every other string becomes empty
        // rather than null.
        row_id="-1";
        province_id="";
        province_name="";
        fundingresource_id="";
        fundingresource_name="";
        district_id="";
        district_name="";
        town_id="";
        town_name="";
        sector_id="";
        sector_name="";
        scheme_id="";
        scheme_name="";
        longitude="";
        latitude="";
        picture="";

        // Entries are set to null in place rather than removed, so the list keeps its size: three
        // pictures become three nulls.
        for (int i = 0; i < pictures.size(); i++) {
            pictures.set(i, null);
        }
    }

    /**
     * Builds a fresh object from the fields, leaving out row_id. It returns null if any put
     * throws.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("province_id", this.province_id);
            jsonObject.put("province_name", this.province_name);
            jsonObject.put("fundingresource_id", this.fundingresource_id);
            jsonObject.put("fundingresource_name", this.fundingresource_name);
            jsonObject.put("district_id", this.district_id);
            jsonObject.put("district_name", this.district_name);
            jsonObject.put("town_id", this.town_id);
            jsonObject.put("town_name", this.town_name);
            jsonObject.put("sector_id", this.sector_id);
            jsonObject.put("sector_name", this.sector_name);
            jsonObject.put("scheme_id", this.scheme_id);
            jsonObject.put("scheme_name", this.scheme_name);
            jsonObject.put("longitude", this.longitude);
            jsonObject.put("latitude", this.latitude);
            // The single picture string is written under the key "pictures". The byte list is not
            // serialized.
            jsonObject.put("pictures", this.picture);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    public String getJson(){

        String jsonString = null;
        try {
            // A null from getJsonObject makes toString throw, and the catch turns that into a null
            // result.
            jsonString = getJsonObject().toString();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonString;
    }
}
