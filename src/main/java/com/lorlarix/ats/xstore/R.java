package com.lorlarix.ats.xstore;

public final class R {
    private R() {
    }
}
