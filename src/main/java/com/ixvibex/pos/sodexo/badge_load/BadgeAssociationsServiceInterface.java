package com.ixvibex.pos.sodexo.badge_load;

import rx.Observable;

interface BadgeAssociationsServiceInterface {
    /**
     * Sospende l'elaborazione
     */
    Observable<Boolean> pauseElab();

    /**
     * Riprende l'elaborazione
     */
    Observable<Boolean> resumeElab();

    /**
     * Stato di elaborazione
     */
    Observable<Boolean> busy();
}
