/*
 * Holds one authenticated XML-RPC session with the back office server and uses it two ways: insert
 * creates a record in a model and returns its id, and OdooCursor reads a model's rows into memory
 * and walks them with a cursor-style API. connect must succeed first, because it sets the uid and
 * the object-endpoint client that insert and the cursor both use. The cursor first asks for the
 * model's field types and keeps only fields whose names start with _atos_. It then fetches
 * matching records with search_read and uses the saved types to convert values in getObject.
 */
package com.ixvibex.pos.httpd.odoo;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;


public class OdooConnection {

    /**
     * Client for the object endpoint; null until connect succeeds.
     */
    XmlRpcClient models;
    /**
     * User id returned by authenticate, sent with every execute_kw call together with db and
     * password.
     */
    int uid;

    // The back office of the settings; until it is set, the built-in one.
    final String url = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "odoo_url", "http://192.168.1.50:8069");
    /**
     * Like url, these are read once, when the single instance is built, so later preference
     * changes do not reach this connection.
     */
    final String db = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "odoo_db", "atos3");
    final String username = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "odoo_username", "admin");
    final String password = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "odoo_password", "admin");

    static OdooConnection instance = null;

    public static OdooConnection getInstance() {
        if (instance == null)
            instance = new OdooConnection();
        return instance;
    }

    public boolean connect() {
        XmlRpcClient common = new XmlRpcClient();
        XmlRpcClientConfigImpl c = new XmlRpcClientConfigImpl();
        try {
            // With url U the endpoint is U/xmlrpc/2/common; a malformed result is caught below and
            // reported as false.
            c.setServerURL(new URL(String.format("%s/xmlrpc/2/common", url)));
            uid = (int) common.execute(c,"authenticate", Arrays.asList(db,username,password,Collections.emptyMap()));

            // Assigned only after authentication returned, so on failure any previous client is
            // kept.
            models = new XmlRpcClient() {{
                setConfig(new XmlRpcClientConfigImpl() {{
                    setServerURL(new URL(String.format("%s/xmlrpc/2/object",url)));
                }});
            }};

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (XmlRpcException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    int insert(String model, HashMap<String, Object> hashMap) throws XmlRpcException {
        // execute_kw takes db, uid, password, model, method and a positional argument list;
        // create's single argument is the field map, and the returned id is unboxed to int.
        // XmlRpcException is left to the caller.
        return (int) models.execute("execute_kw", Arrays.asList(
                db, uid, password, model, "create",
                Arrays.asList(hashMap)
        ));
    }

    /**
     * In-memory cursor over one model's search_read result; position -1 means before the first
     * row, so a loop on moveToNext visits every row starting from the first.
     */
    public static class OdooCursor {

        ResultSetMetaData rsmd;
        Statement stmt;
        int count;
        int position = -1;
        String query;

        OdooConnection odooConnection;
        String model;
        List domain;


        public OdooCursor(OdooConnection odooConnection, String model) {
            this.odooConnection = odooConnection;
            this.model = model;
            this.domain = null;
            rs = null;
        }

        public OdooCursor(OdooConnection odooConnection, String model, List domain) {
            this.odooConnection = odooConnection;
            this.model = model;
            this.domain = domain;
            rs = null;
        }

        Object[] rs;
        Map<String, Object> record;
        Map<String, Map<String, Object>> info;

        public boolean execute() {
            try {
                // fields_get limited to the type attribute yields a map from field name to a map
                // holding that field's type, kept in info for getObject.
                info = (Map<String, Map<String, Object>>) odooConnection.models.execute(
                        "execute_kw",
                        Arrays.asList(
                                odooConnection.db, odooConnection.uid, odooConnection.password,
                                model,
                                "fields_get",
                                Collections.emptyList(),
                                new HashMap() {{
                                    put("attributes", Arrays.asList("type"));
                                }}
                        ));

                ArrayList<String> fields = new ArrayList<>();
                for (String s : info.keySet()) {
                    if (s.startsWith("_atos_")) {
                        fields.add(s);
                    }
                }

                // A null domain is sent as an empty list, which matches every record; each
                // returned element is a map from field name to value.
                rs = (Object[])
                        odooConnection.models.execute(
                                "execute_kw",
                                Arrays.asList(
                                        odooConnection.db, odooConnection.uid, odooConnection.password,
                                        model,
                                        "search_read",
                                        domain == null ? Collections.emptyList() : domain,
                                        new HashMap() {{
                                            put("fields", fields);
                                        }}
                                ));
                // Only count is updated here, while position and record keep their values, so call
                // a move method before reading.
                count = rs.length;
            } catch (XmlRpcException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Counts the keys of the first row only, giving 0 before execute or for an empty result.
         */
        public int getColumnCount() {
            if (rs == null)
                return 0;
            if (rs.length == 0)
                return 0;
            Map<String, Object> first_row = ((Map<String, Object>) rs[0]);
            return first_row.size();
        }

        /**
         * Names come from the first row's key set, in that map's iteration order; the result is
         * null rather than an empty array when there are no rows.
         */
        public String[] getColumnNames() {
            if (rs == null)
                return null;
            if (rs.length == 0)
                return null;
            Map<String, Object> first_row = ((Map<String, Object>) rs[0]);
            return first_row.keySet().toArray(new String[0]);
        }

        public int getCount() {
            return count;
        }

        Object getObject_(String key) {
            if (record == null)
                return null;
            return record.get(key);
        }

        public Object getObject(String key) {
            Object o = getObject_(key);
            if (o == null)
                return null;
            // The key is expected to be a field listed by fields_get, since its type is looked up
            // in info.
            if ("char".equals(info.get(key).get("type"))) {
                // A Boolean in a char field stands for no value and gives null; char arrays become
                // strings, and anything else gives its toString().
                if (o instanceof Boolean)
                    return null;
                return o instanceof char[] ? new String((char[]) o) : o.toString();
            } else if ("boolean".equals(info.get(key).get("type"))) {
                // Booleans come back as Integer 1 or 0, with true giving 1.
                if ((boolean) o)
                    return new Integer(1);
                else
                    return new Integer(0);
            }
            return o;
        }

        public boolean moveToFirst() {
            if (count <= 0)
                return false;
            position = 0;
            record = (Map<String, Object>) rs[position];
            return true;
        }

        public boolean moveToLast() {
            if (count <= 0)
                return false;
            position = count - 1;
            record = (Map<String, Object>) rs[position];
            return true;
        }

        public boolean moveToNext() {
            // From the initial -1, the first call moves to row 0; with 3 rows, position 2 fails
            // the check because 2 >= 2.
            if (position >= count - 1)
                return false;
            position++;
            record = (Map<String, Object>) rs[position];
            return true;
        }

        public boolean moveToPosition(int i) {
            if (i >= count)
                return false;
            position = i;
            record = (Map<String, Object>) rs[position];
            return true;
        }

        public boolean moveToPrevious() {
            if (position <= 0)
                return false;
            position--;
            record = (Map<String, Object>) rs[position];
            return true;
        }

        /**
         * Rows are held in the rs array, so there is nothing to release.
         */
        public void close() {
        }
    }
}
