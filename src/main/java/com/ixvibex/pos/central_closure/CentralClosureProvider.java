/*
 * Serves read-only cursors for the central-closure screens by combining the local network
 * configuration tables with session state fetched from the sync REST API. query matches the groups
 * or clients collection URI and issues a GET on central-closure/session/groups/ or /clients/ with
 * the selection argument appended to the path. It parses the reply into a map of sessions keyed
 * "g_<group id>" or "c_<node index>". It then walks the local rows and emits one MatrixCursor row
 * for each, holding the matching session re-serialized to JSON, or null when there is none.
 * Insert, update and delete throw, and query returns null for any other outcome.
 */
package com.ixvibex.pos.central_closure;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ixvibex.pos.central_closure.json.CentralClosureSessionJsonArrayDeserializer;
import com.ixvibex.pos.central_closure.json.CentralClosureSessionJsonSerializer;
import com.ixvibex.pos.httpd.rest.RestApiResponse;
import com.ixvibex.pos.httpd.rest.SyncRestApi;
import com.ixvibex.pos.utils.Static;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class CentralClosureProvider extends ContentProvider {
    /**
     * Column names shared with the adapters that read these cursors. COLUMN_ID uses the _id name
     * that CursorAdapter requires.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GROUP_NAME = "group_name";
    public static final String COLUMN_CLIENTS_DESCRIPTION = "clients_description";
    public static final String COLUMN_SESSION = "session";

    public static final String COLUMN_CLIENT_INDEX = "client_index";
    public static final String COLUMN_CLIENT_NAME = "client_name";

    private static final String PROVIDER_AUTHORITY = "com.ixvibex.pos.provider.centralclosure";
    private static final String PROVIDER_PATH_GROUPS = "groups";
    private static final String PROVIDER_PATH_CLIENTS = "clients";

    /**
     * Codes returned by sUriMatcher. The item variants, which end in a numeric segment, are
     * matched and typed, but query builds cursors only for the two collection codes.
     */
    public static final int URI_ITEMS_GROUPS = 1;
    public static final int URI_ITEM_GROUPS = 2;
    public static final int URI_ITEMS_CLIENTS = 3;
    public static final int URI_ITEM_CLIENTS = 4;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_GROUPS, URI_ITEMS_GROUPS);
        sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_GROUPS + "/#", URI_ITEM_GROUPS);
        sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_CLIENTS, URI_ITEMS_CLIENTS);
        sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH_CLIENTS + "/#", URI_ITEM_CLIENTS);
    }

    public static final Uri CONTENT_URI_GROUPS = Uri.parse(
            "content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH_GROUPS);
    public static final Uri CONTENT_URI_CLIENTS = Uri.parse(
            "content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH_CLIENTS);

    /**
     * Column order of the group cursor. query adds its values in this same order, so the list and
     * the row building must change together.
     */
    public static ArrayList<String> groupColumns = new ArrayList<String>() {{
        add(COLUMN_ID);
        add(COLUMN_GROUP_NAME);
        add(COLUMN_CLIENTS_DESCRIPTION);
        add(COLUMN_SESSION);
    }};

    /**
     * Client cursor columns. query fills both _id and client_index with the node index.
     */
    public static ArrayList<String> clientColumns = new ArrayList<String>() {{
        add(COLUMN_ID);
        add(COLUMN_CLIENT_INDEX);
        add(COLUMN_CLIENT_NAME);
        add(COLUMN_SESSION);
    }};

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Implement this to handle requests to delete one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        // Returns a dir MIME type for the collection paths and an item type for the /# paths. An
        // unmatched URI throws instead of returning null.
        switch(sUriMatcher.match(uri)) {
            case URI_ITEMS_GROUPS:
                return "vnd.android.cursor.dir/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_GROUPS;
            case URI_ITEM_GROUPS:
                return "vnd.android.cursor.item/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_GROUPS;
            case URI_ITEMS_CLIENTS:
                return "vnd.android.cursor.dir/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_CLIENTS;
            case URI_ITEM_CLIENTS:
                return "vnd.android.cursor.item/vnd." + PROVIDER_AUTHORITY + "." + PROVIDER_PATH_CLIENTS;
            default:
                throw new UnsupportedOperationException("Not supported");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Implement this to handle requests to insert a new row.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor;
        switch(sUriMatcher.match(uri)) {
            case URI_ITEMS_GROUPS:
                try {
                    SyncRestApi syncRest = new SyncRestApi();
                    // The caller's selection string becomes the last path segment of the request,
                    // not a SQL clause, so it must already be in the form the endpoint expects.
                    String api_path = syncRest.getApiPath() + "/central-closure/session/groups/" + selection;
                    RestApiResponse response_api = syncRest.execGet(new URL(api_path));
                    if (response_api.code == 200) {
                        String sessions_json;
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // The HashMap adapter turns the response into sessions keyed by string.
                        // The session serializer writes each matched session back to JSON for the
                        // session column.
                        gsonBuilder.registerTypeAdapter(HashMap.class, new CentralClosureSessionJsonArrayDeserializer());
                        gsonBuilder.registerTypeAdapter(CentralClosureSession.class, new CentralClosureSessionJsonSerializer());
                        Gson gson = gsonBuilder.create();
                        HashMap<String, CentralClosureSession> sessions = gson.fromJson(response_api.response, HashMap.class);
                        cursor = new MatrixCursor(groupColumns.toArray(new String[groupColumns.size()]));
                        // Groups are joined to their member nodes, and the node names are
                        // concatenated with ", ". The HAVING clause drops any group whose
                        // concatenation is null, that is, a group with no member node, so such
                        // groups never reach the cursor.
                        Cursor c = Static.dataBase.rawQuery("SELECT " +
                                "network_groups_config.*, " +
                                "group_concat(node_name, ', ') as clients_description " +
                                " FROM " +
                                "network_groups_config " +
                                " left join network_config on network_config.node_group_id = network_groups_config._id " +
                                " group by network_groups_config._id " +
                                " having group_concat(node_name, ', ') is not null", null);
                        while (c.moveToNext()) {
                            int group_id = c.getInt(c.getColumnIndex("_id"));
                            // A group whose "g_" key has no session gets a null session column,
                            // which the groups adapter shows with its create-button layout.
                            if (sessions.get("g_" + group_id) != null)
                                sessions_json = gson.toJson(sessions.get("g_" + group_id));
                            else
                                sessions_json = null;
                            cursor.newRow()
                                    .add(group_id)
                                    .add(c.getString(c.getColumnIndex("group_name")))
                                    .add(c.getString(c.getColumnIndex("clients_description")))
                                    .add(sessions_json);
                        }
                        // The local cursor is closed before returning. The MatrixCursor already
                        // holds the values added row by row.
                        c.close();
                        return cursor;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case URI_ITEMS_CLIENTS:
                try {
                    SyncRestApi syncRest = new SyncRestApi();
                    String api_path = syncRest.getApiPath() + "/central-closure/session/clients/" + selection;
                    RestApiResponse response_api = syncRest.execGet(new URL(api_path));
                    if (response_api.code == 200) {
                        String sessions_json;
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(HashMap.class, new CentralClosureSessionJsonArrayDeserializer());
                        gsonBuilder.registerTypeAdapter(CentralClosureSession.class, new CentralClosureSessionJsonSerializer());
                        Gson gson = gsonBuilder.create();
                        HashMap<String, CentralClosureSession> sessions = gson.fromJson(response_api.response, HashMap.class);
                        cursor = new MatrixCursor(clientColumns.toArray(new String[clientColumns.size()]));
                        // Only nodes with node_group_id -1 and node_type 1 are listed, sorted by
                        // name. Each such node gets a row whether or not it has a session.
                        Cursor c = Static.dataBase.rawQuery("SELECT " +
                                "* " +
                                " FROM " +
                                "network_config " +
                                " WHERE node_group_id = -1 " + " AND node_type = 1 " + " ORDER BY node_name ", null);
                        while (c.moveToNext()) {
                            // Clients are keyed by node_index, so the session key is "c_" plus the
                            // index: for index 3 the lookup is "c_3".
                            int client_index = c.getInt(c.getColumnIndex("node_index"));
                            if (sessions.get("c_" + client_index) != null)
                                sessions_json = gson.toJson(sessions.get("c_" + client_index));
                            else
                                sessions_json = null;
                            cursor.newRow()
                                    .add(client_index)
                                    .add(client_index)
                                    .add(c.getString(c.getColumnIndex("node_name")))
                                    .add(sessions_json);
                        }
                        c.close();
                        return cursor;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Reached for item URIs, unmatched URIs, failed requests and non-200 replies.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Implement this to handle requests to update one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
