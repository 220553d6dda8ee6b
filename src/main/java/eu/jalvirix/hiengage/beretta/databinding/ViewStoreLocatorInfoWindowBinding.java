/*
 * Exposes the views of the view_store_locator_info_window layout, which holds a title, an address
 * and a directions image. It adds one bindable Addressable named store. The subclass turns each
 * setStore call into a rebind that writes the store's title and address into the two text views;
 * getStore returns the last value set, or null before that. All inflate overloads reach
 * DataBindingUtil.inflate with R.layout.view_store_locator_info_window, and all bind overloads
 * reach the inherited bind call. The default component is used when none is given.
 */
package eu.jalvirix.hiengage.beretta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.storelocator.Addressable;

public abstract class ViewStoreLocatorInfoWindowBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView imageViewDirections;

  @NonNull
  public final TextView title;

  /**
   * Protected so the subclass's setStore can assign it directly; it stays null until the first
   * setStore.
   */
  @Bindable
  protected Addressable mStore;

  protected ViewStoreLocatorInfoWindowBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView address, ImageView imageViewDirections, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.imageViewDirections = imageViewDirections;
    this.title = title;
  }

  /**
   * Implementations must record the value and request a rebind, or the title and address texts
   * keep their old content.
   */
  public abstract void setStore(@Nullable Addressable store);

  @Nullable
  public Addressable getStore() {
    return mStore;
  }

  @NonNull
  public static ViewStoreLocatorInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewStoreLocatorInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because this layout id maps to this binding class; attachToRoot true also
    // adds the tree to root.
    return (ViewStoreLocatorInfoWindowBinding) DataBindingUtil.inflate(inflater, R.layout.view_store_locator_info_window, root, attachToRoot, component);
  }

  @NonNull
  public static ViewStoreLocatorInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewStoreLocatorInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attach, so the caller places the returned root view.
    return (ViewStoreLocatorInfoWindowBinding) DataBindingUtil.inflate(inflater, R.layout.view_store_locator_info_window, null, false, component);
  }

  public static ViewStoreLocatorInfoWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewStoreLocatorInfoWindowBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view tree already inflated from this layout instead of creating a new one.
    return (ViewStoreLocatorInfoWindowBinding)bind(component, view, R.layout.view_store_locator_info_window);
  }
}
