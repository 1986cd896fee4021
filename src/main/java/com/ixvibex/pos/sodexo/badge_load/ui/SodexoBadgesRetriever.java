/*
 * Fetches the employee and NFC badge CSV files over SFTP with JSch, using host, port, user and
 * password from the SFTPConnection singleton, and saves them under external storage. It parses
 * both files into maps through LoadBadgeHelper and copies each NFC hexadecimal value onto the
 * employee with the same key. It then writes all employees to the database through StoreBadgeToDb.
 * The whole run blocks the calling thread, and it returns a status or error message instead of
 * throwing for SSH or SFTP errors.
 */
package com.ixvibex.pos.sodexo.badge_load.ui;

import android.os.Environment;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.sodexo.SFTPConnection;
import com.ixvibex.pos.sodexo.badge_load.LoadBadgeHelper;
import com.ixvibex.pos.sodexo.badge_load.StoreBadgeToDb;
import com.ixvibex.pos.sodexo.badge_load.models.BadgeEmployee;
import com.ixvibex.pos.sodexo.badge_load.models.BadgeNfc;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.util.Map;
import java.util.Properties;

public class SodexoBadgesRetriever {
    static final String TAG = "SODEXO";
    public static String getBadges() {
        Session session = null;
        try {
            JSch jSch = new JSch();
            // Port 22 is the standard SSH port. It stays in use when the configured port is null
            // or not a number.
            int port = 22;
            try {
                port = Integer.parseInt(SFTPConnection.getInstance().getPort());
            } catch(Exception e) {
                // keep the default port when the configured one is not a number
            }
            session = jSch.getSession(SFTPConnection.getInstance().getUser(),
                    SFTPConnection.getInstance().getHost(),
                    port);
            session.setPassword(SFTPConnection.getInstance().getPassword());
            Properties properties = new Properties();
            properties.put("StrictHostKeyChecking", "no");
            properties.put("PreferredAuthentications","password");
            session.setConfig(properties);
            session.connect();
            Log.e("Session","is"+session.isConnected());
            Channel channel = session.openChannel("sftp");
            channel.connect();
            ChannelSftp channelSftp = (ChannelSftp) channel;
            // The local folder must exist before get can write the downloaded files into it.
            File destination = new File(Environment.getExternalStorageDirectory().getPath()+"/SODEXO/IN/");
            if(!destination.exists())
                destination.mkdirs();
            String outputPath = Environment.getExternalStorageDirectory().getPath()+"/SODEXO/IN/HRIS_TO_SODEXO.csv";
            // The remote paths are relative, so they resolve against the SFTP session's starting
            // directory.
            channelSftp.get(
                    "IN/HRIS_TO_SODEXO.csv",
                    outputPath);
            String outputNfcPath = Environment.getExternalStorageDirectory().getPath() + "/SODEXO/IN/NFC_TO_SODEXO.csv";
            channelSftp.get(
                    "IN/NFC_TO_SODEXO.csv",
                    outputNfcPath);
            Map<String, BadgeEmployee> badgeEmployeeFromCsv = LoadBadgeHelper.getBadgeEmployeeFromCsv(outputPath);
            Map<String, BadgeNfc> badgeNfcFromCsv = LoadBadgeHelper.getBadgeNfcFromCsv(outputNfcPath);
            // The merge walks the NFC keys. NFC rows with no employee under the same key are
            // ignored, and employees with no NFC row keep the value parsed from their own file.
            if(badgeEmployeeFromCsv != null && badgeNfcFromCsv != null) {
                for (String key : badgeNfcFromCsv.keySet()) {
                    BadgeEmployee badgeEmployee = badgeEmployeeFromCsv.get(key);
                    if (badgeEmployee != null) {
                        badgeEmployee.setNfcId(badgeNfcFromCsv.get(key).getHexadecimal());
                    }
                }
            }
            // A null or empty employee map skips the database write and returns a fixed failure
            // text.
            if(badgeEmployeeFromCsv != null && badgeEmployeeFromCsv.size() > 0) {
                Log.d(TAG, String.format("Retrieved n. %1$d records from csv file", badgeEmployeeFromCsv.size()));
                Log.d(TAG, "Saving data to db");
                StoreBadgeToDb.writeBadgeToDb(badgeEmployeeFromCsv.values());
                Log.d(TAG, "Data saved to db");
                // The success text is a string resource formatted with the number of employees
                // written.
                return PosApplication.getInstance().getResources().getString(R.string.canteen_badge_list_update_succeeded, badgeEmployeeFromCsv.size());
            } else {
                Log.d(TAG, "Unable to read CSV data");
                return "Unable to read CSV data";
            }

        } catch (JSchException | SftpException e) {
            return e.getLocalizedMessage();
        } finally {
            // session is still null if creating it threw, so the check avoids a
            // NullPointerException in the cleanup.
            if (session != null) {
                session.disconnect();
            }
        }
    }
}
