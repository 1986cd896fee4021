package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation", "unchecked"})
public final class OperatorDAO_Impl implements OperatorDAO {
  // The database is used for every query in this class; its lifetime is owned outside, and this
  // class never closes it.
  private final RoomDatabase __db;

  /**
   * Reads every operator row from the database and copies each column into an Operator object.
   */
  @Override
  public List<Operator> getAll() {
    final String _sql = "SELECT * FROM operator";
    // The query has no placeholders, so zero bind arguments are acquired; adding a WHERE parameter
    // means raising this count and binding each value before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called inside a suspending transaction, so this blocking read cannot run on a
    // coroutine thread that holds the database; callers must invoke it from a plain worker thread.
    this.__db.assertNotSuspendingTransaction();
    // Only one query runs here and it writes nothing, so there is no transaction of its own; the
    // false flag leaves the cursor as it is, and no cancellation signal is passed, so the read
    // cannot be cut short from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved once, before the loop, so each row costs only positional
      // reads; any missing column name throws here, before a single Operator is built, and the
      // list is never partly filled.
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
      final int _cursorIndexOfMostraPortataTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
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
      // Every column in the operator table must be listed above and must keep the exact spelling
      // used in the schema; renaming a column without updating its string here makes every call to
      // getAll throw.
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Pre-sizing to the row count avoids regrowth while rows are added; an empty table gives an
      // empty list, never null.
      final List<Operator> _result = new ArrayList<Operator>(_cursor.getCount());
      // Rows are read in the order the database returns them; the query has no ORDER BY, so
      // callers must not rely on any particular ordering of operators.
      while (_cursor.moveToNext()) {
        final Operator _item;
        _item = new Operator();
        final Integer _tmpId;
        // Each column is tested for NULL before it is read, because getInt on a NULL column
        // returns zero, which would make an unset permission look like an explicit zero; the boxed
        // Integer keeps the two cases apart.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // A stored value outside the int range would not fit in the Integer field; these columns
          // are expected to hold small integers.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemote_id;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemote_id = null;
        } else {
          _tmpRemote_id = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemote_id);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        // The active flag stays an Integer rather than a boolean, so null, zero and any other
        // number all reach the caller unchanged; deciding what counts as active is left to the
        // code that reads the Operator.
        _item.setActive(_tmpActive);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          // Text columns are read with the same NULL check, so a missing name arrives as null,
          // while an empty string stays an empty string.
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        // The code is copied as text; leading zeros or other formatting stored in the column are
        // kept exactly.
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
        // The badge identifiers are kept as text exactly as stored; no trimming or case change is
        // applied here, so any comparison must match the stored form.
        _item.setNfcId(_tmpNfcId);
        final Integer _tmpAnnulla_conto;
        if (_cursor.isNull(_cursorIndexOfAnnullaConto)) {
          _tmpAnnulla_conto = null;
        } else {
          _tmpAnnulla_conto = _cursor.getInt(_cursorIndexOfAnnullaConto);
        }
        // From here on, each permission column is read the same way: NULL becomes null, any stored
        // number is passed through without checking its range.
        _item.setAnnullaConto(_tmpAnnulla_conto);
        final Integer _tmpCambio_prezzo;
        if (_cursor.isNull(_cursorIndexOfCambioPrezzo)) {
          _tmpCambio_prezzo = null;
        } else {
          _tmpCambio_prezzo = _cursor.getInt(_cursorIndexOfCambioPrezzo);
        }
        _item.setCambioPrezzo(_tmpCambio_prezzo);
        final Integer _tmpCambio_listino;
        if (_cursor.isNull(_cursorIndexOfCambioListino)) {
          _tmpCambio_listino = null;
        } else {
          _tmpCambio_listino = _cursor.getInt(_cursorIndexOfCambioListino);
        }
        _item.setCambioListino(_tmpCambio_listino);
        final Integer _tmpCambio_quantita;
        if (_cursor.isNull(_cursorIndexOfCambioQuantita)) {
          _tmpCambio_quantita = null;
        } else {
          _tmpCambio_quantita = _cursor.getInt(_cursorIndexOfCambioQuantita);
        }
        _item.setCambioQuantita(_tmpCambio_quantita);
        final Integer _tmpSconti_maggiorazioni;
        if (_cursor.isNull(_cursorIndexOfScontiMaggiorazioni)) {
          _tmpSconti_maggiorazioni = null;
        } else {
          _tmpSconti_maggiorazioni = _cursor.getInt(_cursorIndexOfScontiMaggiorazioni);
        }
        _item.setScontiMaggiorazioni(_tmpSconti_maggiorazioni);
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
        final Integer _tmpChiusura_cassa;
        if (_cursor.isNull(_cursorIndexOfChiusuraCassa)) {
          _tmpChiusura_cassa = null;
        } else {
          _tmpChiusura_cassa = _cursor.getInt(_cursorIndexOfChiusuraCassa);
        }
        _item.setChiusuraCassa(_tmpChiusura_cassa);
        final Integer _tmpChiusura_conti;
        if (_cursor.isNull(_cursorIndexOfChiusuraConti)) {
          _tmpChiusura_conti = null;
        } else {
          _tmpChiusura_conti = _cursor.getInt(_cursorIndexOfChiusuraConti);
        }
        _item.setChiusuraConti(_tmpChiusura_conti);
        final Integer _tmpModifica_archivi;
        if (_cursor.isNull(_cursorIndexOfModificaArchivi)) {
          _tmpModifica_archivi = null;
        } else {
          _tmpModifica_archivi = _cursor.getInt(_cursorIndexOfModificaArchivi);
        }
        _item.setModificaArchivi(_tmpModifica_archivi);
        final Integer _tmpEstratto_conto;
        if (_cursor.isNull(_cursorIndexOfEstrattoConto)) {
          _tmpEstratto_conto = null;
        } else {
          _tmpEstratto_conto = _cursor.getInt(_cursorIndexOfEstrattoConto);
        }
        _item.setEstrattoConto(_tmpEstratto_conto);
        final Integer _tmpFunzioni_cassa;
        if (_cursor.isNull(_cursorIndexOfFunzioniCassa)) {
          _tmpFunzioni_cassa = null;
        } else {
          _tmpFunzioni_cassa = _cursor.getInt(_cursorIndexOfFunzioniCassa);
        }
        _item.setFunzioniCassa(_tmpFunzioni_cassa);
        final Integer _tmpConfigs;
        if (_cursor.isNull(_cursorIndexOfConfigurazioni)) {
          _tmpConfigs = null;
        } else {
          _tmpConfigs = _cursor.getInt(_cursorIndexOfConfigurazioni);
        }
        // The operator_configs column fills the Configurazioni property; the column name and the
        // setter name differ, so a rename on one side must be matched on the other.
        _item.setConfigurazioni(_tmpConfigs);
        final Integer _tmpPagine_categorie;
        if (_cursor.isNull(_cursorIndexOfListaPagineOCategorie)) {
          _tmpPagine_categorie = null;
        } else {
          _tmpPagine_categorie = _cursor.getInt(_cursorIndexOfListaPagineOCategorie);
        }
        // The operator_pagine_categorie column fills the ListaPagineOCategorie property; as above,
        // the names differ between column and setter.
        _item.setListaPagineOCategorie(_tmpPagine_categorie);
        final Integer _tmpSelezione_tavoli;
        if (_cursor.isNull(_cursorIndexOfSelezioneTavoli)) {
          _tmpSelezione_tavoli = null;
        } else {
          _tmpSelezione_tavoli = _cursor.getInt(_cursorIndexOfSelezioneTavoli);
        }
        _item.setSelezioneTavoli(_tmpSelezione_tavoli);
        final Integer _tmpNumero_reparti;
        if (_cursor.isNull(_cursorIndexOfNumeroReparti)) {
          _tmpNumero_reparti = null;
        } else {
          _tmpNumero_reparti = _cursor.getInt(_cursorIndexOfNumeroReparti);
        }
        // Stored as a number rather than a flag; the value is copied as is, with no lower or upper
        // bound enforced here.
        _item.setNumeroReparti(_tmpNumero_reparti);
        final Integer _tmpPreconto_esci;
        if (_cursor.isNull(_cursorIndexOfPrecontoEsci)) {
          _tmpPreconto_esci = null;
        } else {
          _tmpPreconto_esci = _cursor.getInt(_cursorIndexOfPrecontoEsci);
        }
        _item.setPrecontoEsci(_tmpPreconto_esci);
        final Integer _tmpStampa_spostamento_tavolo;
        if (_cursor.isNull(_cursorIndexOfStampaSpostamentoTavolo)) {
          _tmpStampa_spostamento_tavolo = null;
        } else {
          _tmpStampa_spostamento_tavolo = _cursor.getInt(_cursorIndexOfStampaSpostamentoTavolo);
        }
        _item.setStampaSpostamentoTavolo(_tmpStampa_spostamento_tavolo);
        final Integer _tmpPermetti_invio_senza_stampa;
        if (_cursor.isNull(_cursorIndexOfInviaSenzaStampare)) {
          _tmpPermetti_invio_senza_stampa = null;
        } else {
          _tmpPermetti_invio_senza_stampa = _cursor.getInt(_cursorIndexOfInviaSenzaStampare);
        }
        // The operator_permetti_invio_senza_stampa column fills the InviaSenzaStampare property;
        // the two names differ.
        _item.setInviaSenzaStampare(_tmpPermetti_invio_senza_stampa);
        final Integer _tmpMostra_tavoli_da_servire;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliDaServire)) {
          _tmpMostra_tavoli_da_servire = null;
        } else {
          _tmpMostra_tavoli_da_servire = _cursor.getInt(_cursorIndexOfMostraTavoliDaServire);
        }
        _item.setMostraTavoliDaServire(_tmpMostra_tavoli_da_servire);
        final Integer _tmpMostra_tavoli_serviti;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliServiti)) {
          _tmpMostra_tavoli_serviti = null;
        } else {
          _tmpMostra_tavoli_serviti = _cursor.getInt(_cursorIndexOfMostraTavoliServiti);
        }
        _item.setMostraTavoliServiti(_tmpMostra_tavoli_serviti);
        final Integer _tmpMostra_tavoli_con_preconto;
        if (_cursor.isNull(_cursorIndexOfMostraTavoliConPreconto)) {
          _tmpMostra_tavoli_con_preconto = null;
        } else {
          _tmpMostra_tavoli_con_preconto = _cursor.getInt(_cursorIndexOfMostraTavoliConPreconto);
        }
        _item.setMostraTavoliConPreconto(_tmpMostra_tavoli_con_preconto);
        final Integer _tmpMostra_tempo_tavoli;
        if (_cursor.isNull(_cursorIndexOfMostraTempoTavoli)) {
          _tmpMostra_tempo_tavoli = null;
        } else {
          _tmpMostra_tempo_tavoli = _cursor.getInt(_cursorIndexOfMostraTempoTavoli);
        }
        _item.setMostraTempoTavoli(_tmpMostra_tempo_tavoli);
        final Integer _tmpMostra_portta_tavoli;
        if (_cursor.isNull(_cursorIndexOfMostraPortataTavoli)) {
          _tmpMostra_portta_tavoli = null;
        } else {
          // The column is named operator_mostra_portta_tavoli in the schema and this string must
          // match it exactly, while the property it fills is MostraPortataTavoli.
          _tmpMostra_portta_tavoli = _cursor.getInt(_cursorIndexOfMostraPortataTavoli);
        }
        _item.setMostraPortataTavoli(_tmpMostra_portta_tavoli);
        final Integer _tmpPermetti_ordinamento_tavoli;
        if (_cursor.isNull(_cursorIndexOfPermettiOrdinamentoTavoli)) {
          _tmpPermetti_ordinamento_tavoli = null;
        } else {
          _tmpPermetti_ordinamento_tavoli = _cursor.getInt(_cursorIndexOfPermettiOrdinamentoTavoli);
        }
        _item.setPermettiOrdinamentoTavoli(_tmpPermetti_ordinamento_tavoli);
        final Integer _tmpPermetti_ordinamento_tempi;
        if (_cursor.isNull(_cursorIndexOfPermettiOrdinamentoTempi)) {
          _tmpPermetti_ordinamento_tempi = null;
        } else {
          _tmpPermetti_ordinamento_tempi = _cursor.getInt(_cursorIndexOfPermettiOrdinamentoTempi);
        }
        _item.setPermettiOrdinamentoTempi(_tmpPermetti_ordinamento_tempi);
        final Integer _tmpOrientamento_tablet;
        if (_cursor.isNull(_cursorIndexOfOrientamentoTablet)) {
          _tmpOrientamento_tablet = null;
        } else {
          _tmpOrientamento_tablet = _cursor.getInt(_cursorIndexOfOrientamentoTablet);
        }
        // Copied as a plain number; which values mean which orientation is decided elsewhere.
        _item.setOrientamentoTablet(_tmpOrientamento_tablet);
        final Integer _tmpEliminazione_articoli;
        if (_cursor.isNull(_cursorIndexOfEliminazioneArticoli)) {
          _tmpEliminazione_articoli = null;
        } else {
          _tmpEliminazione_articoli = _cursor.getInt(_cursorIndexOfEliminazioneArticoli);
        }
        _item.setEliminazioneArticoli(_tmpEliminazione_articoli);
        final Integer _tmpStorno_gift;
        if (_cursor.isNull(_cursorIndexOfStornoGift)) {
          _tmpStorno_gift = null;
        } else {
          _tmpStorno_gift = _cursor.getInt(_cursorIndexOfStornoGift);
        }
        _item.setStornoGift(_tmpStorno_gift);
        final Integer _tmpStorno_personal;
        if (_cursor.isNull(_cursorIndexOfStornoPersonal)) {
          _tmpStorno_personal = null;
        } else {
          _tmpStorno_personal = _cursor.getInt(_cursorIndexOfStornoPersonal);
        }
        _item.setStornoPersonal(_tmpStorno_personal);
        final Integer _tmpStorno_broken;
        if (_cursor.isNull(_cursorIndexOfStornoBroken)) {
          _tmpStorno_broken = null;
        } else {
          _tmpStorno_broken = _cursor.getInt(_cursorIndexOfStornoBroken);
        }
        _item.setStornoBroken(_tmpStorno_broken);
        final Integer _tmpStorno_reklamation;
        if (_cursor.isNull(_cursorIndexOfStornoReclamation)) {
          _tmpStorno_reklamation = null;
        } else {
          // The column is spelled operator_storno_reklamation while the setter is
          // StornoReclamation; both spellings must be kept as they are.
          _tmpStorno_reklamation = _cursor.getInt(_cursorIndexOfStornoReclamation);
        }
        _item.setStornoReclamation(_tmpStorno_reklamation);
        final Integer _tmpVoucher_cash;
        if (_cursor.isNull(_cursorIndexOfVoucherCash)) {
          _tmpVoucher_cash = null;
        } else {
          _tmpVoucher_cash = _cursor.getInt(_cursorIndexOfVoucherCash);
        }
        _item.setVoucherCash(_tmpVoucher_cash);
        final Integer _tmpVoucher_sell;
        if (_cursor.isNull(_cursorIndexOfVoucherSell)) {
          _tmpVoucher_sell = null;
        } else {
          _tmpVoucher_sell = _cursor.getInt(_cursorIndexOfVoucherSell);
        }
        _item.setVoucherSell(_tmpVoucher_sell);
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
        final Integer _tmpDaily_report;
        if (_cursor.isNull(_cursorIndexOfDailyReport)) {
          _tmpDaily_report = null;
        } else {
          _tmpDaily_report = _cursor.getInt(_cursorIndexOfDailyReport);
        }
        _item.setDailyReport(_tmpDaily_report);
        final Integer _tmpOrdinamento_prodotti;
        if (_cursor.isNull(_cursorIndexOfOrdinamentoProdotti)) {
          _tmpOrdinamento_prodotti = null;
        } else {
          _tmpOrdinamento_prodotti = _cursor.getInt(_cursorIndexOfOrdinamentoProdotti);
        }
        _item.setOrdinamentoProdotti(_tmpOrdinamento_prodotti);
        final Integer _tmpOrdinamento_categorie;
        if (_cursor.isNull(_cursorIndexOfOrdinamentoCategorie)) {
          _tmpOrdinamento_categorie = null;
        } else {
          _tmpOrdinamento_categorie = _cursor.getInt(_cursorIndexOfOrdinamentoCategorie);
        }
        _item.setOrdinamentoCategorie(_tmpOrdinamento_categorie);
        final Integer _tmpRistampa_ultimo_scontrino;
        if (_cursor.isNull(_cursorIndexOfRistampaUltimoScontrino)) {
          _tmpRistampa_ultimo_scontrino = null;
        } else {
          _tmpRistampa_ultimo_scontrino = _cursor.getInt(_cursorIndexOfRistampaUltimoScontrino);
        }
        _item.setRistampaUltimoScontrino(_tmpRistampa_ultimo_scontrino);
        final Integer _tmpRiapertura_conto;
        if (_cursor.isNull(_cursorIndexOfRiaperturaConto)) {
          _tmpRiapertura_conto = null;
        } else {
          _tmpRiapertura_conto = _cursor.getInt(_cursorIndexOfRiaperturaConto);
        }
        _item.setRiaperturaConto(_tmpRiapertura_conto);
        // The turn and POS permissions come in pairs, one for everyone and one for the operator;
        // each column of a pair is read on its own, so one can be null while the other holds a
        // value.
        final Integer _tmpOpen_turn_everyone;
        if (_cursor.isNull(_cursorIndexOfOpenTurnEveryone)) {
          _tmpOpen_turn_everyone = null;
        } else {
          _tmpOpen_turn_everyone = _cursor.getInt(_cursorIndexOfOpenTurnEveryone);
        }
        _item.setOpenTurnEveryone(_tmpOpen_turn_everyone);
        final Integer _tmpOpen_turn_operator;
        if (_cursor.isNull(_cursorIndexOfOpenTurnOperator)) {
          _tmpOpen_turn_operator = null;
        } else {
          _tmpOpen_turn_operator = _cursor.getInt(_cursorIndexOfOpenTurnOperator);
        }
        _item.setOpenTurnOperator(_tmpOpen_turn_operator);
        final Integer _tmpClose_turn_everyone;
        if (_cursor.isNull(_cursorIndexOfCloseTurnEveryone)) {
          _tmpClose_turn_everyone = null;
        } else {
          _tmpClose_turn_everyone = _cursor.getInt(_cursorIndexOfCloseTurnEveryone);
        }
        _item.setCloseTurnEveryone(_tmpClose_turn_everyone);
        final Integer _tmpClose_turn_operator;
        if (_cursor.isNull(_cursorIndexOfCloseTurnOperator)) {
          _tmpClose_turn_operator = null;
        } else {
          _tmpClose_turn_operator = _cursor.getInt(_cursorIndexOfCloseTurnOperator);
        }
        _item.setCloseTurnOperator(_tmpClose_turn_operator);
        final Integer _tmpDeposit_in_pos_everyone;
        if (_cursor.isNull(_cursorIndexOfDepositInPosEveryone)) {
          _tmpDeposit_in_pos_everyone = null;
        } else {
          _tmpDeposit_in_pos_everyone = _cursor.getInt(_cursorIndexOfDepositInPosEveryone);
        }
        // The setter for this column is setDepositInPosOfEveryone, unlike the other pairs, which
        // have no Of in the name.
        _item.setDepositInPosOfEveryone(_tmpDeposit_in_pos_everyone);
        final Integer _tmpDeposit_in_pos_operator;
        if (_cursor.isNull(_cursorIndexOfDepositInPosOperator)) {
          _tmpDeposit_in_pos_operator = null;
        } else {
          _tmpDeposit_in_pos_operator = _cursor.getInt(_cursorIndexOfDepositInPosOperator);
        }
        _item.setDepositInPosOperator(_tmpDeposit_in_pos_operator);
        final Integer _tmpWithdraw_from_pos_everyone;
        if (_cursor.isNull(_cursorIndexOfWithdrawFromPosEveryone)) {
          _tmpWithdraw_from_pos_everyone = null;
        } else {
          _tmpWithdraw_from_pos_everyone = _cursor.getInt(_cursorIndexOfWithdrawFromPosEveryone);
        }
        _item.setWithdrawFromPosEveryone(_tmpWithdraw_from_pos_everyone);
        final Integer _tmpWithdraw_from_pos_operator;
        if (_cursor.isNull(_cursorIndexOfWithdrawFromPosOperator)) {
          _tmpWithdraw_from_pos_operator = null;
        } else {
          _tmpWithdraw_from_pos_operator = _cursor.getInt(_cursorIndexOfWithdrawFromPosOperator);
        }
        _item.setWithdrawFromPosOperator(_tmpWithdraw_from_pos_operator);
        final Integer _tmpTransfer_wallet_everyone;
        if (_cursor.isNull(_cursorIndexOfTransferWalletEveryone)) {
          _tmpTransfer_wallet_everyone = null;
        } else {
          _tmpTransfer_wallet_everyone = _cursor.getInt(_cursorIndexOfTransferWalletEveryone);
        }
        _item.setTransferWalletEveryone(_tmpTransfer_wallet_everyone);
        final Integer _tmpTransfer_wallet_operator;
        if (_cursor.isNull(_cursorIndexOfTransferWalletOperator)) {
          _tmpTransfer_wallet_operator = null;
        } else {
          _tmpTransfer_wallet_operator = _cursor.getInt(_cursorIndexOfTransferWalletOperator);
        }
        _item.setTransferWalletOperator(_tmpTransfer_wallet_operator);
        final Integer _tmpTransfer_bills_everyone;
        if (_cursor.isNull(_cursorIndexOfTransferBillsEveryone)) {
          _tmpTransfer_bills_everyone = null;
        } else {
          _tmpTransfer_bills_everyone = _cursor.getInt(_cursorIndexOfTransferBillsEveryone);
        }
        _item.setTransferBillsEveryone(_tmpTransfer_bills_everyone);
        final Integer _tmpTransfer_bills_operator;
        if (_cursor.isNull(_cursorIndexOfTransferBillsOperator)) {
          _tmpTransfer_bills_operator = null;
        } else {
          _tmpTransfer_bills_operator = _cursor.getInt(_cursorIndexOfTransferBillsOperator);
        }
        _item.setTransferBillsOperator(_tmpTransfer_bills_operator);
        // Commission is the only numeric column read as a floating point value; a NULL still
        // becomes null rather than 0.0, so an unset commission stays distinct from a zero
        // commission.
        final Double _tmpCommission;
        if (_cursor.isNull(_cursorIndexOfCommission)) {
          _tmpCommission = null;
        } else {
          // Reading with getDouble keeps fractional values; a stored 2.5 arrives as 2.5 and is not
          // cut to 2 as getInt would do.
          _tmpCommission = _cursor.getDouble(_cursorIndexOfCommission);
        }
        _item.setCommission(_tmpCommission);
        final Integer _tmpOwn_daily_report;
        if (_cursor.isNull(_cursorIndexOfOwnDailyReport)) {
          _tmpOwn_daily_report = null;
        } else {
          _tmpOwn_daily_report = _cursor.getInt(_cursorIndexOfOwnDailyReport);
        }
        _item.setOwnDailyReport(_tmpOwn_daily_report);
        final Integer _tmpSa_fidelity_management;
        if (_cursor.isNull(_cursorIndexOfSaFidelityManagement)) {
          _tmpSa_fidelity_management = null;
        } else {
          _tmpSa_fidelity_management = _cursor.getInt(_cursorIndexOfSaFidelityManagement);
        }
        _item.setSaFidelityManagement(_tmpSa_fidelity_management);
        // The update time is kept as the stored text; it is not parsed here, so an unreadable
        // value only shows up when a caller tries to parse it.
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        // Every row adds a new Operator, so duplicate rows in the table give duplicate objects in
        // the list; nothing here merges them by id.
        _result.add(_item);
      }
      // The list is returned only after every row has been read; if any row fails, the exception
      // passes to the caller and no partial list is returned.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both always run, on a normal
      // return or on any exception thrown while reading columns or building objects, so no
      // database handle stays open after a failed read.
      _cursor.close();
      // The acquired statement goes back to the shared pool only after the cursor is done with it;
      // releasing it earlier could hand the same object to another query while this one is still
      // reading.
      _statement.release();
    }
  }

}
