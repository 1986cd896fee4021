/*
 * Reads multi-operator settings, global permission values and the operator list from the database
 * into public fields, and writes changes back. The constructor and reload run loadOptions, then
 * loadOperators, filling the fields and the operatori list that the other methods read and change.
 * toggleOperator flips one operator in memory, then rewrites the whole enabled-users table from
 * that list. getAvailableOperators and isMultiuser read the selected flags, and
 * overrideUserPermissions copies the permission fields onto an Operator.
 */
package com.ixvibex.pos.multiuser;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

/**
 * <h1>Class that manages the multiple users</h1>
 */
public class MultiUserOptions {

	/**
	 * Filled by loadOperators in query order; toggleOperator indexes it by position, so positions
	 * shown to the user must come from this same list.
	 */
	public ArrayList<Operatore> operatori = new ArrayList<Operatore>();

	/// multi-user/multiple-operators enabled/disabled
	public boolean multiUserOn = false;
	/// override permissions specified for operator (if enabled)
	public boolean overridePermissions = true;
	/**
	 * Set from max_num_of_operators by loadOptions; this class does not check it anywhere.
	 */
	public int maxOperators = 0;
	/**
	 * Each permission field starts at these values and keeps them when the permissions table has
	 * no row or overridePermissions is false.
	 */
	public int annulla_conto = 0;
	public int cambio_prezzo = 0;
	public int cambio_quantita = 0;
	public int sconti_maggiorazioni = 1;
	public int resi = 1;
	public int statistiche = 0;
	public int chiusura_cassa = 0;
	public int chiusura_conti = 0;
	public int modifica_archivi = 0;
	public int estratto_conto = 0;
	public int funzioni_cassa = 0;
	public int configurazioni = 0;
	public int cambio_listino = 1;

	public int eliminazione_articoli = 1;
	public int storno_gift = 0;
	public int storno_personal = 0;
	public int storno_broken = 0;
	public int storno_reklamation = 0;
	public int voucher_vendita = 0;
	public int voucher_incasso = 0;
	public int deposito_cassa = 0;
	public int prelievo_cassa = 0;
	public int lettura_giornaliera = 0;
	public int lettura_giornaliera_operatore = 0;
	public int riapertura_conto = 0;
	public int ristampa_ultimo_scontrino = 0;


	public MultiUserOptions()
	{
		// Both loads query Static.dataBase at once, so the database must be open before this
		// object is built.
		loadOptions();
		loadOperators();

	}

	public void reload() {
		loadOptions();
		loadOperators();
	}


	public ArrayList<Operatore> getOperators() {
		return operatori;
	}

	public class Operatore {
		public int id = 0;
		public String name;
		public boolean selected = false;

		Operatore(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}


	/// load multi-operators settings and global permissions
	public void loadOptions() {
		Cursor c = Static.dataBase.query("multi_operators_options", new String[]{"*"},
				null, null, null, null, null);
		// Only the first row is read; if the table is empty, the fields keep the values they
		// already had.
		if(c.moveToFirst()) {
			multiUserOn = (c.getInt(c.getColumnIndex("enabled")) == 1);
			overridePermissions = (c.getInt(c.getColumnIndex("override_permissions")) == 1);
			maxOperators = c.getInt(c.getColumnIndex("max_num_of_operators"));
		}
		c.close();

		// Uses the flag just read above, so turning the override off leaves the permission fields
		// at their earlier values instead of reading the table.
		if(overridePermissions) {
			c = Static.dataBase.query("multi_operators_permissions", new String[]{"*"},
					null, null, null, null, null);
			if (c.moveToFirst()) {
				annulla_conto = c.getInt(c.getColumnIndex("annulla_conto"));
				cambio_prezzo = c.getInt(c.getColumnIndex("cambio_prezzo"));
				cambio_quantita = c.getInt(c.getColumnIndex("cambio_quantita"));
				sconti_maggiorazioni = c.getInt(c.getColumnIndex("sconti_maggiorazioni"));
				resi = c.getInt(c.getColumnIndex("resi"));
				chiusura_cassa = c.getInt(c.getColumnIndex("chiusura_cassa"));
				chiusura_conti = c.getInt(c.getColumnIndex("chiusura_conti"));
				estratto_conto = c.getInt(c.getColumnIndex("estratto_conto"));
				funzioni_cassa = c.getInt(c.getColumnIndex("funzioni_cassa"));
				cambio_listino = c.getInt(c.getColumnIndex("permetti_cambio_listino"));
				eliminazione_articoli = c.getInt(c.getColumnIndex("eliminazione_articoli"));
				storno_gift = c.getInt(c.getColumnIndex("storno_gift"));
				storno_personal = c.getInt(c.getColumnIndex("storno_personal"));
				storno_broken = c.getInt(c.getColumnIndex("storno_broken"));
				storno_reklamation = c.getInt(c.getColumnIndex("storno_reklamation"));
				deposito_cassa = c.getInt(c.getColumnIndex("deposito"));
				prelievo_cassa = c.getInt(c.getColumnIndex("prelievo"));
				lettura_giornaliera = c.getInt(c.getColumnIndex("lettura_giornaliera"));
				lettura_giornaliera_operatore = c.getInt(c.getColumnIndex("lettura_giornaliera_operatore"));

				ristampa_ultimo_scontrino = c.getInt(c.getColumnIndex("ristampa_ultimo_scontrino"));
			}
			c.close();
		}
	}

	private void loadOperators() {
		// Cleared first so that reload does not add every operator a second time.
		operatori.clear();
		// The left join returns every operator with _id above 2, and column 2 is null for
		// operators missing from the enabled table. For example, operator 5 listed there gives 5 >
		// 0, so it is selected; operator 7 not listed gives null, read as 0, so it is not. An id
		// listed twice in the enabled table adds that operator twice.
		Cursor c = Static.dataBase.query("operator_ op left join multi_operators_enabled_users en " +
						"on en.enabled_operator_id = op._id",
				new String[]{"op._id","operator_name","en.enabled_operator_id"},
				"_id>2", null, null, null, null);
		while(c.moveToNext())  {
			Operatore o = new Operatore(c.getInt(0), c.getString(1));
			if(c.getInt(2)>0)
				o.selected = true;
			operatori.add(o);
		}
		c.close();
	}

	/// enable/disable Multi-user/Multi-operator feature
	public void enableFeature(boolean enable) {
		ContentValues v = new ContentValues();
		v.put("enabled", (enable ? 1 : 0));
		// A null where clause updates every row, and the field changes only if at least one row
		// was updated, so memory follows the database.
		int n = Static.updateDB("multi_operators_options", v, null);
		if(n>0) {
			multiUserOn = enable;
		}
	}

	/// override operators permissions with current
	public void setOverridePermissions(boolean enable) {
		ContentValues v = new ContentValues();
		v.put("override_permissions", (enable ? 1 : 0));
		int n = Static.updateDB("multi_operators_options", v, null);
		if(n>0) {
			overridePermissions = enable;
		}
	}

	/// user available before log-in
	public void toggleOperator(int position) {
		// A position out of range throws here, before the database is touched. The flag is flipped
		// before the transaction, so a failed insert rolls back the table but leaves this flag
		// flipped.
		operatori.get(position).selected = !operatori.get(position).selected;
		// One ContentValues is reused; each put replaces the same key before its insert.
		ContentValues v = new ContentValues();
		try {
			Static.dataBase.beginTransaction();
			// The table is emptied, then refilled from every selected operator, so it mirrors the
			// list exactly.
			Static.dataBase.delete("multi_operators_enabled_users", null, null);
			for(int i = 0; i < operatori.size(); i ++) {
				if(operatori.get(i).selected) {
					v.put("enabled_operator_id", operatori.get(i).id);
					Static.dataBase.insertOrThrow("multi_operators_enabled_users", null, v);
				}
			}
			Static.dataBase.setTransactionSuccessful();
		}
		finally {
			// Without setTransactionSuccessful this rolls back, so the delete is undone if an
			// insert throws.
			Static.dataBase.endTransaction();
		}
	}


	public ArrayList<Operatore> getAvailableOperators() {
		// A new list holding the same Operatore objects, so changing selected through it also
		// changes operatori.
		ArrayList<Operatore> available = new ArrayList<>();
		for(int i = 0; i < operatori.size(); i ++) {
			if(operatori.get(i).selected)
				available.add(operatori.get(i));
		}
		return available;
	}

	/**
	 * Returns the selected flag of the first operator with this id, and false when none matches,
	 * which includes ids of 2 or less that loadOperators leaves out.
	 */
	public boolean isMultiuser(int operatorId) {
		for(int i = 0; i < operatori.size(); i ++) {
			if(operatori.get(i).id == operatorId) {
				if(operatori.get(i).selected)
					return true;
				else
					return false;
			}
		}
		return false;
	}


	public void overrideUserPermissions(Operator u) {
		u.setAnnullaConto(annulla_conto);
		u.setCambioPrezzo(cambio_prezzo);
		u.setCambioQuantita(cambio_quantita);
		u.setScontiMaggiorazioni(sconti_maggiorazioni);
		u.setResi(resi);
		// loadOptions never assigns statistiche, modifica_archivi, configurazioni or
		// riapertura_conto, so they pass whatever values those fields hold.
		u.setStatistiche(statistiche);
		u.setChiusuraCassa(chiusura_cassa);
		u.setChiusuraConti(chiusura_conti);
		u.setModificaArchivi(modifica_archivi);
		u.setEstrattoConto(estratto_conto);
		u.setFunzioniCassa(funzioni_cassa);
		u.setConfigurazioni(configurazioni);
		u.setCambioListino(cambio_listino);
		u.setEliminazioneArticoli(eliminazione_articoli);
		u.setStornoGift(storno_gift);
		u.setStornoPersonal(storno_personal);
		u.setStornoBroken(storno_broken);
		u.setStornoReclamation(storno_reklamation);
		u.setDeposito(deposito_cassa);
		u.setPrelievo(prelievo_cassa);
		u.setDailyReport(lettura_giornaliera);
		u.setOwnDailyReport(lettura_giornaliera_operatore);
		u.setRiaperturaConto(riapertura_conto);
		u.setRistampaUltimoScontrino(ristampa_ultimo_scontrino);

	}



}
