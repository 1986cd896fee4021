/*
 * Loads all notes into a serializable list, writes them back by replacing the note table in one
 * transaction, and can send itself to the server. Besides the list it keeps nota and noteId, which
 * each new item overwrites, so after loading they hold the last row read.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;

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
import java.util.ArrayList;

public class SerialNote implements Serializable {
  private static final long serialVersionUID = 1L;

  class SerialNoteItem implements Serializable {
    private static final long serialVersionUID = 1L;

    int id;
    String text;

    SerialNoteItem(int id, String text) {
      this.id = id;
      this.text = text;
      // the last item created becomes the current note
      SerialNote.this.nota = text;
      SerialNote.this.noteId = id;
    }
  }

  ArrayList<SerialNoteItem> items;
  String nota;
  int noteId;

  public SerialNote() {
    // With no note rows these defaults stay: an empty text and id 0.
    nota = "";
    noteId = 0;

    items = new ArrayList<SerialNoteItem>();
    Cursor c = Static.dataBase.query("note", new String[] {"_id", "note_text"}, null, null, null, null, null);
    if (c.moveToFirst()) {
      do {
        SerialNoteItem item = new SerialNoteItem(c.getInt(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("note_text")));
        items.add(item);
      } while (c.moveToNext());
    }
    c.close();
  }

  public void toDB() {
    try {
      Static.dataBase.beginTransaction();
      ContentValues values = new ContentValues();

      Static.dataBase.execSQL("DELETE FROM note");

      for (int i = 0; i < items.size(); i++) {
        SerialNoteItem item = items.get(i);

        values.put("_id", item.id);
        values.put("note_text", item.text);

        Static.dataBase.insertOrThrow("note", null, values);

        values.clear();
      }

      Static.dataBase.setTransactionSuccessful();
    } finally {
      Static.dataBase.endTransaction();
    }    
  }

  public void send() throws IOException {
    // The exchange runs in order: a text command line, one reply line, then this object serialized
    // on the same socket, then a second reply line before everything is closed.
    Socket socket = PosSocket.build(Configs.serverIP, 8098);
    BufferedReader br = new BufferedReader(new InputStreamReader(
        socket.getInputStream()));
    PrintWriter pw = new PrintWriter(new BufferedWriter(
        new OutputStreamWriter(socket.getOutputStream())), true);

    // println appends the line separator after the \r, and autoflush on the PrintWriter pushes the
    // command out before the first readLine blocks for the reply.
    pw.println("SN\r"); // Serial Note
    br.readLine();
    ObjectOutputStream oout = new ObjectOutputStream(socket.getOutputStream());

    // Serializing this also writes the items list, whose elements are Serializable.
    oout.writeObject(this);
    oout.flush();

    br.readLine();

    br.close();
    pw.close();
    oout.close();
    socket.close();
  }
}
