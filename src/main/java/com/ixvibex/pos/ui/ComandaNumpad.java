/*
 * Order-entry keypad view: key presses build a line of text in the parser's inputString, which
 * parzialeLabel shows, and a product code, a quantity typed before X and lists of added and
 * removed variant codes are taken from it. Pressing + or - fixes the product code and switches to
 * a variant mode, where each further code typed goes into plusVariantIds or minusVariantIds. The
 * PLU key fixes the last code, hands quantity, product code and both lists to the OnPLUKey
 * listener, then clears the entry. Both constructors run init, and entries finished before
 * setOnPLUKey is called reach no listener.
 */
package com.ixvibex.pos.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;

import java.util.ArrayList;

public class ComandaNumpad extends LinearLayout {
	Context context;
	AttributeSet attrs;
	
	// numpad	
	static final int INPUT_MODE_PLU = 0;
	/**
	 * Meaning of the digits being typed: a product code, or a variant code to add (PLUS) or remove
	 * (MINUS). It goes back to PLU after each PLU key and on C.
	 */
	static final int INPUT_MODE_VARIANT_PLUS = 1;
	static final int INPUT_MODE_VARIANT_MINUS = 2;
	
	// views
	View rootView;
	TextView parzialeLabel;
	TextView resultLabel;
	
	// data
	int inputMode = INPUT_MODE_PLU;
	/**
	 * Holds the typed text; this view appends to and clears inputString directly and reads the
	 * fields that parseKbdInput sets.
	 */
	KBDInputParser kbdInputParser = new KBDInputParser();
	ArrayList<Integer> plusVariantIds = new ArrayList<Integer>();
	ArrayList<Integer> minusVariantIds = new ArrayList<Integer>();
	
	/**
	 * Product code of the entry in progress; 0 means none, and the PLU key passes nothing to the
	 * listener while it is 0.
	 */
	long plu = 0;
	/**
	 * Quantity passed along with the product code; it is 1 unless set from the digits typed before
	 * X.
	 */
	int q = 1;
	
	public ComandaNumpad(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public ComandaNumpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		
		init();
	}
	
	public interface OnPLUKey {
		public void finalizePLUInput(int q, long plu, ArrayList<Integer> plusVariantIds, ArrayList<Integer> minusVariantIds);		
	};

	private OnPLUKey onPLUKey;
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root adds the keypad layout as its children, so the
		// findViewById calls below find the keys.
		rootView = inflater.inflate(R.layout.comanda_keypad, this);
		FontUtils.setCustomFont(rootView.getRootView());		
		
		((Button)findViewById(R.id.key1)).setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) { handleClick('1'); }
		});
		
		((Button)findViewById(R.id.key2)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('2'); }
		});
		
		((Button)findViewById(R.id.key3)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('3'); }
		});
		
		((Button)findViewById(R.id.key4)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('4');}
		});
		
		((Button)findViewById(R.id.key5)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('5'); }
		});
		
		((Button)findViewById(R.id.key6)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('6'); }
		});
		
		((Button)findViewById(R.id.key7)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('7'); }
		});
		
		((Button)findViewById(R.id.key8)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('8'); }
		});
		
		((Button)findViewById(R.id.key9)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('9'); }
		});
		
		((Button)findViewById(R.id.key0)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick('0'); }
		});
		
		((Button)findViewById(R.id.key00)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick(KEY_DOUBLE_ZERO); }
		});
		
		((Button)findViewById(R.id.keyDot)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick(KEY_DOT); }
		});
		
		((Button)findViewById(R.id.keyX)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick(KEY_MULTIPLY); }
		});
		
		((Button)findViewById(R.id.keyPlus)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick(KEY_PLUS); }
		});
		
		((Button)findViewById(R.id.keyMinus)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick(KEY_MINUS); }
		});
		
		((Button)findViewById(R.id.keyC)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { handleClick(KEY_C); }
		});
		
		((Button)findViewById(R.id.keyPLU)).setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) { finalizePLUInput(); }
		});
		
		parzialeLabel = (TextView)findViewById(R.id.keypad_partial_label);
		resultLabel = (TextView)findViewById(R.id.keypad_input_result);
		
		kbdInputParser.init();
	}
	/**
	 * Of these codes only X and the dot are appended to inputString as typed; Z adds "00", and +,
	 * - and C trigger actions instead.
	 */
	private static final char KEY_DOUBLE_ZERO = 'Z';
	private static final char KEY_MULTIPLY = 'X';
	private static final char KEY_PLUS = '+';
	private static final char KEY_DOT = '.';
	private static final char KEY_C='C';
	private static final char KEY_MINUS = '-';
	
	private void handleClick(char key){	
		Character parziale=null;
		if(key == KEY_MULTIPLY) { // x
			if(kbdInputParser.inputString.length() == 0) {
				return; // can't start by X 
			}
			else if(kbdInputParser.inputString.indexOf('X') == -1) { // not yet
				try {
					q=Integer.parseInt(kbdInputParser.inputString);
				}
				catch(NumberFormatException e) {
					q=1;
				}
				parziale=KEY_MULTIPLY;
			}

		} else if(key == KEY_C){
			reset();
		} else if(key == KEY_DOUBLE_ZERO){
			kbdInputParser.inputString+="00";
		} else if(key ==KEY_DOT){
			// One dot per line: a dot typed before X also blocks one after it, since the whole
			// string is searched.
			if(kbdInputParser.inputString.indexOf('.') != -1) { // not yet
				return;
			}
			else if(kbdInputParser.inputString.length() == 0) { // not start with . 
				// Empty input becomes "0." and returns before the label update, so the label shows
				// it only after the next key.
				kbdInputParser.inputString = "0.";
				return;
			}
			parziale=KEY_DOT;
		} else	if(key == KEY_PLUS) {
			// + and - on empty input are ignored; otherwise handlePLUVariant consumes the text
			// typed so far and clears it.
			if(kbdInputParser.inputString.length() == 0) return;
			handlePLUVariant(INPUT_MODE_VARIANT_PLUS);
			return;
		} else	if(key == KEY_MINUS) {
			if(kbdInputParser.inputString.length() == 0) return;
			handlePLUVariant(INPUT_MODE_VARIANT_MINUS);
			return;
		}else{
			parziale=key;
		}
		// A repeated X leaves parziale null, so nothing is appended, but the label is still
		// refreshed.
		if(parziale!=null)
			kbdInputParser.inputString+=parziale;

		parzialeLabel.setText(kbdInputParser.inputString);
	}
	

	public void reset(){
		kbdInputParser.reset();
		// The product code, quantity and variants of an entry in progress go too, as after PLU.
		inputMode = INPUT_MODE_PLU;
		plu = 0;
		q=1;
		plusVariantIds.clear();
		minusVariantIds.clear();
		resultLabel.setText("");
		parzialeLabel.setText("");	
	}
	
	public int getInputLength() {
		return kbdInputParser.inputString.length();
	}
	
	public void parseInput(){
		kbdInputParser.parseKbdInput();
	}
	public boolean multiply(){
		return kbdInputParser.multiply;
	}
	public boolean hasAmount(){
		return kbdInputParser.hasAmount;
	}
	public boolean hasN(){
		return kbdInputParser.hasN;
	}
	public int getN(){
		return kbdInputParser.n;
	}
	public Float getAmount(){
		return kbdInputParser.amount;
	}
	
	/**
	 * The cast truncates toward zero, so an amount of 12.9 gives 12.
	 */
	public int getAmountAsInt() {
		return (int) (kbdInputParser.amount + 0);
	}
	
	/**
	 * shows number of units and price from numpad input
	 * @param name
	 * @param numericKeypadMode 1 shows the amount as a price, 2 shows it as an integer in brackets
	 */
	public void showInputResult(String name, int numericKeypadMode) {
		// With a count and X this shows the count, " X", the amount and the name. With an amount
		// but no X, setLength(0) drops the count, so only the amount and the name remain.
		StringBuilder inputResultLabelSB = new StringBuilder();
		
		if(hasN()) {
			inputResultLabelSB.append(getN());
			if(multiply()) {	
				inputResultLabelSB.append(" ");
				inputResultLabelSB.append(KEY_MULTIPLY);
			}
		}
		if(hasAmount()) {
			if(hasN() && multiply()) {				
				inputResultLabelSB.append(" ");
				// A mode other than 1 or 2 appends no amount, which leaves only the count part and
				// the name.
				if(numericKeypadMode == 1) {
					inputResultLabelSB.append(Utils.formatPriceNoCurrency((double)getAmount()));
				}
				else if(numericKeypadMode == 2) {
					inputResultLabelSB.append("("+getAmountAsInt()+")");
				}				
			} 
			else {
				inputResultLabelSB.setLength(0);
				if(numericKeypadMode == 1) {
					inputResultLabelSB.append(Utils.formatPriceNoCurrency((double)getAmount()));
				}
				else if(numericKeypadMode == 2) {
					inputResultLabelSB.append("("+getAmountAsInt()+")");
				}
			}
		}
		
		// finally append name
		inputResultLabelSB.append(" ");
		// The name always follows a space, so with no count and no amount the label begins with a
		// space.
		inputResultLabelSB.append(name);

		resultLabel.setText(inputResultLabelSB);
	}
	
	/**
	 * Called by the PLU key: completes the current product or variant input
	 * and passes it to the onPLUKey listener.
	 */
	private void finalizePLUInput() {
		// product code input
		if(inputMode == INPUT_MODE_PLU) {
			// validate input, just in case...
			if(kbdInputParser.inputString.length() != 0) {	
				// In PLU mode the line must be non-empty; empty input returns at once and leaves
				// all state as it is.
				kbdInputParser.parseKbdInput();
				if(kbdInputParser.multiply) {
					// When the parser reports hasN as false, the entry is refused and the typed
					// text stays in place for editing.
					if(!kbdInputParser.hasN) return;					
					q = kbdInputParser.n;					
					// In keypad mode 1 the code is typed as a decimal and scaled to an integer:
					// with two decimals, 1.23 becomes round(1.23 * 100) = 123, and rounding keeps
					// a float product just under 123 from turning into 122.
					if(Configs.modo_tastierini_numerici == 1) {
						plu = (long)Math.round(kbdInputParser.amount * (float)(Math.pow(10, Configs.numero_decimali)));
					}
					else {
						plu = getAmountAsInt();
					}
				}
				else {
					plu = kbdInputParser.n;
					if(hasAmount() && multiply()) {
						plu = getAmountAsInt();
					}
						
				}
				// A zero code returns before anything is reset, so the typed text remains.
				if(plu == 0) return;
				setProductLabel(plu);
			}
	        else return;
		}
		else { // add variant
			// In a variant mode the last typed code is committed first; plu still holds the
			// product code fixed when + or - was pressed.
			addPLUVariant();
		}
		
		// data is ready
		if(plu > 0)
			pluAdd(q, plu);
		// Entry state is cleared after the listener returns. The lists the listener received are
		// these same lists, so a listener that keeps them must copy them first. parzialeLabel is
		// not cleared here.
		inputMode = INPUT_MODE_PLU;
		kbdInputParser.inputString = "";
		plu = 0;
		q=1;
		plusVariantIds.clear();
		minusVariantIds.clear();
	}

	private void pluAdd(int q, long plu) {
		if(null != onPLUKey)
			onPLUKey.finalizePLUInput(q, plu, plusVariantIds, minusVariantIds);
	}
	
	/**
	 * Called for + or -. In PLU mode the line is parsed as the PLU key does, which fixes q and plu
	 * and shows the product name. In a variant mode the pending code is committed under the old
	 * sign before the new sign takes effect, so typing a code, +, a code, -, another code and then
	 * PLU files the first variant as added and the second as removed.
	 */
	private void handlePLUVariant(int variantMode) {

		if(inputMode == INPUT_MODE_PLU) {
			// validate input, just in case...				
			kbdInputParser.parseKbdInput();

			if(kbdInputParser.multiply) {
				if(!kbdInputParser.hasN) return;					
				q = kbdInputParser.n;					
				if(Configs.modo_tastierini_numerici == 1) {
					plu = (long)Math.round(kbdInputParser.amount * (float)(Math.pow(10, Configs.numero_decimali)));
				}
				else {
					plu = getAmountAsInt();
				}
			}
			else
				plu = kbdInputParser.n;

			// A zero code leaves both the mode and the typed text unchanged, so the key press has
			// no effect.
			if(plu == 0) return;
			setProductLabel(plu);
		}
		else { // add variant
			// Pressing + or - twice in a row commits nothing and only changes the sign.
			if(kbdInputParser.inputString.length() > 0){
			    addPLUVariant();
			}
		}
		inputMode = variantMode;
		kbdInputParser.inputString = "";
	}
	
	private void addPLUVariant() {
		// A code must be a non-empty, nonzero integer with a VariantList entry; anything else is
		// dropped without a message.
		if(kbdInputParser.inputString.length() == 0) return;
		// FIXME: can variant 0 ever exist ?
		int value;
		try {
			value = Integer.parseInt(kbdInputParser.inputString);
		}
		catch(NumberFormatException e) {
			// A code typed with a dot or X, for example "1.5", is no variant code and is dropped.
			return;
		}
		if(value == 0) return;
		Variant v = VariantList.getVariantByCode(value);
		if(v == null) return;
		// store value
		if(inputMode == INPUT_MODE_VARIANT_MINUS) {
			// The typed code is stored, not the Variant object, and the label shows only the
			// latest variant.
			minusVariantIds.add(value);
			setVariantLabel(v, INPUT_MODE_VARIANT_MINUS);
		}
		else if(inputMode == INPUT_MODE_VARIANT_PLUS) {
			plusVariantIds.add(value);
			setVariantLabel(v, INPUT_MODE_VARIANT_PLUS);
		}
	}

	/**
	 * Shows variant (with signum) in the partial label
	 * @param v
	 * @param type: INPUT_MODE_VARIANT_PLUS or INPUT_MODE_VARIANT_MINUS
	 */
	public void setVariantLabel(Variant v, int type) {
		String label = (type == INPUT_MODE_VARIANT_MINUS) ? "- " : "+ ";
		label += v.getName();
		parzialeLabel.setText(label);
	}
	
	public void suggestPartialCodeInput(long val) {
		// Sets plu without changing inputMode or the typed text, and shows the code after the
		// product_code string.
		plu = val;
		parzialeLabel.setText(context.getString(R.string.product_code)+"="+val);
	}
	
	public void setProductLabel(long productCode) {
		// The long code is narrowed to int; a code with no product leaves the label as it is.
		Product p = ProductList.getProductByPLU((int)productCode);
		if (p != null)
			parzialeLabel.setText(p.getName());
	}
	
	public void setOnPLUKey(OnPLUKey listener) {
		onPLUKey = listener;
	}
}
