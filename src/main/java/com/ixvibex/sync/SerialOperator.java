/*
 * Wraps one operator, built from its id, so it can be sent to the server as a serialized object or
 * its settings written back to the operator table. send follows the same exchange as the other
 * serial classes, with the command SU. update copies 27 permission and display settings from the
 * wrapped operator into the row whose _id matches.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.content.Context;

import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.Socket;

public class SerialOperator implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Set once in the constructor; both send and update read from it, and update uses its id to pick
   * the row.
   */
  com.ixvibex.sync.OperatorList.Operator operator;

  public SerialOperator(int id) {
    operator = new com.ixvibex.sync.OperatorList.Operator(id);
  }

  public void send() throws IOException {
    Socket socket = PosSocket.build(Configs.serverIP, 8098);
    BufferedReader br = new BufferedReader(new InputStreamReader(
        socket.getInputStream()));
    PrintWriter pw = new PrintWriter(new BufferedWriter(
        new OutputStreamWriter(socket.getOutputStream())), true);

    // The reply line must arrive before the object is written, and the second readLine waits for
    // another reply after it, so the method returns only once the server has answered twice.
    pw.println("SU\r"); // Serial Operator
    br.readLine();
    // The object stream writes straight to the socket output; the command line was already flushed
    // by the PrintWriter's autoflush.
    ObjectOutputStream oout = new ObjectOutputStream(socket.getOutputStream());

    oout.writeObject(this);
    oout.flush();

    br.readLine();

    br.close();
    pw.close();
    oout.close();
    socket.close();
  }
  
  public void update(Context context) {
    // Only the listed columns change; the row's other columns keep their stored values.
    ContentValues values = new ContentValues();
    values.put("operator_pagine_categorie", operator.pagine_categorie);
    values.put("operator_ordinamento_categorie", operator.ordinamento_categorie);
    values.put("operator_ordinamento_prodotti", operator.ordinamento_prodotti);
    values.put("operator_orientamento_tablet", operator.orientamento_tablet);
    values.put("operator_selezione_tavoli", operator.selezione_tavoli);
    values.put("operator_preconto_esci", operator.preconto_esci);
    values.put("operator_stampa_spostamento_tavolo", operator.stampa_spostamento_tavolo);
    values.put("operator_permetti_invio_senza_stampa", operator.permetti_invio_senza_stampa);
    values.put("operator_mostra_tavoli_da_servire", operator.mostra_tavoli_da_servire);
    values.put("operator_mostra_tavoli_serviti", operator.mostra_tavoli_serviti);
    values.put("operator_mostra_tavoli_con_preconto", operator.mostra_tavoli_preconto);
    values.put("operator_mostra_tempo_tavoli", operator.mostra_tempo_tavoli);
    values.put("operator_mostra_portta_tavoli", operator.mostra_portata_tavoli);
    values.put("operator_permetti_ordinamento_tavoli", operator.permetti_ordinamento_tavoli);
    values.put("operator_permetti_ordinamento_tempi", operator.permetti_ordinamento_tempi);
    values.put("operator_eliminazione_articoli", operator.eliminazione_articoli);
    values.put("operator_storno_gift", operator.storno_gift);
    values.put("operator_storno_personal", operator.storno_personal);
    values.put("operator_storno_broken", operator.storno_broken);
    values.put("operator_storno_reklamation", operator.storno_reklamation);
    values.put("operator_deposito", operator.deposito_cassa);
    values.put("operator_prelievo", operator.prelievo_cassa);
    values.put("operator_voucher_cash", operator.voucher_incasso);
    values.put("operator_voucher_sell", operator.voucher_vendita);
    values.put("operator_daily_report", operator.lettura_giornaliera);
    values.put("operator_own_daily_report", operator.lettura_giornaliera_operatore);
    values.put("operator_permetti_cambio_listino", operator.cambio_listino);
    
    // Updates the row whose _id equals operator.id; column names map to operator fields, e.g.
    // deposito_cassa goes to operator_deposito.
    Static.updateDB("operator", values, "_id="+operator.id);
  }
}
