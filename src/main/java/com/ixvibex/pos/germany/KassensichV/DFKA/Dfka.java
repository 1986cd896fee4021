/*
 * Builds a Cash_point_closing object tree for one closing, entirely inside the constructor, from
 * data loaded through Stamm, Z and BonkopfList. Stamm supplies the head, company, location, cash
 * register, VAT definitions and TSE module. Z supplies the business cases, currencies and payment
 * types of the cash statement. BonkopfList supplies the receipts, and each one becomes a
 * Transaction with its header, TSE security block, references, amounts and lines. The finished
 * tree is kept in the cash_point_closing field and returned by getCash_point_closing, so callers
 * construct the object and then read that getter.
 */
package com.ixvibex.pos.germany.KassensichV.DFKA;

import android.text.TextUtils;
import android.util.Log;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonReferenzen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonkopf;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfAbrKreis;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfChildList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfZahlarten;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonpos;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposPreisfindung;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonrow;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammAbschluss;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammKassen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammOrte;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTSE;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.TSETransaktionen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.ZList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_GV_Typ;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_Waehrungen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_Zahlart;
import com.ixvibex.pos.germany.dfka.Address_optional;
import com.ixvibex.pos.germany.dfka.Address_strict;
import com.ixvibex.pos.germany.dfka.Business_case;
import com.ixvibex.pos.germany.dfka.Business_case_line;
import com.ixvibex.pos.germany.dfka.Buyer;
import com.ixvibex.pos.germany.dfka.Cash_amounts_by_currency;
import com.ixvibex.pos.germany.dfka.Cash_point_closing;
import com.ixvibex.pos.germany.dfka.Cash_register;
import com.ixvibex.pos.germany.dfka.Cash_statement;
import com.ixvibex.pos.germany.dfka.Closing_cash_register__1;
import com.ixvibex.pos.germany.dfka.Company;
import com.ixvibex.pos.germany.dfka.Data;
import com.ixvibex.pos.germany.dfka.Finish_transaction;
import com.ixvibex.pos.germany.dfka.Head;
import com.ixvibex.pos.germany.dfka.Head__1;
import com.ixvibex.pos.germany.dfka.Item;
import com.ixvibex.pos.germany.dfka.Line;
import com.ixvibex.pos.germany.dfka.Location;
import com.ixvibex.pos.germany.dfka.Payment;
import com.ixvibex.pos.germany.dfka.Payment_type;
import com.ixvibex.pos.germany.dfka.Payment_type__1;
import com.ixvibex.pos.germany.dfka.Reference;
import com.ixvibex.pos.germany.dfka.Reference__3;
import com.ixvibex.pos.germany.dfka.Security;
import com.ixvibex.pos.germany.dfka.Security__1;
import com.ixvibex.pos.germany.dfka.Software;
import com.ixvibex.pos.germany.dfka.Source_cash_register__1;
import com.ixvibex.pos.germany.dfka.Start_transaction;
import com.ixvibex.pos.germany.dfka.Transaction;
import com.ixvibex.pos.germany.dfka.Tse;
import com.ixvibex.pos.germany.dfka.Tse__2;
import com.ixvibex.pos.germany.dfka.Tse__3;
import com.ixvibex.pos.germany.dfka.User;
import com.ixvibex.pos.germany.dfka.Vat_amount_gross_and_net;
import com.ixvibex.pos.germany.dfka.Vat_amount_gross_and_net_receipt;
import com.ixvibex.pos.germany.dfka.Vat_amount_gross_only;
import com.ixvibex.pos.germany.dfka.Vat_amounts_gross_or_net;
import com.ixvibex.pos.germany.dfka.Vat_definition;
import com.ixvibex.pos.germany.dfka.Vat_definition__1;
import com.ixvibex.pos.utils.NumberUtils;
import com.ixvibex.pos.utils.db.DBUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper to generate a DFKA object based on the current database entries.
 */

public class Dfka {

	/**
	 * Root of the generated tree. Only the constructor assigns it, and it is never reassigned
	 * afterwards.
	 */
	Cash_point_closing cash_point_closing;

	/**
	 * number is passed to both readFromDB calls and is also the key into the StammOrte and
	 * StammKassen maps. tills goes to both readFromDB calls and to BonkopfList. Any exception not
	 * caught below, such as NumberFormatException from the unguarded parseInt calls, leaves the
	 * constructor and no object is produced.
	 */
	public Dfka(String number, String tills) throws NoSuchFieldException {

		Stamm stamm = new Stamm();
		// Every master-data value used down to the TSE module comes from this one stamm instance,
		// so it has to be read before any other step.
		stamm.readFromDB(number, tills);

		// Erstelle das Cash_point_closing Element
		this.cash_point_closing = new Cash_point_closing();

		StammAbschluss stammAbschluss = stamm.getStammAbschluss();

		// Z_NR must be a decimal integer string. A null or non-numeric value throws here, before
		// the head is built.
		cash_point_closing.setNumber(Integer.parseInt(stammAbschluss.getZ_NR()));
		cash_point_closing.setTaxonomy_version(stammAbschluss.getTAXONOMIE_VERSION());

/////////////////////////////////
// Erstelle HEAD Element

		Head head = new Head();
		cash_point_closing.setHead(head);

		try {
			// The id setters sit inside the same try. If the creation date fails to parse,
			// first_id and last_id are also left unset, because execution jumps straight to the
			// catch.
			head.setCreation_date(Utils.convertISO8601toDate(stammAbschluss.getZ_ERSTELLUNG()));
			head.setFirst_id(stammAbschluss.getZ_START_ID());
			head.setLast_id(stammAbschluss.getZ_ENDE_ID());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Company company = new Company();
		head.setCompany(company);

		company.setName(stammAbschluss.getNAME());
		Address_strict address_strict = new Address_strict();
		company.setAddress(address_strict);

		address_strict.setStreet(stammAbschluss.getSTRASSE());
		address_strict.setPostal_code(stammAbschluss.getPLZ());
		address_strict.setCity(stammAbschluss.getORT());
		String merchantCountryCode = stammAbschluss.getLAND();
		// A null or empty LAND leaves the company country unset. A non-empty code that fromValue
		// rejects with IllegalArgumentException is logged and replaced by DEU.
		if (merchantCountryCode != null && merchantCountryCode.length() > 0) {
			try {
				address_strict.setCountry_code(Address_strict.Country_code.fromValue(merchantCountryCode));
			} catch (IllegalArgumentException e) {
				Log.e("DFKA", "Invalid Country Code for merchant");
				address_strict.setCountry_code(Address_strict.Country_code.DEU);
			}
		}
		company.setTax_number(stammAbschluss.getSTNR());
		company.setVat_id_number(stammAbschluss.getUStID());

// Erstelle LOCATION Element

		ZList<StammOrte> orte = stamm.getStammOrte().get(number);
		StammOrte stammOrte = null;
		// The first StammOrte entry for this number is used. With no entry, location keeps only
		// its empty address and an unset name and VAT id.
		if (orte!=null && stamm.getStammOrte().get(number).size() > 0)
			stammOrte = stamm.getStammOrte().get(number).get(0);
		Location location = new Location();
		company.setLocation(location);

		if (stammOrte!=null)
			location.setName(stammOrte.getLOC_NAME());
		Address_strict address_strictLoc = new Address_strict();
		location.setAddress(address_strictLoc);

		// Ohne Ort gilt das Land des Unternehmens
		String locationCountryCode = merchantCountryCode;
		if (stammOrte!=null) {
			address_strictLoc.setStreet(stammOrte.getLOC_STRASSE());
			address_strictLoc.setPostal_code(stammOrte.getLOC_PLZ());
			address_strictLoc.setCity(stammOrte.getLOC_ORT());
			locationCountryCode = stammOrte.getLOC_LAND();
		}
		// Same guard and DEU fallback as the merchant address, with its own log message.
		if (locationCountryCode != null && locationCountryCode.length() > 0) {
			try {
				address_strictLoc.setCountry_code(Address_strict.Country_code.fromValue(locationCountryCode));
			} catch (IllegalArgumentException e) {
				Log.e("DFKA", "Invalid Country Code in local store");
				address_strictLoc.setCountry_code(Address_strict.Country_code.DEU);
			}
		}

		if (stammOrte!=null)
			location.setVat_id_number(stammOrte.getLOC_USTID());

///////////////////////////////////
// Erstelle CASH_REGISTER Element

		StammKassen stammKassen = null;
		// Only the first StammKassen entry for this number is used. Without one, the register and
		// software objects are still attached, but their fields stay unset.
		if (stamm.getStammKassen().get(number) != null && stamm.getStammKassen().get(number).size() > 0)
			stammKassen = stamm.getStammKassen().get(number).get(0);
		Cash_register cash_register = new Cash_register();
		location.setCash_register(cash_register);

		if (stammKassen!=null) {
			cash_register.setId(stammKassen.getZ_KASSE_ID());
			cash_register.setBrand(stammKassen.getKASSE_BRAND());
			cash_register.setModel(stammKassen.getKASSE_MODELL());
			cash_register.setSerial_number(stammKassen.getKASSE_SERIENNR());
			// Unlike the country codes, this currency conversion is not wrapped in a try. Any
			// exception from fromValue ends construction.
			cash_register.setBase_currency_code(Cash_register.Currency.fromValue(stammKassen.getKASSE_BASISWAEH_CODE()));
		}

		// Software is attached whether or not stammKassen exists, so the register always has a
		// software object.
		Software software = new Software();
		cash_register.setSoftware(software);

		if (stammKassen!=null) {
			software.setBrand(stammKassen.getKASSE_SW_BRAND());
			software.setVersion(stammKassen.getKASSE_SW_VERSION());
		}

///////////////////////////////////
// Erstelle VAT_DEFINITION Element

		List<Vat_definition> vatDefinitionList = new ArrayList<>();
		cash_register.setVat_definitions(vatDefinitionList);

		// Each StammUSt row becomes one VAT definition, in list order. UST_SCHLUESSEL has to parse
		// as an int.
		for (StammUSt stammUSt : stamm.getStammUSt().getList()) {
			Vat_definition__1 vat_definition = new Vat_definition__1();
			vat_definition.setId(Integer.parseInt(stammUSt.getUST_SCHLUESSEL()));
			// Amount strings here and below all go through Ann.getBigDecimal, which receives the
			// target object and the field name along with the raw string. Its return value is what
			// the setter stores.
			vat_definition.setPercentage(Ann.getBigDecimal(vat_definition,"percentage",stammUSt.getUST_SATZ()));
			vat_definition.setDescription(stammUSt.getUST_BESCHR());

			vatDefinitionList.add(vat_definition);
		}

/////////////////////////////////
// Erstelle SECURITY Element

		Security security = new Security();
		cash_point_closing.setSecurity(security);

		Tse tse = new Tse();
		security.setTse(tse);

		com.ixvibex.pos.germany.dfka.Module module = new com.ixvibex.pos.germany.dfka.Module();

		StammTSE stammTse = stamm.getStammTSE();
		// A null or non-numeric TSE_ID makes parseInt throw NumberFormatException, which is
		// swallowed, so the module id falls back to 0.
		int tse_id = 0;
		try {
			tse_id = Integer.parseInt(stammTse.getTSE_ID());
		} catch (NumberFormatException ignored) {}

		module.setId(tse_id);
		module.setSerial_number(stammTse.getTSE_SERIAL());
		// Signature algorithm and log time format are only converted when present. A null value
		// leaves the field unset instead of reaching fromValue.
		if (stammTse.getTSE_SIG_ALGO() != null)
			module.setSignature_algorithm(com.ixvibex.pos.germany.dfka.Module.Signature_algorithm.fromValue(stammTse.getTSE_SIG_ALGO()));
		if (stammTse.getTSE_ZEITFORMAT() != null)
			module.setLog_time_format(com.ixvibex.pos.germany.dfka.Module.Log_time_format.fromValue(stammTse.getTSE_ZEITFORMAT()));
		String certificate = stammTse.getTSE_ZERTIFIKAT_I()+stammTse.getTSE_ZERTIFIKAT_II();
		module.setCertificate(certificate);

		// The security block always holds exactly one module, built from the single StammTSE
		// record.
		List<com.ixvibex.pos.germany.dfka.Module> modulesList = new ArrayList<>();
		modulesList.add(module);
		tse.setModules(modulesList);

////////////////////////////////
// Erstelle CASH_STATEMENT Element

		Cash_statement cash_statement = new Cash_statement();
		cash_point_closing.setCash_statement(cash_statement);

		List<Business_case> business_casesList = new ArrayList<>();
		cash_statement.setBusiness_cases(business_casesList);

		Z z = new Z();
		// z is read with the same number and tills as stamm. Its three lists feed the business
		// cases, the cash amounts by currency, and the payment types below.
		z.readFromDB(number, tills);

		HashMap<String, ArrayList<Z_GV_Typ>> map = new HashMap<String, ArrayList<Z_GV_Typ>>();

		// Groups rows by GV_TYP so each type yields one business case. Example: rows with types A,
		// A and B give two entries, where A holds two VAT amount rows and B holds one.
		for (Z_GV_Typ z_gv_typ : z.get_z_gv_typ().getList() ) {
			if ( map.containsKey(z_gv_typ.getGV_TYP())) {
				ArrayList<Z_GV_Typ> list = map.get(z_gv_typ.getGV_TYP());
				list.add(z_gv_typ);
			} else {
				ArrayList<Z_GV_Typ> tmp_list = new ArrayList<Z_GV_Typ>();
				tmp_list.add(z_gv_typ);
				map.put(z_gv_typ.getGV_TYP(),tmp_list);
			}
		}

		// Ein Business case Eintrag pro GV_TYP

		for (Map.Entry<String, ArrayList<Z_GV_Typ>> entry : map.entrySet()) {
			// Iteration follows HashMap order, which is not the order the rows were read in, so
			// business cases may appear in any order. Each list has at least one element because a
			// key is only created together with its first row.
			ArrayList<Z_GV_Typ> gv_typList = entry.getValue();

			Business_case business_case = new Business_case();
			business_casesList.add(business_case);

			new Business_case().getType();
			// Type and name are taken from the first row of the group. Every row in a group has
			// the same GV_TYP, but GV_NAME is not compared across the rows.
			business_case.setType(Business_case.Business_case_type.fromValue(gv_typList.get(0).getGV_TYP()));

			business_case.setName(gv_typList.get(0).getGV_NAME());

			List<Vat_amount_gross_and_net> vat_amount_gross_and_netList = new ArrayList<>();
			business_case.setAmounts_per_vat_id(vat_amount_gross_and_netList);

			for (Z_GV_Typ zgv_typ : gv_typList) {
				Vat_amount_gross_and_net vat_amount_gross_and_net = new Vat_amount_gross_and_net();

				// Each grouped row adds one gross, net and VAT triple under its VAT key.
				// UST_SCHLUESSEL has to parse as a long.
				vat_amount_gross_and_net.setId(Long.parseLong(zgv_typ.getUST_SCHLUESSEL()));

				vat_amount_gross_and_net.setIncl_vat(Ann.getBigDecimal(vat_amount_gross_and_net,"incl_vat",zgv_typ.getZ_UMS_BRUTTO()));
				vat_amount_gross_and_net.setExcl_vat(Ann.getBigDecimal(vat_amount_gross_and_net,"excl_vat",zgv_typ.getZ_UMS_NETTO()));
				vat_amount_gross_and_net.setVat(Ann.getBigDecimal(vat_amount_gross_and_net,"vat",zgv_typ.getZ_UST()));

				vat_amount_gross_and_netList.add(vat_amount_gross_and_net);
			}
		}
		Payment payment = new Payment();
		cash_statement.setPayment(payment);

		// Payment totals come from stammAbschluss, not from the z lists. They are therefore not
		// summed from the per-type or per-currency rows below.
		payment.setFull_amount(Ann.getBigDecimal(payment,"full_amount",stammAbschluss.getZ_SE_ZAHLUNGEN()));
		payment.setCash_amount(Ann.getBigDecimal(payment,"cash_amount",stammAbschluss.getZ_SE_BARZAHLUNGEN()));

		List<Cash_amounts_by_currency> cash_amounts_by_currencyList = new ArrayList<>();
		payment.setCash_amounts_by_currency(cash_amounts_by_currencyList);

		// One cash amount per Z_Waehrungen row. The currency code is converted with the same
		// unguarded fromValue used for the register's base currency.
		for (Z_Waehrungen z_waehrungen : z.get_z_waehrungen().getList()) {
			Cash_amounts_by_currency cash_amounts_by_currency = new Cash_amounts_by_currency();
			cash_amounts_by_currencyList.add(cash_amounts_by_currency);

			cash_amounts_by_currency.setCurrency_code(Cash_register.Currency.fromValue(z_waehrungen.getZAHLART_WAEH()));
			cash_amounts_by_currency.setAmount(Ann.getBigDecimal(cash_amounts_by_currency,"amount",z_waehrungen.getZAHLART_BETRAG_WAEH()));
		}

		List<Payment_type>payment_typeList = new ArrayList<>();
		payment.setPayment_types(payment_typeList);

		// One payment type per Z_Zahlart row, in list order.
		for (Z_Zahlart z_zahlart : z.get_z_zahlart().getList()) {
			Payment_type payment_type = new Payment_type();
			payment_typeList.add(payment_type);

			payment_type.setType(Payment_type.Payment_type_enum.fromValue(z_zahlart.getZAHLART_TYP()));
			payment_type.setName(z_zahlart.getZAHLART_NAME());
			payment_type.setAmount(Ann.getBigDecimal(payment_type,"amount",z_zahlart.getZ_ZAHLART_BETRAG()));
		}


////////////////////////////////
// Erstelle Transaction Element

		String limit = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
		BonkopfList list_vouchers = new BonkopfList(tills, limit);

		List<Transaction> transactionList = new ArrayList<>();
		cash_point_closing.setTransactions(transactionList);

		Bon bon = null;

		// Each entry of the voucher list becomes exactly one Transaction, appended in entrySet
		// order.
		for (Map.Entry<String,Bon> entry: list_vouchers.entrySet()) {
			bon = entry.getValue();		// Bon erhalten
			Bonkopf bk = bon.getBonkopf();	// Bonkopf erhalten

			Transaction transaction = new Transaction();
			transactionList.add(transaction);

/////////////////////////////////
// Erstelle Head Element

			Head__1 head1 = new Head__1();
			transaction.setHead(head1);
			// A null or empty BON_NR leaves the number unset. A non-empty, non-numeric value
			// throws.
			if (bk.getBON_NR()!=null && bk.getBON_NR().length()>0)
				head1.setNumber(Integer.parseInt(bk.getBON_NR()));
			head1.setType(Head__1.Transaction_type.fromValue(bk.getBON_TYP()));
			head1.setName(bk.getBON_NAME());

			Closing_cash_register__1 closing_cash_register1 = new Closing_cash_register__1();
			head1.setClosing_cash_register(closing_cash_register1);
			// The closing register id comes from the receipt header. The line-level source
			// register below reuses the same value.
			closing_cash_register1.setId(bk.getZ_KASSE_ID());

			boolean storno;
			// Any value other than the exact string "0" counts as cancelled. A null BON_STORNO
			// counts as false, like INHAUS and P_STORNO further down.
			storno = bk.getBON_STORNO() != null && !bk.getBON_STORNO().equals("0");
			head1.setStorno(storno);
			head1.setId(bk.getBON_ID());
			try {
				head1.setTimestamp_start(Utils.convertISO8601toDate(bk.getBON_START()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				head1.setTimestamp_end(Utils.convertISO8601toDate(bk.getBON_ENDE()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			User user = new User();
			head1.setUser(user);

			user.setId(bk.getBEDIENER_ID());
			user.setName(bk.getBEDIENER_NAME());

			Buyer buyer = new Buyer();
			head1.setBuyer(buyer);

			buyer.setName(bk.getKUNDE_NAME());
			buyer.setId(bk.getKUNDE_ID());
			String buyerType = bk.getKUNDE_TYP();
			// The buyer type is only converted when it is non-empty, otherwise it stays unset.
			if (buyerType != null && buyerType.length()>0)
				buyer.setType(com.ixvibex.pos.germany.dfka.Buyer.Type.fromValue(buyerType));

			Address_optional address_optional = new Address_optional();
			buyer.setAddress(address_optional);

			address_optional.setStreet(bk.getKUNDE_STRASSE());
			address_optional.setPostal_code(bk.getKUNDE_PLZ());
			address_optional.setCity(bk.getKUNDE_ORT());

			String buyerCountryCode = bk.getKUNDE_LAND();
			// Same country fallback as the merchant address. The log message includes the customer
			// name so the failing receipt can be found.
			if (buyerCountryCode != null && buyerCountryCode.length() > 0) {
				try {
					address_optional.setCountry_code(Address_strict.Country_code.fromValue(buyerCountryCode));
				} catch (IllegalArgumentException e) {
					Log.e("DFKA", "Invalid Country Code for customer "+bk.getKUNDE_NAME());
					address_optional.setCountry_code(Address_strict.Country_code.DEU);
				}
			}

			buyer.setVat_id_number(bk.getKUNDE_USTID());

			BonkopfChildList<BonkopfAbrKreis> bonkopfAbrKreis = bon.getBonkopfAbrKreis();

			List<String> allocation_groupsList = new ArrayList<>();
			head1.setAllocation_groups(allocation_groupsList);

			// Every Abrechnungskreis row adds its value to the allocation groups, in index order.
			// An empty child list produces an empty, non-null list.
			for (int i = 0; i < bonkopfAbrKreis.size(); i++) {
				allocation_groupsList.add(bonkopfAbrKreis.get(i).getABRECHNUNGSKREIS());
			}

/////////////////////////////////
// Erstelle Security Element

			Security__1 security1 = new Security__1();
			transaction.setSecurity(security1);

			TSETransaktionen tseTransaktionen = bon.getTseTransaktionen();

			// A non-empty TSE_TA_FEHLER selects the error variant, which carries only the
			// description. The signature fields below are filled only when there is no error text.
			boolean isTseError = tseTransaktionen.getTSE_TA_FEHLER() != null && !tseTransaktionen.getTSE_TA_FEHLER().isEmpty();
			if (isTseError) {
				Tse__3 tse3 = new Tse__3();
				security1.setTse(tse3);
				tse3.setError_description(tseTransaktionen.getTSE_TA_FEHLER());
			}
			else {
				Tse__2 tse2 = new Tse__2();
				security1.setTse(tse2);

				// NumberUtils.parseInt is given -1 as its fallback for the module id, the
				// transaction number and the signature counter.
				tse2.setModule_id(NumberUtils.parseInt(tseTransaktionen.getTSE_ID(), -1));
				tse2.setTransaction_number(NumberUtils.parseInt(tseTransaktionen.getTSE_TANR(), -1));

				Start_transaction start_transaction = new Start_transaction();
				tse2.setStart_transaction(start_transaction);
				try {
					// TextUtils.isEmpty is true for null or zero-length strings, so a missing
					// start time leaves log_time unset instead of reaching the parser.
					if (!TextUtils.isEmpty(tseTransaktionen.getTSE_TA_START())) {
						start_transaction.setLog_time(Utils.convertISO8601toDate(tseTransaktionen.getTSE_TA_START()));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Finish_transaction finish_transaction = new Finish_transaction();
				tse2.setFinish_transaction(finish_transaction);
				try {
					// Same guard as the start time. A parse failure is only printed, and the
					// remaining finish fields are still set.
					if (!TextUtils.isEmpty(tseTransaktionen.getTSE_TA_ENDE())) {
						finish_transaction.setLog_time(Utils.convertISO8601toDate(tseTransaktionen.getTSE_TA_ENDE()));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				finish_transaction.setProcess_type(tseTransaktionen.getTSE_TA_VORGANGSART());
				finish_transaction.setSignature_counter(NumberUtils.parseInt(tseTransaktionen.getTSE_TA_SIGZ(), -1));
				finish_transaction.setSignature(tseTransaktionen.getTSE_TA_SIG());
				finish_transaction.setProcess_data(tseTransaktionen.getTSE_TA_VORGANGSDATEN());
			}

////////////////////////////
// Erstelle Reference Element

			BonkopfChildList<BonReferenzen> bonReferenzen = bon.getBonReferenzen();

			List<Reference> referenceList = new ArrayList<>();
			head1.setReferences(referenceList);

			// Header-level references come from the receipt's own BonReferenzen list and produce
			// one Reference__3 each.
			for (int i = 0; i < bonReferenzen.size(); i++) {
				BonReferenzen reference = bonReferenzen.get(i);
				// Erstelle ein Reference Objekt
				Reference__3 reference__ = new Reference__3();
				// Füge es zur Referenz-Liste hinzu
				referenceList.add(reference__);
				// Mappe die Daten aus bonReferenzen auf das Reference-Objekt

				reference__.setType(Reference__3.Type.fromValue(reference.getREF_TYP()));

				try {
					// The catch takes any Exception, not just ParseException, so a bad or missing
					// date leaves the date unset and the remaining reference fields are still
					// filled.
					reference__.setDate(Utils.convertISO8601toDate(reference.getREF_DATUM()));
				} catch (Exception e) {
					e.printStackTrace();
				}

				reference__.setCash_register_id(reference.getREF_Z_KASSE_ID());
				// The referenced voucher id is used both as the numeric closing reference (-1 if
				// not numeric) and as the string id. Line-level references below use the same
				// rule.
				reference__.setCash_point_closing(NumberUtils.parseInt(reference.getREF_BON_ID(), -1));
				reference__.setId(reference.getREF_BON_ID());
			}

//////////////////////////////
// Erstelle Data Element für Transaction

			Data data = new Data();
			transaction.setData(data);

			// The gross total is taken directly from the header's UMS_BRUTTO. It is not summed
			// from the per-VAT rows.
			data.setFull_amount_incl_vat(Ann.getBigDecimal(data,"full_amount_incl_vat",bk.getUMS_BRUTTO()));

			List<Vat_amount_gross_and_net_receipt> vat_amount_gross_and_netList = new ArrayList<>();

			BonkopfChildList<BonkopfUSt> bonkopfUSt = bon.getBonkopfUSt();

			data.setAmounts_per_vat_id(vat_amount_gross_and_netList);

			// One gross, net and VAT row per BonkopfUSt entry. UST_SCHLUESSEL has to parse as a
			// long.
			for (int i=0; i < bonkopfUSt.size(); i++) {

				BonkopfUSt bonkopfUSt1 = bonkopfUSt.get(i);

				Vat_amount_gross_and_net_receipt vat_amount_gross_and_net_receipt = new Vat_amount_gross_and_net_receipt();
				vat_amount_gross_and_netList.add(vat_amount_gross_and_net_receipt);

				vat_amount_gross_and_net_receipt.setId(Long.parseLong(bonkopfUSt1.getUST_SCHLUESSEL()));
				vat_amount_gross_and_net_receipt.setIncl_vat(Ann.getBigDecimal(vat_amount_gross_and_net_receipt, "incl_vat", bonkopfUSt1.getBON_BRUTTO()));
				vat_amount_gross_and_net_receipt.setExcl_vat(Ann.getBigDecimal(vat_amount_gross_and_net_receipt, "excl_vat", bonkopfUSt1.getBON_NETTO()));
				vat_amount_gross_and_net_receipt.setVat(Ann.getBigDecimal(vat_amount_gross_and_net_receipt, "vat", bonkopfUSt1.getBON_UST()));
			}

			data.setNotes(bk.getBON_NOTIZ());

			List<Payment_type__1> payment_type__1list = new ArrayList<>();
			data.setPayment_types(payment_type__1list);

			BonkopfChildList<BonkopfZahlarten> bonkopfZahlarten = bon.getBonkopfZahlarten();

			for(int i=0; i<bonkopfZahlarten.size(); i++) {
				BonkopfZahlarten bonkopfZahlart = bonkopfZahlarten.get(i);

				Payment_type__1 payment_type__1 = new Payment_type__1();
				payment_type__1list.add(payment_type__1);

				// Receipt payment types reuse the enums of the cash statement and the register,
				// Payment_type_enum and Currency. These conversions are not guarded.
				payment_type__1.setType(Payment_type.Payment_type_enum.fromValue(bonkopfZahlart.getZAHLART_TYP()));
				payment_type__1.setName(bonkopfZahlart.getZAHLART_NAME());
				payment_type__1.setCurrency_code(Cash_register.Currency.fromValue(bonkopfZahlart.getZAHLWAEH_CODE()));
				// foreign_amount holds the amount in the payment currency and amount the amount in
				// the base currency, taken from ZAHLWAEH_BETRAG and BASISWAEH_BETRAG respectively.
				payment_type__1.setForeign_amount(Ann.getBigDecimal(payment_type__1,"foreign_amount",bonkopfZahlart.getZAHLWAEH_BETRAG()));
				payment_type__1.setAmount(Ann.getBigDecimal(payment_type__1,"amount",bonkopfZahlart.getBASISWAEH_BETRAG()));

			}

			//////////////////////////
			// Erstelle Line Element

			// Hole ALLE Bonrows für diesen Bonkopf:

			List<Bonrow> bonrows = bon.getBonrows();

			List<Line> lineList = new ArrayList<>();
			data.setLines(lineList);

			// Each Bonrow becomes one Line, in list order. Its Bonpos, VAT rows, references and
			// price rows are all read from that same bonrow.
			for (Bonrow bonrow : bonrows) {

				// BONPOS ist im Bonrow gekapselt, entnehme es daraus:
				Bonpos bonpos = bonrow.getBonpos();

				Line line = new Line();
				lineList.add(line);

				line.setId(bonpos.getPOS_ZEILE());
				line.setVoucher_id(bonpos.getGUTSCHEIN_NR());
				line.setText(bonpos.getARTIKELTEXT());

				Source_cash_register__1 source_cash_register__1 = new Source_cash_register__1();
				line.setSource_cash_register(source_cash_register__1);

				// The position carries no register id of its own, so the receipt header's
				// Z_KASSE_ID is used.
				source_cash_register__1.setId(bk.getZ_KASSE_ID());

				Business_case_line business_case1 = new Business_case_line();
				line.setBusiness_case(business_case1);
				new Business_case_line().getType();
				// The line business case type uses the same Business_case_type enum as the cash
				// statement.
				business_case1.setType(Business_case.Business_case_type.fromValue(bonpos.getGV_TYP()));
				String agenturID = bonpos.getAGENTUR_ID();
				// The agency id is set only for a non-empty AGENTUR_ID, which has to parse as an
				// int.
				if (agenturID != null && agenturID.length() > 0) {
					business_case1.setPurchaser_agency_id(Integer.parseInt(agenturID));
				}

				List<Vat_amounts_gross_or_net> vat_amount_gross_onlyList = new ArrayList<>();
				business_case1.setAmounts_per_vat_id(vat_amount_gross_onlyList);

				BonposList<BonposUSt> bonposUSt = bonrow.getBonposUSt();

				// Line-level VAT amounts are gross only, one per BonposUSt row, keyed by
				// UST_SCHLUESSEL parsed as a long.
				for (BonposUSt bonposUSt1 : bonposUSt.getList()) {
					Vat_amount_gross_only vat_amount_gross_only = new Vat_amount_gross_only();
					vat_amount_gross_onlyList.add(vat_amount_gross_only);

					vat_amount_gross_only.setId(Long.parseLong(bonposUSt1.getUST_SCHLUESSEL()));
					vat_amount_gross_only.setIncl_vat(Ann.getBigDecimal(vat_amount_gross_only,"incl_vat",bonposUSt1.getPOS_BRUTTO()));
				}

				boolean isInhouse = bonpos.getINHAUS() != null && !bonpos.getINHAUS().equals("0");
				line.setIn_house(isInhouse);
				boolean isP_Storno = bonpos.getP_STORNO() != null && !bonpos.getP_STORNO().equals("0");
				line.setStorno(isP_Storno);

				Item item = new Item();
				line.setItem(item);

				item.setNumber(bonpos.getART_NR());
				item.setGtin(bonpos.getGTIN());
				item.setGroup_id(bonpos.getWARENGR_ID());
				item.setGroup_name(bonpos.getWARENGR());

				// Quantity, quantity factor and unit price are converted separately from their raw
				// strings. Nothing here checks that they agree with the VAT rows.
				item.setQuantity(Ann.getBigDecimal(item,"quantity",bonpos.getMENGE()));
				item.setQuantity_factor(Ann.getBigDecimal(item,"quantity_factor",bonpos.getFAKTOR()));
				item.setQuantity_measure(bonpos.getEINHEIT());
				item.setPrice_per_unit(Ann.getBigDecimal(item,"price_per_unit",bonpos.getSTK_BR()));

				List<Reference>referenceList1 = new ArrayList<>();
				line.setReferences(referenceList1);

				// Line-level references follow the same mapping as the header references. The date
				// is guarded the same way, so a failing date leaves only that field unset.
				BonposList<BonReferenzen> bonRefList = bonrow.getBonReferenzen();
				for (BonReferenzen brf : bonRefList.getList()) {

					Reference__3 reference__30 = new Reference__3();
					referenceList1.add(reference__30);

					reference__30.setType(Reference__3.Type.fromValue(brf.getREF_TYP()));

					try {
						reference__30.setDate(Utils.convertISO8601toDate(brf.getREF_DATUM()));
					} catch (Exception e) {
						e.printStackTrace();
					}

					reference__30.setCash_register_id(brf.getREF_Z_KASSE_ID());
					// Like the header references, a non-numeric REF_BON_ID here becomes -1.
					reference__30.setCash_point_closing(NumberUtils.parseInt(brf.getREF_BON_ID(), -1));
					reference__30.setId(brf.getREF_BON_ID());
				}

				BonposList<BonposPreisfindung> bonposPreisfindungList = bonrow.getBonposPreisfindung();

				List<Vat_amounts_gross_or_net> vat_amount_gross_and_net_List = new ArrayList<>();
				item.setBase_amounts_per_vat_id(vat_amount_gross_and_net_List);

				// Only price-finding rows whose TYP is exactly "Basispreis" become base amounts.
				// Any other TYP is skipped, so a line with no such row gets an empty
				// base_amounts_per_vat_id list.
				for (BonposPreisfindung bonposPreisfindung1 : bonposPreisfindungList.getList()) {
					String typ = bonposPreisfindung1.getTYP();

					if (typ.equals("Basispreis")) {
						Vat_amount_gross_only vat_amount_gross_only1 = new Vat_amount_gross_only();
						vat_amount_gross_and_net_List.add(vat_amount_gross_only1);

						vat_amount_gross_only1.setId(Long.parseLong(bonposPreisfindung1.getUST_SCHLUESSEL()));
						vat_amount_gross_only1.setIncl_vat(Ann.getBigDecimal(vat_amount_gross_only1,"incl_vat",bonposPreisfindung1.getPF_BRUTTO()));

					}
				}
			}
		}
	}

	/**
	 * Returns the tree built by the constructor as it is, without copying it.
	 */
	public Cash_point_closing getCash_point_closing() {
		return this.cash_point_closing;
	}

}
