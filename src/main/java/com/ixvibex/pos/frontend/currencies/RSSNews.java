package com.ixvibex.pos.frontend.currencies;

import java.util.ArrayList;

/**
 * One RSS channel: its link (the site's page) and its items, shown one after the other on the
 * start screen.
 */
public class RSSNews {

  public String htmlLink;
  public ArrayList<Notizia> notizie = new ArrayList<>();

  public static class Notizia {
    public String title;

    public Notizia(String title) {
      this.title = title;
    }
  }

  /**
   * Cycles through the items, so any index is valid: 0, 1, ... then back to the first. The feed
   * must hold at least one item.
   */
  public Notizia getNotizia(int index) {
    return notizie.get(index % notizie.size());
  }
}
