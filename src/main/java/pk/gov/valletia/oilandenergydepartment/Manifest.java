package pk.gov.valletia.oilandenergydepartment;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Generated from the app manifest; change the manifest, not this string.
   */
  public static final class permission {
    public static final String MAPS_RECEIVE="pk.gov.valletia.oilandenginedepartment.permission.MAPS_RECEIVE";
  }
}
