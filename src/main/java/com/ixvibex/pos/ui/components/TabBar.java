package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

/**
 * Questa classe è responsabile della creazione di un oggetto TabBar.
 * Riceve gli elementi visuali della UI (bottoni) di grandezza variabile e li affianca
 * nel sistema Layoutvideo
 */
public class TabBar extends LinearLayout {
	/** {@link OnTabChangeListener} */
	private OnTabChangeListener mOnTabChangeListener;

	private float labelSize;
	private Context context;
	/** Id associato al pulsante di default */
	private int mSelectedTab = 1;

	/** Array di bottoni appartenenti alla tabbBar */
	private ArrayList<Button> btns = null;

	/** Id della risorsa che descrive l'aspetto grafico dei bottoni */
	private int buttonSelector = R.drawable.default_tab_selector;

	/** Id della risorsa che descrive l'aspetto grafico delle label dei bottoni */
	private int textSelector = R.color.default_tab_text_selector;
	private Integer[] colors;

	public TabBar(Context context) {
		super(context);

		this.context = context;
		this.btns = new ArrayList<Button>();
		init(null);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.btns = new ArrayList<Button>();
		init(attrs);

	}

	/** Metodo inizializzativo del costruttore del controllo */
	private void init(AttributeSet attrs) {
		labelSize = context.getResources().getDimension(R.dimen.title_text);
		/* set padding, background & orientation */
		this.setPadding(20, 10, 20, 10);
		this.setBackgroundResource(android.R.color.transparent);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	public void clearButtons() {
		btns.clear();
		this.removeAllViews();
	}

	/** Istanzia i pulsanti del pannello */
	public void addButtons(final String[] labels, final Integer[] ids,
			Integer[] colors) {
		addButtons(labels, ids, colors, FontUtils.regular);
	}

	/**
	 * Viene attes al metodo per costruire l'{@link TabBar} passando come
	 * parametri le label dei pulsanti l'id della tabs e relativo colore.
	 * 
	 * @param labels
	 *            (le label per i pulsanti)
	 * @param ids
	 *            (l'id di ciascun bottone)
	 * @param acolors
	 *            (I codici esadecimali dell'intero cromatico)
	 */
	public void addButtons(final String[] labels, final Integer[] ids,
			Integer[] acolors, Typeface fontFamily) {

		// Keeps the caller's array, not a copy; findColorById and setSelected read it later, so it
		// must have one entry per label, indexed in the same order as labels and ids.
		colors = acolors;

		// loops through all button ids and adds buttons as children
		for (int index = 0; index < labels.length; index++) {
			Button btn = new Button(context);

			// get icon and label data for current button
			String label = labels[index];
			btn.setText(label);
			btn.setTypeface(fontFamily);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);

			btn.setTextColor(getResources().getColorStateList(textSelector));

			btn.setIncludeFontPadding(false);// keeps the text centered
			// draw the button with standard background
			if (index > 0) {
				GradientDrawable drawable = (GradientDrawable) getResources()
						.getDrawable(R.drawable.stripe).mutate();
				// setColor is applied to the drawable returned by getDrawable for each button;
				// colors[index] must exist, so colors needs at least labels.length entries.
				drawable.setColor(colors[index]);
				btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						drawable);
			}
			btn.setBackgroundDrawable(context.getResources().getDrawable(
					buttonSelector));
			// Button ids must be unique within the bar: findButtonById and findColorById return
			// the first match, and clicks compare ids against mSelectedTab.
			btn.setId(ids[index]);
			btn.setEllipsize(TextUtils.TruncateAt.END);
			btn.setSingleLine();
			btn.setMinWidth(180);
			/* set layout params */
			btn.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 40));

			// Each button is wrapped in its own horizontal container whose child 0 is the button
			// and child 1 is the badge; setBadge relies on this exact child order.
			LinearLayout tv = new LinearLayout(context);

			LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			LP.setMargins(10, 0, 10, 0);

			tv.setLayoutParams(LP);
			tv.setGravity(Gravity.TOP);
			tv.setOrientation(LinearLayout.HORIZONTAL);
			tv.addView(btn);
			addBadge(tv);
			this.addView(tv); // btn

			// Captured per loop pass so the listener reports the position of this button, not the
			// final loop value.
			final int btnIndex = index;
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int btnId = v.getId();
					// A click on the tab already selected does nothing and does not notify the
					// listener.
					if (btnId == mSelectedTab)
						return; // pulsante uguale

					handleStateChange(mSelectedTab, btnId);

					if (mOnTabChangeListener != null) {
						mOnTabChangeListener.onClick(btnIndex);
					}

				}
			});

			// Buttons added by repeated calls accumulate after the earlier ones, while the next
			// line still resets the selection to ids[0] of the latest call.
			btns.add(btn);
		}

		// mette "in pressione" il primo pulsante per default
		mSelectedTab = ids[0];
	}

	/** Estrapola il pulsante verificando il suo id univoco nel sistema */
	private Button findButtonById(int id) {
		for (int index = 0; index < btns.size(); index++) {
			if (btns.get(index).getId() == id)
				return btns.get(index);
		}
		return null;
	}

	/**
	 * estrapola il colore del pulsante verificando il suo id univoco nel
	 * sistema
	 */
	private int findColorById(int id) {
		for (int index = 0; index < btns.size(); index++) {
			if (btns.get(index).getId() == id)
				return colors[index];
		}
		// Returns 0 when no button has the id, which setSelected would then use as the stripe
		// colour.
		return 0;
	}

	/**
	 * go from old selection, idLast, to a new one, idNext. Change looks is
	 * differs
	 */
	protected void handleStateChange(int idLast, int idNext) {

		// If idLast or idNext matches no button, findButtonById returns null and setSelected
		// throws on it; mSelectedTab starts at 1, so before addButtons this requires a button with
		// id 1.
		Button old = findButtonById(idLast);
		Button current = findButtonById(idNext);
		setSelected(old, false);
		setSelected(current, true);

		// Updated only after both buttons changed, so a throw above leaves the previous selection
		// recorded.
		mSelectedTab = idNext; // keep Track!
	}

	/**
	 * sets the current selection state, appearance changes according to it
	 */
	private void setSelected(Button btn, boolean state) {

		btn.setSelected(state);

		if (state) {
			// draw selected button
			btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			int color = findColorById(btn.getId());
			GradientDrawable drawable = (GradientDrawable) getResources()
					.getDrawable(R.drawable.stripe).mutate();
			drawable.setColor(color);
			btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					drawable);
		}
	}

	/**
	 * Classe di controllo su ({@link OnTabChangeListener}) eseguito tramite
	 * l'override del metodo del bottone cliccato
	 */
	public interface OnTabChangeListener {
		public void onClick(int currentIndex);
	}

	/**
	 * Chiama l'evento sul click del pannello (se necessario) per qualche tipo
	 * di modifica
	 */
	public void setOnTabChangeListener(OnTabChangeListener li) {
		mOnTabChangeListener = li;
	}

	/**
	 * Imposta il contatore del badge del pulsante indicato e lo rende visibile
	 */
	public void setBadge(int btnIndex, int count) {
		// btnIndex is a child position in this bar, which matches the button index only while
		// every child comes from addButtons.
		ViewGroup badgeContainer = (ViewGroup) this.getChildAt(btnIndex);
		if (badgeContainer == null)
			return;
		// Position 1 is the badge added by addBadge after the button.
		TextView badge = (TextView) badgeContainer.getChildAt(1); // badge
		if (badge == null)
			return;
		badge.setText(Integer.toString(count));
		badge.setVisibility(View.VISIBLE);
	}

	/**
	 * The badge starts hidden with the text "0"; setBadge makes it visible, and nothing here hides
	 * it again.
	 */
	public void addBadge(ViewGroup root) {
		TextView badge = new TextView(context);
		badge.setText(Integer.toString(0));

		badge.setTypeface(FontUtils.bold);
		badge.setTextColor(Color.WHITE);
		badge.setGravity(Gravity.CENTER);

		badge.setBackgroundResource(R.drawable.badge_circle);
		badge.setVisibility(View.GONE);
		root.addView(badge);
	}

	/**
	 * Throws IndexOutOfBoundsException when btnIndex is outside the buttons added so far.
	 */
	public int getId(int btnIndex) {
		return btns.get(btnIndex).getId();
	}

	/**
	 * Il metodo permette di settare manualmente il selettore del pulsante,
	 * mandando in "pressione" il pulsante corrispondente all'indice selezionato
	 * 
	 * @param index
	 *            (indice selezionato per il bottone)
	 */
	public void setPushedButtonIndex(int index) {
		int id = btns.get(index).getId();
		// Does not call the OnTabChangeListener, unlike a click; selecting the tab already
		// selected deselects and reselects it.
		handleStateChange(mSelectedTab, id);
	}

	/**
	 * Permette di definire un'aspetto grafico personalizzato per bottoni
	 */
	public void setSelector(int selector) {
		// Read only while addButtons creates buttons, so it has to be set before addButtons to
		// take effect; the same holds for setTextSelector.
		buttonSelector = selector;
	}

    /**
     * Permette di definire un'aspetto grafico personalizzato per le label dei bottoni
     */
    public void setTextSelector(int selector) {
        textSelector = selector;
    }
}
