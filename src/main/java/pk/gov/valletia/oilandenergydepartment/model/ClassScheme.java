/*
 * Holds a row_id plus province, funding source, district, town and sector ids and names. These are
 * the same fields that begin ClassData, without scheme, coordinates or pictures.
 */
package pk.gov.valletia.oilandenergydepartment.model;

public class ClassScheme {

    public String row_id;
    public String province_id, province_name;
    public String fundingresource_id, fundingresource_name;
    public String district_id, district_name;
    public String town_id, town_name;
    public String sector_id, sector_name;

    /**
     * Copies each field from obj, so obj must not be null. Strings are immutable, so the copy
     * shares nothing that can change.
     */
    public ClassScheme(ClassScheme obj) {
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
    }

    public ClassScheme(){
        reset();
    }

    public void reset(){
        // "-1" is the same default row_id that ClassData's reset uses.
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
    }

}
