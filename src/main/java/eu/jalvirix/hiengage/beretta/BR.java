package eu.jalvirix.hiengage.beretta;

/**
 * Ids of the data binding variables of the app's layouts. 1 is "store", the Addressable bound by
 * store_locator_raw_2 and view_store_locator_info_window; the generated binding classes use the
 * same number in setVariable and notifyPropertyChanged.
 */
public class BR {
    public static final int _all = 0;

    public static final int store = 1;
}
