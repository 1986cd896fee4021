/*
 * Builds and saves the settings form for a payment terminal whose values live in the
 * PREFERENCE_GROUP_EVRONIX preference group. onCreateView inflates the layout and calls init. init
 * binds the views and fills them from preferences. It then sets which rows are visible through
 * setVx820Selected, setIgIct220 and setDeviceSmartSelected, using the stored connection type (0
 * TCP, 1 serial) and device type (0, 1, 2), and installs listeners that repeat that toggling when
 * the user changes a radio button. onResume then calls setUpDefaultValue, which fills several
 * fields again. Save runs saveConfig, and two more buttons start asynchronous close-connection and
 * diagnosis tasks.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.IOnTaskCompleted;
import com.ixvibex.pos.payments.EvronixUtils;
import com.ixvibex.pos.payments.EvronixZVTCloseConnectionAsyncTask;
import com.ixvibex.pos.payments.EvronixZVTDiagnosisAsyncTask;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_EVRONIX;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_BASIC_ATOS_MANUALLY_OPERATED;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_BASIC_ATOS_PRINTS_RECEIPT;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_BASIC_REQUIRE_STATUS_INFO;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_CLIENT_ID;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_CLIENT_SECRET;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_CONNECTION_TYPE;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_DEVICE_ID;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_DEVICE_TYPE;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_IP_ADDRESS;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_IP_PORT;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_PAYMENT_PROTOCOL;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_PAYMENT_TYPE;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_PORT_COM;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_REMOTE_ADDRESS;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_REMOTE_PORT;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_TERMINAL_CONFIG_BYTE;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_TERMINAL_LANGUAGE;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_TERMINAL_PASSWORD;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_TERMINAL_SSL;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_HB_TERMINAL_TIME_OUT;

/**
 * Settings screen for the Evronix payment terminal. It loads the stored values into the form, shows
 * only the rows for the chosen connection and device type, and writes the values back to the
 * PREFERENCE_GROUP_EVRONIX group when Save is pressed.
 */
public class EvronixSettingFragment extends Fragment {
    RadioButton mRbTecs;
    RadioButton mRbBasic;
    RadioButton mRbSmart;

    /**
     * Loaded from PREFERENCE_HB_PAYMENT_PROTOCOL in init, where an unset key gives "", and read by
     * setDeviceSmartSelected to choose rbDefault or rbUnsupported. saveConfig writes this field
     * back for the smart device, not the state of the protocol radio buttons.
     */
    String mEvronixPaymentProtocol = "default";
    Button mBtnSaveConfig;
    EditText mEdtDeviceId;
    TableRow mTbrDeviceId;
    EditText mEdtRemoteAddress;
    TableRow mTbrRemoteAddress;
    EditText mEdtRemotePort;
    TableRow mTbrRemotePort;
    Button mBtnCloseConnection,mBtnZVTDiagnosis;
    RadioGroup mRgDeviceType;
    EditText mEdtTerminalPassword;
    TableRow mTbrTerminalPassword;
    Spinner mSpTerminalLanguage;
    TableRow mTbrTerminalLanguage;
    EditText mEdtTimeout;
    TableRow mTbrTimeOut;
    Spinner mSpSsl;
    TableRow mTbrSsl;

    EditText mHbSmartClientId;
    EditText mHbSmartClientSecret;
    EditText mEdtHbIpAddress;
    EditText mEdtHbIpPort;

    /**
     * Assigned in onCreateView before init runs; every findViewById in init goes through it, so
     * init must not be called before inflation.
     */
    View rootView;
    /**
     * Three helpers set this container's visibility, so the last call wins. For TECS the calls end
     * on setIgIct220(false), which hides it. For basic, and for serial, the calls end on a false
     * argument to setVx820Selected or setDeviceSmartSelected, both of which show it. For smart the
     * calls end on setDeviceSmartSelected(true), which hides it.
     */
    RelativeLayout rlZvtCheck;

    TableRow mTbrIpAddress;
    TableRow mTbrIpPort;

    RadioGroup mRgConnectionType;
    Spinner mSpinnerComSelector;
    /**
     * Taken from getActivity in onCreateView. The spinner adapters and the save confirmation use
     * it.
     */
    Context context;

    RadioGroup mRadioGroupProtocolType;
    RadioButton rbDefault;
    RadioButton rbUnsupported;
    TableLayout mTableEvronixSmartConfig;

    Switch mSwBasicAtosPrintsReceipt;
    Switch mSwBasicEcrRequireStatus;
    Switch mSwBasicEcrTerminalManuallyOperated;

    TableRow mTbrBasicAtosPrintsReceipt;
    TableRow mTbrBasicEcrRequireStatus;
    TableRow mTbrBasicEcrTerminalManuallyOperated;

    int mEvronixPaymentType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment machinery; the
        // container only supplies layout parameters.
        rootView = inflater.inflate(
                R.layout.sysoptions_evronix, container, false);
        // Must be set before init, because init builds the spinner adapters from this context.
        context= getActivity();
        init();

        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    /**
     * Binds all views first, then loads stored values and sets visibility, and only then registers
     * listeners. Because of that order, the programmatic check calls made while loading do not
     * reach the listeners defined below.
     */
    private void init() {
        mRgConnectionType = (RadioGroup) rootView.findViewById(R.id.rg_connection_type);
        mSpinnerComSelector = (Spinner) rootView.findViewById(R.id.com_port_spinner);
        mEdtHbIpAddress = (EditText) rootView.findViewById(R.id.hb_basic_ip_address);
        mEdtHbIpPort = (EditText) rootView.findViewById(R.id.hb_basic_ip_port);
        mRgDeviceType = (RadioGroup) rootView.findViewById(R.id.rg_device_type);
        mEdtDeviceId = (EditText) rootView.findViewById(R.id.hb_tecs_terminal_id);
        mTbrIpAddress = (TableRow) rootView.findViewById(R.id.tr_hb_basic_ip_address);
        mEdtRemoteAddress = (EditText) rootView.findViewById(R.id.hb_tecs_remote_address);
        mEdtRemotePort = (EditText) rootView.findViewById(R.id.hb_tecs_remote_port);

        mTbrIpPort = (TableRow) rootView.findViewById(R.id.tr_hb_basic_ip_port);
        mTbrDeviceId = (TableRow) rootView.findViewById(R.id.tr_hb_tecs_device_id);
        mTbrRemoteAddress = (TableRow) rootView.findViewById(R.id.tr_hb_tecs_remote_address);
        mTbrRemotePort = (TableRow) rootView.findViewById(R.id.tr_hb_tecs_remote_port);

        mRbTecs = (RadioButton) rootView.findViewById(R.id.rb_evronix_device_tecs);
        mRbBasic = (RadioButton) rootView.findViewById(R.id.rb_evronix_device_basic);
        mRbSmart = (RadioButton) rootView.findViewById(R.id.rb_evronix_smart);

        mTbrTerminalPassword  = (TableRow) rootView.findViewById(R.id.tr_hb_tecs_remote_paxx);
        mEdtTerminalPassword = (EditText) rootView.findViewById(R.id.hb_tecs_remote_paxx);

        mTbrTerminalLanguage  = (TableRow) rootView.findViewById(R.id.tr_hb_tecs_remote_language);
        mSpTerminalLanguage = (Spinner) rootView.findViewById(R.id.hb_tecs_language_spinner);

        mTbrTimeOut  = (TableRow) rootView.findViewById(R.id.tr_hb_tecs_time_out);
        mEdtTimeout = (EditText) rootView.findViewById(R.id.hb_tecs_time_out);

        mTbrSsl  = (TableRow) rootView.findViewById(R.id.tr_hb_tecs_remote_ssl);
        mSpSsl = (Spinner) rootView.findViewById(R.id.hb_tecs_ssl_spinner);


        mHbSmartClientId = (EditText) rootView.findViewById(R.id.evronix_smart_client_id);
        // Both client fields are disabled, so the user cannot type in them, yet saveConfig still
        // reads their text when the smart device is saved.
        mHbSmartClientId.setEnabled(false);
        mHbSmartClientSecret = (EditText) rootView.findViewById(R.id.hb_smart_client_secret);
        mHbSmartClientSecret.setEnabled(false);

        mRadioGroupProtocolType = (RadioGroup) rootView.findViewById(R.id.rg_hb_basic_protocol_type);
        mTableEvronixSmartConfig = (TableLayout) rootView.findViewById(R.id.tb_evronix_smart_config);
        rbDefault = rootView.findViewById(R.id.rb_hb_basic_default);
        rbUnsupported = rootView.findViewById(R.id.rb_hb_basic_unsupported);

        mTbrBasicAtosPrintsReceipt = (TableRow) rootView.findViewById(R.id.tr_hb_basic_atos_prints_terminal_receipt);
        mSwBasicAtosPrintsReceipt = (Switch) rootView.findViewById(R.id.sw_hb_basic_atos_prints_terminal_receipt);

        mTbrBasicEcrRequireStatus = (TableRow) rootView.findViewById(R.id.tr_hb_basic_require_status_info);
        mSwBasicEcrRequireStatus = (Switch) rootView.findViewById(R.id.sw_hb_basic_require_status_info);

        mTbrBasicEcrTerminalManuallyOperated = (TableRow) rootView.findViewById(R.id.tr_hb_basic_ecr_terminal_is_manually_operated);
        mSwBasicEcrTerminalManuallyOperated = (Switch) rootView.findViewById(R.id.sw_evronix_basic_basic_ecr_terminal_is_manually_operated);

        mBtnCloseConnection = (Button) rootView.findViewById(R.id.btn_zvt_close_connection);
        mBtnZVTDiagnosis = (Button) rootView.findViewById(R.id.btn_zvt_diagnosis);

        rlZvtCheck = (RelativeLayout) rootView.findViewById(R.id.rl_zvt_check);

        // Needs the three switches bound above, because it sets their checked state.
        getConfigInfo();

        String clientId = PosPreferences.Pref.getString(PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_CLIENT_ID);
        // A missing key gives null, which is shown as an empty field. onResume later replaces this
        // text through setUpDefaultValue.
        String displayClientId = clientId == null ? "" : clientId;
        mHbSmartClientId.setText(displayClientId);

        String clientSecret = PosPreferences.Pref.getString(PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_CLIENT_SECRET);
        String displayClientSecret = clientSecret == null ? "" : clientSecret;
        mHbSmartClientSecret.setText(displayClientSecret);

        // The default "" and "default" in any letter case both check rbDefault; any other text
        // checks rbUnsupported. For example "DEFAULT" gives rbDefault and "xyz" gives
        // rbUnsupported.
        mEvronixPaymentProtocol = PosPreferences.Pref.getString(PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_PAYMENT_PROTOCOL, "");
        if (!TextUtils.isEmpty(mEvronixPaymentProtocol)) {
            if (mEvronixPaymentProtocol.equalsIgnoreCase("default")) {
                rbDefault.setChecked(true);
            } else {
                rbUnsupported.setChecked(true);
            }
        } else {
            rbDefault.setChecked(true);
        }

        // 0 means TCP and 1 means serial, with 0 used when the key is unset. Any other stored
        // number matches neither branch below, so no connection button is checked and row
        // visibility stays as the layout defines it.
        final int connectionType = PosPreferences.Pref.getInteger(PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_CONNECTION_TYPE, 0);
        int deviceType = PosPreferences.Pref.getInteger(PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_DEVICE_TYPE, 0);
        // On TCP the stored device type decides which helper gets true. The three calls are
        // ordered so that rlZvtCheck ends up hidden for TECS and smart and shown for basic. A
        // device type outside 0 to 2 checks no device button.
        if (connectionType == 0) {
            mRgConnectionType.check(R.id.rb_tcp);
            mRbTecs.setVisibility(View.VISIBLE);
            if (deviceType == 0) {
                mRgDeviceType.check(R.id.rb_evronix_device_tecs);
                setVx820Selected(true);
                setDeviceSmartSelected(false);
                setIgIct220(false);
            } else if (deviceType == 1) {
                mRgDeviceType.check(R.id.rb_evronix_device_basic);
                setIgIct220(true);
                setVx820Selected(false);
                setDeviceSmartSelected(false);
            } else if (deviceType == 2) {
                mRgDeviceType.check(R.id.rb_evronix_smart);
                setIgIct220(false);
                setVx820Selected(false);
                setDeviceSmartSelected(true);
            }
        } else if (connectionType == 1) {
            // Serial hides the TECS and smart buttons, forces the basic button and passes false to
            // all three helpers. The last call, setVx820Selected(false), leaves rlZvtCheck shown.
            mRgConnectionType.check(R.id.rb_serial);
            mRbTecs.setVisibility(View.GONE);
            mRbSmart.setVisibility(View.GONE);
            setDeviceSmartSelected(false);
            setIgIct220(false);
            setVx820Selected(false);
            mRgDeviceType.check(R.id.rb_evronix_device_basic);
        }

        // On tablets the connection group is hidden, but the stored value still picked the branch
        // above, and saveConfig still reads this group's checked id.
        if (Platform.isTablet()) {
            mRgConnectionType.setVisibility(View.GONE);
        }

        // Repeats the loading logic above when the user switches connection. On TCP the visible
        // rows follow whichever device button is currently checked.
        mRgConnectionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_tcp) {
                    mRbTecs.setVisibility(View.VISIBLE);
                    if (mRbTecs.isChecked()) {
                        setVx820Selected(true);
                        setDeviceSmartSelected(false);
                        setIgIct220(false);
                    } else if (mRbBasic.isChecked()) {
                        setIgIct220(true);
                        setVx820Selected(false);
                        setDeviceSmartSelected(false);
                    } else if (mRbSmart.isChecked()) {
                        setIgIct220(false);
                        setVx820Selected(false);
                        setDeviceSmartSelected(true);
                    }
                } else if (checkedId == R.id.rb_serial) {
                    // Checking mRbBasic here also fires the device-type listener, since it is
                    // registered by the time the user acts. That listener calls setIgIct220(true)
                    // and shows the basic rows. The three calls below run after it and hide them
                    // again, so they must stay after setSerialSelected.
                    setSerialSelected(true);
                    setIgIct220(false);
                    setVx820Selected(false);
                    setDeviceSmartSelected(false);
                }
                // The COM spinner is considered only when serial is chosen; setComSelector also
                // checks the platform.
                setComSelector(checkedId == R.id.rb_serial);
            }
        });
        // Sets the spinner's first state from the stored connection type, before the user has
        // changed anything.
        setComSelector(connectionType == 1);
        // The spinner adapters must exist before setTidInfo calls setSelection on these spinners.
        setLanguageSelector();
        setSslSelector();
        // Runs before the device-type listener below is registered, so it only sets the checked
        // button and does not change any row visibility. Device type 2 was already checked in the
        // TCP branch.
        if (deviceType == 0) {
            mRgDeviceType.check(R.id.rb_evronix_device_tecs);
        } else if (deviceType == 1) {
            mRgDeviceType.check(R.id.rb_evronix_device_basic);
        }
        // Applies the same three-helper pattern as the loading code, ordered so that the last call
        // decides rlZvtCheck.
        mRgDeviceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_evronix_device_tecs) {
                    setVx820Selected(true);
                    setDeviceSmartSelected(false);
                    setIgIct220(false);
                } else if (checkedId == R.id.rb_evronix_device_basic) {
                    setIgIct220(true);
                    setVx820Selected(false);
                    setDeviceSmartSelected(false);
                } else if (checkedId == R.id.rb_evronix_smart) {
                    setIgIct220(false);
                    setVx820Selected(false);
                    setDeviceSmartSelected(true);
                }
            }
        });

        // Placed after setLanguageSelector and setSslSelector so that its stored spinner positions
        // refer to items that already exist.
        setTidInfo();

        mBtnSaveConfig = (Button) rootView.findViewById(R.id.config_save);
        mBtnSaveConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });
        mBtnCloseConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The completion callback ignores the returned text; the task is started from the
                // current activity.
                new EvronixZVTCloseConnectionAsyncTask(getActivity(), new IOnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String returncontent) {
                    }
                }, true).execute();
            }
        });

        mBtnZVTDiagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EvronixZVTDiagnosisAsyncTask(getActivity(), new IOnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String returncontent) {
                        // A dialog is shown only when the diagnosis returns non-empty text; empty
                        // text ends silently.
                        if (!returncontent.isEmpty()) {
                            EvronixUtils.showAlertDialog(getActivity(), getFragmentManager(), returncontent);
                        }
                    }
                }).execute();
            }
        });

    }

    /**
     * Reads three flag strings with "" as the default. A switch is checked only when its value
     * equals "true" in any letter case. For example "TRUE" checks it, while "yes" or an unset key
     * leaves it unchecked. saveConfig writes these keys in the same "true"/"false" form.
     */
    private void getConfigInfo() {
        PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_BASIC_CONTROL_ADMIN_FUNCTION, "");
        PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_BASIC_REQUEST_RECEIPT, "");
        String hbBasicRequireStatusInfo = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_BASIC_REQUIRE_STATUS_INFO, "");
        String hbBasicAtosPrintReceipt = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_BASIC_ATOS_PRINTS_RECEIPT, "");
        String hbBasicAtosManuallyOperated = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_BASIC_ATOS_MANUALLY_OPERATED, "");
        if (hbBasicAtosManuallyOperated.equalsIgnoreCase("true")) {
            mSwBasicEcrTerminalManuallyOperated.setChecked(true);
        } else {
            mSwBasicEcrTerminalManuallyOperated.setChecked(false);
        }
        if (hbBasicRequireStatusInfo.equalsIgnoreCase("true")) {
            mSwBasicEcrRequireStatus.setChecked(true);
        } else {
            mSwBasicEcrRequireStatus.setChecked(false);
        }
        if (hbBasicAtosPrintReceipt.equalsIgnoreCase("true")) {
            mSwBasicAtosPrintsReceipt.setChecked(true);
        } else {
            mSwBasicAtosPrintsReceipt.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpDefaultValue();
    }

    /**
     * Unlike setTidInfo, these reads pass fallbacks. When the keys are unset, the remote port
     * shows "9991", the timeout 180000, the IP port "20007", and the client fields show
     * placeholder text.
     */
    private void setUpDefaultValue() {
        String RemoteAddress = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_REMOTE_ADDRESS, "tca.evronix.at");
        String RemotePort = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_REMOTE_PORT, "9991");
        mEdtRemotePort.setText(RemotePort);
        mEdtRemoteAddress.setText(RemoteAddress, TextView.BufferType.EDITABLE);
        int TimeOut = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_TERMINAL_TIME_OUT, 180000);
        mEdtTimeout.setText(String.valueOf(TimeOut));
        String IpPort = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_IP_PORT, "20007");
        mEdtHbIpPort.setText(IpPort);
        PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_TERMINAL_CONFIG_BYTE, "BE");
        String ClientId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_CLIENT_ID,
                "YOUR_CLIENT_ID");
        String ClientSecret = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_CLIENT_SECRET,
                "YOUR_CLIENT_SECRET");
        mHbSmartClientId.setText(ClientId);
        mHbSmartClientSecret.setText(ClientSecret);
    }

    /**
     * The argument only sets mRbBasic's checked state. The TECS and smart buttons are hidden
     * whatever the argument is.
     */
    private void setSerialSelected(boolean serial) {
        mRbBasic.setChecked(serial);
        mRbTecs.setVisibility(View.GONE);
        mRbSmart.setVisibility(View.GONE);
    }
    /**
     * Shows or hides, together, the IP address and port rows, the three basic switch rows and
     * rlZvtCheck.
     */
    private void setIgIct220(boolean isIgSelected){
        mTbrIpAddress.setVisibility(isIgSelected?View.VISIBLE:View.GONE);
        mTbrIpPort.setVisibility(isIgSelected?View.VISIBLE:View.GONE);
        mTbrBasicEcrTerminalManuallyOperated.setVisibility(isIgSelected?View.VISIBLE:View.GONE);
        mTbrBasicAtosPrintsReceipt.setVisibility(isIgSelected?View.VISIBLE:View.GONE);
        mTbrBasicEcrRequireStatus.setVisibility(isIgSelected?View.VISIBLE:View.GONE);
        rlZvtCheck.setVisibility(isIgSelected?View.VISIBLE:View.GONE);
    }
    /**
     * The seven TECS rows follow the flag, while rlZvtCheck gets the opposite visibility.
     */
    private void setVx820Selected(boolean isTecs){
        mTbrDeviceId.setVisibility(isTecs?View.VISIBLE:View.GONE);
        mTbrTerminalPassword.setVisibility(isTecs?View.VISIBLE:View.GONE);
        mTbrRemoteAddress.setVisibility(isTecs?View.VISIBLE:View.GONE);
        mTbrRemotePort.setVisibility(isTecs?View.VISIBLE:View.GONE);
        mTbrTerminalLanguage.setVisibility(isTecs?View.VISIBLE:View.GONE);
        mTbrTimeOut.setVisibility(isTecs?View.VISIBLE:View.GONE);
        mTbrSsl.setVisibility(isTecs?View.VISIBLE:View.GONE);
        rlZvtCheck.setVisibility(isTecs?View.GONE:View.VISIBLE);
    }

    /**
     * Shows or hides the smart config and protocol group. It also re-checks the protocol button
     * from mEvronixPaymentProtocol, but only when that value is non-empty.
     */
    private void setDeviceSmartSelected(boolean isTecs){
        mTableEvronixSmartConfig.setVisibility(isTecs?View.VISIBLE:View.GONE);
        mRadioGroupProtocolType.setVisibility(isTecs?View.VISIBLE:View.GONE);
        rlZvtCheck.setVisibility(isTecs?View.GONE:View.VISIBLE);
        if (!TextUtils.isEmpty(mEvronixPaymentProtocol)) {
            if (mEvronixPaymentProtocol.equalsIgnoreCase("default")) {
                rbDefault.setChecked(true);
            } else {
                rbUnsupported.setChecked(true);
            }
        }
    }

    /**
     * Fills the TECS and basic fields from preferences without fallbacks; any string key that
     * returns null is shown as an empty field.
     */
    private void setTidInfo() {
        String tid = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_DEVICE_ID);
        String RemoteAddress = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_REMOTE_ADDRESS);
        String RemotePort = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_REMOTE_PORT);
        String TerminalPassword = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_TERMINAL_PASSWORD);

        int TerminalLanguageSelectedItemPosition = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_TERMINAL_LANGUAGE);
        int TimeOut = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_TERMINAL_TIME_OUT);
        int SslSelectedItemPosition = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_TERMINAL_SSL);


        String displayTid = tid == null ? "" : tid;
        mEdtDeviceId.setText(displayTid);

        String displayRemoteAddress = RemoteAddress == null ? "" : RemoteAddress;
        mEdtRemoteAddress.setText(displayRemoteAddress);

        String displayRemotePort = RemotePort == null ? "" : RemotePort;
        mEdtRemotePort.setText(displayRemotePort);

        String displayTerminalPassword = TerminalPassword == null ? "" : TerminalPassword;
        // onResume later replaces this timeout text through setUpDefaultValue, which supplies
        // 180000 when the key is unset.
        mEdtTimeout.setText(String.valueOf(TimeOut));
        mEdtTerminalPassword.setText(displayTerminalPassword);
        // Stored values are spinner positions, not text. For SSL, 0 selects "true" and 1 selects
        // "false"; for language, 0 selects "DE" and 1 selects "EN".
        mSpSsl.setSelection(SslSelectedItemPosition);
        mSpTerminalLanguage.setSelection(TerminalLanguageSelectedItemPosition);

        String IpAddress = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_IP_ADDRESS);

        String displayIpAddress = IpAddress == null ? "" : IpAddress;
        mEdtHbIpAddress.setText(displayIpAddress);

        String IpPort = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_IP_PORT);

        String displayIpPort = IpPort == null ? "" : IpPort;
        mEdtHbIpPort.setText(displayIpPort);

        PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                PREFERENCE_HB_TERMINAL_CONFIG_BYTE);

    }

    /**
     * saveConfig stores the selected index, so the order of this array sets the meaning of
     * PREFERENCE_HB_TERMINAL_LANGUAGE. Swapping the entries would turn every stored 0 from "DE"
     * into "EN".
     */
    private void setLanguageSelector() {
        String[] language = {"DE", "EN"};
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout,
               language) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontUtils.light);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                View v =super.getDropDownView(position, convertView,parent);
                ((TextView) v).setTypeface(FontUtils.light);
                return v;
            }
        };
        languageAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
        mSpTerminalLanguage.setAdapter(languageAdapter);
    }

    /**
     * As with language, the stored PREFERENCE_HB_TERMINAL_SSL value is an index into this array: 0
     * is "true" and 1 is "false".
     */
    private void setSslSelector() {
        String[] language = {"true", "false"};
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout,
                language) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontUtils.light);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                View v =super.getDropDownView(position, convertView,parent);
                ((TextView) v).setTypeface(FontUtils.light);
                return v;
            }
        };
        languageAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
        mSpSsl.setAdapter(languageAdapter);
    }



    /**
     * The argument is true only for serial. The spinner is shown and given the R.array.com_port
     * entries only when serial is chosen and the platform is none of the three excluded kinds;
     * otherwise it is hidden.
     */
    private void setComSelector(boolean initializeAll) {
        if (!Platform.isABOXOrWalle() && !Platform.isCasioV200() && !Platform.isSunmiT1() && initializeAll) {
            mSpinnerComSelector.setVisibility(View.VISIBLE);
            ArrayAdapter<String> comAdapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout,
                    context.getResources().getStringArray(R.array.com_port)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontUtils.light);
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView,ViewGroup parent) {
                    View v =super.getDropDownView(position, convertView,parent);
                    ((TextView) v).setTypeface(FontUtils.light);
                    return v;
                }
            };
            mSpinnerComSelector.setAdapter(comAdapter);
            comAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
        } else {
            mSpinnerComSelector.setVisibility(View.GONE);
        }
        // The stored port number is 1-based and spinner positions are 0-based, so stored 1 (also
        // the default) selects position 0, and stored 3 selects position 2. The selection is
        // applied even when the spinner is hidden.
        int comInUse = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_PORT_COM, 1);
        if (mSpinnerComSelector != null)
            mSpinnerComSelector.setSelection(comInUse - 1);

    }

    /**
     * Writes only the keys that belong to the chosen connection and device type. Keys of the other
     * device types keep their last saved values.
     */
    private void saveConfig() {
        // With TECS over TCP the timeout field must hold an integer. Empty or non-numeric text
        // saves nothing.
        int TimeOut = 0;
        // Integer.valueOf does not trim. "180000" parses, while "" or " 180000" throws, and the
        // return then also skips the save confirmation.
        if (mRgConnectionType.getCheckedRadioButtonId() != R.id.rb_serial
                && mRgDeviceType.getCheckedRadioButtonId() == R.id.rb_evronix_device_tecs) {
            try {
                TimeOut = Integer.valueOf(mEdtTimeout.getEditableText().toString());
            } catch (NumberFormatException e) {
                return;
            }
        }
        // The serial branch stores connection type 1 and does not write PREFERENCE_HB_DEVICE_TYPE,
        // so the previously stored device type stays.
        if (mRgConnectionType.getCheckedRadioButtonId() == R.id.rb_serial) {
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_CONNECTION_TYPE, 1);
            // The port is saved only while the spinner is visible; on the excluded platforms the
            // stored port is left unchanged.
            if (mSpinnerComSelector.getVisibility() == View.VISIBLE)
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_PORT_COM, mSpinnerComSelector.getSelectedItemPosition() + 1);
        } else {
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_CONNECTION_TYPE, 0);
            int typeSelected = mRgDeviceType.getCheckedRadioButtonId();
            if (typeSelected == R.id.rb_evronix_device_tecs) {
                String tid = mEdtDeviceId.getEditableText().toString();
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_DEVICE_ID, tid);

                String remoteAddress = mEdtRemoteAddress.getEditableText().toString();
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_REMOTE_ADDRESS, remoteAddress);

                String remotePort = mEdtRemotePort.getEditableText().toString();
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_REMOTE_PORT, remotePort);

                // Device type 0 makes init check the TECS button on the next load.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_DEVICE_TYPE, 0);

                String TerminalPassword = mEdtTerminalPassword.getEditableText().toString();
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_TERMINAL_PASSWORD, TerminalPassword);


                int TerminalLanguageSelectedItemPosition=mSpTerminalLanguage.getSelectedItemPosition();
                // Saved as a position, the same index that setTidInfo passes back to setSelection.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_TERMINAL_LANGUAGE, TerminalLanguageSelectedItemPosition);

                // The timeout was parsed at the start, before any setting was written.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_TERMINAL_TIME_OUT, TimeOut);

                int SslSelectedItemPosition=mSpSsl.getSelectedItemPosition();
                // Index 0 stands for "true" and 1 for "false", following the array in
                // setSslSelector.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_TERMINAL_SSL, SslSelectedItemPosition);

            } else if (typeSelected == R.id.rb_evronix_device_basic) {

                // Device type 1 makes init check the basic button on the next load.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_DEVICE_TYPE, 1);

                String ipAddress = mEdtHbIpAddress.getEditableText().toString();
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_IP_ADDRESS, ipAddress);

                String ipPort = mEdtHbIpPort.getEditableText().toString();
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_IP_PORT, ipPort);

               // The switches are stored as the strings "true"/"false" because getConfigInfo reads
               // them with getString and compares against "true".
               String requireStatusInfo=mSwBasicEcrRequireStatus.isChecked()?"true":"false";
               PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_BASIC_REQUIRE_STATUS_INFO, requireStatusInfo);

               String manuallyOperated=mSwBasicEcrTerminalManuallyOperated.isChecked()?"true":"false";
               PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_BASIC_ATOS_MANUALLY_OPERATED, manuallyOperated);

               String AtosPrintsReceipt=mSwBasicAtosPrintsReceipt.isChecked()?"true":"false";
               PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_BASIC_ATOS_PRINTS_RECEIPT, AtosPrintsReceipt);

            } else if (typeSelected == R.id.rb_evronix_smart) {
                // Device type 2 makes init check the smart button and show the smart config table
                // on the next load.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_DEVICE_TYPE, 2);

                String clientId = mHbSmartClientId.getEditableText().toString();
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_CLIENT_ID, clientId);

                String clientSecret = mHbSmartClientSecret.getEditableText().toString();
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_HB_CLIENT_SECRET, clientSecret);

                // Saves the protocol value held in mEvronixPaymentProtocol, which init loaded from
                // this same key.
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                        PREFERENCE_HB_PAYMENT_PROTOCOL, mEvronixPaymentProtocol);

                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                        PREFERENCE_HB_PAYMENT_TYPE, mEvronixPaymentType);
            }
        }
        // Reached after every branch, including serial, unless the timeout parse returned early.
        Utils.genericConfirmation(context, R.string.save_done, 2, 0);
    }
}
