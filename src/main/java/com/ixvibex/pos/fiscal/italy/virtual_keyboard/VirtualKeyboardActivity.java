/*
 * Runs an on-screen key pad that drives an RCHFiscalPrinter: each mapped button press becomes a
 * 16-byte framed key message sent raw through the shared printer instance, and display data coming
 * back is split into two text lines. onCreate builds the layout, reads the saved serial speed and
 * binds buttons to their two-byte codes. onResume takes over the printer's connection listener and
 * its LCD and alarm callbacks, and onPause hands them back, so the two must stay paired.
 * onPostResume asks for the last display message so the screen is filled again on return. The menu
 * also syncs the device clock from the printer and opens settings behind a password dialog.
 */
package com.ixvibex.pos.fiscal.italy.virtual_keyboard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvibex.core.platform.Platform;
import com.ixvibex.pos.fiscal.italy.Censimento.CensimentoManager;
import com.ixvibex.pos.fiscal.italy.FiscalPrinterAlarmManagerInterface;
import com.ixvibex.pos.fiscal.italy.FiscalPrinterLcdInterface;
import com.ixvibex.pos.fiscal.italy.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConnectionListener;
import com.ixvibex.pos.fiscal.italy.invio_telematico.Sender;
import com.ixvibex.pos.fiscal.italy.validation.ValidationUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class VirtualKeyboardActivity extends FragmentActivity implements AdapterView.OnItemClickListener, Sender,
	FiscalPrinterLcdInterface, FiscalPrinterAlarmManagerInterface,
	PasswordDialog.PasswordDialogListener {
    private Context cont = null;
    private TextView tvLcd1 = null, tvLcd2 = null;
    private ListView lvSpeed = null;
    private AlertDialog mSpeedDialog = null, mBootDialog = null;
    /**
     * Rolling packet counter shared by PrepareMsg and DisplayLastMsg; each frame increments it
     * modulo 10 before use, so the first frame carries 1 and the sequence runs 1 through 9, then
     * 0, then 1 again.
     */
    private int packId = 0;
    public static String IS_STANDALONE_EXTRA = "is_standalone";
	/**
	 * Two ASCII characters copied into frame bytes 1 and 2 of every outgoing frame.
	 */
	private final static String ADDS = "01";
	private final static String DS_PROT = "";
	private final static String VK_PROT = "";
    private final static byte STX = 0x02;
	private final static byte ETX = 0x03;
	/**
	 * Static, so SpeedAdapter can read it; loaded from shared preferences in onCreate and replaced
	 * by onItemClick when a different speed is picked.
	 */
	private static int HOST_SPEED = 115200;
	private final static int VIDEO_BUFFER_SIZE = 64;
	private final static String TAG = "VIRTUAL_KEYBOARD";
	/**
	 * Static map filled by LoadKeyButtonMap and read by every button's click listener.
	 */
	private static KeyButtonMap KBMap;
	private final static int KEY_TIMEOUT = 100;
	private ProgressDialog pd = null;
	/**
	 * The text typed into the password dialog must equal this constant for
	 * onPasswordConfirmationClick to open the preferences screen.
	 */
	private static final String SETTINGS_PASSWORD = "777";

	CensimentoManager censimentoManager;
	/**
	 * Holds the printer connection's listener as it was before onResume cleared it, so onPause can
	 * put it back.
	 */
	RCHFiscalPrinterConnectionListener printFConnectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(TAG, "VK CREATED");
        
        // On WallE the LCD text views are never looked up, so tvLcd1 and tvLcd2 stay null there;
        // showLcdMsg returns early on that platform for this reason.
        if (Platform.isWallE()) {
        	setContentView(R.layout.small_keyboard);
        } else {
        	setContentView(R.layout.keyboard);
        }
        
        Log.d("", "Platform: " + Platform.getPlatform());

        // With no stored firmware version the default is 50002, which on its own meets the
        // threshold checked below.
        String fwVersion = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("FW_VERSION", "50002");
        
		boolean validated = ValidationUtils.readValidation(this);

    	LinearLayout fwVersionInvalidBox = (LinearLayout) findViewById(R.id.fwversioninvalidbox);
    	
        // The banner appears only when validation is missing and the firmware number is 50002 or
        // higher; for example, an unvalidated "50100" shows it, while "50001" never does.
        if (!validated && Integer.parseInt(fwVersion) >= Integer.parseInt("50002")) {
        	fwVersionInvalidBox.setVisibility(LinearLayout.VISIBLE);
        }
        
        ActionBar actionBar = getActionBar();
    	if (actionBar != null) {
    		actionBar.show();
    	}
       
        if (!Platform.isWallE()) {
	        Typeface chineseTypeface = Typeface.createFromAsset(getAssets(), "fonts/Courier.ttf");
	
	        tvLcd1 = ((TextView)findViewById(R.id.tvLcd1));
	        tvLcd2 = ((TextView)findViewById(R.id.tvLcd2));
	        
            tvLcd1.setTypeface(chineseTypeface);
            tvLcd2.setTypeface(chineseTypeface);
        }
       
        cont = this;
       
        // Shared preferences must be initialised before the speed is loaded from them.
        Utils.InitSharedPrefs(this);
        HOST_SPEED = Utils.LoadSharedPrefsSpeed();
        rchFiscalPrinter = RCHFiscalPrinter.getInstance();
        // Buttons are looked up first because LoadKeyButtonMap and LoadButtonsEvents both read the
        // button fields; rchFiscalPrinter is set before any listener can fire.
        LoadButtons();
        LoadKeyButtonMap();
        LoadButtonsEvents();

    }

    /**
     * Implements Sender: returns 1 once sendRAWCommand returns normally, and returns 0 when it
     * throws, swallowing the exception.
     */
    @Override
	public int send(byte[] msg) {
    	try {
    		rchFiscalPrinter.sendRAWCommand(msg);
		} catch (Exception e) {
			return 0;
		}
		return 1;
	}
    
    @Override
    protected void onResume() {
    	Log.d(TAG, "VK RESUMED");
    	super.onResume();
    	// salvo il listener originale verso la stampante
    	printFConnectionListener = rchFiscalPrinter.printerConnection.getConnectionListener();
    	rchFiscalPrinter.printerConnection.setConnectionListener(null);
    	// From here on, display and alarm data from the printer reach showLcdMsg and showAlarm
    	// until onPause unregisters them.
    	rchFiscalPrinter.registerFiscalPrinterLcd(this);
    	rchFiscalPrinter.registerFiscalPrinterAlarmManager(this);

		censimentoManager = CensimentoManager.getInstance();
		// Censimento is enabled only on ABOX and disabled again in onPause on the same platform.
		if(Platform.isABOX())
		{
			try {
				censimentoManager.enableCensimento();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    @Override
	protected void onPostResume() {
    	Log.d(TAG, "VK POST RESUMED");
        super.onPostResume();
        try {
        	// Asks the other side to repeat its last display message so the LCD lines are
        	// refreshed after the activity comes back; the result of send is not checked.
        	send(DisplayLastMsg());
        } catch (Exception e) {
        	Log.e(TAG, e.toString());
        }
    }

	@Override
	protected void onPause() {
    	Log.d(TAG, "VK PAUSED");
    	super.onPause();
    	// Undoes onResume in the same order: listener restored, then the LCD and alarm
    	// registrations removed.
    	rchFiscalPrinter.printerConnection.setConnectionListener(printFConnectionListener);
    	rchFiscalPrinter.unregisterFiscalPrinterLcd();
    	rchFiscalPrinter.unregisterFiscalPrinterAlarmManager();

		if(Platform.isABOX())
		{
			if(censimentoManager != null)
			{
				try {
					censimentoManager.disableCensimento();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    @Override
	protected void onStop() {
    	Log.d(TAG, "VK STOPPED");
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	Log.d(TAG, "VK DESTROYED");
    	super.onDestroy();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
    	// Both ids are checked independently, and the item is always passed on to the superclass.
    	if (id == R.id.sync_date) {
			syncDateTyme(); // sincronizzo data e ora di android con quella della stampante
    	}
    	if (id == R.id.settings) {
			new PasswordDialog().show(getSupportFragmentManager(), "password"); // per verificare la password
    	}
    	return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the toast to the UI thread so it can be called from any thread; relies on cont having
     * been set in onCreate.
     */
    private void showMsg(final String msg) {
    	runOnUiThread(new Runnable() {
			public void run() {
		    	Toast.makeText(cont, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * A null line leaves that text view unchanged; the update runs on the UI thread because
	 * printer callbacks may arrive on other threads.
	 */
	private void showVideo(final String l1, final String l2) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (l1 != null) {
					tvLcd1.setText(l1);
				}
				if (l2 != null) {
					tvLcd2.setText(l2);
				}
			}
		});
	}
	
	/**
	 * Returns false when the code cannot be framed, for example the empty VOID codes, which make
	 * PrepareMsg return null and are only logged. Returns true otherwise, regardless of what send
	 * reports.
	 */
	private boolean SendKey(byte[] c, int timeout) {
        try {
            byte[] cmd = PrepareMsg(c);
            if (cmd == null) {
            	throw new Exception("Cannot convert key to message");
            }
            send(cmd);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "SendKey err= " + e.toString());
            return false;
        } finally {}
    }
	
	/*
    * Stx-- 1 byte 0x02
    * Adds--2 byte binary
    * Ds  --3 byte hex string, length of the key data
    * Dsprot--2 byte binary
    * Key-- 4 byte hex string of the two key bytes
    * PackId--1 byte string from 0 to 9
    * Checksum-- 2 byte hex string, xor of the preceding bytes
    * EtX -- 1 byte ETX char
    */
	private byte[] PrepareMsg(byte[] msg) {
		
		// Trace of the fixed layout: 0 is STX, 1-2 is ADDS, 3-5 is the length, 6-7 is the protocol
		// field, 8-9 and 10-11 are the two key bytes in hex, 12 is packId, 13-14 is the checksum
		// and 15 is ETX, for 16 bytes in all.
		byte[] res = new byte[16];
		byte b;
		
		// Only two-byte codes are framed; null or any other length yields null, which SendKey
		// turns into a logged failure.
		if (msg == null || msg.length != 2) {
			return null;
		}
		
		res[0] = STX;
		
		b = 1;
		System.arraycopy(ADDS.getBytes(), 0, res, b, ADDS.getBytes().length);
		
		b += ADDS.getBytes().length;
        // The length field counts hex characters: 2 bytes times 2 gives 4, padded to "004".
        System.arraycopy(byteToHex((byte) (msg.length * 2), 3).getBytes(), 0, res, b, 3);
        
        b += 3;
        System.arraycopy(DS_PROT.getBytes(), 0, res, b, 2);
        
        b += 2;
        // Hex is lowercase; for example the code {0xE0, 0x71} writes "e0" at 8-9 and "71" at
        // 10-11.
        System.arraycopy(byteToHex(msg[0]).getBytes(), 0, res, b, 2);
        
        b += 2;
        System.arraycopy(byteToHex(msg[1]).getBytes(), 0, res, b, 2);
        
        b += 2;
        // Increments packId and writes its single digit; the modulo 10 keeps it to one character.
        System.arraycopy(Integer.toString(packId = (packId + 1) % 10).getBytes(), 0, res, b, 1);
        
        b++;
        byte checksum = 0;
        // XOR of every byte written so far, indexes 0 through 12, stored as two lowercase hex
        // characters at 13-14.
        for(int count = 0; count < b; count++){
            checksum ^= res[count];
        }
        System.arraycopy(byteToHex(checksum).getBytes(), 0, res, b, 2);
        
        b += 2;
        res[b] = ETX;
        
        return res;
	}
	
	//DisplayLastMsg is used to tell keyboard to display last msg it has received
    private byte[] DisplayLastMsg() {
        
    	// Same 16-byte frame as PrepareMsg, but with a fixed length and key, and it also advances
    	// packId.
    	byte[] res = new byte[16];
        byte b;
        
        res[0] = STX;
        
        b = 1;
        System.arraycopy(ADDS.getBytes(), 0, res, b, ADDS.getBytes().length);
        
        b += ADDS.getBytes().length;
        // The length is written as "002" here, against "004" in PrepareMsg, because only one key
        // byte is sent.
        System.arraycopy(byteToHex((byte) 0x02, 3).getBytes(), 0, res, b, 3); // specify array size = 2
        
        b += 3;
        System.arraycopy(DS_PROT.getBytes(), 0, res, b, 2);
        
        b += 2;
        System.arraycopy(byteToHex((byte) 0x01).getBytes(), 0, res, b, 2); // specify key = 01
        
        b += 4; // bytes 10-11 stay 0
        System.arraycopy(Integer.toString(packId = (packId + 1) % 10).getBytes(), 0, res, b, 1);
        
        b++;
        byte checksum = 0;
        
        // Bytes 10-11 are included in the XOR, but being zero they leave it unchanged.
        for(int count = 0; count < b; count++){
            checksum ^= res[count];
        }
        
        System.arraycopy(byteToHex(checksum).getBytes(), 0, res, b, 2);
        
        b += 2;
        res[b] = ETX;
        
        return res;
        
    }

    public static String byteToHex(byte b)
    {
    	return byteToHex(b, 0);
    }

    // filler = minimum length, padded with leading "0"
    public static String byteToHex(byte b, int filler)
    {
    	// The byte is sign-extended to int, so the shift is followed by a mask: (byte) 0xE0 is
    	// -32, or 0xFFFFFFE0, and >>> 4 then & 0x0f gives 0xE, producing "e0". The result is
    	// always two characters, so a filler only matters when it is above 2, as with filler 3
    	// giving "004".
    	String ret = Character.toString(toHexChar((b >>> 4) & 0x0f)) + Character.toString(toHexChar(b & 0x0f));
    	while (ret.length() < filler) {
    		ret = "0" + ret;
    	}
        return ret;
    }
    
    /**
     * Returns lowercase letters for 10 to 15; callers mask to 0-15, so no other values reach it.
     */
    public static char toHexChar(int i)
    {
        if((0 <= i) && (i <= 9))
            return (char)('0' + i);
        else
            return (char)('a' + (i-10));
    }
    
    /**
     * Joins two ASCII hex digits into one byte and returns it as a one-character string; for
     * example, '4' and '1' give 0x41, which is "A". The pair "08" gives an empty string, so that
     * code adds nothing to the line. Decoding uses the platform default charset.
     */
    public static String hexToString(byte b1, byte b2) {
		String res = "";
		byte b;
		
		b = (byte)((Character.digit((char) b1, 16) << 4) + (byte) Character.digit((char) b2, 16));
		// DSP_ERASE
		if (b == 0x08) {
			return res;
		} else {
			return (res += (new String(new byte[] {b})));
		}
	}

    @Override
	public void showAlarm(byte[] c) {
	}

	@Override
	public void showLcdMsg(byte[] msg) {
		
		if (Platform.isWallE()) {
			return;
		}
		
		String l1 = "";
		String l2 = "";
		
		for (int i = 0; i < msg.length; i += 2) {
			if (i < 32) {
				l1 += hexToString(msg[i], msg[i + 1]);
			} else {
				l2 += hexToString(msg[i], msg[i + 1]);
			}
		}
		
		showVideo(l1, l2);
	}
    
	/**
	 * Lists the speeds from the speed_array resource with this activity as click handler; the
	 * dialog is kept in mSpeedDialog so onItemClick can close it.
	 */
	private void showSpeedSelectDialog() {
		try {
			lvSpeed = new ListView(this);
			String[] speed_array = cont.getResources().getStringArray(
			R.array.speed_array);
			SpeedAdapter ad = new SpeedAdapter(this, R.layout.speed_item,
			speed_array);
			lvSpeed.setOnItemClickListener(this);
			lvSpeed.setAdapter(ad);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.SERIAL_CONFIG);
			builder.setView(lvSpeed);
			mSpeedDialog = builder.create();
			mSpeedDialog.show();
		
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Yes stores true and No stores false through Utils.SaveSharedPrefsBoot; each then closes the
	 * dialog through the mBootDialog field.
	 */
	private void showBootSelectDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.BOOT_CONFIG);
			builder.setMessage(R.string.TV_BOOT);
			
			builder.setPositiveButton(R.string.BTN_YES,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Utils.SaveSharedPrefsBoot(true);
						mBootDialog.cancel();
					}
				});
			
			builder.setNegativeButton(R.string.BTN_NO,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Utils.SaveSharedPrefsBoot(false);
						mBootDialog.cancel();
					}
				});
			
			mBootDialog = builder.create();
			mBootDialog.show();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Renders each speed string and highlights the row equal to HOST_SPEED. Every entry must parse
	 * as an integer, since getView calls parseInt on it.
	 */
	public static class SpeedAdapter extends ArrayAdapter<String> {
		public SpeedAdapter(Activity context, int textViewResourceId, String[] data) {
			super(context, textViewResourceId, data);
			this.textViewResourceId = textViewResourceId;
			cont = context;
		}
	
		Activity cont = null;
		int textViewResourceId = 0; 
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			View row = convertView;
		
			// Reuses the recycled row when one is given and inflates a new one only otherwise.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(textViewResourceId, null);
			}
		
			TextView tv = (TextView) row.findViewById(R.id.tvSpeed);
			tv.setText(getItem(position).toString());
		
			if (Integer.parseInt(getItem(position).toString()) == HOST_SPEED) {
		
				tv.setBackgroundDrawable(cont.getResources().getDrawable(R.drawable.back));
				
				tv.setTextColor(cont.getResources().getColor(android.R.color.holo_orange_light));
			
			} else {
			
				tv.setBackgroundColor(cont.getResources().getColor(android.R.color.white));
				
				tv.setTextColor(cont.getResources().getColor(android.R.color.black));
			}
			return row;
		}
	}

	/**
	 * Reads the tapped speed and closes the dialog; the preference is written only when the value
	 * actually changes. Errors, such as a non-numeric entry, are logged.
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
		
		try {
			
			int newSpeed = Integer.parseInt(lvSpeed.getAdapter().getItem(pos).toString());
			mSpeedDialog.cancel();
			
			if (HOST_SPEED != newSpeed) {
				HOST_SPEED = newSpeed;
				Utils.SaveSharedPrefsSpeed(newSpeed);
			}
		} catch (Exception e) {
			Log.e(TAG, "onItemClick err = " + e.toString());
		}
	}
	
	/**
	 * Static array built by LoadButtonsEvents; click listeners look their button up in it by
	 * index.
	 */
	private static Button[] tbList;
	private Button tb11, tb12, tb13, tb14, tb15, tb16, tb17, tb18, tb19, tb110, tb111, tb112;
	private Button tb21, tb22, tb23, tb24, tb26, tb27, tb28, tb29, tb210, tb211, tb212;
	private Button tb31, tb32, tb33, tb34, tb36, tb37, tb38, tb39, tb310, tb311, tb312;
	private Button tb41, tb42, tb43, tb44, tb46, tb47, tb48, tb49, tb410, tb411, tb412;
	private Button tb51, tb52, tb53, tb54, tb56, tb57, tb58, tb59, tb510, tb511;
	private Button tb61, tb62, tb63, tb64, tb66, tb67, tb68, tb69, tb610, tb611;
	private RCHFiscalPrinter rchFiscalPrinter;
	
	/**
	 * Looks up 65 buttons in six rows: 12 in row 1, 11 in each of rows 2 to 4 and 10 in each of
	 * rows 5 and 6. Any id missing from the inflated layout leaves its field null.
	 */
	private void LoadButtons() {

    	tb11 = (Button)findViewById(R.id.tb11);
    	tb12 = (Button)findViewById(R.id.tb12);
    	tb13 = (Button)findViewById(R.id.tb13);
    	tb14 = (Button)findViewById(R.id.tb14);
    	tb15 = (Button)findViewById(R.id.tb15);
        tb16 = (Button)findViewById(R.id.tb16);
        tb17 = (Button)findViewById(R.id.tb17);
        tb18 = (Button)findViewById(R.id.tb18);
        tb19 = (Button)findViewById(R.id.tb19);
        tb110 = (Button)findViewById(R.id.tb110);
        tb111 = (Button)findViewById(R.id.tb111);
        tb112 = (Button)findViewById(R.id.tb112);
        
        tb21 = (Button)findViewById(R.id.tb21);
        tb22 = (Button)findViewById(R.id.tb22);
        tb23 = (Button)findViewById(R.id.tb23);
        tb24 = (Button)findViewById(R.id.tb24);
        tb26 = (Button)findViewById(R.id.tb26);
        tb27 = (Button)findViewById(R.id.tb27);
        tb28 = (Button)findViewById(R.id.tb28);
        tb29 = (Button)findViewById(R.id.tb29);
        tb210 = (Button)findViewById(R.id.tb210);
        tb211 = (Button)findViewById(R.id.tb211);
        tb212 = (Button)findViewById(R.id.tb212);
        
        tb31 = (Button)findViewById(R.id.tb31);
        tb32 = (Button)findViewById(R.id.tb32);
        tb33 = (Button)findViewById(R.id.tb33);
        tb34 = (Button)findViewById(R.id.tb34);
        tb36 = (Button)findViewById(R.id.tb36);
        tb37 = (Button)findViewById(R.id.tb37);
        tb38 = (Button)findViewById(R.id.tb38);
        tb39 = (Button)findViewById(R.id.tb39);
        tb310 = (Button)findViewById(R.id.tb310);
        tb311 = (Button)findViewById(R.id.tb311);
        tb312 = (Button)findViewById(R.id.tb312);
    	
        tb41 = (Button)findViewById(R.id.tb41);
        tb42 = (Button)findViewById(R.id.tb42);
        tb43 = (Button)findViewById(R.id.tb43);
        tb44 = (Button)findViewById(R.id.tb44);
        tb46 = (Button)findViewById(R.id.tb46);
        tb47 = (Button)findViewById(R.id.tb47);
        tb48 = (Button)findViewById(R.id.tb48);
        tb49 = (Button)findViewById(R.id.tb49);
        tb410 = (Button)findViewById(R.id.tb410);
        tb411 = (Button)findViewById(R.id.tb411);
        tb412 = (Button)findViewById(R.id.tb412);
        
        tb51 = (Button)findViewById(R.id.tb51);
        tb52 = (Button)findViewById(R.id.tb52);
        tb53 = (Button)findViewById(R.id.tb53);
        tb54 = (Button)findViewById(R.id.tb54);
        tb56 = (Button)findViewById(R.id.tb56);
        tb57 = (Button)findViewById(R.id.tb57);
        tb58 = (Button)findViewById(R.id.tb58);
        tb59 = (Button)findViewById(R.id.tb59);
        tb510 = (Button)findViewById(R.id.tb510);
        tb511 = (Button)findViewById(R.id.tb511);
        
        
        tb61 = (Button)findViewById(R.id.tb61);
        tb62 = (Button)findViewById(R.id.tb62);
        tb63 = (Button)findViewById(R.id.tb63);
        tb64 = (Button)findViewById(R.id.tb64);
        tb66 = (Button)findViewById(R.id.tb66);
        tb67 = (Button)findViewById(R.id.tb67);
        tb68 = (Button)findViewById(R.id.tb68);
        tb69 = (Button)findViewById(R.id.tb69);
        tb610 = (Button)findViewById(R.id.tb610);
        tb611 = (Button)findViewById(R.id.tb611);
    }
    
	
	/**
	 * Maps each button object to the two-byte code it sends. Buttons missing from the layout are
	 * null; HashMap accepts a null key, each later put replacing the last, and that entry is never
	 * read because null buttons get no listener.
	 */
	private class KeyButtonMap {
		
		HashMap<Button, byte[]> mKBMap;
		
		public KeyButtonMap() {
			mKBMap = new HashMap<Button, byte[]>();
		}
		
		public void add(Button b, byte[] code) {
			mKBMap.put(b, code);
		}
		
		public byte[] getCode(Button b) {
			return mKBMap.get(b);
		}
	}
	
	/**
	 * Each code is two bytes, the first being 0x00 or 0xE0; the empty arrays marked VOID can never
	 * be framed, so pressing those buttons sends nothing.
	 */
	private void LoadKeyButtonMap() {
		
		KBMap = new KeyButtonMap();
		KBMap.add(tb11, new byte[] {0x00, 0x76});
		KBMap.add(tb12, new byte[] {0x00, 0x06});
		KBMap.add(tb13, new byte[] {}); // VOID 
		KBMap.add(tb14, new byte[] {0x00, 0x4B});
		KBMap.add(tb15, new byte[] {0x00, 0x3A});
		KBMap.add(tb16, new byte[] {0x00, 0x58});
		KBMap.add(tb17, new byte[] {0x00, 0x31});
		KBMap.add(tb18, new byte[] {0x00, 0x44});
		KBMap.add(tb19, new byte[] {0x00, 0x4D});
		KBMap.add(tb110, new byte[] {0x00, 0x15});
		KBMap.add(tb111, new byte[] {0x00, 0x2D});
		KBMap.add(tb112, new byte[] {0x00, 0x1B});
		
		KBMap.add(tb21, new byte[] {(byte) 0xE0, 0x71});
		KBMap.add(tb22, new byte[] {0x00, 0x7C});
		KBMap.add(tb23, new byte[] {0x00, 0x12});
		KBMap.add(tb24, new byte[] {0x00, 0x1D});
		KBMap.add(tb26, new byte[] {0x00, 0x70});
		KBMap.add(tb27, new byte[] {0x00, 0x3B});
		KBMap.add(tb28, new byte[] {(byte) 0xE0, 0x69});
		KBMap.add(tb29, new byte[] {0x00, 0x43});
		KBMap.add(tb210, new byte[] {0x00, 0x05});
		KBMap.add(tb211, new byte[] {0x00, 0x0B});
		KBMap.add(tb212, new byte[] {}); //VOID
		
		KBMap.add(tb31, new byte[] {0x00, 0x3D});
		KBMap.add(tb32, new byte[] {0x00, 0x3E});
		KBMap.add(tb33, new byte[] {0x00, 0x46});
		KBMap.add(tb34, new byte[] {0x00, 0x3C});
		KBMap.add(tb36, new byte[] {0x00, 0x7D});
		KBMap.add(tb37, new byte[] {0x00, 0x33});
		KBMap.add(tb38, new byte[] {0x00, 0x7B});
		KBMap.add(tb39, new byte[] {0x00, 0x34});
		KBMap.add(tb310, new byte[] {0x00, 0x03});
		KBMap.add(tb311, new byte[] {0x00, 0x0C});
		KBMap.add(tb312, new byte[] {0x00, 0x09});
		
		KBMap.add(tb41, new byte[] {0x00, 0x25});
		KBMap.add(tb42, new byte[] {0x00, 0x2E});
		KBMap.add(tb43, new byte[] {0x00, 0x36});
		KBMap.add(tb44, new byte[] {0x00, 0x2C});
		KBMap.add(tb46, new byte[] {0x00, 0x55});
		KBMap.add(tb47, new byte[] {0x00, 0x2B});
		KBMap.add(tb48, new byte[] {0x00, 0x79});
		KBMap.add(tb49, new byte[] {0x00, 0x24});
		KBMap.add(tb410, new byte[] {0x00, 0x0A});
		KBMap.add(tb411, new byte[] {0x00, 0x22});
		KBMap.add(tb412, new byte[] {0x00, 0x35});
	
		KBMap.add(tb51, new byte[] {0x00, 0x16});
		KBMap.add(tb52, new byte[] {0x00, 0x1E});
		KBMap.add(tb53, new byte[] {0x00, 0x26});
		KBMap.add(tb54, new byte[] {0x00, 0x42});
		KBMap.add(tb56, new byte[] {0x00, 0x1A});
		KBMap.add(tb57, new byte[] {0x00, 0x23});
		KBMap.add(tb58, new byte[] {0x00, 0x07});
		KBMap.add(tb59, new byte[] {0x00, 0x21});
		KBMap.add(tb510, new byte[] {0x00, 0x04});
		KBMap.add(tb511, new byte[] {0x00, 0x66});

		KBMap.add(tb61, new byte[] {0x00, 0x45});
		KBMap.add(tb62, new byte[] {0x00, 0x29});
		KBMap.add(tb63, new byte[] {0x00, 0x41});
		KBMap.add(tb64, new byte[] {0x00, 0x69});
		KBMap.add(tb66, new byte[] {0x00, 0x74});
		KBMap.add(tb67, new byte[] {0x00, 0x32});
		KBMap.add(tb68, new byte[] {0x00, 0x78});
		KBMap.add(tb69, new byte[] {0x00, 0x1C});
		KBMap.add(tb610, new byte[] {0x00, 0x01});
		KBMap.add(tb611, new byte[] {0x00, 0x5A});
		
	}
    
	
	/**
	 * The array order only has to match between building tbList and the listeners, since the code
	 * is looked up by button rather than by position.
	 */
	private void LoadButtonsEvents() {
		
    	tbList = new Button[]{tb11, tb12, tb13, tb14, tb15, tb16, tb17, tb18, tb19, tb110, tb111, tb112,
    						  tb21, tb22, tb23, tb24, tb26, tb27, tb28, tb29, tb210, tb211, tb212,
    						  tb31, tb32, tb33, tb34, tb36, tb37, tb38, tb39, tb310, tb311, tb312,
    						  tb41, tb42, tb43, tb44, tb46, tb47, tb48, tb49, tb410, tb411, tb412,
    						  tb51, tb52, tb53, tb54, tb56, tb57, tb58, tb59, tb510, tb511,
    						  tb61, tb62, tb63, tb64, tb66, tb67, tb68, tb69, tb610, tb611};
        
    	View.OnClickListener l = null;

		for (int i = 0; i < tbList.length; i++) {
    		// Null buttons, meaning ids absent from the layout, are skipped so setOnClickListener
    		// is never called on null.
    		if (tbList[i] != null) {
    			// The index is copied into a final local because the anonymous listener reads
    			// tbList[idx] when clicked.
    			final int idx = i;
    			l = new View.OnClickListener() {
    					public void onClick(View v) {
    						byte[] code = KBMap.getCode(tbList[idx]);
                    		SendKey(code, KEY_TIMEOUT);
    					}
				};
    			tbList[i].setOnClickListener(l);
	    	}
		}
	}

	/**
	 * Reads the printer's date and time; getDateTime returning 0 means the calendar field holds
	 * it. A system app sets the clock through AlarmManager, and any other build tries
	 * Utils.setLinuxDatetime. Exactly one toast follows: success, a clock-setting error, a
	 * printer-read error, or a generic error when isSystemApp throws.
	 */
	void syncDateTyme(){

		boolean result = false;
		try
		{
			// tries to get the date and time from printer
			int ret = rchFiscalPrinter.getDateTime();

			if( ret == 0 ) // if has been able to retrieve date and tyme from printer
			{
				Calendar c = rchFiscalPrinter.calendar; //retrieves date and time from the received payload
				if (isSystemApp()) {

					AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
					// AlarmManager.setTime needs a system-level permission, which is why it is
					// reserved for the system-app branch.
					am.setTime(c.getTimeInMillis());
					result = true;
				} else {
					if(Utils.setLinuxDatetime(getApplicationContext(), c))
						result = true;
				}

				if(!result)
				{
					showMsg(getString(R.string.sync_date_time_android_error));
				}
			}
			else
				showMsg(getString(R.string.sync_date_time_get_printf_date_error));

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			showMsg(getString(R.string.generic_error));
		}

		if(result)
		{
			showMsg(getString(R.string.sync_date_time_ok));
		}
	}

	/**
	 * Walks every installed package until it finds one fixed package name, and returns true only
	 * if that package carries FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP. It returns false if the
	 * package is absent. getApplicationInfo runs for each package visited and may throw
	 * NameNotFoundException.
	 */
	boolean isSystemApp() throws PackageManager.NameNotFoundException {
		boolean flag = false;
		PackageManager pm = getPackageManager();
		List<PackageInfo> packagelist = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packagelist) {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
			if (packageInfo.packageName.equalsIgnoreCase("com.ixvibex.virtual_keyboard")) {
				if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM
						| ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
					flag = true;
				} else {
					flag = false;
				}
				break;
			}
		}
		return flag;
	}

	/** called when the user touches the button */
	@Override
	public void onPasswordConfirmationClick(DialogFragment dialog, String passwd) {
		// A matching entry opens PrefsActivity; anything else shows an error alert with an OK
		// button that just closes it.
		if (passwd.equals(SETTINGS_PASSWORD)) {
			Intent intent = new Intent(this, PrefsActivity.class);
			startActivity(intent);

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.password_dialog_title)
					.setMessage(R.string.wrong_password)
		    		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int id) {
		    				dialog.cancel();
		    			}
		    		});
			AlertDialog dialogWrongPassword = builder.create();
			dialogWrongPassword.show();
		}
	}

	/** called when the user touches the Cancel button */
	@Override
	public void onPasswordAbortClick(DialogFragment dialog) {
		// Cancel only closes the password dialog; no settings screen is opened.
		dialog.dismiss();
	}

}
