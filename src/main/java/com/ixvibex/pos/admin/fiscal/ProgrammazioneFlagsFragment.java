/*
 * Programming screen for fiscal printer flags, made of a closure reminder (checkbox, time picker,
 * recurrence picker) and a set of annex report checkboxes. onCreateView calls initView, which
 * subclasses may override to inflate another layout into rootView, then init, which reads the
 * wallet flags, fills the reminder from the programmazione_printf config and binds the annex
 * checkboxes to an AnnexReportParameters instance. The save button writes the reminder to the
 * database, then schedules or cancels the WorkManager job tagged WorkerDailyClosure, and finally
 * saves the annex parameters. The static setAlarm and setReminder methods let other callers re-arm
 * the job from the saved reminder alone, ignoring their operator and request code arguments.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.work.WorkManager;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.service.WorkerDailyClosure;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.pellevel.commons.persistence.SimpleSavePref;

public class ProgrammazioneFlagsFragment extends Fragment {

    Context ctx;
    protected View rootView;

    /**
     * Both are read in init from SimpleSavePref under the keys walle8T and walle8tmonolite; only
     * when both are true are four sections hidden.
     */
    private boolean isWallet;
    private boolean isMonolite;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int arithmetic before widening. It is the
     * repeat interval used when no recurrence is saved.
     */
    static final long MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;

    /**
     * Created in initAnnexSection and updated by the checkbox listeners, so saveAnnexParameters
     * must not run before onCreateView.
     */
    AnnexReportParameters annexReportParameters;

    /**
     * The fragment of the class the Injector maps for this one.
     */
    public static ProgrammazioneFlagsFragment C() {
        // Returns null when reflection fails, for example when the mapped class has no accessible
        // no-argument constructor.
        ProgrammazioneFlagsFragment fragment = null;
        try {
            fragment = Injector.I().getActualClass(ProgrammazioneFlagsFragment.class).newInstance();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    private void init() {
        // Without an activity the two wallet flags keep their current values, which start as
        // false.
        if (getActivity() != null) {
            SimpleSavePref pref = new SimpleSavePref();
            pref.setup(getActivity().getApplicationContext());
            isWallet = pref.getBValue("walle8T", false);
            isMonolite = pref.getBValue("walle8tmonolite", false);
        }

        initReminder();
        ((ViewGroup)rootView.findViewById(R.id.annex_section)).setVisibility(View.VISIBLE);
        initAnnexSection();

        // Each lookup is null-checked, so a layout from initView that lacks one of these sections
        // is tolerated.
        if (isMonolite && isWallet) {
            ViewGroup foodstamps_section = rootView.findViewById(R.id.rlFoodStamps);
            ViewGroup openbill_section = rootView.findViewById(R.id.rlOpenBill);
            ViewGroup cassetto_move_section = rootView.findViewById(R.id.rlDelete);
            ViewGroup opIdentification_section = rootView.findViewById(R.id.rlServiceChange);

            if (opIdentification_section != null)
                opIdentification_section.setVisibility(View.GONE);
            if (cassetto_move_section != null)
                cassetto_move_section.setVisibility(View.GONE);
            if (openbill_section != null)
                openbill_section.setVisibility(View.GONE);
            if (foodstamps_section != null)
                foodstamps_section.setVisibility(View.GONE);
        }
    }

    private void initReminder(){
        // Only the value 1 counts as enabled; any other value shows the pickers hidden.
        int isEnabled = DBUtils.getConfigsParameterAsInt("programmazione_printf",
                "prog_printf_zreport_reminder");
        CheckBox zreport_check = (CheckBox) rootView.findViewById(R.id.zreport_reminder_check);
        zreport_check.setChecked(isEnabled == 1);
        final TimePicker timePicker = (TimePicker) rootView.findViewById(R.id.zreport_reminder_time);
        final NumberPicker recurrencePicker = (NumberPicker) rootView.findViewById(R.id.np_reminder_minutes);
        View llRecurrence = rootView.findViewById(R.id.ll_recurrence);
        timePicker.setIs24HourView(true);
        if(isEnabled == 1){
            timePicker.setVisibility(View.VISIBLE);
            llRecurrence.setVisibility(View.VISIBLE);
            // getTime must return text with a colon. For "07:30", indexOf is 2, so substring(0,2)
            // gives hour 7 and substring(3) gives minute 30.
            String time = ClosureReminderHelper.getTime();
            int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
            int minutes = Integer.parseInt(time.substring(time.indexOf(":") + 1));
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minutes);

            // A null recurrence leaves the picker at its current position. Otherwise the picker is
            // positioned by its displayed value, not by its raw value: with displayed values
            // {"0","15","30"} and a stored "30", index 2 is selected.
            String recurrenceString = ClosureReminderHelper.getRepeating();
            if (recurrenceString != null) {
                int recurrence = Integer.parseInt(recurrenceString);
                int index = getNPValueIndex(recurrencePicker.getDisplayedValues(), recurrence);
                recurrencePicker.setValue(index);
            }
        }
        else{
            timePicker.setVisibility(View.GONE);
            llRecurrence.setVisibility(View.GONE);
        }

        // Checking the box reloads the saved time and recurrence into the pickers, replacing
        // unsaved picker edits. Unchecking only hides them, and nothing is persisted until the
        // save button is pressed.
        zreport_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    timePicker.setVisibility(View.VISIBLE);
                    llRecurrence.setVisibility(View.VISIBLE);
                    String time = ClosureReminderHelper.getTime();
                    int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
                    int minutes = Integer.parseInt(time.substring(time.indexOf(":") + 1));
                    timePicker.setCurrentHour(hour);
                    timePicker.setCurrentMinute(minutes);

                    String recurrenceString = ClosureReminderHelper.getRepeating();
                    if (recurrenceString != null) {
                        int recurrence = Integer.parseInt(recurrenceString);
                        int index = getNPValueIndex(recurrencePicker.getDisplayedValues(), recurrence);
                        recurrencePicker.setValue(index);
                    }
                }else{
                    timePicker.setVisibility(View.GONE);
                    llRecurrence.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Linear search that parses each displayed string as an integer and returns the first matching
     * index, or -1 when none matches. Every displayed value must be numeric or parseInt throws.
     */
    int getNPValueIndex(String[] values, int value){
        for (int i = 0; i < values.length; i++)
            if (Integer.parseInt(values[i]) == value)
                return i;

        return -1;
    }

    /**
     * When the reminder is disabled only the flag is written as 0, so the stored time and
     * recurrence remain for the next time it is enabled.
     */
    private void saveReminder(){
        ContentValues val = new ContentValues();
        CheckBox zreport_check = (CheckBox) rootView.findViewById(R.id.zreport_reminder_check);
        final TimePicker timePicker = (TimePicker) rootView.findViewById(R.id.zreport_reminder_time);

        boolean isEnabled = zreport_check.isChecked();
        if(isEnabled){
            // Zero-padded to match what initReminder and setAlarm parse back; hour 9 and minute 5
            // give "09:05".
            String time = String.format("%02d:%02d", timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute());
            val.put("prog_printf_zreport_reminder",1);
            val.put("prog_printf_zreport_reminder_time", time);
            // A recurrence of 0 yields null, which setAlarm later reads back as a daily repeat.
            val.put("prog_printf_zreport_recurrence_time", getRecurrenceTime());
        }else{
            val.put("prog_printf_zreport_reminder",0);
        }
        // A return of 0 is treated as failure, and the scheduled work is changed only after a
        // successful update, so the job stays in step with the stored reminder.
        int ret = Static.updateDB("programmazione_printf", val, null);
        if (ret == 0) {
            Utils.genericConfirmation(ctx, ctx.getString(R.string.error), 0, 0);
        } else {
            Utils.genericConfirmation(ctx, R.string.save_done, 0, 0);
            if(isEnabled)
                setAlarm();
            else
                cancelAlarm();
        }
    }

    /**
     * Get the recurrence time from recurrence NumberPicker
     * Values
     */
    String getRecurrenceTime(){
        // Maps the picker position to its displayed text; with {"0","15","30"} and position 1 the
        // result is "15". A displayed "0" becomes null, meaning no recurrence.
        NumberPicker recurrence_np = (NumberPicker) rootView.findViewById(R.id.np_reminder_minutes);
        String[] minutesValues = recurrence_np.getDisplayedValues();
        int index = recurrence_np.getValue();
        int recurrenceValue = Integer.parseInt(minutesValues[index]);
        if(recurrenceValue > 0)
            return ""+recurrenceValue;
        else
            return null;
    }

    private void initAnnexSection() {
        annexReportParameters = new AnnexReportParameters();
        CheckBox enable_z = (CheckBox)rootView.findViewById(R.id.enable_annex_z_check);
        enable_z.setChecked(annexReportParameters.enabled_z);
        enable_z.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AnnexReportParameters.enableZ(b);
                annexReportParameters.enabled_z = b;
            }
        });

        CheckBox enable_x = (CheckBox)rootView.findViewById(R.id.enable_annex_x_check);
        enable_x.setChecked(annexReportParameters.enabled_x);
        enable_x.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AnnexReportParameters.enableX(b);
                annexReportParameters.enabled_x = b;
            }
        });

        CheckBox finanziari = (CheckBox)rootView.findViewById(R.id.report_finanziari_check);
        finanziari.setChecked(annexReportParameters.finanziari);
        finanziari.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.finanziari = b;
            }
        });

        CheckBox iva = (CheckBox)rootView.findViewById(R.id.report_iva_check);
        iva.setChecked(annexReportParameters.iva);
        iva.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.iva = b;
            }
        });

        CheckBox categorie = (CheckBox)rootView.findViewById(R.id.report_categorie_check);
        categorie.setChecked(annexReportParameters.categorie);
        categorie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.categorie = b;
            }
        });

        CheckBox prodotti = (CheckBox)rootView.findViewById(R.id.report_prodotti_check);
        prodotti.setChecked(annexReportParameters.prodotti);
        prodotti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.prodotti = b;
            }
        });

        CheckBox operatori = (CheckBox)rootView.findViewById(R.id.report_operatori_check);
        operatori.setChecked(annexReportParameters.operatori);
        operatori.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.operatori = b;
            }
        });

        CheckBox cassetto = (CheckBox)rootView.findViewById(R.id.report_cassetto_check);
        cassetto.setChecked(annexReportParameters.cassetto);
        cassetto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.cassetto = b;
            }
        });

        CheckBox cancellati = (CheckBox)rootView.findViewById(R.id.report_cancellazioni_check);
        cancellati.setChecked(annexReportParameters.cancellazioni);
        cancellati.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.cancellazioni = b;
            }
        });

        CheckBox conti_aperti = (CheckBox)rootView.findViewById(R.id.report_contiaperti_check);
        conti_aperti.setChecked(annexReportParameters.conti_aperti);
        conti_aperti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.conti_aperti = b;
            }
        });

        CheckBox buoni_pasto = (CheckBox)rootView.findViewById(R.id.report_buonipasto_check);
        buoni_pasto.setChecked(annexReportParameters.buoni_pasto);
        buoni_pasto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.buoni_pasto = b;
            }
        });

        CheckBox service_charge = (CheckBox)rootView.findViewById(R.id.report_servicecharge_check);
        service_charge.setChecked(annexReportParameters.service_charge);
        service_charge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.service_charge = b;
            }
        });

        CheckBox account = (CheckBox)rootView.findViewById(R.id.report_acconti_check);
        account.setChecked(annexReportParameters.account);
        account.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                annexReportParameters.account = b;
            }
        });

    }

    /** Inflates rootView; a country subclass inflates its own flags layout. */
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // Overrides must assign rootView, since every later step in onCreateView and init looks up
        // views through it.
        rootView = inflater.inflate(R.layout.programmazione_flags, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater, container);
        FontUtils.setCustomFont(rootView.findViewById(R.id.progr_flags_root));

        Button btn = (Button)rootView.findViewById(R.id.program_flags_button);
        // A layout without this button leaves the screen with no way to save.
        if (btn != null)
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The annex parameters are saved even when the reminder update reports an
                    // error.
                    saveReminder();
                    saveAnnexParameters();
                }
            });

        // Must follow initView and the font setup, because init reads views from rootView.
        init();

        return rootView;
    }

    public void setAlarm() {
        // Uses the context captured in onCreate.
        setAlarm(ctx);
    }

    /**
     * Schedules the automatic closure again from the saved reminder, as the receivers of the
     * closure alarms do after each run; false cancels it. The operator is not part of the saved
     * reminder.
     */
    public static void setAlarm(Context ctx, boolean enable, int operatorId) {
        // The disable path cancels by the same tag that cancelAlarm uses.
        if (enable)
            setAlarm(ctx);
        else
            WorkManager.getInstance(ctx).cancelAllWorkByTag("WorkerDailyClosure");
    }

    /**
     * Re-arms the closure reminder after it went off; every request code follows the saved
     * reminder.
     */
    public static void setReminder(Context ctx, int requestCode, int operatorId) {
        setAlarm(ctx);
    }

    /**
     * The repeat interval is taken from the saved recurrence in minutes. "15" gives 15 * 60 * 1000
     * = 900,000 ms, while null or "0" gives 86,400,000 ms. The 60L factor keeps the multiplication
     * in long arithmetic.
     */
    private static void setAlarm(Context ctx) {
        String time = ClosureReminderHelper.getTime();
        int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
        int minutes = Integer.parseInt(time.substring(time.indexOf(":") + 1));
        String recurrenceString = ClosureReminderHelper.getRepeating();
        long repeatingMilliseconds = MILLISECONDS_IN_A_DAY;
        if (recurrenceString != null) {
            int recurrence = Integer.parseInt(recurrenceString);
            repeatingMilliseconds = recurrence * 60L * 1000L;
        }
        // no recurrence: repeat once a day
        if (repeatingMilliseconds == 0)
            repeatingMilliseconds = MILLISECONDS_IN_A_DAY;

        // Passes the saved hour and minute as the first run time along with the computed interval.
        WorkerDailyClosure.scheduleWork(ctx, hour, minutes, repeatingMilliseconds);
    }

    public void cancelAlarm(){
        // Needs ctx, so it can only be called after onCreate.
        WorkManager.getInstance(ctx).cancelAllWorkByTag("WorkerDailyClosure");
    }

    public void saveAnnexParameters() {
        // The Z and X annex flags were already passed to the static enableZ and enableX calls when
        // toggled; the other flags live only in the instance until this call.
        annexReportParameters.saveParameters();
    }

}
