package eu.jalvirix.hiengage.beretta.storelocator;

/**
 * What the store list row (store_locator_raw_2) and the map info window
 * (view_store_locator_info_window) show of a store: its title, its address and, in the row, its
 * number in the list.
 */
public interface Addressable {

    String getTitle();

    String getAddress();

    String getIndex();
}
