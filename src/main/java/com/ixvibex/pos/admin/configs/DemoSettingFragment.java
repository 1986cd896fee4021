/*
 * Builds the demo settings pane, where a vertical and a set of vertical modules can be picked.
 * onCreateView first clears both demo preferences. It then fills a spinner with the vertical
 * labels and adds one label and one switch-style checkbox per module to a ConstraintLayout,
 * chaining each row below the previous one. Picking a vertical stores its type, and toggling a
 * module rewrites the stored list of module types; both ask VerticalsManager for a restart. The
 * selected list lives only in this view's listeners, so it starts empty on each inflation,
 * matching the cleared preference.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.Vertical;
import com.ixvibex.pos.verticals.VerticalModule;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.util.ArrayList;

public class DemoSettingFragment extends Fragment {
    /**
     * Set to the host activity in onCreateView and used to build the adapter and the views added
     * in code.
     */
    @Nullable
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sysoptions_demo, container, false);
        ConstraintLayout constraintLayout = rootView.findViewById(R.id.sysoptions_demo_main);
        ConstraintSet constraintSet = new ConstraintSet();
        // The set starts as a copy of the XML constraints. Each applyTo writes the whole set back,
        // so rows added in code are laid out together with the static views.
        constraintSet.clone(constraintLayout);


        //riportare i moduli demo a vuoto
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "");
        //riportare il vertical di default a vuoto
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "");

        context = getActivity();
        // spinner to select current active vertical
        Spinner spinnerActiveVertical = rootView.findViewById(R.id.sysoptions_demo_active_vertical_spinner);
        // Spinner position i indexes this same list, which the listener uses to find the vertical
        // by its name.
        final ArrayList<String> listLabels = VerticalsManager.getInstance().getVerticalsLabelist();
        spinnerActiveVertical.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //set preference to the name of the vertical type selected
                for (Vertical vertical : VerticalsManager.getInstance().getVerticalsList()) {
                    // The first vertical whose name equals the chosen label wins. A label with no
                    // match stores nothing and requests no restart.
                    if (vertical.getVerticalName().equals(listLabels.get(i))) {
                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, vertical.getVerticalType());
                        VerticalsManager.getInstance().requestRestart();
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The anonymous subclass exists only to set the light typeface on both the closed view and
        // the dropdown rows. The casts require both row layouts to have a TextView root.
        ArrayAdapter aa =
                new ArrayAdapter<String>(context,
                        R.layout.gray_spinner_layout,
                        listLabels) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTypeface(FontUtils.light);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTypeface(FontUtils.light);
                        return view;
                    }
                };
        aa.setDropDownViewResource(R.layout.spinner_layout);
        spinnerActiveVertical.setAdapter(aa);

        // loop on module list to add a label and a switch for each module
        final ArrayList<String> selectedDemoModules = new ArrayList<>();
        final ArrayList<VerticalModule> moduleList = VerticalsManager.getInstance().getModuleList();
        // Id of the view the next row is placed under. It starts at the static modules label and
        // moves to each new text view.
        int lastId = R.id.sysoptions_demo_active_modules_label;
        for (VerticalModule module : moduleList) {
            TextView textView = new TextView(context);
            int textId = ViewCompat.generateViewId();
            // Both ids are generated before either view exists, so the text can already be
            // constrained to end at the checkbox's start.
            int checkBoxId = ViewCompat.generateViewId();
            textView.setId(textId);
            textView.setText(module.getName());
            textView.setPadding(5, 5, 5, 5);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text));
            textView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            constraintLayout.addView(textView);
            constraintSet.connect(textId, ConstraintSet.START, R.id.sysoptions_demo_active_modules_label, ConstraintSet.START, 0);
            // The first row sits 20 below the modules label; each later row sits 10 below the
            // previous row's text.
            if (lastId == R.id.sysoptions_demo_active_modules_label)
                constraintSet.connect(textId, ConstraintSet.TOP, lastId, ConstraintSet.BOTTOM, 20);
            else
                constraintSet.connect(textId, ConstraintSet.TOP, lastId, ConstraintSet.BOTTOM, 10);
            constraintSet.connect(textId, ConstraintSet.END, checkBoxId, ConstraintSet.START, 10);
            // Default width 0 is MATCH_CONSTRAINT_SPREAD, so the text fills the space between the
            // label's start and the checkbox. A value of 1 means wrap.
            constraintSet.constrainDefaultWidth(textId, 0);
            constraintSet.constrainDefaultHeight(textId, 1); //wrap_content
            // Applied once for the text and again after the checkbox is added, so each new view
            // gets its constraints.
            constraintSet.applyTo(constraintLayout);
            // create a checkbox to select/unselect module
            CheckBox checkBox = new CheckBox(context);
            checkBox.setId(checkBoxId);
            checkBox.setButtonDrawable(R.drawable.custom_switch);
            checkBox.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Types are added and removed by value. Since each checkbox adds only when
                    // checked and removes only when unchecked, the list mirrors the checked boxes.
                    if (b) selectedDemoModules.add(module.getType());
                    else selectedDemoModules.remove(module.getType());
                    //save config to preferences: separate types with commas
                    String activeModules = "";
                    for (String type : selectedDemoModules)
                        activeModules += type + ",";
                    PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, activeModules);
                    VerticalsManager.getInstance().requestRestart();
                }
            });
            constraintLayout.addView(checkBox);
            // Target 0 is ConstraintSet.PARENT_ID, so the switch sits at the parent's end and is
            // centred vertically on its text.
            constraintSet.connect(checkBoxId, ConstraintSet.END, 0, ConstraintSet.END, 10);
            constraintSet.connect(checkBoxId, ConstraintSet.TOP, textId, ConstraintSet.TOP, 0);
            constraintSet.connect(checkBoxId, ConstraintSet.BOTTOM, textId, ConstraintSet.BOTTOM, 0);
            constraintSet.constrainDefaultWidth(checkBoxId, 1); //wrap_content
            constraintSet.constrainDefaultHeight(checkBoxId, 1); //wrap_content
            constraintSet.applyTo(constraintLayout);

            // The next module's row is placed under this text.
            lastId = textId;
        }


        FontUtils.setCustomFont(rootView.getRootView()); // as the root view is a layout this should apply to all
        return rootView;
    }
}
