/*
 * Shows a list of Addressable items in a RecyclerView, binding each item to a
 * StoreLocatorRaw2Binding row through the RecyclerViewBindings base adapter.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.databinding.StoreLocatorRaw2Binding;

import java.util.ArrayList;
import java.util.List;

public class StoreRecyclerAdapter<T extends  Addressable> extends RecyclerViewBindings.Adapetr<StoreLocatorRaw2Binding> {

    List<T> storeItemList = new ArrayList<>();


    public T getItem(int pos) {
        return storeItemList.get(pos);
    }


    /**
     * Keeps the given list itself rather than a copy, then redraws every row. Later changes to
     * that list show up only after another notify call.
     */
    public void update(@NonNull List<T> storeItemList) {
        this.storeItemList = storeItemList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerViewBindings<StoreLocatorRaw2Binding> holder, StoreLocatorRaw2Binding binding, int position) {
        // Passes the item at this position to the row binding's store variable.
        binding.setStore(storeItemList.get(position));
    }

    @Override
    public StoreLocatorRaw2Binding bindingFactory(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        return StoreLocatorRaw2Binding.inflate(inflater, parent, attachToRoot);
    }



    @Override
    public int getItemCount() {
        // Reports zero rows while the list is null.
        if (storeItemList == null)
            return 0;
        return storeItemList.size();
    }
}
