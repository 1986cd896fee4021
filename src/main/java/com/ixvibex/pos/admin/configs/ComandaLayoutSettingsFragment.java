/*
 * Edits the print layout settings of a ComandaLayout object and shows a live HTML preview of a
 * sample slip in a WebView. onCreateView inflates the screen and calls init. init seeds every
 * widget from a freshly constructed ComandaLayout, then attaches listeners that write each choice
 * straight back into that one shared object. For the fields the preview shows, those listeners
 * also call renderHtml, which rebuilds the whole page from the current field values. The seven
 * font pickers share one drop-down built by showDropDownFontSelector; they turn menu positions
 * into size codes, and setFontSelectorStatus and the getSizedDiv helpers map those codes back to
 * icons and CSS classes. Nothing is persisted until the save button runs saveParams, which first
 * copies the text fields that have no live listener and then calls save on the layout.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.print.ComandaLayout;
import com.ixvibex.pos.ui.components.CustomImgRadio;
import com.ixvibex.pos.ui.components.CustomToggle;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

public class ComandaLayoutSettingsFragment extends Fragment {
    /**
     * Assigned from getActivity() in onCreateView before init runs. Dialogs, new EditText views,
     * resource lookups and toasts all use it, so it must be set before any of them.
     */
    Context context;
    View rootView;
    /**
     * The single mutable settings object shared by every listener, by renderHtml and by
     * saveParams. init replaces it with a new instance each time it runs, so edits made before a
     * view rebuild are not carried over unless they were saved.
     */
    ComandaLayout comandaLayout;
    private ScrollView comandaConfigScrollView;
    /**
     * Holds only EditText children. saveParams casts every child to EditText, so any other view
     * type added here would fail with a ClassCastException on save.
     */
    private ViewGroup additionalLinesRoot;
    private OperatorList.Operator operator;

    /**
     * The array order defines the drop-down menu: position i becomes action id i.
     * setFontSelectorStatus also picks icons by these same positions, so reordering the array
     * changes both the menu and the icon mapping.
     */
    int[] fontIcons = {R.drawable.font_selector_normal,
            R.drawable.font_selector_dblw,
            R.drawable.font_selector_dblh,
            R.drawable.font_selector_dblhw
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.sysoptions_comanda_layout, container, false);
        // Must be assigned before init, because init creates EditText views and reads resources
        // through this context.
        context = getActivity();
        init();
        // Runs after init, so the EditText views that init adds for stored extra lines are already
        // in the tree when the fonts are applied.
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    /**
     * Wires every control to the shared comandaLayout and ends with one preview render. Each
     * widget is given its stored value before its listener is attached, so setting the initial
     * state neither writes back to the layout nor triggers an extra render.
     */
    private void init() {
        // The values shown in the widgets are whatever this constructor leaves in the fields.
        comandaLayout = new ComandaLayout();

        ((Button) rootView.findViewById(R.id.comanda_layout_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveParams();
            }
        });

        // Unlike the save button, the reset button is null-checked, so a layout without it still
        // works.
        Button reset = (Button) rootView.findViewById(R.id.comanda_layout_reset);
        if (reset != null)
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetCounters();
                }
            });

        CheckBox printOrderInfoHeader = (CheckBox) rootView.findViewById(R.id.print_order_info_header);
        printOrderInfoHeader.setChecked(comandaLayout.stampa_dati_intestazione);
        printOrderInfoHeader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                comandaLayout.stampa_dati_intestazione = b;
                renderHtml();
            }
        });

        CheckBox printPrezzi = (CheckBox) rootView.findViewById(R.id.print_prices_on_order);
        printPrezzi.setChecked(comandaLayout.stampa_prezzi);
        printPrezzi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                comandaLayout.stampa_prezzi = b;
                renderHtml();
            }
        });

        // The value is the number of dot lines that renderHtml draws before the header; for
        // example, 3 gives three dot lines and then the blank line.
        NumberSelector spaces = (NumberSelector) rootView.findViewById(R.id.print_header_extra_spaces);
        spaces.setInitialValue(comandaLayout.numero_spazi_header);
        spaces.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int value) {
                comandaLayout.numero_spazi_header = value;
                renderHtml();
            }
        });

        CustomImgRadio header_alignment = (CustomImgRadio) rootView.findViewById(R.id.header_alignment);
        header_alignment.addRadioButton(1, R.drawable.align_left);
        header_alignment.addRadioButton(2, R.drawable.align_center);
        header_alignment.addRadioButton(3, R.drawable.align_right);
        // Radio ids run from 1 to 3, while the stored alignment is that id minus 1. A stored 0
        // selects the first (left) button, and picking the right button (id 3) stores 2 at the
        // line below.
        header_alignment.setSelected(comandaLayout.allineamento_header + 1);
        header_alignment.setOnCheckedChangeListener(new CustomImgRadio.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(final int checkedButtonId) {
                comandaLayout.allineamento_header = checkedButtonId - 1;
                renderHtml();
            }
        });

        CustomToggle separatoreItems = (CustomToggle) rootView.findViewById(R.id.item_separator_selector);
        // If the stored value matches none of the three constants, no side of the toggle is
        // selected.
        if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_NONE)
            separatoreItems.setLeftSelected();
        else if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_SPACE)
            separatoreItems.setCenterSelected();
        else if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_DASH)
            separatoreItems.setRightSelected();

        separatoreItems.setOnClickListener(new CustomToggle.OnCustomToggleClickListener() {
            @Override
            public void onToggle(int toggleId) {
                // Any toggle id other than right or center, including the left one, stores
                // ITEM_SEPARATOR_NONE.
                if (toggleId == R.id.custom_toggle_right) {
                    comandaLayout.separatore_item = ComandaLayout.ITEM_SEPARATOR_DASH;
                } else if (toggleId == R.id.custom_toggle_center) {
                    comandaLayout.separatore_item = ComandaLayout.ITEM_SEPARATOR_SPACE;
                } else {
                    comandaLayout.separatore_item = ComandaLayout.ITEM_SEPARATOR_NONE;
                }
                renderHtml();
            }
        });

        // font menu index -> dimensione: 0 normal, 1 double width (3), 2 double height (4), 3 double height/width (2)
        final ImageView progressivoFontSelector = (ImageView) rootView.findViewById(R.id.font_progressivo_selector);
        // All seven font pickers repeat the same pattern: a listener captures its own ImageView,
        // the drop-down opens, the menu index is turned into a size code, then the icon and the
        // preview refresh. For example, choosing the third icon (index 2) stores 4, and
        // setFontSelectorStatus(4) shows fontIcons[2] again.
        progressivoFontSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFontSelectionListener listener = new OnFontSelectionListener() {
                    @Override
                    public void onFontSelected(int index) {
                        // An index outside 0 to 3 leaves the field unchanged, but the icon and the
                        // preview are still refreshed.
                        switch (index) {
                            case 0:
                                comandaLayout.dimensione_progressivo = 0;
                                break;
                            case 1:
                                comandaLayout.dimensione_progressivo = 3;
                                break;
                            case 2:
                                comandaLayout.dimensione_progressivo = 4;
                                break;
                            case 3:
                                comandaLayout.dimensione_progressivo = 2;
                                break;
                        }
                        setFontSelectorStatus(progressivoFontSelector, comandaLayout.dimensione_progressivo);
                        renderHtml();
                    }
                };
                showDropDownFontSelector(view, listener);
            }
        });
        // Shows the stored size at setup time, before any click.
        setFontSelectorStatus(progressivoFontSelector, comandaLayout.dimensione_progressivo);

        final ImageView dataOraFontSelector = (ImageView) rootView.findViewById(R.id.font_data_ora_selector);
        dataOraFontSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFontSelectionListener listener = new OnFontSelectionListener() {
                    @Override
                    public void onFontSelected(int index) {
                        switch (index) {
                            case 0:
                                comandaLayout.dimensione_data_ora = 0;
                                break;
                            case 1:
                                comandaLayout.dimensione_data_ora = 3;
                                break;
                            case 2:
                                comandaLayout.dimensione_data_ora = 4;
                                break;
                            case 3:
                                comandaLayout.dimensione_data_ora = 2;
                                break;
                        }
                        setFontSelectorStatus(dataOraFontSelector, comandaLayout.dimensione_data_ora);
                        renderHtml();
                    }
                };
                showDropDownFontSelector(view, listener);
            }
        });
        setFontSelectorStatus(dataOraFontSelector, comandaLayout.dimensione_data_ora);

        final ImageView cassaFontSelector = (ImageView) rootView.findViewById(R.id.font_cassa_selector);
        cassaFontSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFontSelectionListener listener = new OnFontSelectionListener() {
                    @Override
                    public void onFontSelected(int index) {
                        switch (index) {
                            case 0:
                                comandaLayout.dimensione_cassa = 0;
                                break;
                            case 1:
                                comandaLayout.dimensione_cassa = 3;
                                break;
                            case 2:
                                comandaLayout.dimensione_cassa = 4;
                                break;
                            case 3:
                                comandaLayout.dimensione_cassa = 2;
                                break;
                        }
                        setFontSelectorStatus(cassaFontSelector, comandaLayout.dimensione_cassa);
                        renderHtml();
                    }
                };
                showDropDownFontSelector(view, listener);
            }
        });
        setFontSelectorStatus(cassaFontSelector, comandaLayout.dimensione_cassa);

        final ImageView tavoloFontSelector = (ImageView) rootView.findViewById(R.id.font_tavolo_selector);
        tavoloFontSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFontSelectionListener listener = new OnFontSelectionListener() {
                    @Override
                    public void onFontSelected(int index) {
                        switch (index) {
                            case 0:
                                comandaLayout.dimensione_tavolo = 0;
                                break;
                            case 1:
                                comandaLayout.dimensione_tavolo = 3;
                                break;
                            case 2:
                                comandaLayout.dimensione_tavolo = 4;
                                break;
                            case 3:
                                comandaLayout.dimensione_tavolo = 2;
                                break;
                        }
                        setFontSelectorStatus(tavoloFontSelector, comandaLayout.dimensione_tavolo);
                        renderHtml();
                    }
                };
                showDropDownFontSelector(view, listener);
            }
        });
        setFontSelectorStatus(tavoloFontSelector, comandaLayout.dimensione_tavolo);

        final ImageView itemFontSelector = (ImageView) rootView.findViewById(R.id.font_descrizione_selector);
        itemFontSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFontSelectionListener listener = new OnFontSelectionListener() {
                    @Override
                    public void onFontSelected(int index) {
                        switch (index) {
                            case 0:
                                comandaLayout.dimensione_descrizione = 0;
                                break;
                            case 1:
                                comandaLayout.dimensione_descrizione = 3;
                                break;
                            case 2:
                                comandaLayout.dimensione_descrizione = 4;
                                break;
                            case 3:
                                comandaLayout.dimensione_descrizione = 2;
                                break;
                        }
                        setFontSelectorStatus(itemFontSelector, comandaLayout.dimensione_descrizione);
                        renderHtml();
                    }
                };
                showDropDownFontSelector(view, listener);
            }
        });
        setFontSelectorStatus(itemFontSelector, comandaLayout.dimensione_descrizione);

        final ImageView itemSecondaryFontSelector = (ImageView) rootView.findViewById(R.id.font_descrizione_secondaria_selector);
        itemSecondaryFontSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFontSelectionListener listener = new OnFontSelectionListener() {
                    @Override
                    public void onFontSelected(int index) {
                        switch (index) {
                            case 0:
                                comandaLayout.dimensione_descrizione_secondaria = 0;
                                break;
                            case 1:
                                comandaLayout.dimensione_descrizione_secondaria = 3;
                                break;
                            case 2:
                                comandaLayout.dimensione_descrizione_secondaria = 4;
                                break;
                            case 3:
                                comandaLayout.dimensione_descrizione_secondaria = 2;
                                break;
                        }
                        setFontSelectorStatus(itemSecondaryFontSelector, comandaLayout.dimensione_descrizione_secondaria);
                        renderHtml();
                    }
                };
                showDropDownFontSelector(view, listener);
            }
        });
        setFontSelectorStatus(itemSecondaryFontSelector, comandaLayout.dimensione_descrizione_secondaria);

        final ImageView noteFontSelector = (ImageView) rootView.findViewById(R.id.font_nota_selector);
        noteFontSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnFontSelectionListener listener = new OnFontSelectionListener() {
                    @Override
                    public void onFontSelected(int index) {
                        switch (index) {
                            case 0:
                                comandaLayout.dimensione_nota = 0;
                                break;
                            case 1:
                                comandaLayout.dimensione_nota = 3;
                                break;
                            case 2:
                                comandaLayout.dimensione_nota = 4;
                                break;
                            case 3:
                                comandaLayout.dimensione_nota = 2;
                                break;
                        }
                        setFontSelectorStatus(noteFontSelector, comandaLayout.dimensione_nota);
                        renderHtml();
                    }
                };
                showDropDownFontSelector(view, listener);
            }
        });
        setFontSelectorStatus(noteFontSelector, comandaLayout.dimensione_nota);

        CheckBox printNumOfItems = (CheckBox) rootView.findViewById(R.id.print_num_of_items);
        printNumOfItems.setChecked(comandaLayout.stampa_numero_pezzi);
        printNumOfItems.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                comandaLayout.stampa_numero_pezzi = b;
                renderHtml();
            }
        });

        spaces = (NumberSelector) rootView.findViewById(R.id.print_footer_extra_spaces);
        spaces.setInitialValue(comandaLayout.numero_spazi_footer);
        spaces.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int value) {
                comandaLayout.numero_spazi_footer = value;
                renderHtml();
            }
        });

        CheckBox printWholeOrder = (CheckBox) rootView.findViewById(R.id.print_whole_order);
        // renderHtml reads neither invia_comanda_completa nor stampa_vendite_reparto, so this
        // listener and the next one skip the preview refresh.
        printWholeOrder.setChecked(comandaLayout.invia_comanda_completa);
        printWholeOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                comandaLayout.invia_comanda_completa = b;
            }
        });

        CheckBox printSales = (CheckBox) rootView.findViewById(R.id.print_dept_sales);
        printSales.setChecked(comandaLayout.stampa_vendite_reparto);
        printSales.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                comandaLayout.stampa_vendite_reparto = b;
            }
        });

        // Kept in fields because the add-line click handler reads both views long after init
        // returns.
        comandaConfigScrollView = (ScrollView) rootView.findViewById(R.id.comanda_config_scrollview);
        additionalLinesRoot = (ViewGroup) rootView.findViewById(R.id.additional_lines_root);

        Button addAdditionalLine = (Button) rootView.findViewById(R.id.comanda_layout_add_additional_line);
        addAdditionalLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // at most 5 additional lines
                if (additionalLinesRoot.getChildCount() < 5) {
                    // A new line starts empty, with a hint and single-line text input. If it is
                    // still empty at save time, saveParams stores null for its slot.
                    final EditText et = new EditText(context);
                    et.setHint(R.string.not_set);
                    et.setMaxLines(1);
                    et.setInputType(InputType.TYPE_CLASS_TEXT);
                    additionalLinesRoot.addView(et);
                    final int lineNum = additionalLinesRoot.getChildCount();
                    // The scroll and the focus request are posted to the scroll view's queue
                    // instead of running inside the click. This gives the newly added child a
                    // chance to be laid out, so the scroll can reach the new bottom.
                    comandaConfigScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            comandaConfigScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            et.requestFocus();
                        }
                    });
                }
            }
        });
        // The list is cleared first so that it reflects only the stored lines. Only non-empty
        // entries get a field, so gaps close up: stored [null, "A", null, "B"] shows two fields,
        // which saveParams then writes back to slots 0 and 1.
        additionalLinesRoot.removeAllViews();
        for (int i = 0; i < comandaLayout.righe_addizionali.length; i++) {
            if (comandaLayout.righe_addizionali[i] != null && comandaLayout.righe_addizionali[i].length() > 0) {
                EditText et = new EditText(context);
                et.setMaxLines(1);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(comandaLayout.righe_addizionali[i]);
                additionalLinesRoot.addView(et);
            }
        }

        CheckBox separa_item = (CheckBox) rootView.findViewById(R.id.print_item_separati);
        separa_item.setChecked(comandaLayout.separa_item);
        separa_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                comandaLayout.separa_item = b;
                renderHtml();
            }
        });

        CheckBox separate_variants = (CheckBox) rootView.findViewById(R.id.print_variants_separate);
        separate_variants.setChecked(comandaLayout.separate_variants);
        separate_variants.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                comandaLayout.separate_variants = b;
                renderHtml();
            }
        });

        EditText nominativoCassaEditText = (EditText) rootView.findViewById(R.id.et_drawer_name);
        // The drawer name has no change listener. Its text reaches comandaLayout only when
        // saveParams reads it.
        nominativoCassaEditText.setText(comandaLayout.nominativo_cassa);

        // A single render at the end so the preview matches the seeded values before the user
        // changes anything.
        renderHtml();
    }

    /**
     * Asks for confirmation, and only the Yes button calls Counters.resetProgressivoComanda. Both
     * buttons close the dialog. The reset neither touches comandaLayout nor waits for a save.
     */
    protected void resetCounters() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.reset_contatori) + "?")
                .setIcon(R.drawable.warning_black)
                .setTitle(context.getString(R.string.administration))
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        Counters.resetProgressivoComanda(context, 3);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Copies the two text-only inputs into comandaLayout, then persists the whole object. Every
     * other field was already updated live by the listeners in init.
     */
    private void saveParams() {
        EditText nominativoCassaEditText = (EditText) rootView.findViewById(R.id.et_drawer_name);
        comandaLayout.nominativo_cassa = nominativoCassaEditText.getText().toString();
        // The child at position i is written to righe_addizionali[i], so a line's place in the
        // list decides its slot. Empty text is stored as null, which init treats as an absent line
        // when it loads.
        int numLines = additionalLinesRoot.getChildCount();
        for (int i = 0; i < numLines; i++) {
            EditText et = (EditText) additionalLinesRoot.getChildAt(i);
            String addLine = et.getEditableText().toString();
            if (addLine != null && addLine.length() > 0)
                comandaLayout.righe_addizionali[i] = addLine;
            else
                comandaLayout.righe_addizionali[i] = null;
        }
        // save reports success as a boolean, and the result picks either the confirmation message
        // or the error toast.
        if (comandaLayout.save())
            Utils.genericConfirmation(context, R.string.save_done);
        else
            Utils.errorToast(context, R.string.error);
    }

    /**
     * Inverse of the menu mapping: size code 0 shows icon 0, 3 shows icon 1, 4 shows icon 2 and 2
     * shows icon 3. Any other code keeps the previous image, but the tint below is still applied.
     */
    private void setFontSelectorStatus(ImageView fontSelector, int dim) {
        switch (dim) {
            case 4:
                fontSelector.setImageResource(fontIcons[2]);
                break;
            case 2:
                fontSelector.setImageResource(fontIcons[3]);
                break;
            case 3:
                fontSelector.setImageResource(fontIcons[1]);
                break;
            case 0:
                fontSelector.setImageResource(fontIcons[0]);
                break;
        }
        // The tint is reapplied on every call because setImageResource installs a fresh, untinted
        // drawable.
        fontSelector.getDrawable().setColorFilter(context.getResources().getColor(R.color.soft_red), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Receives the menu position (the action id), not the size code; each caller does its own
     * translation.
     */
    private interface OnFontSelectionListener {
        void onFontSelected(int fontSelectionIndex);
    }

    /**
     * Builds a new popup on every call, anchored to the tapped view, with one item per fontIcons
     * entry. A null callback makes a selection do nothing.
     */
    private void showDropDownFontSelector(View view, final OnFontSelectionListener callback) {

        final QuickAction mQuickAction = new QuickAction(context, 1, 2);
        for (int i = 0; i < fontIcons.length; i++) {
            Drawable d = context.getResources().getDrawable(fontIcons[i]);
            ActionItem item = new ActionItem(i, d);
            mQuickAction.addActionItem(item, 0);
        }

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, long actionId) {
                // The action id is the loop index i used when the item was created, so the cast
                // back to int gives the menu position.
                if (callback != null)
                    callback.onFontSelected((int) actionId);
            }
        });
        mQuickAction.show(view);
    }


    /**
     * Rebuilds the full preview page from the current comandaLayout values, using fixed sample
     * data in place of a real order. The page runs top to bottom: header spacing, header block,
     * table, operator, covers, three sample items, then totals and footer spacing.
     */
    private void renderHtml() {
        WebView browser = (WebView) rootView.findViewById(R.id.comanda_preview);
        String blankPage = "about:blank";
        // Loads a blank page first, which clears the previous preview before the new HTML is
        // loaded.
        browser.loadUrl(blankPage);
        StringBuilder sb = new StringBuilder();


        // head carries the font faces and the size and alignment classes that every div below
        // refers to.
        sb.append("<html>\n" + head + "\n" + "<body>\n\n");
        for (int i = 0; i < comandaLayout.numero_spazi_header; i++) { //spazi
            sb.append(getDotLine());
        }
        sb.append(getBlankLine());


        // The date/time, printer, order number and drawer lines appear only when this flag is set.
        // They all share the header alignment, and their text is sample data.
        if (comandaLayout.stampa_dati_intestazione) {
            sb.append(getSizedDiv(Utils.getDateTimeString(System.currentTimeMillis() / 1000),
                    comandaLayout.dimensione_data_ora, comandaLayout.allineamento_header));
            sb.append(getSizedDiv("PRINTER 1",
                    comandaLayout.dimensione_stampante_destinazione, comandaLayout.allineamento_header));
            sb.append(getSizedDiv(context.getString(R.string.order) + " " + 12345 + " ",
                    comandaLayout.dimensione_progressivo, comandaLayout.allineamento_header));
            sb.append(getSizedDiv(context.getString(R.string.cassa),
                    comandaLayout.dimensione_cassa, comandaLayout.allineamento_header));
        }
        // The table line is always drawn, and it also follows the header alignment.
        sb.append(getSizedDiv(context.getString(R.string.table) + " " + 1,
                comandaLayout.dimensione_tavolo, comandaLayout.allineamento_header));

        // separator: 2 = blank line, 1 = dashed line
        if (comandaLayout.separatore_header_1 == 2) {
            sb.append(getBlankLine());
        } else if (comandaLayout.separatore_header_1 == 1) {
            sb.append(getDashedLine());
        }

        // The operator and covers lines use the two-argument overload, so the header alignment
        // does not apply to them.
        sb.append(getSizedDiv(
                context.getString(R.string.operator) + ": " + "admin",
                comandaLayout.dimensione_operatore));

        if (comandaLayout.separatore_header_2 == 2) {
            sb.append(getBlankLine());
        } else if (comandaLayout.separatore_header_2 == 1) {
            sb.append(getDashedLine());
        }
        sb.append(getSizedDiv(
                context.getString(R.string.customers).toUpperCase() + ": 2",
                comandaLayout.dimensione_coperti));
        sb.append(getBlankLine());
        // Item lines use the item size. Their price column appears only when stampa_prezzi is set,
        // because getSizedDivTwoAlign checks that flag itself.
        sb.append(getSizedDivTwoAlign("1 X " + "item1", "1.00", comandaLayout.dimensione_descrizione));
        sb.append(getSizedDiv(context.getString(R.string.descrizione_secondaria), comandaLayout.dimensione_descrizione_secondaria));

        // The separator goes between items; the same rule repeats after the second item, and
        // nothing follows the last one.
        if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_SPACE) {
            sb.append(getBlankLine());
        } else if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_DASH) {
            sb.append(getDashedLine());
        }

        sb.append(getSizedDivTwoAlign("2 X " + "item2", "1.00", comandaLayout.dimensione_descrizione));
        sb.append(getSizedDiv(context.getString(R.string.note), comandaLayout.dimensione_nota));

        if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_SPACE) {
            sb.append(getBlankLine());
        } else if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_DASH) {
            sb.append(getDashedLine());
        }

        sb.append(getSizedDivTwoAlign("1 X " + "item3", "1.00", comandaLayout.dimensione_descrizione));

        // The sample total of 3.00 is drawn at the item size and only when prices are enabled.
        if (comandaLayout.stampa_prezzi) {
            sb.append(getBlankLine());
            sb.append(getSizedDivTwoAlign(context.getString(R.string.total), "3.00", comandaLayout.dimensione_descrizione));
        }
        // The piece count is drawn with its own size code, preceded by a dashed line.
        if (comandaLayout.stampa_numero_pezzi) {
            sb.append(getDashedLine());
            sb.append(getSizedDiv("4 " + context.getString(R.string.items), comandaLayout.dimensione_numero_pezzi));
        }
        sb.append(getBlankLine());

        // One dot line for each footer space, mirroring the header loop.
        for (int i = 0; i < comandaLayout.numero_spazi_footer; i++) { //spazi
            sb.append(getDotLine());
        }
        sb.append("</body>\n</html>\n");


        String html = sb.toString();
        browser.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }


    /**
     * Declares two font families: exo for normal text in body_css, and exoexpanded for the
     * double-width classes.
     */
    String font_css = "@font-face {\n" +
            "   font-family: exo;\n" +
            "   src: url(fonts/Exo2Light.otf);\n" +
            "}\n" +
            "@font-face {\n" +
            "   font-family: exoexpanded;\n" +
            "   src: url(fonts/Exo2SemiBoldExpanded.otf);\n" +
            "}";

    /**
     * The base page style. Its 14px size is overridden by the size class that every content div
     * carries.
     */
    String body_css = "body {\n" +
            "  font-family: 'exo';\n" +
            "  margin-left: 40px;\n" +
            "  color: #262525;\n" +
            "  font-size: 14px;\n" +
            "  border: 1px solid gray;" +
            "  padding: 10px" +
            "}\n";

    /**
     * The size classes imitate printer sizes. normal is 20px. dblW keeps 20px but uses the
     * expanded face and letter spacing to look wider. dblH grows to 28px. dblHW combines both at
     * 30px.
     */
    String normal_css =
            ".normal {\n" +
                    "  font-size: 20px;\n" +
                    "}\n";

    /**
     * The alignment classes are combined with a size class by the three-argument getSizedDiv.
     */
    String left_css = ".left {\n" +
            "  text-align: left;\n" +
            "}\n";

    String center_css = ".center {\n" +
            "  text-align: center;\n" +
            "}\n";

    String right_css = ".right {\n" +
            "  text-align: right;\n" +
            "}\n";

    String dblH_css = ".dblH {\n" +
            "font-size: 28px;\n" +
            "}\n";

    String dblHW_css = ".dblHW {\n" +
            "font-family: 'exoexpanded';\n" +
            "font-size: 30px;\n" +
            "letter-spacing: 4px;" +
            "}\n";

    String dblW_css = ".dblW {\n" +
            "font-family: 'exoexpanded';\n" +
            "font-size: 20px;\n" +
            "letter-spacing: 1px;" +
            "}\n";

    /**
     * Must stay after every fragment it concatenates. Java initializes instance fields in textual
     * order, and a forward reference here would not compile.
     */
    String head = "<head>\n" +
            "<style>\n" +
            font_css +
            body_css +
            normal_css +
            left_css +
            center_css +
            right_css +
            dblH_css +
            dblHW_css +
            dblW_css +
            "</style>\n" +
            "</head>";

    /**
     * The div holds a non-breaking space so it keeps a full normal-size line height; an empty div
     * would collapse to zero height.
     */
    private String getBlankLine() {
        return getSizedDiv("&nbsp;", 0);
    }

    /**
     * Maps size codes to CSS classes: 0 is normal, 2 is dblHW, 3 is dblW and 4 is dblH. These are
     * the same codes the font pickers store.
     */
    private String getSizedDiv(String text, int typeId) {
        String s;
        switch (typeId) {
            case 0: //NORMAL
                s = "<div class='normal'>";
                break;
            case 2: //DBL_HW
                s = "<div class='dblHW'>";
                break;
            case 3: //DBL_W
                s = "<div class='dblW'>";
                break;
            case 4: //DBL_H
                s = "<div class='dblH'>";
                break;
            default:
                s = "<div class='";
                break;
        }
        s += text + "</div>";
        return s;
    }

    /**
     * Leaves the class attribute open so an alignment class can be added before closing it. For
     * example, typeId 4 with ALIGNMENT_CENTER gives <div class='dblH center'>.
     */
    private String getSizedDiv(String text, int typeId, int alignment) {
        String s;
        switch (typeId) {
            case 0: //NORMAL
                s = "<div class='normal";
                break;
            case 2: //DBL_HW
                s = "<div class='dblHW";
                break;
            case 3: //DBL_W
                s = "<div class='dblW";
                break;
            case 4: //DBL_H
                s = "<div class='dblH";
                break;
            default:
                s = "<div class='";
                break;
        }
        // An alignment that matches no constant adds no class, and the text falls back to the
        // div's default left alignment.
        if (alignment == ComandaLayout.ALIGNMENT_LEFT)
            s += " left";
        else if (alignment == ComandaLayout.ALIGNMENT_CENTER)
            s += " center";
        else if (alignment == ComandaLayout.ALIGNMENT_RIGHT)
            s += " right";
        s += "'>";
        s += text + "</div>";
        return s;
    }

    /**
     * funzione che restituisce una una riga composta da testo (testo tipo riga) e prezzo, prezzo allineato a destra
     * il tipo di font viene preso dal parametro typeId (DBL_W, DBL_H, NORMAL...)
     */
    private String getSizedDivTwoAlign(String testo, String prezzo, int typeId) {
        // Reads comandaLayout.stampa_prezzi directly, so when prices are off the price argument is
        // dropped whatever is passed in.
        String s;
        switch (typeId) {
            case 0: //NORMAL
                s = "<div class='normal'>";
                break;
            case 2: //DBL_HW
                s = "<div class='dblHW'>";
                break;
            case 3: //DBL_W
                s = "<div class='dblW'>";
                break;
            case 4: //DBL_H
                s = "<div class='dblH'>";
                break;
            default:
                s = "<div class='";
                break;
        }

        s += testo;

        // The right float keeps the price on the same visual line as the text, pushed to the right
        // edge.
        if (comandaLayout.stampa_prezzi)
            s += "<span style=\"float:right;\">" + prezzo + "</span>";

        s += "</div>";

        return s;

    }

    /**
     * Stores the operator that the host supplies into this fragment's operator field.
     */
    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }

    /**
     * A fixed run of dashes, centered; it does not adapt to the preview width.
     */
    private String getDashedLine() {
        return "<div class='center'>" + "- - - - - - - - - - - - - - - - - - - - - - - -" + "</div>";
    }

    private String getDotLine() {
        // Draws one centered character that marks a single extra spacing line in the preview.
        return "<div align='center'>&#9899</div>";
    }

}
