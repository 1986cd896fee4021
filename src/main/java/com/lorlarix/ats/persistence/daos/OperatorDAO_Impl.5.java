package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Operator;

/**
 * The suppressed warnings are for unchecked generic operations and deprecated API use within this
 * class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OperatorDAO_Impl implements OperatorDAO {
  // This is the database every query in this class runs against. It is also the object checked for
  // a suspending transaction before each read.
  private final RoomDatabase __db;

  // Reads the operator row with id 2 from the database and maps each column onto a new Operator object.
  @Override
  public Operator getAdmin2() {
    // The id is fixed in the SQL text, so this method can only ever read the row whose _id is 2.
    // To read a different operator, change this string or add a parameter, a matching bind slot in
    // acquire() and a bind call.
    final String _sql = "SELECT * FROM operator WHERE _id = 2";
    // The statement comes from Room's shared pool and has to be handed back through release() in
    // the finally block, or the pool keeps it. The argument 0 is the number of bind slots, which
    // matches the SQL because the id is a literal in the string and there is nothing to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if this thread holds a transaction opened by the coroutine API. A blocking
    // read like this one must not run inside such a transaction, so the check comes before the
    // cursor is opened and nothing needs cleaning up when it fails.
    __db.assertNotSuspendingTransaction();
    // The false flag tells Room not to copy the cursor into memory first, so rows are read
    // straight from the live cursor. The cursor must stay open until mapping ends, and the finally
    // block closes it. The null means no cancellation signal is passed, so the query cannot be
    // cancelled from outside once it starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // Everything from the column lookups to the return sits inside this try. If any lookup or
    // getter throws, the cursor is still closed and the statement is still released.
    try {
      // Columns are found by name, not by position, so their order in the table does not matter.
      // getColumnIndexOrThrow throws if a name is missing from the result. So a schema without any
      // one of the columns below makes the whole call fail, even when no row matches and null
      // would otherwise be returned.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_active");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_code");
      final int _cursorIndexOfIButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ibutton_id");
      final int _cursorIndexOfNfcId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_nfc_id");
      // The column names below do not always follow the field names:
      // operator_permetti_cambio_listino feeds CambioListino, operator_configs feeds
      // Configurazioni, and operator_pagine_categorie feeds ListaPagineOCategorie. Edit the string
      // literal, not the variable name, when a column is renamed.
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
      // The column string is spelled operator_mostra_portta_tavoli, and the lookup only works
      // while it matches the table exactly. Changing it here alone makes this line throw.
      final int _cursorIndexOfMostraPortataTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
      // The column is operator_storno_reklamation while the field is StornoReclamation. Only the
      // string has to match the table.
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
      // The variable name DepositInPosOfEveryone carries an extra "Of" that the column
      // operator_deposit_in_pos_everyone does not have. Only the string has to match the table.
      final int _cursorIndexOfDepositInPosOfEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_everyone");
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
      // _result is final and is assigned exactly once, in one of the two branches below. That lets
      // the single return after the if serve both the found and the not-found case.
      final Operator _result;
      // Only the first row is mapped and any further rows are ignored. When no row has _id 2, the
      // cursor is empty, moveToFirst() returns false and the method returns null, so callers have
      // to handle a null Operator.
      if (_cursor.moveToFirst()) {
        _result = new Operator();
        final Integer _tmpId;
        // The isNull check comes before getInt because Cursor.getInt returns 0 for a SQL NULL.
        // Reading it directly would store 0 and lose the difference between "unset" and zero.
        // Every Integer, String and Double field below follows the same pattern, so a NULL column
        // always reaches the setter as Java null.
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
        // Permission and option columns are read as Integer, not boolean. Whatever integer is
        // stored is passed through unchanged, with no mapping to true or false. For example, a
        // stored 1 arrives as 1 and a stored NULL arrives as null.
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpName;
        // String columns use the same null guard. An empty string in the database stays an empty
        // string and is not turned into null; only a true SQL NULL becomes null.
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
        // NumeroReparti is read like the flag columns. Its stored integer is copied as is, with no
        // range check, so zero and negative values reach the Operator unchanged.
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
        // OrientamentoTablet is copied as a raw integer. Nothing here limits it to particular
        // values, so any check on its range has to happen where it is used.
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
        if (_cursor.isNull(_cursorIndexOfStornoReclamation)) {
          _tmpStornoReclamation = null;
        } else {
          _tmpStornoReclamation = _cursor.getInt(_cursorIndexOfStornoReclamation);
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
        // Commission is the only floating-point column and is read with getDouble into a Double. A
        // NULL stays null instead of becoming 0.0, so callers can tell a missing commission from a
        // zero commission.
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
        // updated_at is read as plain text and is not parsed. Whatever format the writer stored
        // comes through unchanged, and a NULL becomes null.
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // A missing row is reported by returning null, not by throwing. A missing column, in
        // contrast, throws during the lookups above, before this point is reached.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on every path including exceptions.
      // Releasing the statement returns it to Room's pool, and it must not be used after that.
      _cursor.close();
      // Leaving out this release would keep the pooled statement out of circulation for the life
      // of the process.
      _statement.release();
    }
  }
}
