/*
 * A fragment that lists closure (Z) reports and hands the tapped one to the hosting Docs activity.
 * onCreateView inflates the layout and then runs init, which wires the list, the back button and
 * the first local load. The shared field listaChiusure is the single source for both the rows and
 * the tap lookup. It is replaced by a local load, by parsing a JSON string, or by a background
 * REST fetch, and each replacement is then copied into ZListAdapter.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataData;
import com.ixvibex.pos.httpd.rest.RestApiResponse;
import com.ixvibex.pos.httpd.rest.SyncRestApi;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.data.ChiusureList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ZReportOptionsFragment extends Fragment {

    /**
     * Set in onCreateView before init runs, because init looks up every view through it.
     */
    View rootView;
    Spinner clientSelector;
    ZListAdapter zadapter;
    /**
     * Current report list. Rows are built from its clist, and taps index into it by position, so
     * the adapter must be refreshed each time this is replaced.
     */
    ChiusureList listaChiusure;
    Context ctx;

    /**
     * Pairs a display name with an index and a kind, CLIENT or GROUP. The kind picks the REST path
     * in loadCentralizedZReports.
     */
    private class SpinnerItem {

        public static final int CLIENT = 0;
        public static final int GROUP = 1;

        String name; // name of the client
        int id; // index
        int type; // type

        /**
         * type is left at its default 0, which equals CLIENT.
         */
        public SpinnerItem(String name, int client_index) {
            this.id = client_index;
            this.name = name;
        }

        public SpinnerItem(String name, int index, int type) {
            this.name = name;
            this.id = index;
            this.type = type;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SpinnerItem) {
                return id == ((SpinnerItem) obj).id && name == ((SpinnerItem) obj).name;
            }
            // Objects that are not SpinnerItem fall back to Object identity.
            return super.equals(obj);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the hosting activity as a Context once the fragment is created.
        ctx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.zreport_options_fragment, container, false);
        FontUtils.setCustomFont(rootView);

        init();

        return rootView;
    }

    private void init() {

        // The layout may lack this section, hence the null check; when present it is hidden.
        View clientSelectorArea = rootView.findViewById(R.id.zclient_selector_section);
        if (clientSelectorArea != null)
            clientSelectorArea.setVisibility(View.GONE);

        // Created before loadlocalZReports so that its adapter null check passes and the first
        // rows appear.
        zadapter = new ZListAdapter(getActivity());
        ListView lvReports = (ListView) rootView.findViewById(R.id.zreport_list);
        lvReports.setAdapter(zadapter);
        lvReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position i maps straight onto listaChiusure, because the adapter rows are copied
            // from listaChiusure.clist in the same order.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // open the selected zreport in the Docs activity
                ((Docs) getActivity()).showZReport(listaChiusure.getItem(i));
            }
        });

        loadlocalZReports();

        // back button listener
        Button backButton = (Button) rootView.findViewById(R.id.zreports_selection_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsBack();
            }
        });
    }

    /**
     * Pushes the current listaChiusure into the adapter; does nothing if init has not created the
     * adapter yet.
     */
    private void setChiusureAdapter() {
        if (zadapter != null)
            zadapter.refreshAdapter(listaChiusure.clist);
    }

    /**
     * Expects a JSON array of Chiusura objects. Gson maps it and each entry is copied into a fresh
     * ChiusureList, which then replaces listaChiusure; an input of "[]" gives an empty list.
     */
    private void parseRemoteReports(String response) {
        ChiusureList.Chiusura[] ls = new Gson().fromJson(response, ChiusureList.Chiusura[].class);
        ChiusureList chiArray = new ChiusureList();
        // Clears the list so it starts empty, whatever the no-arg constructor fills in.
        chiArray.clear();
        for (int i = 0; i < ls.length; i++) {
            chiArray.add(ls[i]);
        }
        listaChiusure = chiArray;
        setChiusureAdapter();
    }

    private void loadRemoteZReports(int pos_index) {
    }

    private void loadlocalZReports() {
        // Builds the list with ChiusureList(1) and shows its clist at once.
        listaChiusure = new ChiusureList(1);
        if (zadapter != null)
            zadapter.refreshAdapter(listaChiusure.clist);
    }

    /**
     * Fetches reports on the thread pool and then refreshes the list on the UI thread.
     * listaChiusure is replaced only on HTTP 200; on any other code or an IOException the previous
     * list stays and is shown again.
     */
    private void loadCentralizedZReports(final int id, final int type) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SyncRestApi restApiService = new SyncRestApi();
                String urlString;
                // 0 matches SpinnerItem.CLIENT and any other value takes the group path; for
                // example type 0 and id 5 give apiPath +
                // "/central-closure/data/client/5/from/1/to/9999999999".
                if (type == 0) // client
                    urlString = restApiService.getApiPath() + "/central-closure/data/client/" + id + "/from/1/to/9999999999";
                else // group
                    urlString = restApiService.getApiPath() + "/central-closure/data/group/" + id + "/from/1/to/9999999999";
                try {
                    RestApiResponse response = restApiService.execGet(new URL(urlString));
                    if (response.code == 200) {
                        Gson gson = new Gson();
                        // The body must be a JSON array. Each element is wrapped in
                        // ChiusuraCentralizzataData and its fields are copied into a Chiusura,
                        // with the id cast to int.
                        JsonArray arr = new JsonParser().parse(response.response).getAsJsonArray();
                        ChiusureList chiArray = new ChiusureList();
                        chiArray.clear();
                        for (int i = 0; i < arr.size(); i++) {
                            JsonObject obj = gson.fromJson(arr.get(i), JsonObject.class);
                            ChiusuraCentralizzataData data = new ChiusuraCentralizzataData(obj);
                            ChiusureList.Chiusura chiusura = new ChiusureList.Chiusura((int) data.id, data.index, data.timestamp, data.operator_id, data.client_index);
                            chiArray.add(chiusura);
                        }
                        // Written on the background thread and read by onPostExecute after
                        // doInBackground returns.
                        listaChiusure = chiArray;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the UI thread, which notifyDataSetChanged inside the
                // refresh requires.
                setChiusureAdapter();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Casts the host to Docs, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    private void optionsBack() {
        ((Docs) getActivity()).backToList();
    }

    /**
     * Keeps its own ArrayList, so replacing listaChiusure changes no rows until refreshAdapter is
     * called.
     */
    public class ZListAdapter extends BaseAdapter {
        ArrayList<ChiusureList.Chiusura> chiusure;
        int layout = R.layout.zreport_list_item;
        Activity context;
        private java.text.SimpleDateFormat dateFormat;
        String items[];

        ZListAdapter(Activity context) {
            super();
            this.context = context;
            chiusure = new ArrayList<ChiusureList.Chiusura>();
            // Dates use day/month/year in the locale of the current resource configuration.
            dateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy", getResources().getConfiguration().locale);
        }

        /**
         * Clears and refills the adapter's own list, then notifies the ListView to redraw.
         */
        public synchronized void refreshAdapter(ArrayList<ChiusureList.Chiusura> newChiusure) {
            chiusure.clear();
            chiusure.addAll(newChiusure);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return chiusure.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing convertView.
            View row = context.getLayoutInflater().inflate(layout, null);
            TextView id_rep = (TextView) row.findViewById(R.id.zlist_id);
            TextView date = (TextView) row.findViewById(R.id.zlist_date);
            TextView time = (TextView) row.findViewById(R.id.zlist_time);
            Calendar cal = Calendar.getInstance();
            // timestamp holds seconds; the 1000L factor makes the product long, so large values do
            // not overflow int when converted to milliseconds.
            cal.setTimeInMillis(chiusure.get(position).timestamp * 1000L);
            id_rep.setText(Integer.toString(chiusure.get(position).index));

            id_rep.setTypeface(FontUtils.light);
            date.setText(dateFormat.format(cal.getTime()));
            date.setTypeface(FontUtils.light);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            // Zero-pads hour and minute, so hour 9 and minute 5 give "09:05".
            String minString = String.format("%02d:%02d", hour, min);
            time.setText(minString);
            time.setTypeface(FontUtils.light);

            return row;
        }
    }
}
