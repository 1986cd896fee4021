/*
 * Lists the devices returned by DeviceLicenses.getDeviceList and lets each one be removed.
 * loadDevices fetches the list on a thread-pool AsyncTask, replaces the deviceList field and
 * installs a fresh DeviceListAdapter, which reads that field directly for its count and rows.
 * Deleting a row calls DeviceLicenses in the background, then drops the row locally and updates
 * the empty-list text. Both onViewCreated and the refresh button start loadDevices.
 */
package com.ixvibex.pos.admin.licenses;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

public class DeviceLicensedListFragment extends Fragment {

	private View layoutView;
	private Context ctx;
	private ListView deviceListView;
	/**
	 * Replaced, not refilled, by each load; the adapter always reads whatever the field currently
	 * holds.
	 */
	private ArrayList<DeviceLicenses.DeviceLicensed> deviceList;
	private TextView noDeviceText;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		ctx = getActivity();
        layoutView = inflater.inflate(R.layout.device_licensed_list, container, false);
        return layoutView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views are looked up here, after onCreateView has assigned layoutView.
		FontUtils.setCustomFont(layoutView.getRootView());
		
		deviceListView = (ListView) layoutView.findViewById(R.id.device_list);
		deviceList = new ArrayList<>();
		noDeviceText = (TextView) layoutView.findViewById(R.id.no_devices);
        
    	Button refresh = (Button) layoutView.findViewById(R.id.refresh_devices);
    	refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	loadDevices();
            }
        });
    	
    	loadDevices();	
    }

    private void loadDevices() {
    	// Clears the current list before the background load replaces the field.
    	deviceList.clear();
    	AsyncTask<Void, Void, Void> loadDevices = new AsyncTask<Void, Void, Void>() {
        	DeviceListAdapter mAdapter;
	        @Override
	        protected Void doInBackground(Void... params) {
                deviceList = DeviceLicenses.getDeviceList();
	        	return null;
	        }

	        @Override
	        protected void onPostExecute(final Void param) {
	    		// A new adapter is created on each load instead of notifying the old one, so it
	    		// picks up the replaced list.
	    		mAdapter = new DeviceListAdapter();
	            deviceListView.setAdapter(mAdapter);

	            if(mAdapter.getCount() > 0)
	            	noDeviceText.setVisibility(View.GONE);
	            else
	            	noDeviceText.setVisibility(View.VISIBLE);
	        }    	
	    };
	    loadDevices.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Holds a row's views in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
		TextView device_name;
		ImageButton device_delete;
	}
	

    private class DeviceListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public DeviceListAdapter() {
            super();
            inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public int getCount() {
            return deviceList.size();
        }

        
        public Object getItem(int i) {
            return deviceList.get(i);
        }

        
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        
        public View getView(final int position, View view, ViewGroup viewgroup) {	
        	
        	final DeviceLicenses.DeviceLicensed dl = deviceList.get(position);
    		
    		ViewHolder holder;
    		
    		// A null view means no recycled row is available, so one is inflated and its holder
    		// attached; otherwise the holder comes from the tag.
    		if (view==null) {
    			view = inflater.inflate(R.layout.device_licensed_list_row, null);  
           
    			holder  = new ViewHolder();
    			holder.device_name = (TextView) view.findViewById(R.id.device_name);  
    			holder.device_delete = (ImageButton) view.findViewById(R.id.device_delete);   
    			view.setTag(holder);
    		}
    		else holder = (ViewHolder)view.getTag();
    		
    		holder.device_name.setText(dl.getNickname());
    		// The listener is set again on each bind so that it captures this row's item and
    		// position, not those of an item the recycled view showed earlier.
    		holder.device_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            DeviceLicenses.removeLicensedDevice(dl.getId());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(final Void param) {
                            // Removes the entry at the position captured at bind time, after
                            // DeviceLicenses has removed the device by id; for example, deleting
                            // one of 3 rows leaves 2 and keeps the list visible, while deleting
                            // the only row shows noDeviceText.
                            deviceList.remove(position);
                            notifyDataSetChanged();

                            if(getCount() > 0)
                                noDeviceText.setVisibility(View.GONE);
                            else
                                noDeviceText.setVisibility(View.VISIBLE);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
    		
    		FontUtils.setCustomFont(view);

    		return view;

        }
    }   
}
