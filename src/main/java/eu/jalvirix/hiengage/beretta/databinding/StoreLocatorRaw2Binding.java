/*
 * Exposes the views of the store_locator_raw_2 row layout, which holds a store name, a number, an
 * address text and a direction area with images. It adds one bindable Addressable called store.
 * Callers set it through setStore, which the concrete subclass implements so that the name, number
 * and address texts are refreshed from it. getStore returns the last value set. The inflate and
 * bind overloads mirror each other: they default the component to
 * DataBindingUtil.getDefaultComponent() and always use R.layout.store_locator_raw_2.
 */
package eu.jalvirix.hiengage.beretta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.storelocator.Addressable;

public abstract class StoreLocatorRaw2Binding extends ViewDataBinding {
  @NonNull
  public final TextView adress;

  @NonNull
  public final RelativeLayout direction;

  @NonNull
  public final ImageView directionImage;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView storeName;

  @Bindable
  protected Addressable mStore;

  protected StoreLocatorRaw2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView adress, RelativeLayout direction, ImageView directionImage, ImageView imageView4,
      TextView number, TextView storeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adress = adress;
    this.direction = direction;
    this.directionImage = directionImage;
    this.imageView4 = imageView4;
    this.number = number;
    this.storeName = storeName;
  }

  /**
   * Implementations must both store the value and request a rebind; writing mStore alone would
   * leave the views unchanged.
   */
  public abstract void setStore(@Nullable Addressable store);

  @Nullable
  public Addressable getStore() {
    // Returns null before any setStore call.
    return mStore;
  }

  @NonNull
  public static StoreLocatorRaw2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoreLocatorRaw2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast is valid because this layout id selects this binding class; attachToRoot true also
    // adds the tree to root.
    return (StoreLocatorRaw2Binding) DataBindingUtil.inflate(inflater, R.layout.store_locator_raw_2, root, attachToRoot, component);
  }

  @NonNull
  public static StoreLocatorRaw2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StoreLocatorRaw2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attach, so the caller adds the returned root view.
    return (StoreLocatorRaw2Binding) DataBindingUtil.inflate(inflater, R.layout.store_locator_raw_2, null, false, component);
  }

  public static StoreLocatorRaw2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static StoreLocatorRaw2Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an existing row view inflated from this layout rather than inflating a new one.
    return (StoreLocatorRaw2Binding)bind(component, view, R.layout.store_locator_raw_2);
  }
}
