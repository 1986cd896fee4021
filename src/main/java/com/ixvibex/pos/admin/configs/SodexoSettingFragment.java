/*
 * Holds the SFTP connection details used for badge import and lets the operator start a badge
 * download. onCreateView copies host, port, user and password from the shared SFTPConnection into
 * text fields. Both buttons call save, which writes the fields back and calls write. The download
 * button then runs GetAnaTask, which shows a blocking progress dialog, calls
 * SodexoBadgesRetriever.getBadges off the UI thread and shows the returned text in an alert.
 */
package com.ixvibex.pos.admin.configs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.sodexo.SFTPConnection;
import com.ixvibex.pos.sodexo.badge_load.ui.SodexoBadgesRetriever;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

public class SodexoSettingFragment extends Fragment
{
    /**
     * Shared file names and the local inbox folder path, exposed as public constants.
     */
    public static final String BADGE_FILENAME = "HRIS_TO_SODEXO.csv";
    public static final String NFC_FILENAME = "NFC_TO_SODEXO.csv";
    public static final String SODEXO_LOCAL_PATH_IN = "/SODEXO/IN/";

    Button saveBtn;
    TextView hostTV;
    TextView portTV;
    TextView userTV;
    TextView passwordTV;
    Button getAnaBtn;
    static final String TAG = "SODEXO SETTINGS";



    void save(SFTPConnection sftpConnection)
    {
        sftpConnection.setHost(hostTV.getText().toString());
        // The port is passed on as text, the same form getPort returns for the field.
        sftpConnection.setPort(portTV.getText().toString());
        sftpConnection.setUser(userTV.getText().toString());
        sftpConnection.setPassword(passwordTV.getText().toString());
        sftpConnection.write();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.sysoptions_sodexo, container, false);

        FontUtils.setCustomFont(rootView.getRootView());

        final SFTPConnection sftpConnection = SFTPConnection.getInstance();

        hostTV = (TextView) rootView.findViewById(R.id.host);
        hostTV.setText(sftpConnection.getHost());

        portTV = (TextView) rootView.findViewById(R.id.port);
        portTV.setText(sftpConnection.getPort());

        userTV = (TextView) rootView.findViewById(R.id.user);
        userTV.setText(sftpConnection.getUser());

        passwordTV = (TextView) rootView.findViewById(R.id.password);
        passwordTV.setText(sftpConnection.getPassword());

        getAnaBtn = (Button) rootView.findViewById(R.id.get_ana_btn);
        getAnaBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The fields are saved first, so the download starts only after the edited details
                // have been written.
                save(sftpConnection);
                new GetAnaTask().execute();
            }
        });

        saveBtn = (Button) rootView.findViewById(R.id.save);
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                save(sftpConnection);
            }
        });

        return rootView;
    }

    /**
     * Inner class, so it reaches the fragment's getActivity for both the dialog and the alert.
     */
    private class GetAnaTask extends AsyncTask<Void, Void, String>
    {
        /**
         * Created in onPreExecute, which AsyncTask runs before the other two callbacks, so it is
         * set by the time onPostExecute dismisses it.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(Void... voids)
        {
            return SodexoBadgesRetriever.getBadges();
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();
            // getBadges returns a string, and it is shown as the alert body whatever its content.
            Utils.genericAlert(getActivity(), "Badge", result);
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(getActivity());
            // Not cancelable, so the operator cannot leave the dialog while the download is
            // running.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.lettura_anagrafiche_badge_dipendenti);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }
}
