package com.lorlarix.ats.persistence.daos;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.OperatorUpdate;

/**
 * Room data access object for the `operator` table. Every write goes through one of the adapters
 * built in the constructor. Each adapter pairs a SQL string with a bind method, and the two must
 * agree position by position: the Nth `?` in the SQL receives whatever bind puts at index N. If a
 * column is added, removed or reordered in one, the same change must be made in the other and in
 * every adapter that touches that column. Otherwise values land in the wrong columns without any
 * error, or binding fails at run time on a bad index.
 */
public final class OperatorDAO_Impl implements OperatorDAO {
  /**
   * Database passed to every adapter and statement. Each one compiles its SQL against this
   * instance, so they all share its connection handling and transaction state.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Operator> __insertionAdapterOfOperator;

  private final EntityDeletionOrUpdateAdapter<Operator> __deletionAdapterOfOperator;

  private final EntityDeletionOrUpdateAdapter<Operator> __updateAdapterOfOperator;

  private final EntityDeletionOrUpdateAdapter<OperatorUpdate> __updateAdapterOfOperatorUpdateAsOperator;

  /**
   * One reusable compiled statement for the single-column remote id write, so that write does not
   * rebuild a full entity update.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemoteId;

  /**
   * All SQL strings are built here once per DAO instance. Each adapter compiles its statement when
   * first used and reuses it after that.
   */
  public OperatorDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for a full Operator. It writes all 64 columns in the order listed in its SQL.
    this.__insertionAdapterOfOperator = new EntityInsertionAdapter<Operator>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: if the new row breaks a uniqueness or primary key constraint, SQLite
        // deletes the existing conflicting row and then inserts this one, so it does not fail. The
        // replaced row is removed, not merged, so any column left unset here would lose its old
        // value. That is why every column is bound. There are 64 placeholders, one per listed
        // column, and bind fills indices 1 to 64 in the same order. The backticked names must
        // match the table's columns exactly, including `operator_mostra_portta_tavoli` and
        // `operator_storno_reklamation`, whose spelling differs from the getters that feed them.
        return "INSERT OR REPLACE INTO `operator` (`_id`,`remote_id`,`operator_active`,`operator_name`,`operator_code`,`operator_ibutton_id`,`operator_nfc_id`,`operator_annulla_conto`,`operator_cambio_prezzo`,`operator_permetti_cambio_listino`,`operator_cambio_quantita`,`operator_sconti_maggiorazioni`,`operator_resi`,`operator_statistiche`,`operator_chiusura_cassa`,`operator_chiusura_conti`,`operator_modifica_archivi`,`operator_estratto_conto`,`operator_funzioni_cassa`,`operator_configs`,`operator_pagine_categorie`,`operator_selezione_tavoli`,`operator_numero_reparti`,`operator_preconto_esci`,`operator_stampa_spostamento_tavolo`,`operator_permetti_invio_senza_stampa`,`operator_mostra_tavoli_da_servire`,`operator_mostra_tavoli_serviti`,`operator_mostra_tavoli_con_preconto`,`operator_mostra_tempo_tavoli`,`operator_mostra_portta_tavoli`,`operator_permetti_ordinamento_tavoli`,`operator_permetti_ordinamento_tempi`,`operator_orientamento_tablet`,`operator_eliminazione_articoli`,`operator_storno_gift`,`operator_storno_personal`,`operator_storno_broken`,`operator_storno_reklamation`,`operator_voucher_cash`,`operator_voucher_sell`,`operator_prelievo`,`operator_deposito`,`operator_daily_report`,`operator_ordinamento_prodotti`,`operator_ordinamento_categorie`,`operator_ristampa_ultimo_scontrino`,`operator_riapertura_conto`,`operator_open_turn_everyone`,`operator_open_turn_operator`,`operator_close_turn_everyone`,`operator_close_turn_operator`,`operator_deposit_in_pos_everyone`,`operator_deposit_in_pos_operator`,`operator_withdraw_from_pos_everyone`,`operator_withdraw_from_pos_operator`,`operator_transfer_wallet_everyone`,`operator_transfer_wallet_operator`,`operator_transfer_bills_everyone`,`operator_transfer_bills_operator`,`operator_commission`,`operator_own_daily_report`,`operator_sa_fidelity_management`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Operator value) {
        // The getters return boxed values. Checking for null before bindLong or bindString is
        // needed because passing a null Long to bindLong would throw while unboxing. A null here
        // is stored as SQL NULL, not as 0 or an empty string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getActive() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getActive());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode());
        }
        // Columns 6 and 7, iButton id and NFC id, are written by this adapter and by the full
        // update. The OperatorUpdate adapter leaves them out.
        if (value.getIButtonId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIButtonId());
        }
        if (value.getNfcId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNfcId());
        }
        if (value.getAnnullaConto() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAnnullaConto());
        }
        if (value.getCambioPrezzo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCambioPrezzo());
        }
        if (value.getCambioListino() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCambioListino());
        }
        if (value.getCambioQuantita() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCambioQuantita());
        }
        if (value.getScontiMaggiorazioni() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getScontiMaggiorazioni());
        }
        if (value.getResi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getResi());
        }
        if (value.getStatistiche() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStatistiche());
        }
        if (value.getChiusuraCassa() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getChiusuraCassa());
        }
        if (value.getChiusuraConti() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getChiusuraConti());
        }
        if (value.getModificaArchivi() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getModificaArchivi());
        }
        if (value.getEstrattoConto() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getEstrattoConto());
        }
        if (value.getFunzioniCassa() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getFunzioniCassa());
        }
        if (value.getConfigurazioni() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getConfigurazioni());
        }
        if (value.getListaPagineOCategorie() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getListaPagineOCategorie());
        }
        if (value.getSelezioneTavoli() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getSelezioneTavoli());
        }
        if (value.getNumeroReparti() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNumeroReparti());
        }
        if (value.getPrecontoEsci() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getPrecontoEsci());
        }
        if (value.getStampaSpostamentoTavolo() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getStampaSpostamentoTavolo());
        }
        if (value.getInviaSenzaStampare() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getInviaSenzaStampare());
        }
        if (value.getMostraTavoliDaServire() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getMostraTavoliDaServire());
        }
        if (value.getMostraTavoliServiti() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getMostraTavoliServiti());
        }
        if (value.getMostraTavoliConPreconto() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getMostraTavoliConPreconto());
        }
        if (value.getMostraTempoTavoli() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getMostraTempoTavoli());
        }
        if (value.getMostraPortataTavoli() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getMostraPortataTavoli());
        }
        if (value.getPermettiOrdinamentoTavoli() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getPermettiOrdinamentoTavoli());
        }
        if (value.getPermettiOrdinamentoTempi() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getPermettiOrdinamentoTempi());
        }
        if (value.getOrientamentoTablet() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getOrientamentoTablet());
        }
        if (value.getEliminazioneArticoli() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getEliminazioneArticoli());
        }
        if (value.getStornoGift() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getStornoGift());
        }
        if (value.getStornoPersonal() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getStornoPersonal());
        }
        if (value.getStornoBroken() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getStornoBroken());
        }
        if (value.getStornoReclamation() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getStornoReclamation());
        }
        if (value.getVoucherCash() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getVoucherCash());
        }
        if (value.getVoucherSell() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getVoucherSell());
        }
        if (value.getPrelievo() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getPrelievo());
        }
        if (value.getDeposito() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getDeposito());
        }
        if (value.getDailyReport() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, value.getDailyReport());
        }
        if (value.getOrdinamentoProdotti() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getOrdinamentoProdotti());
        }
        if (value.getOrdinamentoCategorie() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getOrdinamentoCategorie());
        }
        if (value.getRistampaUltimoScontrino() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getRistampaUltimoScontrino());
        }
        if (value.getRiaperturaConto() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getRiaperturaConto());
        }
        if (value.getOpenTurnEveryone() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getOpenTurnEveryone());
        }
        if (value.getOpenTurnOperator() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getOpenTurnOperator());
        }
        if (value.getCloseTurnEveryone() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getCloseTurnEveryone());
        }
        if (value.getCloseTurnOperator() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, value.getCloseTurnOperator());
        }
        if (value.getDepositInPosOfEveryone() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getDepositInPosOfEveryone());
        }
        if (value.getDepositInPosOperator() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, value.getDepositInPosOperator());
        }
        if (value.getWithdrawFromPosEveryone() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getWithdrawFromPosEveryone());
        }
        if (value.getWithdrawFromPosOperator() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getWithdrawFromPosOperator());
        }
        if (value.getTransferWalletEveryone() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getTransferWalletEveryone());
        }
        if (value.getTransferWalletOperator() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindLong(58, value.getTransferWalletOperator());
        }
        if (value.getTransferBillsEveryone() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, value.getTransferBillsEveryone());
        }
        if (value.getTransferBillsOperator() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getTransferBillsOperator());
        }
        // Commission is the only column bound as a double. All other non-text values use bindLong,
        // so a change to this field's type must switch the bind call as well.
        if (value.getCommission() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getCommission());
        }
        if (value.getOwnDailyReport() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, value.getOwnDailyReport());
        }
        if (value.getSaFidelityManagement() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindLong(63, value.getSaFidelityManagement());
        }
        // Timestamp stored as text exactly as the model holds it. No format is enforced here.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getUpdatedAt());
        }
      }
    };
    // Delete adapter. Only the primary key matters, and all other fields of the passed Operator
    // are ignored.
    this.__deletionAdapterOfOperator = new EntityDeletionOrUpdateAdapter<Operator>(__db) {
      @Override
      public String createQuery() {
        // If the id is null, `_id = NULL` is never true in SQL, so no row is deleted and no error
        // is raised.
        return "DELETE FROM `operator` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Operator value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Full update adapter for an Operator, matched by `_id`.
    this.__updateAdapterOfOperator = new EntityDeletionOrUpdateAdapter<Operator>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: if a constraint is violated, this statement's changes are undone and an
        // exception is thrown. Earlier statements in an enclosing transaction are not undone.
        // There are 65 placeholders: 64 for SET in the same column order as the insert, plus one
        // for WHERE. `_id` appears both in SET and in WHERE, and both get the same value, so the
        // key of the matched row stays the same.
        return "UPDATE OR ABORT `operator` SET `_id` = ?,`remote_id` = ?,`operator_active` = ?,`operator_name` = ?,`operator_code` = ?,`operator_ibutton_id` = ?,`operator_nfc_id` = ?,`operator_annulla_conto` = ?,`operator_cambio_prezzo` = ?,`operator_permetti_cambio_listino` = ?,`operator_cambio_quantita` = ?,`operator_sconti_maggiorazioni` = ?,`operator_resi` = ?,`operator_statistiche` = ?,`operator_chiusura_cassa` = ?,`operator_chiusura_conti` = ?,`operator_modifica_archivi` = ?,`operator_estratto_conto` = ?,`operator_funzioni_cassa` = ?,`operator_configs` = ?,`operator_pagine_categorie` = ?,`operator_selezione_tavoli` = ?,`operator_numero_reparti` = ?,`operator_preconto_esci` = ?,`operator_stampa_spostamento_tavolo` = ?,`operator_permetti_invio_senza_stampa` = ?,`operator_mostra_tavoli_da_servire` = ?,`operator_mostra_tavoli_serviti` = ?,`operator_mostra_tavoli_con_preconto` = ?,`operator_mostra_tempo_tavoli` = ?,`operator_mostra_portta_tavoli` = ?,`operator_permetti_ordinamento_tavoli` = ?,`operator_permetti_ordinamento_tempi` = ?,`operator_orientamento_tablet` = ?,`operator_eliminazione_articoli` = ?,`operator_storno_gift` = ?,`operator_storno_personal` = ?,`operator_storno_broken` = ?,`operator_storno_reklamation` = ?,`operator_voucher_cash` = ?,`operator_voucher_sell` = ?,`operator_prelievo` = ?,`operator_deposito` = ?,`operator_daily_report` = ?,`operator_ordinamento_prodotti` = ?,`operator_ordinamento_categorie` = ?,`operator_ristampa_ultimo_scontrino` = ?,`operator_riapertura_conto` = ?,`operator_open_turn_everyone` = ?,`operator_open_turn_operator` = ?,`operator_close_turn_everyone` = ?,`operator_close_turn_operator` = ?,`operator_deposit_in_pos_everyone` = ?,`operator_deposit_in_pos_operator` = ?,`operator_withdraw_from_pos_everyone` = ?,`operator_withdraw_from_pos_operator` = ?,`operator_transfer_wallet_everyone` = ?,`operator_transfer_wallet_operator` = ?,`operator_transfer_bills_everyone` = ?,`operator_transfer_bills_operator` = ?,`operator_commission` = ?,`operator_own_daily_report` = ?,`operator_sa_fidelity_management` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Operator value) {
        // Indices 1 to 64 mirror the insert binding exactly. Keep the two in step when a column
        // changes.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getActive() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getActive());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode());
        }
        if (value.getIButtonId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIButtonId());
        }
        if (value.getNfcId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNfcId());
        }
        if (value.getAnnullaConto() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAnnullaConto());
        }
        if (value.getCambioPrezzo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCambioPrezzo());
        }
        if (value.getCambioListino() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCambioListino());
        }
        if (value.getCambioQuantita() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCambioQuantita());
        }
        if (value.getScontiMaggiorazioni() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getScontiMaggiorazioni());
        }
        if (value.getResi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getResi());
        }
        if (value.getStatistiche() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStatistiche());
        }
        if (value.getChiusuraCassa() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getChiusuraCassa());
        }
        if (value.getChiusuraConti() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getChiusuraConti());
        }
        if (value.getModificaArchivi() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getModificaArchivi());
        }
        if (value.getEstrattoConto() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getEstrattoConto());
        }
        if (value.getFunzioniCassa() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getFunzioniCassa());
        }
        if (value.getConfigurazioni() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getConfigurazioni());
        }
        if (value.getListaPagineOCategorie() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getListaPagineOCategorie());
        }
        if (value.getSelezioneTavoli() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getSelezioneTavoli());
        }
        if (value.getNumeroReparti() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNumeroReparti());
        }
        if (value.getPrecontoEsci() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getPrecontoEsci());
        }
        if (value.getStampaSpostamentoTavolo() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getStampaSpostamentoTavolo());
        }
        if (value.getInviaSenzaStampare() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getInviaSenzaStampare());
        }
        if (value.getMostraTavoliDaServire() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getMostraTavoliDaServire());
        }
        if (value.getMostraTavoliServiti() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getMostraTavoliServiti());
        }
        if (value.getMostraTavoliConPreconto() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getMostraTavoliConPreconto());
        }
        if (value.getMostraTempoTavoli() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getMostraTempoTavoli());
        }
        if (value.getMostraPortataTavoli() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getMostraPortataTavoli());
        }
        if (value.getPermettiOrdinamentoTavoli() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getPermettiOrdinamentoTavoli());
        }
        if (value.getPermettiOrdinamentoTempi() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getPermettiOrdinamentoTempi());
        }
        if (value.getOrientamentoTablet() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getOrientamentoTablet());
        }
        if (value.getEliminazioneArticoli() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getEliminazioneArticoli());
        }
        if (value.getStornoGift() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getStornoGift());
        }
        if (value.getStornoPersonal() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getStornoPersonal());
        }
        if (value.getStornoBroken() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getStornoBroken());
        }
        if (value.getStornoReclamation() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getStornoReclamation());
        }
        if (value.getVoucherCash() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getVoucherCash());
        }
        if (value.getVoucherSell() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getVoucherSell());
        }
        if (value.getPrelievo() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getPrelievo());
        }
        if (value.getDeposito() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getDeposito());
        }
        if (value.getDailyReport() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, value.getDailyReport());
        }
        if (value.getOrdinamentoProdotti() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getOrdinamentoProdotti());
        }
        if (value.getOrdinamentoCategorie() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getOrdinamentoCategorie());
        }
        if (value.getRistampaUltimoScontrino() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getRistampaUltimoScontrino());
        }
        if (value.getRiaperturaConto() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getRiaperturaConto());
        }
        if (value.getOpenTurnEveryone() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getOpenTurnEveryone());
        }
        if (value.getOpenTurnOperator() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getOpenTurnOperator());
        }
        if (value.getCloseTurnEveryone() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getCloseTurnEveryone());
        }
        if (value.getCloseTurnOperator() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, value.getCloseTurnOperator());
        }
        if (value.getDepositInPosOfEveryone() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getDepositInPosOfEveryone());
        }
        if (value.getDepositInPosOperator() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, value.getDepositInPosOperator());
        }
        if (value.getWithdrawFromPosEveryone() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getWithdrawFromPosEveryone());
        }
        if (value.getWithdrawFromPosOperator() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getWithdrawFromPosOperator());
        }
        if (value.getTransferWalletEveryone() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getTransferWalletEveryone());
        }
        if (value.getTransferWalletOperator() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindLong(58, value.getTransferWalletOperator());
        }
        if (value.getTransferBillsEveryone() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, value.getTransferBillsEveryone());
        }
        if (value.getTransferBillsOperator() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getTransferBillsOperator());
        }
        if (value.getCommission() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getCommission());
        }
        if (value.getOwnDailyReport() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, value.getOwnDailyReport());
        }
        if (value.getSaFidelityManagement() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindLong(63, value.getSaFidelityManagement());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getUpdatedAt());
        }
        // Index 65 is the WHERE key, taken from the same getter as index 1. If the id is null, no
        // row matches, so the update changes nothing and does not throw.
        if (value.getId() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindLong(65, value.getId());
        }
      }
    };
    // Partial update that writes an OperatorUpdate into the `operator` table. It sets 62 columns,
    // and leaves `operator_ibutton_id` and `operator_nfc_id` unchanged in the stored row.
    this.__updateAdapterOfOperatorUpdateAsOperator = new EntityDeletionOrUpdateAdapter<OperatorUpdate>(__db) {
      @Override
      public String createQuery() {
        // Same layout as the full update except that the iButton and NFC columns are missing. As a
        // result every later index is 2 lower than in the full update. For example,
        // `operator_annulla_conto` is 6 here and 8 there, `updated_at` is 62 here and 64 there,
        // and the WHERE key is 63 here and 65 there. Do not copy bind code between the two
        // adapters without moving those indices.
        return "UPDATE OR ABORT `operator` SET `_id` = ?,`remote_id` = ?,`operator_active` = ?,`operator_name` = ?,`operator_code` = ?,`operator_annulla_conto` = ?,`operator_cambio_prezzo` = ?,`operator_permetti_cambio_listino` = ?,`operator_cambio_quantita` = ?,`operator_sconti_maggiorazioni` = ?,`operator_resi` = ?,`operator_statistiche` = ?,`operator_chiusura_cassa` = ?,`operator_chiusura_conti` = ?,`operator_modifica_archivi` = ?,`operator_estratto_conto` = ?,`operator_funzioni_cassa` = ?,`operator_configs` = ?,`operator_pagine_categorie` = ?,`operator_selezione_tavoli` = ?,`operator_numero_reparti` = ?,`operator_preconto_esci` = ?,`operator_stampa_spostamento_tavolo` = ?,`operator_permetti_invio_senza_stampa` = ?,`operator_mostra_tavoli_da_servire` = ?,`operator_mostra_tavoli_serviti` = ?,`operator_mostra_tavoli_con_preconto` = ?,`operator_mostra_tempo_tavoli` = ?,`operator_mostra_portta_tavoli` = ?,`operator_permetti_ordinamento_tavoli` = ?,`operator_permetti_ordinamento_tempi` = ?,`operator_orientamento_tablet` = ?,`operator_eliminazione_articoli` = ?,`operator_storno_gift` = ?,`operator_storno_personal` = ?,`operator_storno_broken` = ?,`operator_storno_reklamation` = ?,`operator_voucher_cash` = ?,`operator_voucher_sell` = ?,`operator_prelievo` = ?,`operator_deposito` = ?,`operator_daily_report` = ?,`operator_ordinamento_prodotti` = ?,`operator_ordinamento_categorie` = ?,`operator_ristampa_ultimo_scontrino` = ?,`operator_riapertura_conto` = ?,`operator_open_turn_everyone` = ?,`operator_open_turn_operator` = ?,`operator_close_turn_everyone` = ?,`operator_close_turn_operator` = ?,`operator_deposit_in_pos_everyone` = ?,`operator_deposit_in_pos_operator` = ?,`operator_withdraw_from_pos_everyone` = ?,`operator_withdraw_from_pos_operator` = ?,`operator_transfer_wallet_everyone` = ?,`operator_transfer_wallet_operator` = ?,`operator_transfer_bills_everyone` = ?,`operator_transfer_bills_operator` = ?,`operator_commission` = ?,`operator_own_daily_report` = ?,`operator_sa_fidelity_management` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperatorUpdate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getActive() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getActive());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode());
        }
        // This is where the offset begins. Binding moves from code at 5 straight to annulla conto
        // at 6 because the two identifier columns are skipped.
        if (value.getAnnullaConto() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAnnullaConto());
        }
        if (value.getCambioPrezzo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCambioPrezzo());
        }
        if (value.getCambioListino() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCambioListino());
        }
        if (value.getCambioQuantita() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCambioQuantita());
        }
        if (value.getScontiMaggiorazioni() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getScontiMaggiorazioni());
        }
        if (value.getResi() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getResi());
        }
        if (value.getStatistiche() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStatistiche());
        }
        if (value.getChiusuraCassa() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getChiusuraCassa());
        }
        if (value.getChiusuraConti() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getChiusuraConti());
        }
        if (value.getModificaArchivi() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getModificaArchivi());
        }
        if (value.getEstrattoConto() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getEstrattoConto());
        }
        if (value.getFunzioniCassa() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getFunzioniCassa());
        }
        if (value.getConfigurazioni() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getConfigurazioni());
        }
        if (value.getListaPagineOCategorie() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getListaPagineOCategorie());
        }
        if (value.getSelezioneTavoli() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getSelezioneTavoli());
        }
        if (value.getNumeroReparti() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getNumeroReparti());
        }
        if (value.getPrecontoEsci() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getPrecontoEsci());
        }
        if (value.getStampaSpostamentoTavolo() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getStampaSpostamentoTavolo());
        }
        if (value.getInviaSenzaStampare() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getInviaSenzaStampare());
        }
        if (value.getMostraTavoliDaServire() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getMostraTavoliDaServire());
        }
        if (value.getMostraTavoliServiti() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getMostraTavoliServiti());
        }
        if (value.getMostraTavoliConPreconto() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getMostraTavoliConPreconto());
        }
        if (value.getMostraTempoTavoli() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getMostraTempoTavoli());
        }
        if (value.getMostraPortataTavoli() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getMostraPortataTavoli());
        }
        if (value.getPermettiOrdinamentoTavoli() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getPermettiOrdinamentoTavoli());
        }
        if (value.getPermettiOrdinamentoTempi() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getPermettiOrdinamentoTempi());
        }
        if (value.getOrientamentoTablet() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getOrientamentoTablet());
        }
        if (value.getEliminazioneArticoli() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getEliminazioneArticoli());
        }
        if (value.getStornoGift() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getStornoGift());
        }
        if (value.getStornoPersonal() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getStornoPersonal());
        }
        if (value.getStornoBroken() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getStornoBroken());
        }
        if (value.getStornoReclamation() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getStornoReclamation());
        }
        if (value.getVoucherCash() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getVoucherCash());
        }
        if (value.getVoucherSell() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getVoucherSell());
        }
        if (value.getPrelievo() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getPrelievo());
        }
        if (value.getDeposito() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getDeposito());
        }
        if (value.getDailyReport() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getDailyReport());
        }
        if (value.getOrdinamentoProdotti() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getOrdinamentoProdotti());
        }
        if (value.getOrdinamentoCategorie() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, value.getOrdinamentoCategorie());
        }
        if (value.getRistampaUltimoScontrino() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getRistampaUltimoScontrino());
        }
        if (value.getRiaperturaConto() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getRiaperturaConto());
        }
        if (value.getOpenTurnEveryone() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getOpenTurnEveryone());
        }
        if (value.getOpenTurnOperator() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getOpenTurnOperator());
        }
        if (value.getCloseTurnEveryone() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getCloseTurnEveryone());
        }
        if (value.getCloseTurnOperator() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getCloseTurnOperator());
        }
        if (value.getDepositInPosOfEveryone() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getDepositInPosOfEveryone());
        }
        if (value.getDepositInPosOperator() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, value.getDepositInPosOperator());
        }
        if (value.getWithdrawFromPosEveryone() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getWithdrawFromPosEveryone());
        }
        if (value.getWithdrawFromPosOperator() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, value.getWithdrawFromPosOperator());
        }
        if (value.getTransferWalletEveryone() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getTransferWalletEveryone());
        }
        if (value.getTransferWalletOperator() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getTransferWalletOperator());
        }
        if (value.getTransferBillsEveryone() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getTransferBillsEveryone());
        }
        if (value.getTransferBillsOperator() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindLong(58, value.getTransferBillsOperator());
        }
        if (value.getCommission() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getCommission());
        }
        if (value.getOwnDailyReport() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getOwnDailyReport());
        }
        if (value.getSaFidelityManagement() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindLong(61, value.getSaFidelityManagement());
        }
        // `updated_at` is overwritten on every partial update. A null here clears the stored
        // timestamp.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getUpdatedAt());
        }
        // The WHERE key is bound last at 63 and taken from the same getter as index 1. A null id
        // matches no row.
        if (value.getId() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindLong(63, value.getId());
        }
      }
    };
    // Statement for changing only the remote id of one row. Callers bind index 1 to the new remote
    // id and index 2 to the local `_id`. Room shares this one compiled statement, so callers must
    // acquire it and release it after use instead of holding onto it.
    this.__preparedStmtOfUpdateRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column names are not quoted here, unlike in the adapters above. The parameter order
        // is value first, then key. Swapping them would write the local id into `remote_id` of
        // whatever row has the remote id as its `_id`. If `_id` is null, no row matches and
        // nothing changes.
        final String _query = "UPDATE operator SET remote_id = ? WHERE _id = ?";
        return _query;
      }
    };
  }

}
