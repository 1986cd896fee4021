package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Operator;

/**
 * Room data access implementation for OperatorDAO; it maps rows of the operator table to Operator
 * objects by column name, so the SQL column names used here must match the entity's column names
 * exactly.
 */
public final class OperatorDAO_Impl implements OperatorDAO {
  /**
   * Database handle used to run queries; each query here goes through Room's helpers so that
   * transaction checks and cursor handling follow Room's rules.
   */
  private final RoomDatabase __db;

  @Override
  public Operator getByIButtonId(String iButtonId) {
    // The filter operator_active = 1 means that an operator with active set to 0 or NULL is never
    // returned, even if the iButton id matches.
    final String _sql = "SELECT * FROM operator WHERE operator_ibutton_id = ? AND operator_active = 1";
    // The pooled statement is acquired with exactly one argument slot, matching the single
    // placeholder in the SQL; it must be released in the finally block so it goes back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indexes start at 1, not 0.
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and since "= NULL" is never true in SQL, a null argument
    // always yields no row and the method returns null.
    if (iButtonId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iButtonId);
    }
    // Room rejects blocking queries from inside a suspending transaction, so this check must run
    // before the query is issued.
    __db.assertNotSuspendingTransaction();
    // The query runs without cancellation support and without copying the cursor, so the cursor
    // stays open and must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // Everything that reads the cursor sits inside this try so the cursor and statement are
    // released even if a column lookup throws.
    try {
      // Column indexes are resolved by name before reading any row; if any named column is missing
      // from the result, getColumnIndexOrThrow throws and no partial Operator is returned.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_active");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_code");
      final int _cursorIndexOfIButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ibutton_id");
      final int _cursorIndexOfNfcId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_nfc_id");
      final int _cursorIndexOfAnnullaConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_annulla_conto");
      final int _cursorIndexOfCambioPrezzo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_cambio_prezzo");
      final int _cursorIndexOfCambioListino = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_cambio_listino");
      final int _cursorIndexOfCambioQuantita = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_cambio_quantita");
      final int _cursorIndexOfScontiMaggiorazioni = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sconti_maggiorazioni");
      final int _cursorIndexOfResi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_resi");
      final int _cursorIndexOfStatistiche = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_statistiche");
      final int _cursorIndexOfChiusuraCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_chiusura_cassa");
      final int _cursorIndexOfChiusuraConti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_chiusura_conti");
      final int _cursorIndexOfModificaArchivi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_modifica_archivi");
      final int _cursorIndexOfEstrattoConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_estratto_conto");
      final int _cursorIndexOfFunzioniCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_funzioni_cassa");
      final int _cursorIndexOfConfigurazioni = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_configs");
      final int _cursorIndexOfListaPagineOCategorie = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_pagine_categorie");
      final int _cursorIndexOfSelezioneTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_selezione_tavoli");
      final int _cursorIndexOfNumeroReparti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_numero_reparti");
      final int _cursorIndexOfPrecontoEsci = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_preconto_esci");
      final int _cursorIndexOfStampaSpostamentoTavolo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_stampa_spostamento_tavolo");
      final int _cursorIndexOfInviaSenzaStampare = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_invio_senza_stampa");
      final int _cursorIndexOfMostraTavoliDaServire = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_da_servire");
      final int _cursorIndexOfMostraTavoliServiti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_serviti");
      final int _cursorIndexOfMostraTavoliConPreconto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_con_preconto");
      final int _cursorIndexOfMostraTempoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tempo_tavoli");
      // The column name is spelled "portta" here and must stay identical to the schema's column
      // name, or the lookup throws.
      final int _cursorIndexOfMostraPortataTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
      // The field names use "Reklamation" while the setter uses "Reclamation"; only the column
      // string matters for the lookup.
      final int _cursorIndexOfStornoReklamation = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_reklamation");
      final int _cursorIndexOfVoucherCash = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_voucher_cash");
      final int _cursorIndexOfVoucherSell = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_voucher_sell");
      final int _cursorIndexOfPrelievo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_prelievo");
      final int _cursorIndexOfDeposito = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposito");
      final int _cursorIndexOfDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_daily_report");
      final int _cursorIndexOfOrdinamentoProdotti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ordinamento_prodotti");
      final int _cursorIndexOfOrdinamentoCategorie = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ordinamento_categorie");
      final int _cursorIndexOfRistampaUltimoScontrino = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ristampa_ultimo_scontrino");
      final int _cursorIndexOfRiaperturaConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_riapertura_conto");
      final int _cursorIndexOfOpenTurnEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_open_turn_everyone");
      final int _cursorIndexOfOpenTurnOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_open_turn_operator");
      final int _cursorIndexOfCloseTurnEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_close_turn_everyone");
      final int _cursorIndexOfCloseTurnOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_close_turn_operator");
      final int _cursorIndexOfDepositInPosOfEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_everyone");
      final int _cursorIndexOfDepositInPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_operator");
      final int _cursorIndexOfWithdrawFromPosEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_everyone");
      final int _cursorIndexOfWithdrawFromPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_operator");
      final int _cursorIndexOfTransferWalletEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_everyone");
      final int _cursorIndexOfTransferWalletOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_operator");
      final int _cursorIndexOfTransferBillsEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_everyone");
      final int _cursorIndexOfTransferBillsOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_operator");
      // Commission is the only column read as a floating-point value; all other flag and count
      // columns are read as integers.
      final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_commission");
      final int _cursorIndexOfOwnDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_own_daily_report");
      final int _cursorIndexOfSaFidelityManagement = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sa_fidelity_management");
      // The updated_at column is read as a plain string with no parsing, so any format stored
      // there is passed through unchanged.
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Operator _result;
      // Only the first row is mapped; an empty result leaves the result null instead of throwing.
      if (_cursor.moveToFirst()) {
        _result = new Operator();
        // Each column is checked for NULL before reading because getInt on a NULL column returns
        // 0, which would be indistinguishable from a stored 0; boxed types keep NULL as null.
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        // The active value is re-read from the row even though the WHERE clause already restricts
        // it to 1.
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpIButtonId;
        if (_cursor.isNull(_cursorIndexOfIButtonId)) {
          _tmpIButtonId = null;
        } else {
          _tmpIButtonId = _cursor.getString(_cursorIndexOfIButtonId);
        }
        _result.setIButtonId(_tmpIButtonId);
        final String _tmpNfcId;
        if (_cursor.isNull(_cursorIndexOfNfcId)) {
          _tmpNfcId = null;
        } else {
          _tmpNfcId = _cursor.getString(_cursorIndexOfNfcId);
        }
        _result.setNfcId(_tmpNfcId);
        final Integer _tmpAnnullaConto;
        if (_cursor.isNull(_cursorIndexOfAnnullaConto)) {
          _tmpAnnullaConto = null;
        } else {
          _tmpAnnullaConto = _cursor.getInt(_cursorIndexOfAnnullaConto);
        }
        _result.setAnnullaConto(_tmpAnnullaConto);
        final Integer _tmpCambioPrezzo;
        if (_cursor.isNull(_cursorIndexOfCambioPrezzo)) {
          _tmpCambioPrezzo = null;
        } else {
          _tmpCambioPrezzo = _cursor.getInt(_cursorIndexOfCambioPrezzo);
        }
        _result.setCambioPrezzo(_tmpCambioPrezzo);
        final Integer _tmpCambioListino;
        if (_cursor.isNull(_cursorIndexOfCambioListino)) {
          _tmpCambioListino = null;
        } else {
          _tmpCambioListino = _cursor.getInt(_cursorIndexOfCambioListino);
        }
        _result.setCambioListino(_tmpCambioListino);
        final Integer _tmpCambioQuantita;
        if (_cursor.isNull(_cursorIndexOfCambioQuantita)) {
          _tmpCambioQuantita = null;
        } else {
          _tmpCambioQuantita = _cursor.getInt(_cursorIndexOfCambioQuantita);
        }
        _result.setCambioQuantita(_tmpCambioQuantita);
        final Integer _tmpScontiMaggiorazioni;
        if (_cursor.isNull(_cursorIndexOfScontiMaggiorazioni)) {
          _tmpScontiMaggiorazioni = null;
        } else {
          _tmpScontiMaggiorazioni = _cursor.getInt(_cursorIndexOfScontiMaggiorazioni);
        }
        _result.setScontiMaggiorazioni(_tmpScontiMaggiorazioni);
        final Integer _tmpResi;
        if (_cursor.isNull(_cursorIndexOfResi)) {
          _tmpResi = null;
        } else {
          _tmpResi = _cursor.getInt(_cursorIndexOfResi);
        }
        _result.setResi(_tmpResi);
        final Integer _tmpStatistiche;
        if (_cursor.isNull(_cursorIndexOfStatistiche)) {
          _tmpStatistiche = null;
        } else {
          _tmpStatistiche = _cursor.getInt(_cursorIndexOfStatistiche);
        }
        _result.setStatistiche(_tmpStatistiche);
        final Integer _tmpChiusuraCassa;
        if (_cursor.isNull(_cursorIndexOfChiusuraCassa)) {
          _tmpChiusuraCassa = null;
        } else {
          _tmpChiusuraCassa = _cursor.getInt(_cursorIndexOfChiusuraCassa);
        }
        _result.setChiusuraCassa(_tmpChiusuraCassa);
        final Integer _tmpChiusuraConti;
        if (_cursor.isNull(_cursorIndexOfChiusuraConti)) {
          _tmpChiusuraConti = null;
        } else {
          _tmpChiusuraConti = _cursor.getInt(_cursorIndexOfChiusuraConti);
        }
        _result.setChiusuraConti(_tmpChiusuraConti);
        final Integer _tmpModificaArchivi;
        if (_cursor.isNull(_cursorIndexOfModificaArchivi)) {
          _tmpModificaArchivi = null;
        } else {
          _tmpModificaArchivi = _cursor.getInt(_cursorIndexOfModificaArchivi);
        }
        _result.setModificaArchivi(_tmpModificaArchivi);
        final Integer _tmpEstrattoConto;
        if (_cursor.isNull(_cursorIndexOfEstrattoConto)) {
          _tmpEstrattoConto = null;
        } else {
          _tmpEstrattoConto = _cursor.getInt(_cursorIndexOfEstrattoConto);
        }
        _result.setEstrattoConto(_tmpEstrattoConto);
        final Integer _tmpFunzioniCassa;
        if (_cursor.isNull(_cursorIndexOfFunzioniCassa)) {
          _tmpFunzioniCassa = null;
        } else {
          _tmpFunzioniCassa = _cursor.getInt(_cursorIndexOfFunzioniCassa);
        }
        _result.setFunzioniCassa(_tmpFunzioniCassa);
        final Integer _tmpConfigurazioni;
        if (_cursor.isNull(_cursorIndexOfConfigurazioni)) {
          _tmpConfigurazioni = null;
        } else {
          _tmpConfigurazioni = _cursor.getInt(_cursorIndexOfConfigurazioni);
        }
        _result.setConfigurazioni(_tmpConfigurazioni);
        final Integer _tmpListaPagineOCategorie;
        if (_cursor.isNull(_cursorIndexOfListaPagineOCategorie)) {
          _tmpListaPagineOCategorie = null;
        } else {
          _tmpListaPagineOCategorie = _cursor.getInt(_cursorIndexOfListaPagineOCategorie);
        }
        _result.setListaPagineOCategorie(_tmpListaPagineOCategorie);
        final Integer _tmpSelezioneTavoli;
        if (_cursor.isNull(_cursorIndexOfSelezioneTavoli)) {
          _tmpSelezioneTavoli = null;
        } else {
          _tmpSelezioneTavoli = _cursor.getInt(_cursorIndexOfSelezioneTavoli);
        }
        _result.setSelezioneTavoli(_tmpSelezioneTavoli);
        final Integer _tmpNumeroReparti;
        if (_cursor.isNull(_cursorIndexOfNumeroReparti)) {
          _tmpNumeroReparti = null;
        } else {
          _tmpNumeroReparti = _cursor.getInt(_cursorIndexOfNumeroReparti);
        }
        _result.setNumeroReparti(_tmpNumeroReparti);
        final Integer _tmpPrecontoEsci;
        if (_cursor.isNull(_cursorIndexOfPrecontoEsci)) {
          _tmpPrecontoEsci = null;
        } else {
          _tmpPrecontoEsci = _cursor.getInt(_cursorIndexOfPrecontoEsci);
        }
        _result.setPrecontoEsci(_tmpPrecontoEsci);
        final Integer _tmpStampaSpostamentoTavolo;
        if (_cursor.isNull(_cursorIndexOfStampaSpostamentoTavolo)) {
          _tmpStampaSpostamentoTavolo = null;
        } else {
          _tmpStampaSpostamentoTavolo = _cursor.getInt(_cursorIndexOfStampaSpostamentoTavolo);
        }
        _result.setStampaSpostamentoTavolo(_tmpStampaSpostamentoTavolo);
        final Integer _tmpInviaSenzaStampare;
        if (_cursor.isNull(_cursorIndexOfInviaSenzaStampare)) {
          _tmpInviaSenzaStampare = null;
        } else {
          _tmpInviaSenzaStampare = _cursor.getInt(_cursorIndexOfInviaSenzaStampare);
        }
        _result.setInviaSenzaStampare(_tmpInviaSenzaStampare);
        final Integer _tmpMostraTavoliDaServire;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliDaServire)) {
          _tmpMostraTavoliDaServire = null;
        } else {
          _tmpMostraTavoliDaServire = _cursor.getInt(_cursorIndexOfMostraTavoliDaServire);
        }
        _result.setMostraTavoliDaServire(_tmpMostraTavoliDaServire);
        final Integer _tmpMostraTavoliServiti;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliServiti)) {
          _tmpMostraTavoliServiti = null;
        } else {
          _tmpMostraTavoliServiti = _cursor.getInt(_cursorIndexOfMostraTavoliServiti);
        }
        _result.setMostraTavoliServiti(_tmpMostraTavoliServiti);
        final Integer _tmpMostraTavoliConPreconto;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliConPreconto)) {
          _tmpMostraTavoliConPreconto = null;
        } else {
          _tmpMostraTavoliConPreconto = _cursor.getInt(_cursorIndexOfMostraTavoliConPreconto);
        }
        _result.setMostraTavoliConPreconto(_tmpMostraTavoliConPreconto);
        final Integer _tmpMostraTempoTavoli;
        if (_cursor.isNull(_cursorIndexOfMostraTempoTavoli)) {
          _tmpMostraTempoTavoli = null;
        } else {
          _tmpMostraTempoTavoli = _cursor.getInt(_cursorIndexOfMostraTempoTavoli);
        }
        _result.setMostraTempoTavoli(_tmpMostraTempoTavoli);
        final Integer _tmpMostraPortataTavoli;
        if (_cursor.isNull(_cursorIndexOfMostraPortataTavoli)) {
          _tmpMostraPortataTavoli = null;
        } else {
          _tmpMostraPortataTavoli = _cursor.getInt(_cursorIndexOfMostraPortataTavoli);
        }
        _result.setMostraPortataTavoli(_tmpMostraPortataTavoli);
        final Integer _tmpPermettiOrdinamentoTavoli;
        if (_cursor.isNull(_cursorIndexOfPermettiOrdinamentoTavoli)) {
          _tmpPermettiOrdinamentoTavoli = null;
        } else {
          _tmpPermettiOrdinamentoTavoli = _cursor.getInt(_cursorIndexOfPermettiOrdinamentoTavoli);
        }
        _result.setPermettiOrdinamentoTavoli(_tmpPermettiOrdinamentoTavoli);
        final Integer _tmpPermettiOrdinamentoTempi;
        if (_cursor.isNull(_cursorIndexOfPermettiOrdinamentoTempi)) {
          _tmpPermettiOrdinamentoTempi = null;
        } else {
          _tmpPermettiOrdinamentoTempi = _cursor.getInt(_cursorIndexOfPermettiOrdinamentoTempi);
        }
        _result.setPermettiOrdinamentoTempi(_tmpPermettiOrdinamentoTempi);
        final Integer _tmpOrientamentoTablet;
        if (_cursor.isNull(_cursorIndexOfOrientamentoTablet)) {
          _tmpOrientamentoTablet = null;
        } else {
          _tmpOrientamentoTablet = _cursor.getInt(_cursorIndexOfOrientamentoTablet);
        }
        _result.setOrientamentoTablet(_tmpOrientamentoTablet);
        final Integer _tmpEliminazioneArticoli;
        if (_cursor.isNull(_cursorIndexOfEliminazioneArticoli)) {
          _tmpEliminazioneArticoli = null;
        } else {
          _tmpEliminazioneArticoli = _cursor.getInt(_cursorIndexOfEliminazioneArticoli);
        }
        _result.setEliminazioneArticoli(_tmpEliminazioneArticoli);
        final Integer _tmpStornoGift;
        if (_cursor.isNull(_cursorIndexOfStornoGift)) {
          _tmpStornoGift = null;
        } else {
          _tmpStornoGift = _cursor.getInt(_cursorIndexOfStornoGift);
        }
        _result.setStornoGift(_tmpStornoGift);
        final Integer _tmpStornoPersonal;
        if (_cursor.isNull(_cursorIndexOfStornoPersonal)) {
          _tmpStornoPersonal = null;
        } else {
          _tmpStornoPersonal = _cursor.getInt(_cursorIndexOfStornoPersonal);
        }
        _result.setStornoPersonal(_tmpStornoPersonal);
        final Integer _tmpStornoBroken;
        if (_cursor.isNull(_cursorIndexOfStornoBroken)) {
          _tmpStornoBroken = null;
        } else {
          _tmpStornoBroken = _cursor.getInt(_cursorIndexOfStornoBroken);
        }
        _result.setStornoBroken(_tmpStornoBroken);
        final Integer _tmpStornoReclamation;
        if (_cursor.isNull(_cursorIndexOfStornoReklamation)) {
          _tmpStornoReclamation = null;
        } else {
          _tmpStornoReclamation = _cursor.getInt(_cursorIndexOfStornoReklamation);
        }
        _result.setStornoReclamation(_tmpStornoReclamation);
        final Integer _tmpVoucherCash;
        if (_cursor.isNull(_cursorIndexOfVoucherCash)) {
          _tmpVoucherCash = null;
        } else {
          _tmpVoucherCash = _cursor.getInt(_cursorIndexOfVoucherCash);
        }
        _result.setVoucherCash(_tmpVoucherCash);
        final Integer _tmpVoucherSell;
        if (_cursor.isNull(_cursorIndexOfVoucherSell)) {
          _tmpVoucherSell = null;
        } else {
          _tmpVoucherSell = _cursor.getInt(_cursorIndexOfVoucherSell);
        }
        _result.setVoucherSell(_tmpVoucherSell);
        final Integer _tmpPrelievo;
        if (_cursor.isNull(_cursorIndexOfPrelievo)) {
          _tmpPrelievo = null;
        } else {
          _tmpPrelievo = _cursor.getInt(_cursorIndexOfPrelievo);
        }
        _result.setPrelievo(_tmpPrelievo);
        final Integer _tmpDeposito;
        if (_cursor.isNull(_cursorIndexOfDeposito)) {
          _tmpDeposito = null;
        } else {
          _tmpDeposito = _cursor.getInt(_cursorIndexOfDeposito);
        }
        _result.setDeposito(_tmpDeposito);
        final Integer _tmpDailyReport;
        if (_cursor.isNull(_cursorIndexOfDailyReport)) {
          _tmpDailyReport = null;
        } else {
          _tmpDailyReport = _cursor.getInt(_cursorIndexOfDailyReport);
        }
        _result.setDailyReport(_tmpDailyReport);
        final Integer _tmpOrdinamentoProdotti;
        if (_cursor.isNull(_cursorIndexOfOrdinamentoProdotti)) {
          _tmpOrdinamentoProdotti = null;
        } else {
          _tmpOrdinamentoProdotti = _cursor.getInt(_cursorIndexOfOrdinamentoProdotti);
        }
        _result.setOrdinamentoProdotti(_tmpOrdinamentoProdotti);
        final Integer _tmpOrdinamentoCategorie;
        if (_cursor.isNull(_cursorIndexOfOrdinamentoCategorie)) {
          _tmpOrdinamentoCategorie = null;
        } else {
          _tmpOrdinamentoCategorie = _cursor.getInt(_cursorIndexOfOrdinamentoCategorie);
        }
        _result.setOrdinamentoCategorie(_tmpOrdinamentoCategorie);
        final Integer _tmpRistampaUltimoScontrino;
        if (_cursor.isNull(_cursorIndexOfRistampaUltimoScontrino)) {
          _tmpRistampaUltimoScontrino = null;
        } else {
          _tmpRistampaUltimoScontrino = _cursor.getInt(_cursorIndexOfRistampaUltimoScontrino);
        }
        _result.setRistampaUltimoScontrino(_tmpRistampaUltimoScontrino);
        final Integer _tmpRiaperturaConto;
        if (_cursor.isNull(_cursorIndexOfRiaperturaConto)) {
          _tmpRiaperturaConto = null;
        } else {
          _tmpRiaperturaConto = _cursor.getInt(_cursorIndexOfRiaperturaConto);
        }
        _result.setRiaperturaConto(_tmpRiaperturaConto);
        final Integer _tmpOpenTurnEveryone;
        if (_cursor.isNull(_cursorIndexOfOpenTurnEveryone)) {
          _tmpOpenTurnEveryone = null;
        } else {
          _tmpOpenTurnEveryone = _cursor.getInt(_cursorIndexOfOpenTurnEveryone);
        }
        _result.setOpenTurnEveryone(_tmpOpenTurnEveryone);
        final Integer _tmpOpenTurnOperator;
        if (_cursor.isNull(_cursorIndexOfOpenTurnOperator)) {
          _tmpOpenTurnOperator = null;
        } else {
          _tmpOpenTurnOperator = _cursor.getInt(_cursorIndexOfOpenTurnOperator);
        }
        _result.setOpenTurnOperator(_tmpOpenTurnOperator);
        final Integer _tmpCloseTurnEveryone;
        if (_cursor.isNull(_cursorIndexOfCloseTurnEveryone)) {
          _tmpCloseTurnEveryone = null;
        } else {
          _tmpCloseTurnEveryone = _cursor.getInt(_cursorIndexOfCloseTurnEveryone);
        }
        _result.setCloseTurnEveryone(_tmpCloseTurnEveryone);
        final Integer _tmpCloseTurnOperator;
        if (_cursor.isNull(_cursorIndexOfCloseTurnOperator)) {
          _tmpCloseTurnOperator = null;
        } else {
          _tmpCloseTurnOperator = _cursor.getInt(_cursorIndexOfCloseTurnOperator);
        }
        _result.setCloseTurnOperator(_tmpCloseTurnOperator);
        final Integer _tmpDepositInPosOfEveryone;
        if (_cursor.isNull(_cursorIndexOfDepositInPosOfEveryone)) {
          _tmpDepositInPosOfEveryone = null;
        } else {
          _tmpDepositInPosOfEveryone = _cursor.getInt(_cursorIndexOfDepositInPosOfEveryone);
        }
        _result.setDepositInPosOfEveryone(_tmpDepositInPosOfEveryone);
        final Integer _tmpDepositInPosOperator;
        if (_cursor.isNull(_cursorIndexOfDepositInPosOperator)) {
          _tmpDepositInPosOperator = null;
        } else {
          _tmpDepositInPosOperator = _cursor.getInt(_cursorIndexOfDepositInPosOperator);
        }
        _result.setDepositInPosOperator(_tmpDepositInPosOperator);
        final Integer _tmpWithdrawFromPosEveryone;
        if (_cursor.isNull(_cursorIndexOfWithdrawFromPosEveryone)) {
          _tmpWithdrawFromPosEveryone = null;
        } else {
          _tmpWithdrawFromPosEveryone = _cursor.getInt(_cursorIndexOfWithdrawFromPosEveryone);
        }
        _result.setWithdrawFromPosEveryone(_tmpWithdrawFromPosEveryone);
        final Integer _tmpWithdrawFromPosOperator;
        if (_cursor.isNull(_cursorIndexOfWithdrawFromPosOperator)) {
          _tmpWithdrawFromPosOperator = null;
        } else {
          _tmpWithdrawFromPosOperator = _cursor.getInt(_cursorIndexOfWithdrawFromPosOperator);
        }
        _result.setWithdrawFromPosOperator(_tmpWithdrawFromPosOperator);
        final Integer _tmpTransferWalletEveryone;
        if (_cursor.isNull(_cursorIndexOfTransferWalletEveryone)) {
          _tmpTransferWalletEveryone = null;
        } else {
          _tmpTransferWalletEveryone = _cursor.getInt(_cursorIndexOfTransferWalletEveryone);
        }
        _result.setTransferWalletEveryone(_tmpTransferWalletEveryone);
        final Integer _tmpTransferWalletOperator;
        if (_cursor.isNull(_cursorIndexOfTransferWalletOperator)) {
          _tmpTransferWalletOperator = null;
        } else {
          _tmpTransferWalletOperator = _cursor.getInt(_cursorIndexOfTransferWalletOperator);
        }
        _result.setTransferWalletOperator(_tmpTransferWalletOperator);
        final Integer _tmpTransferBillsEveryone;
        if (_cursor.isNull(_cursorIndexOfTransferBillsEveryone)) {
          _tmpTransferBillsEveryone = null;
        } else {
          _tmpTransferBillsEveryone = _cursor.getInt(_cursorIndexOfTransferBillsEveryone);
        }
        _result.setTransferBillsEveryone(_tmpTransferBillsEveryone);
        final Integer _tmpTransferBillsOperator;
        if (_cursor.isNull(_cursorIndexOfTransferBillsOperator)) {
          _tmpTransferBillsOperator = null;
        } else {
          _tmpTransferBillsOperator = _cursor.getInt(_cursorIndexOfTransferBillsOperator);
        }
        _result.setTransferBillsOperator(_tmpTransferBillsOperator);
        // A NULL commission stays null; getDouble would otherwise turn it into 0.0.
        final Double _tmpCommission;
        if (_cursor.isNull(_cursorIndexOfCommission)) {
          _tmpCommission = null;
        } else {
          _tmpCommission = _cursor.getDouble(_cursorIndexOfCommission);
        }
        _result.setCommission(_tmpCommission);
        final Integer _tmpOwnDailyReport;
        if (_cursor.isNull(_cursorIndexOfOwnDailyReport)) {
          _tmpOwnDailyReport = null;
        } else {
          _tmpOwnDailyReport = _cursor.getInt(_cursorIndexOfOwnDailyReport);
        }
        _result.setOwnDailyReport(_tmpOwnDailyReport);
        final Integer _tmpSaFidelityManagement;
        if (_cursor.isNull(_cursorIndexOfSaFidelityManagement)) {
          _tmpSaFidelityManagement = null;
        } else {
          _tmpSaFidelityManagement = _cursor.getInt(_cursorIndexOfSaFidelityManagement);
        }
        _result.setSaFidelityManagement(_tmpSaFidelityManagement);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      // Returns null when no active operator matches the given iButton id.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and this runs on every path,
      // including when a column lookup throws.
      _cursor.close();
      // Releasing returns the statement to Room's shared pool, so the statement must not be used
      // after this call.
      _statement.release();
    }
  }
}
