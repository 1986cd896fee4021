package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Operator;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the operator table. Each query reads columns by name, so adding or
 * reordering table columns needs no change here, but renaming or dropping one of the listed
 * columns makes the lookups below throw.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OperatorDAO_Impl implements OperatorDAO {
  private final RoomDatabase __db;

  @Override
  public Operator getByNfcId(final String nfcId) {
    // Only active operators (operator_active = 1) can match. An operator deactivated by
    // softDeleteIfRemoteIdNotPresentIn is therefore never returned, even when its NFC id is known.
    final String _sql = "SELECT * FROM operator WHERE operator_nfc_id = ? AND operator_active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null nfcId is bound as SQL NULL. "operator_nfc_id = NULL" is never true, so a null
    // argument always makes the method return null and never matches rows whose NFC id is unset.
    if (nfcId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nfcId);
    }
    // The same guard as in the update: this query blocks the caller, so it must not run inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Sorting is not requested and there is no cancellation signal. The cursor must be closed and
    // the pooled statement released in the finally block, even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast with an exception when a column name is absent from the
      // result set, instead of returning -1 and reading the wrong column later. The index lookups
      // happen once, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfOperatorActive = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_active");
      final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_name");
      final int _cursorIndexOfOperatorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_code");
      final int _cursorIndexOfOperatorIButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ibutton_id");
      final int _cursorIndexOfOperatorNfcId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_nfc_id");
      final int _cursorIndexOfOperatorAnnullaConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_annulla_conto");
      final int _cursorIndexOfOperatorCambioPrezzo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_cambio_prezzo");
      final int _cursorIndexOfOperatorCambioListino = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_cambio_listino");
      final int _cursorIndexOfOperatorCambioQuantita = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_cambio_quantita");
      final int _cursorIndexOfOperatorScontiMaggiorazioni = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sconti_maggiorazioni");
      final int _cursorIndexOfOperatorResi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_resi");
      final int _cursorIndexOfOperatorStatistiche = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_statistiche");
      final int _cursorIndexOfOperatorChiusuraCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_chiusura_cassa");
      final int _cursorIndexOfOperatorChiusuraConti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_chiusura_conti");
      final int _cursorIndexOfOperatorModificaArchivi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_modifica_archivi");
      final int _cursorIndexOfOperatorEstrattoConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_estratto_conto");
      final int _cursorIndexOfOperatorFunzioniCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_funzioni_cassa");
      final int _cursorIndexOfOperatorConfigurazioni = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_configs");
      final int _cursorIndexOfOperatorListaPagineOCategorie = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_pagine_categorie");
      final int _cursorIndexOfOperatorSelezioneTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_selezione_tavoli");
      final int _cursorIndexOfOperatorNumeroReparti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_numero_reparti");
      final int _cursorIndexOfOperatorPrecontoEsci = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_preconto_esci");
      final int _cursorIndexOfOperatorStampaSpostamentoTavolo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_stampa_spostamento_tavolo");
      final int _cursorIndexOfOperatorInviaSenzaStampare = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_invio_senza_stampa");
      final int _cursorIndexOfOperatorMostraTavoliDaServire = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_da_servire");
      final int _cursorIndexOfOperatorMostraTavoliServiti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_serviti");
      final int _cursorIndexOfOperatorMostraTavoliConPreConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_con_preconto");
      final int _cursorIndexOfOperatorMostraTEMPOTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tempo_tavoli");
      // The column name string here must match the table exactly as spelled. The Java field name
      // does not have to match it.
      final int _cursorIndexOfOperatorMostraPORTATATavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfOperatorPermettiORDINAMENTTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      // This index reads operator_permetti_ordinamento_tempi and feeds
      // setPermettiOrdinamentoTempi. The variable name does not reflect the column.
      final int _cursorIndexOfOperatorPermettioperatorRDINAMENTTPORTATATavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfOperatorEliminaArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfOperatorStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfOperatorStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfOperatorStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
      final int _cursorIndexOfOperatorStornoReclamation = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_reklamation");
      final int _cursorIndexOfOperatorVoucherCash = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_voucher_cash");
      final int _cursorIndexOfOperatorVoucherSell = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_voucher_sell");
      final int _cursorIndexOfOperatorPrelievo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_prelievo");
      final int _cursorIndexOfOperatorDeposito = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposito");
      final int _cursorIndexOfOperatorDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_daily_report");
      final int _cursorIndexOfOperatorOrdinamentoProdotti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ordinamento_prodotti");
      final int _cursorIndexOfOperatorOrdinamentoCategorie = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ordinamento_categorie");
      final int _cursorIndexOfOperatorRistampaUltimaScontrino = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ristampa_ultimo_scontrino");
      final int _cursorIndexOfOperatorRiapertuaConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_riapertura_conto");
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
      final int _cursorIndexOfOperatorCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_commission");
      final int _cursorIndexOfOperatorOwnDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_own_daily_report");
      final int _cursorIndexOfOperatorSaFidelityManagement = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sa_fidelity_management");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Operator _result;
      // Only the first matching row is mapped. If several active operators share an NFC id, the
      // rest are ignored, and which one comes first is not fixed because the query has no ORDER
      // BY. No match gives null.
      if (_cursor.moveToFirst()) {
        _result = new Operator();
        // Every field is read through a nullable box (Integer, String, Double). isNull is checked
        // first because getInt and getDouble would turn a NULL into 0, making a missing flag look
        // like an explicit 0.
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
        final Integer _tmpActive;
        // The value is read back even though the WHERE clause pins it to 1, so the returned object
        // mirrors the stored row exactly.
        if (_cursor.isNull(_cursorIndexOfOperatorActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfOperatorActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfOperatorName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfOperatorName);
        }
        _result.setName(_tmpName);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfOperatorCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfOperatorCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpIButtonId;
        if (_cursor.isNull(_cursorIndexOfOperatorIButtonId)) {
          _tmpIButtonId = null;
        } else {
          _tmpIButtonId = _cursor.getString(_cursorIndexOfOperatorIButtonId);
        }
        _result.setIButtonId(_tmpIButtonId);
        final String _tmpNfcId;
        if (_cursor.isNull(_cursorIndexOfOperatorNfcId)) {
          _tmpNfcId = null;
        } else {
          _tmpNfcId = _cursor.getString(_cursorIndexOfOperatorNfcId);
        }
        _result.setNfcId(_tmpNfcId);
        final Integer _tmpAnnullaConto;
        if (_cursor.isNull(_cursorIndexOfOperatorAnnullaConto)) {
          _tmpAnnullaConto = null;
        } else {
          _tmpAnnullaConto = _cursor.getInt(_cursorIndexOfOperatorAnnullaConto);
        }
        _result.setAnnullaConto(_tmpAnnullaConto);
        final Integer _tmpCambioPrezzo;
        if (_cursor.isNull(_cursorIndexOfOperatorCambioPrezzo)) {
          _tmpCambioPrezzo = null;
        } else {
          _tmpCambioPrezzo = _cursor.getInt(_cursorIndexOfOperatorCambioPrezzo);
        }
        _result.setCambioPrezzo(_tmpCambioPrezzo);
        final Integer _tmpCambioListino;
        if (_cursor.isNull(_cursorIndexOfOperatorCambioListino)) {
          _tmpCambioListino = null;
        } else {
          _tmpCambioListino = _cursor.getInt(_cursorIndexOfOperatorCambioListino);
        }
        _result.setCambioListino(_tmpCambioListino);
        final Integer _tmpCambioQuantita;
        if (_cursor.isNull(_cursorIndexOfOperatorCambioQuantita)) {
          _tmpCambioQuantita = null;
        } else {
          _tmpCambioQuantita = _cursor.getInt(_cursorIndexOfOperatorCambioQuantita);
        }
        _result.setCambioQuantita(_tmpCambioQuantita);
        final Integer _tmpScontiMaggiorazioni;
        if (_cursor.isNull(_cursorIndexOfOperatorScontiMaggiorazioni)) {
          _tmpScontiMaggiorazioni = null;
        } else {
          _tmpScontiMaggiorazioni = _cursor.getInt(_cursorIndexOfOperatorScontiMaggiorazioni);
        }
        _result.setScontiMaggiorazioni(_tmpScontiMaggiorazioni);
        final Integer _tmpResi;
        if (_cursor.isNull(_cursorIndexOfOperatorResi)) {
          _tmpResi = null;
        } else {
          _tmpResi = _cursor.getInt(_cursorIndexOfOperatorResi);
        }
        _result.setResi(_tmpResi);
        final Integer _tmpStatistiche;
        if (_cursor.isNull(_cursorIndexOfOperatorStatistiche)) {
          _tmpStatistiche = null;
        } else {
          _tmpStatistiche = _cursor.getInt(_cursorIndexOfOperatorStatistiche);
        }
        _result.setStatistiche(_tmpStatistiche);
        final Integer _tmpChiusuraCassa;
        if (_cursor.isNull(_cursorIndexOfOperatorChiusuraCassa)) {
          _tmpChiusuraCassa = null;
        } else {
          _tmpChiusuraCassa = _cursor.getInt(_cursorIndexOfOperatorChiusuraCassa);
        }
        _result.setChiusuraCassa(_tmpChiusuraCassa);
        final Integer _tmpChiusuraConti;
        if (_cursor.isNull(_cursorIndexOfOperatorChiusuraConti)) {
          _tmpChiusuraConti = null;
        } else {
          _tmpChiusuraConti = _cursor.getInt(_cursorIndexOfOperatorChiusuraConti);
        }
        _result.setChiusuraConti(_tmpChiusuraConti);
        final Integer _tmpModificaArchivi;
        if (_cursor.isNull(_cursorIndexOfOperatorModificaArchivi)) {
          _tmpModificaArchivi = null;
        } else {
          _tmpModificaArchivi = _cursor.getInt(_cursorIndexOfOperatorModificaArchivi);
        }
        _result.setModificaArchivi(_tmpModificaArchivi);
        final Integer _tmpEstrattoConto;
        if (_cursor.isNull(_cursorIndexOfOperatorEstrattoConto)) {
          _tmpEstrattoConto = null;
        } else {
          _tmpEstrattoConto = _cursor.getInt(_cursorIndexOfOperatorEstrattoConto);
        }
        _result.setEstrattoConto(_tmpEstrattoConto);
        final Integer _tmpFunzioniCassa;
        if (_cursor.isNull(_cursorIndexOfOperatorFunzioniCassa)) {
          _tmpFunzioniCassa = null;
        } else {
          _tmpFunzioniCassa = _cursor.getInt(_cursorIndexOfOperatorFunzioniCassa);
        }
        _result.setFunzioniCassa(_tmpFunzioniCassa);
        final Integer _tmpConfigurazioni;
        if (_cursor.isNull(_cursorIndexOfOperatorConfigurazioni)) {
          _tmpConfigurazioni = null;
        } else {
          _tmpConfigurazioni = _cursor.getInt(_cursorIndexOfOperatorConfigurazioni);
        }
        _result.setConfigurazioni(_tmpConfigurazioni);
        final Integer _tmpListaPagineOCategorie;
        if (_cursor.isNull(_cursorIndexOfOperatorListaPagineOCategorie)) {
          _tmpListaPagineOCategorie = null;
        } else {
          _tmpListaPagineOCategorie = _cursor.getInt(_cursorIndexOfOperatorListaPagineOCategorie);
        }
        _result.setListaPagineOCategorie(_tmpListaPagineOCategorie);
        final Integer _tmpSelezioneTavoli;
        if (_cursor.isNull(_cursorIndexOfOperatorSelezioneTavoli)) {
          _tmpSelezioneTavoli = null;
        } else {
          _tmpSelezioneTavoli = _cursor.getInt(_cursorIndexOfOperatorSelezioneTavoli);
        }
        _result.setSelezioneTavoli(_tmpSelezioneTavoli);
        final Integer _tmpNumeroReparti;
        if (_cursor.isNull(_cursorIndexOfOperatorNumeroReparti)) {
          _tmpNumeroReparti = null;
        } else {
          _tmpNumeroReparti = _cursor.getInt(_cursorIndexOfOperatorNumeroReparti);
        }
        _result.setNumeroReparti(_tmpNumeroReparti);
        final Integer _tmpPrecontoEsci;
        if (_cursor.isNull(_cursorIndexOfOperatorPrecontoEsci)) {
          _tmpPrecontoEsci = null;
        } else {
          _tmpPrecontoEsci = _cursor.getInt(_cursorIndexOfOperatorPrecontoEsci);
        }
        _result.setPrecontoEsci(_tmpPrecontoEsci);
        final Integer _tmpStampaSpostamentoTavolo;
        if (_cursor.isNull(_cursorIndexOfOperatorStampaSpostamentoTavolo)) {
          _tmpStampaSpostamentoTavolo = null;
        } else {
          _tmpStampaSpostamentoTavolo = _cursor.getInt(_cursorIndexOfOperatorStampaSpostamentoTavolo);
        }
        _result.setStampaSpostamentoTavolo(_tmpStampaSpostamentoTavolo);
        final Integer _tmpInviaSenzaStampare;
        if (_cursor.isNull(_cursorIndexOfOperatorInviaSenzaStampare)) {
          _tmpInviaSenzaStampare = null;
        } else {
          _tmpInviaSenzaStampare = _cursor.getInt(_cursorIndexOfOperatorInviaSenzaStampare);
        }
        _result.setInviaSenzaStampare(_tmpInviaSenzaStampare);
        final Integer _tmpMostraTavoliDaServire;
        if (_cursor.isNull(_cursorIndexOfOperatorMostraTavoliDaServire)) {
          _tmpMostraTavoliDaServire = null;
        } else {
          _tmpMostraTavoliDaServire = _cursor.getInt(_cursorIndexOfOperatorMostraTavoliDaServire);
        }
        _result.setMostraTavoliDaServire(_tmpMostraTavoliDaServire);
        final Integer _tmpMostraTavoliServiti;
        if (_cursor.isNull(_cursorIndexOfOperatorMostraTavoliServiti)) {
          _tmpMostraTavoliServiti = null;
        } else {
          _tmpMostraTavoliServiti = _cursor.getInt(_cursorIndexOfOperatorMostraTavoliServiti);
        }
        _result.setMostraTavoliServiti(_tmpMostraTavoliServiti);
        final Integer _tmpMostraTavoliConPreconto;
        if (_cursor.isNull(_cursorIndexOfOperatorMostraTavoliConPreConto)) {
          _tmpMostraTavoliConPreconto = null;
        } else {
          _tmpMostraTavoliConPreconto = _cursor.getInt(_cursorIndexOfOperatorMostraTavoliConPreConto);
        }
        _result.setMostraTavoliConPreconto(_tmpMostraTavoliConPreconto);
        final Integer _tmpMostraTEMPOTavoli;
        if (_cursor.isNull(_cursorIndexOfOperatorMostraTEMPOTavoli)) {
          _tmpMostraTEMPOTavoli = null;
        } else {
          _tmpMostraTEMPOTavoli = _cursor.getInt(_cursorIndexOfOperatorMostraTEMPOTavoli);
        }
        _result.setMostraTempoTavoli(_tmpMostraTEMPOTavoli);
        final Integer _tmpMostraPORTATATavoli;
        if (_cursor.isNull(_cursorIndexOfOperatorMostraPORTATATavoli)) {
          _tmpMostraPORTATATavoli = null;
        } else {
          _tmpMostraPORTATATavoli = _cursor.getInt(_cursorIndexOfOperatorMostraPORTATATavoli);
        }
        _result.setMostraPortataTavoli(_tmpMostraPORTATATavoli);
        final Integer _tmpPermettiORDINAMENTTavoli;
        if (_cursor.isNull(_cursorIndexOfOperatorPermettiORDINAMENTTavoli)) {
          _tmpPermettiORDINAMENTTavoli = null;
        } else {
          _tmpPermettiORDINAMENTTavoli = _cursor.getInt(_cursorIndexOfOperatorPermettiORDINAMENTTavoli);
        }
        _result.setPermettiOrdinamentoTavoli(_tmpPermettiORDINAMENTTavoli);
        final Integer _tmpPermettioperatorRDINAMENTTPORTATATavoli;
        if (_cursor.isNull(_cursorIndexOfOperatorPermettioperatorRDINAMENTTPORTATATavoli)) {
          _tmpPermettioperatorRDINAMENTTPORTATATavoli = null;
        } else {
          _tmpPermettioperatorRDINAMENTTPORTATATavoli = _cursor.getInt(_cursorIndexOfOperatorPermettioperatorRDINAMENTTPORTATATavoli);
        }
        _result.setPermettiOrdinamentoTempi(_tmpPermettioperatorRDINAMENTTPORTATATavoli);
        final Integer _tmpOrientamentoTablet;
        if (_cursor.isNull(_cursorIndexOfOrientamentoTablet)) {
          _tmpOrientamentoTablet = null;
        } else {
          _tmpOrientamentoTablet = _cursor.getInt(_cursorIndexOfOrientamentoTablet);
        }
        _result.setOrientamentoTablet(_tmpOrientamentoTablet);
        final Integer _tmpEliminaArticoli;
        if (_cursor.isNull(_cursorIndexOfOperatorEliminaArticoli)) {
          _tmpEliminaArticoli = null;
        } else {
          _tmpEliminaArticoli = _cursor.getInt(_cursorIndexOfOperatorEliminaArticoli);
        }
        _result.setEliminazioneArticoli(_tmpEliminaArticoli);
        final Integer _tmpStornoGift;
        if (_cursor.isNull(_cursorIndexOfOperatorStornoGift)) {
          _tmpStornoGift = null;
        } else {
          _tmpStornoGift = _cursor.getInt(_cursorIndexOfOperatorStornoGift);
        }
        _result.setStornoGift(_tmpStornoGift);
        final Integer _tmpStornoPersonal;
        if (_cursor.isNull(_cursorIndexOfOperatorStornoPersonal)) {
          _tmpStornoPersonal = null;
        } else {
          _tmpStornoPersonal = _cursor.getInt(_cursorIndexOfOperatorStornoPersonal);
        }
        _result.setStornoPersonal(_tmpStornoPersonal);
        final Integer _tmpStornoBroken;
        if (_cursor.isNull(_cursorIndexOfOperatorStornoBroken)) {
          _tmpStornoBroken = null;
        } else {
          _tmpStornoBroken = _cursor.getInt(_cursorIndexOfOperatorStornoBroken);
        }
        _result.setStornoBroken(_tmpStornoBroken);
        final Integer _tmpStornoReklamation;
        if (_cursor.isNull(_cursorIndexOfOperatorStornoReclamation)) {
          _tmpStornoReklamation = null;
        } else {
          _tmpStornoReklamation = _cursor.getInt(_cursorIndexOfOperatorStornoReclamation);
        }
        _result.setStornoReclamation(_tmpStornoReklamation);
        final Integer _tmpVoucherCash;
        if (_cursor.isNull(_cursorIndexOfOperatorVoucherCash)) {
          _tmpVoucherCash = null;
        } else {
          _tmpVoucherCash = _cursor.getInt(_cursorIndexOfOperatorVoucherCash);
        }
        _result.setVoucherCash(_tmpVoucherCash);
        final Integer _tmpVoucherSell;
        if (_cursor.isNull(_cursorIndexOfOperatorVoucherSell)) {
          _tmpVoucherSell = null;
        } else {
          _tmpVoucherSell = _cursor.getInt(_cursorIndexOfOperatorVoucherSell);
        }
        _result.setVoucherSell(_tmpVoucherSell);
        final Integer _tmpPrelievo;
        if (_cursor.isNull(_cursorIndexOfOperatorPrelievo)) {
          _tmpPrelievo = null;
        } else {
          _tmpPrelievo = _cursor.getInt(_cursorIndexOfOperatorPrelievo);
        }
        _result.setPrelievo(_tmpPrelievo);
        final Integer _tmpDeposito;
        if (_cursor.isNull(_cursorIndexOfOperatorDeposito)) {
          _tmpDeposito = null;
        } else {
          _tmpDeposito = _cursor.getInt(_cursorIndexOfOperatorDeposito);
        }
        _result.setDeposito(_tmpDeposito);
        final Integer _tmpDailyReport;
        if (_cursor.isNull(_cursorIndexOfOperatorDailyReport)) {
          _tmpDailyReport = null;
        } else {
          _tmpDailyReport = _cursor.getInt(_cursorIndexOfOperatorDailyReport);
        }
        _result.setDailyReport(_tmpDailyReport);
        final Integer _tmpOrdinamentoProdotti;
        if (_cursor.isNull(_cursorIndexOfOperatorOrdinamentoProdotti)) {
          _tmpOrdinamentoProdotti = null;
        } else {
          _tmpOrdinamentoProdotti = _cursor.getInt(_cursorIndexOfOperatorOrdinamentoProdotti);
        }
        _result.setOrdinamentoProdotti(_tmpOrdinamentoProdotti);
        final Integer _tmpOrdinamentoCategorie;
        if (_cursor.isNull(_cursorIndexOfOperatorOrdinamentoCategorie)) {
          _tmpOrdinamentoCategorie = null;
        } else {
          _tmpOrdinamentoCategorie = _cursor.getInt(_cursorIndexOfOperatorOrdinamentoCategorie);
        }
        _result.setOrdinamentoCategorie(_tmpOrdinamentoCategorie);
        final Integer _tmpRistampaUltimoScontrino;
        if (_cursor.isNull(_cursorIndexOfOperatorRistampaUltimaScontrino)) {
          _tmpRistampaUltimoScontrino = null;
        } else {
          _tmpRistampaUltimoScontrino = _cursor.getInt(_cursorIndexOfOperatorRistampaUltimaScontrino);
        }
        _result.setRistampaUltimoScontrino(_tmpRistampaUltimoScontrino);
        final Integer _tmpRiaperturaConto;
        if (_cursor.isNull(_cursorIndexOfOperatorRiapertuaConto)) {
          _tmpRiaperturaConto = null;
        } else {
          _tmpRiaperturaConto = _cursor.getInt(_cursorIndexOfOperatorRiapertuaConto);
        }
        _result.setRiaperturaConto(_tmpRiaperturaConto);
        final Integer _tmpOpenTurnEveryone;
        if (_cursor.isNull(_cursorIndexOfOperatorOpenTurnEveryone)) {
          _tmpOpenTurnEveryone = null;
        } else {
          _tmpOpenTurnEveryone = _cursor.getInt(_cursorIndexOfOperatorOpenTurnEveryone);
        }
        _result.setOpenTurnEveryone(_tmpOpenTurnEveryone);
        final Integer _tmpOpenTurnOperator;
        if (_cursor.isNull(_cursorIndexOfOperatorOpenTurnOperator)) {
          _tmpOpenTurnOperator = null;
        } else {
          _tmpOpenTurnOperator = _cursor.getInt(_cursorIndexOfOperatorOpenTurnOperator);
        }
        _result.setOpenTurnOperator(_tmpOpenTurnOperator);
        final Integer _tmpCloseTurnEveryone;
        if (_cursor.isNull(_cursorIndexOfOperatorCloseTurnEveryone)) {
          _tmpCloseTurnEveryone = null;
        } else {
          _tmpCloseTurnEveryone = _cursor.getInt(_cursorIndexOfOperatorCloseTurnEveryone);
        }
        _result.setCloseTurnEveryone(_tmpCloseTurnEveryone);
        final Integer _tmpCloseTurnOperator;
        if (_cursor.isNull(_cursorIndexOfOperatorCloseTurnOperator)) {
          _tmpCloseTurnOperator = null;
        } else {
          _tmpCloseTurnOperator = _cursor.getInt(_cursorIndexOfOperatorCloseTurnOperator);
        }
        _result.setCloseTurnOperator(_tmpCloseTurnOperator);
        // The "OfAdmin" and "OfEveryone" local names differ from the column names. The pairing
        // that counts is the cursor index to the setter, each reading the matching *_everyone or
        // *_operator column.
        final Integer _tmpDepositInPosOfEveryone;
        if (_cursor.isNull(_cursorIndexOfOperatorDepositInPosEveryone)) {
          _tmpDepositInPosOfEveryone = null;
        } else {
          _tmpDepositInPosOfEveryone = _cursor.getInt(_cursorIndexOfOperatorDepositInPosEveryone);
        }
        _result.setDepositInPosOfEveryone(_tmpDepositInPosOfEveryone);
        final Integer _tmpDepositInPosOfAdmin;
        if (_cursor.isNull(_cursorIndexOfOperatorDepositInPosOperator)) {
          _tmpDepositInPosOfAdmin = null;
        } else {
          _tmpDepositInPosOfAdmin = _cursor.getInt(_cursorIndexOfOperatorDepositInPosOperator);
        }
        _result.setDepositInPosOperator(_tmpDepositInPosOfAdmin);
        final Integer _tmpWithdrawFromPosOfEveryone;
        if (_cursor.isNull(_cursorIndexOfOperatorWithdrawFromPosEveryone)) {
          _tmpWithdrawFromPosOfEveryone = null;
        } else {
          _tmpWithdrawFromPosOfEveryone = _cursor.getInt(_cursorIndexOfOperatorWithdrawFromPosEveryone);
        }
        _result.setWithdrawFromPosEveryone(_tmpWithdrawFromPosOfEveryone);
        final Integer _tmpWithdrawFromPosOfAdmin;
        if (_cursor.isNull(_cursorIndexOfOperatorWithdrawFromPosOperator)) {
          _tmpWithdrawFromPosOfAdmin = null;
        } else {
          _tmpWithdrawFromPosOfAdmin = _cursor.getInt(_cursorIndexOfOperatorWithdrawFromPosOperator);
        }
        _result.setWithdrawFromPosOperator(_tmpWithdrawFromPosOfAdmin);
        final Integer _tmpTransferWalletOfEveryone;
        if (_cursor.isNull(_cursorIndexOfOperatorTransferWalletEveryone)) {
          _tmpTransferWalletOfEveryone = null;
        } else {
          _tmpTransferWalletOfEveryone = _cursor.getInt(_cursorIndexOfOperatorTransferWalletEveryone);
        }
        _result.setTransferWalletEveryone(_tmpTransferWalletOfEveryone);
        final Integer _tmpTransferWalletOfAdmin;
        if (_cursor.isNull(_cursorIndexOfOperatorTransferWalletOperator)) {
          _tmpTransferWalletOfAdmin = null;
        } else {
          _tmpTransferWalletOfAdmin = _cursor.getInt(_cursorIndexOfOperatorTransferWalletOperator);
        }
        _result.setTransferWalletOperator(_tmpTransferWalletOfAdmin);
        final Integer _tmpTransferBillsOfEveryone;
        if (_cursor.isNull(_cursorIndexOfOperatorTransferBillsEveryone)) {
          _tmpTransferBillsOfEveryone = null;
        } else {
          _tmpTransferBillsOfEveryone = _cursor.getInt(_cursorIndexOfOperatorTransferBillsEveryone);
        }
        _result.setTransferBillsEveryone(_tmpTransferBillsOfEveryone);
        final Integer _tmpTransferBillsOfAdmin;
        if (_cursor.isNull(_cursorIndexOfOperatorTransferBillsOperator)) {
          _tmpTransferBillsOfAdmin = null;
        } else {
          _tmpTransferBillsOfAdmin = _cursor.getInt(_cursorIndexOfOperatorTransferBillsOperator);
        }
        _result.setTransferBillsOperator(_tmpTransferBillsOfAdmin);
        // Commission is the only numeric field read as a double. A stored integer such as 5 comes
        // back as 5.0. A text value that SQLite cannot convert reads as 0.0 instead of null.
        final Double _tmpCommission;
        if (_cursor.isNull(_cursorIndexOfOperatorCommission)) {
          _tmpCommission = null;
        } else {
          _tmpCommission = _cursor.getDouble(_cursorIndexOfOperatorCommission);
        }
        _result.setCommission(_tmpCommission);
        final Integer _tmpOwnDailyReport;
        if (_cursor.isNull(_cursorIndexOfOperatorOwnDailyReport)) {
          _tmpOwnDailyReport = null;
        } else {
          _tmpOwnDailyReport = _cursor.getInt(_cursorIndexOfOperatorOwnDailyReport);
        }
        _result.setOwnDailyReport(_tmpOwnDailyReport);
        final Integer _tmpSaFidelityManagement;
        if (_cursor.isNull(_cursorIndexOfOperatorSaFidelityManagement)) {
          _tmpSaFidelityManagement = null;
        } else {
          _tmpSaFidelityManagement = _cursor.getInt(_cursorIndexOfOperatorSaFidelityManagement);
        }
        _result.setSaFidelityManagement(_tmpSaFidelityManagement);
        // updated_at is kept as the raw stored string. No date parsing happens here, so its format
        // is whatever was written to the column.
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
      return _result;
    } finally {
      // The cursor is closed before the statement is released. Releasing returns the
      // RoomSQLiteQuery to Room's shared pool, so _statement must not be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void softDeleteIfRemoteIdNotPresentIn(final List<Long> remoteIds) {
    // Room rejects this call on a thread holding a suspending transaction, so the blocking update
    // below cannot deadlock against coroutine work on the same database.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Every operator whose remote_id is not in the given list is marked inactive rather than
    // deleted, so its row and local _id stay in place. Rows with a NULL remote_id are always
    // deactivated, because NOT IN never matches a NULL column value.
    _stringBuilder.append("UPDATE operator SET operator_active = 0 WHERE remote_id NOT IN (");
    // The statement gets one placeholder per list element. An empty list yields "NOT IN ()", which
    // SQLite treats as true for every non-NULL value, so every operator ends up inactive. A large
    // list can exceed SQLite's bound-parameter limit and make compileStatement fail.
    final int _inputSize = remoteIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR remote_id IS NULL");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order, so argument positions match the placeholders
    // built above. Duplicates only repeat a value and change nothing.
    for (Long _item : remoteIds) {
      // A null element is bound as SQL NULL. By SQL three-valued logic, "remote_id NOT IN (...,
      // NULL)" is never true, so with any null in the list only the rows with a NULL remote_id get
      // deactivated.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens. The update itself runs inside the transaction,
    // so it commits only if executeUpdateDelete returns without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // If this is not reached, endTransaction rolls the update back, and no operator changes
      // state.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Room calls this to learn which type converters the DAO needs. Every column here maps to a
  // plain Integer, Double or String, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
