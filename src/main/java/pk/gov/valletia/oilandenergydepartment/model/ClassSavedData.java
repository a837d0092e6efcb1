/*
 * Stores an integer pk_id with item_data text. reset gives -1 and empty, and the copy constructor
 * copies both.
 */
package pk.gov.valletia.oilandenergydepartment.model;

public class ClassSavedData {

    public int pk_id;
    public String item_data;

    public ClassSavedData(){
        reset();
    }

    public ClassSavedData(ClassSavedData obj){
        pk_id = obj.pk_id;
        item_data = obj.item_data;
    }

    public void reset(){
        pk_id = -1;
        item_data = "";
    }

}
