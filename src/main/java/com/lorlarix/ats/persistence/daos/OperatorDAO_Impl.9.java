package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link OperatorDAO}.
 */
public final class OperatorDAO_Impl implements OperatorDAO {
  /**
   * Reads the operator rows that have no remote id and maps each column onto an Operator.
   */
  @Override
  public List<Operator> getAllWithoutRemoteId() {
    final String _sql = "SELECT * FROM operator WHERE remote_id IS NULL";
    // The statement comes from Room's shared pool with zero bind arguments, because the query has
    // no placeholders. It must be handed back with release() in the finally block below. If a
    // bound parameter is ever added, the count passed here has to grow to match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // WHERE uses IS NULL because "remote_id = NULL" is never true in SQL and would return no rows.
    // With no ORDER BY the row order is whatever SQLite yields, so callers must not rely on it.
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no copy of the cursor and no cancellation signal. The
    // query runs on the calling thread and cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved once, before the loop, so that rows are not looked up by
      // name. getColumnIndexOrThrow fails with an exception if a name is absent from the result
      // set. A renamed or dropped column therefore stops the whole read before any Operator is
      // built. Each string must match the column name exactly as the table stores it, including
      // its spelling.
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
      // This literal must stay identical to the stored column name. Changing it here alone makes
      // the lookup throw.
      final int _cursorIndexOfMostraPortataTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
      // This literal must stay identical to the stored column name. Changing it here alone makes
      // the lookup throw.
      final int _cursorIndexOfStornoReclamation = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_reklamation");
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
      final int _cursorIndexOfDepositInPosEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_everyone");
      final int _cursorIndexOfDepositInPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_operator");
      final int _cursorIndexOfWithdrawFromPosEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_everyone");
      final int _cursorIndexOfWithdrawFromPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_operator");
      final int _cursorIndexOfTransferWalletEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_everyone");
      final int _cursorIndexOfTransferWalletOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_operator");
      final int _cursorIndexOfTransferBillsEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_everyone");
      final int _cursorIndexOfTransferBillsOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_operator");
      final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_commission");
      final int _cursorIndexOfOwnDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_own_daily_report");
      final int _cursorIndexOfSaFidelityManagement = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sa_fidelity_management");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The list is sized from the row count. An empty table, or one where every row has a remote
      // id, yields an empty list rather than null.
      final List<Operator> _result = new ArrayList<Operator>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and tells the loop
      // when to stop. Each iteration builds one fresh Operator; items are never reused between
      // rows.
      while (_cursor.moveToNext()) {
        final Operator _item;
        _item = new Operator();
        final Integer _tmpId;
        // isNull is checked before getInt on every nullable column because getInt returns 0 for a
        // NULL cell. Without the check, a missing value would come back as a real 0 and could not
        // be told apart from a stored 0. The same pattern repeats for every field below, and each
        // field keeps its null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        // The WHERE clause means this is always null for rows returned here. It is still mapped so
        // that the Operator mirrors the row in full.
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final String _tmpName;
        // Text columns use the same null guard, so an absent name stays null rather than becoming
        // an empty string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpIButtonId;
        if (_cursor.isNull(_cursorIndexOfIButtonId)) {
          _tmpIButtonId = null;
        } else {
          _tmpIButtonId = _cursor.getString(_cursorIndexOfIButtonId);
        }
        _item.setIButtonId(_tmpIButtonId);
        final String _tmpNfcId;
        if (_cursor.isNull(_cursorIndexOfNfcId)) {
          _tmpNfcId = null;
        } else {
          _tmpNfcId = _cursor.getString(_cursorIndexOfNfcId);
        }
        _item.setNfcId(_tmpNfcId);
        final Integer _tmpAnnullaConto;
        if (_cursor.isNull(_cursorIndexOfAnnullaConto)) {
          _tmpAnnullaConto = null;
        } else {
          _tmpAnnullaConto = _cursor.getInt(_cursorIndexOfAnnullaConto);
        }
        _item.setAnnullaConto(_tmpAnnullaConto);
        final Integer _tmpCambioPrezzo;
        if (_cursor.isNull(_cursorIndexOfCambioPrezzo)) {
          _tmpCambioPrezzo = null;
        } else {
          _tmpCambioPrezzo = _cursor.getInt(_cursorIndexOfCambioPrezzo);
        }
        _item.setCambioPrezzo(_tmpCambioPrezzo);
        final Integer _tmpCambioListino;
        if (_cursor.isNull(_cursorIndexOfCambioListino)) {
          _tmpCambioListino = null;
        } else {
          _tmpCambioListino = _cursor.getInt(_cursorIndexOfCambioListino);
        }
        _item.setCambioListino(_tmpCambioListino);
        final Integer _tmpCambioQuantita;
        if (_cursor.isNull(_cursorIndexOfCambioQuantita)) {
          _tmpCambioQuantita = null;
        } else {
          _tmpCambioQuantita = _cursor.getInt(_cursorIndexOfCambioQuantita);
        }
        _item.setCambioQuantita(_tmpCambioQuantita);
        final Integer _tmpScontiMaggiorazioni;
        if (_cursor.isNull(_cursorIndexOfScontiMaggiorazioni)) {
          _tmpScontiMaggiorazioni = null;
        } else {
          _tmpScontiMaggiorazioni = _cursor.getInt(_cursorIndexOfScontiMaggiorazioni);
        }
        _item.setScontiMaggiorazioni(_tmpScontiMaggiorazioni);
        final Integer _tmpResi;
        if (_cursor.isNull(_cursorIndexOfResi)) {
          _tmpResi = null;
        } else {
          _tmpResi = _cursor.getInt(_cursorIndexOfResi);
        }
        _item.setResi(_tmpResi);
        final Integer _tmpStatistiche;
        if (_cursor.isNull(_cursorIndexOfStatistiche)) {
          _tmpStatistiche = null;
        } else {
          _tmpStatistiche = _cursor.getInt(_cursorIndexOfStatistiche);
        }
        _item.setStatistiche(_tmpStatistiche);
        final Integer _tmpChiusuraCassa;
        if (_cursor.isNull(_cursorIndexOfChiusuraCassa)) {
          _tmpChiusuraCassa = null;
        } else {
          _tmpChiusuraCassa = _cursor.getInt(_cursorIndexOfChiusuraCassa);
        }
        _item.setChiusuraCassa(_tmpChiusuraCassa);
        final Integer _tmpChiusuraConti;
        if (_cursor.isNull(_cursorIndexOfChiusuraConti)) {
          _tmpChiusuraConti = null;
        } else {
          _tmpChiusuraConti = _cursor.getInt(_cursorIndexOfChiusuraConti);
        }
        _item.setChiusuraConti(_tmpChiusuraConti);
        final Integer _tmpModificaArchivi;
        if (_cursor.isNull(_cursorIndexOfModificaArchivi)) {
          _tmpModificaArchivi = null;
        } else {
          _tmpModificaArchivi = _cursor.getInt(_cursorIndexOfModificaArchivi);
        }
        _item.setModificaArchivi(_tmpModificaArchivi);
        final Integer _tmpEstrattoConto;
        if (_cursor.isNull(_cursorIndexOfEstrattoConto)) {
          _tmpEstrattoConto = null;
        } else {
          _tmpEstrattoConto = _cursor.getInt(_cursorIndexOfEstrattoConto);
        }
        _item.setEstrattoConto(_tmpEstrattoConto);
        final Integer _tmpFunzioniCassa;
        if (_cursor.isNull(_cursorIndexOfFunzioniCassa)) {
          _tmpFunzioniCassa = null;
        } else {
          _tmpFunzioniCassa = _cursor.getInt(_cursorIndexOfFunzioniCassa);
        }
        _item.setFunzioniCassa(_tmpFunzioniCassa);
        final Integer _tmpConfigurazioni;
        if (_cursor.isNull(_cursorIndexOfConfigurazioni)) {
          _tmpConfigurazioni = null;
        } else {
          _tmpConfigurazioni = _cursor.getInt(_cursorIndexOfConfigurazioni);
        }
        _item.setConfigurazioni(_tmpConfigurazioni);
        final Integer _tmpListaPagineOCategorie;
        if (_cursor.isNull(_cursorIndexOfListaPagineOCategorie)) {
          _tmpListaPagineOCategorie = null;
        } else {
          _tmpListaPagineOCategorie = _cursor.getInt(_cursorIndexOfListaPagineOCategorie);
        }
        _item.setListaPagineOCategorie(_tmpListaPagineOCategorie);
        final Integer _tmpSelezioneTavoli;
        if (_cursor.isNull(_cursorIndexOfSelezioneTavoli)) {
          _tmpSelezioneTavoli = null;
        } else {
          _tmpSelezioneTavoli = _cursor.getInt(_cursorIndexOfSelezioneTavoli);
        }
        _item.setSelezioneTavoli(_tmpSelezioneTavoli);
        final Integer _tmpNumeroReparti;
        if (_cursor.isNull(_cursorIndexOfNumeroReparti)) {
          _tmpNumeroReparti = null;
        } else {
          _tmpNumeroReparti = _cursor.getInt(_cursorIndexOfNumeroReparti);
        }
        _item.setNumeroReparti(_tmpNumeroReparti);
        final Integer _tmpPrecontoEsci;
        if (_cursor.isNull(_cursorIndexOfPrecontoEsci)) {
          _tmpPrecontoEsci = null;
        } else {
          _tmpPrecontoEsci = _cursor.getInt(_cursorIndexOfPrecontoEsci);
        }
        _item.setPrecontoEsci(_tmpPrecontoEsci);
        final Integer _tmpStampaSpostamentoTavolo;
        if (_cursor.isNull(_cursorIndexOfStampaSpostamentoTavolo)) {
          _tmpStampaSpostamentoTavolo = null;
        } else {
          _tmpStampaSpostamentoTavolo = _cursor.getInt(_cursorIndexOfStampaSpostamentoTavolo);
        }
        _item.setStampaSpostamentoTavolo(_tmpStampaSpostamentoTavolo);
        final Integer _tmpInviaSenzaStampare;
        if (_cursor.isNull(_cursorIndexOfInviaSenzaStampare)) {
          _tmpInviaSenzaStampare = null;
        } else {
          _tmpInviaSenzaStampare = _cursor.getInt(_cursorIndexOfInviaSenzaStampare);
        }
        _item.setInviaSenzaStampare(_tmpInviaSenzaStampare);
        final Integer _tmpMostraTavoliDaServire;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliDaServire)) {
          _tmpMostraTavoliDaServire = null;
        } else {
          _tmpMostraTavoliDaServire = _cursor.getInt(_cursorIndexOfMostraTavoliDaServire);
        }
        _item.setMostraTavoliDaServire(_tmpMostraTavoliDaServire);
        final Integer _tmpMostraTavoliServiti;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliServiti)) {
          _tmpMostraTavoliServiti = null;
        } else {
          _tmpMostraTavoliServiti = _cursor.getInt(_cursorIndexOfMostraTavoliServiti);
        }
        _item.setMostraTavoliServiti(_tmpMostraTavoliServiti);
        final Integer _tmpMostraTavoliConPreconto;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliConPreconto)) {
          _tmpMostraTavoliConPreconto = null;
        } else {
          _tmpMostraTavoliConPreconto = _cursor.getInt(_cursorIndexOfMostraTavoliConPreconto);
        }
        _item.setMostraTavoliConPreconto(_tmpMostraTavoliConPreconto);
        final Integer _tmpMostraTempoTavoli;
        if (_cursor.isNull(_cursorIndexOfMostraTempoTavoli)) {
          _tmpMostraTempoTavoli = null;
        } else {
          _tmpMostraTempoTavoli = _cursor.getInt(_cursorIndexOfMostraTempoTavoli);
        }
        _item.setMostraTempoTavoli(_tmpMostraTempoTavoli);
        final Integer _tmpMostraPortataTavoli;
        if (_cursor.isNull(_cursorIndexOfMostraPortataTavoli)) {
          _tmpMostraPortataTavoli = null;
        } else {
          _tmpMostraPortataTavoli = _cursor.getInt(_cursorIndexOfMostraPortataTavoli);
        }
        _item.setMostraPortataTavoli(_tmpMostraPortataTavoli);
        final Integer _tmpPermettiOrdinamentoTavoli;
        if (_cursor.isNull(_cursorIndexOfPermettiOrdinamentoTavoli)) {
          _tmpPermettiOrdinamentoTavoli = null;
        } else {
          _tmpPermettiOrdinamentoTavoli = _cursor.getInt(_cursorIndexOfPermettiOrdinamentoTavoli);
        }
        _item.setPermettiOrdinamentoTavoli(_tmpPermettiOrdinamentoTavoli);
        final Integer _tmpPermettiOrdinamentoTempi;
        if (_cursor.isNull(_cursorIndexOfPermettiOrdinamentoTempi)) {
          _tmpPermettiOrdinamentoTempi = null;
        } else {
          _tmpPermettiOrdinamentoTempi = _cursor.getInt(_cursorIndexOfPermettiOrdinamentoTempi);
        }
        _item.setPermettiOrdinamentoTempi(_tmpPermettiOrdinamentoTempi);
        final Integer _tmpOrientamentoTablet;
        if (_cursor.isNull(_cursorIndexOfOrientamentoTablet)) {
          _tmpOrientamentoTablet = null;
        } else {
          _tmpOrientamentoTablet = _cursor.getInt(_cursorIndexOfOrientamentoTablet);
        }
        _item.setOrientamentoTablet(_tmpOrientamentoTablet);
        final Integer _tmpEliminazioneArticoli;
        if (_cursor.isNull(_cursorIndexOfEliminazioneArticoli)) {
          _tmpEliminazioneArticoli = null;
        } else {
          _tmpEliminazioneArticoli = _cursor.getInt(_cursorIndexOfEliminazioneArticoli);
        }
        _item.setEliminazioneArticoli(_tmpEliminazioneArticoli);
        final Integer _tmpStornoGift;
        if (_cursor.isNull(_cursorIndexOfStornoGift)) {
          _tmpStornoGift = null;
        } else {
          _tmpStornoGift = _cursor.getInt(_cursorIndexOfStornoGift);
        }
        _item.setStornoGift(_tmpStornoGift);
        final Integer _tmpStornoPersonal;
        if (_cursor.isNull(_cursorIndexOfStornoPersonal)) {
          _tmpStornoPersonal = null;
        } else {
          _tmpStornoPersonal = _cursor.getInt(_cursorIndexOfStornoPersonal);
        }
        _item.setStornoPersonal(_tmpStornoPersonal);
        final Integer _tmpStornoBroken;
        if (_cursor.isNull(_cursorIndexOfStornoBroken)) {
          _tmpStornoBroken = null;
        } else {
          _tmpStornoBroken = _cursor.getInt(_cursorIndexOfStornoBroken);
        }
        _item.setStornoBroken(_tmpStornoBroken);
        final Integer _tmpStornoReclamation;
        if (_cursor.isNull(_cursorIndexOfStornoReclamation)) {
          _tmpStornoReclamation = null;
        } else {
          _tmpStornoReclamation = _cursor.getInt(_cursorIndexOfStornoReclamation);
        }
        _item.setStornoReclamation(_tmpStornoReclamation);
        final Integer _tmpVoucherCash;
        if (_cursor.isNull(_cursorIndexOfVoucherCash)) {
          _tmpVoucherCash = null;
        } else {
          _tmpVoucherCash = _cursor.getInt(_cursorIndexOfVoucherCash);
        }
        _item.setVoucherCash(_tmpVoucherCash);
        final Integer _tmpVoucherSell;
        if (_cursor.isNull(_cursorIndexOfVoucherSell)) {
          _tmpVoucherSell = null;
        } else {
          _tmpVoucherSell = _cursor.getInt(_cursorIndexOfVoucherSell);
        }
        _item.setVoucherSell(_tmpVoucherSell);
        final Integer _tmpPrelievo;
        if (_cursor.isNull(_cursorIndexOfPrelievo)) {
          _tmpPrelievo = null;
        } else {
          _tmpPrelievo = _cursor.getInt(_cursorIndexOfPrelievo);
        }
        _item.setPrelievo(_tmpPrelievo);
        final Integer _tmpDeposito;
        if (_cursor.isNull(_cursorIndexOfDeposito)) {
          _tmpDeposito = null;
        } else {
          _tmpDeposito = _cursor.getInt(_cursorIndexOfDeposito);
        }
        _item.setDeposito(_tmpDeposito);
        final Integer _tmpDailyReport;
        if (_cursor.isNull(_cursorIndexOfDailyReport)) {
          _tmpDailyReport = null;
        } else {
          _tmpDailyReport = _cursor.getInt(_cursorIndexOfDailyReport);
        }
        _item.setDailyReport(_tmpDailyReport);
        final Integer _tmpOrdinamentoProdotti;
        if (_cursor.isNull(_cursorIndexOfOrdinamentoProdotti)) {
          _tmpOrdinamentoProdotti = null;
        } else {
          _tmpOrdinamentoProdotti = _cursor.getInt(_cursorIndexOfOrdinamentoProdotti);
        }
        _item.setOrdinamentoProdotti(_tmpOrdinamentoProdotti);
        final Integer _tmpOrdinamentoCategorie;
        if (_cursor.isNull(_cursorIndexOfOrdinamentoCategorie)) {
          _tmpOrdinamentoCategorie = null;
        } else {
          _tmpOrdinamentoCategorie = _cursor.getInt(_cursorIndexOfOrdinamentoCategorie);
        }
        _item.setOrdinamentoCategorie(_tmpOrdinamentoCategorie);
        final Integer _tmpRistampaUltimoScontrino;
        if (_cursor.isNull(_cursorIndexOfRistampaUltimoScontrino)) {
          _tmpRistampaUltimoScontrino = null;
        } else {
          _tmpRistampaUltimoScontrino = _cursor.getInt(_cursorIndexOfRistampaUltimoScontrino);
        }
        _item.setRistampaUltimoScontrino(_tmpRistampaUltimoScontrino);
        final Integer _tmpRiaperturaConto;
        if (_cursor.isNull(_cursorIndexOfRiaperturaConto)) {
          _tmpRiaperturaConto = null;
        } else {
          _tmpRiaperturaConto = _cursor.getInt(_cursorIndexOfRiaperturaConto);
        }
        _item.setRiaperturaConto(_tmpRiaperturaConto);
        final Integer _tmpOpenTurnEveryone;
        if (_cursor.isNull(_cursorIndexOfOpenTurnEveryone)) {
          _tmpOpenTurnEveryone = null;
        } else {
          _tmpOpenTurnEveryone = _cursor.getInt(_cursorIndexOfOpenTurnEveryone);
        }
        _item.setOpenTurnEveryone(_tmpOpenTurnEveryone);
        final Integer _tmpOpenTurnOperator;
        if (_cursor.isNull(_cursorIndexOfOpenTurnOperator)) {
          _tmpOpenTurnOperator = null;
        } else {
          _tmpOpenTurnOperator = _cursor.getInt(_cursorIndexOfOpenTurnOperator);
        }
        _item.setOpenTurnOperator(_tmpOpenTurnOperator);
        final Integer _tmpCloseTurnEveryone;
        if (_cursor.isNull(_cursorIndexOfCloseTurnEveryone)) {
          _tmpCloseTurnEveryone = null;
        } else {
          _tmpCloseTurnEveryone = _cursor.getInt(_cursorIndexOfCloseTurnEveryone);
        }
        _item.setCloseTurnEveryone(_tmpCloseTurnEveryone);
        final Integer _tmpCloseTurnOperator;
        if (_cursor.isNull(_cursorIndexOfCloseTurnOperator)) {
          _tmpCloseTurnOperator = null;
        } else {
          _tmpCloseTurnOperator = _cursor.getInt(_cursorIndexOfCloseTurnOperator);
        }
        _item.setCloseTurnOperator(_tmpCloseTurnOperator);
        // The local variable and setter names here differ from the column index name. The value
        // still comes from operator_deposit_in_pos_everyone.
        final Integer _tmpDepositInPosOfEveryone;
        if (_cursor.isNull(_cursorIndexOfDepositInPosEveryone)) {
          _tmpDepositInPosOfEveryone = null;
        } else {
          _tmpDepositInPosOfEveryone = _cursor.getInt(_cursorIndexOfDepositInPosEveryone);
        }
        _item.setDepositInPosOfEveryone(_tmpDepositInPosOfEveryone);
        final Integer _tmpDepositInPosOperator;
        if (_cursor.isNull(_cursorIndexOfDepositInPosOperator)) {
          _tmpDepositInPosOperator = null;
        } else {
          _tmpDepositInPosOperator = _cursor.getInt(_cursorIndexOfDepositInPosOperator);
        }
        _item.setDepositInPosOperator(_tmpDepositInPosOperator);
        final Integer _tmpWithdrawFromPosEveryone;
        if (_cursor.isNull(_cursorIndexOfWithdrawFromPosEveryone)) {
          _tmpWithdrawFromPosEveryone = null;
        } else {
          _tmpWithdrawFromPosEveryone = _cursor.getInt(_cursorIndexOfWithdrawFromPosEveryone);
        }
        _item.setWithdrawFromPosEveryone(_tmpWithdrawFromPosEveryone);
        final Integer _tmpWithdrawFromPosOperator;
        if (_cursor.isNull(_cursorIndexOfWithdrawFromPosOperator)) {
          _tmpWithdrawFromPosOperator = null;
        } else {
          _tmpWithdrawFromPosOperator = _cursor.getInt(_cursorIndexOfWithdrawFromPosOperator);
        }
        _item.setWithdrawFromPosOperator(_tmpWithdrawFromPosOperator);
        final Integer _tmpTransferWalletEveryone;
        if (_cursor.isNull(_cursorIndexOfTransferWalletEveryone)) {
          _tmpTransferWalletEveryone = null;
        } else {
          _tmpTransferWalletEveryone = _cursor.getInt(_cursorIndexOfTransferWalletEveryone);
        }
        _item.setTransferWalletEveryone(_tmpTransferWalletEveryone);
        final Integer _tmpTransferWalletOperator;
        if (_cursor.isNull(_cursorIndexOfTransferWalletOperator)) {
          _tmpTransferWalletOperator = null;
        } else {
          _tmpTransferWalletOperator = _cursor.getInt(_cursorIndexOfTransferWalletOperator);
        }
        _item.setTransferWalletOperator(_tmpTransferWalletOperator);
        final Integer _tmpTransferBillsEveryone;
        if (_cursor.isNull(_cursorIndexOfTransferBillsEveryone)) {
          _tmpTransferBillsEveryone = null;
        } else {
          _tmpTransferBillsEveryone = _cursor.getInt(_cursorIndexOfTransferBillsEveryone);
        }
        _item.setTransferBillsEveryone(_tmpTransferBillsEveryone);
        final Integer _tmpTransferBillsOperator;
        if (_cursor.isNull(_cursorIndexOfTransferBillsOperator)) {
          _tmpTransferBillsOperator = null;
        } else {
          _tmpTransferBillsOperator = _cursor.getInt(_cursorIndexOfTransferBillsOperator);
        }
        _item.setTransferBillsOperator(_tmpTransferBillsOperator);
        // Commission is the one numeric column read with getDouble into a Double, so fractional
        // values survive. Reading it with getInt would drop the fraction; for example, 2.5 would
        // become 2.
        final Double _tmpCommission;
        if (_cursor.isNull(_cursorIndexOfCommission)) {
          _tmpCommission = null;
        } else {
          _tmpCommission = _cursor.getDouble(_cursorIndexOfCommission);
        }
        _item.setCommission(_tmpCommission);
        final Integer _tmpOwnDailyReport;
        if (_cursor.isNull(_cursorIndexOfOwnDailyReport)) {
          _tmpOwnDailyReport = null;
        } else {
          _tmpOwnDailyReport = _cursor.getInt(_cursorIndexOfOwnDailyReport);
        }
        _item.setOwnDailyReport(_tmpOwnDailyReport);
        final Integer _tmpSaFidelityManagement;
        if (_cursor.isNull(_cursorIndexOfSaFidelityManagement)) {
          _tmpSaFidelityManagement = null;
        } else {
          _tmpSaFidelityManagement = _cursor.getInt(_cursorIndexOfSaFidelityManagement);
        }
        _item.setSaFidelityManagement(_tmpSaFidelityManagement);
        // updated_at is passed through as the raw stored string. No date parsing happens here, so
        // any format check belongs to whoever reads getUpdatedAt.
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        // The item is added only after all of its fields are set. An exception midway through a
        // row leaves that row out, and the method returns nothing.
        _result.add(_item);
      }
      // The list is returned only after the loop finishes. The finally block still runs afterward,
      // so the cursor is closed before the caller sees the result.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This is the database the query runs on. It is used both for the transaction check and for
   * DBUtil.query.
   */
  private final RoomDatabase __db;
}
