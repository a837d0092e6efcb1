/*
 * Abstract callback with a single onSyncComplete hook for subclasses to implement.
 */
package pk.gov.valletia.oilandenergydepartment.helper;

public abstract class HandlerOnSync {

    public HandlerOnSync() {
    }

    public abstract void onSyncComplete();
}
