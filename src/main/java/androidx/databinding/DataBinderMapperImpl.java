package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. It joins the app's own mapper, which knows the
 * app's data binding layouts and, through its dependencies, those of the adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new eu.jalvirix.hiengage.beretta.DataBinderMapperImpl());
    }
}
