/*
 * Pairs an item id with its name. Both start empty, and the copy constructor copies both strings.
 */
package pk.gov.valletia.oilandenergydepartment.model;

public class ClassItem {

    public String item_id, item_name;

    public ClassItem(){
        reset();
    }

    public ClassItem(ClassItem obj){
        item_id = obj.item_id;
        item_name = obj.item_name;
    }

    public void reset(){
        item_id = "";
        item_name = "";
    }

}
