package eu.jalvirix.hiengage.beretta.storelocator;

import eu.jalvirix.hiengage.beretta.models.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Links a store to one of its localizable strings (STORE_LOCALIZABLE_STRING_LINK). The string is
 * a to-one relation on string_id, which StoreLocalizableStringLinkDao fills when it loads links
 * joined with their strings.
 */
public class StoreLocalizableStringLink {

    private Long id;
    private long store_id;
    private long string_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private LocalizableString string;

    public StoreLocalizableStringLink(Long id, long store_id, long string_id) {
        this.id = id;
        this.store_id = store_id;
        this.string_id = string_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStore_id() {
        return this.store_id;
    }

    public void setStore_id(long store_id) {
        this.store_id = store_id;
    }

    public long getString_id() {
        return this.string_id;
    }

    public void setString_id(long string_id) {
        this.string_id = string_id;
    }

    /**
     * string_id cannot be null, so the string cannot be either.
     */
    public void setString(LocalizableString string) {
        if (string == null) {
            throw new DaoException("To-one property 'string_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.string = string;
            string_id = string.getId();
        }
    }
}
