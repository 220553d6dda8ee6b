/*
 * Maps this app's three data binding layouts to their binding classes, in both directions.
 * getDataBinder turns a layout resource id into a small internal number, checks the inflated
 * root's tag and builds the matching binding. getLayoutId and convertBrIdToString answer the
 * reverse questions from two holder classes. collectDependencies hands back the adapters library's
 * mapper, so the merged mapper that wraps this one also covers that library's layouts. Returning
 * null or 0 means "not mine", which lets the merged mapper try its other mappers.
 */
package eu.jalvirix.hiengage.beretta;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eu.jalvirix.hiengage.beretta.databinding.ActivityTavLocatorBindingImpl;
import eu.jalvirix.hiengage.beretta.databinding.StoreLocatorRaw2BindingImpl;
import eu.jalvirix.hiengage.beretta.databinding.ViewStoreLocatorInfoWindowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's three data binding layouts to their binding classes. A layout is recognised by
 * its id, and its inflated root must carry the tag "layout/&lt;name&gt;_0", as the data binding
 * compiler writes it into the layout; a root with another tag is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * can only mean a layout this mapper does not know.
     */
    private static final int LAYOUT_ACTIVITYTAVLOCATOR = 1;
    private static final int LAYOUT_STORELOCATORRAW2 = 2;
    private static final int LAYOUT_VIEWSTORELOCATORINFOWINDOW = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tav_locator, LAYOUT_ACTIVITYTAVLOCATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_locator_raw_2, LAYOUT_STORELOCATORRAW2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_store_locator_info_window, LAYOUT_VIEWSTORELOCATORINFOWINDOW);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, the id of a layout from another module is not in the table, gives 0 and
        // falls through to return null without touching the view.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be checked against the expected name, so
            // it fails at once rather than building a binding on the wrong view tree.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYTAVLOCATOR:
                    if ("layout/activity_tav_locator_0".equals(tag)) {
                        return new ActivityTavLocatorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tav_locator is invalid. Received: " + tag);
                case LAYOUT_STORELOCATORRAW2:
                    if ("layout/store_locator_raw_2_0".equals(tag)) {
                        return new StoreLocatorRaw2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for store_locator_raw_2 is invalid. Received: " + tag);
                case LAYOUT_VIEWSTORELOCATORINFOWINDOW:
                    if ("layout/view_store_locator_info_window_0".equals(tag)) {
                        return new ViewStoreLocatorInfoWindowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_store_locator_info_window is invalid. Received: " + tag);
                default:
                    break;
            }
        }
        // Null tells the caller that this mapper has no binding for the layout, so the next mapper
        // can be asked.
        return null;
    }

    /**
     * Only layouts with a merge root bind several views; none of these three has one.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Any layout id gives null here, so no layout of this app can be bound from an array of
        // root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag cannot match any key, so it gets the same 0 as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // The key is the full root tag, e.g. "layout/store_locator_raw_2_0" gives
        // R.layout.store_locator_raw_2; any other string is absent from the map and becomes 0.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id outside the table, e.g. 5; 0 gives "_all" and 1
        // gives "store".
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // This is the only dependency, hence the list's capacity of 1.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The table lives in a nested class, so it is filled only when sKeys is first read, not when
     * the outer mapper is loaded.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.store, "store");
        }
    }

    /**
     * This map is the reverse of the table in the static block above, keyed by root tag; the two
     * must list the same layouts.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/activity_tav_locator_0", R.layout.activity_tav_locator);
            sKeys.put("layout/store_locator_raw_2_0", R.layout.store_locator_raw_2);
            sKeys.put("layout/view_store_locator_info_window_0", R.layout.view_store_locator_info_window);
        }
    }
}
