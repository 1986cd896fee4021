/*
 * Moves POS operators between OperatorService persistence models and plain public fields. The
 * nested Operator fills its permission, shift and UI fields through init, which every constructor
 * calls; insertNew or saveUserOptions write them back, and reloadUserOptions re-reads them by id.
 * The outer class caches a list of models, which populate fills and the getters read by index.
 * Static helpers look up, or insert straight into SQLite, the reserved id-2 operator that
 * getReportOperator prefers. Ids 0, 1 and 2 get special handling for admin rights, shift use and
 * list filtering.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.operators.OperatorProfiles;
import com.ixvibex.pos.platform.Platform;
import com.lorlarix.ats.services.operator.OperatorService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperatorList implements Serializable {

	private static final long serialVersionUID = -3401512187498425781L;
	
	/**
	 * One operator held as public fields. Every constructor fills them from an OperatorService
	 * record via init, and edits reach storage only through insertNew or saveUserOptions.
	 */
	public static class Operator implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Default id before a record is loaded; Operator(int) resets id to it before calling init.
		 */
		public static Integer ID_NOUSER = -1;
		public static String DEFAULT_CODE = "0000";
		/**
		 * Login code that marks the reserved id-2 operator: hasReportOperator and
		 * getReportOperator look it up, and addReportOperator stores it.
		 */
		public static String RESERVED_CODE_1 = "159753";
		
		public static final String ADMINISTRATOR_CODE = "9999";
		public static final String TECNICO_CODE = "1234";
		
		// database fields
		public int id=ID_NOUSER;
		public String name=null;
		/**
		 * Login code matched by GetOperatorByCode in Operator(String) and in hasAdminCredentials.
		 */
		public String code=DEFAULT_CODE;
		/**
		 * Kept as CharSequence; insertNew converts both identifiers with toString and stores an
		 * empty string for null.
		 */
		public CharSequence iButtonID="";
		public CharSequence nfcID="";
		/**
		 * Only init sets this, to true for ids 0, 1 and 2; for other ids it keeps its current
		 * value.
		 */
		public boolean admin=false;
		
		// flags
		public int annulla_conto=0;
		/**
		 * The initialisers in this block are overwritten by init in every constructor, so they
		 * only survive in fields that init skips or null-guards.
		 */
		public int cambio_prezzo=0;
		public int cambio_quantita=0;
		public int sconti_maggiorazioni=1;
		public int resi=1;
		public int statistiche=0;
		public int chiusura_cassa=0;
		public int chiusura_conti=0;
		public int modifica_archivi=0;
		public int estratto_conto=0;
		public int funzioni_cassa=0;
		public int configurazioni=0;
		public int log=1;
		/**
		 * Set to 1 by init only for id 2.
		 */
		public int reserved=0;
		public int cambio_listino=1;
		public int eliminazione_articoli=1;
		
		public int storno_gift=0;
		public int storno_personal=0;
		public int storno_broken=0;
		public int storno_reklamation=0;
		public int voucher_vendita=0;
		public int voucher_incasso=0;
		public int deposito_cassa=0;
		public int prelievo_cassa=0;
		public int lettura_giornaliera=0;
		public int lettura_giornaliera_operatore=0;
		public int riapertura_conto=0;
		public int ristampa_ultimo_scontrino=0;
		
		// turni
		public int open_turn_everyone=0;
		/**
		 * Shift permissions come in pairs: one for the operator's own and one for everyone's.
		 * hasShiftPermissions combines all twelve.
		 */
		public int open_turn_operator=0;
		public int close_turn_everyone=0;
		public int close_turn_operator=0;
		public int deposit_in_pos_operator=0;
		public int deposit_in_pos_everyone=0;
		public int withdraw_from_pos_everyone=0;
		public int withdraw_from_pos_operator=0;
		public int transfer_wallet_everyone=0;
		public int transfer_wallet_operator=0;
		public int transfer_bills_operator=0;
		public int transfer_bills_everyone=0;

		// UI options
		public int pagine_categorie=0;
		/**
		 * UI preferences; both saveUserOptions and insertNew write all of these back.
		 */
		public int ordinamento_categorie=0;
		public int ordinamento_prodotti=0;
		
		public int orientamento_tablet=0;
		public int selezione_tavoli=2;
		public int preconto_esci=1;
		public int stampa_spostamento_tavolo=1;
		public int permetti_invio_senza_stampa=0;
		
		public int mostra_tavoli_da_servire =1;
		public int mostra_tavoli_serviti = 1;
		public int mostra_tavoli_preconto = 1;
		public int mostra_tempo_tavoli = 1;
		public int mostra_portata_tavoli = 1;
		public int permetti_ordinamento_tavoli = 1;
		public int permetti_ordinamento_tempi = 1;
		
		public double provvigione=0;
		
		public int gestione_fidelity_sa=0;
		
		/**
		 * Mirrors the stored int flag: init maps any non-zero value to true, and saveUserOptions
		 * writes 1 or 0.
		 */
		public boolean active = true;
		
		/**
		 * Loads by numeric id; name, code and both identifiers are blanked first, then overwritten
		 * by init, which expects the lookup to return a record.
		 */
		public Operator(int userid) {
			id = ID_NOUSER; name=""; code=""; iButtonID=""; nfcID="";
			init(OperatorService.INSTANCE.GetOperator(userid));
		}
		public Operator(com.lorlarix.ats.persistence.models.Operator lyoper) {
			init(lyoper);
		}
		/**
		 * Loads the operator whose login code equals usercode; init expects a record to be found.
		 */
		public Operator(String usercode) {
			init(OperatorService.INSTANCE.GetOperatorByCode(usercode));
		}
		
		// codeType 1: iButton, otherwise NFC
		public Operator(String user_id, int flag) {
			OperatorService operatorService = OperatorService.INSTANCE;
			init(flag == 1 ? operatorService.GetOperatorsByIButtonId(user_id) : operatorService.GetOperatorsByNfcId(user_id));
		}
		
		/**
		 * Sends an update built on a fresh model that carries this id, the UI preferences, the
		 * fields declared from cambio_listino to ristampa_ultimo_scontrino, active and
		 * gestione_fidelity_sa. Name, code, identifiers, the earlier permission flags and the
		 * shift flags are left as the new model was constructed.
		 */
		public void saveUserOptions() {
			OperatorService operatorService = OperatorService.INSTANCE;
			com.lorlarix.ats.persistence.models.Operator operator = new com.lorlarix.ats.persistence.models.Operator();
			operator.setId(id);
			operator.setListaPagineOCategorie(pagine_categorie);
			operator.setOrdinamentoCategorie(ordinamento_categorie);
			operator.setOrdinamentoProdotti(ordinamento_prodotti);
			operator.setOrientamentoTablet(orientamento_tablet);
			operator.setSelezioneTavoli(selezione_tavoli);
			operator.setPrecontoEsci(preconto_esci);
			operator.setStampaSpostamentoTavolo(stampa_spostamento_tavolo);
			operator.setInviaSenzaStampare(permetti_invio_senza_stampa);
			operator.setMostraTavoliDaServire(mostra_tavoli_da_servire);
			operator.setMostraTavoliServiti(mostra_tavoli_serviti);
			operator.setMostraTavoliConPreconto(mostra_tavoli_preconto);
			operator.setMostraTempoTavoli(mostra_tempo_tavoli);
			operator.setMostraPortataTavoli(mostra_portata_tavoli);
			operator.setPermettiOrdinamentoTavoli(permetti_ordinamento_tavoli);
			operator.setPermettiOrdinamentoTempi(permetti_ordinamento_tempi);
			operator.setEliminazioneArticoli(eliminazione_articoli);
			operator.setStornoGift(storno_gift);
			operator.setStornoPersonal(storno_personal);
			operator.setStornoBroken(storno_broken);
			operator.setStornoReclamation(storno_reklamation);
			operator.setDeposito(deposito_cassa);
			operator.setPrelievo(prelievo_cassa);
			operator.setVoucherCash(voucher_incasso);
			operator.setVoucherSell(voucher_vendita);
			operator.setDailyReport(lettura_giornaliera);
			operator.setOwnDailyReport(lettura_giornaliera_operatore);
			operator.setCambioListino(cambio_listino);
			operator.setRiaperturaConto(riapertura_conto);
			operator.setRistampaUltimoScontrino(ristampa_ultimo_scontrino);
			operator.setActive(active? 1 : 0);
			operator.setSaFidelityManagement(gestione_fidelity_sa);
			operatorService.UpdateOperator(operator);
		}
		
		/**
		 * Creates a stored operator from name, code, identifiers, the permission, UI and shift
		 * flags and the fidelity flag, passing the current id too.
		 */
		public void insertNew() {
			OperatorService operatorService = OperatorService.INSTANCE;
			com.lorlarix.ats.persistence.models.Operator operator = new com.lorlarix.ats.persistence.models.Operator();
			operator.setId(id);
			operator.setName(name);
			operator.setCode(code);
			operator.setIButtonId(iButtonID!=null? iButtonID.toString() : "");
			operator.setNfcId(nfcID!=null? nfcID.toString() : "");
			operator.setAnnullaConto(annulla_conto);
			operator.setCambioPrezzo(cambio_prezzo);
			operator.setCambioQuantita(cambio_quantita);
			operator.setScontiMaggiorazioni(sconti_maggiorazioni);
			operator.setResi(resi);
			operator.setStatistiche(statistiche);
			operator.setChiusuraCassa(chiusura_cassa);
			operator.setChiusuraConti(chiusura_conti);
			operator.setModificaArchivi(modifica_archivi);
			operator.setEstrattoConto(estratto_conto);
			operator.setFunzioniCassa(funzioni_cassa);
			operator.setConfigurazioni(configurazioni);

			operator.setListaPagineOCategorie(pagine_categorie);
			operator.setOrdinamentoCategorie(ordinamento_categorie);
			operator.setOrdinamentoProdotti(ordinamento_prodotti);
			operator.setOrientamentoTablet(orientamento_tablet);
			operator.setSelezioneTavoli(selezione_tavoli);
			operator.setPrecontoEsci(preconto_esci);
			operator.setStampaSpostamentoTavolo(stampa_spostamento_tavolo);
			operator.setInviaSenzaStampare(permetti_invio_senza_stampa);
			operator.setMostraTavoliDaServire(mostra_tavoli_da_servire);
			operator.setMostraTavoliServiti(mostra_tavoli_serviti);
			operator.setMostraTavoliConPreconto(mostra_tavoli_preconto);
			operator.setMostraTempoTavoli(mostra_tempo_tavoli);
			operator.setMostraPortataTavoli(mostra_portata_tavoli);
			operator.setPermettiOrdinamentoTavoli(permetti_ordinamento_tavoli);
			operator.setPermettiOrdinamentoTempi(permetti_ordinamento_tempi);
			operator.setEliminazioneArticoli(eliminazione_articoli);
			operator.setStornoGift(storno_gift);
			operator.setStornoPersonal(storno_personal);
			operator.setStornoBroken(storno_broken);
			operator.setStornoReclamation(storno_reklamation);
			operator.setDeposito(deposito_cassa);
			operator.setPrelievo(prelievo_cassa);
			operator.setVoucherCash(voucher_incasso);
			operator.setVoucherSell(voucher_vendita);
			operator.setDailyReport(lettura_giornaliera);
			operator.setOwnDailyReport(lettura_giornaliera_operatore);
			operator.setCambioListino(cambio_listino);
			operator.setRiaperturaConto(riapertura_conto);
			operator.setRistampaUltimoScontrino(ristampa_ultimo_scontrino);
			
			operator.setOpenTurnOperator(open_turn_operator);
			operator.setOpenTurnEveryone(open_turn_everyone);
			operator.setCloseTurnOperator(close_turn_operator);
			operator.setCloseTurnEveryone(close_turn_everyone);
			
			operator.setWithdrawFromPosOperator(withdraw_from_pos_operator);
			operator.setWithdrawFromPosEveryone(withdraw_from_pos_everyone);
			operator.setDepositInPosOperator(deposit_in_pos_operator);
			operator.setDepositInPosOfEveryone(deposit_in_pos_everyone);
			
			operator.setTransferWalletOperator(transfer_wallet_operator);
			operator.setTransferWalletEveryone(transfer_wallet_everyone);
			
			operator.setTransferBillsOperator(transfer_bills_operator);
			operator.setTransferBillsEveryone(transfer_bills_everyone);
			
			operator.setSaFidelityManagement(gestione_fidelity_sa);
			
			operatorService.CreateOperator(operator);
		}
		
		/**
		 * ricarica i dati dell'operatore dal database
		 */
		public void reloadUserOptions() {
			OperatorService operatorService = OperatorService.INSTANCE;
			com.lorlarix.ats.persistence.models.Operator op = operatorService.GetOperator(id);
			// A failed lookup leaves every current value as it is instead of resetting the object.
			if( op != null)
				init(op);
		}
		
		// copies the stored operator into this object
		void init(com.lorlarix.ats.persistence.models.Operator oper) {
			// Precondition: oper is non-null, and its id and active are non-null, since both are
			// unboxed here.
			id = oper.getId().intValue();
			name = oper.getName();
			code = oper.getCode();
			iButtonID = oper.getIButtonId();
			nfcID = oper.getNfcId();
			// An absent NFC id becomes an empty string, matching getNFCID; iButtonID is copied as
			// is.
			if(nfcID==null) nfcID ="";
			annulla_conto = oper.getAnnullaConto();
			cambio_prezzo = oper.getCambioPrezzo();
			cambio_quantita = oper.getCambioQuantita();
			sconti_maggiorazioni = oper.getScontiMaggiorazioni();
			resi = oper.getResi();
			statistiche = oper.getStatistiche();
			chiusura_cassa = oper.getChiusuraCassa();
			chiusura_conti =oper.getChiusuraConti();   
			modifica_archivi=oper.getModificaArchivi();
			estratto_conto=oper.getEstrattoConto();
			funzioni_cassa=oper.getFunzioniCassa();
			configurazioni=oper.getConfigurazioni();

			pagine_categorie = oper.getListaPagineOCategorie();
			Integer ordinamentoCategorie = oper.getOrdinamentoCategorie();
			// The four Integer-typed options are copied only when present. A null keeps the
			// field's current value, such as the initialiser 1 for permetti_ordinamento_tavoli on
			// a fresh object.
			if(ordinamentoCategorie != null) ordinamento_categorie = ordinamentoCategorie;
			Integer ordinamentoProdotti = oper.getOrdinamentoProdotti();
			if(ordinamentoProdotti != null) ordinamento_prodotti = ordinamentoProdotti;
			orientamento_tablet = oper.getOrientamentoTablet();
			selezione_tavoli = oper.getSelezioneTavoli();
			preconto_esci = oper.getPrecontoEsci();
			stampa_spostamento_tavolo = oper.getStampaSpostamentoTavolo();
			permetti_invio_senza_stampa = oper.getInviaSenzaStampare();
			mostra_tavoli_da_servire = oper.getMostraTavoliDaServire();
			mostra_tavoli_serviti = oper.getMostraTavoliServiti();
			mostra_tavoli_preconto = oper.getMostraTavoliConPreconto();
			mostra_tempo_tavoli = oper.getMostraTempoTavoli();
			mostra_portata_tavoli = oper.getMostraPortataTavoli();
			Integer permettiOrdinamentoTavoli = oper.getPermettiOrdinamentoTavoli();
			if(permettiOrdinamentoTavoli != null) permetti_ordinamento_tavoli = permettiOrdinamentoTavoli;
			Integer permettiOrdinamentoTempi = oper.getPermettiOrdinamentoTempi();
			if(permettiOrdinamentoTempi != null) permetti_ordinamento_tempi = permettiOrdinamentoTempi;
			eliminazione_articoli = oper.getEliminazioneArticoli();
			
			storno_gift =oper.getStornoGift();		
			storno_personal =oper.getStornoPersonal();		
			storno_broken =oper.getStornoBroken();		
			storno_reklamation =oper.getStornoReclamation();
			prelievo_cassa =oper.getPrelievo();		
			deposito_cassa =oper.getDeposito();	
			voucher_incasso =oper.getVoucherCash();		
			voucher_vendita =oper.getVoucherSell();		
			lettura_giornaliera=oper.getDailyReport();
			lettura_giornaliera_operatore=oper.getOwnDailyReport();
			cambio_listino=oper.getCambioListino();
			riapertura_conto=oper.getRiaperturaConto();
			ristampa_ultimo_scontrino=oper.getRistampaUltimoScontrino();	
			
			open_turn_operator=oper.getOpenTurnOperator();
			open_turn_everyone=oper.getOpenTurnEveryone();
			close_turn_operator=oper.getCloseTurnOperator();
			close_turn_everyone=oper.getCloseTurnEveryone();
			
			withdraw_from_pos_operator=oper.getWithdrawFromPosOperator();
			withdraw_from_pos_everyone=oper.getWithdrawFromPosEveryone();
			
			deposit_in_pos_operator=oper.getDepositInPosOperator();
			deposit_in_pos_everyone=oper.getDepositInPosOfEveryone();
			
			transfer_wallet_operator=oper.getTransferWalletOperator();
			transfer_wallet_everyone=oper.getTransferWalletEveryone();
			
			transfer_bills_operator=oper.getTransferBillsOperator();
			transfer_bills_everyone=oper.getTransferBillsEveryone();
			
			provvigione=oper.getCommission();
			gestione_fidelity_sa=oper.getSaFidelityManagement();
			
			// Any non-zero stored value counts as active, e.g. 2 gives true.
			active = oper.getActive().intValue() != 0;
			
			// Admin rights come from the id alone: 0, 1 and 2 are admins, and only 2 is also
			// marked reserved.
			if(id==0 || id==1 || id==2) admin = true; 
			if(id==2) reserved = 1; 
		}

		/**
		 * True only when the iButton id belongs to a different operator, so re-saving a user with
		 * its own tag is no clash. If the match is operator 5, userID 5 gives false and userID 7
		 * gives true.
		 */
		public static boolean iButtonCodeExists(String ibuttonID, long userID) {
			OperatorService operatorService = OperatorService.INSTANCE;
			com.lorlarix.ats.persistence.models.Operator oper = operatorService.GetOperatorsByIButtonId(ibuttonID);
			return oper != null && oper.getId().intValue() != userID;
		}

		/**
		 * A PIN grants admin credentials when it matches an operator whose id is 2 or less, the
		 * same ids init marks as admin.
		 */
		public static boolean hasAdminCredentials(String login_pin) {
			OperatorService operatorService = OperatorService.INSTANCE;
			com.lorlarix.ats.persistence.models.Operator theUser = operatorService.GetOperatorByCode(login_pin);
			return theUser!=null 
					&& theUser.getId().intValue() <= 2;
		}
		
		/**
		 * ORs the twelve shift flags and compares the result with 1. With 0/1 values, any flag at
		 * 1 gives 1 and true; all zero gives 0 and false.
		 */
		public boolean hasShiftPermissions() {
			return ( open_turn_everyone | open_turn_operator | 
					close_turn_operator | close_turn_everyone |
					withdraw_from_pos_everyone | withdraw_from_pos_operator | 
					deposit_in_pos_operator | deposit_in_pos_everyone | 
					transfer_wallet_everyone | transfer_wallet_operator | 
					transfer_bills_operator | transfer_bills_everyone  ) == 1; 
		}
		
		/**
		 * Outside the fiscal version anyone may use shifts; inside it ids 0 and 2 are excluded, so
		 * id 1 gives true and id 2 gives false.
		 */
		public boolean canUseShifts() {
			return 	!Platform.isFiscalVersion() ||   
					( Platform.isFiscalVersion() & (id != 2) &
							(id != 0) );
		}
		
		public boolean isAdmin() {
			return admin;
		}
		
		/**
		 * Decided by profile, not by id: true when OperatorProfiles returns an index of 1 or lower
		 * for this id.
		 */
		public boolean isAtLeastManager() {
			return OperatorProfiles.getProfileIndex(id) <= 1;
		}
	}
	
	/**
	 * The operator that the automatic reports (closures without user interface) are filed under:
	 * the reserved second administrator (RESERVED_CODE_1), or the administrator without it.
	 */
	public static Operator getReportOperator() {
		// new Operator(1) loads the operator with id 1 when no record carries the reserved code.
		return hasReportOperator() ? new Operator(Operator.RESERVED_CODE_1) : new Operator(1);
	}

	/**
	 * Checks by the reserved login code rather than by id 2, so an id-2 row with another code does
	 * not count.
	 */
	public static boolean hasReportOperator() {
		return OperatorService.INSTANCE.GetOperatorByCode(Operator.RESERVED_CODE_1) != null;
	}

	/**
	 * Adds the reserved second administrator (id 2) with the administrators' profile; nothing when
	 * the id is taken.
	 */
	public static void addReportOperator(SQLiteDatabase db) {
		// Writes straight to the given SQLite handle rather than through OperatorService.
		ContentValues cv = new ContentValues();
		cv.put("_id", 2);
		cv.put("operator_name", PosApplication.getInstance().getString(R.string.administrator) + " 2");
		cv.put("operator_code", Operator.RESERVED_CODE_1);
		// SQLiteDatabase.insert reports failure as -1 instead of throwing. The early return keeps
		// a profile row from being added without its operator.
		long id = db.insert("operator", null, cv);
		if (id < 0)
			return;
		// Cleared so the operator columns are not carried into the operator_profile insert.
		cv.clear();
		cv.put("profile_index", 0);
		// Links the profile to the row id that the first insert returned.
		cv.put("profile_operator_id", id);
		db.insert("operator_profile", null, cv);
	}

	// ------------ OperatorList
	
	public ArrayList<com.lorlarix.ats.persistence.models.Operator> oplist = new ArrayList<com.lorlarix.ats.persistence.models.Operator>();

	/**
	 * Package-private; populate is the caller here and clears the list first.
	 */
	void add(com.lorlarix.ats.persistence.models.Operator op) {
		oplist.add(op);
	}
	
	void clear() {
		oplist.clear();
	}

	public int size() {
		return oplist.size();
	}
	
	/**
	 * Reads the cached list, so it reflects the last populate; an index outside 0..size()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public Integer getId(int i) {
		return oplist.get(i).getId().intValue();
	}
	
	public String getName(int i) {
		return oplist.get(i).getName();
	}
	
	public String getCode(int i) {
		return oplist.get(i).getCode();
	}

	/**
	 * Returns the stored iButton id unchanged, unlike getNFCID, which maps null to an empty
	 * string.
	 */
	public CharSequence getIButtonID(int i) {
		return oplist.get(i).getIButtonId();
	}

	public CharSequence getNFCID(int i) {
		String nfcId = oplist.get(i).getNfcId();
		return nfcId != null? nfcId : "";
	}
	
    /**
     * Returns the cached model object itself, so changes to it show in later getter calls.
     */
    public com.lorlarix.ats.persistence.models.Operator get(int i) {
    	return oplist.get(i);
    }
	
	/**
	 * Queries OperatorService directly instead of searching the cache, so it also finds operators
	 * that populate(true) left out.
	 */
	public com.lorlarix.ats.persistence.models.Operator findById(int userid) {
		OperatorService operatorService = OperatorService.INSTANCE;
		return operatorService.GetOperator(userid);
	}

	/**
	 * Static lookup through the service; the record is dereferenced, so the id must exist.
	 */
	public static String getOperatorName(int id) {
		OperatorService operatorService = OperatorService.INSTANCE;
		com.lorlarix.ats.persistence.models.Operator operator = operatorService.GetOperator(id);
		return operator.getName();
	}

	/**
	 * Defaults to active operators only.
	 */
	public Integer populate() {
		return populate(true);
	}

	/**
	 * Clearing first makes repeated calls replace the list rather than append; the returned count
	 * equals size() afterwards.
	 */
	public Integer populate(boolean activeOnly) {
		OperatorService operatorService = OperatorService.INSTANCE;
		clear();
		List<com.lorlarix.ats.persistence.models.Operator> operators;
		if(activeOnly==true) {
			operators = operatorService.GetActiveOperators();
		}
		else {
			operators = operatorService.GetOperators();
		}
		for ( com.lorlarix.ats.persistence.models.Operator operator : operators) {
			add(operator);
		}
		return operators.size();
	}
	
	/**
	 * Works only on the cached list, so call it after populate; stored operators are untouched. It
	 * drops the entry whose id is 0.
	 */
	public void removeTecnico(){
		for(int i=0; i < size(); i++){
			if(isTech(i)){
				oplist.remove(i);
			}
		}
	}
	
	/**
	 * Same as removeTecnico, but for the entry whose id is 2; the database is untouched.
	 */
	public void removeAdmin2(){
		for(int i=0; i < size(); i++){
			if(isAdmin2(i)){
				oplist.remove(i);
			}
		}
	}
	
	private boolean isAdmin2(int position){
		if(getId(position).intValue()==2){
			return true;
		}
		else{
			return false;
		}
	}
	private boolean isTech(int position){
		if(getId(position).intValue()==0){
			return true;
		}
		else{
			return false;
		}
	}

}
