/*
 * Fetches the news feed over HTTP on a background thread, parses it and reports the outcome on the
 * main looper. getFeed runs download, then parse on a 200 reply; a parse failure becomes a code-0
 * response, and a feed with no items also goes to the error listener. download turns any exception
 * into code 0 with the exception message. feedUrl and connectTimeout are static, so every instance
 * shares them and each download reads their current values.
 */
package com.ixvibex.pos.frontend.currencies;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * Downloads the news RSS feed on a background thread and reports on the UI thread: the parsed
 * feed, or the HTTP code and body (code 0 when the feed could not be reached or read).
 */
public class NewsAPI {

  /**
   * Milliseconds, applied as both the connect and the read timeout of each download.
   */
  public static int connectTimeout = 5000; // 5s
  /**
   * Address of the RSS feed shown on the start screen.
   */
  public static String feedUrl = "https://www.ansa.example/sito/ansait_rss.xml";

  Context context;

  public interface OnSuccessListener {
    void onSuccess(RSSNews feed);
  }

  public interface OnErrorListener {
    void onError(HTTPResponse response);
  }

  public static class HTTPResponse {
    public int httpCode;
    public String response;

    public HTTPResponse(int httpCode, String response) {
      this.httpCode = httpCode;
      this.response = response;
    }
  }

  public NewsAPI(Context context) {
    this.context = context;
  }

  public void getFeed(final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener) {
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    Executors.newSingleThreadExecutor().execute(() -> {
      HTTPResponse response = download();
      RSSNews feed = null;
      // Only 200 is parsed; any other code, including other 2xx or 3xx, reaches onError with its
      // body unparsed.
      if (response.httpCode == HttpURLConnection.HTTP_OK) {
        try {
          feed = parse(response.response);
        } catch (Exception e) {
          // The 200 reply is replaced, so onError sees code 0 and the parser's message rather than
          // 200.
          response = new HTTPResponse(0, e.getMessage());
        }
      }
      // A feed with no items counts as a failure: onError then receives the 200 response with the
      // raw XML as body.
      final RSSNews result = (feed != null && feed.notizie.size() > 0) ? feed : null;
      final HTTPResponse error = response;
      uiHandler.post(() -> {
        if (result != null) {
          if (onSuccessListener != null)
            onSuccessListener.onSuccess(result);
        } else if (onErrorListener != null) {
          onErrorListener.onError(error);
        }
      });
    });
  }

  private HTTPResponse download() {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(feedUrl).openConnection();
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(connectTimeout);
      int code = connection.getResponseCode();
      // Codes of 400 and above read the error stream, which can be null; the null check below then
      // leaves the body empty.
      InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      if (in != null) {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0)
          body.write(buffer, 0, n);
        in.close();
      }
      // The body is always decoded as UTF-8, whatever charset the server declares.
      return new HTTPResponse(code, body.toString("UTF-8"));
    } catch (Exception e) {
      // Timeouts, a malformed feedUrl and read errors all end here with code 0; the message may be
      // null.
      return new HTTPResponse(0, e.getMessage());
    } finally {
      if (connection != null)
        connection.disconnect();
    }
  }

  /**
   * Reads the channel's link and the title of each item (RSS 2.0).
   */
  static RSSNews parse(String xml) throws Exception {
    RSSNews feed = new RSSNews();
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(new StringReader(xml));
    String title = null;
    boolean inItem = false;
    String text = null;
    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
      if (event == XmlPullParser.START_TAG) {
        if ("item".equals(parser.getName())) {
          inItem = true;
          title = null;
        }
        // Text is reset at every start and end tag, so an element's value is only text that
        // follows its last child tag.
        text = null;
      } else if (event == XmlPullParser.TEXT) {
        text = parser.getText();
      } else if (event == XmlPullParser.END_TAG) {
        String name = parser.getName();
        String value = text != null ? text.trim() : null;
        if ("item".equals(name)) {
          // Items without a title are dropped, so their count can be below the number of item
          // elements.
          if (title != null)
            feed.notizie.add(new RSSNews.Notizia(title));
          inItem = false;
        } else if ("title".equals(name) && inItem) {
          title = value;
        } else if ("link".equals(name) && !inItem && feed.htmlLink == null) {
          feed.htmlLink = value;
        }
        text = null;
      }
    }
    return feed;
  }
}
