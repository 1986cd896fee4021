/*
 * Configures the hotel integration. init fills the checkboxes and text fields from PosPreferences
 * and Hotel5StelleParams, the save button runs saveConfig to write them back, and the test button
 * runs testConfig to try a connection with the values currently typed. Whether the typed server
 * address is used depends on the address row's visibility, which both methods check. Saving an
 * address also updates Hotel5StelleParams.serverAddress, so code that reads that static field sees
 * the new value without reloading preferences.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.hotel.Hotel5Stelle;
import com.ixvibex.pos.httpd.hotel.Hotel5StelleParams;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class H5SSettingsFragment extends Fragment {

    View rootView;
    Context context;

    CheckBox status_switch;
    CheckBox print_switch;

    TableRow server_address_row;
    EditText server_address_input;

    TableRow server_port_row;
    EditText server_port_input;

    EditText clientToken;
    EditText hotelCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_h5s, container, false);
        context = getActivity();

        Button save_button = (Button) rootView.findViewById(R.id.h5s_save);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });

        Button test_button = (Button) rootView.findViewById(R.id.h5s_test);
        test_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testConfig();
            }
        });

        init();
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void testConfig() {
        String url = Hotel5StelleParams.serverAddress;
        String path = Hotel5StelleParams.serverApiPath;

        // When the address row is hidden, the test uses the address already held in
        // Hotel5StelleParams; the API path always comes from there.
        if (server_address_row.getVisibility() == View.VISIBLE)
            url = server_address_input.getEditableText().toString();

        // Results only produce a toast and a debug log. Testing saves nothing, and the token and
        // hotel code sent are the unsaved values from the fields.
        Hotel5Stelle.OnSuccessListener onSuccessListener = new Hotel5Stelle.OnSuccessListener() {
            @Override
            public void onSuccess(Hotel5Stelle.HTTPResponse result) {
                Log.d("testConfig", result.response);
                Utils.infoToast(context, "Test OK");
            }
        };
        Hotel5Stelle.OnErrorListener onErrorListener = new Hotel5Stelle.OnErrorListener() {
            @Override
            public void onError(Hotel5Stelle.HTTPResponse result) {
                Utils.errorToast(context, "Problema di connessione a server Hotel5Stelle");
            }
        };

        new Hotel5Stelle(context)
                .test(onSuccessListener, onErrorListener,
                        url, path,
                        clientToken.getEditableText().toString(),
                        hotelCode.getEditableText().toString());
    }

    /**
     * Save
     * status
     * print order
     * server address
     */
    private void saveConfig() {
        // Status is stored as the strings active or inactive, matching the comparison in init.
        String status = status_switch.isChecked() ? "active" : "inactive";
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_STATUS, status);

        int printStatus = print_switch.isChecked() ? 1 : 0;
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_PRINT_ORDER, printStatus);

        // When the address row is hidden, the address is neither saved nor changed in
        // Hotel5StelleParams.
        if (server_address_row.getVisibility() == View.VISIBLE) {
            String url = server_address_input.getEditableText().toString();
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_ADDRESS, url);
            Hotel5StelleParams.serverAddress = url;
        }

        String clientTokenString = clientToken.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_CLIENT_TOKEN, clientTokenString);

        String hotelCodeString = hotelCode.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_HOTEL_CODE, hotelCodeString);

        Utils.genericConfirmation(context, R.string.save_done, 2, 0);
    }

    private void init() {
        status_switch = rootView.findViewById(R.id.h5s_status);
        print_switch = rootView.findViewById(R.id.h5s_print_order);
        server_address_row = rootView.findViewById(R.id.address_row);
        server_address_input = rootView.findViewById(R.id.h5s_address);
        server_port_row = rootView.findViewById(R.id.port_row);
        server_port_input = rootView.findViewById(R.id.h5s_port);
        clientToken = rootView.findViewById(R.id.h5s_client_token);
        hotelCode = rootView.findViewById(R.id.h5s_hotel_code);

        // A missing status defaults to inactive, which leaves the box unchecked.
        String hsStatus = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_STATUS, "inactive");
        status_switch.setChecked(hsStatus.equals("active"));

        // print order
        int inReceipt = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_PRINT_ORDER, 0);
        print_switch.setChecked(inReceipt == 1);

        // The default address comes from Hotel5StelleParams, and a null result is shown as an
        // empty field.
        String address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_ADDRESS, Hotel5StelleParams.serverAddress);
        if (address == null)
            address = "";
        server_address_input.setText(address);
        int port = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_PORT, Hotel5StelleParams.serverPort);
        // A stored or default port of 0 is displayed as 80. For example, with no saved port and a
        // serverPort of 0, the field reads 80.
        if (port == 0)
            port = 80;
        server_port_input.setText(Integer.toString(port));

        // Token and hotel code are shown from the Hotel5StelleParams getters, while saveConfig
        // writes them to preferences.
        clientToken.setText(Hotel5StelleParams.getClientToken());
        hotelCode.setText(Hotel5StelleParams.getHotelCode());
    }
}
