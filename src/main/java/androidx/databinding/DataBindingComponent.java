package androidx.databinding;

/**
 * The binding component interface the data binding compiler writes for an app. The app's
 * layouts only use the static binding adapters of the databinding-adapters library, which need no
 * component instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
