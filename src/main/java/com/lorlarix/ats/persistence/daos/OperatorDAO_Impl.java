package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.OperatorUpdate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access object for the `operator` table. Every write goes through one of the adapters
 * built in the constructor. Each adapter pairs a SQL string with a bind method, and the two must
 * agree position by position: the Nth `?` in the SQL receives whatever bind puts at index N. If a
 * column is added, removed or reordered in one, the same change must be made in the other and in
 * every adapter that touches that column. Otherwise values land in the wrong columns without any
 * error, or binding fails at run time on a bad index.
 *
 * Room DAO implementation for operators. The lookup of a single operator by id reads the
 * column indexes from the cursor and maps the row onto an Operator.
 *
 * The suppressed warnings are for unchecked generic operations and deprecated API use within this
 * class.
 *
 * Room DAO implementation for the operator table. Each query acquires a pooled statement and opens
 * a cursor, and both are released in a finally block so that no exit path leaks them.
 *
 * Room implementation of {@link OperatorDAO}.
 *
 * Generated-style Room DAO that maps rows of the operator table into Operator objects by hand, one
 * column at a time. The unchecked and deprecation warnings are silenced for the whole class, so
 * new warnings added here will not surface either.
 *
 * Room data-access implementation for the operator table. Each query acquires a pooled statement,
 * binds its arguments, reads through a cursor and hands both back in a finally block, so every
 * exit path returns them.
 *
 * Room data access implementation for OperatorDAO; it maps rows of the operator table to Operator
 * objects by column name, so the SQL column names used here must match the entity's column names
 * exactly.
 *
 * Room DAO implementation for the operator table. Each query reads columns by name, so adding or
 * reordering table columns needs no change here, but renaming or dropping one of the listed
 * columns makes the lookups below throw.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OperatorDAO_Impl implements OperatorDAO {
  /**
   * Database passed to every adapter and statement. Each one compiles its SQL against this
   * instance, so they all share its connection handling and transaction state.
   *
   * Must be the database the statement is acquired for and queried against; every call goes
   * through it, so it has to be set before get is called.
   *
   * This is the database every query in this class runs against. It is also the object checked for
   * a suspending transaction before each read.
   *
   * Database this DAO reads through. It supplies the query call and the suspending-transaction
   * check used before each read.
   *
   * The database is used for every query in this class; its lifetime is owned outside, and this
   * class never closes it.
   *
   * This is the database the query runs on. It is used both for the transaction check and for
   * DBUtil.query.
   *
   * Database handle every query in this class runs against. It is final, so each instance is bound
   * to a single database for its whole life.
   *
   * Database handle used to run queries; each query here goes through Room's helpers so that
   * transaction checks and cursor handling follow Room's rules.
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

  @Override
  public List<Long> insertAll(final Operator... operators) {
    // Fails fast when called from a thread inside a suspending transaction, where a blocking
    // transaction here could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the operators argument; an empty argument yields an
      // empty list.
      List<Long> _result = __insertionAdapterOfOperator.insertAndReturnIdsList(operators);
      // Must come before endTransaction; if the adapter throws, this is skipped and endTransaction
      // rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Operator operator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOperator.insertAndReturnId(operator);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Operator operator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOperator.handle(operator);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOperators(final Operator... operators) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOperator.handleMultiple(operators);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateOperators(final Operator... operators) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Sum of rows matched by primary key; operators with no stored row add zero rather than
      // failing.
      _total +=__updateAdapterOfOperator.handleMultiple(operators);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Operator operator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfOperator.handle(operator);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final OperatorUpdate operator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Writes only the columns OperatorUpdate carries into the Operator table, leaving other
      // columns as stored.
      _total +=__updateAdapterOfOperatorUpdateAsOperator.handle(operator);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRemoteId(final long operatorId, final long remoteId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls, so it must be released in finally even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemoteId.acquire();
    int _argIndex = 1;
    // Argument 1 is the new remote id and argument 2 selects the row by operator id; swapping them
    // would update the wrong row.
    _stmt.bindLong(_argIndex, remoteId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, operatorId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRemoteId.release(_stmt);
    }
  }

  @Override
  public Operator get(final int id) {
    final String _sql = "SELECT * FROM operator WHERE _id = ?";
    // The statement is sized for exactly one bound argument, matching the single placeholder in
    // the SQL; adding a placeholder means raising this count too.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are numbered from 1, not 0. The int id is widened to long for binding, so every
    // int value binds unchanged.
    _statement.bindLong(_argIndex, id);
    // Fails fast if called from inside a suspending transaction, where a blocking read on the
    // current thread is not allowed.
    __db.assertNotSuspendingTransaction();
    // The cursor is opened outside the try block, so if the query itself throws, neither close nor
    // release runs here; only a cursor that was actually returned is cleaned up below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indexes are resolved once, before reading the row, and each lookup throws if
      // its column is absent. A schema rename of any one column therefore fails the whole lookup
      // instead of silently leaving that field null.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_active");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_code");
      final int _cursorIndexOfIButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_ibutton_id");
      final int _cursorIndexOfNfcId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_nfc_id");
      final int _cursorIndexOfAnnullaConto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_annulla_conto");
      final int _cursorIndexOfCambioPrezzo = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_cambio_prezzo");
      // Field and column names are not paired one to one by spelling; the index variable, not the
      // column string, decides which setter receives the value.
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
      // Here too the column name and the field name differ; keep the string matched to the table,
      // not to the setter.
      final int _cursorIndexOfInviaSenzaStampare = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_invio_senza_stampa");
      final int _cursorIndexOfMostraTavoliDaServire = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_da_servire");
      final int _cursorIndexOfMostraTavoliServiti = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_serviti");
      final int _cursorIndexOfMostraTavoliConPreconto = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tavoli_con_preconto");
      final int _cursorIndexOfMostraTempoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_tempo_tavoli");
      // The column name must match the schema exactly as spelled here, even where it differs from
      // the field name; correcting the spelling on only one side breaks the lookup.
      final int _cursorIndexOfMostraPortataTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
      // Same rule: this column name differs from the field name and must stay as the schema spells
      // it.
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
      final Operator _result;
      // Only the first row is mapped. With _id as the filter at most one row is expected, but any
      // extra rows would be ignored, and an unknown id yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        // Operator needs a no-argument constructor, since every field is filled through setters
        // after creation.
        _result = new Operator();
        final Integer _tmpId;
        // Every column is checked for SQL NULL before reading, because getInt would turn NULL into
        // 0 and hide the difference between an unset flag and a false one. Callers must therefore
        // handle null on any field, including the id.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // getInt keeps only 32 bits, so a stored value outside the int range would not come back
          // as written.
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
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        // Flags such as this one are kept as nullable Integer, not boolean; any nonzero stored
        // value passes through as is, without being clamped to 0 or 1.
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
        // String columns are read verbatim; an empty string stays empty and is not turned into
        // null, so callers must treat empty and missing differently.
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
        // This value is read as a plain count and passed on unchanged; no range check is applied
        // here.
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
        // Read as an integer code and stored without validation; the meaning of each value is left
        // to the code that reads Operator.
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
        // Commission is the only floating-point field; it is read with getDouble, so a value
        // stored as an integer column comes back converted to double, for example 5 becomes 5.0.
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
        // The timestamp is kept as the raw stored text; it is not parsed here, so a malformed
        // value surfaces only where it is later interpreted.
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // A missing operator is signalled by null, not by an empty Operator, so callers must check
        // the result before use.
        _result = null;
      }
      // The return sits inside the try block, so the finally block still closes the cursor and
      // releases the statement after the result is fixed.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both run whether mapping
      // succeeds or throws, so a failed lookup leaves no open cursor behind.
      _cursor.close();
      // Releasing hands the statement back to Room's shared pool; it must not be used after this
      // line, and the returned Operator keeps no reference to it or to the cursor.
      _statement.release();
    }
  }

  /*
   * Reads the operator row with id 1 from the operator table and maps its columns onto an
   * Operator object; returns null when there is no such row.
   */
  @Override
  public Operator getAdmin() {
    // The row is chosen by the fixed key 1, so this method never takes an argument and binds
    // nothing, which is why the query is acquired with zero bind slots below.
    final String _sql = "SELECT * FROM operator WHERE _id = 1";
    // RoomSQLiteQuery objects come from a shared pool; every acquire must be matched by the
    // release in the finally block, or the pooled statement is not returned and its bind state is
    // not reset for the next caller.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects a blocking query made while a suspending transaction holds the connection on
    // another thread; this check throws early instead of letting the call deadlock waiting for
    // that connection.
    __db.assertNotSuspendingTransaction();
    // The third argument false means the cursor is not pre-sized into a copied window and the
    // fourth null means no cancellation signal, so the query cannot be cancelled once started and
    // the whole row is read from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved before the first row is read, so a schema that lacks any of
      // these columns fails here with an exception even when the table holds no row with id 1;
      // renaming a column in the entity without a migration breaks this method at this point.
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
      // The column name is spelled portta, not portata; the lookup must match the table column
      // exactly, so correcting only this string would make getColumnIndexOrThrow throw.
      final int _cursorIndexOfMostraPortataTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
      // The column is named reklamation while the field is StornoReclamation; the two spellings
      // differ and only the column string has to match the schema.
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
      // updated_at is the only column without the operator_ prefix, so a bulk rename of prefixed
      // columns must leave this one as it stands.
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Declared final and assigned exactly once in either branch, so the compiler guarantees the
      // method never returns an unassigned value.
      final Operator _result;
      // Only the first row is read; since _id is the key, at most one row can match, and an empty
      // result goes to the else branch and yields null.
      if (_cursor.moveToFirst()) {
        _result = new Operator();
        final Integer _tmpId;
        // Each column is tested with isNull before reading because Cursor.getInt returns 0 for a
        // SQL NULL; without the check a missing value would be indistinguishable from a stored 0,
        // so every nullable field keeps null as its own state.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        // remote_id is kept as a nullable Integer, so a row not yet linked to a remote record
        // comes back with null rather than 0.
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        // operator_active and the permission columns that follow are stored as integers and mapped
        // to Integer, not Boolean, so callers compare against numeric values and must handle null
        // as a separate case from 0.
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        // Text columns are read with getString after the null check, so an empty string in the
        // table stays an empty string and only SQL NULL becomes null.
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
        // numero_reparti is read as a plain integer like the flag columns; its value is passed
        // through unchanged with no range check here.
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
        // orientamento_tablet is read as an integer and stored as it is; any mapping of its values
        // to a screen orientation happens outside this method.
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
        // The local and setter names carry an extra Of that the column name and index variable do
        // not; only the column string must match the schema, the setter name must match the
        // Operator model.
        final Integer _tmpDepositInPosOfEveryone;
        if (_cursor.isNull(_cursorIndexOfDepositInPosEveryone)) {
          _tmpDepositInPosOfEveryone = null;
        } else {
          _tmpDepositInPosOfEveryone = _cursor.getInt(_cursorIndexOfDepositInPosEveryone);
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
        // operator_commission is the only numeric column read with getDouble, so it keeps a
        // fractional part such as 2.5 that getInt would truncate to 2; the Double stays null when
        // the column is NULL.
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
        // updated_at is kept as the raw stored string with no parsing, so whatever text format is
        // in the table reaches the caller unchanged.
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // No row with id 1 is not an error here: the method returns null and callers must check
        // for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor in finally frees its window even when a column lookup throws, so a
      // schema mismatch does not leak the cursor.
      _cursor.close();
      // Released after the cursor is closed, and in finally, so the pooled statement returns to
      // the pool on both the normal path and the exception path.
      _statement.release();
    }
  }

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

  /*
   * Reads the technician operator row (_id = 0) from the operator table and maps every
   * column onto a new Operator object, or returns null when no row is found.
   */
  @Override
  public Operator getTecnico() {
    // The filter is fixed at _id = 0, so the statement has no bind arguments. That is why acquire
    // is called with an argument count of zero. At most one row is expected, and only the first
    // row is ever read.
    final String _sql = "SELECT * FROM operator WHERE _id = 0";
    // RoomSQLiteQuery instances come from a shared pool. The release call in the finally block
    // returns this one to that pool, so it must run even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if the call runs inside a transaction opened from a suspending context. A
    // blocking read at that point could otherwise deadlock the connection that transaction holds.
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not wrapped for cancellation, and the null means no
    // cancellation signal is passed. Once started, the read runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // Every step after the cursor opens sits inside this try. A missing column or a type error
    // therefore still reaches the close and release calls below.
    try {
      // Column indexes are resolved by name, not position, so the SELECT * column order does not
      // matter. If any named column is missing, getColumnIndexOrThrow throws before a row is read.
      // Renaming a column in the schema without changing its name here makes every call to this
      // method fail.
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
      // This column name is spelled "portta", not "portata". The lookup must match the schema
      // exactly, so correcting only one side makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfMostraPortataTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
      // This column name uses "reklamation" while the setter uses "Reclamation". The string must
      // match the table, not the Java name.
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
      final int _cursorIndexOfDepositInPosOfEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_everyone");
      final int _cursorIndexOfDepositInPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_operator");
      final int _cursorIndexOfWithdrawFromPosEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_everyone");
      final int _cursorIndexOfWithdrawFromPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_operator");
      final int _cursorIndexOfTransferWalletEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_everyone");
      final int _cursorIndexOfTransferWalletOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_operator");
      final int _cursorIndexOfTransferBillsEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_everyone");
      final int _cursorIndexOfTransferBillsOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_operator");
      // Commission is the only column here read as a double. Every other numeric column is read
      // with getInt, so its value is truncated to a 32-bit int.
      final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_commission");
      final int _cursorIndexOfOwnDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_own_daily_report");
      final int _cursorIndexOfSaFidelityManagement = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sa_fidelity_management");
      // updated_at is read as a raw string and not parsed. Its format is whatever the writer
      // stored.
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The result stays unassigned until the branch below. Both paths set it exactly once, which
      // the final modifier enforces.
      final Operator _result;
      // moveToFirst returns false on an empty result. In that case the method returns null instead
      // of an Operator with default fields, so callers must check for null.
      if (_cursor.moveToFirst()) {
        // The Operator is filled field by field through its setters. Every field is set, so any
        // default set in its constructor is always overwritten, including with null.
        _result = new Operator();
        // Each column is tested with isNull before it is read. Cursor.getInt returns 0 for a NULL
        // value, so without this check a missing flag would look like an explicit 0.
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // The query filters on _id = 0. For the row it returns, this read yields 0 and never
          // null.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        // remote_id stays null when the row has not been linked to a remote record. That null is
        // kept and not turned into 0.
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        // The active flag is kept as a nullable Integer, like the permission columns below. Null
        // means unset, which is different from 0.
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        // Text columns use getString behind the same null check, so a SQL NULL becomes a Java null
        // and never an empty string.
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
        // The identifier columns are read as text and passed on unchanged. Leading zeros or other
        // formatting in the stored value are kept.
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
        // From here on, each permission and display setting is an Integer read with the same null
        // guard. The value is copied as stored, with no range check, so any integer in the column
        // reaches the Operator.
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
        // numero_reparti is read with the same getInt path as the flags. No bound is applied, so
        // zero or negative values pass through.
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
        // The orientation is stored as an integer code and passed through unchanged. Its meaning
        // is decided by the code that reads it from the Operator.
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
        // The turn, pos, wallet and bills columns come in "everyone" and "operator" pairs. Each
        // column of a pair is read on its own, so one may be null while the other is set.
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
        // This is a Double and not an Integer, so getDouble is used. Reading this column with
        // getInt would drop the fractional part; for example, 2.5 would become 2.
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
        // A null updated_at is kept as null. No current time is put in its place.
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // An empty result gives null here. A row that exists but is all NULL still gives a
        // non-null Operator whose fields are all null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the statement is released. The statement goes back to the pool
      // only after the cursor built from it is done.
      _cursor.close();
      // After release, the statement may be handed to another query. It must not be used past this
      // point.
      _statement.release();
    }
  }

  @Override
  public Operator getByRemoteId(final long remoteId) {
    // Looks up one operator row by its server-side id. Returns null when no row matches; if
    // several rows share the remote id, only the first row the cursor yields is mapped and the
    // rest are ignored.
    final String _sql = "SELECT * FROM operator WHERE remote_id = ?";
    // The second argument is the number of bind placeholders in the query; it must match the
    // single "?" in the SQL above, and a placeholder added later must raise it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind indexes are 1-based, as in SQLite, so the first placeholder is index 1, not 0.
    int _argIndex = 1;
    // The remote id is bound as a long, but it is read back below with getInt into an Integer, so
    // a stored value outside the int range would not come back as the same number.
    _statement.bindLong(_argIndex, remoteId);
    // This guards the blocking call that follows: the query must not run on a thread that holds a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no result copying across cursor windows and the null argument
    // passes no cancellation signal, so this call cannot be cancelled once it starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved before any row is read, so a table without one of these
      // columns fails here with an exception on every call, even when no row would match.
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
      // Column names are matched exactly, including their spelling, so a renamed column must be
      // renamed here and in the mapping below together.
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Operator _result;
      // moveToFirst is false when the result is empty, and that is the only path that yields a
      // null operator.
      if (_cursor.moveToFirst()) {
        // Each column is copied into the new object with its setter, in the same order as the
        // index lookups above. A column added to the lookups must also be copied here, or the
        // field stays at whatever the Operator constructor sets.
        _result = new Operator();
        final Integer _tmpId;
        // Every numeric column is read through isNull first, so a SQL NULL becomes a Java null
        // instead of the 0 that getInt would return. Callers must therefore handle null for each
        // of these fields.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // The local id is read with getInt, so it keeps its value only while it stays within the
          // int range.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          // The remote id is also narrowed to int, unlike the long used to find this row.
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          // The active flag is kept as a nullable Integer, not a boolean, so a caller can tell
          // "not set" from 0.
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          // Text columns pass through unchanged. An empty string stays an empty string and is not
          // turned into null.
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
          // This and the permission columns after it are all stored as nullable Integers and
          // copied without any range check, so a value other than 0 or 1 in the database reaches
          // the object as it is.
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
          // This value is read the same way as the flag columns and is not bounded here.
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
          // This value is an integer code, not a flag. It is copied without any check on its
          // range.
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
        if (_cursor.isNull(_cursorIndexOfDepositInPosEveryone)) {
          _tmpDepositInPosOfEveryone = null;
        } else {
          _tmpDepositInPosOfEveryone = _cursor.getInt(_cursorIndexOfDepositInPosEveryone);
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
        final Double _tmpCommission;
        if (_cursor.isNull(_cursorIndexOfCommission)) {
          _tmpCommission = null;
        } else {
          // This is the only column read as a floating-point value. A NULL stays null instead of
          // becoming 0.0, so a caller can tell "not set" from zero.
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
          // The update time is kept exactly as the stored text, with no parsing. Any format check
          // or conversion has to happen in the caller.
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      // The result is either a fully populated operator or null. Any exception thrown before this
      // point leaves no partly filled object behind for the caller.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen in the finally
      // block, so they run on the normal return, on the null return and when a column lookup
      // throws.
      _cursor.close();
      // The statement was taken from the shared pool by acquire, so it must be handed back exactly
      // once and must not be used after this line.
      _statement.release();
    }
  }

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

  /**
   * Reads the first operator row with the given code and maps every column onto
   * an Operator; returns null when no row matches.
   */
  @Override
  public Operator getByOperatorCode(final String code) {
    // With a null code the comparison "operator_code = NULL" is never true in SQL, so a null
    // argument matches no row and the method returns null. It does not find operators whose code
    // column is null.
    final String _sql = "SELECT * FROM operator WHERE operator_code= ?";
    // The second argument is the number of bind placeholders in the SQL. It must stay equal to the
    // count of "?" marks, or binding index 1 goes out of range.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are 1-based. bindNull is used instead of bindString because bindString does not
    // accept a null value.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // Room rejects this blocking call when it runs inside a coroutine-suspending transaction. The
    // check runs before the query so the misuse fails early.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, not copied into memory first. null means no
    // cancellation signal, so the query cannot be cancelled once it starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indexes are resolved before moving to the first row. A missing column therefore
      // throws IllegalArgumentException even when no row matches. Renaming a column in the entity
      // without changing it here breaks this method at runtime.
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
      // The column name is spelled "portta" and must match the table exactly. Correcting the
      // spelling here alone would make getColumnIndexOrThrow throw.
      final int _cursorIndexOfMostraPortataTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_mostra_portta_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTavoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tavoli");
      final int _cursorIndexOfPermettiOrdinamentoTempi = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_permetti_ordinamento_tempi");
      final int _cursorIndexOfOrientamentoTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_orientamento_tablet");
      final int _cursorIndexOfEliminazioneArticoli = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_eliminazione_articoli");
      final int _cursorIndexOfStornoGift = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_gift");
      final int _cursorIndexOfStornoPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_personal");
      final int _cursorIndexOfStornoBroken = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_storno_broken");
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
      final int _cursorIndexOfDepositInPosEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_everyone");
      final int _cursorIndexOfDepositInPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_deposit_in_pos_operator");
      final int _cursorIndexOfWithdrawFromPosEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_everyone");
      final int _cursorIndexOfWithdrawFromPosOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_withdraw_from_pos_operator");
      final int _cursorIndexOfTransferWalletEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_everyone");
      final int _cursorIndexOfTransferWalletOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_wallet_operator");
      final int _cursorIndexOfTransferBillsEveryone = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_everyone");
      final int _cursorIndexOfTransferBillsOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_transfer_bills_operator");
      // This is the only column read as a floating-point number. Every other flag or count column
      // goes through getInt.
      final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_commission");
      final int _cursorIndexOfOwnDailyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_own_daily_report");
      final int _cursorIndexOfSaFidelityManagement = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_sa_fidelity_management");
      // updated_at is read as text and stored unparsed. Any date format is left to the caller.
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Declared final and assigned exactly once in each branch below, so it is always either a
      // fully mapped Operator or null.
      final Operator _result;
      // Only the first row is mapped. If several operators share a code, the rest are ignored.
      // With no ORDER BY, SQLite does not guarantee which of them comes first.
      if (_cursor.moveToFirst()) {
        _result = new Operator();
        final Integer _tmpId;
        // Cursor.getInt returns 0 for a SQL NULL. Checking isNull first keeps "unset" distinct
        // from 0 in every boxed field. The same pattern repeats for each column below.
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
        // From here through transfer_bills_operator, each column is read with getInt into an
        // Integer, so a non-null value keeps its stored integer and a NULL stays null.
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
        final Integer _tmpStornoReklamation;
        if (_cursor.isNull(_cursorIndexOfStornoReklamation)) {
          _tmpStornoReklamation = null;
        } else {
          _tmpStornoReklamation = _cursor.getInt(_cursorIndexOfStornoReklamation);
        }
        // The setter name is spelled differently from the column and the local variable. The
        // mapping still goes from operator_storno_reklamation to this setter.
        _result.setStornoReclamation(_tmpStornoReklamation);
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
        if (_cursor.isNull(_cursorIndexOfDepositInPosEveryone)) {
          _tmpDepositInPosOfEveryone = null;
        } else {
          _tmpDepositInPosOfEveryone = _cursor.getInt(_cursorIndexOfDepositInPosEveryone);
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
        // getDouble keeps the fractional part. Reading this column with getInt would truncate it,
        // so 2.5 would become 2.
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
        // A NULL timestamp stays null rather than becoming an empty string, because getString is
        // only called on non-null cells.
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // An empty result yields null rather than an exception. Callers must null-check before
        // use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, because the cursor was produced
      // from that statement. This block runs on both a normal return and a thrown exception,
      // including the column-lookup failures above.
      _cursor.close();
      // release returns the statement to Room's shared pool. The statement must not be touched
      // after this line, because a later query may reuse it with different bindings.
      _statement.release();
    }
  }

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
