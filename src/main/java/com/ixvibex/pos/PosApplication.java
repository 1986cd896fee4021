package com.ixvibex.pos;

import com.ixvibex.core.CoreApplication;
import com.ixvibex.pos.admin.push_notifications.CommandType;
import com.ixvibex.pos.admin.push_notifications.PushNotificationManager;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.XMLHandler;
import com.ixvibex.pos.utils.db.DBData;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

public class PosApplication extends CoreApplication{

    private static PosApplication posApplicationInstance;

    /** True while a database backup runs (the backup helpers set and clear it). */
    public static volatile boolean isBackupRunning = false;

    /** Asset with the DSFinV-K table description (index.xml of the export). */
    static final String DSFINVK_INDEX_ASSET = "dsfinvk/index.xml";
    private XMLHandler xmlDSFINVKHandler;

    private DBData dbdata = null;
    private boolean serverStatus = false;
    private PushNotificationManager pushNotificationManager;
    private int notificationMask = 0;
    private int status = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initCustomParameters, so subclasses overriding it can already use
        // getInstance().
        posApplicationInstance = this;
        initCustomParameters();
        pushNotificationManager = new PushNotificationManager(this.getApplicationContext());
    }

    public static PosApplication getInstance() {
        return posApplicationInstance;
    }

    /** The application's resources, for code that has no context at hand. */
    public static Resources getRes() {
        return posApplicationInstance.getResources();
    }

    /**
     * The DSFinV-K table description, parsed once from the asset dsfinvk/index.xml (the same
     * file the export puts in its archive); the export reads each table's delimiters and symbols
     * from it. A missing or unreadable asset leaves the handler empty.
     */
    public synchronized XMLHandler getXMLDSFINVKHandler() {
        if (xmlDSFINVKHandler == null) {
            xmlDSFINVKHandler = new XMLHandler();
            try (InputStream in = getAssets().open(DSFINVK_INDEX_ASSET)) {
                SAXParserFactory.newInstance().newSAXParser().parse(in, xmlDSFINVKHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return xmlDSFINVKHandler;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DBData getDBata() {
        return dbdata;
    }

    // creates database.
    // immediately loads global configurations options
    public void initDBData(DBData.ProgressListener csl) {
        // Until this runs, getDBata() returns null and resetDBData() fails.
        dbdata = DBData.C();
        dbdata.setProgressListener(csl);
        // Static.dataBase is assigned before loadConfigs runs, and this order is kept.
        Static.dataBase = dbdata.getWritableDatabase();
        Static.loadConfigs(this);
        WharehouseManager.addDatabase(dbdata);
    }

    public void resetDBData() {
        dbdata.recreateDB(dbdata.getWritableDatabase());
    }

    /**
     * Empty hook; subclasses override it to set their own parameters during onCreate.
     */
    protected void initCustomParameters() {
        // override to initialize custom parameters
    }

    public void setServerStatus(boolean b) {
        serverStatus = b;
    }

    public boolean connectedToServer() {
        return serverStatus;
    }

    public void queueNotifications(int type) {
        // Types are bit flags OR-ed together, so queueing the same type twice has no further
        // effect.
        notificationMask |= type;
    }

    private int pendingNotifications() {
        return notificationMask;
    }

    public void handleNotifications() {

        ArrayList<Integer> notifications = new ArrayList<>();
        if(pendingNotifications() > 0) {
            // Collects each set bit among bits 0 to 20 as its own value; mask 5 gives 1 and 4. The
            // whole mask is broadcast.
            for(int i=0; i<=20; ++i) if((notificationMask & (1 << i)) > 0) {
                notifications.add(1 << i);
            }
            broadcastToClientTerminals(notificationMask);
        }

        // Cleared in every case, so each queued flag is handled at most once per call.
        notificationMask = 0;
    }

    private void broadcastToClientTerminals(int mask) {
        CommandType[] commands = pushNotificationManager.mapPosNotificationToCommands(mask);
        pushNotificationManager.broadcastCommands(commands);
    }

    public PushNotificationManager getPushNotificationManager() {
        return pushNotificationManager;
    }
}
