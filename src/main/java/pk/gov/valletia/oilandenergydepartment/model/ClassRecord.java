/*
 * Holds a record's id, coordinates, pictures text and item_fk as strings, all empty after
 * construction or reset.
 */
package pk.gov.valletia.oilandenergydepartment.model;

public class ClassRecord {

    public String id, longitude, latitude;
    public String pictures;
    public String item_fk;

    public ClassRecord(){
        reset();
    }

    public void reset(){
        item_fk = "";
        id = "";
        longitude = "";
        latitude = "";
        pictures = "";
    }
}
