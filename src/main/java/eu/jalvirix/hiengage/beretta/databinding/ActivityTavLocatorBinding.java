/*
 * Gives typed access to the views of the activity_tav_locator layout: a coordinator, a drawer with
 * a navigation view, and a content column holding a store list and an empty-area notice. It also
 * creates or attaches bindings for that layout. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.activity_tav_locator, and every bind overload ends in the
 * inherited bind call with the same layout id. Either way, the concrete subclass tied to that
 * layout fills the view fields through the protected constructor. Overloads that take no component
 * use DataBindingUtil.getDefaultComponent().
 */
package eu.jalvirix.hiengage.beretta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import eu.jalvirix.hiengage.beretta.R;

/**
 * Declares no bindable variables, only direct view references, each final and set once in the
 * constructor.
 */
public abstract class ActivityTavLocatorBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RelativeLayout noStoreInThisAreaContainer;

  @NonNull
  public final TextView noStoreInThisAreaText;

  @NonNull
  public final LinearLayout storeLocatorContentContainer;

  @NonNull
  public final RecyclerView storeLocatorRecycler;

  /**
   * Called only by subclasses that have already looked up every view; _localFieldCount tells the
   * base class how many observable fields this binding tracks.
   */
  protected ActivityTavLocatorBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorLayout, DrawerLayout drawerLayout, ImageView imageView,
      NavigationView navigationView, RelativeLayout noStoreInThisAreaContainer,
      TextView noStoreInThisAreaText, LinearLayout storeLocatorContentContainer,
      RecyclerView storeLocatorRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.imageView = imageView;
    this.navigationView = navigationView;
    this.noStoreInThisAreaContainer = noStoreInThisAreaContainer;
    this.noStoreInThisAreaText = noStoreInThisAreaText;
    this.storeLocatorContentContainer = storeLocatorContentContainer;
    this.storeLocatorRecycler = storeLocatorRecycler;
  }

  @NonNull
  public static ActivityTavLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTavLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because this layout id is the one this binding class is tied to; with
    // attachToRoot true the inflated tree is also added to root.
    return (ActivityTavLocatorBinding) DataBindingUtil.inflate(inflater, R.layout.activity_tav_locator, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTavLocatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTavLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attach, so the caller must add the returned root view to a
    // container itself.
    return (ActivityTavLocatorBinding) DataBindingUtil.inflate(inflater, R.layout.activity_tav_locator, null, false, component);
  }

  public static ActivityTavLocatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTavLocatorBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view tree already inflated from this layout instead of inflating a new one; the
    // returned fields point into that existing tree.
    return (ActivityTavLocatorBinding)bind(component, view, R.layout.activity_tav_locator);
  }
}
