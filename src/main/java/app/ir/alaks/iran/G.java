/*
 * Application subclass that keeps the app's global state in static fields: the context, the
 * current language, web service helpers, server URLs and the writable basket database. onCreate
 * fills these before any screen runs, so the static helpers that read context or sdbBakset rely on
 * it having run first. It also builds one shared media download cache, download manager and
 * tracker, each created lazily by synchronized getters. The basket helpers keep one row per
 * product code in table "data", and add to, step or set that row's count.
 */
package app.ir.alaks.iran;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

import app.ir.alaks.iran.activity.DownloadTracker;
import app.ir.alaks.iran.util.BasketDBOpenHelper;
import app.ir.alaks.iran.util.DataSaver;
import app.ir.alaks.iran.util.FontChanger;
import app.ir.alaks.iran.util.Language;

import co.ronash.pushe.Pushe;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class G extends Application {

    /**
     * Base url for apis; the "backend.url" setting points it at another server.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "https://www.shop.example");
    /**
     * Download link for the app package, built from BASE_URL so it follows the same server.
     */
    public static final String LINK = BASE_URL + "/uploads/app/app.apk";
    /**
     * Application instance.
     */
    public static Context context;
    /**
     * Current language.
     */
    public static Language language;
    /**
     * Opened writable in onCreate through BasketDBOpenHelper; every basket method below reads and
     * writes its table "data". sdbAdress is used by addAdress and deleteAdress.
     */
    public static SQLiteDatabase sdbBakset;
    public static SQLiteDatabase sdbAdress;
    /**
     * Web service helpers of a category's product list and of the search
     */
    public static WebServiceHelper categoryWebServiceHelper;
    public static WebServiceHelper searchWebServiceHelper;
    public static final String TAG1 = "req1";
    public static final String TAG2 = "req2";
    public static final String TAG3 = "req3";
    public static final String TAG4 = "req4";
    public static final String TAG5 = "req5";
    public static final String TAG6 = "req6";
    /**
     * Several endpoints share one script URL; those ending in "=" or "&" are query prefixes, and
     * callers append the value, for example MAIN followed by the value of ln.
     */
    public static final String DETAIL = BASE_URL + "/api/v1/order.php";
    public static final String VERIFYCODE = BASE_URL + "/api/v1/UserRegister.php";
    public static final String GALLERYRESULT = BASE_URL + "/api/v1/category.php?action=getGallery&";
    public static final String EDUCATIONRESULT = BASE_URL + "/api/v1/category.php?action=getEducationByGroup&";
    public static final String REGISTER = BASE_URL + "/api/v1/UserRegister.php";
    public static final String LOGIN = BASE_URL + "/api/v1/UserRegister.php";
    public static final String FORGET = BASE_URL + "/api/v1/UserRegister.php";
    public static final String COMPLETE = BASE_URL + "/api/v1/UserRegister.php";
    public static final String MAIN = BASE_URL + "/api/v1/category.php?action=getAllMain&ln=";
    public static final String CATALOG = BASE_URL + "/uploads/catalog.pdf";
    public static final String SUBCATEGORY = BASE_URL + "/api/v1/product.php?action=getOneCatogory&menu=";
    public static final String MESSAGE = BASE_URL + "/api/v1/contact.php";
    public static final String PRODUCTS = BASE_URL + "/api/v1/product.php?action=getCategory&ln=";
    public static final String AGENTS = BASE_URL + "/api/v1/category.php?action=getAgentDetail&province=";
    public static final String AGENTPRO = BASE_URL + "/api/v1/category.php?action=getAgentProvince&ln=";
    public static final String ISO = BASE_URL + "/api/v1/category.php?action=getIso&page=";
    public static final String GALLERY = BASE_URL + "/api/v1/category.php?action=getGalleryGroup&ln=";
    public static final String EDUCATION = BASE_URL + "/api/v1/category.php?action=getEducationGroup&ln=";
    public static final String GETPRODUCT = BASE_URL + "/api/v1/product.php?action=getProduct&id=";
    public static final String LANGUAGE = BASE_URL + "/api/v1/category.php?action=getLanguageById&id=";
    public static final String CHANGESTATUS = BASE_URL + "/api/v1/order.php";
    public static final String LIKE = BASE_URL + "/api/v1/order.php";
    public static final String SEFARESHAT = BASE_URL + "/api/v1/order.php";
    public static final String MESSAGES = BASE_URL + "/api/v1/category.php?action=getMessege&user_id=";
    public static final String GETUSER = BASE_URL + "/api/v1/UserRegister.php";
    public static final String RESENDCODE = BASE_URL + "/api/v1/UserRegister.php";
    public static final String ORDER = BASE_URL + "/api/v1/order.php";
    public static final String EDIT = BASE_URL + "/api/v1/UserRegister.php";
    public static final String SEARCH = BASE_URL + "/api/v1/product.php?action=search&ln=";


    public static final String UPLOADIMAGE = "";
    /**
     * Integer-keyed counts held in memory; entries whose value is 0 stay in the map, but getCount
     * and getCountRow skip them.
     */
    public static HashMap<Integer, Integer> basket = new HashMap<>();

    /**
     * Column names of the basket and address tables, used as ContentValues keys.
     */
    private static final String ID = "id";
    private static final String IDPRODUCT = "idproduct";
    private static final String NAME = "name";
    private static final String COUNT = "count";
    private static final String PRICE = "price";
    private static final String PICTURE = "picture";
    private static final String ADDRESS = "address";
    private static final String CODE = "code";

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
    /**
     * At most two downloads run at once in the DownloadManager built in initDownloadManager.
     */
    private static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;

    /**
     * Set in onCreate through Util.getUserAgent; HTTP factories built after that send it.
     */
    protected String userAgent;
    /**
     * These four are created on first use and then kept on this Application instance; the manager
     * and the tracker are always built together.
     */
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    private Cache downloadCache;
    private File downloadDirectory;

    public G() {
    }

    /**
     * Wraps a default data source, which covers local URIs and uses the HTTP factory for network
     * ones, with the download cache. Media already downloaded is then read from disk, and the rest
     * is fetched upstream.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return buildReadOnlyCacheDataSource(
                new DefaultDataSourceFactory(this, buildHttpDataSourceFactory()), getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    public boolean useExtensionRenderers() {
        return "withExtensions".equals("");
    }

    /**
     * Both getters call initDownloadManager first, so either may be called first, and each returns
     * the shared instance.
     */
    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    /**
     * Synchronized so that two threads cannot create two managers. The tracker is added as a
     * listener so that it receives the manager's download events, and both action files sit in the
     * download directory.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DownloaderConstructorHelper downloaderConstructorHelper = new DownloaderConstructorHelper(getDownloadCache(), buildHttpDataSourceFactory());
            downloadManager = new DownloadManager(downloaderConstructorHelper, MAX_SIMULTANEOUS_DOWNLOADS, 5, new File(getDownloadDirectory(), DOWNLOAD_ACTION_FILE));
            downloadTracker = new DownloadTracker(this, buildDataSourceFactory(),
                    new File(getDownloadDirectory(), DOWNLOAD_TRACKER_ACTION_FILE));
            downloadManager.addListener(downloadTracker);
        }
    }

    /**
     * Synchronized lazy creation keeps a single SimpleCache, since one cache folder may be used by
     * only one SimpleCache at a time. NoOpCacheEvictor never evicts anything, so downloaded
     * content stays until it is removed.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * Prefers the app's external files directory; getExternalFilesDir returns null when shared
     * storage is unavailable, and internal storage is used instead.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * Cached data is read through FileDataSourceFactory. The null sink factory means data fetched
     * upstream is never written into the cache, which keeps it read-only, and
     * FLAG_IGNORE_CACHE_ON_ERROR falls back to upstream when a cache read fails.
     */
    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DefaultDataSourceFactory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSourceFactory(),
                null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // context is set first because the helpers built below and the static methods of this
        // class read it.
        G.context = this;
        language = new Language();
        categoryWebServiceHelper = new WebServiceHelper(context);
        searchWebServiceHelper = new WebServiceHelper(context);
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        Pushe.initialize(this, true);
        Fabric.with(this, new Crashlytics());
        // The basket database is opened once here, and the handle stays open for later calls.
        BasketDBOpenHelper basketDBOpenHelper = new BasketDBOpenHelper(context);
        sdbBakset = basketDBOpenHelper.getWritableDatabase();

        // DataSaver and FontChanger are initialised after the database, with the same application
        // context.
        DataSaver.getInstance().init(context);

        FontChanger.init(context);
    }

    /**
     * Returns true only when an active network exists and reports that it is connected; with no
     * active network it returns false.
     */
    public static boolean checkNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null)
            return activeNetwork.isConnected();
        return false;
    }

    public static float  convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        // densityDpi divided by 160 gives the scale from dp, so 10 dp on a 480 dpi screen gives 10
        // * 3 = 30 px.
        float px = dp * ( resources.getDisplayMetrics().densityDpi / 160f);
        return px; }

    @SuppressWarnings("deprecation")
    public static void showToast(String message){
        // The message is padded with two spaces on each side. The text view of the default toast
        // layout, found by android.R.id.message, is then recoloured, given a new font and set to
        // 14 sp, and the background takes colorPrimaryDark.
        Toast toast=Toast.makeText(context,"  "+message+"  ",Toast.LENGTH_SHORT);
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        v.setTextColor(Color.WHITE);
        v.setTypeface(FontChanger.getTypeFace(context,"sans"));
        v.setTextSize(14);
        v.setShadowLayer(0,0,0, Color.parseColor("#ffffff"));
        toast.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        toast.show();
    }

    /**
     * Counts entries whose value is not zero, so {5=2, 7=0, 9=1} gives 2; it reads the in-memory
     * map, not the database.
     */
    public static int getCount(){
        int count=0;
        for(Map.Entry<Integer, Integer> entry : basket.entrySet()){
            if (entry.getValue()==0)
                continue;
            count++;
        }
        return count;
    }

    /**
     * Gives the same count as getCount, over the same map.
     */
    public static int getCountRow(){
        int count=0;
        for(Map.Entry<Integer, Integer> entry : basket.entrySet()){
            if (entry.getValue()==0)
                continue;
            count++;
        }
        return count;
    }

    /**
     * Deletes every row of the basket table; returns false when the table was already empty.
     */
    public static boolean clearBasket(){
        // database table of basket
        return sdbBakset.delete("data",null,null)>0;
    }

    /**
     * Deletes rows whose code column equals the argument, which is concatenated into the where
     * clause; returns true only if at least one row was removed.
     */
    public static boolean clearProductWithIdProduct(Integer code){
        return sdbBakset.delete("data","code="+code,null)>0;
    }

    /**
     * The argument is matched against the code column, the same delete as
     * clearProductWithIdProduct.
     */
    public static boolean clearProduct(Integer id){
        return sdbBakset.delete("data","code="+id,null)>0;
    }

    /**
     * Inserts one row with the address column set and returns the new row id, or -1 on failure, as
     * SQLiteDatabase.insert does.
     */
    public static long addAdress(String idAdress){
        ContentValues contentValues=new ContentValues();
        contentValues.put(ADDRESS,idAdress);
        return sdbAdress.insert("data",null,contentValues);
    }

    /**
     * Deletes the address row with this id; returns true if a row was removed.
     */
    public static boolean deleteAdress(long id){
        return sdbAdress.delete("data","id="+id,null)>0;
    }

    /**
     * The line is matched by code, and column 2 is read as the count.
     */
    public static boolean addToBasket(int idProduct, String name, String picture, boolean plus,String code) {
        ContentValues contentValues = new ContentValues();
        // The cursor is moved to the first match, and column 2 is read only when getCount() is
        // above 0.
        Cursor c = sdbBakset.rawQuery("select * from data where code=?", new String[]{code});
        c.moveToNext();
        boolean result = false;
        // Adding raises an existing count by one, for example from 3 to 4; a new code gets a row
        // with count 1 and an empty price.
        if (plus) {
            if (c.getCount() > 0) {
                contentValues.put(COUNT, c.getInt(2) + 1);
                int resultUpdate = sdbBakset.update("data", contentValues, "code=?", new String[]{code});
                if (resultUpdate > 0) {
                    result = true;
                }
            } else {
                contentValues.put(IDPRODUCT, idProduct);
                contentValues.put(NAME, name);
                contentValues.put(COUNT, 1);
                contentValues.put(PRICE, "");
                contentValues.put(PICTURE, picture);
                contentValues.put(CODE, code);
                result = sdbBakset.insert("data", null, contentValues) != -1;
            }
        } else {
            // Removing steps a count above 1 down, for example from 3 to 2; at exactly 1 the row
            // is deleted rather than left with a count of 0.
            if (c.getCount() > 0 && c.getInt(2) != 1) {
                contentValues.put(COUNT, c.getInt(2) - 1);
                int resultUpdate = sdbBakset.update("data", contentValues, "code=?", new String[]{code});
                if (resultUpdate > 0) {
                    result = true;
                }
            } else {
                // With no matching row nothing is deleted and false is returned.
                int resultDelete = sdbBakset.delete("data", "code=?", new String[]{code});
                if (resultDelete > 0) {
                    result = true;
                }
            }
        }
        // Each branch reaches this close before the result is returned.
        c.close();

        return result;
    }

    /**
     * Sets the count outright instead of stepping it: a row that exists for code has its count
     * replaced, for example 4 becomes the passed value, and otherwise a new row is inserted with
     * that count. A count of 0 is stored as it is.
     */
    public static boolean addToBasketWithCount(int idProduct, String name, String picture, int count,String code) {
        ContentValues contentValues = new ContentValues();
        Cursor c = sdbBakset.rawQuery("select * from data where code=?", new String[]{String.valueOf(code)});
        int row = 0;
        if (c.moveToNext()) {
            row = c.getInt(0);
        }
        boolean result = false;
        if (c.getCount() > 0) {
            contentValues.put(COUNT, count);
            int resultUpdate = sdbBakset.update("data", contentValues, "code=?", new String[]{String.valueOf(code)});
            if (resultUpdate > 0) {
                result = true;
            }
        } else {
            contentValues.put(IDPRODUCT, idProduct);
            contentValues.put(NAME, name);
            contentValues.put(COUNT, count);
            contentValues.put(PRICE, "");
            contentValues.put(PICTURE, picture);
            contentValues.put(CODE, code);
            result = sdbBakset.insert("data", null, contentValues) != -1;
        }
        c.close();

        return result;
    }
}
