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
 * Generated-style Room DAO that maps rows of the operator table into Operator objects by hand, one
 * column at a time. The unchecked and deprecation warnings are silenced for the whole class, so
 * new warnings added here will not surface either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OperatorDAO_Impl implements OperatorDAO {
  // Database handle every query in this class runs against. It is final, so each instance is bound
  // to a single database for its whole life.
  private final RoomDatabase __db;

    // Returns every row of the operator table whose operator_active column equals 1, each mapped
    // to a new Operator. Rows where the column is 0, any other number or NULL are left out. An
    // empty table or no active rows gives an empty list, never null.
    @Override
    public List<Operator> getAllActive() {
      // The query selects every column with *, so the index lookups below must name each column
      // the mapper reads. A column renamed or dropped in the schema makes the lookups throw, while
      // an added column is simply ignored.
      final String _sql = "SELECT * FROM operator WHERE operator_active = 1";
      // The 0 is the number of bind arguments. The filter value is written directly into the SQL,
      // so nothing is bound. A pooled statement taken here must be released exactly once, which
      // the finally block does.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Fails fast if the call happens inside a suspending transaction, where a blocking query on
      // this thread could deadlock or read outside that transaction.
      __db.assertNotSuspendingTransaction();
      // The false asks for a cursor that is not copied into memory first, so rows are read lazily
      // while the loop runs. The null means the query has no cancellation signal and cannot be
      // cancelled once it starts.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      // Everything from here to the return is guarded, so the cursor and the statement are freed
      // even when a column lookup or a getter throws partway through.
      try {
        // Each index is looked up once, before the loop, rather than once per row. A missing
        // column throws IllegalArgumentException here, before any Operator is built, so a schema
        // mismatch never yields a half-filled list.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
        final int _cursorIndexOfOperatorActive = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_active");
        final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_name");
        final int _cursorIndexOfOperatorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_code");
        final int _cursorIndexOfOperatorIButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ibutton_id");
        final int _cursorIndexOfOperatorNfcId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_nfc_id");
        final int _cursorIndexOfOperatorAnnullaConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_annulla_conto");
        final int _cursorIndexOfOperatorCambioPrezzo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_cambio_prezzo");
        final int _cursorIndexOfOperatorPermettiCambioListino = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_cambio_listino");
        final int _cursorIndexOfOperatorCambioQuantita = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_cambio_quantita");
        final int _cursorIndexOfOperatorScontiMaggiorazioni = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sconti_maggiorazioni");
        final int _cursorIndexOfOperatorResi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_resi");
        final int _cursorIndexOfOperatorStatistiche = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_statistiche");
        final int _cursorIndexOfOperatorChiusuraCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_chiusura_cassa");
        final int _cursorIndexOfOperatorChiusuraConti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_chiusura_conti");
        final int _cursorIndexOfOperatorModificaArchivi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_modifica_archivi");
        final int _cursorIndexOfOperatorEstrattoConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_estratto_conto");
        final int _cursorIndexOfOperatorFunzioniCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_funzioni_cassa");
        final int _cursorIndexOfOperatorConfigs = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_configs");
        final int _cursorIndexOfOperatorPagineCategorie = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_pagine_categorie");
        final int _cursorIndexOfOperatorSelezioneTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_selezione_tavoli");
        final int _cursorIndexOfOperatorNumeroReparti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_numero_reparti");
        final int _cursorIndexOfOperatorPrecontoEsci = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_preconto_esci");
        final int _cursorIndexOfOperatorStampaSpostamentoTavolo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_stampa_spostamento_tavolo");
        final int _cursorIndexOfOperatorPermettiInvioSenzaStampa = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_invio_senza_stampa");
        final int _cursorIndexOfOperatorMostraTavoliDaServire = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_da_servire");
        final int _cursorIndexOfOperatorMostraTavoliServiti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_serviti");
        final int _cursorIndexOfOperatorMostraTavoliConPreconto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_con_preconto");
        final int _cursorIndexOfOperatorMostraTempoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tempo_tavoli");
        final int _cursorIndexOfOperatorMostraPorttaTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
        final int _cursorIndexOfOperatorPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
        final int _cursorIndexOfOperatorPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
        final int _cursorIndexOfOperatorOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
        final int _cursorIndexOfOperatorEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
        final int _cursorIndexOfOperatorStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
        final int _cursorIndexOfOperatorStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
        final int _cursorIndexOfOperatorStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
        final int _cursorIndexOfOperatorStornoReklamation = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_reklamation");
        final int _cursorIndexOfOperatorVoucherCash = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_voucher_cash");
        final int _cursorIndexOfOperatorVoucherSell = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_voucher_sell");
        final int _cursorIndexOfOperatorPrelievo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_prelievo");
        final int _cursorIndexOfOperatorDeposito = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposito");
        final int _cursorIndexOfOperatorDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_daily_report");
        final int _cursorIndexOfOperatorOrdinamentoProdotti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ordinamento_prodotti");
        final int _cursorIndexOfOperatorOrdinamentoCategorie = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ordinamento_categorie");
        final int _cursorIndexOfOperatorRistampaUltimoScontrino = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ristampa_ultimo_scontrino");
        final int _cursorIndexOfOperatorRiaperturaConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_riapertura_conto");
        final int _cursorIndexOfOperatorOpenTurnEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_open_turn_everyone");
        final int _cursorIndexOfOperatorOpenTurnOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_open_turn_operator");
        final int _cursorIndexOfOperatorCloseTurnEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_close_turn_everyone");
        final int _cursorIndexOfOperatorCloseTurnOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_close_turn_operator");
        final int _cursorIndexOfOperatorDepositInPosEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_everyone");
        final int _cursorIndexOfOperatorDepositInPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_operator");
        final int _cursorIndexOfOperatorWithdrawFromPosEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_everyone");
        final int _cursorIndexOfOperatorWithdrawFromPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_operator");
        final int _cursorIndexOfOperatorTransferWalletEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_everyone");
        final int _cursorIndexOfOperatorTransferWalletOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_operator");
        final int _cursorIndexOfOperatorTransferBillsEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_everyone");
        final int _cursorIndexOfOperatorTransferBillsOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_operator");
        // operator_commission is the only column read with getDouble. Every other numeric column
        // is read with getInt, which truncates stored reals and is bounded to 32 bits.
        final int _cursorIndexOfOperatorCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_commission");
        final int _cursorIndexOfOperatorOwnDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_own_daily_report");
        final int _cursorIndexOfOperatorSaFidelityManagement = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sa_fidelity_management");
        // updated_at is taken as text exactly as stored. It is not parsed here, so any date format
        // checks are left to the caller.
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        // The cursor's row count is used as the starting capacity. With a lazy cursor, getCount
        // may step through the whole result before the first row is handed out.
        final List<Operator> _result = new ArrayList<Operator>(_cursor.getCount());
        // moveToNext starts before the first row and returns false once rows run out, so a result
        // with no rows skips the loop body entirely.
        while (_cursor.moveToNext()) {
          final Operator _item;
          // A fresh Operator is built for each row and filled through its setters, so no instance
          // is shared between list entries.
          _item = new Operator();
          // Every column is checked with isNull before it is read. getInt would turn a NULL into
          // 0, so without the check an absent value could not be told apart from a real zero. This
          // pattern repeats for every field below.
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          // _id can come back null only if the row itself holds NULL. Callers still have to handle
          // a null id on the returned Operator.
          _item.setId(_tmpId);
          final Integer _tmpRemoteId;
          if (_cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
          }
          _item.setRemoteId(_tmpRemoteId);
          // operator_active is still read and stored even though the WHERE clause lets through
          // only rows where it is 1, so every returned item carries 1 here.
          final Integer _tmpActive;
          if (_cursor.isNull(_cursorIndexOfOperatorActive)) {
            _tmpActive = null;
          } else {
            _tmpActive = _cursor.getInt(_cursorIndexOfOperatorActive);
          }
          _item.setActive(_tmpActive);
          // Text columns keep NULL as a Java null instead of an empty string, so callers must
          // check them before using the value.
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfOperatorName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfOperatorName);
          }
          _item.setName(_tmpName);
          final String _tmpCode;
          if (_cursor.isNull(_cursorIndexOfOperatorCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getString(_cursorIndexOfOperatorCode);
          }
          _item.setCode(_tmpCode);
          final String _tmpIButtonId;
          if (_cursor.isNull(_cursorIndexOfOperatorIButtonId)) {
            _tmpIButtonId = null;
          } else {
            _tmpIButtonId = _cursor.getString(_cursorIndexOfOperatorIButtonId);
          }
          _item.setIButtonId(_tmpIButtonId);
          final String _tmpNfcId;
          if (_cursor.isNull(_cursorIndexOfOperatorNfcId)) {
            _tmpNfcId = null;
          } else {
            _tmpNfcId = _cursor.getString(_cursorIndexOfOperatorNfcId);
          }
          _item.setNfcId(_tmpNfcId);
          final Integer _tmpAnnullaConto;
          if (_cursor.isNull(_cursorIndexOfOperatorAnnullaConto)) {
            _tmpAnnullaConto = null;
          } else {
            _tmpAnnullaConto = _cursor.getInt(_cursorIndexOfOperatorAnnullaConto);
          }
          _item.setAnnullaConto(_tmpAnnullaConto);
          final Integer _tmpCambioPrezzo;
          if (_cursor.isNull(_cursorIndexOfOperatorCambioPrezzo)) {
            _tmpCambioPrezzo = null;
          } else {
            _tmpCambioPrezzo = _cursor.getInt(_cursorIndexOfOperatorCambioPrezzo);
          }
          _item.setCambioPrezzo(_tmpCambioPrezzo);
          // The Java field name differs from the column name here. The setter is setCambioListino
          // while the column is operator_permetti_cambio_listino, so a search by either name alone
          // will miss the other.
          final Integer _tmpCambioListino;
          if (_cursor.isNull(_cursorIndexOfOperatorPermettiCambioListino)) {
            _tmpCambioListino = null;
          } else {
            _tmpCambioListino = _cursor.getInt(_cursorIndexOfOperatorPermettiCambioListino);
          }
          _item.setCambioListino(_tmpCambioListino);
          final Integer _tmpCambioQuantita;
          if (_cursor.isNull(_cursorIndexOfOperatorCambioQuantita)) {
            _tmpCambioQuantita = null;
          } else {
            _tmpCambioQuantita = _cursor.getInt(_cursorIndexOfOperatorCambioQuantita);
          }
          _item.setCambioQuantita(_tmpCambioQuantita);
          final Integer _tmpScontiMaggiorazioni;
          if (_cursor.isNull(_cursorIndexOfOperatorScontiMaggiorazioni)) {
            _tmpScontiMaggiorazioni = null;
          } else {
            _tmpScontiMaggiorazioni = _cursor.getInt(_cursorIndexOfOperatorScontiMaggiorazioni);
          }
          _item.setScontiMaggiorazioni(_tmpScontiMaggiorazioni);
          final Integer _tmpResi;
          if (_cursor.isNull(_cursorIndexOfOperatorResi)) {
            _tmpResi = null;
          } else {
            _tmpResi = _cursor.getInt(_cursorIndexOfOperatorResi);
          }
          _item.setResi(_tmpResi);
          final Integer _tmpStatistiche;
          if (_cursor.isNull(_cursorIndexOfOperatorStatistiche)) {
            _tmpStatistiche = null;
          } else {
            _tmpStatistiche = _cursor.getInt(_cursorIndexOfOperatorStatistiche);
          }
          _item.setStatistiche(_tmpStatistiche);
          final Integer _tmpChiusuraCassa;
          if (_cursor.isNull(_cursorIndexOfOperatorChiusuraCassa)) {
            _tmpChiusuraCassa = null;
          } else {
            _tmpChiusuraCassa = _cursor.getInt(_cursorIndexOfOperatorChiusuraCassa);
          }
          _item.setChiusuraCassa(_tmpChiusuraCassa);
          final Integer _tmpChiusuraConti;
          if (_cursor.isNull(_cursorIndexOfOperatorChiusuraConti)) {
            _tmpChiusuraConti = null;
          } else {
            _tmpChiusuraConti = _cursor.getInt(_cursorIndexOfOperatorChiusuraConti);
          }
          _item.setChiusuraConti(_tmpChiusuraConti);
          final Integer _tmpModificaArchivi;
          if (_cursor.isNull(_cursorIndexOfOperatorModificaArchivi)) {
            _tmpModificaArchivi = null;
          } else {
            _tmpModificaArchivi = _cursor.getInt(_cursorIndexOfOperatorModificaArchivi);
          }
          _item.setModificaArchivi(_tmpModificaArchivi);
          final Integer _tmpEstrattoConto;
          if (_cursor.isNull(_cursorIndexOfOperatorEstrattoConto)) {
            _tmpEstrattoConto = null;
          } else {
            _tmpEstrattoConto = _cursor.getInt(_cursorIndexOfOperatorEstrattoConto);
          }
          _item.setEstrattoConto(_tmpEstrattoConto);
          final Integer _tmpFunzioniCassa;
          if (_cursor.isNull(_cursorIndexOfOperatorFunzioniCassa)) {
            _tmpFunzioniCassa = null;
          } else {
            _tmpFunzioniCassa = _cursor.getInt(_cursorIndexOfOperatorFunzioniCassa);
          }
          _item.setFunzioniCassa(_tmpFunzioniCassa);
          // The column operator_configs feeds setConfigurazioni. The names do not line up, so keep
          // this pairing in mind when either side is renamed.
          final Integer _tmpConfigs;
          if (_cursor.isNull(_cursorIndexOfOperatorConfigs)) {
            _tmpConfigs = null;
          } else {
            _tmpConfigs = _cursor.getInt(_cursorIndexOfOperatorConfigs);
          }
          _item.setConfigurazioni(_tmpConfigs);
          // The column operator_pagine_categorie feeds setListaPagineOCategorie.
          final Integer _tmpPagineCategorie;
          if (_cursor.isNull(_cursorIndexOfOperatorPagineCategorie)) {
            _tmpPagineCategorie = null;
          } else {
            _tmpPagineCategorie = _cursor.getInt(_cursorIndexOfOperatorPagineCategorie);
          }
          _item.setListaPagineOCategorie(_tmpPagineCategorie);
          final Integer _tmpSelezioneTavoli;
          if (_cursor.isNull(_cursorIndexOfOperatorSelezioneTavoli)) {
            _tmpSelezioneTavoli = null;
          } else {
            _tmpSelezioneTavoli = _cursor.getInt(_cursorIndexOfOperatorSelezioneTavoli);
          }
          _item.setSelezioneTavoli(_tmpSelezioneTavoli);
          final Integer _tmpNumeroReparti;
          if (_cursor.isNull(_cursorIndexOfOperatorNumeroReparti)) {
            _tmpNumeroReparti = null;
          } else {
            _tmpNumeroReparti = _cursor.getInt(_cursorIndexOfOperatorNumeroReparti);
          }
          _item.setNumeroReparti(_tmpNumeroReparti);
          final Integer _tmpPrecontoEsci;
          if (_cursor.isNull(_cursorIndexOfOperatorPrecontoEsci)) {
            _tmpPrecontoEsci = null;
          } else {
            _tmpPrecontoEsci = _cursor.getInt(_cursorIndexOfOperatorPrecontoEsci);
          }
          _item.setPrecontoEsci(_tmpPrecontoEsci);
          final Integer _tmpStampaSpostamentoTavolo;
          if (_cursor.isNull(_cursorIndexOfOperatorStampaSpostamentoTavolo)) {
            _tmpStampaSpostamentoTavolo = null;
          } else {
            _tmpStampaSpostamentoTavolo = _cursor.getInt(_cursorIndexOfOperatorStampaSpostamentoTavolo);
          }
          _item.setStampaSpostamentoTavolo(_tmpStampaSpostamentoTavolo);
          // The column operator_permetti_invio_senza_stampa feeds setInviaSenzaStampare.
          final Integer _tmpInviaSenzaStampare;
          if (_cursor.isNull(_cursorIndexOfOperatorPermettiInvioSenzaStampa)) {
            _tmpInviaSenzaStampare = null;
          } else {
            _tmpInviaSenzaStampare = _cursor.getInt(_cursorIndexOfOperatorPermettiInvioSenzaStampa);
          }
          _item.setInviaSenzaStampare(_tmpInviaSenzaStampare);
          final Integer _tmpMostraTavoliDaServire;
          if (_cursor.isNull(_cursorIndexOfOperatorMostraTavoliDaServire)) {
            _tmpMostraTavoliDaServire = null;
          } else {
            _tmpMostraTavoliDaServire = _cursor.getInt(_cursorIndexOfOperatorMostraTavoliDaServire);
          }
          _item.setMostraTavoliDaServire(_tmpMostraTavoliDaServire);
          final Integer _tmpMostraTavoliServiti;
          if (_cursor.isNull(_cursorIndexOfOperatorMostraTavoliServiti)) {
            _tmpMostraTavoliServiti = null;
          } else {
            _tmpMostraTavoliServiti = _cursor.getInt(_cursorIndexOfOperatorMostraTavoliServiti);
          }
          _item.setMostraTavoliServiti(_tmpMostraTavoliServiti);
          final Integer _tmpMostraTavoliConPreconto;
          if (_cursor.isNull(_cursorIndexOfOperatorMostraTavoliConPreconto)) {
            _tmpMostraTavoliConPreconto = null;
          } else {
            _tmpMostraTavoliConPreconto = _cursor.getInt(_cursorIndexOfOperatorMostraTavoliConPreconto);
          }
          _item.setMostraTavoliConPreconto(_tmpMostraTavoliConPreconto);
          final Integer _tmpMostraTempoTavoli;
          if (_cursor.isNull(_cursorIndexOfOperatorMostraTempoTavoli)) {
            _tmpMostraTempoTavoli = null;
          } else {
            _tmpMostraTempoTavoli = _cursor.getInt(_cursorIndexOfOperatorMostraTempoTavoli);
          }
          _item.setMostraTempoTavoli(_tmpMostraTempoTavoli);
          // The column and the local use the spelling "portta", while the setter uses "Portata".
          // Renaming either one must keep the string column name exactly as the schema spells it.
          final Integer _tmpMostraPorttaTavoli;
          if (_cursor.isNull(_cursorIndexOfOperatorMostraPorttaTavoli)) {
            _tmpMostraPorttaTavoli = null;
          } else {
            _tmpMostraPorttaTavoli = _cursor.getInt(_cursorIndexOfOperatorMostraPorttaTavoli);
          }
          _item.setMostraPortataTavoli(_tmpMostraPorttaTavoli);
          final Integer _tmpPermettiOrdinamentoTavoli;
          if (_cursor.isNull(_cursorIndexOfOperatorPermettiOrdinamentoTavoli)) {
            _tmpPermettiOrdinamentoTavoli = null;
          } else {
            _tmpPermettiOrdinamentoTavoli = _cursor.getInt(_cursorIndexOfOperatorPermettiOrdinamentoTavoli);
          }
          _item.setPermettiOrdinamentoTavoli(_tmpPermettiOrdinamentoTavoli);
          final Integer _tmpPermettiOrdinamentoTempi;
          if (_cursor.isNull(_cursorIndexOfOperatorPermettiOrdinamentoTempi)) {
            _tmpPermettiOrdinamentoTempi = null;
          } else {
            _tmpPermettiOrdinamentoTempi = _cursor.getInt(_cursorIndexOfOperatorPermettiOrdinamentoTempi);
          }
          _item.setPermettiOrdinamentoTempi(_tmpPermettiOrdinamentoTempi);
          final Integer _tmpOrientamentoTablet;
          if (_cursor.isNull(_cursorIndexOfOperatorOrientamentoTablet)) {
            _tmpOrientamentoTablet = null;
          } else {
            _tmpOrientamentoTablet = _cursor.getInt(_cursorIndexOfOperatorOrientamentoTablet);
          }
          _item.setOrientamentoTablet(_tmpOrientamentoTablet);
          final Integer _tmpEliminazioneArticoli;
          if (_cursor.isNull(_cursorIndexOfOperatorEliminazioneArticoli)) {
            _tmpEliminazioneArticoli = null;
          } else {
            _tmpEliminazioneArticoli = _cursor.getInt(_cursorIndexOfOperatorEliminazioneArticoli);
          }
          _item.setEliminazioneArticoli(_tmpEliminazioneArticoli);
          final Integer _tmpStornoGift;
          if (_cursor.isNull(_cursorIndexOfOperatorStornoGift)) {
            _tmpStornoGift = null;
          } else {
            _tmpStornoGift = _cursor.getInt(_cursorIndexOfOperatorStornoGift);
          }
          _item.setStornoGift(_tmpStornoGift);
          final Integer _tmpStornoPersonal;
          if (_cursor.isNull(_cursorIndexOfOperatorStornoPersonal)) {
            _tmpStornoPersonal = null;
          } else {
            _tmpStornoPersonal = _cursor.getInt(_cursorIndexOfOperatorStornoPersonal);
          }
          _item.setStornoPersonal(_tmpStornoPersonal);
          final Integer _tmpStornoBroken;
          if (_cursor.isNull(_cursorIndexOfOperatorStornoBroken)) {
            _tmpStornoBroken = null;
          } else {
            _tmpStornoBroken = _cursor.getInt(_cursorIndexOfOperatorStornoBroken);
          }
          _item.setStornoBroken(_tmpStornoBroken);
          // The column is spelled "reklamation" but the setter is setStornoReclamation. The SQL
          // name must not be corrected to match the Java name.
          final Integer _tmpStornoReclamation;
          if (_cursor.isNull(_cursorIndexOfOperatorStornoReklamation)) {
            _tmpStornoReclamation = null;
          } else {
            _tmpStornoReclamation = _cursor.getInt(_cursorIndexOfOperatorStornoReklamation);
          }
          _item.setStornoReclamation(_tmpStornoReclamation);
          final Integer _tmpVoucherCash;
          if (_cursor.isNull(_cursorIndexOfOperatorVoucherCash)) {
            _tmpVoucherCash = null;
          } else {
            _tmpVoucherCash = _cursor.getInt(_cursorIndexOfOperatorVoucherCash);
          }
          _item.setVoucherCash(_tmpVoucherCash);
          final Integer _tmpVoucherSell;
          if (_cursor.isNull(_cursorIndexOfOperatorVoucherSell)) {
            _tmpVoucherSell = null;
          } else {
            _tmpVoucherSell = _cursor.getInt(_cursorIndexOfOperatorVoucherSell);
          }
          _item.setVoucherSell(_tmpVoucherSell);
          final Integer _tmpPrelievo;
          if (_cursor.isNull(_cursorIndexOfOperatorPrelievo)) {
            _tmpPrelievo = null;
          } else {
            _tmpPrelievo = _cursor.getInt(_cursorIndexOfOperatorPrelievo);
          }
          _item.setPrelievo(_tmpPrelievo);
          final Integer _tmpDeposito;
          if (_cursor.isNull(_cursorIndexOfOperatorDeposito)) {
            _tmpDeposito = null;
          } else {
            _tmpDeposito = _cursor.getInt(_cursorIndexOfOperatorDeposito);
          }
          _item.setDeposito(_tmpDeposito);
          final Integer _tmpDailyReport;
          if (_cursor.isNull(_cursorIndexOfOperatorDailyReport)) {
            _tmpDailyReport = null;
          } else {
            _tmpDailyReport = _cursor.getInt(_cursorIndexOfOperatorDailyReport);
          }
          _item.setDailyReport(_tmpDailyReport);
          final Integer _tmpOrdinamentoProdotti;
          if (_cursor.isNull(_cursorIndexOfOperatorOrdinamentoProdotti)) {
            _tmpOrdinamentoProdotti = null;
          } else {
            _tmpOrdinamentoProdotti = _cursor.getInt(_cursorIndexOfOperatorOrdinamentoProdotti);
          }
          _item.setOrdinamentoProdotti(_tmpOrdinamentoProdotti);
          final Integer _tmpOrdinamentoCategorie;
          if (_cursor.isNull(_cursorIndexOfOperatorOrdinamentoCategorie)) {
            _tmpOrdinamentoCategorie = null;
          } else {
            _tmpOrdinamentoCategorie = _cursor.getInt(_cursorIndexOfOperatorOrdinamentoCategorie);
          }
          _item.setOrdinamentoCategorie(_tmpOrdinamentoCategorie);
          final Integer _tmpRistampaUltimoScontrino;
          if (_cursor.isNull(_cursorIndexOfOperatorRistampaUltimoScontrino)) {
            _tmpRistampaUltimoScontrino = null;
          } else {
            _tmpRistampaUltimoScontrino = _cursor.getInt(_cursorIndexOfOperatorRistampaUltimoScontrino);
          }
          _item.setRistampaUltimoScontrino(_tmpRistampaUltimoScontrino);
          final Integer _tmpRiaperturaConto;
          if (_cursor.isNull(_cursorIndexOfOperatorRiaperturaConto)) {
            _tmpRiaperturaConto = null;
          } else {
            _tmpRiaperturaConto = _cursor.getInt(_cursorIndexOfOperatorRiaperturaConto);
          }
          _item.setRiaperturaConto(_tmpRiaperturaConto);
          final Integer _tmpOpenTurnEveryone;
          if (_cursor.isNull(_cursorIndexOfOperatorOpenTurnEveryone)) {
            _tmpOpenTurnEveryone = null;
          } else {
            _tmpOpenTurnEveryone = _cursor.getInt(_cursorIndexOfOperatorOpenTurnEveryone);
          }
          _item.setOpenTurnEveryone(_tmpOpenTurnEveryone);
          final Integer _tmpOpenTurnOperator;
          if (_cursor.isNull(_cursorIndexOfOperatorOpenTurnOperator)) {
            _tmpOpenTurnOperator = null;
          } else {
            _tmpOpenTurnOperator = _cursor.getInt(_cursorIndexOfOperatorOpenTurnOperator);
          }
          _item.setOpenTurnOperator(_tmpOpenTurnOperator);
          final Integer _tmpCloseTurnEveryone;
          if (_cursor.isNull(_cursorIndexOfOperatorCloseTurnEveryone)) {
            _tmpCloseTurnEveryone = null;
          } else {
            _tmpCloseTurnEveryone = _cursor.getInt(_cursorIndexOfOperatorCloseTurnEveryone);
          }
          _item.setCloseTurnEveryone(_tmpCloseTurnEveryone);
          final Integer _tmpCloseTurnOperator;
          if (_cursor.isNull(_cursorIndexOfOperatorCloseTurnOperator)) {
            _tmpCloseTurnOperator = null;
          } else {
            _tmpCloseTurnOperator = _cursor.getInt(_cursorIndexOfOperatorCloseTurnOperator);
          }
          _item.setCloseTurnOperator(_tmpCloseTurnOperator);
          // The column operator_deposit_in_pos_everyone feeds setDepositInPosOfEveryone, whose
          // name carries an extra "Of" compared with the column.
          final Integer _tmpDepositInPosEveryone;
          if (_cursor.isNull(_cursorIndexOfOperatorDepositInPosEveryone)) {
            _tmpDepositInPosEveryone = null;
          } else {
            _tmpDepositInPosEveryone = _cursor.getInt(_cursorIndexOfOperatorDepositInPosEveryone);
          }
          _item.setDepositInPosOfEveryone(_tmpDepositInPosEveryone);
          final Integer _tmpDepositInPosOperator;
          if (_cursor.isNull(_cursorIndexOfOperatorDepositInPosOperator)) {
            _tmpDepositInPosOperator = null;
          } else {
            _tmpDepositInPosOperator = _cursor.getInt(_cursorIndexOfOperatorDepositInPosOperator);
          }
          _item.setDepositInPosOperator(_tmpDepositInPosOperator);
          final Integer _tmpWithdrawFromPosEveryone;
          if (_cursor.isNull(_cursorIndexOfOperatorWithdrawFromPosEveryone)) {
            _tmpWithdrawFromPosEveryone = null;
          } else {
            _tmpWithdrawFromPosEveryone = _cursor.getInt(_cursorIndexOfOperatorWithdrawFromPosEveryone);
          }
          _item.setWithdrawFromPosEveryone(_tmpWithdrawFromPosEveryone);
          final Integer _tmpWithdrawFromPosOperator;
          if (_cursor.isNull(_cursorIndexOfOperatorWithdrawFromPosOperator)) {
            _tmpWithdrawFromPosOperator = null;
          } else {
            _tmpWithdrawFromPosOperator = _cursor.getInt(_cursorIndexOfOperatorWithdrawFromPosOperator);
          }
          _item.setWithdrawFromPosOperator(_tmpWithdrawFromPosOperator);
          final Integer _tmpTransferWalletEveryone;
          if (_cursor.isNull(_cursorIndexOfOperatorTransferWalletEveryone)) {
            _tmpTransferWalletEveryone = null;
          } else {
            _tmpTransferWalletEveryone = _cursor.getInt(_cursorIndexOfOperatorTransferWalletEveryone);
          }
          _item.setTransferWalletEveryone(_tmpTransferWalletEveryone);
          final Integer _tmpTransferWalletOperator;
          if (_cursor.isNull(_cursorIndexOfOperatorTransferWalletOperator)) {
            _tmpTransferWalletOperator = null;
          } else {
            _tmpTransferWalletOperator = _cursor.getInt(_cursorIndexOfOperatorTransferWalletOperator);
          }
          _item.setTransferWalletOperator(_tmpTransferWalletOperator);
          final Integer _tmpTransferBillsEveryone;
          if (_cursor.isNull(_cursorIndexOfOperatorTransferBillsEveryone)) {
            _tmpTransferBillsEveryone = null;
          } else {
            _tmpTransferBillsEveryone = _cursor.getInt(_cursorIndexOfOperatorTransferBillsEveryone);
          }
          _item.setTransferBillsEveryone(_tmpTransferBillsEveryone);
          final Integer _tmpTransferBillsOperator;
          if (_cursor.isNull(_cursorIndexOfOperatorTransferBillsOperator)) {
            _tmpTransferBillsOperator = null;
          } else {
            _tmpTransferBillsOperator = _cursor.getInt(_cursorIndexOfOperatorTransferBillsOperator);
          }
          _item.setTransferBillsOperator(_tmpTransferBillsOperator);
          // This value is a boxed Double, so a NULL commission stays null rather than becoming
          // 0.0. An unboxing caller would throw on it.
          final Double _tmpCommission;
          if (_cursor.isNull(_cursorIndexOfOperatorCommission)) {
            _tmpCommission = null;
          } else {
            _tmpCommission = _cursor.getDouble(_cursorIndexOfOperatorCommission);
          }
          _item.setCommission(_tmpCommission);
          final Integer _tmpOwnDailyReport;
          if (_cursor.isNull(_cursorIndexOfOperatorOwnDailyReport)) {
            _tmpOwnDailyReport = null;
          } else {
            _tmpOwnDailyReport = _cursor.getInt(_cursorIndexOfOperatorOwnDailyReport);
          }
          _item.setOwnDailyReport(_tmpOwnDailyReport);
          final Integer _tmpSaFidelityManagement;
          if (_cursor.isNull(_cursorIndexOfOperatorSaFidelityManagement)) {
            _tmpSaFidelityManagement = null;
          } else {
            _tmpSaFidelityManagement = _cursor.getInt(_cursorIndexOfOperatorSaFidelityManagement);
          }
          _item.setSaFidelityManagement(_tmpSaFidelityManagement);
          final String _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          }
          _item.setUpdatedAt(_tmpUpdatedAt);
          // Items are added in cursor order. The query has no ORDER BY, so the order of the list
          // is whatever SQLite returns and is not guaranteed to stay the same.
          _result.add(_item);
        }
        // Returning inside the try still runs the finally block, so the list goes back to the
        // caller only after the cursor is closed. Every value has already been copied out of the
        // cursor, so closing it does not touch the list.
        return _result;
      } finally {
        // The cursor is closed before the statement is released. Releasing the statement returns
        // it to a shared pool for reuse, so it must not be touched after that.
        _cursor.close();
        // This runs on both the normal and the exception path. If it were skipped, the pooled
        // statement would never be handed back.
        _statement.release();
      }
    }
}
