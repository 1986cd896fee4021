/*
 * Activity hosting the operator administration screens: a side column of buttons swaps one of
 * three fragments (operator preferences, multiuser settings, shift settings) into a single
 * container, tinting the pressed button red and the other ImageButtons grey. The operator whose id
 * arrives in the OPERATOR_ID extra is loaded once in onCreate and handed to each new fragment. The
 * multiuser and shift buttons are hidden unless their verticals are active, and the operators
 * screen is shown on start.
 */
package com.ixvibex.pos.admin.operators;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

public class UsersAdmin extends FragmentActivity {
    Context ctx;
    Operator currentOperator;

    /**
     * Intent extra key, read with getInt in onCreate.
     */
    public static final String OPERATOR_ID = "operatorId";

    @Override
    public void onCreate(Bundle savedInstanceState)	{
        super.onCreate(savedInstanceState);

        setContentView(R.layout.users_admin);
        ctx = this;
        OperatorService operatorService = OperatorService.INSTANCE;
        FontUtils.setCustomFont(findViewById(R.id.users_main));

        View operators_button = findViewById(R.id.user_admin_operators);
        operators_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                showOperatorsConfig();
            }
        });

        View multiuser_button = findViewById(R.id.user_admin_multioperator);
        // When vertical 9 is not active the button is GONE, so its click listener set below cannot
        // be reached.
        if(!VerticalsManager.getInstance().isActive(9))
            findViewById(R.id.user_admin_multioperator).setVisibility(View.GONE);
        multiuser_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                showMultiuserConfig();
            }
        });

        View timeshift_button = findViewById(R.id.user_admin_timeshift);
        // Same gating for the shift button, keyed by "_SHI".
        if(!VerticalsManager.getInstance().isActive("_SHI"))
            findViewById(R.id.user_admin_timeshift).setVisibility(View.GONE);
        timeshift_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                showTimeShiftConfig();
            }
        });


        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // currentOperator stays null when the intent carries no extras, and each fragment then
            // receives null.
            currentOperator = operatorService.GetOperator(extras.getInt(OPERATOR_ID));
        }

        // On this platform every side button starts grey before the operators button is tinted
        // below.
        if(Platform.isWallE()){
            unselectSideButtons();
        }

        setSelected(operators_button);
        showOperatorsConfig();

    }

    private void setUnselected(View v){
        if(v instanceof ImageButton) {
            Drawable d = ((ImageButton) v).getDrawable();
            // mutate gives this drawable its own state, so the color filter does not spread to
            // other views sharing the same drawable resource.
            d.mutate();
            d.setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Only ImageButton children of user_config_selector are tinted; if the selected view is not an
     * ImageButton, all tints stay as they were.
     */
    private void setSelected(View selected){
        if(selected instanceof ImageButton) {
            ViewGroup buttons = (ViewGroup) findViewById(R.id.user_config_selector);
            for(int i = 0; i < buttons.getChildCount(); i++) {
                View v = buttons.getChildAt(i);
                if(v instanceof ImageButton) {
                    if(selected.getId() == v.getId()){
                        Drawable d = ((ImageButton) v).getDrawable();
                        d.mutate();
                        d.setColorFilter(getResources().getColor(R.color.md_red_500), PorterDuff.Mode.SRC_ATOP);
                    }
                    else
                        setUnselected(v);
                }
            }
        }
    }

    private void unselectSideButtons(){
        ViewGroup buttons = (ViewGroup) findViewById(R.id.user_config_selector);
        for(int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            if (v instanceof ImageButton)
                setUnselected((ImageButton)v);
        }
    }

    private void showOperatorsConfig() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        UsersPreferencesFragment upf = new UsersPreferencesFragment();
        ft.replace(R.id.users_fragment_container, upf);
        // The operator is set before commit, and the transaction runs later, so the fragment has
        // it before its view is built.
        upf.setOperator(currentOperator);

        ft.commit();
    }
    private void showMultiuserConfig() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MultiuserSettingsFragment muf = new MultiuserSettingsFragment();
        ft.replace(R.id.users_fragment_container, muf);
        muf.setOperator(currentOperator);

        ft.commit();
    }
    private void showTimeShiftConfig() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        TimeShiftSettingsFragment tsf = new TimeShiftSettingsFragment();
        ft.replace(R.id.users_fragment_container, tsf);
        tsf.setOperator(currentOperator);

        ft.commit();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Closes the activity; it takes a View so it can serve as a click handler.
     */
    public void userAdminExit(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // On this platform back closes the activity; elsewhere it goes to the parent activity, and
        // any exception, such as a null parent, is swallowed so back then does nothing.
        try{
            if(Platform.isWallE())
                finish();
            else
                getParent().onBackPressed();
        } catch(Exception e) {
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
