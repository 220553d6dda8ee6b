/*
 * Gives one unit of work over the six DAOs. The constructor takes the master's config for each
 * DAO, clones it, gives the clone its own identity scope of the requested type, builds the DAO on
 * it and registers the DAO under its entity class. Every session owns cloned configs, so entities
 * cached in one session do not show up in another or in the master. clear empties all six caches,
 * and the getters return the DAOs built once in the constructor.
 */
package eu.jalvirix.hiengage.beretta.models;

import eu.jalvirix.hiengage.beretta.storage.ImagesCacheModel;
import eu.jalvirix.hiengage.beretta.storage.ImagesCacheModelDao;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModelDao;
import eu.jalvirix.hiengage.beretta.storelocator.LocalizableString;
import eu.jalvirix.hiengage.beretta.storelocator.LocalizableStringDao;
import eu.jalvirix.hiengage.beretta.storelocator.Store;
import eu.jalvirix.hiengage.beretta.storelocator.StoreDao;
import eu.jalvirix.hiengage.beretta.storelocator.StoreLocalizableStringLink;
import eu.jalvirix.hiengage.beretta.storelocator.StoreLocalizableStringLinkDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Clones owned by this session; each holds this session's identity scope.
     */
    private final DaoConfig shootingNoteDaoConfig;
    private final DaoConfig imagesCacheModelDaoConfig;
    private final DaoConfig requestsCacheModelDaoConfig;
    private final DaoConfig localizableStringDaoConfig;
    private final DaoConfig storeDaoConfig;
    private final DaoConfig storeLocalizableStringLinkDaoConfig;

    private final ShootingNoteDao shootingNoteDao;
    private final ImagesCacheModelDao imagesCacheModelDao;
    private final RequestsCacheModelDao requestsCacheModelDao;
    private final LocalizableStringDao localizableStringDao;
    private final StoreDao storeDao;
    private final StoreLocalizableStringLinkDao storeLocalizableStringLinkDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy and leaves the
        // master's shared config untouched. For a DAO class the master never registered, get
        // returns null and the clone call throws.
        shootingNoteDaoConfig = daoConfigMap.get(ShootingNoteDao.class).clone();
        shootingNoteDaoConfig.initIdentityScope(type);

        imagesCacheModelDaoConfig = daoConfigMap.get(ImagesCacheModelDao.class).clone();
        imagesCacheModelDaoConfig.initIdentityScope(type);

        requestsCacheModelDaoConfig = daoConfigMap.get(RequestsCacheModelDao.class).clone();
        requestsCacheModelDaoConfig.initIdentityScope(type);

        localizableStringDaoConfig = daoConfigMap.get(LocalizableStringDao.class).clone();
        localizableStringDaoConfig.initIdentityScope(type);

        storeDaoConfig = daoConfigMap.get(StoreDao.class).clone();
        storeDaoConfig.initIdentityScope(type);

        storeLocalizableStringLinkDaoConfig = daoConfigMap.get(StoreLocalizableStringLinkDao.class).clone();
        storeLocalizableStringLinkDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs exist, and each receives this session.
        shootingNoteDao = new ShootingNoteDao(shootingNoteDaoConfig, this);
        imagesCacheModelDao = new ImagesCacheModelDao(imagesCacheModelDaoConfig, this);
        requestsCacheModelDao = new RequestsCacheModelDao(requestsCacheModelDaoConfig, this);
        localizableStringDao = new LocalizableStringDao(localizableStringDaoConfig, this);
        storeDao = new StoreDao(storeDaoConfig, this);
        storeLocalizableStringLinkDao = new StoreLocalizableStringLinkDao(storeLocalizableStringLinkDaoConfig, this);

        // registerDao lets the generic AbstractDaoSession calls, such as insert(entity) or
        // load(Class, key), find the right DAO by entity class.
        registerDao(ShootingNote.class, shootingNoteDao);
        registerDao(ImagesCacheModel.class, imagesCacheModelDao);
        registerDao(RequestsCacheModel.class, requestsCacheModelDao);
        registerDao(LocalizableString.class, localizableStringDao);
        registerDao(Store.class, storeDao);
        registerDao(StoreLocalizableStringLink.class, storeLocalizableStringLinkDao);
    }

    /**
     * After this, loads read rows from the database again instead of returning cached entity
     * objects.
     */
    public void clear() {
        shootingNoteDaoConfig.clearIdentityScope();
        imagesCacheModelDaoConfig.clearIdentityScope();
        requestsCacheModelDaoConfig.clearIdentityScope();
        localizableStringDaoConfig.clearIdentityScope();
        storeDaoConfig.clearIdentityScope();
        storeLocalizableStringLinkDaoConfig.clearIdentityScope();
    }

    public ShootingNoteDao getShootingNoteDao() {
        return shootingNoteDao;
    }

    public ImagesCacheModelDao getImagesCacheModelDao() {
        return imagesCacheModelDao;
    }

    public RequestsCacheModelDao getRequestsCacheModelDao() {
        return requestsCacheModelDao;
    }

    public LocalizableStringDao getLocalizableStringDao() {
        return localizableStringDao;
    }

    public StoreDao getStoreDao() {
        return storeDao;
    }

    public StoreLocalizableStringLinkDao getStoreLocalizableStringLinkDao() {
        return storeLocalizableStringLinkDao;
    }

}
