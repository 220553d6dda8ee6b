package eu.jalvirix.hiengage.beretta.storelocator;

import java.util.Comparator;

/**
 * Orders store items by the number StoreClusterItem.getAll gave them, so the store list keeps
 * that order (nearest first) whatever order the map reports its visible stores in.
 */
public class IdComparator implements Comparator<StoreClusterItem> {

    @Override
    public int compare(StoreClusterItem first, StoreClusterItem second) {
        return Integer.compare(first.getPositionIndex(), second.getPositionIndex());
    }
}
