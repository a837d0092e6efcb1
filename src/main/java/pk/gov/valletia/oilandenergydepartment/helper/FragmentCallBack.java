package pk.gov.valletia.oilandenergydepartment.helper;

/**
 * Subclasses decide what the page position means; nothing here checks its range.
 */
public abstract class FragmentCallBack {

    //Fragment reference to main communication between Activity and fragments.
    public FragmentCallBack() {
    }

    public abstract void changeBackFragment(int pagePosition);
}
